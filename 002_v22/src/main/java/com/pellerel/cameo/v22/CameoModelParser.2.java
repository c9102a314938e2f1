package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.uml.RepresentationTextCreator;
import com.nomagic.uml2.ext.jmi.helpers.ModelHelper;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallBehaviorAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallOperationAction;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityEdge;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityParameterNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ObjectFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.Activity;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.ActivityNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;
import com.nomagic.uml2.ext.magicdraw.auxiliaryconstructs.mdinformationflows.InformationFlow;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Dependency;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Realization;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Comment;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Constraint;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Generalization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralString;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.OpaqueExpression;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Parameter;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Slot;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ValueSpecification;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.Behavior;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.OpaqueBehavior;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.AnyReceiveEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.CallEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.ChangeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Event;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.SignalEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.TimeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Trigger;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdsimpletime.TimeExpression;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.Connector;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectorEnd;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Interaction;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Lifeline;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.CombinedFragment;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.InteractionUse;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Extend;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Include;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Pseudostate;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.State;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Vertex;
import com.pellerel.cameo.v22.constants.SysMLArtifactKeys;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.SwimlaneParser;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactType;
import com.pellerel.srl.model.MetaData;
import com.pellerel.srl.model.Property;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Turns MagicDraw model elements into Artifacts and keeps the artifacts it builds keyed by element
 * id.
 */
public class CameoModelParser {

    /**
     * Severity levels passed to WritteInLog.
     */
    enum TypeOfEntry {
        Information,
        Warning,
        Error
    }

    /**
     * In this method it only gates the TimeEvent name-expression log line.
     */
    public boolean enableVerboseMode = true;

    /**
     * Element id to the artifact built for it. An entry is added for every element passed to
     * addPropertiesToArtifact.
     */
    private HashMap<String, Artifact> created = null;

