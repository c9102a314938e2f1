// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Comment, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.impl.ElementImpl;

public interface Comment extends Element {
    default String getBody() {
        return (String) ElementImpl.slot(this, "body");
    }

    default void setBody(String arg0) {
        ElementImpl.put(this, "body", arg0);
    }
}
