// Stand-in for the host (MagicDraw OpenAPI): the UML root metaclass Element, reduced to the members the plug-in calls.
// Every element object extends com.nomagic.uml2.impl.ElementImpl, which implements these.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import java.util.Collection;
import org.eclipse.emf.ecore.EClass;

public interface Element {
    String getID();

    Element getOwner();

    /** Places the element under the new owner (null detaches it). */
    void setOwner(Element owner);

    /** Live: removing an element from it detaches that element. */
    Collection<Element> getOwnedElement();

    boolean hasOwnedElement();

    EClass eClass();

    java.lang.Class<?> getClassType();

    String getHumanName();

    String getHumanType();

    String get_representationText();

    void set_representationText(String text);

    Object refGetValue(String name);
}
