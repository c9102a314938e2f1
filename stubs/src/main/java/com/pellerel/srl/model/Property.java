// Stand-in for the platform's SRL library (com.pellerel.srl.model.Property), which is not in the code base.
// Members as the plug-in calls them.
package com.pellerel.srl.model;

import com.google.gson.annotations.Expose;

public class Property {
    @Expose private String key;
    @Expose private String value;
    @Expose private SRLEnumTypes.SrlValueType valueType = SRLEnumTypes.SrlValueType.String;

    public Property() {
    }

    public Property(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public SRLEnumTypes.SrlValueType getValueType() { return valueType; }
    public void setValueType(SRLEnumTypes.SrlValueType valueType) { this.valueType = valueType; }

    @Override
    public String toString() {
        return key + "=" + value + " (" + valueType + ")";
    }
}
