// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Interaction, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions;

import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.Behavior;
import com.nomagic.uml2.impl.ElementImpl;
import java.util.Collection;

public interface Interaction extends Behavior, InteractionFragment {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<Message> getMessage() {
        return ElementImpl.owned(this, Message.class);
    }
}
