/*
 * Classifies an association from its ends and finds where its diamond belongs. parse() compacts
 * the input, picks the type by COMPOSITE over SHARED over NONE, picks the diamond end by smallest
 * end ID, matches ends to the original source and target by type ID, and gathers each anomaly into
 * one diagnostic string. The class has only static methods.
 */
package com.pellerel.cameo.v22.association;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AssociationSemantics {

	private AssociationSemantics() {
	}

	public static ParsedAssociation parse(List<AssociationEndData> input, String originalSourceId,
			String originalTargetId) {
		// Nulls and duplicate ends are dropped first, so every later count refers to distinct
		// ends.
		List<AssociationEndData> ends = compact(input);
		List<AssociationEndData> composites = withAggregation(ends, AssociationEndData.Aggregation.COMPOSITE);
		List<AssociationEndData> shared = withAggregation(ends, AssociationEndData.Aggregation.SHARED);
		// Any composite end makes it a COMPOSITION even when shared ends are also present.
		AssociationType type = composites.isEmpty() ? (shared.isEmpty() ? AssociationType.ASSOCIATION : AssociationType.AGGREGATION) : AssociationType.COMPOSITION;
		List<AssociationEndData> candidates = type == AssociationType.COMPOSITION ? composites
				: (type == AssociationType.AGGREGATION ? shared: Collections.<AssociationEndData>emptyList());
		AssociationEndData diamond = null;
		StringBuilder diagnostic = new StringBuilder();
		if (!candidates.isEmpty()) {
			diamond = findDiamondEnd(composites, shared);
			// Example: two SHARED ends with IDs "e2" and "e1" give AGGREGATION, the diamond is
			// "e1" and this note is recorded; one COMPOSITE plus one SHARED end also records it.
			if (candidates.size() > 1 || (!composites.isEmpty() && !shared.isEmpty())) {
				appendDiagnostic(diagnostic, "Anomalous aggregation ends; applied COMPOSITE > SHARED > NONE and stable end-ID tie-break");
			}
		}
		// Null when no end, or more than one end, has that type ID; a self-association whose ends
		// share one type gives null for both ends.
		AssociationEndData sourceEnd = uniqueEndForType(ends, originalSourceId);
		AssociationEndData targetEnd = uniqueEndForType(ends, originalTargetId);
		RelationshipEnd diamondPosition = resolveDiamondPosition(diamond, originalSourceId, originalTargetId);
		// Only exactly two distinct ends count as supported; the result is still built otherwise,
		// with a diagnostic.
		boolean supported = ends.size() == 2;
		if (!supported) {
			appendDiagnostic(diagnostic, "Expected 2 distinct non-null ends, found " + ends.size());
		}
		if (diamond != null && diamondPosition == RelationshipEnd.UNKNOWN) {
			appendDiagnostic(diagnostic, "Diamond end cannot be mapped unambiguously to original source or target");
		}
		return new ParsedAssociation(type, sourceEnd, targetEnd, diamond, diamondPosition, supported,
				diagnostic.toString());
	}

	/**
	 * A null input yields an empty list. Ends count as duplicates when they are the same object or
	 * share a non-null ID, so ends with null IDs are deduplicated only by identity.
	 */
	private static List<AssociationEndData> compact(List<AssociationEndData> input) {
		List<AssociationEndData> result = new ArrayList<>();
		if (input == null) {
			return result;
		}
		for (AssociationEndData candidate : input) {
			if (candidate != null && !containsEnd(result, candidate)) {
				result.add(candidate);
			}
		}
		return result;
	}

	private static boolean containsEnd(List<AssociationEndData> ends, AssociationEndData candidate) {
		for (AssociationEndData end : ends) {
			if (end == candidate || sameId(end.getId(), candidate.getId())) {
				return true;
			}
		}
		return false;
	}

	private static List<AssociationEndData> withAggregation(List<AssociationEndData> ends, AssociationEndData.Aggregation aggregation) {
		List<AssociationEndData> result = new ArrayList<>();
		for (AssociationEndData end : ends) {
			if (end.getAggregation() == aggregation) {
				result.add(end);
			}
		}
		return result;
	}

	/**
	 * Null IDs compare as empty strings, so they sort before any non-empty ID.
	 */
	private static int compareStable(AssociationEndData left, AssociationEndData right) {
		String leftId = left.getId() == null ? "" : left.getId();
		String rightId = right.getId() == null ? "" : right.getId();
		return leftId.compareTo(rightId);
	}

	/**
	 * Uses composite ends when there are any, otherwise shared ends, and keeps the first end with
	 * the smallest ID, so ties keep the earlier end; returns null if both lists are empty.
	 */
	static AssociationEndData findDiamondEnd(List<AssociationEndData> composites, List<AssociationEndData> shared) {
		List<AssociationEndData> candidates = !composites.isEmpty() ? composites : shared;
		AssociationEndData diamond = candidates.isEmpty() ? null : candidates.get(0);
		for (int index = 1; index < candidates.size(); index++) {
			if (compareStable(candidates.get(index), diamond) < 0) {
				diamond = candidates.get(index);
			}
		}
		return diamond;
	}

	private static boolean sameId(String left, String right) {
		return left != null && right != null && left.equals(right);
	}

	/**
	 * Returns the single end with this type ID, or null for no match or more than one; a null
	 * typeId never matches.
	 */
	private static AssociationEndData uniqueEndForType(List<AssociationEndData> ends, String typeId) {
		AssociationEndData match = null;
		for (AssociationEndData end : ends) {
			if (sameId(end.getTypeId(), typeId)) {
				if (match != null) {
					return null;
				}
				match = end;
			}
		}
		return match;
	}

	/**
	 * NONE without a diamond; UNKNOWN when the diamond's location type ID equals both originals
	 * (same source and target) or neither; otherwise SOURCE or TARGET.
	 */
	static RelationshipEnd resolveDiamondPosition(AssociationEndData diamond, String originalSourceId,
			String originalTargetId) {
		if (diamond == null) {
			return RelationshipEnd.NONE;
		}
		boolean source = sameId(diamond.getDiamondLocationTypeId(), originalSourceId);
		boolean target = sameId(diamond.getDiamondLocationTypeId(), originalTargetId);
		if (source == target) {
			return RelationshipEnd.UNKNOWN;
		}
		return source ? RelationshipEnd.SOURCE : RelationshipEnd.TARGET;
	}

	/**
	 * Joins messages with "; " and adds no separator before the first one.
	 */
	private static void appendDiagnostic(StringBuilder diagnostic, String value) {
		if (diagnostic.length() > 0) {
			diagnostic.append("; ");
		}
		diagnostic.append(value);
	}
}
