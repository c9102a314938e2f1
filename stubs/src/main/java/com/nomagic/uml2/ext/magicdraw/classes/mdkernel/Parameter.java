// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Parameter, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.ext.magicdraw.activities.mdcompleteactivities.ParameterEffectKind;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectableElement;
import com.nomagic.uml2.impl.ElementImpl;

public interface Parameter extends TypedElement, MultiplicityElement, ConnectableElement {
    default ParameterDirectionKind getDirection() {
        Object v = ElementImpl.slot(this, "direction");
        return v == null ? ParameterDirectionKindEnum.IN : (ParameterDirectionKind) v;
    }

    default ParameterEffectKind getEffect() {
        return (ParameterEffectKind) ElementImpl.slot(this, "effect");
    }

    default void setDirection(ParameterDirectionKind arg0) {
        ElementImpl.put(this, "direction", arg0);
    }

    default void setEffect(ParameterEffectKind arg0) {
        ElementImpl.put(this, "effect", arg0);
    }
}
