// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass TimeEvent, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications;

import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdsimpletime.TimeExpression;
import com.nomagic.uml2.impl.ElementImpl;

public interface TimeEvent extends Event {
    default TimeExpression getWhen() {
        return (TimeExpression) ElementImpl.slot(this, "when");
    }

    default boolean isRelative() {
        return ElementImpl.flag(this, "relative");
    }

    default void setRelative(boolean arg0) {
        ElementImpl.put(this, "relative", arg0);
    }

    default void setWhen(TimeExpression arg0) {
        ElementImpl.putOwned(this, "when", arg0);
    }
}
