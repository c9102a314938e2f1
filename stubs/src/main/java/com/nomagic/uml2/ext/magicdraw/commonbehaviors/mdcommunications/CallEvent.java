// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass CallEvent, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.nomagic.uml2.impl.ElementImpl;

public interface CallEvent extends MessageEvent {
    default Operation getOperation() {
        return (Operation) ElementImpl.slot(this, "operation");
    }

    default void setOperation(Operation arg0) {
        ElementImpl.put(this, "operation", arg0);
    }
}
