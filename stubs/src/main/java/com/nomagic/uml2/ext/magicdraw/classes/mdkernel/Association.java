// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Association, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.impl.ElementImpl;
import java.util.List;

public interface Association extends Classifier, Relationship {
    default List<Property> getMemberEnd() {
        return ElementImpl.memberEnds(this);
    }

    default boolean isDerived() {
        return ElementImpl.flag(this, "derived");
    }
}
