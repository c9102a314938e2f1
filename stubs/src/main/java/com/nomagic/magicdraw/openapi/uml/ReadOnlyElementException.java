// Stand-in for the host (MagicDraw OpenAPI): thrown when an element that cannot be edited is to be changed.
package com.nomagic.magicdraw.openapi.uml;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

public class ReadOnlyElementException extends Exception {
    public ReadOnlyElementException(Element element) {
        super("Element is read-only: " + element);
    }
}
