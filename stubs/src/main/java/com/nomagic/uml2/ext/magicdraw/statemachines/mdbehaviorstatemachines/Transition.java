// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Transition, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Constraint;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Namespace;
import com.nomagic.uml2.impl.ElementImpl;

public interface Transition extends Namespace {
    default Constraint getGuard() {
        return (Constraint) ElementImpl.slot(this, "guard");
    }

    default Vertex getSource() {
        return (Vertex) ElementImpl.slot(this, "source");
    }

    default Vertex getTarget() {
        return (Vertex) ElementImpl.slot(this, "target");
    }

    default void setGuard(Constraint arg0) {
        ElementImpl.putOwned(this, "guard", arg0);
    }

    default void setSource(Vertex arg0) {
        ElementImpl.put(this, "source", arg0);
    }

    default void setTarget(Vertex arg0) {
        ElementImpl.put(this, "target", arg0);
    }
}
