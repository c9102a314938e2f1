/*
 * Tests how DiagramProcessingConfig parses its two semicolon-separated lists, and the ordered
 * rules by which DiagramProcessingPolicy picks a processing mode. For each decision it checks the
 * mode, the kind of rule that matched and where that rule came from.
 */
package com.pellerel.cameo.v22.diagram;

import static com.pellerel.cameo.v22.diagram.DiagramProcessingMode.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DiagramProcessingPolicyTest {
    private static final String BUILT_IN = "Lr Programme Portfolio Relationships";
    /**
     * The first argument is the type list and the second the name list. Blanks, empty entries and
     * a second spelling of custom type are mixed in on purpose.
     */
    private final DiagramProcessingConfig config =
            DiagramProcessingConfig.create(" Custom Type ;;custom type; " + BUILT_IN, "My Diagram");

    private DiagramProcessingDecision decide(boolean layout, boolean symbolic, boolean dynamic, String type, String name) {
        // The first two flags and the last value are fixed, so each case varies only the layout,
        // symbolic and dynamic flags, the type and the name.
        return new DiagramProcessingPolicy().determineMode(
                new DiagramProcessingInput(true, true, layout, symbolic, dynamic, type, name, "DPE"), config);
    }

    private static void assertDecision(DiagramProcessingMode mode, DiagramRuleMatch match, DiagramRuleSource source,
            DiagramProcessingDecision d) {
        assertEquals(mode, d.mode);
        assertEquals(match, d.matchedBy);
        assertEquals(source, d.ruleSource);
    }

    @Test
    void configParsesSemicolonSeparatedListsIgnoringCaseBlanksAndRepeats() {
        // The empty entry between the two semicolons is dropped, and the two spellings of custom
        // type merge. That leaves Custom Type and BUILT_IN as the two user type rules.
        assertEquals(2, config.getUserTypeRuleCount());
        assertEquals(3, config.getEffectiveTypeRuleCount());
        assertTrue(config.isUserType("CUSTOM TYPE"));
        // Name lookup also trims and ignores case, so " my diagram " matches My Diagram.
        assertTrue(config.isUserName(" my diagram "));
        // A null type list and a name list of only blanks and separators both give zero rules.
        assertEquals(0, DiagramProcessingConfig.create(null, " ; ").getUserNameRuleCount());
    }

    @Test
    void rulesApplyInOrder() {
        assertDecision(SEMANTIC_ONLY, DiagramRuleMatch.TYPE, DiagramRuleSource.BUILT_IN,
                decide(true, true, true, BUILT_IN, "My Diagram"));
        assertDecision(SEMANTIC_ONLY, DiagramRuleMatch.TYPE, DiagramRuleSource.USER_CONFIGURATION,
                decide(true, true, true, "custom TYPE", "My Diagram"));
        assertDecision(SEMANTIC_ONLY, DiagramRuleMatch.OFFICIAL_DYNAMIC_TYPE, DiagramRuleSource.CAMEO_API,
                decide(true, true, true, "Table", "My Diagram"));
        assertDecision(SEMANTIC_ONLY, DiagramRuleMatch.NAME, DiagramRuleSource.USER_CONFIGURATION,
                decide(false, false, false, "Class Diagram", "my diagram"));
        // With every flag false and no rule matching, the system policy still gives semantic-only.
        assertDecision(SEMANTIC_ONLY, DiagramRuleMatch.NONE, DiagramRuleSource.SYSTEM_POLICY,
                decide(false, false, false, "Class Diagram", "Other"));
        // Layout true but symbolic false is caught by the non-symbolic check before any default
        // applies.
        assertDecision(SEMANTIC_ONLY, DiagramRuleMatch.NON_SYMBOLIC, DiagramRuleSource.CAMEO_API,
                decide(true, false, false, "Class Diagram", "Other"));
        // Full layout results only when layout and symbolic are true, dynamic is false and no type
        // or name rule matches.
        assertDecision(FULL_LAYOUT, DiagramRuleMatch.NONE, DiagramRuleSource.CAMEO_API,
                decide(true, true, false, "Class Diagram", "Other"));
    }

    @Test
    void invalidOrMissingDiagramIsSkipped() {
        DiagramProcessingPolicy policy = new DiagramProcessingPolicy();
        // A null input is skipped as unsupported rather than throwing.
        assertEquals(SKIP_UNSUPPORTED, policy.determineMode(null, config).mode);
        // An input whose second flag is false and whose last value is null is also skipped.
        assertEquals(SKIP_UNSUPPORTED, policy.determineMode(
                new DiagramProcessingInput(true, false, true, true, false, "T", "N", null), config).mode);
    }
}
