// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Interface, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.nomagic.uml2.impl.ElementImpl;
import java.util.List;

public interface Interface extends Classifier {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default List<Operation> getOwnedOperation() {
        return ElementImpl.owned(this, Operation.class);
    }
}
