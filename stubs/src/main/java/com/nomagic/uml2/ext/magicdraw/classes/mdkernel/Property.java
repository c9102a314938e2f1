// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Property, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectableElement;
import com.nomagic.uml2.impl.ElementImpl;

public interface Property extends StructuralFeature, ConnectableElement {
    default AggregationKind getAggregation() {
        Object v = ElementImpl.slot(this, "aggregation");
        return v == null ? AggregationKindEnum.NONE : (AggregationKind) v;
    }

    default Association getAssociation() {
        return (Association) ElementImpl.slot(this, "association");
    }

    default Property getOpposite() {
        Association a = getAssociation();
        if (a == null) return null;
        // With three or more member ends this stub still returns the first other end, unlike UML,
        // which defines opposite only for binary associations.
        for (Property end : a.getMemberEnd()) if (end != this) return end;
        return null;
    }

    default boolean isNavigable() {
        Object v = ElementImpl.slot(this, "navigable");
        return v != null ? (Boolean) v : !(getOwner() instanceof Association);
    }

    default void setAggregation(AggregationKind arg0) {
        ElementImpl.put(this, "aggregation", arg0);
    }
}
