// Stand-in for the host (MagicDraw OpenAPI): the icon of an element; every element gets the same blank 16x16 icon (no drawing).
package com.nomagic.magicdraw.uml;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ElementIcon {
    public static Icon getIcon(Element element) {
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
