// Stand-in for the platform's SRL library (com.pellerel.srl.model.Relationship), which is not in the code base.
// Members as the plug-in calls them. The plug-in only reads relationships from requests.
package com.pellerel.srl.model;

import com.google.gson.annotations.Expose;

public class Relationship {
    // Written whole: a request's relationship ends must not point at an ancestor of the artifact.
    @Expose private Artifact from;
    @Expose private Artifact to;

    public Artifact getFrom() { return from; }
    public Artifact getTo() { return to; }
}
