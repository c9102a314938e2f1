// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneView,
// a swimlane on an activity diagram: header views per axis, one lane header per partition, and
// cells (lane bodies; row x column in a matrix). Headers and cells take their bounds from it.
package com.nomagic.magicdraw.uml.symbols.shapes;

import com.nomagic.magicdraw.uml.symbols.NoRectangleDefinedException;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class SwimlaneView extends ShapeElement {
    private static final int HEADER = 30;
    private static final int CELL_WIDTH = 240;
    private static final int CELL_HEIGHT = 160;

    private final List<PresentationElement> horizontalLanes = new ArrayList<>();
    private final List<PresentationElement> verticalLanes = new ArrayList<>();
    private final List<PresentationElement> horizontalHeaders = new ArrayList<>();
    private final List<PresentationElement> verticalHeaders = new ArrayList<>();
    private final List<Cell> cells = new ArrayList<>();

    /** Plumbing for PresentationElementsManager.createSwimlane. */
    public SwimlaneView(List<ActivityPartition> horizontals, List<ActivityPartition> verticals,
            PresentationElement diagram) {
        super(null, diagram);
        addAxis(horizontals, true, horizontalHeaders, horizontalLanes);
        addAxis(verticals, false, verticalHeaders, verticalLanes);
        for (int row = 0; row < rows(); row++) {
            for (int column = 0; column < columns(); column++) {
                cells.add(new Cell(this, row, column));
            }
        }
    }

    private void addAxis(List<ActivityPartition> partitions, boolean horizontal,
            List<PresentationElement> headers, List<PresentationElement> lanes) {
        if (partitions == null || partitions.isEmpty()) {
            return;
        }
        SwimlaneHeaderView header = new SwimlaneHeaderView(null, this, this, horizontal, -1);
        headers.add(header);
        for (ActivityPartition partition : partitions) {
            lanes.add(new SwimlaneHeaderView(partition, header, this, horizontal, lanes.size()));
        }
    }

    public List<PresentationElement> getHorizontalSwimlanes() {
        return new ArrayList<>(horizontalLanes);
    }

    public List<PresentationElement> getVerticalSwimlanes() {
        return new ArrayList<>(verticalLanes);
    }

    public List<PresentationElement> getHorizontalHeaders() {
        return new ArrayList<>(horizontalHeaders);
    }

    public List<PresentationElement> getVerticalHeaders() {
        return new ArrayList<>(verticalHeaders);
    }

    /** Lanes and cells always follow the partitions given at creation, so there is nothing to do. */
    public void initializeByChildren(boolean force) {
    }

    /** The cells of a lane: its body, split by the lanes of the other axis in a matrix. */
    public List<PresentationElement> getCellsForHeader(SwimlaneHeaderView header) {
        List<PresentationElement> result = new ArrayList<>();
        if (header == null || header.getLane() < 0) {
            return result;
        }
        for (Cell cell : cells) {
            if (header.isHorizontal() ? cell.row == header.getLane() : cell.column == header.getLane()) {
                result.add(cell);
            }
        }
        return result;
    }

    private int rows() {
        return Math.max(1, horizontalLanes.size());
    }

    private int columns() {
        return Math.max(1, verticalLanes.size());
    }

    private int left() {
        return horizontalLanes.isEmpty() ? 0 : HEADER;
    }

    private int top() {
        return verticalLanes.isEmpty() ? 0 : HEADER;
    }

    /** The bounds' size, else room for every cell at CELL_WIDTH x CELL_HEIGHT plus the headers. */
    @Override
    public Dimension getPreferredSize() {
        try {
            return super.getBounds().getSize();
        } catch (NoRectangleDefinedException noBounds) {
            return new Dimension(left() + columns() * CELL_WIDTH, top() + rows() * CELL_HEIGHT);
        }
    }

    Rectangle headerBounds(boolean horizontal, int lane) {
        Rectangle r = getBounds();
        if (horizontal) {
            int rowHeight = (r.height - top()) / rows();
            return lane < 0
                    ? new Rectangle(r.x, r.y + top(), left(), r.height - top())
                    : new Rectangle(r.x, r.y + top() + lane * rowHeight, left(), rowHeight);
        }
        int columnWidth = (r.width - left()) / columns();
        return lane < 0
                ? new Rectangle(r.x + left(), r.y, r.width - left(), top())
                : new Rectangle(r.x + left() + lane * columnWidth, r.y, columnWidth, top());
    }

    Rectangle cellBounds(int row, int column) {
        Rectangle r = getBounds();
        int rowHeight = (r.height - top()) / rows();
        int columnWidth = (r.width - left()) / columns();
        return new Rectangle(r.x + left() + column * columnWidth, r.y + top() + row * rowHeight,
                columnWidth, rowHeight);
    }

    /** A lane body (or matrix cell); not a child symbol, reached through getCellsForHeader. */
    public static final class Cell extends ShapeElement {
        private final SwimlaneView swimlane;
        private final int row;
        private final int column;

        Cell(SwimlaneView swimlane, int row, int column) {
            super(null, swimlane, false);
            this.swimlane = swimlane;
            this.row = row;
            this.column = column;
        }

        @Override
        public Rectangle getBounds() {
            return swimlane.cellBounds(row, column);
        }

        @Override
        public void setBounds(Rectangle newBounds) {
        }
    }
}
