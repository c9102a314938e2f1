/*
 * Declares two parallel sets of constants for element kinds: string names first, then int codes. A
 * string and an int belong to the same kind when their names share a prefix, for example
 * StateMachineClassName "SAS_LM_StateMachine" with StateMachineClassJc 16010. There are no methods
 * and no state. Every member is a public static final String or int set to a literal, so Java
 * treats each as a compile-time constant and copies its value into any class that uses it.
 * Changing a value here therefore takes effect elsewhere only after those classes are recompiled.
 */
package com.pellerel.cameo.v22.constants;

/**
 * Only static constants are declared here, so the implicit public no-argument constructor creates
 * an object with nothing in it.
 */
public class SrlMappingsClassTypeNames {
    /**
     * Most names carry the SAS_LM_ prefix. The exceptions are flagged below where they occur,
     * because code matching on a prefix would miss them.
     */
    public static final String StateMachineClassName = "SAS_LM_StateMachine";
    public static final String ComponentClassName = "SAS_LM_UMLComponent";

    public static final String StateClassName = "SAS_LM_State";

    public static final String CollaborationClassName = "SAS_LM_Collaboration";

    public static final String TransitionClassName = "SAS_LM_Transition";

    public static final String EventClassName = "SAS_LM_Event";

    public static final String TriggerClassName = "SAS_LM_Trigger";

    public static final String PseudostateClassName = "SAS_LM_Pseudostate";

    public static final String RegionClassName = "SAS_LM_Region";

    public static final String MessageClassName = "SAS_LM_Message";

    public static final String LifelineClassName = "SAS_LM_Lifeline";

    public static final String SequenceClassName = "SAS_LM_Sequence";

    public static final String ActionClassName = "SAS_LM_Action";

    public static final String CentralBufferNodeClassName = "SAS_LM_CentralBufferNode";

    public static final String ControlNodeClassName = "SAS_LM_ControlNode";

    public static final String PinNodeClassName = "SAS_LM_PinNode";

    public static final String ControlFlowClassName = "SAS_LM_ControlFlow";

    public static final String ObjectFlowClassName = "SAS_LM_ObjectFlow";

    public static final String ActivityClassName = "SAS_LM_Activity";

    public static final String UCRelationClassName = "SAS_LM_UCRelation";

    /**
     * "Include" has no prefix and has no IncludeClassJc partner in the int block. It is the same
     * string as SysMLArtifactKeys.Include, so the two compare equal with equals().
     */
    public static final String IncludeClassName = "Include";
    public static final String BlockClassName = "SAS_LM_Block";
    public static final String ConstraintBlockClassName = "SAS_LM_ConstraintBlock";


    public static final String InterfaceBlockClassName = "SAS_LM_InterfaceBlock";
    /**
     * This name uses the SAS_PM_ prefix, as GeneralTableClassName does, instead of SAS_LM_. It
     * pairs with PhysicalComponentClassJc 16201.
     */
    public static final String PhysicalComponentClassName = "SAS_PM_PhysicalComponent";

    public static final String PortClassName = "SAS_LM_Port";

    /**
     * ValueTypeClassName has no ValueTypeClassJc partner, so a name-to-code mapping built from
     * these pairs has no int for it.
     */
    public static final String ValueTypeClassName = "SAS_LM_ValueType";

    public static final String DependencyClassName = "SAS_LM_Dependency";

    public static final String PackageElementClassName = "SAS_LM_Package_Element";

    public static final String ElementImportClassName = "SAS_LM_ElementImport";

    public static final String PackageImportClassName = "SAS_LM_PackageImport";

    public static final String PropertiesClassName = "SAS_LM_Properties";



    public static final String ConnectorClassName = "SAS_LM_Connector";

    public static final String ActorClassName = "SAS_LM_Actor";
    public static final String OperationClassName = "SAS_LM_Operation";

    public static final String SignalClassName = "SAS_LM_Signal";

    public static final String ConstraintClassName = "SAS_LM_Constraint";

    public static final String AssociationClassName = "SAS_LM_Association";

    public static final String GeneralizationClassName = "SAS_LM_Generalization";

    public static final String OpaqueBehaviorClassName = "SAS_LM_Opaque_Behavior";


    public static final String CaseClassName = "SAS_LM_Case";
    public static final String DiagramClassName = "SAS_LM_Diagram";

    public static final String AbstractionClassName = "SAS_LM_Abstraction_RSHP";

    public static final String DataTypeClassName = "SAS_LM_DataType";
    /**
     * From here to RequirementClassName, four strings ("CLASS", "UML_Interface", "Interface",
     * "Requirement") have no SAS_ prefix. Their int partners, 10600, 10700 and 6000, also fall
     * outside the 16001–16201 run that most codes use.
     */
    public static final String GeneralClassClassName = "CLASS";
    public static final String InstanceSpecificationClassName = "SAS_LM_Instance";
    public static final String InterfaceClassName = "UML_Interface";
    /**
     * This is a second string for the interface kind, and only one InterfaceClassJc exists.
     * Pairing by name therefore sends both "UML_Interface" and "Interface" to 10700.
     */
    public static final String InterfaceClassNameAlternative = "Interface";
    public static final String InterfaceRealizationClassName = "SAS_LM_InterfaceRealization_RSHP";
    public static final String RequirementClassName = "Requirement";
    public static final String GeneralTableClassName = "SAS_PM_GeneralTable";
    public static final String LinkClassName = "SAS_LM_Link_RSHP";


