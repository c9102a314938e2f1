// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.uml.symbols.SymbolElementMap,
// the project's index from model elements to the symbols that show them.
package com.nomagic.magicdraw.uml.symbols;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class SymbolElementMap {
    private final Project project;
    private final Map<Diagram, DiagramPresentationElement> diagrams = new IdentityHashMap<>();
    private final Map<Element, List<PresentationElement>> symbols = new IdentityHashMap<>();

    public SymbolElementMap(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    /** The diagram's presentation, made on first request and kept. */
    public synchronized DiagramPresentationElement getDiagramPresentationElement(Diagram diagram) {
        if (diagram == null) {
            return null;
        }
        return diagrams.computeIfAbsent(diagram, d -> new DiagramPresentationElement(d, this));
    }

    /** For a Diagram its presentation; otherwise the first symbol created for the element, or null. */
    public synchronized PresentationElement getPresentationElement(Element element) {
        if (element instanceof Diagram) {
            return getDiagramPresentationElement((Diagram) element);
        }
        List<PresentationElement> shown = symbols.get(element);
        return shown == null || shown.isEmpty() ? null : shown.get(0);
    }

    synchronized void register(PresentationElement symbol) {
        symbols.computeIfAbsent(symbol.getElement(), e -> new ArrayList<>()).add(symbol);
    }
}
