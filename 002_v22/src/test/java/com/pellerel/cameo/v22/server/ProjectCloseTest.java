/*
 * Closes the project in the host, then checks that the instance is unregistered, that the model id
 * is no longer among the connected models and that the listener is no longer alive. The plug-in
 * itself is closed last.
 */
package com.pellerel.cameo.v22.server;

import com.pellerel.cameo.v22.PluginHarness;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Closing a project in the host, through Activator started in the host stand-in. */
class ProjectCloseTest {
    @Test
    void closingProjectUnregistersInstanceAndEndsListener() throws Exception {
        PluginHarness h = PluginHarness.start("ProjectClose.mdzip");
        h.closeProject();
        assertFalse(h.server.isInstanceRegistered(h.instanceId));
        assertFalse(h.server.connectedModelIds().contains(h.modelId));
        assertFalse(h.listener().isAlive());
        h.plugin.close();
    }
}
