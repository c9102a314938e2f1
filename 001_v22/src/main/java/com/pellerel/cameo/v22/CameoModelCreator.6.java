/*
 * Maps the artifacts of an SRL artifact tree onto UML elements of a Cameo project. It walks the
 * tree in two ways: it indexes artifacts by Cameo id, and it queues them breadth-first so that
 * parents come before children. getOwner resolves where an artifact belongs by looking its parent
 * up in the shared exsistingElements map; when the parent is not there it creates the parent
 * through createCameoElementFromSrl, and if that gives nothing it climbs further up.
 * GetSimilarElement searches under that owner for an element of the UML type mapped from the
 * artifact type. Stereotypes are applied from the cached allStereotypesInModel list. Edits such as
 * deleting a default region run inside a session, and progress is logged with a TypeOfEntry level.
 */
package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.openapi.uml.ModelElementsManager;
import com.nomagic.magicdraw.openapi.uml.ReadOnlyElementException;
import com.nomagic.magicdraw.openapi.uml.SessionManager;
import com.nomagic.magicdraw.uml.Finder;
import com.nomagic.uml2.ext.jmi.helpers.CoreHelper;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.Action;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.InputPin;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ObjectFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.Activity;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.CentralBufferNode;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Abstraction;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.InterfaceRealization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Constraint;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.DataType;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ElementImport;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Generalization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.PackageImport;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.OpaqueBehavior;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.MessageEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Signal;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Trigger;
import com.nomagic.uml2.ext.magicdraw.components.mdbasiccomponents.Component;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdcollaborations.Collaboration;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.Connector;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Interaction;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Lifeline;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Actor;
import com.nomagic.uml2.ext.magicdraw.mdusecases.UseCase;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Pseudostate;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Region;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.State;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.StateMachine;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactOccurrence;
import com.pellerel.srl.model.Property;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

public class CameoModelCreator {

    /**
     * Severity levels that every WritteInLog call in this class passes with its message.
     */
    public enum TypeOfEntry {
        Information,
        Warning,
        Error
    }

    /**
     * Supplies the primary model, the elements factory and the session target; getOwner and the
     * create methods dereference it, so it must be set before they run.
     */
    private Project _project = null;

    /**
     * Cameo elements keyed by Cameo id; getOwner calls containsKey on it directly, so it must be
     * non-null before any owner is resolved.
     */
    HashMap<String, Element> exsistingElements = null;

    /**
     * Artifacts keyed by the Cameo id taken from their identifier URI; FillArtifactByIdDictionary
     * keeps the first artifact seen for each id.
     */
    public HashMap<String, Artifact> artifactToCreateById = new HashMap<>();

    /**
     * Stereotype cache scanned by TryToApplyStereotypeToElement; while it is empty no stereotype
     * is applied and the fact is only logged.
     */
    List<Stereotype> allStereotypesInModel = new ArrayList<>();

    /**
     * Returns the first region the state owns, or a new region owned by the state when it has none
     * or that first entry is null; any further regions are ignored.
     */
    private Region GetOrCreateRegionInState(State state)
    {
        Region region;

        Collection<Region> thePresentRegions = state.getRegion();
        if (thePresentRegions.size() > 0) {

            // Get the first value. => TODO: Modify this in case There are more
            region = thePresentRegions.iterator().next();

            if (region != null) {
                WritteInLog("Got Present Region in " + state.getHumanName(), TypeOfEntry.Information);                
            } 
            else {

                WritteInLog("Created region in state: " + state.getHumanName(), TypeOfEntry.Information);

                // setOwner attaches the new region to the state, so it is part of the model and is
                // found by the next call instead of another being created.
                region = _project.getElementsFactory().createRegionInstance();
                region.setOwner(state);
            } 
        }

        else {
            WritteInLog("Created region in state: " + state.getHumanName(), TypeOfEntry.Information);

            region = _project.getElementsFactory().createRegionInstance();
            region.setOwner(state);
        }

        return region;

    }

    /**
     * Climbs the owner chain until it reaches a Package and returns it, or returns null when the
     * chain ends first; for example a State in a Region in a StateMachine inside package P yields
     * P after three recursive steps.
     */
    private Element GetFirstPackageOrModelOccurrence(Element owner) {

        Element result = null;

        if (owner != null) {
            if (owner instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package)
                result = owner;
            else {
                result = GetFirstPackageOrModelOccurrence(owner.getOwner());
            }
        }

        return result;
    }

