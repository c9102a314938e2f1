package com.pellerel.cameo.v22.server;

import com.pellerel.cameo.v22.PluginHarness;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** shared/jobs.md job 3, through Activator started in the host stand-in. */
class Job03RegisterProjectTest {
    @Test
    void startRegistersInstanceAndModelAndConnectsModel() throws Exception {
        PluginHarness h = PluginHarness.start("Job3.mdzip");
        assertEquals(h.listener().getModelInstanceID(), h.instanceId);
        assertTrue(h.server.isInstanceRegistered(h.instanceId));
        assertEquals(h.modelId, h.listener().modelWrapper.getModelId());
        assertTrue(h.listener().modelList.containsKey(h.modelId));
        h.close();
    }
}
