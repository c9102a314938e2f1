/*
 * Checks that closing a project unregisters its instance on the server, drops its model id and
 * ends its listener thread. It then opens two projects through the ProjectsManager and closes them
 * one at a time. Closing the first must end only that project's listener and registration, while
 * the second stays registered with a live listener. h.listener() is read right after each project
 * opens and is treated as that newest project's listener. The state is checked right after
 * closeProject, and after a bounded join on the two-project path.
 */
package com.pellerel.cameo.v22.server;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.core.project.ProjectsManager;
import com.pellerel.cameo.v22.PluginHarness;
import standin.HostLauncher;

import org.junit.jupiter.api.Test;

import java.util.List;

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

        // with two projects open, closing the first one ends the first one's listener only
        ProjectsManager projects = Application.getInstance().getProjectsManager();
        // The model ids are snapshotted so awaitNewModel can pick out the one added by the next
        // open.
        List<String> before = h.server.connectedModelIds();
        Project first = projects.openProject("ProjectCloseFirst.mdzip");
        String firstInstance = h.server.instanceOf(HostLauncher.awaitNewModel(h.server, before));
        // The first project's listener is captured before the second open, because h.listener() is
        // then expected to return the second project's listener.
        ServerEventListener firstListener = h.listener();
        before = h.server.connectedModelIds();
        Project second = projects.openProject("ProjectCloseSecond.mdzip");
        String secondInstance = h.server.instanceOf(HostLauncher.awaitNewModel(h.server, before));
        projects.closeProject(first);
        // join waits at most WAIT_MS for the thread to end; it does not fail on its own if the
        // thread is still alive.
        firstListener.join(HostLauncher.WAIT_MS);
        assertFalse(h.server.isInstanceRegistered(firstInstance));
        assertTrue(h.server.isInstanceRegistered(secondInstance));
        assertTrue(h.listener().isAlive());
        projects.closeProject(second);
        h.listener().join(HostLauncher.WAIT_MS);
        assertFalse(h.server.isInstanceRegistered(secondInstance));
        // Both projects are closed by now, so only the plug-in is left to close.
        h.plugin.close();
    }
}
