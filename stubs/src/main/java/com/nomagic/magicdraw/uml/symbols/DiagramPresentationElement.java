// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement,
// a diagram's presentation: load state, selection, its symbols and a grid layout. No drawing.
package com.nomagic.magicdraw.uml.symbols;

import com.nomagic.magicdraw.uml.DiagramType;
import com.nomagic.magicdraw.uml.symbols.paths.PathElement;
import com.nomagic.magicdraw.uml.symbols.shapes.StateView;
import com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneView;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class DiagramPresentationElement extends PresentationElement {
    private static final int MARGIN = 20;
    private static final int GAP = 20;
    private static final int ROW_WIDTH = 1200;
    private static final int INNER_PAD = 10;
    private static final int INNER_TOP = 30;

    private final SymbolElementMap symbolElementMap;
    /** A diagram made in this session is loaded until unloadDiagram(). */
    private boolean loaded = true;
    private final List<PresentationElement> selected = new ArrayList<>();

    DiagramPresentationElement(Diagram diagram, SymbolElementMap map) {
        super(diagram, null, false);
        this.symbolElementMap = map;
    }

    SymbolElementMap getSymbolElementMap() {
        return symbolElementMap;
    }

    @Override
    public Diagram getElement() {
        return (Diagram) super.getElement();
    }

    public Diagram getDiagram() {
        return getElement();
    }

    @Override
    public String getHumanName() {
        return getElement().getHumanName();
    }

    /**
     * This only marks the diagram loaded, whereas the tool's open() also shows the diagram in its
     * window.
     */
    public void open() {
        loaded = true;
    }

    public void ensureLoaded() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void unloadDiagram() {
        loaded = false;
    }

    public void setSelected(List<PresentationElement> symbols) {
        selected.clear();
        if (symbols != null) {
            selected.addAll(symbols);
        }
    }

    /** Plumbing for ImageExporter: the last selection. */
    public List<PresentationElement> getSelected() {
        return new ArrayList<>(selected);
    }

    /** False for table, matrix and relation-map diagrams; true for every other diagram type. */
    public boolean isSymbolDiagram() {
        DiagramType type = DiagramType.getDiagramType(getElement());
        String name = type != null && type.getType() != null ? type.getType().toLowerCase(Locale.ROOT) : "";
        return !(name.contains("table") || name.contains("matrix") || name.contains("relation map"));
    }

    /** Every symbol below this diagram, depth-first, parents before children. */
    public Collection<PresentationElement> collectPresentationElementsRecursively() {
        List<PresentationElement> result = new ArrayList<>();
        collect(this, result);
        return result;
    }

    private static void collect(PresentationElement parent, List<PresentationElement> out) {
        for (PresentationElement child : parent.getPresentationElements()) {
            out.add(child);
            collect(child, out);
        }
    }

    /** The distinct model elements shown by the symbols, in symbol order. */
    public Collection<Element> getUsedModelElements() {
        LinkedHashSet<Element> used = new LinkedHashSet<>();
        for (PresentationElement symbol : collectPresentationElementsRecursively()) {
            if (symbol.getElement() != null) {
                used.add(symbol.getElement());
            }
        }
        return new ArrayList<>(used);
    }

    /** The union of the symbols' bounds. */
    @Override
    public Rectangle getBounds() {
        Rectangle union = null;
        for (PresentationElement symbol : collectPresentationElementsRecursively()) {
            if (symbol.hasBounds()) {
                union = union == null ? symbol.getBounds() : union.union(symbol.getBounds());
            }
        }
        if (union == null) {
            throw new NoRectangleDefinedException("Diagram has no placed symbols: " + getHumanName());
        }
        return union;
    }

    /**
     * Gives every shape without bounds a free place: top-level shapes on a grid, nested shapes
     * inside their parent, no two siblings overlapping; paths without end points get the middles
     * of their ends. Shapes that already have bounds stay where they are. The flag is not used.
     */
    public void layout(boolean unused) {
        ensureLoaded();
        for (PresentationElement symbol : collectPresentationElementsRecursively()) {
            if (symbol instanceof StateView) {
                ((StateView) symbol).getRegions();
            }
        }
        placeChildren(this, new Rectangle(0, 0, ROW_WIDTH + 2 * MARGIN, 0), MARGIN, MARGIN);
        for (PresentationElement symbol : collectPresentationElementsRecursively()) {
            if (symbol instanceof PathElement) {
                PathElement path = (PathElement) symbol;
                if (path.getClientPoint() == null && path.getClient() != null && path.getClient().hasBounds()) {
                    path.setClientPoint(path.getClient().getMiddlePoint());
                }
                if (path.getSupplierPoint() == null && path.getSupplier() != null && path.getSupplier().hasBounds()) {
                    path.setSupplierPoint(path.getSupplier().getMiddlePoint());
                }
            }
        }
    }

    private static void placeChildren(PresentationElement parent, Rectangle area, int padLeft, int padTop) {
        List<Rectangle> taken = new ArrayList<>();
        List<PresentationElement> shapes = new ArrayList<>();
        for (PresentationElement child : parent.getPresentationElements()) {
            if (child.isPath()) {
                continue;
            }
            shapes.add(child);
            if (child.hasBounds()) {
                taken.add(child.getBounds());
            }
        }
        int left = area.x + padLeft;
        int top = area.y + padTop;
        int right = area.x + area.width - padLeft;
        for (PresentationElement shape : shapes) {
            if (!shape.hasBounds()) {
                Rectangle place = freePlace(shape.getPreferredSize(), left, top, right, taken);
                shape.setBounds(place);
                taken.add(place);
            }
        }
        for (PresentationElement shape : shapes) {
            // A swimlane's headers and cells take their bounds from the swimlane itself.
            if (!(shape instanceof SwimlaneView)) {
                placeChildren(shape, shape.getBounds(), INNER_PAD, INNER_TOP);
            }
        }
    }

    private static Rectangle freePlace(Dimension size, int left, int top, int right, List<Rectangle> taken) {
        int x = left;
        int y = top;
        while (true) {
            Rectangle candidate = new Rectangle(x, y, size.width, size.height);
            Rectangle blocker = null;
            for (Rectangle r : taken) {
                if (new Rectangle(r.x - GAP, r.y - GAP, r.width + 2 * GAP, r.height + 2 * GAP).intersects(candidate)) {
                    blocker = r;
                    break;
                }
            }
            if (blocker == null) {
                return candidate;
            }
            x = blocker.x + blocker.width + GAP;
            if (x + size.width > right) {
                x = left;
                y += 10;
            }
        }
    }
}
