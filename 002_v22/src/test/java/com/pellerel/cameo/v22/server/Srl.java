/*
 * Builds SRL artifact trees in memory, turns them into the JSON commands the server tests send,
 * and reads the created-id map back out of a reply. The builders nest: art makes one artifact, own
 * and ref or refs attach children or references and return the parent, and command wraps a branch
 * under a Command artifact and serialises it.
 */
package com.pellerel.cameo.v22.server;

import com.google.gson.JsonElement;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactOccurrence;
import com.pellerel.srl.model.ArtifactType;
import com.pellerel.srl.model.Property;

import java.util.HashMap;
import java.util.Map;

/** Builds SRL artifacts in code as the platform sends them, for the import tests (test helper). */
final class Srl {
    /** An artifact with id, SRL type name (null: none), name and key/value properties. */
    static Artifact art(String id, String type, String name, String... keyValues) {
        Artifact a = new Artifact(name, type == null ? null : new ArtifactType(type));
        a.setIdentifier(id);
        // Reads keyValues in pairs, key then value, so ("Level", "High") adds one property
        // Level=High; an odd count makes keyValues[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2)
            a.AddProperty(new Property(keyValues[i], keyValues[i + 1]));
        return a;
    }

    static Artifact own(Artifact owner, Artifact... owned) {
        // Returns the owner rather than the children, so own calls nest inside one another and
        // inside ref or command.
        for (Artifact o : owned)
            owner.AddOwnedArtifact(o, null);
        return owner;
    }

    /** Adds reference occurrences (concept order 0) of bare artifacts (id only, no type) with these ids. */
    static Artifact refs(Artifact a, String... ids) {
        for (String id : ids)
            ref(a, art(id, null, null));
        return a;
    }

    static Artifact ref(Artifact a, Artifact referenced) {
        // Unlike own, this adds an occurrence of the referenced artifact as an owned element;
        // sampleModel uses it for diagram contents, swimlane members and Vehicle's stereotype.
        a.AddOwnedElement(ArtifactOccurrence.GetOccurrenceFromArtifact(referenced, true, 0, 0, null, (byte) 0));
        return a;
    }

    static String command(String name, Artifact owned, String... keyValues) {
        // The command artifact has no id, takes the command name as its name and the options as
        // its properties, e.g. IsTrySave=true; the payload is its only owned artifact.
        return Srl2Helper.Instance.ToJson(own(art(null, "Command", name, keyValues), owned));
    }

    /** The reply's metadata: SRL id → new Cameo id. */
    static Map<String, String> ids(String response) {
        Map<String, String> ids = new HashMap<>();
        // A repeated key keeps the last value, because HashMap.put replaces it.
        for (JsonElement m : Cmd.json(response).getAsJsonArray("metadatas"))
            ids.put(m.getAsJsonObject().get("key").getAsString(), m.getAsJsonObject().get("value").getAsString());
        return ids;
    }

    /** Logical model "Imported": profile, packages, blocks, requirement, associations, relationships, an activity
     *  with partitions and a container swimlane, a state machine, and a diagram in each (ids used by the tests). */
    static Artifact sampleModel() {
        // Vehicle references a stereotype artifact with id st1, the same id as the Safety
        // stereotype built in the profile below, and carries Level=High to match that stereotype's
        // Level property.
        Artifact vehicle = ref(own(art("b1", "SAS_LM_Block", "Vehicle", "Level", "High"),
                art("p1", "SAS_LM_Properties", "speed", "Property_Kind", "Value_Property"),
                art("port1", "SAS_LM_Port", "pwr", "Port_Kind", "Proxy_Port")), art("st1", "SAS_LM_Stereotype", "Safety"));
        Artifact r1 = art("r1", "Requirement", "R1", "Requirement Id", "REQ-1");
        r1.setDescription("The vehicle shall move");
        // Relationships name their ends by id in {SourceId} and {TargetId}: as1 runs b1 to b2 as a
        // composition, as2 back as an aggregation, ab1 is a Satisfy from b1 to r1; d1 shows
        // neither as2 nor pk2.
        Artifact structure = own(art("pk1", "SAS_LM_Package_Element", "Structure"),
                own(art("pk2", "SAS_LM_Package_Element", "Vehicles"), vehicle),
                art("b2", "SAS_LM_Block", "Engine"), r1,
                art("as1", "SAS_LM_Association", "", "{SourceId}", "b1", "{TargetId}", "b2",
                        "AssociationKind", "Composition", "RelationshipShapeEnd", "Source"),
                art("as2", "SAS_LM_Association", "", "{SourceId}", "b2", "{TargetId}", "b1",
                        "AssociationKind", "Aggregation", "RelationshipShapeEnd", "Target"),
                art("dp1", "SAS_LM_Dependency", "uses", "{SourceId}", "b2", "{TargetId}", "b1"),
                art("ab1", "SAS_LM_Abstraction_RSHP", "", "{SourceId}", "b1", "{TargetId}", "r1", "Stereotype", "Satisfy"),
                refs(art("d1", "SAS_LM_Diagram", "Structure BDD", "Type", "SysML Block Definition Diagram"),
                        "b1", "b2", "r1", "as1", "dp1", "ab1"));
        // Partitions pt1 and pt2 each hold one action by reference, the container lane sw1 holds
        // both partitions, and d2 references sw1 rather than the partitions.
        Artifact activity = own(art("acv", "SAS_LM_Activity", "Drive"),
                art("ac1", "SAS_LM_Action", "Start"), art("ac2", "SAS_LM_Action", "Run"),
                art("cf1", "SAS_LM_ControlFlow", "", "{SourceId}", "ac1", "{TargetId}", "ac2"),
                refs(art("pt1", "SAS_LM_Swimlane", "Driver", "SwimlaneKind", "ActivityPartition"), "ac1"),
                refs(art("pt2", "SAS_LM_Swimlane", "Car", "SwimlaneKind", "ActivityPartition"), "ac2"),
                refs(art("sw1", "SAS_LM_Swimlane", "Lanes", "SwimlaneKind", "Container",
                        "SwimlaneOrientationKind", "Vertical"), "pt1", "pt2"),
                refs(art("d2", "SAS_LM_Diagram", "Drive AD", "Type", "SysML Activity Diagram"), "sw1", "ac1", "ac2", "cf1"));
        Artifact machine = own(art("sm1", "SAS_LM_StateMachine", "Modes"),
                art("s1", "SAS_LM_State", "Idle"), art("s2", "SAS_LM_State", "Moving"),
                art("t1", "SAS_LM_Transition", "go", "{SourceId}", "s1", "{TargetId}", "s2"),
                refs(art("d3", "SAS_LM_Diagram", "Modes", "Type", "SysML State Machine Diagram"), "s1", "s2", "t1"));
        Artifact profile = own(art("pr1", "SAS_LM_Profile", "MyProfile"),
                own(art("st1", "SAS_LM_Stereotype", "Safety", "ApplicableTo", "Class"), art("st1l", "SAS_LM_Properties", "Level")));
        // The root is named Imported; TrySaveTest expects the primary model to take this name and
        // only d1, d2 and d3 to be created in a try save.
        return own(art("lm", "SAS_LM_LogicalModel", "Imported"), profile, structure, activity, machine);
    }
}
