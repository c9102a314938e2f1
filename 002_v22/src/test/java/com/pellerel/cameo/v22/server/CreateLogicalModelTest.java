/*
 * Imports Srl.sampleModel once through the Create Logical Model command and checks the model built
 * from it. The checks cover the reply's id map, owners, stereotypes and tag values, association
 * ends, and the shapes and paths on three diagrams. The before-all step fills the shared state:
 * the harness, the id map and a snapshot of all project elements. Every test reads that state
 * through el and only reads it, so the order of the tests does not matter.
 */
package com.pellerel.cameo.v22.server;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.uml.DiagramType;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.paths.PathElement;
import com.nomagic.magicdraw.uml.symbols.shapes.ShapeElement;
import com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneView;
import com.nomagic.uml2.ext.jmi.helpers.CoreHelper;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.*;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Region;
import com.pellerel.cameo.v22.PluginHarness;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.*;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** `Create Logical Model` of {@link Srl#sampleModel()}, one import. */
class CreateLogicalModelTest {
    static PluginHarness h;
    static Map<String, String> ids;
    /**
     * A snapshot taken right after the import, keyed by element id.
     */
    static Map<String, Element> all;

    @BeforeAll
    static void importSample() throws Exception {
        h = PluginHarness.start("CreateLogicalModel.mdzip");
        String[] r = h.send(Srl.command("Create Logical Model", Srl.sampleModel()));
        // r[1] is the error text, asserted empty before the reply in r[0] is read.
        assertEquals("", r[1]);
        ids = Srl.ids(r[0]);
        all = ModelElementsHelper.getModelElements(h.project, true);
    }

    @AfterAll
    static void close() throws Exception {
        h.close();
    }

    static Element el(String srlId) {
        // A two-step lookup: test id to element id through the reply, then element id to element.
        // It gives null when either step finds nothing.
        return all.get(ids.get(srlId));
    }

    static String names(Collection<? extends Element> elements) {
        // Sorted and joined with commas, so collections compare as a single string regardless of
        // order. Every element must be a NamedElement, or the cast fails.
        return elements.stream().map(e -> ((NamedElement) e).getName()).sorted().collect(Collectors.joining(","));
    }

    @Test
    void replyMapsEachSrlIdToNewElementAndProjectIsSaved() {
        // all but the logical model (it renames the primary model); the container swimlane maps to its view
        Set<String> expected = new HashSet<>(List.of("pr1", "st1", "st1l", "pk1", "pk2", "b1", "p1", "port1", "b2", "r1",
                "as1", "as2", "dp1", "ab1", "d1", "acv", "ac1", "ac2", "cf1", "pt1", "pt2", "sw1", "d2", "sm1", "s1", "s2", "t1", "d3"));
        assertEquals(expected, ids.keySet());
        // sw1 maps to a swimlane view, not a model element, so it cannot be found in the element
        // snapshot.
        expected.remove("sw1");
        for (String id : expected)
            assertNotNull(el(id), id);
        // The logical model's name replaces the primary model's name instead of creating a new
        // package.
        assertEquals("Imported", h.project.getPrimaryModel().getName());
        // The whole import produces a single save.
        assertEquals(1, Application.getInstance().getProjectsManager().getSaveCount(h.project));
    }

    @Test
    void elementsGetOwnersStereotypesAndTags() {
        Element vehicle = el("b1");
        assertSame(el("pk2"), vehicle.getOwner());
        // pk1 sits directly under the primary model, while the block b1 sits in pk2.
        assertSame(h.project.getPrimaryModel(), el("pk1").getOwner());
        assertSame(vehicle, el("p1").getOwner());
        assertSame(vehicle, el("port1").getOwner());
        assertTrue(StereotypesHelper.hasStereotype(el("p1"), "ValueProperty"));
        assertTrue(StereotypesHelper.hasStereotype(el("port1"), "ProxyPort"));
        // The sorted names show that both Block and the model's own stereotype Safety (st1) are
        // applied to b1.
        assertEquals("Block,Safety", names(StereotypesHelper.getStereotypes(vehicle)));
        Stereotype safety = (Stereotype) el("st1");
        // Tag values are lists. Level of Safety on b1 holds the single value High.
        assertEquals(List.of("High"), StereotypesHelper.getStereotypePropertyValue(vehicle, safety, "Level"));
        Stereotype requirement = StereotypesHelper.getAppliedStereotypeByString(el("r1"), "Requirement");
        assertEquals("REQ-1", StereotypesHelper.getStereotypePropertyFirst(el("r1"), requirement, "Id"));
        assertEquals("The vehicle shall move", StereotypesHelper.getStereotypePropertyFirst(el("r1"), requirement, "Text"));
        Element satisfy = el("ab1");
        assertTrue(StereotypesHelper.hasStereotype(satisfy, "Satisfy"));
        // Satisfy runs from the block as client to the requirement as supplier.
        assertSame(vehicle, CoreHelper.getClientElement(satisfy));
        assertSame(el("r1"), CoreHelper.getSupplierElement(satisfy));
        // The states and the transition are placed in a region owned by the state machine, not in
        // the state machine itself.
        Element region = el("s1").getOwner();
        assertTrue(region instanceof Region);
        assertSame(el("sm1"), region.getOwner());
        assertSame(region, el("s2").getOwner());
        assertSame(region, el("t1").getOwner());
    }

    /** The aggregation goes on the end typed by the part (opposite the diamond) and that end moves to the whole. */
    @Test
    void aggregationByDiamondSide() {
        // as1: the end typed by b2 carries COMPOSITE and the PartProperty stereotype and is owned
        // by b1, while the end typed by b1 stays NONE.
        Property composite = endTypedBy((Association) el("as1"), el("b2"));
        assertEquals(AggregationKindEnum.COMPOSITE, composite.getAggregation());
        assertTrue(StereotypesHelper.hasStereotype(composite, "PartProperty"));
        assertSame(el("b1"), composite.getOwner());
        assertEquals(AggregationKindEnum.NONE, endTypedBy((Association) el("as1"), el("b1")).getAggregation());
        // as2 follows the same pattern with SHARED.
        Property shared = endTypedBy((Association) el("as2"), el("b2"));
        assertEquals(AggregationKindEnum.SHARED, shared.getAggregation());
        assertSame(el("b1"), shared.getOwner());
        assertEquals(AggregationKindEnum.NONE, endTypedBy((Association) el("as2"), el("b1")).getAggregation());
    }

    static Property endTypedBy(Association association, Element type) {
        // Takes the first member end typed by the given element and throws when there is none.
        return association.getMemberEnd().stream().filter(p -> p.getType() == type).findFirst().orElseThrow();
    }

    @Test
    void diagramsAreCreatedUnderTheirOwnersWithElementsPlaced() {
        DiagramPresentationElement bdd = h.project.getDiagram((Diagram) el("d1"));
        assertSame(el("pk1"), el("d1").getOwner());
        assertEquals("SysML Block Definition Diagram", DiagramType.getDiagramType((Diagram) el("d1")).getType());
        // The shapes on the block definition diagram show exactly the two blocks and the
        // requirement, in sorted name order.
        assertEquals("Engine,R1,Vehicle", names(placed(bdd, ShapeElement.class)));
        // Compared as sets, so the order of the paths does not matter.
        assertEquals(Set.of(el("as1"), el("dp1"), el("ab1")), new HashSet<>(placed(bdd, PathElement.class)));
        DiagramPresentationElement states = h.project.getDiagram((Diagram) el("d3"));
        assertSame(el("sm1"), el("d3").getOwner());
        // A substring check on the sorted names: Idle and Moving must be adjacent in sort order,
        // and other shapes may come before or after them.
        assertTrue(names(placed(states, ShapeElement.class)).contains("Idle,Moving"));
        // The only path on the state diagram is the transition t1.
        assertEquals(List.of(el("t1")), placed(states, PathElement.class));
    }

    @Test
    void swimlaneViewOfPartitionsIsCreatedOnActivityDiagram() {
        DiagramPresentationElement ad = h.project.getDiagram((Diagram) el("d2"));
        assertSame(el("acv"), el("d2").getOwner());
        SwimlaneView view = (SwimlaneView) ad.collectPresentationElementsRecursively().stream()
                .filter(pe -> pe.getID().equals(ids.get("sw1"))).findFirst().orElseThrow();
        assertEquals("Car,Driver", names(view.getVerticalSwimlanes().stream().map(PresentationElement::getElement).toList()));
        // The partitions are laid out as vertical lanes only.
        assertTrue(view.getHorizontalSwimlanes().isEmpty());
        ActivityPartition driver = (ActivityPartition) el("pt1");
        assertSame(el("acv"), driver.getOwner());
        // The partition pt1 holds exactly one node, the action ac1.
        assertEquals(List.of(el("ac1")), new ArrayList<>(driver.getNode()));
        assertTrue(names(placed(ad, ShapeElement.class)).contains("Run,Start"));
        // The control flow cf1 is the only path on the activity diagram.
        assertEquals(List.of(el("cf1")), placed(ad, PathElement.class));
    }

    /** Model elements shown by presentation elements of that kind (swimlane parts excluded). */
    static List<Element> placed(DiagramPresentationElement d, java.lang.Class<?> kind) {
        // Skips presentations with no element and those showing an ActivityPartition, so lanes are
        // not counted as shapes. The result keeps the recursive collection order, which the list
        // assertions rely on.
        return d.collectPresentationElementsRecursively().stream()
                .filter(pe -> kind.isInstance(pe) && pe.getElement() != null && !(pe.getElement() instanceof ActivityPartition))
                .map(PresentationElement::getElement).collect(Collectors.toList());
    }
}
