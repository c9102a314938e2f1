// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Constraint, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.nomagic.uml2.impl.ElementImpl;

public interface Constraint extends PackageableElement {
    default ValueSpecification getSpecification() {
        return (ValueSpecification) ElementImpl.slot(this, "specification");
    }

    default void setSpecification(ValueSpecification arg0) {
        ElementImpl.putOwned(this, "specification", arg0);
    }

    default void set_transitionOfGuard(Transition arg0) {
        arg0.setGuard(this);
    }
}
