/*
 * Runs the LogicalModel export through the running plug-in on one harness, with the ExportModel
 * built once, and varies only the request properties between tests. Everything written to
 * System.out is also copied into guiLog so console summaries can be checked. logAfter sends the
 * request, stores the parsed root artifact in the static last, and returns only the text appended
 * to the log file during that call. find, value, names, layout and withLayout then read that tree.
 * Tests share the project and last, and the customization test adds a profile and two classes to
 * the shared project.
 */
package com.pellerel.cameo.v22.server;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Profile;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.impl.ElementsFactory;
import com.pellerel.cameo.v22.PluginHarness;
import com.pellerel.cameo.v22.helpers.PluginLogger;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactOccurrence;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** LogicalModel export of a small SysML model through the running plug-in. */
class LogicalModelExportTest {
    static PluginHarness h;
    static ExportModel m;
    /**
     * Collects every byte printed to System.out since it was last reset.
     */
    static final ByteArrayOutputStream guiLog = new ByteArrayOutputStream();

    @BeforeAll
    static void start() throws Exception {
        PrintStream out = System.out;
        // System.out is replaced by a stream that writes each byte both to the previous stream and
        // to guiLog, with autoflush on.
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) { out.write(b); guiLog.write(b); }
        }, true));
        h = PluginHarness.start("LogicalModelExport.mdzip");
        // The model is built in the project that is current after the harness has started.
        m = new ExportModel(Application.getInstance().getProject());
    }

    @AfterAll
    static void stop() throws Exception {
        h.close();
    }

    @Test
    void exportsElementsDiagramsAndLayoutAsSrl() throws Exception {
        // guiLog is reset just before the request, so the console check sees only this export.
        // Layout is on, auxiliary resources are off and verbose detail is on.
        String log = logAfter(() -> guiLog.reset(), "ExtractDiagramLayout", "true", "ProcessAuxiliaryResources", "false", "IsVerboseModeEnabled", "true");
        Artifact root = last;
        assertEquals("Model Result", root.getType().getName());
        assertEquals("LogicalModelExport", root.getName());
        // With ProcessAuxiliaryResources false, profile artifacts such as SysML must not appear
        // anywhere in the tree.
        assertNull(find(root, "SysML"));
        assertNull(find(root, "UML Standard Profile"));
        // The car is found by id and not by name, because a partition is also named "Car".
        assertEquals("Block", value(find(root, m.car.getID()), "Stereotype"));
        assertEquals("Value Type", find(root, "Speed").getType().getName());
        Artifact part = find(root, "engine");
        assertEquals("Part Property", part.getType().getName());
        assertEquals(m.engine.getID(), value(part, "RepresentingType"));
        assertEquals(m.assoc.getID(), value(part, "PropertyAssociationId"));
        assertEquals("Reference Property", find(root, "owner").getType().getName());
        assertEquals("Value Property", find(root, "topSpeed").getType().getName());
        assertEquals("200", value(find(root, m.carSpeed.getID()), "Value"));
        Artifact req = find(root, "Max speed");
        assertEquals("R-1", value(req, "Requirement Id"));
        assertEquals("The car shall reach 200 km/h.", req.getDescription());
        // The composite association must carry its diamond at the Source end, and the shared one
        // at the Target end.
        assertAssociation(find(root, m.assoc.getID()), "Composition", "Source");
        assertAssociation(find(root, m.shared.getID()), "Aggregation", "Target");
        Artifact satisfy = find(root, m.satisfy.getID());
        assertEquals("Satisfy", value(satisfy, "Stereotype"));
        assertEquals(m.req.getID(), value(satisfy, "{TargetId}"));
        assertEquals(m.run.getID(), value(find(root, "fuel"), "{TargetId}"));
        assertEquals(m.vehicle.getID(), value(find(root, "start()"), "{TargetId}"));
        assertEquals(m.start.getID(), value(find(root, "Driver"), "PartitionsNodesId"));

        Artifact bdd = find(root, "Structure");
        assertEquals("SysML Block Definition Diagram", value(bdd, "Type"));
        // Diagram references come in this order: the three shapes, then the two paths.
        assertEquals(List.of("Car", "Engine", "Max speed", "Association", "Satisfy"), names(bdd.GetAllArtifactsAsReferences()));
        Map<String, String> layout = layout(bdd.GetArtifactAsReferenceByArtifactId(m.car.getID()));
        Rectangle b = m.carShape.getBounds();
        // The exported layout values are strings, so the host's bounds are turned into text before
        // they are compared, together with the elementId.
        assertEquals(List.of("" + b.x, "" + b.y, "" + b.width, "" + b.height, m.car.getID()),
                List.of(layout.get("x"), layout.get("y"), layout.get("width"), layout.get("height"), layout.get("elementId")));
        // A path reference gets its layout marked with boundsSource "bounds".
        assertEquals("bounds", layout(bdd.GetArtifactAsReferenceByArtifactId(m.assoc.getID())).get("boundsSource"));
        // the message is referenced once, and that reference has the layout
        ArrayList<ArtifactOccurrence> seq = find(root, m.seqD.getID()).GetAllArtifactsAsReferences();
        assertEquals(List.of("start()", "driver", "car"), names(seq));
        assertNotNull(layout(seq.get(0)).get("x"));
        Artifact swimlane = find(root, "Swimlane 1");
        assertEquals("Swimlane", swimlane.getType().getName());
        // The partition ids are joined with the "($trc$)" separator in lane order, lane1 first.
        assertEquals(m.lane1.getID() + "($trc$)" + m.lane2.getID(), value(swimlane, "PartitionsInSwimline"));
        // The activity diagram's first reference must be the generated swimlane.
        assertEquals("Swimlane 1", find(root, "Drive flow").GetAllArtifactsAsReferences().get(0).getParticipant().getName());

        // Verbose detail lines go to the log file, while the summary lines checked next go to the
        // console.
        assertTrue(log.contains("[ParserDetail]") && log.contains("Processing Requirement"), "verbose detail lines reach the log file");
        String gui = guiLog.toString(StandardCharsets.UTF_8);
        assertTrue(gui.contains("[DiagramExportSummary]") && gui.contains("[SlowestDiagrams]") && gui.contains("[LoggingSummary]"), gui);
    }

    @Test
    void defaultsKeepAuxiliaryResourcesAndLeaveOutLayoutAndDetail() throws Exception {
        // Only verbose mode is set, so the other keys keep their defaults: auxiliary resources are
        // kept and no layout is exported.
        String log = logAfter(() -> { }, "IsVerboseModeEnabled", "false");
        assertNotNull(find(last, "SysML"));
        assertNotNull(find(last, "UML Standard Profile"));
        // An empty list means that no diagram anywhere in the tree has a reference carrying
        // diagram information.
        assertEquals(List.of(), withLayout(last));
        assertFalse(log.contains("[ParserDetail]"));
        // The trailing space after the diagram name stops a longer name starting with "Structure"
        // from matching.
        assertTrue(line(log, "[DiagramSemanticOnly]", "name=Diagram Structure ", "matchedRule=LAYOUT_EXTRACTION_DISABLED"), log);
    }

    @Test
    void semanticOnlyTypesAndNamesLeaveThoseDiagramsWithoutLayout() throws Exception {
        // The type list is split on ";" and matched ignoring case and surrounding spaces, so "
        // sysml activity DIAGRAM " matches "SysML Activity Diagram". "Other" matches nothing, and
        // the name "structure" matches "Structure".
        String log = logAfter(() -> { }, "OpenDiagramInLoad", "true", "SemanticOnlyDiagramTypes", " sysml activity DIAGRAM ;Other",
                "SemanticOnlyDiagramNames", "structure");
        assertEquals(List.of("Sequence Diagram"), withLayout(last));
        assertTrue(line(log, "[DiagramSemanticOnly]", "name=Diagram Drive flow ", "matchedBy=TYPE"), log);
        assertTrue(line(log, "[DiagramSemanticOnly]", "name=Diagram Structure ", "matchedBy=NAME"), log);
        // A semantic-only diagram still lists its element references, here the partitions, actions
        // and flow, but no swimlane.
        assertEquals(List.of("Driver", "Car", "Start engine", "Run", "fuel"), names(find(last, "Drive flow").GetAllArtifactsAsReferences()));
    }

    /** Each element with a customized stereotype gets the customization's attributes, and the profile keeps them. */
    @Test
    void customizationAttributesReachEveryElementOfTheStereotypeAndStayInTheProfile() throws Exception {
        // A profile "Tracking" with a stereotype for Class is customized by a class that holds one
        // attribute, humanType; two classes in the model then apply the stereotype.
        ElementsFactory f = h.project.getElementsFactory();
        Profile profile = f.createProfileInstance();
        profile.setName("Tracking");
        profile.setOwner(h.project.getPrimaryModel());
        Stereotype tracked = f.createStereotypeInstance();
        tracked.setName("Tracked");
        tracked.setOwner(profile);
        StereotypesHelper.setBaseClassesByName(tracked, List.of("Class"));
        Class customization = f.createClassInstance();
        customization.setOwner(profile);
        StereotypesHelper.addStereotypeByString(customization, "Customization");
        StereotypesHelper.setStereotypePropertyValue(customization,
                StereotypesHelper.getAppliedStereotypeByString(customization, "Customization"), "customizationTarget", tracked);
        var attribute = f.createPropertyInstance();
        attribute.setName("humanType");
        attribute.setOwner(customization);
        for (String name : List.of("Tracked 1", "Tracked 2")) {
            Class c = f.createClassInstance();
            c.setName(name);
            c.setOwner(m.pkg);
            StereotypesHelper.addStereotype(c, tracked);
        }

        // A request with no keys uses every default; only last is checked afterwards.
        logAfter(() -> { });

        // The export must leave the customization with its one attribute.
        assertEquals(1, customization.getOwnedAttribute().size());
        assertEquals("Class", value(find(last, "Tracked 1"), "humanType"));
        assertEquals("Class", value(find(last, "Tracked 2"), "humanType"));
    }

    /**
     * The root artifact of the most recent logAfter call; each test reads it only after its own
     * request.
     */
    static Artifact last;

    /** Sends a LogicalModel request with the keys; keeps the response in last and returns what the log file got meanwhile. */
    static String logAfter(Runnable before, String... keys) throws Exception {
        // The log file is generation 0 of the logger's file pattern, with %g replaced by 0.
        Path file = Path.of(PluginLogger.getLogFilePattern().replace("%g", "0"));
        // The size before the request marks where the new text starts; a missing file counts as 0.
        long size = Files.exists(file) ? Files.size(file) : 0;
        before.run();
        StringBuilder json = new StringBuilder("{\"name\":\"Export\",\"type\":{\"name\":\"LogicalModel\"},\"properties\":[");
        // Keys are read as key, value pairs: ("A","1","B","2") gives
        // [{"key":"A","value":"1"},{"key":"B","value":"2"}]. An odd count throws on keys[i + 1].
        for (int i = 0; i < keys.length; i += 2)
            json.append(i > 0 ? "," : "").append("{\"key\":\"").append(keys[i]).append("\",\"value\":\"").append(keys[i + 1]).append("\"}");
        String[] r = h.send(json + "]}");
        // Any error text in the reply fails the calling test here.
        assertEquals("", r[1]);
        last = Srl2Helper.Instance.FromJson(r[0]);
        String text = Files.readString(file);
        // If the file is now shorter than before, the whole text is returned instead of a suffix.
        return text.length() >= size ? text.substring((int) size) : text;
    }

    /** The owned (not referenced) artifact with that name or id, anywhere below a. */
    static Artifact find(Artifact a, String nameOrId) {
        // The search is depth first in owned order and returns the first match; references are
        // skipped, so participants that a diagram only references are never searched.
        for (ArtifactOccurrence o : a.getOwnedElements()) {
            if (o.getIsReference())
                continue;
            Artifact p = o.getParticipant();
            Artifact hit = nameOrId.equals(p.getName()) || nameOrId.equals(p.getIdentifier()) ? p : find(p, nameOrId);
            if (hit != null)
                return hit;
        }
        return null;
    }

    /** Whether one line of the log holds all the parts. */
    static boolean line(String log, String... parts) {
        // Every part has to appear on the same line; parts spread over several lines do not match.
        return log.lines().anyMatch(l -> java.util.Arrays.stream(parts).allMatch(l::contains));
    }

    static String value(Artifact a, String key) {
        return Srl2Helper.Instance.getDataValueByKey(a, key);
    }

    /**
     * Participant names are kept in reference order, with duplicates left in.
     */
    static List<String> names(List<ArtifactOccurrence> references) {
        List<String> names = new ArrayList<>();
        references.forEach(o -> names.add(o.getParticipant().getName()));
        return names;
    }

    /**
     * The occurrence's diagram information is read as a dictionary of strings such as x, y, width,
     * height and elementId.
     */
    static Map<String, String> layout(ArtifactOccurrence o) {
        return Srl2Helper.getValueAsStringDictionary(o.getDiagramInformation()).getValue();
    }

    /** The Type of each diagram that has at least one reference with layout. */
    static List<String> withLayout(Artifact a) {
        List<String> types = new ArrayList<>();
        for (ArtifactOccurrence o : a.getOwnedElements())
            if (!o.getIsReference()) {
                Artifact p = o.getParticipant();
                if (p.GetAllArtifactsAsReferences().stream().anyMatch(r -> r.getDiagramInformation() != null))
                    types.add(value(p, "Type"));
                types.addAll(withLayout(p));
            }
        return types;
    }

    static void assertAssociation(Artifact a, String kind, String diamondEnd) {
        // Both values are compared in one list, so a failure shows the kind and the diamond end
        // together.
        assertEquals(List.of(kind, diamondEnd), List.of(value(a, "AssociationKind"), value(a, "RelationshipShapeEnd")));
    }
}
