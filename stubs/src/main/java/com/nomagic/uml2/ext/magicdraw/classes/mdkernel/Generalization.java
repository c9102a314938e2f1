// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Generalization, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

public interface Generalization extends DirectedRelationship {
    default Classifier getGeneral() {
        return getTarget().isEmpty() ? null : (Classifier) getTarget().iterator().next();
    }

    default Classifier getSpecific() {
        return getSource().isEmpty() ? (Classifier) getOwner() : (Classifier) getSource().iterator().next();
    }
}
