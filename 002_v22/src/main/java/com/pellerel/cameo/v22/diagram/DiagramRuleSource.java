/*
 * Where the deciding rule came from, as recorded on each processing decision.
 */
package com.pellerel.cameo.v22.diagram;

public enum DiagramRuleSource {
    BUILT_IN,
    USER_CONFIGURATION,
    CAMEO_API,
    SYSTEM_POLICY,
    NONE
}
