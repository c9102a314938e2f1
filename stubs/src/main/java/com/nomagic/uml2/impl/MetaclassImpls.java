// Stand-in for the host (MagicDraw OpenAPI): the implementation class of each metaclass the plug-in meets.
// They are named as the host's (ClassImpl, PropertyImpl, ...) because the plug-in dispatches on getClass().getSimpleName();
// all behaviour is in ElementImpl and the UML interfaces.
package com.nomagic.uml2.impl;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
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
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ElementImport;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Enumeration;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.EnumerationLiteral;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Generalization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralBoolean;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralInteger;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralReal;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralString;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.OpaqueExpression;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.PackageImport;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Parameter;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.PrimitiveType;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Slot;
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
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.InteractionUse;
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

public final class MetaclassImpls {
    private MetaclassImpls() {
    }

    public static class AbstractionImpl extends ElementImpl implements Abstraction {
        public AbstractionImpl(Project project) {
            super(project, "Abstraction");
        }
    }

    public static class AcceptCallActionImpl extends ElementImpl implements AcceptCallAction {
        public AcceptCallActionImpl(Project project) {
            super(project, "AcceptCallAction");
        }
    }

    public static class AcceptEventActionImpl extends ElementImpl implements AcceptEventAction {
        public AcceptEventActionImpl(Project project) {
            super(project, "AcceptEventAction");
        }
    }

    public static class ActionInputPinImpl extends ElementImpl implements ActionInputPin {
        public ActionInputPinImpl(Project project) {
            super(project, "ActionInputPin");
        }
    }

    public static class ActivityImpl extends ElementImpl implements Activity {
        public ActivityImpl(Project project) {
            super(project, "Activity");
        }
    }

    public static class ActivityFinalNodeImpl extends ElementImpl implements ActivityFinalNode {
        public ActivityFinalNodeImpl(Project project) {
            super(project, "ActivityFinalNode");
        }
    }

    public static class ActivityParameterNodeImpl extends ElementImpl implements ActivityParameterNode {
        public ActivityParameterNodeImpl(Project project) {
            super(project, "ActivityParameterNode");
        }
    }

    public static class ActivityPartitionImpl extends ElementImpl implements ActivityPartition {
        public ActivityPartitionImpl(Project project) {
            super(project, "ActivityPartition");
        }
    }

    public static class ActorImpl extends ElementImpl implements Actor {
        public ActorImpl(Project project) {
            super(project, "Actor");
        }
    }

    public static class AddStructuralFeatureValueActionImpl extends ElementImpl implements AddStructuralFeatureValueAction {
        public AddStructuralFeatureValueActionImpl(Project project) {
            super(project, "AddStructuralFeatureValueAction");
        }
    }

    public static class AddVariableValueActionImpl extends ElementImpl implements AddVariableValueAction {
        public AddVariableValueActionImpl(Project project) {
            super(project, "AddVariableValueAction");
        }
    }

    public static class AnyReceiveEventImpl extends ElementImpl implements AnyReceiveEvent {
        public AnyReceiveEventImpl(Project project) {
            super(project, "AnyReceiveEvent");
        }
    }

    public static class ArtifactImpl extends ElementImpl implements com.nomagic.uml2.ext.magicdraw.deployments.mdartifacts.Artifact {
        public ArtifactImpl(Project project) {
            super(project, "Artifact");
        }
    }

    public static class AssociationImpl extends ElementImpl implements Association {
        public AssociationImpl(Project project) {
            super(project, "Association");
        }
    }

    public static class CallBehaviorActionImpl extends ElementImpl implements CallBehaviorAction {
        public CallBehaviorActionImpl(Project project) {
            super(project, "CallBehaviorAction");
        }
    }

    public static class CallEventImpl extends ElementImpl implements CallEvent {
        public CallEventImpl(Project project) {
            super(project, "CallEvent");
        }
    }

    public static class CallOperationActionImpl extends ElementImpl implements CallOperationAction {
        public CallOperationActionImpl(Project project) {
            super(project, "CallOperationAction");
        }
    }

    public static class CentralBufferNodeImpl extends ElementImpl implements CentralBufferNode {
        public CentralBufferNodeImpl(Project project) {
            super(project, "CentralBufferNode");
        }
    }

    public static class ChangeEventImpl extends ElementImpl implements ChangeEvent {
        public ChangeEventImpl(Project project) {
            super(project, "ChangeEvent");
        }
    }

