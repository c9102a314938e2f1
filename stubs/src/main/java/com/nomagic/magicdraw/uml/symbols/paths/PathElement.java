// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.uml.symbols.paths.PathElement,
// a line symbol (relationship, sequence message) between a client and a supplier symbol.
package com.nomagic.magicdraw.uml.symbols.paths;

import com.nomagic.magicdraw.uml.symbols.NoRectangleDefinedException;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class PathElement extends PresentationElement {
    private final PresentationElement client;
    private final PresentationElement supplier;
    private Point clientPoint;
    private Point supplierPoint;
    private final List<Point> breakPoints = new ArrayList<>();

    /** Plumbing for PresentationElementsManager: a path shown under parent (the diagram). */
    public PathElement(Element element, PresentationElement client, PresentationElement supplier,
            PresentationElement parent) {
        super(element, parent, true);
        this.client = client;
        this.supplier = supplier;
    }

    public PresentationElement getClient() {
        return client;
    }

    public PresentationElement getSupplier() {
        return supplier;
    }

    public Point getClientPoint() {
        return clientPoint == null ? null : new Point(clientPoint);
    }

    public void setClientPoint(Point point) {
        clientPoint = point == null ? null : new Point(point);
    }

    public Point getSupplierPoint() {
        return supplierPoint == null ? null : new Point(supplierPoint);
    }

    public void setSupplierPoint(Point point) {
        supplierPoint = point == null ? null : new Point(point);
    }

    public List<Point> getBreakPoints() {
        List<Point> copy = new ArrayList<>();
        for (Point p : breakPoints) {
            copy.add(new Point(p));
        }
        return copy;
    }

    private List<Point> points() {
        List<Point> all = new ArrayList<>();
        if (clientPoint != null) {
            all.add(clientPoint);
        }
        all.addAll(breakPoints);
        if (supplierPoint != null) {
            all.add(supplierPoint);
        }
        return all;
    }

    /** The box around the path's points; none until its end points are set. */
    @Override
    public Rectangle getBounds() {
        Rectangle box = null;
        for (Point p : points()) {
            box = box == null ? new Rectangle(p) : box.union(new Rectangle(p));
        }
        if (box == null) {
            throw new NoRectangleDefinedException("Path has no points: " + getHumanName());
        }
        // The drawn line has a thickness: a path along an axis still covers one pixel across it.
        box.setSize(Math.max(1, box.width), Math.max(1, box.height));
        return box;
    }

    @Override
    public void setBounds(Rectangle newBounds) {
        if (newBounds != null) {
            setLocation(newBounds.getLocation());
        }
    }

    /** Moves every point so the path's box starts at location. */
    @Override
    public void setLocation(Point location) {
        Rectangle box = getBounds();
        int dx = location.x - box.x;
        int dy = location.y - box.y;
        for (Point p : points()) {
            p.translate(dx, dy);
        }
    }

    /** The middle between the client and supplier points. */
    @Override
    public Point getMiddlePoint() {
        if (clientPoint == null || supplierPoint == null) {
            return super.getMiddlePoint();
        }
        return new Point((clientPoint.x + supplierPoint.x) / 2, (clientPoint.y + supplierPoint.y) / 2);
    }

    @Override
    public Dimension getPreferredSize() {
        Rectangle box = getBounds();
        return new Dimension(Math.max(1, box.width), Math.max(1, box.height));
    }

    @Override
    protected boolean isPath() {
        return true;
    }
}
