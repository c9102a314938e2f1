// Stand-in for the platform's SRL library (com.pellerel.srl.model.SRLEnumTypes), which is not in the code base.
// Constants as the plug-in uses them.
package com.pellerel.srl.model;

public class SRLEnumTypes {
    public enum SrlElementState { Deleted }

    public enum SrlValueType { NoValue, String, Boolean, Integer, Decimal, Double, ArtifactValue, Position }
}
