/*
 * Starts the plug-in on a project and checks each link of the registration. The listener's
 * instance id must match the harness's, and the server must know that instance. The model wrapper
 * must carry the harness's model id, and the listener's model list must hold it.
 */
package com.pellerel.cameo.v22.server;

import com.pellerel.cameo.v22.PluginHarness;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Registering an opened project with the ModelSrl server, through Activator started in the host stand-in. */
class RegisterProjectTest {
    @Test
    void startRegistersInstanceAndModelAndConnectsModel() throws Exception {
        PluginHarness h = PluginHarness.start("RegisterProject.mdzip");
        assertEquals(h.listener().getModelInstanceID(), h.instanceId);
        assertTrue(h.server.isInstanceRegistered(h.instanceId));
        assertEquals(h.modelId, h.listener().modelWrapper.getModelId());
        assertTrue(h.listener().modelList.containsKey(h.modelId));
        h.close();
    }
}
