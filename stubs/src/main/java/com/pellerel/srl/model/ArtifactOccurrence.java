// Stand-in for the platform's SRL library (com.pellerel.srl.model.ArtifactOccurrence), which is not in the code base.
// Members as the plug-in calls them.
package com.pellerel.srl.model;

import com.google.gson.annotations.Expose;

public class ArtifactOccurrence {
    @Expose private Artifact participant;
    @Expose private boolean isReference;
    @Expose private byte conceptOrder;
    @Expose private String diagramInformation;
    @Expose private String interfaceOccurrence;
    @Expose private double x;
    @Expose private double y;

    private ArtifactOccurrence() {
    }

    /** The boolean is taken as isReference and the doubles as a position; the fifth argument is unused (callers pass null). */
    public static ArtifactOccurrence GetOccurrenceFromArtifact(Artifact participant, boolean isReference, double x, double y,
            Object unused, byte conceptOrder) {
        ArtifactOccurrence occ = new ArtifactOccurrence();
        occ.participant = participant;
        occ.isReference = isReference;
        occ.x = x;
        occ.y = y;
        occ.conceptOrder = conceptOrder;
        return occ;
    }

    public Artifact getParticipant() { return participant; }
    public boolean getIsReference() { return isReference; }
    public void setIsReference(boolean isReference) { this.isReference = isReference; }
    public byte getConceptOrder() { return conceptOrder; }
    public String getDiagramInformation() { return diagramInformation; }
    public void setDiagramInformation(String diagramInformation) { this.diagramInformation = diagramInformation; }
    public void setInterfaceOccurrence(String interfaceOccurrence) { this.interfaceOccurrence = interfaceOccurrence; }
}
