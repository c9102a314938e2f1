/*
 * Immutable result of AssociationSemantics.parse: the association type, the ends matched to the
 * original source and target (each may be null), the diamond end and its position, whether exactly
 * two ends were found, and a diagnostic string that is empty when nothing unusual was seen.
 */
package com.pellerel.cameo.v22.association;

public final class ParsedAssociation {

	private final AssociationType type;
	private final AssociationEndData sourceEnd;
	private final AssociationEndData targetEnd;
	private final AssociationEndData diamondEnd;
	private final RelationshipEnd diamondPosition;
	private final boolean supported;
	private final String diagnostic;

	/**
	 * Package-private, so instances are built only within this package, as
	 * AssociationSemantics.parse does.
	 */
	ParsedAssociation(AssociationType type, AssociationEndData sourceEnd, AssociationEndData targetEnd,
			AssociationEndData diamondEnd, RelationshipEnd diamondPosition, boolean supported, String diagnostic) {
		this.type = type;
		this.sourceEnd = sourceEnd;
		this.targetEnd = targetEnd;
		this.diamondEnd = diamondEnd;
		this.diamondPosition = diamondPosition;
		this.supported = supported;
		this.diagnostic = diagnostic;
	}

	public AssociationType getType() {
		return type;
	}

	public AssociationEndData getSourceEnd() {
		return sourceEnd;
	}

	public AssociationEndData getTargetEnd() {
		return targetEnd;
	}

	public AssociationEndData getDiamondEnd() {
		return diamondEnd;
	}

	public RelationshipEnd getDiamondPosition() {
		return diamondPosition;
	}

	public boolean isSupported() {
		return supported;
	}

	public String getDiagnostic() {
		return diagnostic;
	}
}
