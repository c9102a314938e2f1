// Stand-in for the host (MagicDraw OpenAPI): the element factory of a project. Each new element is unowned until placed.
package com.nomagic.uml2.impl;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallBehaviorAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallOperationAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.InputPin;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.OpaqueAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.OutputPin;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.SendSignalAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.ValuePin;
import com.nomagic.uml2.ext.magicdraw.actions.mdcompleteactions.AcceptCallAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdcompleteactions.AcceptEventAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdcompleteactions.CreateLinkObjectAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdcompleteactions.ReadExtentAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdcompleteactions.ReadIsClassifiedObjectAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdcompleteactions.ReclassifyObjectAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdcompleteactions.ReduceAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdcompleteactions.StartClassifierBehaviorAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdcompleteactions.StartObjectBehaviorAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdintermediateactions.AddStructuralFeatureValueAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdintermediateactions.ClearAssociationAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdintermediateactions.ClearStructuralFeatureAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdintermediateactions.CreateLinkAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdintermediateactions.CreateObjectAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdintermediateactions.DestroyLinkAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdintermediateactions.DestroyObjectAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdintermediateactions.ReadSelfAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdintermediateactions.ReadStructuralFeatureAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdintermediateactions.TestIdentityAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdintermediateactions.ValueSpecificationAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdstructuredactions.ActionInputPin;
import com.nomagic.uml2.ext.magicdraw.actions.mdstructuredactions.AddVariableValueAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdstructuredactions.ReadVariableAction;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityFinalNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityParameterNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.InitialNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ObjectFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.Activity;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.CentralBufferNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.DecisionNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.FlowFinalNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ForkNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.JoinNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.MergeNode;
import com.nomagic.uml2.ext.magicdraw.auxiliaryconstructs.mdinformationflows.InformationFlow;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Abstraction;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Dependency;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Realization;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Usage;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.InterfaceRealization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Comment;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Constraint;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.DataType;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ElementImport;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Enumeration;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Generalization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralString;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.PackageImport;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Parameter;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.PrimitiveType;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.OpaqueBehavior;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.AnyReceiveEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.CallEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.ChangeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Signal;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.SignalEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.TimeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Trigger;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdsimpletime.TimeExpression;
import com.nomagic.uml2.ext.magicdraw.components.mdbasiccomponents.Component;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdcollaborations.Collaboration;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.Connector;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectorEnd;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port;
import com.nomagic.uml2.ext.magicdraw.deployments.mdartifacts.Manifestation;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.CommunicationPath;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Deployment;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Device;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.ExecutionEnvironment;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Node;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Interaction;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Lifeline;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.CombinedFragment;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.InteractionOperand;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Profile;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Actor;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Extend;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Include;
import com.nomagic.uml2.ext.magicdraw.mdusecases.UseCase;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.FinalState;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Pseudostate;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Region;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.State;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.StateMachine;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;

public class ElementsFactory {
    private final Project project;

    public ElementsFactory(Project project) {
        this.project = project;
    }

    public Abstraction createAbstractionInstance() {
        return new MetaclassImpls.AbstractionImpl(project);
    }

    public AcceptCallAction createAcceptCallActionInstance() {
        return new MetaclassImpls.AcceptCallActionImpl(project);
    }

    public AcceptEventAction createAcceptEventActionInstance() {
        return new MetaclassImpls.AcceptEventActionImpl(project);
    }

    public ActionInputPin createActionInputPinInstance() {
        return new MetaclassImpls.ActionInputPinImpl(project);
    }

    public ActivityFinalNode createActivityFinalNodeInstance() {
        return new MetaclassImpls.ActivityFinalNodeImpl(project);
    }

    public Activity createActivityInstance() {
        return new MetaclassImpls.ActivityImpl(project);
    }

    public ActivityParameterNode createActivityParameterNodeInstance() {
        return new MetaclassImpls.ActivityParameterNodeImpl(project);
    }

    public ActivityPartition createActivityPartitionInstance() {
        return new MetaclassImpls.ActivityPartitionImpl(project);
    }

