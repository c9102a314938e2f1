/*
 * Which kind of check produced a processing decision; NONE means no rule matched.
 */
package com.pellerel.cameo.v22.diagram;

public enum DiagramRuleMatch {
    TYPE,
    NAME,
    OFFICIAL_DYNAMIC_TYPE,
    NON_SYMBOLIC,
    NONE
}
