/*
 * Tests the Create Logical Model command by building one artifact tree in model(), importing it
 * once before any test, and checking the host elements and diagrams it produced. The response of
 * that first import is turned into the static ids map, which translates each short srl id (such as
 * "car") into the host id. el() uses that map to look up the created element. model() takes a
 * UnaryOperator so the same tree can be built with the short ids or with the ids the host
 * returned. The re-import test uses the second form, which makes the second import address the
 * elements that already exist. All tests share the static harness and ids, and the re-import test
 * changes the shared project.
 */
package com.pellerel.cameo.v22.server;

import com.google.gson.Gson;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.Connector;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Deployment;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Node;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.CombinedFragment;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Extend;
import com.pellerel.cameo.v22.PluginHarness;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactType;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import static com.pellerel.cameo.v22.server.Srl.*;
import static org.junit.jupiter.api.Assertions.*;

/** Create Logical Model: use cases, an internal block diagram, a sequence diagram and elements known by their code imported; the model again under the ids the first import answered. */
class CreateLogicalModelCasesTest {
    /**
     * One harness for every test in the class: it is started in importOnce and closed in close.
     */
    static PluginHarness h;
    /**
     * Maps each short srl id used in model() to the host element id reported by the first import;
     * el() and the re-import test depend on it.
     */
    static Map<String, String> ids;

    @BeforeAll
    static void importOnce() throws Exception {
        h = PluginHarness.start("CreateLogicalModelCases.mdzip");
        // The identity function leaves every short id as it stands, so this first import creates
        // each element fresh; r[0] is the response text and r[1] the error text.
        String[] r = h.send(command("Create Logical Model", model(id -> id)));
        // An empty error text is the success condition; only then are the ids parsed out of the
        // response.
        assertEquals("", r[1]);
        ids = Srl.ids(r[0]);
    }

    @AfterAll
    static void close() throws Exception {
        h.close();
    }

    /** A car with an engine part, an engine block with a port, an internal block diagram of the car showing part and port,
     *  two use cases with a relation that names no RelationKind, an interaction whose diagram shows four messages in order
     *  and a combined fragment without operator, and a node, a deployment and a link typed by their code alone. */
    static Artifact model(UnaryOperator<String> id) {
        // The part "engine" is owned by the car and points through RepresentingTypeId at "eng",
        // which is defined by the separate engine block. The IBD references both the part and the
        // engine's port "shaft", so the port has to be drawn on the part.
        Artifact car = own(art(id.apply("car"), "SAS_LM_Block", "Car"),
                art(id.apply("engine"), "SAS_LM_Properties", "engine", "Property_Kind", "Part_Property", "RepresentingTypeId", id.apply("eng")),
                refs(art(id.apply("ibd"), "SAS_LM_Diagram", "Car IBD", "Type", "SysML Internal Block Diagram"), id.apply("engine"), id.apply("shaft")));
        Artifact engine = own(art(id.apply("eng"), "SAS_LM_Block", "Engine"), art(id.apply("shaft"), "SAS_LM_Port", "shaft"));
        // The root id "lm" is passed as a literal and not through id, so both imports name the
        // same root. The use case relation sets only a source (uc2) and a target (uc1) and gives
        // no kind.
        return own(art("lm", "SAS_LM_LogicalModel", "Again"), car, engine,
                art(id.apply("uc1"), "SAS_LM_Case", "Drive"), art(id.apply("uc2"), "SAS_LM_Case", "Park"),
                art(id.apply("ucr"), "SAS_LM_UCRelation", "", "{SourceId}", id.apply("uc2"), "{TargetId}", id.apply("uc1")), trip(id),
                coded(id.apply("node"), "Node", 16083), coded(id.apply("deploy"), "Deployment", 16087), coded(id.apply("link"), "Link", 16154));
    }

    /** An artifact whose type is known by its code only. */
    static Artifact coded(String id, String type, int jc) {
        // The type name is left null here because the next line replaces the whole type.
        Artifact a = art(id, null, type + " by code");
        // The type is built from JSON that carries only a name and a code. For example, "Node"
        // with 16083 gives {"name":"Node","jc":16083}, and that code is all the importer has to
        // pick the kind.
        a.setType(new Gson().fromJson("{\"name\":\"" + type + "\",\"jc\":" + jc + "}", ArtifactType.class));
        return a;
    }

