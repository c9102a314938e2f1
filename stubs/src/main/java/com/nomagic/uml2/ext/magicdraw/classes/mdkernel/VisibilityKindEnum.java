// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass VisibilityKindEnum, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

public enum VisibilityKindEnum implements VisibilityKind {
    PUBLIC("public"), PRIVATE("private"), PROTECTED("protected"), PACKAGE("package");

    private final String literal;

    VisibilityKindEnum(String literal) {
        this.literal = literal;
    }

    /** The literal as UML names it, e.g. "composite". */
    @Override
    public String toString() {
        return literal;
    }
}
