// Stand-in for the host (MagicDraw OpenAPI): multiplicity text and navigability of properties and associations.
package com.nomagic.uml2.ext.jmi.helpers;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.MultiplicityElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.nomagic.uml2.impl.ElementImpl;

public class ModelHelper {
    /** The multiplicity as written ("1", "0..*"), or "" when none is set. */
    public static String getMultiplicity(MultiplicityElement element) {
        Object text = ElementImpl.slot(element, "multiplicity");
        return text == null ? "" : (String) text;
    }

    public static void setMultiplicity(String multiplicity, MultiplicityElement element) {
        ElementImpl.put(element, "multiplicity", multiplicity);
    }

    /** Only an association's member end has a navigability to change. */
    public static boolean canChangeNavigability(Property property) {
        return property != null && property.getAssociation() != null;
    }

    public static void setNavigable(Property property, boolean navigable) {
        ElementImpl.put(property, "navigable", navigable);
    }

    /** Directed when exactly one of its ends is navigable. */
    public static boolean isDirectedAssociation(Association association) {
        int navigable = 0;
        for (Property end : association.getMemberEnd())
            if (end.isNavigable())
                navigable++;
        return navigable == 1;
    }
}
