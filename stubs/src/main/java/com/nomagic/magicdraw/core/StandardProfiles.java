// Stand-in for the host (MagicDraw OpenAPI): the profiles every new project uses, built in memory. "UML Standard
// Profile" holds the primitive types, the metaclasses that stereotypes extend and the tool's own stereotypes;
// "SysML" holds the SysML stereotypes the plug-in names, each with its base metaclasses and the tags it reads.
package com.nomagic.magicdraw.core;

import com.nomagic.magicdraw.uml.Finder;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Enumeration;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.EnumerationLiteral;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Profile;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.impl.ElementImpl;
import com.nomagic.uml2.impl.ElementsFactory;
import java.util.Arrays;
import java.util.Collection;

public final class StandardProfiles {
    static final String STANDARD = "UML Standard Profile";

    private StandardProfiles() {
    }

    static void addTo(Project project, Package model) {
        ElementsFactory factory = project.getElementsFactory();
        Profile standard = profile(factory, model, STANDARD);
        for (String primitive : new String[] {"String", "Boolean", "Integer", "Real"}) {
            Type type = factory.createPrimitiveTypeInstance();
            type.setName(primitive);
            type.setOwner(standard);
        }
        Stereotype auxiliary = stereotype(factory, standard, "auxiliaryResource", "Package");
        stereotype(factory, standard, "ModelLibrary", "Package");
        stereotype(factory, standard, "additionalPackageImport", "PackageImport");
        tag(factory, stereotype(factory, standard, "Customization", "Class"), "customizationTarget", null);

        Profile sysml = profile(factory, model, "SysML");
        for (String name : new String[] {"Block", "ConstraintBlock", "InterfaceBlock"})
            stereotype(factory, sysml, name, "Class");
        Stereotype requirement = stereotype(factory, sysml, "Requirement", "Class");
        tag(factory, requirement, "Id", primitive(standard, "String"));
        tag(factory, requirement, "Text", primitive(standard, "String"));
        stereotype(factory, sysml, "FlowSpecification", "Interface");
        Stereotype quantityKind = stereotype(factory, sysml, "QuantityKind", "InstanceSpecification");
        Stereotype unit = stereotype(factory, sysml, "Unit", "InstanceSpecification");
        Stereotype valueType = stereotype(factory, sysml, "ValueType", "DataType");
        tag(factory, valueType, "quantityKind", quantityKind);
        tag(factory, valueType, "unit", unit);
        Enumeration direction = factory.createEnumerationInstance();
        direction.setName("FlowDirectionKind");
        direction.setOwner(sysml);
        for (String literalName : new String[] {"in", "out", "inout"}) {
            EnumerationLiteral literal = new com.nomagic.uml2.impl.MetaclassImpls.EnumerationLiteralImpl(project);
            literal.setName(literalName);
            literal.setOwner(direction);
        }
        tag(factory, stereotype(factory, sysml, "FlowProperty", "Property"), "direction", direction);
        tag(factory, stereotype(factory, sysml, "FlowPort", "Port"), "direction", direction);
        for (String name : new String[] {"FullPort", "ProxyPort"})
            stereotype(factory, sysml, name, "Port");
        for (String name : new String[] {"PartProperty", "ReferenceProperty", "ValueProperty", "ConstraintProperty"})
            stereotype(factory, sysml, name, "Property");
        stereotype(factory, sysml, "ItemFlow", "InformationFlow");
        stereotype(factory, sysml, "BindingConnector", "Connector");
        for (String name : new String[] {"Satisfy", "Verify", "Refine", "Trace", "DeriveReqt", "Copy", "Allocate"})
            stereotype(factory, sysml, name, "Abstraction");

        for (Profile profile : new Profile[] {standard, sysml}) {
            StereotypesHelper.addStereotype(profile, auxiliary);
            ((ElementImpl) profile).setReadOnly(true);
        }
    }

    /** The element standing for a UML metaclass, kept in the standard profile; made on first use. */
    public static Class metaclass(Project project, String name) {
        Profile standard = child(project.getPrimaryModel(), Profile.class, STANDARD);
        Package metamodel = child(standard, Package.class, "UML2 Metamodel");
        // The host's standard profile ships the UML2 Metamodel package with every metaclass; this
        // stub creates the package and each metaclass only when first asked for.
        if (metamodel == null) {
            metamodel = project.getElementsFactory().createPackageInstance();
            metamodel.setName("UML2 Metamodel");
            metamodel.setOwner(standard);
        }
        Class metaclass = child(metamodel, Class.class, name);
        if (metaclass == null) {
            metaclass = project.getElementsFactory().createClassInstance();
            metaclass.setName(name);
            metaclass.setOwner(metamodel);
        }
        return metaclass;
    }

    /** The direct child of that metaclass and name, or null. */
    private static <T extends Element> T child(Element root, java.lang.Class<T> type, String name) {
        Collection<T> found = Finder.byNameAll().find(root, type, name);
        return found.isEmpty() ? null : found.iterator().next();
    }

    private static Profile profile(ElementsFactory factory, Package model, String name) {
        Profile profile = factory.createProfileInstance();
        profile.setName(name);
        profile.setOwner(model);
        return profile;
    }

    private static Stereotype stereotype(ElementsFactory factory, Profile profile, String name, String... baseClasses) {
        Stereotype stereotype = factory.createStereotypeInstance();
        stereotype.setName(name);
        stereotype.setOwner(profile);
        StereotypesHelper.setBaseClassesByName(stereotype, Arrays.asList(baseClasses));
        return stereotype;
    }

    private static void tag(ElementsFactory factory, Stereotype stereotype, String name, Type type) {
        Property tag = factory.createPropertyInstance();
        tag.setName(name);
        tag.setType(type);
        tag.setOwner(stereotype);
    }

    private static Type primitive(Profile standard, String name) {
        return child(standard, Type.class, name);
    }
}
