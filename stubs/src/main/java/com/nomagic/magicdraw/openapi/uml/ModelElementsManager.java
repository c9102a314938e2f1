// Stand-in for the host (MagicDraw OpenAPI): removes elements and creates diagrams.
package com.nomagic.magicdraw.openapi.uml;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Namespace;
import com.nomagic.uml2.impl.ElementImpl;
import com.nomagic.uml2.impl.MetaclassImpls;

public class ModelElementsManager {
    private static final ModelElementsManager INSTANCE = new ModelElementsManager();

    public static ModelElementsManager getInstance() {
        return INSTANCE;
    }

    /** Detaches the element, and with it everything it owns, from the model. */
    public void removeElement(Element element) throws ReadOnlyElementException {
        if (((ElementImpl) element).isModuleReadOnly())
            throw new ReadOnlyElementException(element);
        element.setOwner(null);
    }

    /** A new diagram of the type under the owner. */
    public Diagram createDiagram(String type, Namespace owner) throws ReadOnlyElementException {
        if (((ElementImpl) owner).isModuleReadOnly())
            throw new ReadOnlyElementException(owner);
        Project project = ((ElementImpl) owner).getProject();
        MetaclassImpls.DiagramImpl diagram = new MetaclassImpls.DiagramImpl(project);
        diagram.setSlot("diagramType", type);
        diagram.setOwner(owner);
        return diagram;
    }
}
