// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass InteractionUse, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.interactions.mdfragments;

import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Interaction;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.InteractionFragment;
import com.nomagic.uml2.impl.ElementImpl;

public interface InteractionUse extends InteractionFragment {
    default Interaction getRefersTo() {
        return (Interaction) ElementImpl.slot(this, "refersTo");
    }
}
