// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Connector, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Feature;
import com.nomagic.uml2.impl.ElementImpl;
import java.util.List;

public interface Connector extends Feature {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default List<ConnectorEnd> getEnd() {
        return ElementImpl.owned(this, ConnectorEnd.class);
    }

    /**
     * Read from a stored slot with assembly as default, whereas UML derives kind from what the
     * ends connect.
     */
    default ConnectorKind getKind() {
        Object v = ElementImpl.slot(this, "kind");
        return v == null ? ConnectorKind.ASSEMBLY : (ConnectorKind) v;
    }
}
