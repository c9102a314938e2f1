// Stand-in for the host (MagicDraw OpenAPI): an open project, in memory. A new project holds a primary model named
// after the project and the profiles it uses (SysML and the tool's own), which are read-only auxiliary resources.
package com.nomagic.magicdraw.core;

import com.nomagic.ci.persistence.IPrimaryProject;
import com.nomagic.ci.persistence.IProjectDescriptor;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package;
import com.nomagic.uml2.impl.ElementsFactory;
import com.nomagic.uml2.impl.MetaclassImpls;
import java.net.URI;

public class Project {
    private final String name;
    private final String fileName;
    private final URI locationUri;
    private final boolean remote;
    private final ElementsFactory elementsFactory = new ElementsFactory(this);
    private final Package primaryModel;
    private final SymbolElementMap symbolElementMap;

    public Project(String name, String fileName, URI locationUri, boolean remote) {
        this.name = name;
        this.fileName = fileName;
        this.locationUri = locationUri;
        this.remote = remote;
        primaryModel = new MetaclassImpls.ModelImpl(this);
        primaryModel.setName(name);
        StandardProfiles.addTo(this, primaryModel);
        symbolElementMap = new SymbolElementMap(this);
    }

    public String getName() {
        return name;
    }

    /** The local file of the project; for a remote project, its location. */
    public String getFileName() {
        return fileName;
    }

    public boolean isRemote() {
        return remote;
    }

    public Package getPrimaryModel() {
        return primaryModel;
    }

    public ElementsFactory getElementsFactory() {
        return elementsFactory;
    }

    public SymbolElementMap getSymbolElementMap() {
        return symbolElementMap;
    }

    public DiagramPresentationElement getDiagram(Diagram diagram) {
        return symbolElementMap.getDiagramPresentationElement(diagram);
    }

    public IPrimaryProject getPrimaryProject() {
        // Each call returns a new object whose descriptor gives only the location URI.
        IProjectDescriptor descriptor = () -> locationUri;
        return () -> descriptor;
    }

    @Override
    public String toString() {
        return name;
    }
}
