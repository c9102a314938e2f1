/*
 * Immutable result of DiagramProcessingPolicy.determineMode: the chosen mode, which kind of rule
 * and which source decided it, the matched rule text and a reason code. When built by the policy,
 * matchedRule is never null.
 */
package com.pellerel.cameo.v22.diagram;

public final class DiagramProcessingDecision {
    public final DiagramProcessingMode mode;
    public final DiagramRuleMatch matchedBy;
    public final DiagramRuleSource ruleSource;
    public final String matchedRule;
    public final String reason;

    public DiagramProcessingDecision(
            DiagramProcessingMode mode,
            DiagramRuleMatch matchedBy,
            DiagramRuleSource ruleSource,
            String matchedRule,
            String reason
    ) {
        this.mode = mode;
        this.matchedBy = matchedBy;
        this.ruleSource = ruleSource;
        this.matchedRule = matchedRule;
        this.reason = reason;
    }
}
