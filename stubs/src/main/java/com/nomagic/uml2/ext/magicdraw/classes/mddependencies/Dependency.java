// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Dependency, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mddependencies;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.DirectedRelationship;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.PackageableElement;

public interface Dependency extends DirectedRelationship, PackageableElement {
}
