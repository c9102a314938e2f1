/*
 * Tests Srl2Helper on three points: the JSON round trip of an artifact tree, the parent links
 * rebuilt after reading, and property lookup by key. It also tests the encoding of a string map,
 * including how an empty map is treated.
 */
package com.pellerel.cameo.v22.helpers;

import static org.junit.jupiter.api.Assertions.*;

import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactType;
import com.pellerel.srl.model.Property;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class Srl2HelperTest {
    private final Srl2Helper helper = new Srl2Helper();

    @Test
    void readsARequestAndWritesItBackUnchanged() {
        Artifact root = new Artifact("Request", new ArtifactType("Create"));
        Artifact block = new Artifact("Engine", new ArtifactType("Block"));
        Artifact part = new Artifact("Piston", new ArtifactType("Property"));
        block.AddProperty(new Property("TYPE_InSource", "Block"));
        helper.AddOwnedArtifactTo(root, block);
        helper.AddOwnedArtifactTo(block, part);
        // The part is owned by the block and also added to the root as an aggregated artifact, so
        // it appears once as an owned element and once as a reference.
        helper.AddAggregatedArtifactTo(root, part);
        String json = helper.ToJson(root);

        Artifact read = helper.FromJson(json);
        // Rebuilds parent links from the owned-element tree. The assertSame checks below depend on
        // this call.
        Artifact.CheckAndAddParentsAfterDeserialize(read);
        Artifact readBlock = read.getOwnedElements().get(0).getParticipant();
        Artifact readPart = readBlock.getOwnedElements().get(0).getParticipant();
        assertSame(read, readBlock.getParentArtifact());
        assertSame(readBlock, readPart.getParentArtifact());
        // Key lookup ignores case: the stored key TYPE_InSource is found with type_insource.
        assertEquals("Block", helper.getDataValueByKey(readBlock, "type_insource"));
        // Exactly one reference: the part aggregated into the root. Owned entries are not counted.
        assertEquals(1, read.GetAllArtifactsAsReferences().size());
        // Serialising the tree that was read gives identical text, so reading and rebuilding
        // parents add nothing to the JSON.
        assertEquals(json, helper.ToJson(read));
    }

    @Test
    void readingToleratesNullRootAndNullLists() {
        assertDoesNotThrow(() -> Artifact.CheckAndAddParentsAfterDeserialize(null));
        // Explicit null lists must not break parent rebuilding. The owned list then reads back as
        // empty, and a lookup with no properties gives null.
        Artifact read = helper.FromJson("{\"name\":\"R\",\"ownedElements\":null,\"properties\":null}");
        Artifact.CheckAndAddParentsAfterDeserialize(read);
        assertTrue(read.getOwnedElements().isEmpty());
        assertNull(helper.getDataValueByKey(read, "x"));
    }

    @Test
    void stringDictionaryRoundTrip() {
        Map<String, String> layout = new LinkedHashMap<>();
        layout.put("x", "120");
        layout.put("y", "45");
        // A value containing semicolons checks that separators inside a value survive the
        // encoding.
        layout.put("Bounds", "10;20;30;40");
        Srl2Helper.StringDictionaryResult back =
                Srl2Helper.getValueAsStringDictionary(Srl2Helper.serializeStringDictionary(layout));
        assertTrue(back.isSuccess());
        // Map equality ignores order, so only the entries are compared, not the LinkedHashMap
        // order.
        assertEquals(layout, back.getValue());
        // An empty map does not come back as a success.
        assertFalse(Srl2Helper.getValueAsStringDictionary(Srl2Helper.serializeStringDictionary(Map.of())).isSuccess());
    }
}
