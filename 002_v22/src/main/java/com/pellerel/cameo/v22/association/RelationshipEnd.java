/*
 * Side of a relationship where the diamond sits, each constant paired with its text form for
 * serialization and parsing.
 */
package com.pellerel.cameo.v22.association;

public enum RelationshipEnd {
	NONE("None"),
	SOURCE("Source"),
	TARGET("Target"),
	UNKNOWN("Unknown");

	private final String serializedValue;

	private RelationshipEnd(String serializedValue) {
		this.serializedValue = serializedValue;
	}

	public String getSerializedValue() {
		return serializedValue;
	}

	/**
	 * Matching ignores case; null or unmatched text yields UNKNOWN rather than an exception.
	 */
	public static RelationshipEnd fromSerializedValue(String value) {
		for (RelationshipEnd end : values()) {
			if (end.serializedValue.equalsIgnoreCase(value)) {
				return end;
			}
		}
		return UNKNOWN;
	}
}
