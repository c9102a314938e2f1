/*
 * Starts the plug-in, notes how many clients the server counts, then closes the plug-in directly.
 * Close must report success, the instance must be unregistered, the client count must drop by one
 * and the wrapper's server reference must be null.
 */
package com.pellerel.cameo.v22.server;

import com.pellerel.cameo.v22.PluginHarness;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Closing the plug-in, through Activator started in the host stand-in. */
class PluginCloseTest {
    @Test
    void closeUnregistersInstanceAndDisposesServer() throws Exception {
        PluginHarness h = PluginHarness.start("PluginClose.mdzip");
        int clients = h.server.clients();
        assertTrue(h.plugin.close());
        assertFalse(h.server.isInstanceRegistered(h.instanceId));
        assertEquals(clients - 1, h.server.clients());
        assertNull(h.wrapper().modelSrlServer);
    }
}
