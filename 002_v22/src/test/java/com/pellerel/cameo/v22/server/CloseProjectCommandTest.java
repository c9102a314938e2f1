/*
 * Sends a CLOSE PROJECT command through the harness and checks its effects. The project is saved
 * once and removed from the open list, its server instance is unregistered, its model
 * disconnected, and the listener thread ends.
 */
package com.pellerel.cameo.v22.server;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.core.project.ProjectsManager;
import com.pellerel.cameo.v22.PluginHarness;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The CLOSE PROJECT command, through Activator started in the host stand-in. */
class CloseProjectCommandTest {
    @Test
    void closeProjectSavesClosesAndUnregisters() throws Exception {
        PluginHarness h = PluginHarness.start("CloseProject.mdzip");
        ProjectsManager pm = Application.getInstance().getProjectsManager();

        // ProjectPath differs in case from the opened file name, so the command is expected to
        // match the path regardless of case.
        String[] r = h.send("{\"name\":\"CLOSE PROJECT\",\"type\":{\"name\":\"Command\"},"
                + "\"properties\":[{\"key\":\"ProjectPath\",\"value\":\"closeproject.MDZIP\"}]}");

        // On success both the reply and the error text are empty.
        assertArrayEquals(new String[]{"", ""}, r);
        assertEquals(1, pm.getSaveCount(h.project));
        assertFalse(pm.getProjects().contains(h.project));
        assertFalse(h.server.isInstanceRegistered(h.instanceId));
        assertFalse(h.server.connectedModelIds().contains(h.modelId));
        h.listener().join(5000);
        assertFalse(h.listener().isAlive());
        // Only the plug-in is closed here, because the command has already closed the project.
        h.plugin.close();
    }
}
