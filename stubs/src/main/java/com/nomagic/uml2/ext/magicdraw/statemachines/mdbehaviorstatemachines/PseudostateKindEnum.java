// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass PseudostateKindEnum, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines;

public enum PseudostateKindEnum implements PseudostateKind {
    INITIAL("initial"), DEEPHISTORY("deepHistory"), SHALLOWHISTORY("shallowHistory"), JOIN("join"), FORK("fork"), JUNCTION("junction"), CHOICE("choice"), ENTRYPOINT("entryPoint"), EXITPOINT("exitPoint"), TERMINATE("terminate");

    private final String literal;

    PseudostateKindEnum(String literal) {
        this.literal = literal;
    }

    /** The literal as UML names it, e.g. "composite". */
    @Override
    public String toString() {
        return literal;
    }
}
