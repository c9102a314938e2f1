// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass CallBehaviorAction, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions;

import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.Behavior;
import com.nomagic.uml2.impl.ElementImpl;

public interface CallBehaviorAction extends CallAction {
    default Behavior getBehavior() {
        return (Behavior) ElementImpl.slot(this, "behavior");
    }

    default void setBehavior(Behavior arg0) {
        ElementImpl.put(this, "behavior", arg0);
    }
}