    public Actor createActorInstance() {
        return new MetaclassImpls.ActorImpl(project);
    }

    public AddStructuralFeatureValueAction createAddStructuralFeatureValueActionInstance() {
        return new MetaclassImpls.AddStructuralFeatureValueActionImpl(project);
    }

    public AddVariableValueAction createAddVariableValueActionInstance() {
        return new MetaclassImpls.AddVariableValueActionImpl(project);
    }

    public AnyReceiveEvent createAnyReceiveEventInstance() {
        return new MetaclassImpls.AnyReceiveEventImpl(project);
    }

    public com.nomagic.uml2.ext.magicdraw.deployments.mdartifacts.Artifact createArtifactInstance() {
        return new MetaclassImpls.ArtifactImpl(project);
    }

    public Association createAssociationInstance() {
        return new MetaclassImpls.AssociationImpl(project);
    }

    public CallBehaviorAction createCallBehaviorActionInstance() {
        return new MetaclassImpls.CallBehaviorActionImpl(project);
    }

    public CallEvent createCallEventInstance() {
        return new MetaclassImpls.CallEventImpl(project);
    }

    public CallOperationAction createCallOperationActionInstance() {
        return new MetaclassImpls.CallOperationActionImpl(project);
    }

    public CentralBufferNode createCentralBufferNodeInstance() {
        return new MetaclassImpls.CentralBufferNodeImpl(project);
    }

    public ChangeEvent createChangeEventInstance() {
        return new MetaclassImpls.ChangeEventImpl(project);
    }

    public com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class createClassInstance() {
        return new MetaclassImpls.ClassImpl(project);
    }

    public ClearAssociationAction createClearAssociationActionInstance() {
        return new MetaclassImpls.ClearAssociationActionImpl(project);
    }

    public ClearStructuralFeatureAction createClearStructuralFeatureActionInstance() {
        return new MetaclassImpls.ClearStructuralFeatureActionImpl(project);
    }

    public Collaboration createCollaborationInstance() {
        return new MetaclassImpls.CollaborationImpl(project);
    }

    public CombinedFragment createCombinedFragmentInstance() {
        return new MetaclassImpls.CombinedFragmentImpl(project);
    }

    public Comment createCommentInstance() {
        return new MetaclassImpls.CommentImpl(project);
    }

    public CommunicationPath createCommunicationPathInstance() {
        return new MetaclassImpls.CommunicationPathImpl(project);
    }

    public Component createComponentInstance() {
        return new MetaclassImpls.ComponentImpl(project);
    }

    public ConnectorEnd createConnectorEndInstance() {
        return new MetaclassImpls.ConnectorEndImpl(project);
    }

    public Connector createConnectorInstance() {
        return new MetaclassImpls.ConnectorImpl(project);
    }

    public Constraint createConstraintInstance() {
        return new MetaclassImpls.ConstraintImpl(project);
    }

    public ControlFlow createControlFlowInstance() {
        return new MetaclassImpls.ControlFlowImpl(project);
    }

    public CreateLinkAction createCreateLinkActionInstance() {
        return new MetaclassImpls.CreateLinkActionImpl(project);
    }

    public CreateLinkObjectAction createCreateLinkObjectActionInstance() {
        return new MetaclassImpls.CreateLinkObjectActionImpl(project);
    }

    public CreateObjectAction createCreateObjectActionInstance() {
        return new MetaclassImpls.CreateObjectActionImpl(project);
    }

    public DataType createDataTypeInstance() {
        return new MetaclassImpls.DataTypeImpl(project);
    }

    public DecisionNode createDecisionNodeInstance() {
        return new MetaclassImpls.DecisionNodeImpl(project);
    }

    public Dependency createDependencyInstance() {
        return new MetaclassImpls.DependencyImpl(project);
    }

    public Deployment createDeploymentInstance() {
        return new MetaclassImpls.DeploymentImpl(project);
    }

    public DestroyLinkAction createDestroyLinkActionInstance() {
        return new MetaclassImpls.DestroyLinkActionImpl(project);
    }

