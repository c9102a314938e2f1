/*
 * Starts the plug-in and calls GetContent on the listener's model wrapper directly with an empty
 * first argument. It then parses the filled content buffer back into an artifact. The call must
 * return true, and the root artifact must be of type MagicDrawModel and carry the project's name.
 */
package com.pellerel.cameo.v22.server;

import com.pellerel.cameo.v22.PluginHarness;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** GetContent on the plug-in's model wrapper, through Activator started in the host stand-in. */
class GetContentTest {
    @Test
    void getContentGivesModelSrlFromServer() throws Exception {
        PluginHarness h = PluginHarness.start("GetContent.mdzip");
        StringBuffer content = new StringBuffer(), error = new StringBuffer();
        assertTrue(h.listener().modelWrapper.GetContent("", content, error));
        Artifact model = Srl2Helper.Instance.FromJson(content.toString());
        assertEquals("MagicDrawModel", model.getType().getName());
        assertEquals(h.project.getName(), model.getName());
        h.close();
    }
}
