// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass ActivityPartition, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities;

import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityEdge;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.ActivityNode;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Node;
import com.nomagic.uml2.impl.ElementImpl;
import java.util.Collection;

public interface ActivityPartition extends NamedElement {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<ActivityEdge> getEdge() {
        return ElementImpl.list(this, "edge");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<ActivityNode> getNode() {
        return ElementImpl.list(this, "node");
    }

    default Element getRepresents() {
        return (Element) ElementImpl.slot(this, "represents");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<ActivityPartition> getSubpartition() {
        return ElementImpl.owned(this, ActivityPartition.class);
    }

    default void setRepresents(Element arg0) {
        ElementImpl.put(this, "represents", arg0);
    }
}
