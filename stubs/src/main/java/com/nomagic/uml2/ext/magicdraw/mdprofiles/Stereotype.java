// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass Stereotype, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.mdprofiles;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.nomagic.uml2.impl.ElementImpl;
import java.util.Collection;

public interface Stereotype extends Class {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<InstanceSpecification> get_instanceSpecificationOfClassifier() {
        return ElementImpl.findInProject(this, InstanceSpecification.class, i -> i.getClassifier().contains(this));
    }

    default boolean has_instanceSpecificationOfClassifier() {
        return !get_instanceSpecificationOfClassifier().isEmpty();
    }
}
