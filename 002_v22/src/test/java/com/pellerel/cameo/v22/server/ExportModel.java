/*
 * Builds a small SysML model inside the given project, entirely in the constructor, and keeps each
 * element in a field so export tests can compare exported names and ids with the host's. Package
 * "Vehicle", under the primary model, holds two blocks joined by a composite part and a shared
 * reference, a value type with a slot value, a requirement with a satisfy, an activity with
 * partitions and an object flow, a state machine and an interaction with one message. Three
 * diagrams then draw some of these elements. Every element must already exist before a diagram
 * draws it, and carShape's bounds are read after the block definition diagram has been laid out.
 * named, end and association set names and owners, and association also adopts ownerless ends.
 */
package com.pellerel.cameo.v22.server;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.openapi.uml.ModelElementsManager;
import com.nomagic.magicdraw.openapi.uml.PresentationElementsManager;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.shapes.ShapeElement;
import com.nomagic.uml2.ext.jmi.helpers.CoreHelper;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ObjectFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.Activity;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.OpaqueAction;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Abstraction;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.*;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Interaction;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Lifeline;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.MessageSortEnum;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Region;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.State;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.StateMachine;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.nomagic.uml2.impl.ElementImpl;
import com.nomagic.uml2.impl.ElementsFactory;
import com.nomagic.uml2.impl.MetaclassImpls;

import java.util.List;

/** A small SysML model built with the host's API, for the export tests. */
final class ExportModel {
    Package pkg;
    Class car, engine, req;
    Property part, owner;
    Association assoc, shared;
    DataType speed;
    Slot carSpeed;
    Abstraction satisfy;
    Activity drive;
    ActivityPartition lane1, lane2;
    OpaqueAction start, run;
    ObjectFlow flow;
    StateMachine sm;
    State off, on;
    Transition tr;
    Lifeline driver, vehicle;
    Message msg;
    Diagram bdd, act, seqD;
    /**
     * The car's shape on the block definition diagram; the layout test compares its bounds with
     * the exported x, y, width and height.
     */
    ShapeElement carShape;

