// Stand-in for the host (MagicDraw OpenAPI): the open projects, the active one, saving, closing and loading, and the
// listeners told of each open and close. Saving records the save (there is no file format) and reports it on the
// GUI log.
package com.nomagic.magicdraw.core.project;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.core.Project;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectsManager {
    private final List<Project> projects = new CopyOnWriteArrayList<>();
    private final List<ProjectEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Project, ProjectDescriptor> descriptors = new HashMap<>();
    private final Map<Project, Integer> saves = new HashMap<>();
    private volatile Project active;

    public List<Project> getProjects() {
        return new ArrayList<>(projects);
    }

    public Project getActiveProject() {
        return active;
    }

    public boolean isProjectActive(Project project) {
        return project != null && project == active;
    }

    public void setActiveProject(Project project) {
        if (projects.contains(project))
            active = project;
    }

    public void addProjectListener(ProjectEventListener listener) {
        listeners.add(listener);
    }

    /** The launcher's call: opens a new local project kept in the file, named after it. */
    public Project openProject(String fileName) {
        String name = new File(fileName).getName().replaceFirst("\\.[^.]*$", "");
        Project project = new Project(name, fileName, new File(fileName).getAbsoluteFile().toURI(), false);
        return opened(project, new ProjectDescriptor(new File(fileName).getAbsoluteFile().toURI(), name, false));
    }

    /** Opens the project the descriptor names; a remote one is located at the descriptor's URI. */
    public void loadProject(ProjectDescriptor descriptor, boolean silent) {
        URI uri = descriptor.getURI();
        String fileName = descriptor.isRemote() ? uri.toString() : new File(uri).getPath();
        opened(new Project(descriptor.getName(), fileName, uri, descriptor.isRemote()), descriptor);
    }

    private Project opened(Project project, ProjectDescriptor descriptor) {
        synchronized (this) {
            descriptors.put(project, descriptor);
            projects.add(project);
            active = project;
        }
        for (ProjectEventListener listener : listeners)
            listener.projectOpened(project);
        return project;
    }

    public boolean saveProject(ProjectDescriptor descriptor, boolean silent) {
        for (Project project : projects)
            if (descriptors.get(project) == descriptor) {
                synchronized (this) {
                    saves.merge(project, 1, Integer::sum);
                }
                Application.getInstance().getGUILog().log("Project saved: " + project.getName());
                return true;
            }
        return false;
    }

    /** How often the project was saved since it opened. */
    public synchronized int getSaveCount(Project project) {
        return saves.getOrDefault(project, 0);
    }

    public void closeProject(Project project) {
        if (!projects.remove(project))
            return;
        if (active == project)
            active = projects.isEmpty() ? null : projects.get(projects.size() - 1);
        for (ProjectEventListener listener : listeners)
            listener.projectClosed(project);
    }

    synchronized ProjectDescriptor descriptorOf(Project project) {
        return descriptors.get(project);
    }
}
