// Stand-in for the host (MagicDraw OpenAPI): gives the descriptor of an open project.
package com.nomagic.magicdraw.core.project;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.core.Project;

public class ProjectDescriptorsFactory {
    public static ProjectDescriptor getDescriptorForProject(Project project) {
        return Application.getInstance().getProjectsManager().descriptorOf(project);
    }
}
