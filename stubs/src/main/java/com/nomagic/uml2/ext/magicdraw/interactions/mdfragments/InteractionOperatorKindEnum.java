// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass InteractionOperatorKindEnum, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.interactions.mdfragments;

public enum InteractionOperatorKindEnum implements InteractionOperatorKind {
    SEQ("seq"), ALT("alt"), OPT("opt"), BREAK("break"), PAR("par"), STRICT("strict"), LOOP("loop"), CRITICAL("critical"), NEG("neg"), ASSERT("assert"), IGNORE("ignore"), CONSIDER("consider");

    private final String literal;

    InteractionOperatorKindEnum(String literal) {
        this.literal = literal;
    }

    /** The literal as UML names it, e.g. "composite". */
    @Override
    public String toString() {
        return literal;
    }

    public static InteractionOperatorKindEnum getByName(String name) {
        for (InteractionOperatorKindEnum kind : values())
            if (kind.literal.equals(name)) return kind;
        return null;
    }
}
