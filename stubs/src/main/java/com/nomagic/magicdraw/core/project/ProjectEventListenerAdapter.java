// Stand-in for the host (MagicDraw OpenAPI): a project listener that does nothing unless overridden.
package com.nomagic.magicdraw.core.project;

import com.nomagic.magicdraw.core.Project;

public class ProjectEventListenerAdapter implements ProjectEventListener {
    @Override
    public void projectOpened(Project project) {
    }

    @Override
    public void projectClosed(Project project) {
    }
}