    public static class ClassImpl extends ElementImpl implements com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class {
        public ClassImpl(Project project) {
            super(project, "Class");
        }
    }

    public static class ClearAssociationActionImpl extends ElementImpl implements ClearAssociationAction {
        public ClearAssociationActionImpl(Project project) {
            super(project, "ClearAssociationAction");
        }
    }

    public static class ClearStructuralFeatureActionImpl extends ElementImpl implements ClearStructuralFeatureAction {
        public ClearStructuralFeatureActionImpl(Project project) {
            super(project, "ClearStructuralFeatureAction");
        }
    }

    public static class CollaborationImpl extends ElementImpl implements Collaboration {
        public CollaborationImpl(Project project) {
            super(project, "Collaboration");
        }
    }

    public static class CombinedFragmentImpl extends ElementImpl implements CombinedFragment {
        public CombinedFragmentImpl(Project project) {
            super(project, "CombinedFragment");
        }
    }

    public static class CommentImpl extends ElementImpl implements Comment {
        public CommentImpl(Project project) {
            super(project, "Comment");
        }
    }

    public static class CommunicationPathImpl extends ElementImpl implements CommunicationPath {
        public CommunicationPathImpl(Project project) {
            super(project, "CommunicationPath");
        }
    }

    public static class ComponentImpl extends ElementImpl implements Component {
        public ComponentImpl(Project project) {
            super(project, "Component");
        }
    }

    public static class ConnectorImpl extends ElementImpl implements Connector {
        public ConnectorImpl(Project project) {
            super(project, "Connector");
        }
    }

    public static class ConnectorEndImpl extends ElementImpl implements ConnectorEnd {
        public ConnectorEndImpl(Project project) {
            super(project, "ConnectorEnd");
        }
    }

    public static class ConstraintImpl extends ElementImpl implements Constraint {
        public ConstraintImpl(Project project) {
            super(project, "Constraint");
        }
    }

    public static class ControlFlowImpl extends ElementImpl implements ControlFlow {
        public ControlFlowImpl(Project project) {
            super(project, "ControlFlow");
        }
    }

    public static class CreateLinkActionImpl extends ElementImpl implements CreateLinkAction {
        public CreateLinkActionImpl(Project project) {
            super(project, "CreateLinkAction");
        }
    }

    public static class CreateLinkObjectActionImpl extends ElementImpl implements CreateLinkObjectAction {
        public CreateLinkObjectActionImpl(Project project) {
            super(project, "CreateLinkObjectAction");
        }
    }

    public static class CreateObjectActionImpl extends ElementImpl implements CreateObjectAction {
        public CreateObjectActionImpl(Project project) {
            super(project, "CreateObjectAction");
        }
    }

    public static class DataTypeImpl extends ElementImpl implements DataType {
        public DataTypeImpl(Project project) {
            super(project, "DataType");
        }
    }

    public static class DecisionNodeImpl extends ElementImpl implements DecisionNode {
        public DecisionNodeImpl(Project project) {
            super(project, "DecisionNode");
        }
    }

    public static class DependencyImpl extends ElementImpl implements Dependency {
        public DependencyImpl(Project project) {
            super(project, "Dependency");
        }
    }

    public static class DeploymentImpl extends ElementImpl implements Deployment {
        public DeploymentImpl(Project project) {
            super(project, "Deployment");
        }
    }

    public static class DestroyLinkActionImpl extends ElementImpl implements DestroyLinkAction {
        public DestroyLinkActionImpl(Project project) {
            super(project, "DestroyLinkAction");
        }
    }

    public static class DestroyObjectActionImpl extends ElementImpl implements DestroyObjectAction {
        public DestroyObjectActionImpl(Project project) {
            super(project, "DestroyObjectAction");
        }
    }

    public static class DeviceImpl extends ElementImpl implements Device {
        public DeviceImpl(Project project) {
            super(project, "Device");
        }
    }

    public static class DiagramImpl extends ElementImpl implements Diagram {
        public DiagramImpl(Project project) {
            super(project, "Diagram");
        }
    }

    public static class ElementImportImpl extends ElementImpl implements ElementImport {
        public ElementImportImpl(Project project) {
            super(project, "ElementImport");
        }
    }

    public static class EnumerationImpl extends ElementImpl implements Enumeration {
        public EnumerationImpl(Project project) {
            super(project, "Enumeration");
        }
    }

