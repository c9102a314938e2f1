/*
 * Association kind chosen by AssociationSemantics from its ends' aggregations.
 */
package com.pellerel.cameo.v22.association;

public enum AssociationType {
	ASSOCIATION,
	AGGREGATION,
	COMPOSITION
}
