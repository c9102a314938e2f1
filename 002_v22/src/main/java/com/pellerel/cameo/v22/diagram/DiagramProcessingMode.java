/*
 * The three outcomes a processing decision can select for a diagram.
 */
package com.pellerel.cameo.v22.diagram;

public enum DiagramProcessingMode {
    FULL_LAYOUT,
    SEMANTIC_ONLY,
    SKIP_UNSUPPORTED
}