    /**
     * Looks for an existing element that matches the artifact under the artifact's owner.
     * Resolving that owner through getOwner can itself create the parent element as a side effect.
     * Any exception in the search is swallowed, and the result is then null.
     */
    private Element GetSimilarElement(Artifact artifact) {

        Element similarElement = null;

        try {
            Collection<Element> elementFounded = null;

            Element owner = getOwner(artifact);

            if (owner != null) {
                // An artifact type with no mapped UML class leaves the result null, because the
                // search below is skipped.
                Class classByType = GetClassTypeBasedOnSRLArtifactType(artifact.getType().getName());

                Boolean isRelationship = false;

                if (classByType != null) {

                    String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance
                            .getSourceOrTargetNodeByKey(artifact, "{SourceId}"));

                    String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance
                            .getSourceOrTargetNodeByKey(artifact, "{TargetId}"));

                    // Both endpoint ids present marks the artifact as a relationship; such
                    // artifacts are fetched by type alone, because relationships are matched by
                    // their ends and not by name. Example: an association with source and target
                    // ids takes every Association under the owner, while a block without ids takes
                    // only Classes named like the artifact.
                    if (sourceId != null && targetId != null) {
                        elementFounded = Finder.byType().find(owner, classByType);
                        isRelationship = true;
                    }
                    else {
                        elementFounded = Finder.byNameAll().find(owner, classByType, artifact.getName());
                        isRelationship = false;
                    }

                    // An empty search result leaves similarElement null, so a new element would be
                    // needed.
                    if (elementFounded != null && elementFounded.size() > 0) {

                        // We find according to the requirements
                        if (artifact.getType().getName().equalsIgnoreCase("Requirement")) {
                            similarElement = FindInCollectionByStereotypeName(elementFounded, "Requirement");

                        }

                        else if (artifact.getType().getName().equalsIgnoreCase("SAS_LM_Block")) {
                            similarElement = FindInCollectionByStereotypeName(elementFounded, "Block");
                        }

                        else if (artifact.getType().getName().equalsIgnoreCase("SAS_LM_Association")) {
                            // the association is matched by its source and target
                            similarElement = FindInCollectionBySourceAndTarget(elementFounded, sourceId, targetId);
                        }

                        else if (!isRelationship) {
                            // if it is other that dont have reference between it could be get principal
                            // value
                            similarElement = elementFounded.iterator().next();
                        }
                    }
                }

            }
        }

        catch (Exception ex) {

        }

        return similarElement;
    }

    /**
     * Returns the first element, in collection order, whose first visible stereotype has the given
     * name ignoring case; other applied stereotypes are not examined, and null is returned when
     * nothing matches.
     */
    private Element FindInCollectionByStereotypeName(Collection<Element> elementFounded, String stereotype) {
        Element similarElement = null;

        for (Element s : elementFounded) {
            Stereotype myStereotype = StereotypesHelper.getFirstVisibleStereotype(s);
            if (myStereotype != null && myStereotype.getName().equalsIgnoreCase(stereotype)) {
                similarElement = s;
                break;
            }
        }

        return similarElement;

    }

    /**
     * Matches an Association by direction: its client must carry sourceId and its supplier
     * targetId, so the same ends reversed do not match. Elements that are not Associations are
     * skipped, and the first match ends the loop.
     */
    private Element FindInCollectionBySourceAndTarget(Collection<Element> elementFounded, String sourceId,
            String targetId) {
        Element similarElement = null;

        boolean isRelationship = false;

        Element sourceElement = null;
        Element targetElement = null;

        for (Element s : elementFounded) {

            // Reset on every pass so the decision depends only on the current element.
            isRelationship = false;

            if (s instanceof Association)
                isRelationship = true;

            if (isRelationship) {

                // CoreHelper reads the client end as the source and the supplier end as the
                // target.
                sourceElement = CoreHelper.getClientElement(s);
                targetElement = CoreHelper.getSupplierElement(s);

                if (sourceElement != null && targetElement != null && Objects.equals(sourceElement.getID(), sourceId)
                        && Objects.equals(targetElement.getID(), targetId)) {
                    similarElement = s;
                    break;
                }
            }

        }

        return similarElement;

    }

    /**
     * Case-insensitive map from an SRL artifact type name to the UML metaclass searched for it;
     * unmatched names return null. Several names share one class: SAS_LM_Block, CLASS and
     * Requirement all give Class, and SAS_LM_Dependency and SAS_LM_Association both give
     * Association. SAS_LM_PinNode maps only to InputPin.
     */
    private Class GetClassTypeBasedOnSRLArtifactType(String artifactType) {

        Class result = null;

        if (artifactType != "") {

            if (artifactType.equalsIgnoreCase("SAS_LM_Transition"))
                result = Transition.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Event"))
                result = MessageEvent.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Trigger"))
                result = Trigger.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_State"))
                result = State.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Collaboration"))
                result = Collaboration.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_StateMachine"))
                result = StateMachine.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Pseudostate"))
                result = Pseudostate.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Region"))
                result = Region.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Message"))
                result = Message.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Lifeline"))
                result = Lifeline.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Sequence"))
                result = Interaction.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Action"))
                result = Action.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_CentralBufferNode"))
                result = CentralBufferNode.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_ControlNode"))
                result = ControlNode.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_PinNode"))
                result = InputPin.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_ControlFlow"))
                result = ControlFlow.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_ObjectFlow"))
                result = ObjectFlow.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Activity"))
                result = Activity.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Block"))
                result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Port"))
                result = Port.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Instance"))
                result = InstanceSpecification.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Dependency"))
                result = Association.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Package_Element"))
                result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_ElementImport"))
                result = ElementImport.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_PackageImport"))
                result = PackageImport.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Properties"))
                result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_UMLComponent"))
                result = Component.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Connector"))
                result = Connector.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Actor"))
                result = Actor.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Operation"))
                result = Operation.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Signal"))
                result = Signal.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Constraint"))
                result = Constraint.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Association"))
                result = Association.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Generalization"))
                result = Generalization.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Opaque_Behavior"))
                result = OpaqueBehavior.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Case"))
                result = UseCase.class;

            else if (artifactType.equalsIgnoreCase("CLASS"))
                result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_Abstraction_RSHP"))
                result = Abstraction.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_DataType"))
                result = DataType.class;

            else if (artifactType.equalsIgnoreCase("Requirement"))
                result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class.class;

            else if (artifactType.equalsIgnoreCase("UML_Interface"))
                result = Interface.class;

            else if (artifactType.equalsIgnoreCase("SAS_LM_InterfaceRealization_RSHP"))
                result = InterfaceRealization.class;

        }

        return result;
    }

    /**
     * Applies at most one stereotype from the cache. The name may be a comma-separated list, and a
     * cached stereotype qualifies when its name equals the whole string ignoring case or equals
     * one trimmed, lowercased entry. The first qualifying stereotype that canApplyStereotype
     * accepts is added and the scan stops there, so one of several listed names wins, chosen by
     * cache order. Exceptions are logged as errors and not rethrown.
     */
    private void TryToApplyStereotypeToElement(Element theElement, String stereotypeName) {
        try {
            WritteInLog("Starting to apply a Stereotype: ", TypeOfEntry.Information);

            if (theElement != null && stereotypeName != "" && allStereotypesInModel != null
                    && allStereotypesInModel.size() > 0) {

                WritteInLog(
                        "Starting to process the Stereotype: " + stereotypeName + " to the element: "
                                + theElement.getHumanName(),
                        TypeOfEntry.Information);

                // Example: "Block, ConstraintBlock" becomes the entries "block" and
                // "constraintblock" after the trim and lowercase below, so a cached stereotype
                // named ConstraintBlock qualifies.
                String[] stereotypes = stereotypeName.split(",");
                List<String> stereotypesTrimmed = new ArrayList<String>();

                if (stereotypes != null) {
                    for (String stereotypeInArray : stereotypes) {
                        if (stereotypeInArray != null && stereotypeInArray != "")
                            stereotypesTrimmed.add(stereotypeInArray.trim().toLowerCase());
                    }
                }

                for (Stereotype theStereotype : allStereotypesInModel) {

                    if (theStereotype.getName().equalsIgnoreCase(stereotypeName)
                            || stereotypesTrimmed.contains(theStereotype.getName().toLowerCase())) {

                        WritteInLog(
                                "Stereotype candidate founded: " + theStereotype.getName() + " for trying applied to element:" + theElement.getHumanName() + " The stereotype: "
                                        + theStereotype.getName(),
                                TypeOfEntry.Information);

                        // A candidate the element's metaclass cannot take is only logged, and the
                        // scan moves on to the next cached stereotype.
                        if (StereotypesHelper.canApplyStereotype(theElement, theStereotype)) {

                            StereotypesHelper.addStereotype(theElement, theStereotype);
                            WritteInLog(
                                    "Stereotype applied to element:" + theElement.getHumanName() + " The stereotype: "
                                            + theStereotype.getName(),
                                    TypeOfEntry.Information);

                            break;
                        }

                        else {                            

                            // keep looking for another candidate that can be applied
                            WritteInLog("The Stereotype founded cannot be applied to the element: "
                                    + theElement.getHumanName(), TypeOfEntry.Information);

                        }
                    }
                }

            }

            else {
                // Logs why nothing was applied; this covers a null element and a null or empty
                // cache.
                if (theElement == null)
                    WritteInLog("The element is null", TypeOfEntry.Information);

                if (allStereotypesInModel == null)
                    WritteInLog("Stereotype Cache is null", TypeOfEntry.Information);

                else if (allStereotypesInModel.size() == 0)
                    WritteInLog("Stereotype Cache have elements " + allStereotypesInModel.size(),
                            TypeOfEntry.Information);

            }

        } catch (Exception ex) {
            WritteInLog("Error in the process of assign Stereotype", TypeOfEntry.Error);
            WritteInLog(ex.getMessage(), TypeOfEntry.Error);

        }
    }

    /**
     * Resolves the Cameo owner of the artifact. When the parent was not created
     * yet it is created now; if that fails, the owner of the parent is used.
     */
    public Element getOwner(Artifact artifact) {
        // The primary model is the default owner. It is returned when the artifact is null, has no
        // parent, has a SAS_LM_LogicalModel parent, or when no id can be resolved for the parent.
        Element owner = _project.getPrimaryModel();
        if (artifact != null) {
            Artifact parent = artifact.getParentArtifact();
            if (parent != null) {
                WritteInLog("the owner is: " + parent.getName() + " of type: " + parent.getType().getName(),
                        TypeOfEntry.Information);
                if (!parent.getType().getName().equals("SAS_LM_LogicalModel")) {
                    // The parent id comes from its identifier URI first; the
                    // CompomentReferenceCode property is read only when that gives null.
                    String OwnerId = ModelElementsHelper.getCameoIdFromUri(parent.getIdentifier());

                    if (OwnerId == null) {
                        WritteInLog("the owner id is null:", TypeOfEntry.Information);

                        Property theRererencedCode = parent.GetPropertyByKey("CompomentReferenceCode");
                        if (theRererencedCode != null) {

                            WritteInLog("CompomentReferenceCode: " + theRererencedCode + " for parent :" + parent.getName() + " of element: " + artifact.getName() + " with type: " + parent.getType().getName(),
                                    TypeOfEntry.Information);

                            String theReferenceCodeAsString = theRererencedCode.getValue();

                            if (theReferenceCodeAsString != null)
                                OwnerId = ModelElementsHelper.getCameoIdFromUri(theReferenceCodeAsString);

                        }
                    }

                    // Example: artifact A has parent B, and B's id is not in the map. B's creation
                    // returns null, so getOwner(B) runs; if B's parent C is in the map, C's
                    // element becomes A's owner. The recursion ends at an artifact without a
                    // parent, which gives the primary model.
                    if (OwnerId != null) {

                        if (exsistingElements.containsKey(OwnerId)) {
                            owner = exsistingElements.get(OwnerId);
                        }

                        else {
                            WritteInLog("the owner: " + parent.getName() + " of id: " + OwnerId
                                    + " wasnt created, we will try to create it now", TypeOfEntry.Information);

                            // A null result from creating the parent counts as a failed creation
                            // and triggers the climb to the grandparent below.
                            owner = createCameoElementFromSrl(parent);
                            if (owner == null) {
                                owner = getOwner(parent);
                                WritteInLog("the creation of the owner failed, so we set the grandparent as owner",
                                        TypeOfEntry.Information);
                            }
                        }

                    }
                }
            }
        }
        return owner;
    }

    /**
     * Depth-first, pre-order walk that adds each non-reference participant under its Cameo id. It
     * recurses only into ids that were not already in the map, so a repeated id is neither
     * overwritten nor walked again, and a cycle through the same id ends.
     */
    private void FillArtifactByIdDictionary(Artifact root) {
        Artifact participant = new Artifact();
        if (!root.getOwnedElements().isEmpty()) {
            for (ArtifactOccurrence occ : root.getOwnedElements()) {

                if (occ != null) {
                    if (!occ.getIsReference()) {
                        participant = occ.getParticipant();

                        if (participant != null) {

                            String identifier = ModelElementsHelper.getCameoIdFromUri(participant.getIdentifier());

                            if (!artifactToCreateById.containsKey(identifier)) {
                                artifactToCreateById.put(identifier, participant);

                                FillArtifactByIdDictionary(participant);
                            }

                        }

                    }
                }

            }
        }
    }

    /**
     * Artifacts in creation order, parents ahead of their children; FillCreationQueue replaces it
     * on each call.
     */
    Queue<Artifact> creationQueue = null;



    /**
     * Fills the creation queue with the artifact tree in breadth-first order,
     * skipping references.
     * 
     * @param root root of the artifact tree
     */
    private void FillCreationQueue(Artifact root) {

        // Breadth-first worklist. A node enters creationQueue when it is dequeued, after its
        // non-reference children have been queued. Example: root R with children A and B, where A
        // owns C, gives R, A, B, C.
        Queue<Artifact> auxQueue = new LinkedList<>();

        creationQueue = new LinkedList<>();

        auxQueue.add(root);

        while (!auxQueue.isEmpty()) {
            Artifact dequeued = auxQueue.poll();
            // A null root is polled and skipped, which leaves creationQueue empty.
            if (dequeued != null) {

                ArrayList<ArtifactOccurrence> ownedElements = dequeued.getOwnedElements();

                if (ownedElements != null && !ownedElements.isEmpty()) {
                    for (ArtifactOccurrence a : ownedElements) {
                        if (!a.getIsReference()) {
                            Artifact participant = a.getParticipant();

                            if (participant != null) {
                                auxQueue.add(participant);
                            }
                        }
                    }
                }

                // The root and leaf artifacts are queued as well, not only those that own
                // children.
                creationQueue.add(dequeued);

            }

        }

    }

  

    /**
     * Creates a state machine named after the artifact. The first Region found inside it is
     * removed within a "Delete" session; a read-only failure is printed, and the machine is still
     * named and returned.
     */
    private Element createStateMachineInstance(Artifact artifact) {
        StateMachine statemachine = _project.getElementsFactory().createStateMachineInstance();
        Collection<Element> elementFounded = null;
        // remove the region that comes with the new state machine
        elementFounded = Finder.byType().find(statemachine, Region.class);
        if (elementFounded != null && elementFounded.size() > 0) {
            Element myElement = elementFounded.iterator().next();
            if (myElement != null && _project != null) {
                try {
                    tryCreateSession("Delete");
                    ModelElementsManager.getInstance().removeElement(myElement);
                } catch (ReadOnlyElementException e1) {                    
                    e1.printStackTrace();
                } finally {
                    // The finally block closes the session even when removeElement throws, so the
                    // next edit does not start inside this one.
                    tryCloseSession();
                } 
            }
        }

        statemachine.setName(artifact.getName());
        return statemachine;
    }

    /**
     * Opens a Cameo edit session on the project under the given name. A failure is logged as an
     * error and not rethrown, so the caller goes on with its edit either way.
     */
    private void tryCreateSession(String sessionName) {
        try {
            SessionManager.getInstance().createSession(_project, sessionName);
        } catch (Exception ex) {
            WritteInLog(ex.getMessage(), TypeOfEntry.Error);            
        }
    }
}
