// Stand-in for the host (MagicDraw OpenAPI): the running application: its projects, its message window and the activities kept for after start-up.
package com.nomagic.magicdraw.core;

import com.nomagic.magicdraw.core.project.ProjectsManager;
import java.util.ArrayList;
import java.util.List;

public class Application {
    private static final Application INSTANCE = new Application();

    private final ProjectsManager projectsManager = new ProjectsManager();
    private final GUILog guiLog = new GUILog();
    private final List<Runnable> activitiesAfterStartup = new ArrayList<>();

    public static Application getInstance() {
        return INSTANCE;
    }

    /** The active project, or null when none is open. */
    public Project getProject() {
        return projectsManager.getActiveProject();
    }

    public ProjectsManager getProjectsManager() {
        return projectsManager;
    }

    public GUILog getGUILog() {
        return guiLog;
    }

    public synchronized void addActivityAfterStartup(Runnable activity) {
        activitiesAfterStartup.add(activity);
    }

    /** The host's part once it has started: runs the kept activities in order, then forgets them. */
    public void runActivitiesAfterStartup() {
        List<Runnable> toRun;
        synchronized (this) {
            toRun = new ArrayList<>(activitiesAfterStartup);
            activitiesAfterStartup.clear();
        }
        for (Runnable activity : toRun)
            activity.run();
    }
}
