// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.uml.DiagramType,
// the type of a diagram as the type string it was created with (e.g. "SysML Sequence Diagram").
package com.nomagic.magicdraw.uml;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.impl.ElementImpl;

public class DiagramType {
    private final String type;

    public DiagramType(String type) {
        this.type = type;
    }

    /** The type given to ModelElementsManager.createDiagram; null for a null diagram. */
    public static DiagramType getDiagramType(Diagram diagram) {
        if (diagram == null) {
            return null;
        }
        Object type = ((ElementImpl) diagram).getSlot("diagramType");
        return new DiagramType(type != null ? type.toString() : null);
    }

    public String getType() {
        return type;
    }

    public boolean isTypeOf(String otherType) {
        return type != null && type.equals(otherType);
    }

    @Override
    public String toString() {
        return String.valueOf(type);
    }
}
