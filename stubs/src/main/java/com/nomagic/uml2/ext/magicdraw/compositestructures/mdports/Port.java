// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Port, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.compositestructures.mdports;

import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.nomagic.uml2.impl.ElementImpl;
import java.util.Collection;

public interface Port extends Property {
    /**
     * Stored lists here, whereas UML derives provided and required interfaces from the port's
     * type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<Interface> getProvided() {
        return ElementImpl.list(this, "provided");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<Interface> getRequired() {
        return ElementImpl.list(this, "required");
    }
}
