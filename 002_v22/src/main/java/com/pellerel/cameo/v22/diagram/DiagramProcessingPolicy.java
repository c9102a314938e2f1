/*
 * Chooses how one diagram is processed by running fixed checks in priority order and returning the
 * first that applies. Invalid diagrams are skipped. Type rules, the dynamic-type flag and name
 * rules give semantic-only processing, and disabled layout or non-symbolic diagrams also fall back
 * to semantic-only. Only a valid, symbolic diagram with layout enabled and no matching rule gets
 * full layout.
 */
package com.pellerel.cameo.v22.diagram;

public final class DiagramProcessingPolicy {
    public DiagramProcessingDecision determineMode(
            DiagramProcessingInput input,
            DiagramProcessingConfig config
    ) {
        // A null input is skipped without reading config; past this check, config must be
        // non-null.
        if (input == null || !input.validDiagram || !input.presentationAvailable) {
            return decision(
                    DiagramProcessingMode.SKIP_UNSUPPORTED,
                    DiagramRuleMatch.NONE,
                    DiagramRuleSource.SYSTEM_POLICY,
                    "",
                    "INVALID_OR_UNSUPPORTED_DIAGRAM"
            );
        }

        // Type rules are checked before names, and built-in rules before user rules, so a diagram
        // matching both a user type and a user name reports TYPE with USER_CONFIGURATION.
        // matchedRule keeps the caller's original spelling, not the normalized form.
        if (config.isBuiltInType(input.diagramType)) {
            return semantic(DiagramRuleMatch.TYPE, DiagramRuleSource.BUILT_IN, input.diagramType);
        }

        if (config.isUserType(input.diagramType)) {
            return semantic(DiagramRuleMatch.TYPE, DiagramRuleSource.USER_CONFIGURATION, input.diagramType);
        }

        // Official CAMEO API signal.
        if (input.officialDynamicType) {
            return semantic(DiagramRuleMatch.OFFICIAL_DYNAMIC_TYPE, DiagramRuleSource.CAMEO_API, input.diagramType);
        }

        if (config.isBuiltInName(input.diagramName)) {
            return semantic(DiagramRuleMatch.NAME, DiagramRuleSource.BUILT_IN, input.diagramName);
        }

        if (config.isUserName(input.diagramName)) {
            return semantic(DiagramRuleMatch.NAME, DiagramRuleSource.USER_CONFIGURATION, input.diagramName);
        }

        // Import-specific behavior, not an official CAMEO dynamic type.
        if (!input.layoutEnabled) {
            return semantic(DiagramRuleMatch.NONE, DiagramRuleSource.SYSTEM_POLICY, "LAYOUT_EXTRACTION_DISABLED");
        }

        if (!input.symbolic) {
            return semantic(DiagramRuleMatch.NON_SYMBOLIC, DiagramRuleSource.CAMEO_API, "NON_SYMBOLIC_DIAGRAM");
        }

        return decision(
                DiagramProcessingMode.FULL_LAYOUT,
                DiagramRuleMatch.NONE,
                DiagramRuleSource.CAMEO_API,
                "",
                "SYMBOLIC_DIAGRAM"
        );
    }

    private static DiagramProcessingDecision semantic(
            DiagramRuleMatch matchedBy,
            DiagramRuleSource ruleSource,
            String matchedRule
    ) {
        return decision(
                DiagramProcessingMode.SEMANTIC_ONLY,
                matchedBy,
                ruleSource,
                matchedRule,
                "SEMANTIC_ONLY_POLICY"
        );
    }

    /**
     * Replaces a null matchedRule with an empty string so every decision carries a non-null rule
     * text.
     */
    private static DiagramProcessingDecision decision(
            DiagramProcessingMode mode,
            DiagramRuleMatch matchedBy,
            DiagramRuleSource ruleSource,
            String matchedRule,
            String reason
    ) {
        return new DiagramProcessingDecision(
                mode,
                matchedBy,
                ruleSource,
                matchedRule == null ? "" : matchedRule,
                reason
        );
    }
}
