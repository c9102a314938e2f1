// Stand-in for the platform's SRL library (com.pellerel.srl.model.ArtifactType), which is not in the code base.
// Members as the plug-in calls them. Types are shared, mutable reference objects.
package com.pellerel.srl.model;

import com.google.gson.annotations.Expose;

public class ArtifactType {
    @Expose private String name;
    @Expose private int jc;
    @Expose private String identifier;

    public ArtifactType() {
    }

    public ArtifactType(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getJc() { return jc; }
    public String getIdentifier() { return identifier; }
}
