// Stand-in for the host (MagicDraw OpenAPI): the primary part of a project.
package com.nomagic.ci.persistence;

public interface IPrimaryProject extends IProject {
}
