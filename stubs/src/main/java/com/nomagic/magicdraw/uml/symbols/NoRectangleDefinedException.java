// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.uml.symbols.NoRectangleDefinedException,
// thrown by PresentationElement.getBounds() when a symbol has no bounds yet.
package com.nomagic.magicdraw.uml.symbols;

public class NoRectangleDefinedException extends RuntimeException {
    public NoRectangleDefinedException(String message) {
        super(message);
    }
}
