// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass StructuralFeature, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.impl.ElementImpl;

public interface StructuralFeature extends Feature, TypedElement, MultiplicityElement {
    default boolean isReadOnly() {
        return ElementImpl.flag(this, "readOnly");
    }
}
