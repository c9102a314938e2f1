// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Enumeration, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.impl.ElementImpl;
import java.util.List;

public interface Enumeration extends DataType {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default List<EnumerationLiteral> getOwnedLiteral() {
        return ElementImpl.owned(this, EnumerationLiteral.class);
    }
}
