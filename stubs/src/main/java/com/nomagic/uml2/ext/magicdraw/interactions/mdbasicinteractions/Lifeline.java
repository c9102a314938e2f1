// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Lifeline, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectableElement;
import com.nomagic.uml2.impl.ElementImpl;

public interface Lifeline extends NamedElement {
    default ConnectableElement getRepresents() {
        return (ConnectableElement) ElementImpl.slot(this, "represents");
    }

    default void setRepresents(ConnectableElement arg0) {
        ElementImpl.put(this, "represents", arg0);
    }
}
