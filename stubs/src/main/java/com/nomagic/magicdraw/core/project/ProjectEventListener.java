// Stand-in for the host (MagicDraw OpenAPI): what is told when a project opens or closes.
package com.nomagic.magicdraw.core.project;

import com.nomagic.magicdraw.core.Project;

public interface ProjectEventListener {
    void projectOpened(Project project);

    void projectClosed(Project project);
}