    public DestroyObjectAction createDestroyObjectActionInstance() {
        return new MetaclassImpls.DestroyObjectActionImpl(project);
    }

    public Device createDeviceInstance() {
        return new MetaclassImpls.DeviceImpl(project);
    }

    public ElementImport createElementImportInstance() {
        return new MetaclassImpls.ElementImportImpl(project);
    }

    public Enumeration createEnumerationInstance() {
        return new MetaclassImpls.EnumerationImpl(project);
    }

    public ExecutionEnvironment createExecutionEnvironmentInstance() {
        return new MetaclassImpls.ExecutionEnvironmentImpl(project);
    }

    public Extend createExtendInstance() {
        return new MetaclassImpls.ExtendImpl(project);
    }

    public FinalState createFinalStateInstance() {
        return new MetaclassImpls.FinalStateImpl(project);
    }

    public FlowFinalNode createFlowFinalNodeInstance() {
        return new MetaclassImpls.FlowFinalNodeImpl(project);
    }

    public ForkNode createForkNodeInstance() {
        return new MetaclassImpls.ForkNodeImpl(project);
    }

    public Generalization createGeneralizationInstance() {
        return new MetaclassImpls.GeneralizationImpl(project);
    }

    public Include createIncludeInstance() {
        return new MetaclassImpls.IncludeImpl(project);
    }

    public InformationFlow createInformationFlowInstance() {
        return new MetaclassImpls.InformationFlowImpl(project);
    }

    public InitialNode createInitialNodeInstance() {
        return new MetaclassImpls.InitialNodeImpl(project);
    }

    public InputPin createInputPinInstance() {
        return new MetaclassImpls.InputPinImpl(project);
    }

    public InstanceSpecification createInstanceSpecificationInstance() {
        return new MetaclassImpls.InstanceSpecificationImpl(project);
    }

    public Interaction createInteractionInstance() {
        return new MetaclassImpls.InteractionImpl(project);
    }

    public InteractionOperand createInteractionOperandInstance() {
        return new MetaclassImpls.InteractionOperandImpl(project);
    }

    public Interface createInterfaceInstance() {
        return new MetaclassImpls.InterfaceImpl(project);
    }

    public InterfaceRealization createInterfaceRealizationInstance() {
        return new MetaclassImpls.InterfaceRealizationImpl(project);
    }

    public JoinNode createJoinNodeInstance() {
        return new MetaclassImpls.JoinNodeImpl(project);
    }

    public Lifeline createLifelineInstance() {
        return new MetaclassImpls.LifelineImpl(project);
    }

    public LiteralString createLiteralStringInstance() {
        return new MetaclassImpls.LiteralStringImpl(project);
    }

    public Manifestation createManifestationInstance() {
        return new MetaclassImpls.ManifestationImpl(project);
    }

    public MergeNode createMergeNodeInstance() {
        return new MetaclassImpls.MergeNodeImpl(project);
    }

    public Message createMessageInstance() {
        return new MetaclassImpls.MessageImpl(project);
    }

    public Node createNodeInstance() {
        return new MetaclassImpls.NodeImpl(project);
    }

    public ObjectFlow createObjectFlowInstance() {
        return new MetaclassImpls.ObjectFlowImpl(project);
    }

    public OpaqueAction createOpaqueActionInstance() {
        return new MetaclassImpls.OpaqueActionImpl(project);
    }

    public OpaqueBehavior createOpaqueBehaviorInstance() {
        return new MetaclassImpls.OpaqueBehaviorImpl(project);
    }

    public Operation createOperationInstance() {
        return new MetaclassImpls.OperationImpl(project);
    }

    public OutputPin createOutputPinInstance() {
        return new MetaclassImpls.OutputPinImpl(project);
    }

    public PackageImport createPackageImportInstance() {
        return new MetaclassImpls.PackageImportImpl(project);
    }

    public com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package createPackageInstance() {
        return new MetaclassImpls.PackageImpl(project);
    }