    public static class EnumerationLiteralImpl extends ElementImpl implements EnumerationLiteral {
        public EnumerationLiteralImpl(Project project) {
            super(project, "EnumerationLiteral");
        }
    }

    public static class ExecutionEnvironmentImpl extends ElementImpl implements ExecutionEnvironment {
        public ExecutionEnvironmentImpl(Project project) {
            super(project, "ExecutionEnvironment");
        }
    }

    public static class ExtendImpl extends ElementImpl implements Extend {
        public ExtendImpl(Project project) {
            super(project, "Extend");
        }
    }

    public static class FinalStateImpl extends ElementImpl implements FinalState {
        public FinalStateImpl(Project project) {
            super(project, "FinalState");
        }
    }

    public static class FlowFinalNodeImpl extends ElementImpl implements FlowFinalNode {
        public FlowFinalNodeImpl(Project project) {
            super(project, "FlowFinalNode");
        }
    }

    public static class ForkNodeImpl extends ElementImpl implements ForkNode {
        public ForkNodeImpl(Project project) {
            super(project, "ForkNode");
        }
    }

    public static class GeneralizationImpl extends ElementImpl implements Generalization {
        public GeneralizationImpl(Project project) {
            super(project, "Generalization");
        }
    }

    public static class IncludeImpl extends ElementImpl implements Include {
        public IncludeImpl(Project project) {
            super(project, "Include");
        }
    }

    public static class InformationFlowImpl extends ElementImpl implements InformationFlow {
        public InformationFlowImpl(Project project) {
            super(project, "InformationFlow");
        }
    }

    public static class InitialNodeImpl extends ElementImpl implements InitialNode {
        public InitialNodeImpl(Project project) {
            super(project, "InitialNode");
        }
    }

    public static class InputPinImpl extends ElementImpl implements InputPin {
        public InputPinImpl(Project project) {
            super(project, "InputPin");
        }
    }

    public static class InstanceSpecificationImpl extends ElementImpl implements InstanceSpecification {
        public InstanceSpecificationImpl(Project project) {
            super(project, "InstanceSpecification");
        }
    }

    public static class InteractionImpl extends ElementImpl implements Interaction {
        public InteractionImpl(Project project) {
            super(project, "Interaction");
        }
    }

    public static class InteractionOperandImpl extends ElementImpl implements InteractionOperand {
        public InteractionOperandImpl(Project project) {
            super(project, "InteractionOperand");
        }
    }

    public static class InteractionUseImpl extends ElementImpl implements InteractionUse {
        public InteractionUseImpl(Project project) {
            super(project, "InteractionUse");
        }
    }

    public static class InterfaceImpl extends ElementImpl implements Interface {
        public InterfaceImpl(Project project) {
            super(project, "Interface");
        }
    }

    public static class InterfaceRealizationImpl extends ElementImpl implements InterfaceRealization {
        public InterfaceRealizationImpl(Project project) {
            super(project, "InterfaceRealization");
        }
    }

    public static class JoinNodeImpl extends ElementImpl implements JoinNode {
        public JoinNodeImpl(Project project) {
            super(project, "JoinNode");
        }
    }

    public static class LifelineImpl extends ElementImpl implements Lifeline {
        public LifelineImpl(Project project) {
            super(project, "Lifeline");
        }
    }

    public static class LiteralBooleanImpl extends ElementImpl implements LiteralBoolean {
        public LiteralBooleanImpl(Project project) {
            super(project, "LiteralBoolean");
        }
    }

    public static class LiteralIntegerImpl extends ElementImpl implements LiteralInteger {
        public LiteralIntegerImpl(Project project) {
            super(project, "LiteralInteger");
        }
    }

    public static class LiteralRealImpl extends ElementImpl implements LiteralReal {
        public LiteralRealImpl(Project project) {
            super(project, "LiteralReal");
        }
    }

    public static class LiteralStringImpl extends ElementImpl implements LiteralString {
        public LiteralStringImpl(Project project) {
            super(project, "LiteralString");
        }
    }

    public static class ManifestationImpl extends ElementImpl implements Manifestation {
        public ManifestationImpl(Project project) {
            super(project, "Manifestation");
        }
    }

    public static class MergeNodeImpl extends ElementImpl implements MergeNode {
        public MergeNodeImpl(Project project) {
            super(project, "MergeNode");
        }
    }

