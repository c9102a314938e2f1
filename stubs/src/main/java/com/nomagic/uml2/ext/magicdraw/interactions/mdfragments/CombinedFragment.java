// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass CombinedFragment, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.interactions.mdfragments;

import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.InteractionFragment;
import com.nomagic.uml2.impl.ElementImpl;

public interface CombinedFragment extends InteractionFragment {
    default InteractionOperatorKind getInteractionOperator() {
        Object v = ElementImpl.slot(this, "interactionOperator");
        return v == null ? InteractionOperatorKindEnum.SEQ : (InteractionOperatorKind) v;
    }

    default void setInteractionOperator(InteractionOperatorKind arg0) {
        ElementImpl.put(this, "interactionOperator", arg0);
    }
}