    public Parameter createParameterInstance() {
        return new MetaclassImpls.ParameterImpl(project);
    }

    public Port createPortInstance() {
        return new MetaclassImpls.PortImpl(project);
    }

    public PrimitiveType createPrimitiveTypeInstance() {
        return new MetaclassImpls.PrimitiveTypeImpl(project);
    }

    public Profile createProfileInstance() {
        return new MetaclassImpls.ProfileImpl(project);
    }

    public com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property createPropertyInstance() {
        return new MetaclassImpls.PropertyImpl(project);
    }

    public Pseudostate createPseudostateInstance() {
        return new MetaclassImpls.PseudostateImpl(project);
    }

    public ReadExtentAction createReadExtentActionInstance() {
        return new MetaclassImpls.ReadExtentActionImpl(project);
    }

    public ReadIsClassifiedObjectAction createReadIsClassifiedObjectActionInstance() {
        return new MetaclassImpls.ReadIsClassifiedObjectActionImpl(project);
    }

    public ReadSelfAction createReadSelfActionInstance() {
        return new MetaclassImpls.ReadSelfActionImpl(project);
    }

    public ReadStructuralFeatureAction createReadStructuralFeatureActionInstance() {
        return new MetaclassImpls.ReadStructuralFeatureActionImpl(project);
    }

    public ReadVariableAction createReadVariableActionInstance() {
        return new MetaclassImpls.ReadVariableActionImpl(project);
    }

    public Realization createRealizationInstance() {
        return new MetaclassImpls.RealizationImpl(project);
    }

    public ReclassifyObjectAction createReclassifyObjectActionInstance() {
        return new MetaclassImpls.ReclassifyObjectActionImpl(project);
    }

    public ReduceAction createReduceActionInstance() {
        return new MetaclassImpls.ReduceActionImpl(project);
    }

    public Region createRegionInstance() {
        return new MetaclassImpls.RegionImpl(project);
    }

    public SendSignalAction createSendSignalActionInstance() {
        return new MetaclassImpls.SendSignalActionImpl(project);
    }

    public SignalEvent createSignalEventInstance() {
        return new MetaclassImpls.SignalEventImpl(project);
    }

    public Signal createSignalInstance() {
        return new MetaclassImpls.SignalImpl(project);
    }

    public StartClassifierBehaviorAction createStartClassifierBehaviorActionInstance() {
        return new MetaclassImpls.StartClassifierBehaviorActionImpl(project);
    }

    public StartObjectBehaviorAction createStartObjectBehaviorActionInstance() {
        return new MetaclassImpls.StartObjectBehaviorActionImpl(project);
    }

    public State createStateInstance() {
        return new MetaclassImpls.StateImpl(project);
    }

    public StateMachine createStateMachineInstance() {
        return new MetaclassImpls.StateMachineImpl(project);
    }

    public Stereotype createStereotypeInstance() {
        return new MetaclassImpls.StereotypeImpl(project);
    }

    public TestIdentityAction createTestIdentityActionInstance() {
        return new MetaclassImpls.TestIdentityActionImpl(project);
    }

    public TimeEvent createTimeEventInstance() {
        return new MetaclassImpls.TimeEventImpl(project);
    }

    public TimeExpression createTimeExpressionInstance() {
        return new MetaclassImpls.TimeExpressionImpl(project);
    }

    public Transition createTransitionInstance() {
        return new MetaclassImpls.TransitionImpl(project);
    }

    public Trigger createTriggerInstance() {
        return new MetaclassImpls.TriggerImpl(project);
    }

    public Usage createUsageInstance() {
        return new MetaclassImpls.UsageImpl(project);
    }

    public UseCase createUseCaseInstance() {
        return new MetaclassImpls.UseCaseImpl(project);
    }

    public ValuePin createValuePinInstance() {
        return new MetaclassImpls.ValuePinImpl(project);
    }

    public ValueSpecificationAction createValueSpecificationActionInstance() {
        return new MetaclassImpls.ValueSpecificationActionImpl(project);
    }
}
