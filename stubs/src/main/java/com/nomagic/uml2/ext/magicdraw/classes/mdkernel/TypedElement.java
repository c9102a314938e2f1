// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass TypedElement, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.impl.ElementImpl;

public interface TypedElement extends NamedElement {
    default Type getType() {
        return (Type) ElementImpl.slot(this, "type");
    }

    default void setType(Type arg0) {
        ElementImpl.put(this, "type", arg0);
    }
}
