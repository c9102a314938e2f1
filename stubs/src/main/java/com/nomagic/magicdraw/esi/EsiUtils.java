// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.esi.EsiUtils, the Teamwork Cloud
// utilities. No network: the server's projects come from the system property "twc.projects":
//   <projectUri>[|<branchUuid>,<branchUuid>...];<projectUri>...
// e.g. -Dtwc.projects="twcloud:/res-1/proj-1|0b6f3c1e-0000-4000-8000-000000000001;twcloud:/res-2/proj-2"
// A branch's descriptor has the URI <projectUri>?branchId=<branchUuid>. Loading a descriptor goes
// through ProjectsManager.loadProject, which opens a remote project.
package com.nomagic.magicdraw.esi;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import com.nomagic.magicdraw.core.project.ProjectDescriptor;
import com.nomagic.magicdraw.teamwork2.ITeamworkService;
import com.nomagic.magicdraw.teamwork2.ServerLoginInfo;

public class EsiUtils {

    public static final String PROJECTS_PROPERTY = "twc.projects";

    public interface EsiBranchInfo {
        UUID getID();
    }

    private static final TeamworkService SERVICE = new TeamworkService();

    public static ITeamworkService getTeamworkService() {
        return SERVICE;
    }

    /** The branches of a project the server holds (none for anything else). */
    public static Collection<EsiBranchInfo> getBranches(ProjectDescriptor descriptor) {
        List<EsiBranchInfo> branches = new ArrayList<>();
        if (SERVICE.login == null || descriptor == null)
            return branches;
        for (String entry : entries()) {
            String[] parts = entry.split("\\|", 2);
            if (!parts[0].trim().equals(descriptor.getURI().toString()) || parts.length < 2)
                continue;
            for (String id : parts[1].split(",")) {
                if (!id.isBlank()) {
                    // A malformed branch id in the property makes UUID.fromString throw
                    // IllegalArgumentException.
                    UUID uuid = UUID.fromString(id.trim());
                    branches.add(() -> uuid);
                }
            }
        }
        return branches;
    }

    /** The descriptor of a branch of the given project, or null if the project has no such branch. */
    public static ProjectDescriptor getDescriptorByBranchID(ProjectDescriptor descriptor, UUID branchId) {
        for (EsiBranchInfo branch : getBranches(descriptor)) {
            if (branch.getID().equals(branchId))
                return new ProjectDescriptor(URI.create(descriptor.getURI() + "?branchId=" + branchId),
                        descriptor.getName(), true);
        }
        return null;
    }

    private static List<String> entries() {
        List<String> list = new ArrayList<>();
        for (String entry : System.getProperty(PROJECTS_PROPERTY, "").split(";")) {
            if (!entry.isBlank())
                list.add(entry.trim());
        }
        return list;
    }

    private static final class TeamworkService implements ITeamworkService {

        private volatile ServerLoginInfo login;

        @Override
        public void login(ServerLoginInfo info, boolean encryptPassword) {
            if (info == null || info.getServer() == null || info.getServer().isBlank()
                    || info.getUsername() == null || info.getUsername().isBlank())
                throw new IllegalArgumentException("Teamwork Cloud login needs a server and a user");
            // Only the login data is kept; the password is never checked and no connection is
            // made, unlike the real service.
            login = info;
            System.out.println("[TWC stand-in] logged in to " + (info.isSecure() ? "https://" : "http://")
                    + info.getServer() + " as " + info.getUsername());
        }

        @Override
        public List<ProjectDescriptor> getProjectDescriptors() {
            List<ProjectDescriptor> descriptors = new ArrayList<>();
            if (login == null)
                return descriptors;
            for (String entry : entries()) {
                URI uri = URI.create(entry.split("\\|", 2)[0].trim());
                String path = uri.getSchemeSpecificPart();
                descriptors.add(new ProjectDescriptor(uri, path.substring(path.lastIndexOf('/') + 1), true));
            }
            return descriptors;
        }
    }
}
