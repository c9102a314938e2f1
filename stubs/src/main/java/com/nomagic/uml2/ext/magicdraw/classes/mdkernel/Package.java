// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Package, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.impl.ElementImpl;
import java.util.Collection;

public interface Package extends Namespace, PackageableElement {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<Stereotype> getOwnedStereotype() {
        return ElementImpl.owned(this, Stereotype.class);
    }

    default boolean hasOwnedStereotype() {
        return !getOwnedStereotype().isEmpty();
    }
}