    public static class MessageImpl extends ElementImpl implements Message {
        public MessageImpl(Project project) {
            super(project, "Message");
        }
    }

    /**
     * Unlike in MagicDraw, where a model element implements the Model interface (a subtype of
     * Package), this stub implements only Package. A cast to Model, or an instanceof check against
     * it, therefore fails for elements of this class.
     */
    public static class ModelImpl extends ElementImpl implements com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package {
        public ModelImpl(Project project) {
            super(project, "Model");
        }
    }

    public static class NodeImpl extends ElementImpl implements Node {
        public NodeImpl(Project project) {
            super(project, "Node");
        }
    }

    public static class ObjectFlowImpl extends ElementImpl implements ObjectFlow {
        public ObjectFlowImpl(Project project) {
            super(project, "ObjectFlow");
        }
    }

    public static class OpaqueActionImpl extends ElementImpl implements OpaqueAction {
        public OpaqueActionImpl(Project project) {
            super(project, "OpaqueAction");
        }
    }

    public static class OpaqueBehaviorImpl extends ElementImpl implements OpaqueBehavior {
        public OpaqueBehaviorImpl(Project project) {
            super(project, "OpaqueBehavior");
        }
    }

    public static class OpaqueExpressionImpl extends ElementImpl implements OpaqueExpression {
        public OpaqueExpressionImpl(Project project) {
            super(project, "OpaqueExpression");
        }
    }

    public static class OperationImpl extends ElementImpl implements Operation {
        public OperationImpl(Project project) {
            super(project, "Operation");
        }
    }

    public static class OutputPinImpl extends ElementImpl implements OutputPin {
        public OutputPinImpl(Project project) {
            super(project, "OutputPin");
        }
    }

    public static class PackageImpl extends ElementImpl implements com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package {
        public PackageImpl(Project project) {
            super(project, "Package");
        }
    }

    public static class PackageImportImpl extends ElementImpl implements PackageImport {
        public PackageImportImpl(Project project) {
            super(project, "PackageImport");
        }
    }

    public static class ParameterImpl extends ElementImpl implements Parameter {
        public ParameterImpl(Project project) {
            super(project, "Parameter");
        }
    }

    public static class PortImpl extends ElementImpl implements Port {
        public PortImpl(Project project) {
            super(project, "Port");
        }
    }

    public static class PrimitiveTypeImpl extends ElementImpl implements PrimitiveType {
        public PrimitiveTypeImpl(Project project) {
            super(project, "PrimitiveType");
        }
    }

    public static class ProfileImpl extends ElementImpl implements Profile {
        public ProfileImpl(Project project) {
            super(project, "Profile");
        }
    }

    public static class PropertyImpl extends ElementImpl implements com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property {
        public PropertyImpl(Project project) {
            super(project, "Property");
        }

        /** As SysML classifies a block's property by its type: part, reference, value or constraint property. */
        @Override
        public String getHumanType() {
            com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type type = getType();
            boolean sysml = getAppliedStereotypes().stream().anyMatch(ElementImpl::isSysml);
            if (sysml || type == null || getOwner() instanceof Association || !isBlock(getOwner(), "Block", "InterfaceBlock", "ConstraintBlock"))
                return super.getHumanType();
            if (isBlock(type, "ConstraintBlock"))
                return "Constraint Property";
            if (isBlock(type, "Block", "InterfaceBlock"))
                return getAggregation() == com.nomagic.uml2.ext.magicdraw.classes.mdkernel.AggregationKindEnum.COMPOSITE ? "Part Property" : "Reference Property";
            return type instanceof DataType ? "Value Property" : super.getHumanType();
        }

        private static boolean isBlock(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element element, String... stereotypes) {
            for (String name : stereotypes)
                if (StereotypesHelper.hasStereotype(element, name))
                    return true;
            return false;
        }
    }

    public static class PseudostateImpl extends ElementImpl implements Pseudostate {
        public PseudostateImpl(Project project) {
            super(project, "Pseudostate");
        }
    }

    public static class ReadExtentActionImpl extends ElementImpl implements ReadExtentAction {
        public ReadExtentActionImpl(Project project) {
            super(project, "ReadExtentAction");
        }
    }

    public static class ReadIsClassifiedObjectActionImpl extends ElementImpl implements ReadIsClassifiedObjectAction {
        public ReadIsClassifiedObjectActionImpl(Project project) {
            super(project, "ReadIsClassifiedObjectAction");
        }
    }

