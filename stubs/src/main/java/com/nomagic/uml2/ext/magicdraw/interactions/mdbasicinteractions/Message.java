// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Message, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.nomagic.uml2.impl.ElementImpl;

public interface Message extends NamedElement {
    default MessageSort getMessageSort() {
        Object v = ElementImpl.slot(this, "messageSort");
        return v == null ? MessageSortEnum.SYNCHCALL : (MessageSort) v;
    }

    default void setMessageSort(MessageSort arg0) {
        ElementImpl.put(this, "messageSort", arg0);
    }
}
