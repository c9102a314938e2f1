/*
 * Tests how AssociationSemantics.parse classifies an association from its ends' aggregation kinds
 * and the given source and target type ids. It covers which kind results, which end holds the
 * diamond, how the ends map to source and target, and which inputs are rejected as unsupported.
 */
package com.pellerel.cameo.v22.association;

import static com.pellerel.cameo.v22.association.AssociationEndData.Aggregation.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class AssociationSemanticsTest {
    /**
     * The end's name and type name are derived from the ids, so only the id, type id and
     * aggregation vary between cases.
     */
    private static AssociationEndData end(String id, String typeId, AssociationEndData.Aggregation aggregation) {
        return new AssociationEndData(id, "n" + id, typeId, "T" + typeId, aggregation);
    }

    @Test
    void aggregationKindAndDiamond() {
        // With shared and composite ends together, composition wins, the composite end holds the
        // diamond, and a diagnostic reports the conflict.
        ParsedAssociation both = AssociationSemantics.parse(List.of(end("e1", "S", SHARED), end("e2", "T", COMPOSITE)), "S", "T");
        assertEquals(AssociationType.COMPOSITION, both.getType());
        assertEquals("e2", both.getDiamondEnd().getId());
        assertFalse(both.getDiagnostic().isEmpty());

        ParsedAssociation shared = AssociationSemantics.parse(List.of(end("e1", "S", SHARED), end("e2", "T", NONE)), "S", "T");
        assertEquals(AssociationType.AGGREGATION, shared.getType());
        // The shared end is typed by the source id S, so the diamond sits at SOURCE.
        assertEquals(RelationshipEnd.SOURCE, shared.getDiamondPosition());
        assertEquals("e1", shared.getSourceEnd().getId());
        assertEquals("e2", shared.getTargetEnd().getId());

        // A null aggregation counts like NONE: a plain, supported association with no diamond.
        ParsedAssociation plain = AssociationSemantics.parse(List.of(end("e1", "S", NONE), end("e2", "T", null)), "S", "T");
        assertEquals(AssociationType.ASSOCIATION, plain.getType());
        assertEquals(RelationshipEnd.NONE, plain.getDiamondPosition());
        assertTrue(plain.isSupported());
    }

    @Test
    void diamondOnSameTypeAtBothEndsIsUnknown() {
        // With both ends typed S, source and target cannot be told apart, so the diamond position
        // is UNKNOWN and no source end is assigned.
        ParsedAssociation self = AssociationSemantics.parse(List.of(end("e1", "S", COMPOSITE), end("e2", "S", NONE)), "S", "S");
        assertEquals(RelationshipEnd.UNKNOWN, self.getDiamondPosition());
        assertNull(self.getSourceEnd());
    }

    @Test
    void fewerThanTwoDistinctEndsAreNotSupported() {
        assertFalse(AssociationSemantics.parse(null, "S", "T").isSupported());
        assertFalse(AssociationSemantics.parse(List.of(end("e1", "S", NONE)), "S", "T").isSupported());
        AssociationEndData e = end("e1", "S", NONE);
        // Two ends with the same id e1 count as one, so this is unsupported, like a single end or
        // a null list.
        assertFalse(AssociationSemantics.parse(List.of(e, end("e1", "T", NONE)), "S", "T").isSupported());
    }
}