    public static class ReadSelfActionImpl extends ElementImpl implements ReadSelfAction {
        public ReadSelfActionImpl(Project project) {
            super(project, "ReadSelfAction");
        }
    }

    public static class ReadStructuralFeatureActionImpl extends ElementImpl implements ReadStructuralFeatureAction {
        public ReadStructuralFeatureActionImpl(Project project) {
            super(project, "ReadStructuralFeatureAction");
        }
    }

    public static class ReadVariableActionImpl extends ElementImpl implements ReadVariableAction {
        public ReadVariableActionImpl(Project project) {
            super(project, "ReadVariableAction");
        }
    }

    public static class RealizationImpl extends ElementImpl implements Realization {
        public RealizationImpl(Project project) {
            super(project, "Realization");
        }
    }

    public static class ReclassifyObjectActionImpl extends ElementImpl implements ReclassifyObjectAction {
        public ReclassifyObjectActionImpl(Project project) {
            super(project, "ReclassifyObjectAction");
        }
    }

    public static class ReduceActionImpl extends ElementImpl implements ReduceAction {
        public ReduceActionImpl(Project project) {
            super(project, "ReduceAction");
        }
    }

    public static class RegionImpl extends ElementImpl implements Region {
        public RegionImpl(Project project) {
            super(project, "Region");
        }
    }

    public static class SendSignalActionImpl extends ElementImpl implements SendSignalAction {
        public SendSignalActionImpl(Project project) {
            super(project, "SendSignalAction");
        }
    }

    public static class SignalImpl extends ElementImpl implements Signal {
        public SignalImpl(Project project) {
            super(project, "Signal");
        }
    }

    public static class SignalEventImpl extends ElementImpl implements SignalEvent {
        public SignalEventImpl(Project project) {
            super(project, "SignalEvent");
        }
    }

    public static class SlotImpl extends ElementImpl implements Slot {
        public SlotImpl(Project project) {
            super(project, "Slot");
        }
    }

    public static class StartClassifierBehaviorActionImpl extends ElementImpl implements StartClassifierBehaviorAction {
        public StartClassifierBehaviorActionImpl(Project project) {
            super(project, "StartClassifierBehaviorAction");
        }
    }

    public static class StartObjectBehaviorActionImpl extends ElementImpl implements StartObjectBehaviorAction {
        public StartObjectBehaviorActionImpl(Project project) {
            super(project, "StartObjectBehaviorAction");
        }
    }

    public static class StateImpl extends ElementImpl implements State {
        public StateImpl(Project project) {
            super(project, "State");
        }
    }

    public static class StateMachineImpl extends ElementImpl implements StateMachine {
        public StateMachineImpl(Project project) {
            super(project, "StateMachine");
        }
    }

    public static class StereotypeImpl extends ElementImpl implements Stereotype {
        public StereotypeImpl(Project project) {
            super(project, "Stereotype");
        }
    }

    public static class TestIdentityActionImpl extends ElementImpl implements TestIdentityAction {
        public TestIdentityActionImpl(Project project) {
            super(project, "TestIdentityAction");
        }
    }

    public static class TimeEventImpl extends ElementImpl implements TimeEvent {
        public TimeEventImpl(Project project) {
            super(project, "TimeEvent");
        }
    }

    public static class TimeExpressionImpl extends ElementImpl implements TimeExpression {
        public TimeExpressionImpl(Project project) {
            super(project, "TimeExpression");
        }
    }

    public static class TransitionImpl extends ElementImpl implements Transition {
        public TransitionImpl(Project project) {
            super(project, "Transition");
        }
    }

    public static class TriggerImpl extends ElementImpl implements Trigger {
        public TriggerImpl(Project project) {
            super(project, "Trigger");
        }
    }

    public static class UsageImpl extends ElementImpl implements Usage {
        public UsageImpl(Project project) {
            super(project, "Usage");
        }
    }

    public static class UseCaseImpl extends ElementImpl implements UseCase {
        public UseCaseImpl(Project project) {
            super(project, "UseCase");
        }
    }

    public static class ValuePinImpl extends ElementImpl implements ValuePin {
        public ValuePinImpl(Project project) {
            super(project, "ValuePin");
        }
    }

    public static class ValueSpecificationActionImpl extends ElementImpl implements ValueSpecificationAction {
        public ValueSpecificationActionImpl(Project project) {
            super(project, "ValueSpecificationAction");
        }
    }
}
