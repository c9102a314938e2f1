// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass TimeExpression, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdsimpletime;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ValueSpecification;
import com.nomagic.uml2.impl.ElementImpl;

public interface TimeExpression extends ValueSpecification {
    default ValueSpecification getExpr() {
        return (ValueSpecification) ElementImpl.slot(this, "expr");
    }

    default void setExpr(ValueSpecification arg0) {
        ElementImpl.putOwned(this, "expr", arg0);
    }
}
