/*
 * Carries the facts about one diagram that DiagramProcessingPolicy needs, captured once by the
 * caller. validDiagram and presentationAvailable decide whether the diagram is skipped.
 * diagramType and diagramName are matched against the configured rules, while layoutEnabled,
 * symbolic and officialDynamicType steer the remaining choices.
 */
package com.pellerel.cameo.v22.diagram;

public final class DiagramProcessingInput {
    public final boolean validDiagram;
    public final boolean presentationAvailable;
    public final boolean layoutEnabled;
    public final boolean symbolic;
    public final boolean officialDynamicType;
    public final String diagramType;
    public final String diagramName;
    public final String presentationClass;

    public DiagramProcessingInput(
            boolean validDiagram,
            boolean presentationAvailable,
            boolean layoutEnabled,
            boolean symbolic,
            boolean officialDynamicType,
            String diagramType,
            String diagramName,
            String presentationClass
    ) {
        this.validDiagram = validDiagram;
        this.presentationAvailable = presentationAvailable;
        this.layoutEnabled = layoutEnabled;
        this.symbolic = symbolic;
        this.officialDynamicType = officialDynamicType;
        this.diagramType = diagramType;
        this.diagramName = diagramName;
        this.presentationClass = presentationClass;
    }
}
