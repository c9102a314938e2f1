// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Class, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port;
import com.nomagic.uml2.impl.ElementImpl;
import java.util.Collection;
import java.util.List;

public interface Class extends Classifier {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default List<Property> getOwnedAttribute() {
        return ElementImpl.owned(this, Property.class);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default List<Operation> getOwnedOperation() {
        return ElementImpl.owned(this, Operation.class);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<Port> getOwnedPort() {
        return ElementImpl.owned(this, Port.class);
    }
}