    // Profile objects
    public static final String ProfileClassName = "SAS_LM_Profile";
    public static final String StereotypeClassName = "SAS_LM_Stereotype";



    public static final String DeploymentNodeClassName = "SAS_LM_Node";
    public static final String DeviceNodeClassName = "SAS_LM_Device";
    public static final String ExecutionEnvironmentNodeClassName = "SAS_LM_ExecutionEnvironment";
    /**
     * The artifact name uses a UML_ prefix, while the other deployment names around it use
     * SAS_LM_. It pairs with ArtifactClassJc 16084.
     */
    public static final String ArtifactClassName = "UML_UMLArtifact";
    public static final String CommunicationPathClassName = "SAS_LM_CommunicationPath";
    public static final String DeploymentClassName = "SAS_LM_Deployment";
    public static final String UsageClassName = "SAS_LM_Usage_RSHP";



    public static final String CommentClassName = "SAS_LM_Comment";

    /**
     * This name uses the SAS_FM_ prefix and pairs with ArgumentClassJc 16102.
     */
    public static final String ArgumentClassName = "SAS_FM_DataElement";

    public static final String ActivityParameterNodeClassName = "SAS_LM_ActivityParameterNode";
    public static final String SwimlaneClassName = "SAS_LM_Swimlane";



    ///  JC Values

    public static final int StateMachineClassJc = 16010;
    /**
     * No two codes in this block are equal, so each int identifies exactly one constant here. New
     * codes must stay distinct to keep that true. Most values lie between 16001 and 16201 with
     * gaps, and 16008 is one of the unused values.
     */
    public static final int ComponentClassJc = 16082;

    public static final int StateClassJc = 16012;

    public static final int TransitionClassJc = 16011;

    public static final int EventClassJc = 16005;

    public static final int TriggerClassJc = 16006;

    public static final int PseudostateClassJc = 16013;

    public static final int RegionClassJc = 16007;

    public static final int MessageClassJc = 16042;

    public static final int LifelineClassJc = 16041;

    public static final int SequenceClassJc = 16040;

    public static final int ActionClassJc = 16021;

    public static final int CentralBufferNodeClassJc = 16022;

    public static final int ControlNodeClassJc = 16025;

    public static final int PinNodeClassJc = 16023;

    public static final int ControlFlowClassJc = 16027;

    public static final int ObjectFlowClassJc = 16026;

    public static final int ActivityClassJc = 16020;

    public static final int UCRelationClassJc = 16035;

    public static final int BlockClassJc = 16051;
    /**
     * These two codes are eight-digit values, 77716060 and 77716059, far above the rest. They
     * still fit in an int, whose maximum is 2147483647. Code that assumes a 16xxx range would not
     * cover them.
     */
    public static final int ConstraintBlockClassJc = 77716060;
    public static final int InterfaceBlockClassJc = 77716059;
    public static final int PhysicalComponentClassJc = 16201;
    public static final int PortClassJc = 16055;


    public static final int DependencyClassJc = 16057;

    public static final int PackageElementClassJc = 16061;

    public static final int ElementImportClassJc = 16064;
    /**
     * This name leaves out the "Class" used by every other code, so a search for "ClassJc" will
     * not find it. Its value 16063 sits just below ElementImportClassJc 16064.
     */
    public static final int PackageImportJc = 16063;


    public static final int PropertiesClassJc = 16052;

    public static final int ConnectorClassJc = 16081;

    public static final int ActorClassJc = 16032;
    public static final int OperationClassJc = 16054;
    public static final int SignalClassJc = 16053;



    public static final int ConstraintClassJc = 16003;

    public static final int AssociationClassJc = 16001;

    public static final int GeneralizationClassJc = 16002;

    public static final int OpaqueBehaviorClassJc = 16004;


    public static final int CaseClassJc = 16033;
    public static final int DiagramClassJc = 16009;

    public static final int AbstractionClassJc = 16098;

    public static final int DataTypeClassJc = 16058;
    /**
     * GeneralClassClassJc 10600 and InterfaceClassJc 10700 lie outside the 16xxx run, like
     * RequirementClassJc 6000 two lines below.
     */
    public static final int GeneralClassClassJc = 10600;
    public static final int InstanceSpecificationClassJc = 16059;
    public static final int InterfaceClassJc = 10700;
    public static final int InterfaceRealizationClassJc = 16099;
    public static final int RequirementClassJc = 6000;
    public static final int GeneralTableClassJc = 16103;
    public static final int LinkClassJc = 16154;

    public static final int ProfileClassJc = 16065;
    public static final int StereotypeClassJc = 16066;

    /**
     * The collaboration code is declared here although its name sits near the top of the class.
     * Pairs are matched by name, not by declaration order.
     */
    public static final int CollaborationClassJc = 16089;



    public static final int DeploymentNodeClassJc = 16083;
    public static final int DeviceNodeClassJc = 16085;
    public static final int ExecutionEnvironmentNodeClassJc = 16086;
    public static final int ArtifactClassJc = 16084;
    public static final int CommunicationPathClassJc = 16088;
    public static final int DeploymentClassJc = 16087;
    public static final int UsageClassJc = 16093;

    public static final int CommentClassJc = 16155;

    public static final int ArgumentClassJc = 16102;

    public static final int ActivityParameterNodeClassJc = 16024;
    /**
     * SwimlaneClassJc is 170000, a six-digit value above every other code except the two
     * eight-digit block codes.
     */
    public static final int SwimlaneClassJc = 170000;




}
