/*
 * Holds the string keys, labels and int keys that other code uses to tag and look up model element
 * data. It also has two mutable or per-object members: a shared list of relationship names and six
 * ArtifactType instance fields. Lookups on these strings depend on exact equality. Several keys
 * share the same value, for example "Kind", "Type", "Body" and "Unit", so they collide if used in
 * the same map. Two separator strings, one nested inside the other, must be applied in a fixed
 * order when splitting text.
 */
package com.pellerel.cameo.v22.constants;

import com.pellerel.srl.model.ArtifactType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SysMLArtifactKeys {

    /**
     * The value is seven characters, not one. The '$' characters are regex end anchors, so
     * String.split or replaceAll would need Pattern.quote for this value to match literally,
     * whereas String.contains and indexOf take it as plain text.
     */
    public static final String ValueSteparatorCharacter = "$$TRC$$";
    public static final String TypeInSource = "TYPE_InSource";
    public static final String CompomentReferenceCode = "CompomentReferenceCode";

    /**
     * These are human-readable labels with spaces and capitals, such as "State Machine" and
     * "Pseudo State". Comparisons against them must keep both.
     */
    public static final String StateMachine = "State Machine";
    public static final String Behavior = "Behavior";
    public static final String TimeEvent = "Time Event";
    public static final String ChangeEvent = "Change Event";


    public static final String State = "State";
    public static final String Transition = "Transition";
    public static final String Pseudostate = "Pseudo State";

    public static final String ControlFlow = "Control Flow";
    public static final String ObjectFlow = "Object Flow";
    public static final String ItemFlow = "Item Flow";
    public static final String InformationFlow = "Information Flow";

    public static final String CallBehaviorAction = "Call Behavior Action";
    public static final String CallOperationAction = "Call Operation Action";
    public static final String OpaqueBehavior = "Opaque Behavior";
    /**
     * "Include" also equals SrlMappingsClassTypeNames.IncludeClassName. "Association" also equals
     * SimpleAssociationKind, so comparing a value against both cannot tell the two apart.
     */
    public static final String Include = "Include";
    public static final String Extend = "Extend";
    public static final String Message = "Message";
    public static final String Association = "Association";
    public static final String Generalization = "Generalization";
    public static final String Abstraction = "Abstraction";
    public static final String CallEvent = "Call Event";
    public static final String SignalEvent = "Signal Event";

    public static final String ActivityElement = "Activity";
    public static final String ConstraintElementType = "Constraint";
    public static final String Realization = "Realization";
    /**
     * Unlike the spaced labels above, "ActivityPartition" has no space.
     */
    public static final String ActivityPartitionElement = "ActivityPartition";
    public static final String EventForTriggerId = "EventId";
    public static final String TimeForEvent = "TimeForEvent";
    public static final String isRelative = "IsRelative";
    public static final String TimeForEventFullStringRepresentation = "Full String Representation";
    /**
     * Body has the same value as BodyProperty, "Body", so both name one map entry.
     */
    public static final String Body = "Body";
    public static final String Language = "Language";
    public static final String operationId = "operationId";

    public static final String GuardId = "GuardId";
    /**
     * 101 also equals DoBehaviourIdConceptOrder, so anything keyed or sorted by these ints alone
     * treats the guard and the do-behaviour as the same slot.
     */
    public static final int GuardIdConceptOrder = 101;
    /**
     * Matching is by exact string, so every reader and writer of this key must use "Sate_Type"
     * exactly as written here.
     */
    public static final String StateKind = "Sate_Type";
    public static final String EntryBehaviourId = "EntryBehaviourId";
    public static final String DoBehaviourId = "DoBehaviourId";
    public static final String ExitBehaviourId = "ExitBehaviourId";
    /**
     * ClassifierIdConceptOrder and EntryBehaviourIdConceptOrder are both 100. The entry, do and
     * exit orders rise 100, 101, 102 in that sequence.
     */
    public static final int ClassifierIdConceptOrder = 100;
    public static final int EntryBehaviourIdConceptOrder = 100;
    public static final int DoBehaviourIdConceptOrder = 101;
    public static final int ExitBehaviourIdConceptOrder = 102;
    public static final String StateInvariantId = "StateInvariantId";

    public static final String eventId = "eventId";

    public static final String PseudostateKind = "Pseudostate_Type";
    public static final String MessageKind = "Message_Kind";
    public static final String actionType = "ActionType";
    public static final String nodeKind = "NodeType";
    public static final String pinNodeType = "PinNodeType";
    /**
     * "Kind" is also the value of DeploymentKind and GenericKindOfElement, so all three refer to
     * the same entry wherever they share a map.
     */
    public static final String eventKind = "Kind";
    public static final String timeUnit = "timeUnit";
    public static final String timePreposition = "timePreposition";
    public static final String timeValue = "timeValue";

    public static final String signalId = "signalId";
    public static final String callEventId = "callEventId";
    public static final String changeEventExpression = "changeEventExpression";

    public static final String relationKind = "RelationKind";

    public static final String PortKind = "Port_Kind";

    /**
     * Unlike every other member, these six are package-private instance fields, not static. Each
     * SysMLArtifactKeys object builds its own six ArtifactType objects, and none of them can be
     * reached through the class name alone.
     */
    ArtifactType PartProperty = new ArtifactType("Part Property");
    ArtifactType ConstraintProperty = new ArtifactType("Constraint Property");
    ArtifactType FlowProperty = new ArtifactType("Flow Property");
    ArtifactType ReferenceProperty = new ArtifactType("Reference Property");
    ArtifactType ValueProperty = new ArtifactType("Value Property");
    ArtifactType ProxyPort = new ArtifactType("Proxy Port");

    public static final String propertyKind = "Property_Kind";
    /**
     * BlockType and Diagram_Type are both "Type".
     */
    public static final String BlockType = "Type";
    /**
     * Same value as connectorKindName, "Connector_Type".
     */
    public static final String connectorKind = "Connector_Type";
    public static final String BodyProperty = "Body";
    public static final String returnType = "ReturnType";
    /**
     * associationKind and AssociationKind differ only in the case of their Java names. Both hold
     * "AssociationKind", so either one reaches the same entry.
     */
    public static final String associationKind = "AssociationKind";
    public static final String DiamondPosition = "RelationshipShapeEnd";

    public static final String IsDirected = "IsDirected";


    /**
     * The braces are part of the value. A key rebuilt by hand without them will not equal
     * "{SourceId}".
     */
    public static final String SourceId = "{SourceId}";
    public static final String TargetId = "{TargetId}";

    public static final String InterfaceSourceId = "{InterfaceSourceId}";
    public static final String InterfaceTargetId = "{InterfaceTargetId}";
    public static final String SourceNodeMultiplicity = "SourceNodeMultiplicity";
    public static final String TargetNodeMultiplicity = "TargetNodeMultiplicity";

    public static final String SourceNodeNavigable = "SourceNavigable";
    public static final String TargetNodeNavigable = "TargetNavigable";

    /**
     * X_Coordinate has no braces while Y_Coordinate is "{Y_Coordinate}". Use the constants
     * themselves, not a shared pattern, to build these keys.
     */
    public static final String X_Coordinate = "X_Coordinate";
    public static final String Y_Coordinate = "{Y_Coordinate}";

    public static final String ContainerDiagramId = "ContainerDiagramId";
    public static final String Diagram_Type = "Type";
    public static final String Diagram_Normalized_Type = "TypeAsNormalized";

    public static final String BehaviorId = "{BehaviorId}";

    public static final String AssociationKind = "AssociationKind";
    /**
     * These three are the possible values stored under the AssociationKind key. "Association" here
     * is the same string as the Association label above.
     */
    public static final String AggregationAssociationKind = "Aggregation";
    public static final String CompositeAssociationKind = "Composition";
    public static final String SimpleAssociationKind = "Association";

    /**
     * These braced keys contain spaces inside the braces, for example "{Operation Type Value}",
     * and equality needs them exactly.
     */
    public static final String constraintRuleId = "{constraintRule}";
    public static final String operationTypeValue = "{Operation Type Value}";
    public static final String instanceSpecificationTypeValue = "{Instance Specification Type Value}";
    public static final String instanceSpecificationTypeValueId = "{Instance Specification Type Id}";

    public static final String classifierId = "ClassifierId";


    public static final String DirectionKind = "TypeOfDataElement";
    public static final String DirectionKindProperty = "Direction";
    public static final String EffectKind = "EffectKind";

    public static final String InnerType = "Element_Type";

    public static final String GeneralizationGeneralBlockId = "{General Block Id}";
    public static final String GeneralizationSpecificBlockId = "{Specific Block Id}";

    public static final String connectorKindName = "Connector_Type";

    /**
     * Copying Arrays.asList into an ArrayList makes the list resizable; Arrays.asList alone is
     * fixed-size. The field is static and not final, so one list is shared by all users, and any
     * add, remove or reassignment is visible everywhere. It starts with four names.
     */
    public static List<String> packageRelationshipClasses = new ArrayList<String>(Arrays.asList("PackageImport", "PackageMerge", "Dependency", "ElementImport"));

    public static final String Deployment = "Deployment";
    public static final String Manifestation = "DeploymentManifestation";
    public static final String Device = "DeploymentDevice";
    public static final String DeploymentNode = "DeploymentNode";
    public static final String DeploymentArtifact = "DeploymentArtifact";
    public static final String DeploymentSpecification = "DeploymentSpecification";
    public static final String DeploymentExecutionEnvironment = "DeploymentExecutionEnvironment";
    public static final String DeploymentCommunicationPath = "DeploymentCommunicationPath";
    public static final String DeploymentKind = "Kind";
    public static final String GenericKindOfElement = "Kind";
    /**
     * DiagramImage "{DiagramImage}" is a different string from the option key getDiagramImages
     * "getDiagramImages".
     */
    public static final String DiagramImage = "{DiagramImage}";



    public static final String SourceToolID = "ID_InSourceTool";

    public static final String QuantityKindId = "QuantityKindId";
    /**
     * UnitId and Unit both hold "Unit".
     */
    public static final String UnitId = "Unit";

    public static final String Profiletype = "Profile";
    public static final String Collaborationtype = "Collaboration";
    public static final String Stereotype = "Stereotype";
    public static final String Stereotypes = "Stereotypes";
    public static final String DataStereotype = "Data_Setreotype";
    public static final String LiteralStringValue = "Literal_String_Value";
    public static final String PrimitiveTypeName = "Primitive_Type";
    public static final String Quantity_kind = "Quantity_kind";
    public static final String Unit = "Unit";
    public static final String Instance_Setreotype = "Instance_Setreotype";
    public static final String RequirementId = "Requirement Id";
    /**
     * StereotypeName equals Stereotype, so both reach the same entry. StereotypeId is a separate
     * key.
     */
    public static final String StereotypeName = "Stereotype";
    public static final String StereotypeId = "StereotypeId";
    public static final String StereotypeApplicableTo = "ApplicableTo";

    /**
     * The Java names and values here do not always match, for example getOpenDiagramInLoad holds
     * "OpenDiagramInLoad". Code must reference the constant rather than retype its name.
     */
    public static final String getDiagramImages = "getDiagramImages";
    public static final String IsVerboseModeEnabled = "IsVerboseModeEnabled";
    public static final String IsTrySave= "IsTrySave";
    public static final String  ProcessAuxiliaryResources = "ProcessAuxiliaryResources";
    public static final String  ProcessDiagrams = "ProcessDiagrams";
    public static final String  ProjectPath = "ProjectPath";
    public static final String getOpenDiagramInLoad = "OpenDiagramInLoad";
    public static final String ExtractDiagramLayout = "ExtractDiagramLayout";
    public static final String SemanticOnlyDiagramTypes = "SemanticOnlyDiagramTypes";
    public static final String SemanticOnlyDiagramNames = "SemanticOnlyDiagramNames";
    /**
     * "@@@-trc" is the last seven characters of "@@@@-trc", so split on elements before
     * properties. For example, "a@@@@-trcb" split first on "@@@-trc" gives "a@" and "b", which
     * leaves a stray '@' and loses the element boundary.
     */
    public static final String SeparatorOfProperties ="@@@-trc";
    public static final String SeparatorOfElements ="@@@@-trc";


    public static final String UsageElementType = "Usage";
    public static final String Visibility = "Visibility";
    public static final String InterfaceKind = "InterfaceKind";
    public static final String ProvidedElementType = "ProvidedInterfaceId";
    public static final String RequiredElementType = "RequiredInterfaceId";

    public static final String RepresentingType = "RepresentingType";
    public static final String RepresentingTypeId = "RepresentingTypeId";
    public static final String PropertyAssociationId = "PropertyAssociationId";
    public static final String CommentElementType = "Comment";

    public static final String SourcePartId = "SourcePartId";
    public static final String TargetPartId = "TargetPartId";



    /**
     * The singleton keys below are 97 and 100 through 105, and they are all distinct.
     * ActivityParameterNodeId 20 is declared without "Singleton" in its name.
     */
    public static final int ActivityParameterNodeId=20;
    public static final int RepresentingTypeIdInSingleton=103;
    public static final int AssociationSingletonKey = 97;
    public static final int SourcePartSingletonKey = 101;
    public static final int TargetPartSingletonKey = 102;
    public static final int BehaviorSingletonKey = 100;
    public static final int OperationSingletonKey = 104;
    public static final int SpeciticationSingletonKey = 105;

    /**
     * The string key "SpeciticationId" and the int SpeciticationSingletonKey 105 share a spelling,
     * so search for that exact form.
     */
    public static final String SpeciticationId = "SpeciticationId";

    /**
     * This block holds swimlane and partition keys. PartitionsInSwimline and SwimlineOrientationId
     * use the "Swimline" spelling, while SwimlaneKind and IsSyntheticSwimlane use "Swimlane".
     */
    public static final String PartitionId = "PartitionId";
    public static final String PartitionsInSwimline = "PartitionsInSwimline";
    public static final String PartitionsEdgesId = "PartitionsEdgesId";
    public static final String PartitionsNodesId = "PartitionsNodesId";
    public static final String SwimlineOrientationId = "SwimlineOrientationId";
    public static final String SwimlaneKind = "SwimlaneKind";
    public static final String SwimlaneOrientationKind = "SwimlaneOrientationKind";
    public static final String IsSyntheticSwimlane = "IsSyntheticSwimlane";
    public static final String SourceNameIsEmpty= "SourceNameIsEmpty";
    /**
     * The value "IsMockedName" is shorter than the constant's name, so text searches for
     * "IsMockedNameElement" in stored data will not find it.
     */
    public static final String IsMockedNameElement ="IsMockedName";


}
