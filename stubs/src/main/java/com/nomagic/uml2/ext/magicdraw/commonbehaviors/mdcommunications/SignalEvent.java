// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass SignalEvent, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications;

import com.nomagic.uml2.impl.ElementImpl;

public interface SignalEvent extends MessageEvent {
    default Signal getSignal() {
        return (Signal) ElementImpl.slot(this, "signal");
    }

    default void setSignal(Signal arg0) {
        ElementImpl.put(this, "signal", arg0);
    }
}