    ExportModel(Project project) throws Exception {
        ElementsFactory f = project.getElementsFactory();
        // Everything built below hangs under this package, which is owned by the project's primary
        // model.
        pkg = named(f.createPackageInstance(), "Vehicle", project.getPrimaryModel());
        car = named(f.createClassInstance(), "Car", pkg);
        engine = named(f.createClassInstance(), "Engine", pkg);
        StereotypesHelper.addStereotypeByString(car, "Block");
        StereotypesHelper.addStereotypeByString(engine, "Block");
        // The part is owned by the car, typed by the engine and made composite; the export test
        // expects it as a Part Property whose association is assoc.
        part = named(f.createPropertyInstance(), "engine", car);
        part.setType(engine);
        part.setAggregation(AggregationKindEnum.COMPOSITE);
        // The car end is created without an owner, so association() gives it to the association,
        // while the part keeps the car as owner. Member end order is the car end first and the
        // part second.
        assoc = association(f, end(f, car), part);
        // The mirror case is owned by the engine, typed by the car and shared. In shared, the
        // owned property comes first and the new engine end second.
        owner = named(f.createPropertyInstance(), "owner", engine);
        owner.setType(car);
        owner.setAggregation(AggregationKindEnum.SHARED);
        shared = association(f, owner, end(f, engine));
        speed = named(f.createDataTypeInstance(), "Speed", pkg);
        StereotypesHelper.addStereotypeByString(speed, "ValueType");
        // Typing topSpeed by the ValueType Speed is what makes it a value property on export.
        Property topSpeed = named(f.createPropertyInstance(), "topSpeed", car);
        topSpeed.setType(speed);
        carSpeed = new MetaclassImpls.SlotImpl(project);
        // The slot is built from its implementation class with the project. Its owner is a new
        // instance specification "myCar", and its defining feature is set through the generic slot
        // setter to topSpeed.
        carSpeed.setOwner(named(f.createInstanceSpecificationInstance(), "myCar", pkg));
        ((ElementImpl) carSpeed).setSlot("definingFeature", topSpeed);
        // A literal string "200" owned by the slot is the value the export test reads back.
        LiteralString value = f.createLiteralStringInstance();
        value.setValue("200");
        value.setOwner(carSpeed);
        req = named(f.createClassInstance(), "Max speed", pkg);
        StereotypesHelper.addStereotypeByString(req, "Requirement");
        // Each tag write looks up the applied Requirement stereotype again; Id and Text are
        // exported as "Requirement Id" and the description.
        StereotypesHelper.setStereotypePropertyValue(req, StereotypesHelper.getAppliedStereotypeByString(req, "Requirement"), "Id", "R-1");
        StereotypesHelper.setStereotypePropertyValue(req, StereotypesHelper.getAppliedStereotypeByString(req, "Requirement"), "Text", "The car shall reach 200 km/h.");
        // The satisfy abstraction is owned by the package, with the car as client and the
        // requirement as supplier, which the export shows as {TargetId}.
        satisfy = f.createAbstractionInstance();
        satisfy.setOwner(pkg);
        StereotypesHelper.addStereotypeByString(satisfy, "Satisfy");
        CoreHelper.setClientElement(satisfy, car);
        CoreHelper.setSupplierElement(satisfy, req);

        drive = named(f.createActivityInstance(), "Drive", pkg);
        // Of the two partitions, only "Car" represents a block. The next actions are placed one in
        // each partition.
        lane1 = named(f.createActivityPartitionInstance(), "Driver", drive);
        lane2 = named(f.createActivityPartitionInstance(), "Car", drive);
        lane2.setRepresents(car);
        start = named(f.createOpaqueActionInstance(), "Start engine", drive);
        run = named(f.createOpaqueActionInstance(), "Run", drive);
        lane1.getNode().add(start);
        lane2.getNode().add(run);
        // The object flow's ends are set through the client and supplier helper, with start as
        // client and run as supplier.
        flow = named(f.createObjectFlowInstance(), "fuel", drive);
        CoreHelper.setClientElement(flow, start);
        CoreHelper.setSupplierElement(flow, run);

        sm = named(f.createStateMachineInstance(), "Engine states", engine);
        // The region is given an empty name; both states and the transition from Off to On are
        // owned by it.
        Region region = named(f.createRegionInstance(), "", sm);
        off = named(f.createStateInstance(), "Off", region);
        on = named(f.createStateInstance(), "On", region);
        tr = named(f.createTransitionInstance(), "ignite", region);
        tr.setSource(off);
        tr.setTarget(on);

        Interaction seq = named(f.createInteractionInstance(), "Start up", pkg);
        driver = named(f.createLifelineInstance(), "driver", seq);
        vehicle = named(f.createLifelineInstance(), "car", seq);
        // An asynchronous call message owned by the interaction, with driver as client and vehicle
        // as supplier.
        msg = named(f.createMessageInstance(), "start()", seq);
        msg.setMessageSort(MessageSortEnum.ASYNCHCALL);
        CoreHelper.setClientElement(msg, driver);
        CoreHelper.setSupplierElement(msg, vehicle);

        PresentationElementsManager pem = PresentationElementsManager.getInstance();
        // The diagram type is chosen by its name string, the diagram is owned by the package, and
        // it is renamed afterwards.
        bdd = ModelElementsManager.getInstance().createDiagram("SysML Block Definition Diagram", pkg);
        bdd.setName("Structure");
        DiagramPresentationElement bddPe = project.getDiagram(bdd);
        // Shapes for the car, the engine and the requirement are made first, because the two paths
        // below need their end shapes.
        carShape = pem.createShapeElement(car, bddPe);
        ShapeElement engineShape = pem.createShapeElement(engine, bddPe);
        ShapeElement reqShape = pem.createShapeElement(req, bddPe);
        pem.createPathElement(assoc, carShape, engineShape);
        pem.createPathElement(satisfy, carShape, reqShape);
        // Layout runs only after all shapes and paths exist, so carShape's bounds are final here.
        bddPe.layout(true);

        act = ModelElementsManager.getInstance().createDiagram("SysML Activity Diagram", drive);
        act.setName("Drive flow");
        DiagramPresentationElement actPe = project.getDiagram(act);
        // Both partitions go in the first list and the second list is empty; the two actions are
        // then shaped on the same diagram.
        pem.createSwimlane(List.of(lane1, lane2), List.of(), actPe);
        ShapeElement s1 = pem.createShapeElement(start, actPe);
        ShapeElement s2 = pem.createShapeElement(run, actPe);
        pem.createPathElement(flow, s1, s2);
        actPe.layout(true);

        // The sequence diagram is owned by the interaction and, unlike the others, is not renamed.
        seqD = ModelElementsManager.getInstance().createDiagram("Sequence Diagram", seq);
        DiagramPresentationElement seqPe = project.getDiagram(seqD);
        // Each lifeline gets its shape inline, and the message is drawn between those two shapes.
        pem.createSequenceMessage(msg, MessageSortEnum.ASYNCHCALL, pem.createShapeElement(driver, seqPe),
                pem.createShapeElement(vehicle, seqPe), false, 0, null, 0);
        seqPe.layout(true);
    }

    /** An association of the two ends; the pkg owns it, and an end without owner is owned by it. */
    private Association association(ElementsFactory f, Property end0, Property end1) {
        Association a = f.createAssociationInstance();
        a.setOwner(pkg);
        for (Property end : List.of(end0, end1)) {
            if (end.getOwner() == null)
                end.setOwner(a);
            a.getMemberEnd().add(end);
        }
        return a;
    }

    /**
     * The end is typed but has neither name nor owner, which lets association() take ownership of
     * it.
     */
    private static Property end(ElementsFactory f, Type type) {
        Property end = f.createPropertyInstance();
        end.setType(type);
        return end;
    }

    /**
     * The name is set before the owner, and the same element comes back with its own type so calls
     * can be chained.
     */
    private static <T extends NamedElement> T named(T element, String name, Element owner) {
        element.setName(name);
        element.setOwner(owner);
        return element;
    }
}
