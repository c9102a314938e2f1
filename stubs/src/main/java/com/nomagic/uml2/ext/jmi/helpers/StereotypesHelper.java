// Stand-in for the host (MagicDraw OpenAPI): stereotypes of a project and their application to elements, with
// tagged values kept on the element (com.nomagic.uml2.impl.ElementImpl).
package com.nomagic.uml2.ext.jmi.helpers;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.core.StandardProfiles;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.impl.ElementImpl;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class StereotypesHelper {
    /** Every stereotype in the project: its model and the profiles it uses. */
    public static List<Stereotype> getAllStereotypes(Project project) {
        return new ArrayList<>(ElementImpl.findInProject(project.getPrimaryModel(), Stereotype.class, s -> true));
    }

    public static List<Stereotype> getStereotypes(Element element) {
        return new ArrayList<>(((ElementImpl) element).getAppliedStereotypes());
    }

    public static Stereotype getFirstVisibleStereotype(Element element) {
        List<Stereotype> applied = ((ElementImpl) element).getAppliedStereotypes();
        return applied.isEmpty() ? null : applied.get(0);
    }

    public static Stereotype getAppliedStereotypeByString(Element element, String name) {
        for (Stereotype stereotype : ((ElementImpl) element).getAppliedStereotypes())
            if (stereotype.getName().equals(name))
                return stereotype;
        return null;
    }

    public static boolean hasStereotype(Element element, String name) {
        return getAppliedStereotypeByString(element, name) != null;
    }

    public static void addStereotype(Element element, Stereotype stereotype) {
        List<Stereotype> applied = ((ElementImpl) element).getAppliedStereotypes();
        if (stereotype != null && !applied.contains(stereotype))
            applied.add(stereotype);
    }

    /** Applies the project's stereotype of that name; does nothing when the project has none. */
    public static void addStereotypeByString(Element element, String name) {
        for (Stereotype stereotype : getAllStereotypes(((ElementImpl) element).getProject()))
            if (stereotype.getName().equals(name)) {
                addStereotype(element, stereotype);
                return;
            }
    }

    /** True when the element's metaclass, or one it specialises, is a base class of the stereotype. */
    public static boolean canApplyStereotype(Element element, Stereotype stereotype) {
        for (Class base : getBaseClasses(stereotype, true))
            if (isOfMetaclass(element.getClassType(), base.getName()))
                return true;
        return false;
    }

    private static boolean isOfMetaclass(java.lang.Class<?> type, String metaclass) {
        if (type.getSimpleName().equals(metaclass))
            return true;
        for (java.lang.Class<?> parent : type.getInterfaces())
            if (isOfMetaclass(parent, metaclass))
                return true;
        return false;
    }

    public static List<Class> getBaseClasses(Stereotype stereotype, boolean includeInherited) {
        // includeInherited is ignored in this stub, so only the base classes stored on this
        // stereotype come back, whereas MagicDraw with true also returns the base classes
        // inherited from the stereotypes it specialises; canApplyStereotype above therefore checks
        // only the stereotype's own metaclasses.
        return new ArrayList<>(ElementImpl.<Class>list(stereotype, "baseClasses"));
    }

    public static void setBaseClassesByName(Stereotype stereotype, Collection<String> metaclassNames) {
        List<Class> bases = ElementImpl.list(stereotype, "baseClasses");
        bases.clear();
        for (String name : metaclassNames)
            bases.add(StandardProfiles.metaclass(((ElementImpl) stereotype).getProject(), name));
    }

    /** The stereotype's tag definitions, its own and those of the stereotypes it specialises. */
    public static Set<Property> getPropertiesWithDerived(Stereotype stereotype) {
        Set<Property> result = new LinkedHashSet<>(stereotype.getOwnedAttribute());
        for (Element e : ElementImpl.findInProject(stereotype, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Generalization.class,
                g -> g.getSpecific() == stereotype))
            if (((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Generalization) e).getGeneral() instanceof Stereotype)
                result.addAll(getPropertiesWithDerived((Stereotype) ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Generalization) e).getGeneral()));
        return result;
    }

    public static Property getPropertyByName(Stereotype stereotype, String name) {
        for (Property tag : getPropertiesWithDerived(stereotype))
            if (tag.getName().equals(name))
                return tag;
        return null;
    }

    /** The tag's values: a new list each call. */
    @SuppressWarnings("rawtypes")
    public static List getStereotypePropertyValue(Element element, Stereotype stereotype, String tag) {
        return new ArrayList<>(((ElementImpl) element).tagValues(stereotype, tag));
    }

    public static Object getStereotypePropertyFirst(Element element, Stereotype stereotype, String tag) {
        List<Object> values = ((ElementImpl) element).tagValues(stereotype, tag);
        return values.isEmpty() ? null : values.get(0);
    }

    /** Replaces the tag's values with the value, or with the items of a collection. */
    public static void setStereotypePropertyValue(Element element, Stereotype stereotype, String tag, Object value) {
        List<Object> values = ((ElementImpl) element).tagValues(stereotype, tag);
        values.clear();
        if (value instanceof Collection)
            values.addAll((Collection<?>) value);
        else if (value != null)
            values.add(value);
    }
}
