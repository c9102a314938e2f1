// Stand-in for the host (MagicDraw OpenAPI): the descriptor of a project's primary part; only its location is read.
package com.nomagic.ci.persistence;

import java.net.URI;

public interface IProjectDescriptor {
    URI getLocationUri();
}
