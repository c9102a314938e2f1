// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass LiteralString, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.impl.ElementImpl;

public interface LiteralString extends LiteralSpecification {
    default String getValue() {
        return (String) ElementImpl.slot(this, "value");
    }

    default void setValue(String arg0) {
        ElementImpl.put(this, "value", arg0);
    }
}
