/*
 * Starts the plug-in and sends a ModelChanged notification; the reply text must be empty, and the
 * harness is closed afterwards.
 */
package com.pellerel.cameo.v22.server;

import com.pellerel.cameo.v22.PluginHarness;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A notification from the ModelSrl server, through Activator started in the host stand-in. */
class NotifyTest {
    @Test
    void notificationGetsEmptyReply() throws Exception {
        PluginHarness h = PluginHarness.start("Notify.mdzip");
        assertEquals("", h.notify("{\"name\":\"ModelChanged\"}"));
        h.close();
    }
}
