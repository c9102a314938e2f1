package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.core.project.ProjectsManager;
import com.pellerel.cameo.v22.server.ModelSrlServerWrapper;
import com.pellerel.cameo.v22.server.ServerEventListener;
import standin.HostLauncher;
import standin.ModelSrlServer;

import java.util.List;

/**
 * Starts {@link Activator} in the host stand-in as the launcher does, opens a project, waits until the
 * plug-in's model is connected to the ModelSrl server stand-in, and sends requests to it.
 */
public final class PluginHarness {
    public final Activator plugin;
    public final Project project;
    public final String modelId;
    public final String instanceId;
    public final ModelSrlServer server;

    private PluginHarness(Activator plugin, Project project, String modelId, ModelSrlServer server) {
        this.plugin = plugin;
        this.project = project;
        this.modelId = modelId;
        this.server = server;
        // Read once here, while the model is still connected, so that closeProject can later poll
        // for this instance after the model has gone.
        this.instanceId = server.instanceOf(modelId);
    }

    /** Starts the plug-in, opens a new project of that file name and waits for its connected model. */
    public static PluginHarness start(String projectFileName) throws InterruptedException {
        HostLauncher.useStandInDll();
        ModelSrlServer server = ModelSrlServer.get();
        Activator plugin = new Activator();
        plugin.init();
        // Must follow init, as in a host start-up, and must run before any project opens.
        Application.getInstance().runActivitiesAfterStartup();
        // Snapshot of the models already connected, so the wait below can tell the new model apart
        // from models left by earlier tests in the same process.
        List<String> before = server.connectedModelIds();
        Project project = projects().openProject(projectFileName);
        String modelId = HostLauncher.awaitNewModel(server, before);
        if (modelId == null)
            throw new IllegalStateException("the plug-in connected no model for " + projectFileName);
        return new PluginHarness(plugin, project, modelId, server);
    }

    /** Sends a request as the platform does; returns {response, error}. */
    public String[] send(String requestJson) {
        // Always addressed to the model found at start, so every request reaches the plug-in
        // instance serving this project.
        return server.sendRequest(modelId, requestJson);
    }

    /** Sends a notification as the platform does; returns what the plug-in wrote back. */
    public String notify(String notificationJson) {
        return server.sendNotify(modelId, notificationJson);
    }

    public ServerEventListener listener() {
        return plugin.listener;
    }

    public ModelSrlServerWrapper wrapper() {
        return plugin.Server;
    }

    /** Closes the project (if still open), waits until its instance is unregistered and the listener ended. */
    public void closeProject() throws InterruptedException {
        // Skips the close when the test has already closed the project, for example through the
        // CLOSE PROJECT command.
        if (projects().getProjects().contains(project))
            projects().closeProject(project);
        HostLauncher.await(() -> !server.isInstanceRegistered(instanceId));
        listener().join(HostLauncher.WAIT_MS);
    }

    /** Closes the project, then the plug-in. */
    public void close() throws InterruptedException {
        // The project is closed first, so its instance is unregistered while the plug-in is still
        // running.
        closeProject();
        plugin.close();
    }

    private static ProjectsManager projects() {
        return Application.getInstance().getProjectsManager();
    }
}
