// Stand-in for the host (MagicDraw OpenAPI): a part of a project, reduced to its descriptor.
package com.nomagic.ci.persistence;

public interface IProject {
    IProjectDescriptor getProjectDescriptor();
}
