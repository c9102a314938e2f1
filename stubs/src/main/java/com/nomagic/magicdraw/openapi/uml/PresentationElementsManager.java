// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.openapi.uml.PresentationElementsManager,
// which puts shapes, paths, sequence messages and swimlanes on diagrams and moves shapes.
package com.nomagic.magicdraw.openapi.uml;

import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.paths.PathElement;
import com.nomagic.magicdraw.uml.symbols.shapes.ShapeElement;
import com.nomagic.magicdraw.uml.symbols.shapes.StateView;
import com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneView;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.MessageSort;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.State;
import com.nomagic.uml2.impl.ElementImpl;

import java.awt.Rectangle;
import java.util.List;

public class PresentationElementsManager {
    private static final PresentationElementsManager INSTANCE = new PresentationElementsManager();

    public static PresentationElementsManager getInstance() {
        return INSTANCE;
    }

    /** A shape of element inside parent (a diagram or another shape); it has no bounds until layout or reshape. */
    public ShapeElement createShapeElement(Element element, PresentationElement parent) throws ReadOnlyElementException {
        DiagramPresentationElement diagram = editable(diagramOf(parent, "parent"));
        if (element == null) {
            throw new IllegalArgumentException("element is null");
        }
        if (parent instanceof PathElement) {
            throw new IllegalArgumentException("a shape cannot be placed inside a path");
        }
        return element instanceof State ? new StateView((State) element, parent) : new ShapeElement(element, parent);
    }

    /** A path showing element from client to supplier, on their diagram. */
    public PathElement createPathElement(Element element, PresentationElement client, PresentationElement supplier)
            throws ReadOnlyElementException {
        DiagramPresentationElement diagram = editable(diagramOf(client, "client"));
        if (diagramOf(supplier, "supplier") != diagram) {
            throw new IllegalArgumentException("client and supplier are on different diagrams");
        }
        if (element == null) {
            throw new IllegalArgumentException("element is null");
        }
        return new PathElement(element, client, supplier, diagram);
    }

    /** A message path from one lifeline shape to another; sort, flags, previous message and gap are not used. */
    public PathElement createSequenceMessage(Message message, MessageSort sort, ShapeElement from, ShapeElement to,
            boolean unused, int unusedIndex, Message previous, int gap) throws ReadOnlyElementException {
        return createPathElement(message, from, to);
    }

    /** A swimlane on the diagram with one lane per partition (horizontal lanes, then vertical ones). */
    public SwimlaneView createSwimlane(List<ActivityPartition> horizontals, List<ActivityPartition> verticals,
            DiagramPresentationElement diagram) throws ReadOnlyElementException {
        editable(diagramOf(diagram, "diagram"));
        if ((horizontals == null || horizontals.isEmpty()) && (verticals == null || verticals.isEmpty())) {
            throw new IllegalArgumentException("no partitions");
        }
        return new SwimlaneView(horizontals, verticals, diagram);
    }

    public void reshapeShapeElement(ShapeElement shape, Rectangle bounds) throws ReadOnlyElementException {
        if (shape == null || bounds == null) {
            throw new IllegalArgumentException("shape or bounds is null");
        }
        editable(diagramOf(shape, "shape"));
        shape.setBounds(bounds);
    }

    private static DiagramPresentationElement diagramOf(PresentationElement symbol, String what) {
        if (symbol == null) {
            throw new IllegalArgumentException(what + " is null");
        }
        DiagramPresentationElement diagram = symbol.getDiagramPresentationElement();
        if (diagram == null) {
            throw new IllegalArgumentException(what + " is not on a diagram");
        }
        return diagram;
    }

    /** Symbols of a diagram in a read-only module cannot be added or changed. */
    private static DiagramPresentationElement editable(DiagramPresentationElement diagram) throws ReadOnlyElementException {
        Diagram element = diagram.getElement();
        if (element instanceof ElementImpl && ((ElementImpl) element).isModuleReadOnly()) {
            throw new ReadOnlyElementException(element);
        }
        diagram.ensureLoaded();
        return diagram;
    }
}
