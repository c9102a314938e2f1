// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Trigger, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.nomagic.uml2.impl.ElementImpl;

public interface Trigger extends NamedElement {
    default Event getEvent() {
        return (Event) ElementImpl.slot(this, "event");
    }

    default void setEvent(Event arg0) {
        ElementImpl.put(this, "event", arg0);
    }

    default void set_transitionOfTrigger(Transition arg0) {
        setOwner(arg0);
    }
}
