// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.uml.symbols.shapes.ShapeElement,
// a box symbol on a diagram or inside another symbol.
package com.nomagic.magicdraw.uml.symbols.shapes;

import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

public class ShapeElement extends PresentationElement {

    /** Plumbing for PresentationElementsManager: a shape of element inside parent. */
    public ShapeElement(Element element, PresentationElement parent) {
        super(element, parent, true);
    }

    /** Plumbing: attach false makes a shape that is neither a child of parent nor indexed. */
    protected ShapeElement(Element element, PresentationElement parent, boolean attach) {
        super(element, parent, attach);
    }
}
