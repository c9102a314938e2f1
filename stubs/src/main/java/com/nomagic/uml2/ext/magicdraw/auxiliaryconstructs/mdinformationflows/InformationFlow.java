// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass InformationFlow, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.auxiliaryconstructs.mdinformationflows;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.DirectedRelationship;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.PackageableElement;
import java.util.Collection;

public interface InformationFlow extends DirectedRelationship, PackageableElement {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<NamedElement> getInformationSource() {
        return (Collection) getSource();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<NamedElement> getInformationTarget() {
        return (Collection) getTarget();
    }
}
