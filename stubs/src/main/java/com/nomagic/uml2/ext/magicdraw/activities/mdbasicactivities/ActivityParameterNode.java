// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass ActivityParameterNode, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Parameter;
import com.nomagic.uml2.impl.ElementImpl;

public interface ActivityParameterNode extends ObjectNode {
    default Parameter getParameter() {
        return (Parameter) ElementImpl.slot(this, "parameter");
    }

    default void setParameter(Parameter arg0) {
        ElementImpl.put(this, "parameter", arg0);
    }
}
