// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Pseudostate, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines;

import com.nomagic.uml2.impl.ElementImpl;

public interface Pseudostate extends Vertex {
    default PseudostateKind getKind() {
        Object v = ElementImpl.slot(this, "kind");
        return v == null ? PseudostateKindEnum.INITIAL : (PseudostateKind) v;
    }

    default void setKind(PseudostateKind arg0) {
        ElementImpl.put(this, "kind", arg0);
    }
}
