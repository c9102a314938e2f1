/*
 * Holds the diagram-type and diagram-name rules that select semantic-only processing, combining a
 * fixed built-in list with rules parsed from semicolon-separated user settings. Every rule and
 * every lookup value passes through normalize, so matching ignores surrounding whitespace and
 * letter case. create parses both settings. The constructor keeps the user sets and also builds
 * merged effective sets, which are used only for counting.
 */
package com.pellerel.cameo.v22.diagram;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class DiagramProcessingConfig {
    // Built-in rules are immutable and stored in normalized form
    private static final Set<String> BUILT_IN_TYPES = immutableNormalized(Arrays.asList(
            "Lr Programme Portfolio Relationships", "D2 Deployed Resources"
    ));

    private static final Set<String> BUILT_IN_NAMES = Collections.emptySet();

    private final Set<String> userTypeRules;
    private final Set<String> userNameRules;
    private final Set<String> effectiveTypeRules;
    private final Set<String> effectiveNameRules;

    /**
     * Effective sets are merged copies, so a user rule equal to a built-in one is counted once
     * there: user types "D2 Deployed Resources;X" give 2 user, 2 built-in and 3 effective type
     * rules.
     */
    private DiagramProcessingConfig(Set<String> userTypes, Set<String> userNames) {
        this.userTypeRules = Collections.unmodifiableSet(userTypes);
        this.userNameRules = Collections.unmodifiableSet(userNames);
        this.effectiveTypeRules = merge(BUILT_IN_TYPES, userTypes);
        this.effectiveNameRules = merge(BUILT_IN_NAMES, userNames);
    }

    public static DiagramProcessingConfig create(String configuredTypes, String configuredNames) {
        return new DiagramProcessingConfig(parse(configuredTypes), parse(configuredNames));
    }

    /**
     * Null becomes an empty string, which no stored rule equals, so lookups with a null value
     * return false.
     */
    public static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Splits on semicolons, drops empty tokens and keeps first-seen order; for example " Foo ;
     * foo;;Bar" yields {foo, bar}, since duplicates collapse after normalizing.
     */
    private static Set<String> parse(String value) {
        Set<String> result = new LinkedHashSet<>();

        if (value == null) {
            return result;
        }

        for (String token : value.split(";")) {
            String normalized = normalize(token);

            if (!normalized.isEmpty()) {
                result.add(normalized);
            }
        }

        return result;
    }

    private static Set<String> immutableNormalized(Iterable<String> values) {
        Set<String> result = new LinkedHashSet<>();

        for (String value : values) {
            result.add(normalize(value));
        }

        return Collections.unmodifiableSet(result);
    }

    private static Set<String> merge(Set<String> first, Set<String> second) {
        Set<String> result = new LinkedHashSet<>(first);
        result.addAll(second);
        return Collections.unmodifiableSet(result);
    }

    /**
     * Lookup methods normalize their argument the same way as the stored rules, so " D2 DEPLOYED
     * RESOURCES " matches the built-in entry.
     */
    public boolean isBuiltInType(String value) {
        return BUILT_IN_TYPES.contains(normalize(value));
    }

    public boolean isUserType(String value) {
        return userTypeRules.contains(normalize(value));
    }

    public boolean isBuiltInName(String value) {
        return BUILT_IN_NAMES.contains(normalize(value));
    }

    public boolean isUserName(String value) {
        return userNameRules.contains(normalize(value));
    }

    public int getBuiltInTypeRuleCount() { return BUILT_IN_TYPES.size(); }
    public int getBuiltInNameRuleCount() { return BUILT_IN_NAMES.size(); }
    public int getUserTypeRuleCount() { return userTypeRules.size(); }
    public int getUserNameRuleCount() { return userNameRules.size(); }
    public int getEffectiveTypeRuleCount() { return effectiveTypeRules.size(); }
    public int getEffectiveNameRuleCount() { return effectiveNameRules.size(); }
}