    /**
     * This is the order in which the messages are owned and referenced;
     * sequenceMessagesAreDrawnInTheirOrder expects exactly this order on both diagrams.
     */
    static final List<String> MESSAGES = List.of("start", "go", "stop", "park");

    /** The interaction, with a UML and a SysML sequence diagram of its messages. */
    static Artifact trip(UnaryOperator<String> id) {
        // Both diagrams reference the two lifelines first; the loop below appends each message
        // reference after them.
        Artifact uml = refs(art(id.apply("sd"), "SAS_LM_Diagram", "Trip SD", "Type", "Sequence Diagram"), id.apply("driver"), id.apply("auto"));
        Artifact sysml = refs(art(id.apply("ssd"), "SAS_LM_Diagram", "Trip SysML SD", "Type", "SysML Sequence Diagram"), id.apply("driver"), id.apply("auto"));
        // The fragment gives only an Interaction_Kind of CombinedFragment and no operator.
        Artifact trip = own(art(id.apply("trip"), "SAS_LM_Sequence", "Trip"),
                art(id.apply("driver"), "SAS_LM_Lifeline", "driver"), art(id.apply("auto"), "SAS_LM_Lifeline", "auto"),
                art(id.apply("frag"), "SAS_LM_Sequence", "alt", "Interaction_Kind", "CombinedFragment"));
        for (String m : MESSAGES) {
            // Calling own on the existing trip adds one message per loop pass, each running from
            // driver to auto. The same id is then appended to both diagrams' references, which
            // keeps them in MESSAGES order.
            own(trip, art(id.apply(m), "SAS_LM_Message", m, "{SourceId}", id.apply("driver"), "{TargetId}", id.apply("auto")));
            refs(uml, id.apply(m));
            refs(sysml, id.apply(m));
        }
        // The two diagrams are added to the interaction after all its lifelines, fragment and
        // messages.
        return own(trip, uml, sysml);
    }

    /**
     * Two lookups chain here: the short srl id becomes the host id through ids, and the host id
     * selects the element from the project's element map.
     */
    static Element el(String srlId) {
        return ModelElementsHelper.getModelElements(h.project, true).get(ids.get(srlId));
    }

    /**
     * A relation with no kind is expected to become an Extend owned by uc2, the side given as
     * {SourceId}.
     */
    @Test
    void useCaseRelationWithoutKindIsAnExtendOwnedByItsSource() {
        assertTrue(el("ucr") instanceof Extend);
        assertSame(el("uc2"), el("ucr").getOwner());
    }

    /**
     * Node, Deployment and Link are given only by name and code, and "Link" is expected to map to
     * a Connector.
     */
    @Test
    void elementsKnownByTheirCodeOrWithoutOperatorGetTheirOwnKind() {
        assertTrue(el("node") instanceof Node);
        assertTrue(el("deploy") instanceof Deployment);
        assertTrue(el("link") instanceof Connector);
        assertTrue(el("frag") instanceof CombinedFragment);
    }

    @Test
    void sequenceMessagesAreDrawnInTheirOrder() {
        for (String diagram : List.of("sd", "ssd")) {
            // Every presentation element of the diagram is collected recursively, the lifelines
            // and other shapes are filtered out, and the messages are kept by name in drawing
            // order.
            List<String> drawn = h.project.getDiagram((Diagram) el(diagram)).collectPresentationElementsRecursively().stream()
                    .filter(pe -> pe.getElement() instanceof Message).map(pe -> ((Message) pe.getElement()).getName()).toList();
            // Passing the diagram key as the failure message shows whether "sd" or "ssd" broke.
            assertEquals(MESSAGES, drawn, diagram);
        }
    }

    /**
     * A second import of the same tree, under the ids returned by the first import, must leave
     * exactly one shape of the port, nested in the shape of the engine part.
     */
    @Test
    void importingAgainDrawsNoSecondShapeOfThePortOnThePart() throws Exception {
        // ids::get swaps each short id for the host id returned earlier, so this request names the
        // existing elements instead of new ones.
        String[] r = h.send(command("Create Logical Model", model(ids::get)));

        assertEquals("", r[1]);
        DiagramPresentationElement ibd = h.project.getDiagram((Diagram) el("ibd"));
        List<PresentationElement> ports = ibd.collectPresentationElementsRecursively().stream()
                .filter(pe -> pe.getElement() == el("shaft")).toList();
        assertEquals(1, ports.size());
        // The single port shape's parent shape must show the part property, not the engine block.
        assertSame(el("engine"), ports.get(0).getParent().getElement());
    }
}
