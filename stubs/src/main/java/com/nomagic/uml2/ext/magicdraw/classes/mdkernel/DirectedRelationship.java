// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass DirectedRelationship, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.impl.ElementImpl;
import java.util.Collection;

public interface DirectedRelationship extends Relationship {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<Element> getSource() {
        return ElementImpl.list(this, "source");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<Element> getTarget() {
        return ElementImpl.list(this, "target");
    }
}
