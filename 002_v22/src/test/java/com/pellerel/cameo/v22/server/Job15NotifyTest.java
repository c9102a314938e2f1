package com.pellerel.cameo.v22.server;

import com.pellerel.cameo.v22.PluginHarness;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** shared/jobs.md job 15, through Activator started in the host stand-in. */
class Job15NotifyTest {
    @Test
    void notificationGetsEmptyReply() throws Exception {
        PluginHarness h = PluginHarness.start("Job15.mdzip");
        assertEquals("", h.notify("{\"name\":\"ModelChanged\"}"));
        h.close();
    }
}
