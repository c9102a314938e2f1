// Stand-in for the host (MagicDraw OpenAPI): where a project is kept: a local file or a Teamwork Cloud location.
package com.nomagic.magicdraw.core.project;

import java.net.URI;

public class ProjectDescriptor {
    private final URI uri;
    private final String name;
    private final boolean remote;

    public ProjectDescriptor(URI uri, String name, boolean remote) {
        this.uri = uri;
        this.name = name;
        this.remote = remote;
    }

    public URI getURI() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public boolean isRemote() {
        return remote;
    }
}
