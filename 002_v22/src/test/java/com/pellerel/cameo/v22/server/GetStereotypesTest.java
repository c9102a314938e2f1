/*
 * Opens a project through the harness, adds a profile holding one stereotype with base classes
 * Class and Property and one with none, and sends Get Stereotypes with no arguments. The reply's
 * metadatas array is indexed by each entry's key. value holds the comma-joined metaclasses, and
 * additionalInformation is either JSON null or a string holding a JSON array of tag definitions.
 * The stereotype without a base class must be absent. Block, FlowPort and Requirement are checked
 * alongside the two stereotypes made here.
 */
package com.pellerel.cameo.v22.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Profile;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.pellerel.cameo.v22.PluginHarness;

import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The Get Stereotypes command, through Activator started in the host stand-in. */
class GetStereotypesTest {
    @Test
    void listsStereotypesWithMetaclassesAndTags() throws Exception {
        PluginHarness h = PluginHarness.start("GetStereotypes.mdzip");
        Profile profile = h.project.getElementsFactory().createProfileInstance();
        profile.setOwner(h.project.getPrimaryModel());
        Stereotype mine = h.project.getElementsFactory().createStereotypeInstance();
        mine.setName("Mine");
        mine.setOwner(profile);
        StereotypesHelper.setBaseClassesByName(mine, List.of("Class", "Property"));
        Stereotype bare = h.project.getElementsFactory().createStereotypeInstance();
        bare.setName("NoBase");
        bare.setOwner(profile);

        // The command carries no element id and no name.
        String[] r = h.send(Cmd.of("Get Stereotypes", null, null));

        assertEquals("", r[1]);
        Map<String, JsonObject> byName = new HashMap<>();
        // Entries are keyed by stereotype name; a repeated name would keep only the last entry.
        for (JsonElement m : Cmd.json(r[0]).getAsJsonArray("metadatas"))
            byName.put(m.getAsJsonObject().get("key").getAsString(), m.getAsJsonObject());
        assertEquals("Class,Property", byName.get("Mine").get("value").getAsString());
        // Mine defines no tags, so its additionalInformation must be JSON null and not an empty
        // array.
        assertTrue(byName.get("Mine").get("additionalInformation").isJsonNull());
        assertFalse(byName.containsKey("NoBase"));
        assertEquals("Class", byName.get("Block").get("value").getAsString());
        // The first tag of FlowPort must be direction, an enumeration whose literals are compared
        // as JSON text in their order.
        JsonObject direction = tags(byName.get("FlowPort")).get(0).getAsJsonObject();
        assertEquals("Port", byName.get("FlowPort").get("value").getAsString());
        assertEquals("direction", direction.get("AttributeName").getAsString());
        assertEquals("Enumeration", direction.get("AttributeType").getAsString());
        assertTrue(direction.get("IsWritable").getAsBoolean());
        assertEquals("[\"in\",\"out\",\"inout\"]", direction.get("EnumNames").toString());
        JsonArray requirement = tags(byName.get("Requirement"));
        // Tag order matters: index 0 must be Id and index 1 Text.
        assertEquals("Id", requirement.get(0).getAsJsonObject().get("AttributeName").getAsString());
        assertEquals("Text", requirement.get(1).getAsJsonObject().get("AttributeName").getAsString());
        assertTrue(requirement.get(1).getAsJsonObject().get("IsWritable").getAsBoolean());
        h.close();
    }

    /**
     * additionalInformation is a JSON array stored as a string, so it is parsed a second time
     * here; this would throw on an entry whose value is JSON null.
     */
    private static JsonArray tags(JsonObject metadata) {
        return JsonParser.parseString(metadata.get("additionalInformation").getAsString()).getAsJsonArray();
    }
}
