// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass ConnectorEnd, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.MultiplicityElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.nomagic.uml2.impl.ElementImpl;

public interface ConnectorEnd extends MultiplicityElement {
    default Property getPartWithPort() {
        return (Property) ElementImpl.slot(this, "partWithPort");
    }

    default void setPartWithPort(Property arg0) {
        ElementImpl.put(this, "partWithPort", arg0);
    }

    default void setRole(ConnectableElement arg0) {
        ElementImpl.put(this, "role", arg0);
    }
}
