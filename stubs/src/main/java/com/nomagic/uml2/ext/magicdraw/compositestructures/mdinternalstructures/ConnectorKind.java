// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass ConnectorKind, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures;

public enum ConnectorKind {
    ASSEMBLY("assembly"), DELEGATION("delegation");

    private final String literal;

    ConnectorKind(String literal) {
        this.literal = literal;
    }

    @Override
    public String toString() {
        return literal;
    }
}
