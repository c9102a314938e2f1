// Stand-in for the host (MagicDraw OpenAPI): the text by which an element is shown.
package com.nomagic.magicdraw.uml;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

public class RepresentationTextCreator {
    public static String getRepresentedText(Element element) {
        return element.get_representationText();
    }
}
