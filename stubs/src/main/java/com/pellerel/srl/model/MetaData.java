// Stand-in for the platform's SRL library (com.pellerel.srl.model.MetaData), which is not in the code base.
// Members as the plug-in calls them.
package com.pellerel.srl.model;

import com.google.gson.annotations.Expose;

public class MetaData {
    @Expose private String key;
    @Expose private String value;
    @Expose private String additionalInformation;

    public MetaData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void setAdditionalInformation(String additionalInformation) { this.additionalInformation = additionalInformation; }
}
