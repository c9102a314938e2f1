/*
 * Immutable description of one association end: its ID, name, the ID and name of its type, the
 * type ID where its diamond is drawn, and its aggregation kind. AssociationSemantics reads these
 * ends to classify the association and place the diamond.
 */
package com.pellerel.cameo.v22.association;

public final class AssociationEndData {

	public enum Aggregation {
		NONE,
		SHARED,
		COMPOSITE
	}

	private final String id;
	private final String name;
	private final String typeId;
	private final String typeName;
	private final String diamondLocationTypeId;
	private final Aggregation aggregation;

	/**
	 * The diamond location defaults to the end's own type ID.
	 */
	public AssociationEndData(String id, String name, String typeId, String typeName, Aggregation aggregation) {
		this(id, name, typeId, typeName, typeId, aggregation);
	}

	public AssociationEndData(String id, String name, String typeId, String typeName, String diamondLocationTypeId,
			Aggregation aggregation) {
		this.id = id;
		this.name = name;
		this.typeId = typeId;
		this.typeName = typeName;
		this.diamondLocationTypeId = diamondLocationTypeId;
		// A null aggregation is stored as NONE, so getAggregation() never returns null.
		this.aggregation = aggregation == null ? Aggregation.NONE : aggregation;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getDiamondLocationTypeId() {
		return diamondLocationTypeId;
	}

	public Aggregation getAggregation() {
		return aggregation;
	}
}
