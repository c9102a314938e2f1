// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Slot, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.impl.ElementImpl;
import java.util.List;

public interface Slot extends Element {
    default StructuralFeature getDefiningFeature() {
        return (StructuralFeature) ElementImpl.slot(this, "definingFeature");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default List<ValueSpecification> getValue() {
        return ElementImpl.owned(this, ValueSpecification.class);
    }
}
