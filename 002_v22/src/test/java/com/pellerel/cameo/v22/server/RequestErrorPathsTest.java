/*
 * Sends malformed, unknown or unsupported requests through the running plug-in and checks each
 * reply. error() asserts an empty response and an Error artifact in the error text, then returns
 * its description for an exact match. direct() calls the listener's Request itself, so a test can
 * pass any model id or a null request, which send cannot. Some cases expect both reply parts to be
 * empty. The last test also checks that the primary model survives a Delete and that the save
 * count stays unchanged.
 */
package com.pellerel.cameo.v22.server;

import com.google.gson.JsonObject;
import com.nomagic.magicdraw.core.Application;
import com.pellerel.cameo.v22.PluginHarness;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The error paths Request and the commands check, through the running plug-in. */
class RequestErrorPathsTest {
    static PluginHarness h;

    @BeforeAll
    static void start() throws Exception {
        h = PluginHarness.start("Errors.mdzip");
    }

    @AfterAll
    static void stop() throws Exception {
        h.close();
    }

    /** The description of the error artifact (type Error) the reply carries; the response is empty. */
    static String error(String[] reply) {
        assertEquals("", reply[0]);
        JsonObject err = Cmd.json(reply[1]);
        assertEquals("Error", err.getAsJsonObject("type").get("name").getAsString());
        return err.get("description").getAsString();
    }

    /** The listener called directly, as ModelComWrapper would with another model id. */
    static String[] direct(String modelId, String request) {
        // Request writes its results into these buffers, which are then returned as {response,
        // error}, the same shape as send.
        StringBuffer response = new StringBuffer(), err = new StringBuffer();
        h.listener().Request(modelId, request, response, err);
        return new String[]{response.toString(), err.toString()};
    }

    @Test
    void nullOrUnknownModelId() {
        String request = Cmd.of("Get Stereotypes", null, null);
        // A null model id and an unknown one give different messages.
        assertEquals("Invalid model id, cannot be null", error(direct(null, request)));
        assertEquals("Unable to get model instance", error(direct("no-such-model", request)));
    }

    @Test
    void requestThatCannotBeRead() {
        assertEquals("Failed to deserialize request", error(h.send("{\"name\":\"Delete\", not json")));
        // An empty string fails to deserialize, while a null request, which only direct can send,
        // reports "Empty request".
        assertEquals("Failed to deserialize request", error(h.send("")));
        assertEquals("Empty request", error(direct(h.modelId, null)));
        // JSON that parses but has no type is rejected as an invalid request type.
        assertEquals("Invalid request type", error(h.send("{\"name\":\"Delete\"}")));
    }

    @Test
    void unservedTypeOrCommandGivesNothing() {
        // An unserved type and a command name in different case ("delete") both give an empty
        // reply with no error.
        assertArrayEquals(new String[]{"", ""}, h.send("{\"name\":\"Delete\",\"type\":{\"name\":\"Query\"}}"));
        assertArrayEquals(new String[]{"", ""}, h.send(Cmd.of("delete", "x", "x")));
    }

    @Test
    void commandWithoutOwnedElement() {
        // Each of these commands, sent without an owned element, surfaces the same index error
        // text from an empty list.
        for (String name : new String[]{"Delete", "Update", "Create Single Element"})
            assertEquals("Unexpected error while processing request. Index 0 out of bounds for length 0",
                    error(h.send(Cmd.of(name, null, null))));
    }

    @Test
    void unknownIdsAndPrimaryModel() {
        // The save count is taken first so the test can show that none of these requests saved the
        // project.
        int saves = Application.getInstance().getProjectsManager().getSaveCount(h.project);
        assertEquals("The model element could not be updated", error(h.send(Cmd.of("Update", "srl/_none", "Y"))));
        // Deleting an unknown id replies with nothing at all, whereas Update of the same id
        // reports an error.
        assertArrayEquals(new String[]{"", ""}, h.send(Cmd.of("Delete", "srl/_none", "Y")));
        String root = h.project.getPrimaryModel().getID();
        // Deleting the primary model by its own id must leave it in place, with the same id and
        // its elements.
        assertArrayEquals(new String[]{"", ""}, h.send(Cmd.of("Delete", "srl/" + root, "Errors")));
        assertEquals(root, h.project.getPrimaryModel().getID());
        assertFalse(h.project.getPrimaryModel().getOwnedElement().isEmpty());
        assertEquals(saves, Application.getInstance().getProjectsManager().getSaveCount(h.project));
    }
}
