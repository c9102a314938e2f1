// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass NamedElement, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Dependency;
import com.nomagic.uml2.impl.ElementImpl;
import java.util.Collection;

public interface NamedElement extends Element {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<Dependency> getClientDependency() {
        return ElementImpl.findInProject(this, Dependency.class, d -> d.getSource().contains(this));
    }

    default String getName() {
        Object v = ElementImpl.slot(this, "name");
        return v == null ? "" : (String) v;
    }

    default StringExpression getNameExpression() {
        return (StringExpression) ElementImpl.slot(this, "nameExpression");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default Collection<Dependency> getSupplierDependency() {
        return ElementImpl.findInProject(this, Dependency.class, d -> d.getTarget().contains(this));
    }

    default void setName(String arg0) {
        ElementImpl.put(this, "name", arg0);
    }

    default void setVisibility(VisibilityKind arg0) {
        ElementImpl.put(this, "visibility", arg0);
    }
}
