// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Behavior, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.BehavioralFeature;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.nomagic.uml2.impl.ElementImpl;

public interface Behavior extends Class {
    default BehavioralFeature getSpecification() {
        return (BehavioralFeature) ElementImpl.slot(this, "specification");
    }

    default void setSpecification(BehavioralFeature arg0) {
        ElementImpl.put(this, "specification", arg0);
    }
}
