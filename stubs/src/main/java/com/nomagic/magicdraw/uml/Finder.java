// Stand-in for the host (MagicDraw OpenAPI): finds the direct children of an element by metaclass, and by name.
package com.nomagic.magicdraw.uml;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Each finder looks only at the root's direct owned elements, unlike MagicDraw's Finder, which
 * searches the whole owned tree below the root.
 */
public class Finder {
    public static ByTypeFinder byType() {
        return new ByTypeFinder();
    }

    public static ByNameAllFinder byNameAll() {
        return new ByNameAllFinder();
    }

    public static class ByTypeFinder {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T extends Element> Collection<T> find(Element root, java.lang.Class type) {
            List<T> result = new ArrayList<>();
            for (Element child : root.getOwnedElement())
                if (type.isInstance(child))
                    result.add((T) child);
            return result;
        }
    }

    public static class ByNameAllFinder {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T extends Element> Collection<T> find(Element root, java.lang.Class type, String name) {
            List<T> result = new ArrayList<>();
            for (Element child : root.getOwnedElement())
                if (type.isInstance(child) && child instanceof NamedElement && name.equals(((NamedElement) child).getName()))
                    result.add((T) child);
            return result;
        }
    }
}
