// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass ParameterEffectKindEnum, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.activities.mdcompleteactivities;

public enum ParameterEffectKindEnum implements ParameterEffectKind {
    CREATE("create"), READ("read"), UPDATE("update"), DELETE("delete");

    private final String literal;

    ParameterEffectKindEnum(String literal) {
        this.literal = literal;
    }

    /** The literal as UML names it, e.g. "composite". */
    @Override
    public String toString() {
        return literal;
    }
}
