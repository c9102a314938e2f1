package com.pellerel.cameo.v22.helpers;

import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ObjectFlow;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Abstraction;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.InterfaceRealization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Generalization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Relationship;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.Connector;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Extend;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Include;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;

/**
 * Classifies model elements as relationships for callers that handle connecting elements
 * separately.
 */
public class RelationshipHelper {

    /**
     * Determines whether the supplied UML element is one of the supported
     * relationship types.
     *
     * <p>The method uses polymorphic type matching, meaning subclasses of the
     * listed relationship interfaces are also considered relationships.</p>
     *
     * @param element the UML element to inspect
     * @return {@code true} when the element is a supported relationship;
     *         otherwise {@code false}
     */
    public static boolean isRelationship(Element element) {
        boolean result = false;

        // Message, Transition, ControlFlow, ObjectFlow and Connector are not UML Relationships, so
        // they are listed explicitly. Several other entries are already Relationship subtypes. A
        // null element fails every instanceof and yields false.
        if (element instanceof Relationship
                || element instanceof Message
                || element instanceof Transition
                || element instanceof ControlFlow
                || element instanceof ControlFlow
                || element instanceof ObjectFlow
                || element instanceof Include
                || element instanceof Extend
                || element instanceof Association
                || element instanceof Connector
                || element instanceof Generalization
                || element instanceof Abstraction
                || element instanceof InterfaceRealization) {
            result = true;
        }

        return result;
    }
}
