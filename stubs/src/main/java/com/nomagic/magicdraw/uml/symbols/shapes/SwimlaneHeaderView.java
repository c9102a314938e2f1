// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneHeaderView,
// a swimlane header: the header strip of one axis, or of one lane (then it shows the partition).
package com.nomagic.magicdraw.uml.symbols.shapes;

import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.Rectangle;

public class SwimlaneHeaderView extends ShapeElement {
    private final SwimlaneView swimlane;
    private final boolean horizontal;
    private final int lane;

    /** lane is the lane index, or -1 for the header strip of the whole axis. */
    SwimlaneHeaderView(Element partition, PresentationElement parent, SwimlaneView swimlane,
            boolean horizontal, int lane) {
        super(partition, parent);
        this.swimlane = swimlane;
        this.horizontal = horizontal;
        this.lane = lane;
    }

    boolean isHorizontal() {
        return horizontal;
    }

    int getLane() {
        return lane;
    }

    /** Taken from the swimlane's bounds. */
    @Override
    public Rectangle getBounds() {
        return swimlane.headerBounds(horizontal, lane);
    }

    /** Headers follow their swimlane; reshape the swimlane instead. */
    @Override
    public void setBounds(Rectangle newBounds) {
    }
}