    /**
     * Builds an Artifact from a model element, filling in its type, name and properties
     * according to the element's implementation class.
     */
    public Artifact addPropertiesToArtifact(Element modelElement, HashMap<String, ArtifactType> types) {
        Artifact elementArt = new Artifact();


        ArtifactType elementType = null;
        Collection<ActivityPartition> partitions = null;
        StringBuilder sb = null;
        String concatenatedIds = null;

        // modelElement must be non-null, since it is dereferenced first here.
        WritteInLog("Getting start to set properties for element element:" + modelElement.getID() + " name: " + modelElement.getHumanName(), TypeOfEntry.Information);
        // Only the Class case reads this flag, to decide whether block/class processing still has
        // to run. Every other assignment has no effect on the outcome.
        boolean AlreadyProcessed = false;


        String icon = ModelElementsHelper.GetIconFromElement(modelElement);
        elementArt.setSnapShot(icon);

        //learn element "id"
        elementArt.setIdentifier(modelElement.getID());

        // The artifact is registered under its element ID before any property is set. Later
        // changes in this method are therefore visible through the map. A repeated ID replaces the
        // earlier entry.
        created.put(modelElement.getID(), elementArt);

        //learn element "type"
        elementType = null;
        // Human type names are the cache key, so two elements with the same human type share one
        // ArtifactType.
        String typeName = modelElement.getHumanType();
        if (types.containsKey(typeName)) {
            elementType = types.get(typeName);
        } else {
            elementType = new ArtifactType(typeName);
            types.put(typeName, elementType);
        }
        // The same ArtifactType instance is reused for every element with this human type name,
        // because it is cached in types. Cases below that call getType().setName(...) therefore
        // rename the cached instance for all artifacts sharing it. Cases that call setType(new
        // ArtifactType(...)) replace it on this artifact only and leave the cache alone.
        elementArt.setType(elementType);


        // Records the tool's human type name even when a case below renames or replaces the
        // artifact type. This keeps the original classification recoverable.
        String theTypeInSource = modelElement.getHumanType();
        elementArt.AddProperty(new Property("TYPE_InSource", theTypeInSource));

        WritteInLog("Element with Type:" + elementType.getName() + " name: " + modelElement.getHumanName(), TypeOfEntry.Information);

        String name = null;

        //Get Source Name before dealing with null value
        String sourceName = modelElement instanceof NamedElement ? ((NamedElement) modelElement).getName() : null;
        if (modelElement instanceof NamedElement) {
            // Added for named elements only. It is "true" when the name is null, empty or
            // whitespace-only.
            elementArt.AddProperty(new Property("SourceNameIsEmpty", String.valueOf(sourceName == null || sourceName.trim().isEmpty())));
        }

        // process element "name"
        if (modelElement instanceof NamedElement && sourceName != null && !sourceName.trim().isEmpty()) {
            NamedElement theElementAsNamedElement = (NamedElement) modelElement;
            name = theElementAsNamedElement.getName();
            // Names are capped at 253 characters. For example, a 300-character name keeps only its
            // first 253.
            if (name.length() > 253) {
                name = name.substring(0, 253);
            }

            elementArt.setName(name);
        } else {
            // No usable name: fall back to MagicDraw's representation text and flag the name as mocked.
            name = RepresentationTextCreator.getRepresentedText(modelElement);
            if (name.length() > 253) {
                name = name.substring(0, 253);
            }

            elementArt.setName(name);
            elementArt.AddProperty(new Property("IsMockedName", String.valueOf(true)));
        }

        // Runs after both branches, so an empty representation text still ends up with the human
        // type name as the artifact name.
        if (elementArt.getName() == null || elementArt.getName().isEmpty()) {
            // Last resort when no name could be derived: use the type name.
            elementArt.setName(typeName);
            elementArt.AddProperty(new Property("IsMockedName", String.valueOf(true)));
        }

        // Only a non-empty representation text is stored.
        if (modelElement.get_representationText() != null && modelElement.get_representationText().length() > 0) {
            elementArt.AddProperty(new Property("ID_InSourceTool", modelElement.get_representationText()));
        }

        // Dispatch is on the concrete class's simple name, not on instanceof, so most kinds list
        // both the bare and the Impl spelling. A class whose simple name matches no label lands in
        // default, even if it implements one of the interfaces handled here.
        switch (modelElement.getClass().getSimpleName()) {
            case "ComponentImpl":
            case "Component":
                WritteInLog("Processing Component", TypeOfEntry.Information);
                elementArt.setType(new ArtifactType("Component"));
                break;

            case "ActivityParameterNode":
            case "ActivityParameterNodeImpl":
                WritteInLog("Processing ActivityParameterNode", TypeOfEntry.Information);
                // A fresh type, not the cached one, so the cached human type is left untouched.
                ArtifactType ActivityParameterNodeType = new ArtifactType();
                ActivityParameterNodeType.setName("Activity Parameter Node");
                WritteInLog("Processing ActivityParameterNode Start to Gather direction and representing type", TypeOfEntry.Information);
                if (modelElement instanceof ActivityParameterNode) {
                    if (((ActivityParameterNode) modelElement).getParameter() != null) {
                        if (((ActivityParameterNode) modelElement).getParameter().getDirection() != null) {
                            elementArt.AddProperty(new Property("TypeOfDataElement", ((ActivityParameterNode) modelElement).getParameter().getDirection().toString()));
                            WritteInLog("Processing ActivityParameterNode finish Gather direction", TypeOfEntry.Information);
                        }
                        if (((ActivityParameterNode) modelElement).getParameter().getType() != null) {
                            elementArt.AddProperty(new Property("RepresentingType", ((ActivityParameterNode) modelElement).getParameter().getID()));
                            WritteInLog("Processing ActivityParameterNode finish Gather  representing type", TypeOfEntry.Information);
                        }

                    }
                }
                elementArt.setType(ActivityParameterNodeType);
                break;
            case "Node":
            case "NodeImpl":
                WritteInLog("Processing Deployment Node", TypeOfEntry.Information);
                elementArt.getType().setName("DeploymentNode");
                AlreadyProcessed = true;
                break;
            case "Artifact":
            case "ArtifactImpl":
                WritteInLog("Processing Deployment Artifact", TypeOfEntry.Information);
                elementArt.getType().setName("DeploymentArtifact");
                AlreadyProcessed = true;
                break;
            case "ExecutionEnvironment":
            case "ExecutionEnvironmentImpl":
                WritteInLog("Processing Deployment Execution Environment", TypeOfEntry.Information);
                elementArt.getType().setName("DeploymentExecutionEnvironment");
                AlreadyProcessed = true;
                break;
            case "Device":
            case "DeviceImpl":
                WritteInLog("Processing Deployment Device", TypeOfEntry.Information);
                elementArt.getType().setName("DeploymentDevice");
                AlreadyProcessed = true;
                break;
            case "InteractionUseImpl":
                WritteInLog("Processing Interaction Use", TypeOfEntry.Information);
                InteractionUse iu = (InteractionUse) modelElement;
                String type = "Interaction Use";
                elementType = new ArtifactType(type);
                elementArt.setType(elementType);
                String artifactName = type;
                // Uses the element's own name when present, otherwise "Interaction Use", flagged
                // as mocked.
                if (iu.getName() != null && !iu.getName().isEmpty()) {
                    elementArt.setName(iu.getName());
                } else {
                    elementArt.setName(artifactName);
                    elementArt.AddProperty(new Property("IsMockedName", String.valueOf(true)));
                }

                // Points at the referenced interaction's id when the use refers to one.
                if (iu.getRefersTo() != null) {
                    elementArt.AddProperty(new Property("RepresentingType", iu.getRefersTo().getID()));
                }
                AlreadyProcessed = true;
                break;
            case "CombinedFragmentImpl":
                WritteInLog("Processing Interaction", TypeOfEntry.Information);

                CombinedFragment cf = (CombinedFragment) modelElement;
                elementArt.AddProperty(new Property("Operator_Kind", cf.getInteractionOperator().toString()));
                AlreadyProcessed = true;
                break;
            case "Interaction":
            case "InteractionImpl":
                WritteInLog("Processing Interaction", TypeOfEntry.Information);
                Interaction interaction = (Interaction) modelElement;
                String interactionType = "Interaction";
                elementType = new ArtifactType(interactionType);
                elementArt.setType(elementType);
                artifactName = interaction.getName();
                elementArt.setName(artifactName);
                AlreadyProcessed = true;
                break;
            case "Lifeline":
            case "LifelineImpl":
                WritteInLog("Processing Lifeline", TypeOfEntry.Information);
                elementArt.setType(new ArtifactType("Lifeline"));
                Lifeline lifeLine = (Lifeline) modelElement;
                if (lifeLine != null && lifeLine.getRepresents() != null) {
                    elementArt.AddProperty(new Property("RepresentingType", lifeLine.getRepresents().getID()));
                }
                AlreadyProcessed = true;
                break;
            case "Message":
            case "MessageImpl":
                WritteInLog("Processing Message", TypeOfEntry.Information);
                Message message = (Message) modelElement;
                String messageType = getMessageSortName(message);
                elementType = new ArtifactType(messageType);
                elementArt.setType(elementType);
                // Fallback name is the message sort followed by the human name, flagged as mocked.
                artifactName = messageType + " " + modelElement.getHumanName();
                if (message.getName() != null && !message.getName().isEmpty()) {
                    elementArt.setName(message.getName());
                } else {
                    elementArt.setName(artifactName);
                    elementArt.AddProperty(new Property("IsMockedName", String.valueOf(true)));
                }
                elementArt.AddProperty(new Property("Message_Kind", messageType));
                setRelationshipSourceAndTargetId(modelElement, elementArt);
                message.getClientDependency();

                message.getSupplierDependency();
                AlreadyProcessed = true;
                break;
            case "Comment":
            case "CommentImpl":
                WritteInLog("Processing Comment", TypeOfEntry.Information);
                Comment theElementAsComment = (Comment) modelElement;
                elementType = new ArtifactType("Comment");
                elementArt.setType(elementType);
                elementArt.setDescription(theElementAsComment.getBody());
                AlreadyProcessed = true;
                break;
            case "DependencyImpl":
            case "Dependency":
                WritteInLog("Processing Dependency", TypeOfEntry.Information);
                ArrayList<Element> sourceList = new ArrayList<>(((Dependency) modelElement).getSource());
                ArrayList<Element> targetList = new ArrayList<>(((Dependency) modelElement).getTarget());

                // Source and target ids are added only when both lists are non-empty, and then
                // only the first of each.
                if (sourceList != null && targetList != null && sourceList.size() > 0 && targetList.size() > 0) {
                    Element sourceDependency = sourceList.get(0);
                    Element targetDependency = targetList.get(0);
                    if (sourceDependency != null && targetDependency != null) {
                        elementArt.AddProperty(new Property("{SourceId}", sourceDependency.getID()));
                        elementArt.AddProperty(new Property("{TargetId}", targetDependency.getID()));
                    }
                }
                break;
            case "Slot":
            case "SlotImpl":
                WritteInLog("Processing Slot", TypeOfEntry.Information);
                String propertyArtifactTypeAsString = "Value Property";
                ArtifactType propertyArtifactType = new ArtifactType(propertyArtifactTypeAsString);
                elementArt.setType(propertyArtifactType);
                Slot modelElementAsSlot = (Slot) modelElement;
                // Properties are added only when the slot holds at least one value. The "Value"
                // entry comes from the defining feature's representation text.
                if (modelElementAsSlot != null && modelElementAsSlot.getValue() != null && modelElementAsSlot.getValue().size() > 0) {
                    String nameOfProperty = modelElementAsSlot.getDefiningFeature().getName();
                    elementArt.AddProperty(new Property("{Inner Property Kind}", nameOfProperty));
                    String valueOfProperty = modelElementAsSlot.getDefiningFeature().get_representationText();
                    WritteInLog("Processing Slot Value .get_representationText() " + valueOfProperty, TypeOfEntry.Information);
                    elementArt.AddProperty(new Property("Value", valueOfProperty));
                    elementArt.AddProperty(new Property("Element_Type", modelElementAsSlot.getHumanType()));
                }
                AlreadyProcessed = true;
                break;
            case "Property":
            case "PropertyImpl":
                com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property theModelElementAsProperty = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) modelElement;
                String propertyType = theModelElementAsProperty.getHumanType();
                propertyArtifactTypeAsString = "Value Property";
                // Anything not matched here keeps the "Value Property" default, including unknown
                // human types.
                if ("Reference Property".equals(propertyType)) {
                    propertyArtifactTypeAsString = "Reference Property";
                } else if ("Part Property".equals(propertyType)) {
                    propertyArtifactTypeAsString = "Part Property";
                } else if ("Flow Property".equals(propertyType)) {
                    propertyArtifactTypeAsString = "Flow Property";
                } else if ("Constraint Property".equals(propertyType)) {
                    propertyArtifactTypeAsString = "Constraint Property";
                }
                // No association means a plain property, and neither branch below runs.
                Association theAssociationEl = theModelElementAsProperty.getAssociation();
                if (theAssociationEl != null) {
                    // When the association itself owns the property, the property is an
                    // association end rather than a feature of a block, so it is typed as ignored
                    // and no association id is recorded.
                    if (theAssociationEl == theModelElementAsProperty.getOwner()) {
                        propertyArtifactTypeAsString = "Value Property (Ignored)";
                    } else {
                        elementArt.AddProperty(new Property("PropertyAssociationId", theAssociationEl.getID()));
                    }

                }
                WritteInLog("Property human type: " + theModelElementAsProperty.getHumanType() + " parsed type: " + propertyArtifactTypeAsString, TypeOfEntry.Information);
                propertyArtifactType = new ArtifactType(propertyArtifactTypeAsString);
                elementArt.setType(propertyArtifactType);
                WritteInLog("Processing Property", TypeOfEntry.Information);
                // The property's type supplies both its display name and its id.
                Type innertype = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) modelElement).getType();
                if (innertype != null) {
                    elementArt.AddProperty(new Property("Element_Type", innertype.getHumanName()));
                }
                if (innertype != null) {
                    elementArt.AddProperty(new Property("RepresentingType", innertype.getID()));
                }
                AlreadyProcessed = true;
                break;
            case "OpaqueBehavior":
            case "OpaqueBehaviorImpl":
                WritteInLog("Processing OpaqueBehaviour", TypeOfEntry.Information);
                OpaqueBehavior behavior = (OpaqueBehavior) modelElement;
                // Each body string becomes its own "Body" metadata entry, in the order returned.
                if (behavior.hasBody()) {
                    ArrayList<MetaData> bodyMetadatas = new ArrayList<>();
                    for (String bodyElement : behavior.getBody()) {
                        MetaData element = new MetaData("Body", bodyElement);
                        bodyMetadatas.add(element);
                    }
                    elementArt.AddMetadatas(bodyMetadatas);
                    AlreadyProcessed = true;
                }

                if (behavior.hasLanguage()) {
                    ArrayList<MetaData> languageMetadatas = new ArrayList<>();
                    // Each language string becomes its own "Language" metadata entry, in the order
                    // returned.
                    for (String languageElement : behavior.getLanguage()) {
                        MetaData metadata = new MetaData("Language", languageElement);
                        languageMetadatas.add(metadata);
                    }
                    elementArt.AddMetadatas(languageMetadatas);
                }

                elementArt.getType().setName("Opaque Behavior");
                AlreadyProcessed = true;
                break;

            case "InformationFlow":
            case "InformationFlowImpl":
                InformationFlow flow = (InformationFlow) modelElement;
                if (flow != null) {
                    // Item flows are told apart from plain information flows only by the name of
                    // the first visible stereotype, compared case-insensitively.
                    Stereotype ste = StereotypesHelper.getFirstVisibleStereotype(flow);
                    boolean isItemFlow = false;
                    if (ste != null) {
                        isItemFlow = ste.getName().equalsIgnoreCase("ItemFlow");
                    }
                    if (isItemFlow == true) {
                        WritteInLog("Processing ItemFlow", TypeOfEntry.Information);

                        elementArt.getType().setName("Item Flow");

                    } else {
                        WritteInLog("Processing InformationFlow", TypeOfEntry.Information);
                        elementArt.getType().setName("Information Flow");
                    }


                    // Only the first information source and the first information target are
                    // recorded.
                    if (!flow.getInformationSource().isEmpty() && !flow.getInformationTarget().isEmpty()) {
                        Collection<NamedElement> sources = flow.getInformationSource();
                        Collection<NamedElement> targets = flow.getInformationTarget();
                        String sourceId1 = null;
                        String targetId1 = null;
                        if (!sources.isEmpty()) {
                            NamedElement source1 = sources.iterator().next();
                            sourceId1 = source1.getID();
                        }
                        if (!targets.isEmpty()) {
                            NamedElement target1 = targets.iterator().next();
                            targetId1 = target1.getID();
                        }
                        if (sourceId1 != null) {
                            elementArt.AddProperty(new Property("{SourceId}", sourceId1));
                        }
                        if (targetId1 != null) {
                            elementArt.AddProperty(new Property("{TargetId}", targetId1));
                        }
                    }
                }

                AlreadyProcessed = true;
                break;
            case "Profile":
            case "ProfileImpl":
                WritteInLog("Processing Profile", TypeOfEntry.Information);
                elementArt.getType().setName("Profile");
                AlreadyProcessed = true;
                break;
            case "CallBehaviorAction":
            case "CallBehaviorActionImpl":
                WritteInLog("Processing CallBehaviour", TypeOfEntry.Information);
                // Records the called behavior's id only when a behavior is set.
                if (((CallBehaviorAction) modelElement).getBehavior() != null) {
                    Behavior behaviourOfAction = ((CallBehaviorAction) modelElement).getBehavior();
                    elementArt.AddProperty(new Property("{BehaviorId}", ((Element) behaviourOfAction).getID()));
                }
                elementArt.getType().setName("Call Behavior Action");
                AlreadyProcessed = true;
                break;
            case "Collaboration":
            case "CollaborationImpl":
                WritteInLog("Processing Collaboration", TypeOfEntry.Information);
                elementArt.getType().setName("Collaboration");
                AlreadyProcessed = true;
                break;
            case "Extend":
            case "ExtendImpl":
                WritteInLog("Processing Extend", TypeOfEntry.Information);
                ArrayList<Element> sourceExtend = new ArrayList<>(((Extend) modelElement).getSource());
                // Assumes at least one source and one target. An empty collection throws
                // IndexOutOfBoundsException here, and only the first of each is used.
                elementArt.AddProperty(new Property("{SourceId}", sourceExtend.get(0).getID()));
                ArrayList<Element> targetExtend = new ArrayList<>(((Extend) modelElement).getTarget());
                elementArt.AddProperty(new Property("{TargetId}", targetExtend.get(0).getID()));
                AlreadyProcessed = true;
                break;
            case "Include":
            case "IncludeImpl":
                WritteInLog("Processing OpaqueInclude", TypeOfEntry.Information);
                ArrayList<Element> sourceInclude = new ArrayList<>(((Include) modelElement).getSource());
                // Same precondition as Extend: at least one source and one target, first of each
                // used.
                elementArt.AddProperty(new Property("{SourceId}", sourceInclude.get(0).getID()));
                ArrayList<Element> targetInclude = new ArrayList<>(((Include) modelElement).getTarget());
                elementArt.AddProperty(new Property("{TargetId}", targetInclude.get(0).getID()));
                AlreadyProcessed = true;
                break;
            case "Connector":
            case "ConnectorImpl":
            case "Binding Connector":
                WritteInLog("Processing Connector", TypeOfEntry.Information);
                Connector connectorElement = (Connector) modelElement;
                String connectorKind = connectorElement.getKind().toString();
                elementArt.AddProperty(new Property("Connector_Type", connectorKind));
                setRelationshipSourceAndTargetId(modelElement,elementArt);
                // Needs at least two ends. The first end supplies SourcePartId and the second
                // TargetPartId, and each only when it has a part-with-port.
                if (connectorElement.getEnd().size() > 1) {
                    ConnectorEnd end1 = connectorElement.getEnd().get(0);
                    ConnectorEnd end2 = connectorElement.getEnd().get(1);
                    if (end1 != null) {

                        if (end1.getPartWithPort() != null) {
                            elementArt.AddProperty(new Property("SourcePartId", end1.getPartWithPort().getID()));
                        }
                        if (end2.getPartWithPort() != null) {
                            elementArt.AddProperty(new Property("TargetPartId", end2.getPartWithPort().getID()));
                        }

                    }

                }
                AlreadyProcessed = true;
                break;
            case "Association":
            case "AssociationImpl":
                WritteInLog("Processing Association", TypeOfEntry.Information);
                // Stored as the strings "True"/"False", not via String.valueOf, so the
                // capitalisation is fixed.
                boolean isDirected = ModelHelper.isDirectedAssociation((Association) modelElement);
                if (isDirected) {
                    elementArt.AddProperty(new Property("IsDirected", "True"));
                } else {
                    elementArt.AddProperty(new Property("IsDirected", "False"));
                }
                parseAndApplyAssociation((Association) modelElement, elementArt);
                elementArt.getType().setName("Association");
                // Checked after parseAndApplyAssociation, so a derived association ends up typed
                // "Dependency" while keeping whatever that call added.
                if (((Association) modelElement).isDerived()) {
                    ArtifactType associationType = new ArtifactType("Dependency");
                    elementArt.setType(associationType);
                }
                AlreadyProcessed = true;
                break;
            case "Constraint":
            case "ConstraintImpl":
                WritteInLog("Processing Constaint", TypeOfEntry.Information);
                if (((Constraint) modelElement).getSpecification() != null) {
                    ValueSpecification constraintValue = ((Constraint) modelElement).getSpecification();
                    // Only opaque-expression specifications are turned into properties. Other
                    // value specifications leave just the type name.
                    if (constraintValue instanceof OpaqueExpression) {
                        OpaqueExpression constraintExpression = (OpaqueExpression) constraintValue;
                        setConstraintPropertiesToArtifact(constraintExpression, elementArt);
                    }
                }
                elementArt.getType().setName("Constraint");
                AlreadyProcessed = true;
                break;
            case "Realization":
            case "RealizationImpl":
                WritteInLog("Processing Realization", TypeOfEntry.Information);
                ArrayList<Element> sourceListRealization = new ArrayList<>(((Realization) modelElement).getSource());
                ArrayList<Element> targetListRealization = new ArrayList<>(((Realization) modelElement).getTarget());

                if (sourceListRealization != null && targetListRealization != null) {
                    WritteInLog("Processing Realization, source and target are not null", TypeOfEntry.Information);
                    if (sourceListRealization.size() > 0 && targetListRealization.size() > 0) {
                        Element sourceElement = sourceListRealization.get(0);
                        Element targetElement = targetListRealization.get(0);
                        if (sourceElement != null && targetElement != null) {
                            elementArt.AddProperty(new Property("{SourceId}", sourceElement.getID()));
                            elementArt.AddProperty(new Property("{TargetId}", targetElement.getID()));
                        }
                    }

                }
                // There is no break here, so a Realization also runs the Abstraction block below.
                // Keep this case directly above the Abstraction labels or the fall-through changes
                // meaning.
                elementArt.getType().setName("Realization");
                AlreadyProcessed = true;
                // falls through to the abstraction handling
            case "Abstraction":
            case "AbstractionImpl":

                WritteInLog("Processing Abstraction", TypeOfEntry.Information);
                setRelationshipSourceAndTargetId(modelElement,elementArt);
                // Realization arrives here by fall-through. This check stops its type name from
                // being overwritten with "Abstraction".
                if (modelElement instanceof Realization) {
                    elementArt.getType().setName("Realization");
                } else {
                    elementArt.getType().setName("Abstraction");
                }
                AlreadyProcessed = true;
                break;

            case "Activity":
            case "ActivityImpl":
                elementArt.getType().setName("Activity");
                Activity theElementAsActivity = (Activity) modelElement;
                // Records the activity's specification id only when one is set.
                if (theElementAsActivity.getSpecification() != null) {
                    elementArt.AddProperty(new Property("SpeciticationId", theElementAsActivity.getSpecification().getID()));
                }

                AlreadyProcessed = true;
                break;
            case "Trigger":
            case "TriggerImpl":
                WritteInLog("Processing Trigger", TypeOfEntry.Information);
                // EventId stays null when the trigger has no event or its event is none of the
                // five kinds below. The property is then still added, with a null value.
                Event event = ((Trigger) modelElement).getEvent();
                String EventId = null;

                if (event instanceof TimeEvent) {
                    TimeEvent tEvent = (TimeEvent) event;
                    EventId = tEvent.getID();
                } else if (event instanceof AnyReceiveEvent) {
                    AnyReceiveEvent tEvent = (AnyReceiveEvent) event;
                    EventId = tEvent.getID();
                } else if (event instanceof CallEvent) {
                    CallEvent tEvent = (CallEvent) event;
                    EventId = tEvent.getID();
                } else if (event instanceof ChangeEvent) {
                    ChangeEvent tEvent = (ChangeEvent) event;
                    EventId = tEvent.getID();
                } else if (event instanceof SignalEvent) {
                    SignalEvent tEvent = (SignalEvent) event;
                    EventId = tEvent.getID();
                }
                elementArt.AddProperty(new Property("EventId", EventId));
                AlreadyProcessed = true;
                break;

            case "TimeEvent":
            case "TimeEventImpl":
                WritteInLog("Processing TimeEvent", TypeOfEntry.Information);
                TimeEvent theModelElementAsTimeEvent = (TimeEvent) modelElement;
                // Verbose logging only, with no effect on the artifact.
                if (enableVerboseMode && theModelElementAsTimeEvent.getNameExpression() != null && theModelElementAsTimeEvent.getNameExpression() instanceof LiteralString) {
                    WritteInLog("Time event nameExpression: " + ((LiteralString) theModelElementAsTimeEvent.getNameExpression()).getValue(), TypeOfEntry.Information);

                }
                if (theModelElementAsTimeEvent.getWhen() != null) {
                    TimeExpression timeExpression = theModelElementAsTimeEvent.getWhen();
                    String TimeEventExpressionString = "";
                    // Only literal-string time expressions are recorded. A relative event with
                    // value "5s" yields "After 5s", and an absolute one "At 5s".
                    if (timeExpression.getExpr() != null && timeExpression.getExpr() instanceof LiteralString) {
                        LiteralString timeString = (LiteralString) timeExpression.getExpr();
                        String timeValue = timeString.getValue();
                        elementArt.AddProperty(new Property("TimeForEvent", timeValue));
                        if (theModelElementAsTimeEvent.isRelative()) {
                            elementArt.AddProperty(new Property("IsRelative", "True"));
                            TimeEventExpressionString = "After";
                        } else {
                            elementArt.AddProperty(new Property("IsRelative", "False"));
                            TimeEventExpressionString = "At";
                        }

                        elementArt.AddProperty(new Property("Full String Representation", TimeEventExpressionString + " " + timeValue));
                    }
                }
                // Guards against a missing type by creating one instead of renaming.
                if (elementArt.getType() != null) elementArt.getType().setName("Time Event");
                else elementArt.setType(new ArtifactType("Time Event"));
                AlreadyProcessed = true;
                break;
            case "Usage":
            case "UsageImpl":
                WritteInLog("Processing Usage", TypeOfEntry.Information);
                // Usage gets a fresh type rather than renaming the cached one.
                elementType = new ArtifactType("Usage");
                elementArt.setType(elementType);
                setRelationshipSourceAndTargetId(modelElement,elementArt);
                elementArt.getType().setName("Usage");
                AlreadyProcessed = true;
                break;
            case "Deployment":
            case "DeploymentImpl":
                WritteInLog("Processing Deployment", TypeOfEntry.Information);
                setRelationshipSourceAndTargetId(modelElement, elementArt);
                elementArt.getType().setName("Deployment");
                AlreadyProcessed = true;
                break;
            case "CommunicationPath":
            case "CommunicationPathImpl":
                WritteInLog("Processing Deployment Communication path", TypeOfEntry.Information);
                setRelationshipSourceAndTargetId(modelElement, elementArt);
                elementArt.getType().setName("DeploymentCommunicationPath");
                AlreadyProcessed = true;
                break;
            case "Manifestation":
            case "ManifestationImpl":
                WritteInLog("Processing Deployment MAnifestation", TypeOfEntry.Information);
                setRelationshipSourceAndTargetId(modelElement, elementArt);
                elementArt.getType().setName("DeploymentManifestation");
                AlreadyProcessed = true;
                break;
            case "Pseudostate":
            case "PseudostateImpl":
                WritteInLog("Processing Pseudostate", TypeOfEntry.Information);
                String kind = ((Pseudostate) modelElement).getKind().toString();
                elementArt.AddProperty(new Property("Pseudostate_Type", kind));
                elementArt.getType().setName("Pseudo State");
                AlreadyProcessed = true;
                break;
            case "CallEvent":
            case "CallEventImpl":
                WritteInLog("Processing CallEvent", TypeOfEntry.Information);
                // Assumes the call event has an operation. A null operation throws here.
                elementArt.AddProperty(new Property("operationId", ((CallEvent) modelElement).getOperation().getID()));
                elementArt.getType().setName("Call Event");
                break;
            case "ObjectFlow":
            case "ObjectFlowImpl":
                WritteInLog("Processing ObjectFlow", TypeOfEntry.Information);
                // Both flow ends must be set, since getID is called on them directly.
                String sourceId = ((ObjectFlow) modelElement).getSource().getID();
                String targetId = ((ObjectFlow) modelElement).getTarget().getID();
                elementArt.AddProperty(new Property("{SourceId}", sourceId));
                elementArt.AddProperty(new Property("{TargetId}", targetId));
                elementArt.getType().setName("Object Flow");
                AlreadyProcessed = true;
                break;
            case "ControlFlow":
            case "ControlFlowImpl":
                WritteInLog("Processing ControlFlow", TypeOfEntry.Information);
                String sourceId1 = ((ControlFlow) modelElement).getSource().getID();
                String targetId1 = ((ControlFlow) modelElement).getTarget().getID();
                elementArt.AddProperty(new Property("{SourceId}", sourceId1));
                elementArt.AddProperty(new Property("{TargetId}", targetId1));
                elementArt.getType().setName("Control Flow");
                AlreadyProcessed = true;
                break;
            case "Parameter":
            case "ParameterImpl":
                WritteInLog("Processing Parameter", TypeOfEntry.Information);
                Parameter parameter = (Parameter) modelElement;
                // Each parameter detail is added independently and only when present.
                if (parameter.getType() != null)
                    elementArt.AddProperty(new Property("{Operation Type Value}", parameter.getType().getHumanName()));
                if (parameter.getDirection() != null)
                    elementArt.AddProperty(new Property("TypeOfDataElement", parameter.getDirection().toString()));
                if (parameter.getEffect() != null)
                    elementArt.AddProperty(new Property("EffectKind", parameter.getEffect().toString()));
                if (parameter.getType() != null)
                    elementArt.AddProperty(new Property("RepresentingType", parameter.getType().getID()));
                AlreadyProcessed = true;
                break;
            case "Operation":
            case "OperationImpl":
                WritteInLog("Processing Operation", TypeOfEntry.Information);
                Operation op = (Operation) modelElement;
                // Records the operation's type name only when a type is set.
                if (op.getType() != null)
                    elementArt.AddProperty(new Property("{Operation Type Value}", op.getType().getHumanName()));

                AlreadyProcessed = true;
                break;
            case "Port":
            case "PortImpl":
                WritteInLog("Processing Ports", TypeOfEntry.Information);

                // Any exception inside this block is only logged, at Information level. Properties
                // added before the failure stay on the artifact and the rest are skipped.
                try {
                    Port theElementAsPort = (Port) modelElement;
                    if (theElementAsPort != null) {
                        String logEntry = "The Type of Model Element For Port Class is:";
                        if (theElementAsPort.getHumanType() != null) {
                            logEntry += theElementAsPort.getHumanType();
                        }
                        if (theElementAsPort.getClassType() != null) {
                            logEntry += theElementAsPort.getClassType().toString();
                        }
                        WritteInLog(logEntry, TypeOfEntry.Information);
                        // Only the first provided and the first required interface are recorded.
                        // Others are dropped.
                        if (theElementAsPort.getProvided() != null && theElementAsPort.getProvided().size() > 0) {
                            Interface theProvidedElement = theElementAsPort.getProvided().iterator().next();
                            elementArt.AddProperty(new Property("ProvidedInterfaceId", theProvidedElement.getID()));
                        }
                        if (theElementAsPort.getRequired().size() > 0) {
                            Interface theRequiredElement = theElementAsPort.getRequired().iterator().next();
                            elementArt.AddProperty(new Property("RequiredInterfaceId", theRequiredElement.getID()));
                        }
                        if (theElementAsPort.getType() != null)
                            elementArt.AddProperty(new Property("RepresentingType", theElementAsPort.getType().getID()));
                        if (theElementAsPort.getType() != null)
                            elementArt.AddProperty(new Property("ReturnType", theElementAsPort.getType().getName()));
                    }

                } catch (Exception e) {
                    WritteInLog(e.getMessage(), TypeOfEntry.Information);
                }

                break;
            case "Class":
            case "ClassImpl":
                // Requirements are recognised by the substring "Requirement" in the human type
                // name, not by class. Block/class handling runs only when that test fails and no
                // requirement processing claimed the element.
                if (typeName.contains("Requirement")) {
                    AlreadyProcessed = ProcessClassAsRequirement(modelElement, elementArt);
                }
                if (!typeName.contains("Requirement") && !modelElement.getClass().getSimpleName().equalsIgnoreCase("ActivityImpl") && !AlreadyProcessed) {
                    ProcessClassAsBlockOrClass(elementArt, typeName, modelElement);
                }
                break;
            case "InstanceSpecification":
            case "InstanceSpecificationImpl":
                // Instance specifications owned by a Class keep the cached human type and get no
                // classifier properties. Only the first classifier is used otherwise.
                if (!(modelElement.getOwner() instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class)) {
                    WritteInLog("Processing InstanceSpecification " + modelElement.getOwner().getHumanName(), TypeOfEntry.Information);
                    if (((InstanceSpecification) modelElement).hasClassifier()) {
                        String typeValue = ((Classifier) ((InstanceSpecification) modelElement).getClassifier().get(0)).getHumanName();
                        String typeValueId = ((Classifier) ((InstanceSpecification) modelElement).getClassifier().get(0)).getID();
                        elementArt.AddProperty(new Property("{Instance Specification Type Value}", typeValue));
                        elementArt.AddProperty(new Property("{Instance Specification Type Id}", typeValueId));
                        elementArt.setType(new ArtifactType("Instance Specification"));
                    } else {
                        elementArt.setType(new ArtifactType("Instance Specification"));
                    }
                }
                else{
                    WritteInLog("InstanceSpecification is not processed because its parent is a Class", TypeOfEntry.Information);
                }
                AlreadyProcessed = true;
                break;
            case "Generalization":
            case "GeneralizationImpl":
                WritteInLog("Processing Generalization", TypeOfEntry.Information);
                elementArt.AddProperty(new Property("{General Block Id}", ((Generalization) modelElement).getGeneral().getID()));
                elementArt.AddProperty(new Property("{Specific Block Id}", ((Generalization) modelElement).getSpecific().getID()));
                elementArt.getType().setName("Generalization");
                AlreadyProcessed = true;
                break;
            case "Package":
            case "PackageImpl":
                WritteInLog("Processing Package", TypeOfEntry.Information);
                // A package becomes a "System Boundary" only when the first classifier instance of
                // its first owned stereotype is named useCaseModel, compared case-insensitively.
                // Every other path yields "Package".
                if (((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package) modelElement).hasOwnedStereotype() && ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package) modelElement).getOwnedStereotype().size() > 0) {
                    Stereotype myStereotype = (Stereotype) ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package) modelElement).getOwnedStereotype().iterator().next();
                    WritteInLog("Processing Package Stereotype Retrieved", TypeOfEntry.Information);
                    if (myStereotype.has_instanceSpecificationOfClassifier()) {
                        WritteInLog("Processing has Specification Classifier", TypeOfEntry.Information);
                        String packageClassifierName = ((InstanceSpecification) myStereotype.get_instanceSpecificationOfClassifier().iterator().next()).getName();
                        WritteInLog("Processing get Classifier Name:" + packageClassifierName, TypeOfEntry.Information);
                        if (packageClassifierName.equalsIgnoreCase("useCaseModel")) {
                            ArtifactType associationType = new ArtifactType("System Boundary");
                            elementArt.setType(associationType);
                        } else {
                            ArtifactType packageType = new ArtifactType("Package");
                            elementArt.setType(packageType);
                        }
                    } else {
                        ArtifactType packageType = new ArtifactType("Package");
                        elementArt.setType(packageType);
                    }

                } else {
                    ArtifactType packageType = new ArtifactType("Package");
                    elementArt.setType(packageType);
                }

                break;
            case "State":
            case "StateImpl":
                WritteInLog("Processing State", TypeOfEntry.Information);
                State stateElement = (State) modelElement;
                // Order sets precedence: orthogonal beats composite, composite beats submachine,
                // and anything else is simple. StateInvariantId is only ever recorded for
                // orthogonal states.
                if (stateElement.isOrthogonal()) {
                    elementArt.AddProperty(new Property("Sate_Type", "Orthogonal State"));

                    if (stateElement.getStateInvariant() != null) {
                        elementArt.AddProperty(new Property("StateInvariantId", stateElement.getStateInvariant().getID()));
                    }

                } else if (stateElement.isComposite()) {
                    elementArt.AddProperty(new Property("Sate_Type", "Composite State"));
                } else if (stateElement.isSubmachineState()) {
                    elementArt.AddProperty(new Property("Sate_Type", "SubMachine State"));
                } else {
                    elementArt.AddProperty(new Property("Sate_Type", "Simple State"));
                }
                if (stateElement.getEntry() != null) {
                    elementArt.AddProperty(new Property("EntryBehaviourId", stateElement.getEntry().getID()));
                }
                if (stateElement.getDoActivity() != null) {
                    elementArt.AddProperty(new Property("DoBehaviourId", stateElement.getDoActivity().getID()));
                }
                if (stateElement.getExit() != null) {
                    elementArt.AddProperty(new Property("ExitBehaviourId", stateElement.getExit().getID()));
                }
                elementArt.getType().setName("State");
                AlreadyProcessed = true;
                break;

            case "StateMachine":
            case "StateMachineImpl":
                WritteInLog("Processing State Machine", TypeOfEntry.Information);
                elementType = new ArtifactType("State Machine");
                elementArt.setType(elementType);
                AlreadyProcessed = true;
                break;
            case "FinalStateImpl":
                WritteInLog("Processing Final State", TypeOfEntry.Information);
                elementArt.AddProperty(new Property("Sate_Type", "Final State"));
                elementArt.getType().setName("State");
                AlreadyProcessed = true;
                break;
            case "Transition":
            case "TransitionImpl":
                WritteInLog("Processing Transition", TypeOfEntry.Information);
                Transition theTransition = (Transition) modelElement;
                // Assumes the transition has a source and a target. Either being null throws here.
                Vertex source = theTransition.getSource();
                sourceId = source.getID();
                Vertex target = theTransition.getTarget();
                targetId = target.getID();
                elementArt.AddProperty(new Property("{SourceId}", sourceId));
                elementArt.AddProperty(new Property("{TargetId}", targetId));
                if (((Transition) modelElement).getGuard() != null) {
                    elementArt.AddProperty(new Property("GuardId", theTransition.getGuard().getID()));
                }
                elementArt.getType().setName("Transition");
                AlreadyProcessed = true;
                break;
            case "UseCase":
            case "UseCaseImpl":
                WritteInLog("Processing UseCase", TypeOfEntry.Information);
                ArtifactType useCaseType = new ArtifactType();
                useCaseType.setName("Use Case");
                elementArt.setType(useCaseType);
                break;
            case "DataType":
            case "DataTypeImpl":
                WritteInLog("Processing DataType", TypeOfEntry.Information);
                // A true Value Type keeps its cached type and gets its quantityKind and unit ids.
                // Any other data type is retyped to a fresh "Value Type". Only the first entry of
                // each list counts, and only if it is an InstanceSpecification.
                if (modelElement.getHumanType().equals("Value Type")) {
                    Stereotype valueTypeStereotype = StereotypesHelper.getFirstVisibleStereotype(modelElement);
                    if (valueTypeStereotype != null) {
                        List QuantityKindList = StereotypesHelper.getStereotypePropertyValue(modelElement, valueTypeStereotype, "quantityKind");
                        if (QuantityKindList != null && QuantityKindList.size() > 0 && QuantityKindList.get(0) instanceof InstanceSpecification) {
                            elementArt.AddProperty(new Property("QuantityKindId", ((InstanceSpecification) QuantityKindList.get(0)).getID()));
                        }
                        List UnitList = StereotypesHelper.getStereotypePropertyValue(modelElement, valueTypeStereotype, "unit");
                        if (UnitList != null && UnitList.size() > 0 && UnitList.get(0) instanceof InstanceSpecification) {
                            elementArt.AddProperty(new Property("Unit", ((InstanceSpecification) UnitList.get(0)).getID()));
                        }
                    }

                } else {
                    ArtifactType dataTypeArtifacttype = new ArtifactType();
                    dataTypeArtifacttype.setName("Value Type");
                    elementArt.setType(dataTypeArtifacttype);
                }
                break;
            case "Signal":
            case "SignalImpl":
                WritteInLog("Processing Signal", TypeOfEntry.Information);
                ArtifactType signalType = new ArtifactType();
                signalType.setName("Signal");
                elementArt.setType(signalType);
                break;
            case "ActivityPartition":
            case "ActivityPartitionImpl":
                elementArt.getType().setName("ActivityPartition");
                // Orientation is always recorded as UNKNOWN at this point, whatever the
                // partition's layout.
                elementArt.AddProperty(new Property("SwimlineOrientationId", SwimlaneParser.SwimlaneOrientation.UNKNOWN.toString()));
                ActivityPartition theElementAsActivityPartition = (ActivityPartition) modelElement;

                if (theElementAsActivityPartition.getRepresents() != null) {
                    elementArt.AddProperty(new Property("RepresentingType", theElementAsActivityPartition.getRepresents().getID()));
                }
                SwimlaneParser.PartitionContents partitionContents = SwimlaneParser.getPartitionContents(theElementAsActivityPartition, false);
                if (partitionContents != null) {
                    if (partitionContents.edges != null && partitionContents.edges.size() > 0) {
                        sb = new StringBuilder();
                        for (ActivityEdge p : partitionContents.edges) {
                            if (p.getID() != null) {
                                // Ids are joined with the ($trc$) separator and no leading or
                                // trailing one. For example, edges a, b and c give
                                // "a($trc$)b($trc$)c". Entries with a null id are skipped but
                                // still logged.
                                if (sb.length() > 0) {
                                    sb.append("($trc$)");
                                }
                                sb.append(p.getID());
                            }
                            WritteInLog("Processing Edge:" + p.getID() + " Name:" + p.getName(), TypeOfEntry.Information);
                        }
                        concatenatedIds = sb.toString();
                        elementArt.AddProperty(new Property("PartitionsEdgesId", concatenatedIds));
                    }
                    if (partitionContents.nodes != null && partitionContents.nodes.size() > 0) {
                        sb = new StringBuilder();
                        for (ActivityNode p : partitionContents.nodes) {
                            if (p.getID() != null) {
                                // Same joining rule as for edges: separator between ids only, null
                                // ids skipped.
                                if (sb.length() > 0) {
                                    sb.append("($trc$)");
                                }
                                sb.append(p.getID());
                            }
                            WritteInLog("Processing Node:" + p.getID() + " Name:" + p.getName(), TypeOfEntry.Information);
                        }
                        concatenatedIds = sb.toString();
                        elementArt.AddProperty(new Property("PartitionsNodesId", concatenatedIds));
                    }

                }
                AlreadyProcessed = true;
                break;

            case "CallOperationAction":
            case "CallOperationActionImpl":
                WritteInLog("Processing Call Operation", TypeOfEntry.Information);
                // Records the called operation's id only when one is set.
                if (((CallOperationAction) modelElement).getOperation() != null) {
                    Operation operationOfAction = ((CallOperationAction) modelElement).getOperation();
                    elementArt.AddProperty(new Property("operationId", ((Element) operationOfAction).getID()));
                }
                elementArt.getType().setName("Call Operation Action");
                AlreadyProcessed = true;
                break;

            case "SignalEvent":
            case "SignalEventImpl":
                WritteInLog("Processing SignalEvent", TypeOfEntry.Information);
                // Assumes the signal event has a signal. A null signal throws here.
                elementArt.AddProperty(new Property("signalId", ((SignalEvent) modelElement).getSignal().getID()));
                elementArt.getType().setName("Signal Event");
                break;
            case "Stereotype":
            case "StereotypeImpl":
                elementArt.getType().setName("Stereotype");
                Stereotype theModelElementAsStereotype = (Stereotype) modelElement;
                List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class> theMetaclass = StereotypesHelper.getBaseClasses(theModelElementAsStereotype, true);

                WritteInLog("Getting using property created", TypeOfEntry.Information);
                if (theMetaclass != null && theMetaclass.size() > 0) {
                    List<String> theMetaclassesAsString = new ArrayList<>();
                    for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class theClass : theMetaclass) {
                        theMetaclassesAsString.add(theClass.getName());
                    }
                    // Metaclass names are comma-joined with no spaces, for example
                    // "Class,Property".
                    String elements = String.join(",", theMetaclassesAsString);
                    elementArt.AddProperty(new Property("ApplicableTo", elements));
                }
                AlreadyProcessed = true;
                break;
            case "ChangeEvent":
            case "ChangeEventImpl":
                WritteInLog("Processing ChangeEvent", TypeOfEntry.Information);
                ChangeEvent theModelElementAsChangeEvent = (ChangeEvent) modelElement;
                ValueSpecification theValueOfChangeExpression = theModelElementAsChangeEvent.getChangeExpression();
                // Opaque bodies are concatenated with no separator, so bodies "a > " and "b" give
                // "a > b". When there is no usable expression the property is still added, empty.
                String theChangeEventExpressionAsString = "";
                if (theValueOfChangeExpression != null) {
                    if (theValueOfChangeExpression instanceof OpaqueExpression) {
                        OpaqueExpression theValueAsOpaqueExpression = (OpaqueExpression) theValueOfChangeExpression;
                        if (theValueAsOpaqueExpression.getBody() != null) {
                            for (String bodyElement : theValueAsOpaqueExpression.getBody()) {
                                theChangeEventExpressionAsString += bodyElement;
                            }
                        }
                    } else if (theValueOfChangeExpression instanceof LiteralString) {
                        LiteralString changeExpression = (LiteralString) theValueOfChangeExpression;
                        theChangeEventExpressionAsString = changeExpression.getValue();
                    }
                }
                elementArt.AddProperty(new Property("changeEventExpression", theChangeEventExpressionAsString));
                elementArt.getType().setName("Change Event");
                AlreadyProcessed = true;
                break;
            default:
                // Constraint blocks are found by human type name, not class name. The cast to
                // Class assumes that pairing, and only the first owned rule's id is recorded.
                if (typeName.equalsIgnoreCase("Constraint Block")) {
                    WritteInLog("Processing Constraint Block", TypeOfEntry.Information);
                    if (((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) modelElement).getOwnedRule() != null
                            && !((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) modelElement).getOwnedRule().isEmpty()) {
                        List<Element> rule = new ArrayList<>(((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) modelElement).getOwnedRule());
                        elementArt.AddProperty(new Property("{constraintRule}", rule.get(0).getID()));
                    }
                }
                // Generic relationships are recognised by their EMF class name being in the
                // configured set.
                if (SysMLArtifactKeys.packageRelationshipClasses.contains(modelElement.eClass().getName())) {
                    setRelationshipSourceAndTargetId(modelElement, elementArt);
                }
                WritteInLog("Processing Default Element" + modelElement.getClass().getSimpleName() + " type name:" + typeName, TypeOfEntry.Information);
                break;
        }

        if (modelElement != null && modelElement.getHumanType() != null) {
            // Diagnostic trace of the final classification. It does not change the artifact.
            WritteInLog("The FInal Type in modelElement " + modelElement.getHumanType(), TypeOfEntry.Error);
            WritteInLog("The FInal Simple Class in modelElement " + modelElement.getClass().getSimpleName(), TypeOfEntry.Error);
            if (elementArt.getType() != null) {
                WritteInLog("The FInal Artifac Type For modelElement " + elementArt.getType().getName(), TypeOfEntry.Error);
            }

        }

        // Runs after the switch, so stereotype handling sees the type and name chosen above.
        ProcessAllStereotypesFromModelElement(modelElement, elementArt);

        WritteInLog("End process properties for element: " + modelElement.getID() + " name: " + modelElement.getHumanName(), TypeOfEntry.Information);
        return elementArt;
    }


}
