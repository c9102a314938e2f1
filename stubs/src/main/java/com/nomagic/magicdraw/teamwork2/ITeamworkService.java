// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.teamwork2.ITeamworkService,
// the Teamwork Cloud session. The in-memory implementation is in EsiUtils.
package com.nomagic.magicdraw.teamwork2;

import java.util.List;

import com.nomagic.magicdraw.core.project.ProjectDescriptor;

public interface ITeamworkService {

    void login(ServerLoginInfo info, boolean encryptPassword);

    /** The projects the server holds; empty when not logged in. */
    List<ProjectDescriptor> getProjectDescriptors();
}
