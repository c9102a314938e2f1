// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass ChangeEvent, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Expression;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ValueSpecification;
import com.nomagic.uml2.impl.ElementImpl;

public interface ChangeEvent extends Event {
    default ValueSpecification getChangeExpression() {
        return (ValueSpecification) ElementImpl.slot(this, "changeExpression");
    }

    default void setChangeExpression(ValueSpecification arg0) {
        ElementImpl.putOwned(this, "changeExpression", arg0);
    }
}
