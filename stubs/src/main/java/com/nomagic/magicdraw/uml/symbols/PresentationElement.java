// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.uml.symbols.PresentationElement,
// a symbol on a diagram: its model element, parent, child symbols and bounds. No drawing.
package com.nomagic.magicdraw.uml.symbols;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class PresentationElement {
    /** Size of a shape that has neither bounds nor children. */
    public static final Dimension DEFAULT_SIZE = new Dimension(120, 60);

    private final String id = "_pe_" + UUID.randomUUID();
    private final Element element;
    private final PresentationElement parent;
    private final DiagramPresentationElement diagram;
    private final List<PresentationElement> children = new ArrayList<>();
    private Rectangle bounds;

    /**
     * Plumbing: a symbol showing element under parent (null only for a diagram). When attached,
     * it becomes one of the parent's children and SymbolElementMap finds it for its element.
     */
    protected PresentationElement(Element element, PresentationElement parent, boolean attach) {
        this.element = element;
        this.parent = parent;
        if (parent != null) {
            this.diagram = parent.getDiagramPresentationElement();
        } else {
            this.diagram = this instanceof DiagramPresentationElement ? (DiagramPresentationElement) this : null;
        }
        if (attach && parent != null) {
            parent.children.add(this);
            if (element != null && diagram != null) {
                diagram.getSymbolElementMap().register(this);
            }
        }
    }

    public String getID() {
        return id;
    }

    public Element getElement() {
        return element;
    }

    public PresentationElement getParent() {
        return parent;
    }

    public DiagramPresentationElement getDiagramPresentationElement() {
        return diagram;
    }

    /** The direct child symbols, in creation order (a copy). */
    public List<PresentationElement> getPresentationElements() {
        return new ArrayList<>(children);
    }

    public String getHumanName() {
        return element != null ? element.getHumanName() : getClass().getSimpleName();
    }

    public String getName() {
        Element shown = getElement();
        if (shown instanceof NamedElement) {
            String name = ((NamedElement) shown).getName();
            return name != null ? name : "";
        }
        return "";
    }

    /** @throws NoRectangleDefinedException when no bounds were set (by layout, reshape or setLocation) */
    public Rectangle getBounds() {
        if (bounds == null) {
            throw new NoRectangleDefinedException("No bounds defined for " + getHumanName() + " (" + id + ")");
        }
        return new Rectangle(bounds);
    }

    /** Plumbing (used by PresentationElementsManager.reshapeShapeElement and layout). */
    public void setBounds(Rectangle newBounds) {
        bounds = newBounds != null ? new Rectangle(newBounds) : null;
    }

    /** Moves the top-left corner; a symbol without bounds gets its preferred size there. */
    public void setLocation(Point location) {
        Dimension size = bounds != null ? bounds.getSize() : getPreferredSize();
        setBounds(new Rectangle(location, size));
    }

    public Point getMiddlePoint() {
        Rectangle r = getBounds();
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    /** The bounds' size, else room for the child shapes stacked in a column, else DEFAULT_SIZE. */
    public Dimension getPreferredSize() {
        if (bounds != null) {
            return bounds.getSize();
        }
        int width = 0;
        int height = 0;
        int count = 0;
        for (PresentationElement child : children) {
            if (child.isPath()) {
                continue;
            }
            Dimension d = child.getPreferredSize();
            width = Math.max(width, d.width);
            height += d.height;
            count++;
        }
        if (count == 0) {
            return new Dimension(DEFAULT_SIZE);
        }
        return new Dimension(Math.max(DEFAULT_SIZE.width, width + 2 * 10),
                Math.max(DEFAULT_SIZE.height, 30 + height + (count - 1) * 20 + 10));
    }

    boolean hasBounds() {
        try {
            getBounds();
            return true;
        } catch (NoRectangleDefinedException e) {
            return false;
        }
    }

    /** True for paths, which layout does not place as boxes. */
    protected boolean isPath() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getHumanName() + ", " + id + "]";
    }
}
