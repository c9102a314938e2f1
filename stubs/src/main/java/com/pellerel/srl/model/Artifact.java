// Stand-in for the platform's SRL library (com.pellerel.srl.model.Artifact), which is not in the code base.
// Members as the plug-in calls them.
package com.pellerel.srl.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Artifact {
    @Expose private String identifier;
    @Expose private String name;
    @Expose private String description;
    @Expose private ArtifactType type;
    @Expose private ArrayList<Property> properties = new ArrayList<>();
    @Expose private ArrayList<MetaData> metadatas = new ArrayList<>();
    @Expose private ArrayList<ArtifactOccurrence> ownedElements = new ArrayList<>();
    @Expose private ArrayList<Relationship> relationships = new ArrayList<>();
    @Expose private SRLEnumTypes.SrlElementState state;
    @Expose private String snapShot;
    @Expose private String physicalPath;
    /** Not written: restored by CheckAndAddParentsAfterDeserialize, set by AddOwnedArtifact. */
    private transient Artifact parentArtifact;

    public Artifact() {
    }

    public Artifact(String name, ArtifactType type) {
        this.name = name;
        this.type = type;
    }

    /** Sets each owned (non-reference) participant's parent, all the way down; null lists become empty. */
    public static void CheckAndAddParentsAfterDeserialize(Artifact root) {
        if (root == null)
            return;
        root.getProperties();
        root.getRelationships();
        if (root.metadatas == null) root.metadatas = new ArrayList<>();
        for (ArtifactOccurrence occ : root.getOwnedElements()) {
            if (occ != null && !occ.getIsReference() && occ.getParticipant() != null) {
                occ.getParticipant().parentArtifact = root;
                CheckAndAddParentsAfterDeserialize(occ.getParticipant());
            }
        }
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public ArtifactType getType() { return type; }
    public void setType(ArtifactType type) { this.type = type; }
    public void setSnapShot(String snapShot) { this.snapShot = snapShot; }
    public void setPhysicalPath(String physicalPath) { this.physicalPath = physicalPath; }
    public SRLEnumTypes.SrlElementState getState() { return state; }
    public Artifact getParentArtifact() { return parentArtifact; }

    // Gson can write an explicit null into a list field: the getters put an empty list back.
    public ArrayList<ArtifactOccurrence> getOwnedElements() {
        if (ownedElements == null) ownedElements = new ArrayList<>();
        return ownedElements;
    }

    public ArrayList<Property> getProperties() {
        if (properties == null) properties = new ArrayList<>();
        return properties;
    }

    public ArrayList<Relationship> getRelationships() {
        if (relationships == null) relationships = new ArrayList<>();
        return relationships;
    }

    /** A new list on each call: callers clear it. */
    public ArrayList<ArtifactOccurrence> GetAllArtifactsAsReferences() {
        ArrayList<ArtifactOccurrence> result = new ArrayList<>();
        for (ArtifactOccurrence occ : getOwnedElements())
            if (occ != null && occ.getIsReference())
                result.add(occ);
        return result;
    }

    public ArtifactOccurrence GetArtifactAsReferenceByArtifactId(String id) {
        for (ArtifactOccurrence occ : GetAllArtifactsAsReferences())
            if (occ.getParticipant() != null && id != null && id.equals(occ.getParticipant().getIdentifier()))
                return occ;
        return null;
    }

    /** Adding the same object again keeps one entry. */
    public void AddProperty(Property property) {
        for (Property p : getProperties())
            if (p == property)
                return;
        getProperties().add(property);
    }

    /** The first property with exactly this key, or null. */
    public Property GetPropertyByKey(String key) {
        for (Property p : getProperties())
            if (p != null && key != null && key.equals(p.getKey()))
                return p;
        return null;
    }

    public void AddMetadatas(List<MetaData> added) {
        if (metadatas == null) metadatas = new ArrayList<>();
        if (added != null) metadatas.addAll(added);
    }

    public void AddOwnedElement(ArtifactOccurrence occurrence) {
        getOwnedElements().add(occurrence);
    }

    /** Owns the artifact through a non-reference occurrence and sets its parent; the second argument is unused (callers pass null). */
    public void AddOwnedArtifact(Artifact owned, Object unused) {
        owned.parentArtifact = this;
        getOwnedElements().add(ArtifactOccurrence.GetOccurrenceFromArtifact(owned, false, 0.0D, 0.0D, null, (byte) 0));
    }
}
