// Stand-in for the host (MagicDraw OpenAPI): client and supplier of relationship-like elements. Directed
// relationships keep them as source and target; edges and transitions as their source and target; connectors as the
// roles of ends 0 and 1; associations as the types of member ends 0 and 1, which are made on first use.
package com.nomagic.uml2.ext.jmi.helpers;

import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityEdge;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.ActivityNode;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.DirectedRelationship;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectableElement;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.Connector;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectorEnd;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Vertex;
import com.nomagic.uml2.impl.ElementImpl;
import java.util.Collection;

public class CoreHelper {
    public static Element getClientElement(Element element) {
        return end(element, 0);
    }

    public static Element getSupplierElement(Element element) {
        return end(element, 1);
    }

    public static void setClientElement(Element element, Element client) {
        setEnd(element, 0, client);
    }

    public static void setSupplierElement(Element element, Element supplier) {
        setEnd(element, 1, supplier);
    }

    private static Element end(Element element, int index) {
        if (element instanceof DirectedRelationship) {
            Collection<Element> ends = index == 0 ? ((DirectedRelationship) element).getSource() : ((DirectedRelationship) element).getTarget();
            return ends.isEmpty() ? null : ends.iterator().next();
        }
        if (element instanceof ActivityEdge)
            return index == 0 ? ((ActivityEdge) element).getSource() : ((ActivityEdge) element).getTarget();
        if (element instanceof Transition)
            return index == 0 ? ((Transition) element).getSource() : ((Transition) element).getTarget();
        if (element instanceof Connector) {
            java.util.List<ConnectorEnd> ends = ((Connector) element).getEnd();
            return ends.size() > index ? (Element) ElementImpl.slot(ends.get(index), "role") : null;
        }
        if (element instanceof Association) {
            java.util.List<Property> ends = ((Association) element).getMemberEnd();
            return ends.size() > index ? ends.get(index).getType() : null;
        }
        return (Element) ElementImpl.slot(element, index == 0 ? "client" : "supplier");
    }

    private static void setEnd(Element element, int index, Element value) {
        if (element instanceof DirectedRelationship) {
            Collection<Element> ends = index == 0 ? ((DirectedRelationship) element).getSource() : ((DirectedRelationship) element).getTarget();
            ends.clear();
            if (value != null)
                ends.add(value);
        } else if (element instanceof ActivityEdge) {
            if (index == 0)
                ((ActivityEdge) element).setSource((ActivityNode) value);
            else
                ((ActivityEdge) element).setTarget((ActivityNode) value);
        } else if (element instanceof Transition) {
            if (index == 0)
                ((Transition) element).setSource((Vertex) value);
            else
                ((Transition) element).setTarget((Vertex) value);
        } else if (element instanceof Connector) {
            Connector connector = (Connector) element;
            while (connector.getEnd().size() <= index)
                connector.getEnd().add(((ElementImpl) element).getProject().getElementsFactory().createConnectorEndInstance());
            connector.getEnd().get(index).setRole((ConnectableElement) value);
        } else if (element instanceof Association) {
            Association association = (Association) element;
            while (association.getMemberEnd().size() <= index) {
                Property end = ((ElementImpl) element).getProject().getElementsFactory().createPropertyInstance();
                end.setOwner(association);
                association.getMemberEnd().add(end);
            }
            association.getMemberEnd().get(index).setType((Type) value);
        } else {
            ElementImpl.put(element, index == 0 ? "client" : "supplier", value);
        }
    }
}
