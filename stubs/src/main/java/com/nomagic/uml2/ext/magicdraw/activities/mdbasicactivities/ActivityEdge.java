// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass ActivityEdge, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities;

import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.ActivityNode;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.RedefinableElement;
import com.nomagic.uml2.impl.ElementImpl;

public interface ActivityEdge extends RedefinableElement {
    default ActivityNode getSource() {
        return (ActivityNode) ElementImpl.slot(this, "source");
    }

    default ActivityNode getTarget() {
        return (ActivityNode) ElementImpl.slot(this, "target");
    }

    default void setSource(ActivityNode arg0) {
        ElementImpl.put(this, "source", arg0);
    }

    default void setTarget(ActivityNode arg0) {
        ElementImpl.put(this, "target", arg0);
    }
}
