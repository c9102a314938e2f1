// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.export.image.ImageExporter.
// Nothing is drawn: the image is blank (white), as large as the diagram's symbols.
package com.nomagic.magicdraw.export.image;

import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.NoRectangleDefinedException;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collection;

public final class ImageExporter {
    private static final int MARGIN = 10;

    private ImageExporter() {
    }

    /** justSelected limits the size to the selected symbols (when there are any). */
    public static BufferedImage export(DiagramPresentationElement diagram, boolean justSelected) throws IOException {
        if (diagram == null) {
            throw new IOException("No diagram to export");
        }
        Collection<PresentationElement> symbols = justSelected && !diagram.getSelected().isEmpty()
                ? diagram.getSelected() : diagram.collectPresentationElementsRecursively();
        Rectangle extent = null;
        for (PresentationElement symbol : symbols) {
            try {
                Rectangle r = symbol.getBounds();
                extent = extent == null ? r : extent.union(r);
            } catch (NoRectangleDefinedException unplaced) {
                // not placed yet: takes no room
            }
        }
        int width = extent == null ? 1 : Math.max(1, extent.width + 2 * MARGIN);
        int height = extent == null ? 1 : Math.max(1, extent.height + 2 * MARGIN);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }
}
