/*
 * Builds MagicDraw/Cameo UML elements (actions, control and pin nodes, central buffer nodes,
 * components, control and object flows, activities) from SRL artifacts, using the project's
 * elements factory. Each creator reads kind strings and singleton properties from its artifact
 * through Srl2Helper, picks the matching factory call, names the result and resolves the elements
 * it refers to. A reference is looked up first in exsistingElements, the elements already in the
 * model. Otherwise its artifact is taken from artifactToCreateById and turned into an element on
 * demand through createCameoElementFromSrl, so building one flow can also create its end nodes.
 * _project and exsistingElements must be assigned before any creator runs.
 */
package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.Action;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallBehaviorAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallOperationAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.Pin;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityParameterNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ObjectFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.Activity;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.ActivityNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.CentralBufferNode;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.BehavioralFeature;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.Behavior;
import com.nomagic.uml2.ext.magicdraw.components.mdbasiccomponents.Component;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.Property;
import java.util.HashMap;

public class CameoModelCreator {

	/**
	 * The project whose elements factory every creator calls; it starts null, so it has to be set
	 * before any create method runs or the first factory call throws NullPointerException.
	 */
	private Project _project = null;

	// To store all existing elements of the new model, if we need recover
	// references
	HashMap<String, Element> exsistingElements = null;

	// Here we store all Artifacts ID and artifact

	public HashMap<String, Artifact> artifactToCreateById = new HashMap<String, Artifact>();

	/**
	 * Builds an action whose kind comes from the "ActionType" data value. A missing value becomes
	 * "CallBehavior", which falls to the default branch of createElementFromActionKind, so the
	 * action is never null here. CallBehavior actions get their behavior, CallOperation actions
	 * lose their "target" pin and get their operation, and the name is decided last.
	 */
	private Element CreateAction(Artifact artifact) {
		Action newAction = null;
		String actionKind = Srl2Helper.Instance.getDataValueByKey(artifact, "ActionType");

		// the action value can be null, because in srl we cannot create abstract Action,
		// then we create an action as CallBehavior to set the action name
		if (actionKind == null) {
			actionKind = "CallBehavior";
		}

		newAction = createElementFromActionKind(actionKind);

		String behaviorName = "";
		if (newAction instanceof CallBehaviorAction) {
			// The behavior reference is read from singleton property 100 and, when that yields
			// nothing, from 103; the value is a URI that getCameoIdFromUri turns into the id used
			// for the cache lookup.
			String behaviorId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 100);

			if (behaviorId == null) {
				behaviorId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 103);
			}

			if (behaviorId != null) {

				WritteInLog("CallBehavior has an Activity as Behavior: " + behaviorId, TypeOfEntry.Information);
				behaviorId = ModelElementsHelper.getCameoIdFromUri(behaviorId);

				// behaviorName comes from whatever element is returned, even one that is not a
				// Behavior, and later decides whether the action is named; only a Behavior is
				// attached, and any other result is logged as "Behavior is null".
				Element behavior = GetOrCreateElementFromCaches(behaviorId);
				if (behavior != null)
					behaviorName = behavior.getHumanName();

				if (behavior instanceof Behavior) {
					((CallBehaviorAction) newAction).setBehavior((Behavior) behavior);
					WritteInLog("Behavior was setted", TypeOfEntry.Information);
				} else
					WritteInLog("Behavior is null", TypeOfEntry.Information);

			}
		}

		// add operation to CallAction
		if (newAction instanceof CallOperationAction) {

			CallOperationAction theCallOperationAction = (CallOperationAction) newAction;

			if (theCallOperationAction != null) {
				// this code is to delete the default pin Target created
				try {
					// Removes at most one owned element, the first whose human name equals
					// "target" ignoring case; any exception during the search or removal is only
					// logged, so the action is still returned with the pin left in place.
					if (theCallOperationAction.getOwnedElement().size() > 0) {

						Element theElemenToRemove = null;
						for (Element theElement : theCallOperationAction.getOwnedElement())
							if (theElement.getHumanName().equalsIgnoreCase("target")) {
								theElemenToRemove = theElement;
								break;
							}

						if (theElemenToRemove != null)

							theCallOperationAction.getOwnedElement().remove(theElemenToRemove);
					}
				} catch (Exception ex) {
					WritteInLog("Error deleting default element target ", TypeOfEntry.Information);
				}

				// Recover Operation From Singleton
				Artifact theSourcePartAsSrlArtifact = Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact, 104);
				// The operation comes from singleton property 104, and its identifier goes to
				// GetOrCreateElementFromCaches as it is, without the getCameoIdFromUri step used
				// for the behavior id. Only an Operation is set; every other outcome is logged and
				// the action stays without an operation.
				if (theSourcePartAsSrlArtifact != null) {

					Element operationCalledFromAction = GetOrCreateElementFromCaches(theSourcePartAsSrlArtifact.getIdentifier());

					if (operationCalledFromAction != null) {
						if (operationCalledFromAction instanceof Operation)
							theCallOperationAction.setOperation((Operation) operationCalledFromAction);
						else
							WritteInLog("Songleton for operation was created but not as operation class, instead as:" + operationCalledFromAction.getHumanType(), TypeOfEntry.Information);
					} else
						WritteInLog("Singleton for operation cannot be created in Cameo ", TypeOfEntry.Information);
				} else
					WritteInLog("Songleton for operation in SRL not founded ", TypeOfEntry.Information);
			}

		}

		// The action is named only when its artifact name differs from the attached behavior's
		// human name. Example: artifact "Drive" calling behavior "Drive" stays unnamed, while
		// artifact "Start Drive" gets its name. For other action kinds behaviorName is "", so any
		// non-empty name is set. A null artifact name throws NullPointerException here.
		if (artifact.getName().equals(behaviorName) == false) {
			WritteInLog("the name of the action is different than the behavior name, so we set it", TypeOfEntry.Information);
			newAction.setName(artifact.getName());
		}

		return newAction;
	}

	/**
	 * Maps an action kind string to the matching factory call. Only a null kind gives null, and
	 * any unrecognised string, "CallBehavior" included, yields a CallBehaviorAction. Keys match
	 * case-sensitively as written, e.g. "TestIdentify" creates a TestIdentityAction.
	 */
	private Action createElementFromActionKind(String actionKind) {
		Action created = null;
		if (actionKind != null) {

			switch (actionKind) {
			case "Opaque":
				created = _project.getElementsFactory().createOpaqueActionInstance();
				break;
			case "AcceptEvent":
				created = _project.getElementsFactory().createAcceptEventActionInstance();
				break;
			case "SendSignal":
				created = _project.getElementsFactory().createSendSignalActionInstance();
				break;
			case "AddStructuralFeatureValue":
				created = _project.getElementsFactory().createAddStructuralFeatureValueActionInstance();
				break;
			case "AddVariableValue":
				created = _project.getElementsFactory().createAddVariableValueActionInstance();
				break;
			case "AcceptCall":
				created = _project.getElementsFactory().createAcceptCallActionInstance();
				break;
			case "ReclassifyObject":
				created = _project.getElementsFactory().createReclassifyObjectActionInstance();
				break;
			case "CallOperation":
				created = _project.getElementsFactory().createCallOperationActionInstance();
				break;
			case "ClearAssociation":
				created = _project.getElementsFactory().createClearAssociationActionInstance();
				break;
			case "ClearStructuralFeature":
				created = _project.getElementsFactory().createClearStructuralFeatureActionInstance();
				break;
			case "CreateLink":
				created = _project.getElementsFactory().createCreateLinkActionInstance();
				break;
			case "CreateLinkObject":
				created = _project.getElementsFactory().createCreateLinkObjectActionInstance();
				break;
			case "CreateObject":
				created = _project.getElementsFactory().createCreateObjectActionInstance();
				break;
			case "DestroyLink":
				created = _project.getElementsFactory().createDestroyLinkActionInstance();
				break;
			case "DestroyObject":
				created = _project.getElementsFactory().createDestroyObjectActionInstance();
				break;
			case "ReadExtent":
				created = _project.getElementsFactory().createReadExtentActionInstance();
				break;
			case "ReadIsClassifiedObject":
				created = _project.getElementsFactory().createReadIsClassifiedObjectActionInstance();
				break;
			case "ReadSelf":
				created = _project.getElementsFactory().createReadSelfActionInstance();
				break;
			case "ReadStructuralFeature":
				created = _project.getElementsFactory().createReadStructuralFeatureActionInstance();
				break;
			case "ReadVariable":
				created = _project.getElementsFactory().createReadVariableActionInstance();
				break;
			case "StartClassifierBehavior":
				created = _project.getElementsFactory().createStartClassifierBehaviorActionInstance();
				break;
			case "StartObjectBehavior":
				created = _project.getElementsFactory().createStartObjectBehaviorActionInstance();
				break;
			case "Reduce":
				created = _project.getElementsFactory().createReduceActionInstance();
				break;
			case "TestIdentify":
				created = _project.getElementsFactory().createTestIdentityActionInstance();
				break;
			case "ValueSpecification":
				created = _project.getElementsFactory().createValueSpecificationActionInstance();
				break;
			default:
				// CallBehavior by default
				created = _project.getElementsFactory().createCallBehaviorActionInstance();
			}
		}

		return created;
	}

	/**
	 * Creates a named central buffer node and, unlike the action and control node creators, sets
	 * its owner from getOwner(artifact).
	 */
	private Element CreateCentralBufferNode(Artifact artifact) {

		CentralBufferNode newCentralBufferNode = _project.getElementsFactory().createCentralBufferNodeInstance();
		newCentralBufferNode.setName(artifact.getName());
		newCentralBufferNode.setOwner(getOwner(artifact));

		return newCentralBufferNode;

	}

	/**
	 * Returns null when the artifact has no "NodeType" data value, since createControlNodeFromKind
	 * gives null for a null kind; otherwise the node gets the artifact's name but no owner.
	 */
	private Element CreateControlNode(Artifact artifact) {
		ControlNode newControlNode = null;
		String controlNodeKind = Srl2Helper.Instance.getDataValueByKey(artifact, "NodeType");

		newControlNode = createControlNodeFromKind(controlNodeKind);

		if (newControlNode != null)
			newControlNode.setName(artifact.getName());

		return newControlNode;

	}

	/**
	 * Creates a component carrying only the artifact's name; no owner or other property is set
	 * here.
	 */
	private Element CreateComponent(Artifact artifact) {
		Component newComponent = _project.getElementsFactory().createComponentInstance();
		newComponent.setName(artifact.getName());
		return newComponent;
	}

	/**
	 * A null kind gives null. "Decision", "Fork", "Join", "Merge", "ActivityFinal" and "FlowFinal"
	 * map to their nodes, and any other string falls back to an initial node, so both "Initial"
	 * and "fork" yield an InitialNode.
	 */
	private ControlNode createControlNodeFromKind(String controlNodeKind) {

		ControlNode created = null;
		if (controlNodeKind != null) {
			switch (controlNodeKind) {
			case "Decision":
				created = _project.getElementsFactory().createDecisionNodeInstance();
				break;
			case "Fork":
				created = _project.getElementsFactory().createForkNodeInstance();
				break;
			case "Join":
				created = _project.getElementsFactory().createJoinNodeInstance();
				break;
			case "Merge":
				created = _project.getElementsFactory().createMergeNodeInstance();
				break;
			case "ActivityFinal":
				created = _project.getElementsFactory().createActivityFinalNodeInstance();
				break;
			case "FlowFinal":
				created = _project.getElementsFactory().createFlowFinalNodeInstance();
				break;
			default:
				created = _project.getElementsFactory().createInitialNodeInstance();
			}
		}

		return created;
	}

	/**
	 * Creates a pin from the "PinNodeType" data value, then names it and sets its owner. When an
	 * activity parameter node is referenced, it links the pin to that node's parameter, and
	 * finally it passes the pin to ProcessRepresentingType. With no "PinNodeType" the pin is null,
	 * the naming failure is logged and null is returned.
	 */
	private Element createPinNode(Artifact artifact) {

		// **** Get Cameo PinNode Kind From Srl
		String pinNodeKind = Srl2Helper.Instance.getDataValueByKey(artifact, "PinNodeType");

		// **** Get PinNodeCameoElementm from Srl
		Element newPinNode = createPinNodeFromKind(pinNodeKind);

		// **** Set New Pin Name to the Cameo PinNode
		if (newPinNode instanceof Pin) {
			((Pin) newPinNode).setName(artifact.getName());
		} else {
			WritteInLog("Error setting PinNode Name ", TypeOfEntry.Information);

		}

		if (newPinNode != null) {
			// **** Recover And Set PinNode Owner From Singleton
			Element OwnerOfPin = getOwner(artifact);
			if (OwnerOfPin != null)
				newPinNode.setOwner(OwnerOfPin);
			else
				WritteInLog("Error setting PinNode Owner, Owner is null ", TypeOfEntry.Information);

			// Check if the pin is synced with an activity parameter node
			// can have a APN Singleton associated
			String theApnId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 20);

			// getCameoIdFromUri runs before the null test, so it also receives null when singleton
			// property 20 holds no APN reference.
			theApnId = ModelElementsHelper.getCameoIdFromUri(theApnId);

			if (theApnId != null) {
				WritteInLog("the pin is synced with an activity parameter node ", TypeOfEntry.Information);
				Element theAPN = GetOrCreateElementFromCaches(theApnId);


				if (theAPN != null) {
					if (theAPN instanceof ActivityParameterNode) {
						// The pin is synced with the parameter behind the APN, not with the APN
						// node itself.
						newPinNode.setSyncElement(((ActivityParameterNode) theAPN).getParameter());
					} else
						WritteInLog("the element set as the synced APN is not a APN", TypeOfEntry.Information);

				} else
					WritteInLog("the apn couldnt be found nor created", TypeOfEntry.Information);

			}
			// Runs only for non-null pins, after the owner and sync element are in place.
			ProcessRepresentingType(newPinNode, artifact);
		}

		return newPinNode;
	}

	/**
	 * A null kind gives null. "Input", "Output", "Value" and "Action" map to input, output, value
	 * and action-input pins, and any other string falls back to a value pin.
	 */
	private Element createPinNodeFromKind(String pinKind) {
		Element created = null;
		if (pinKind != null) {
			switch (pinKind) {
			case "Input":
				created = _project.getElementsFactory().createInputPinInstance();
				break;
			case "Output":
				created = _project.getElementsFactory().createOutputPinInstance();
				break;
			case "Value":
				created = _project.getElementsFactory().createValuePinInstance();
				break;
			case "Action":
				created = _project.getElementsFactory().createActionInputPinInstance();
				break;
			default:
				created = _project.getElementsFactory().createValuePinInstance();
			}
		}

		return created;
	}

	/**
	 * Builds a control flow between the nodes named by the "{SourceId}" and "{TargetId}" entries.
	 * Each end is looked up first in exsistingElements. If it is absent there, it is created from
	 * its artifact in artifactToCreateById, which can recurse into createCameoElementFromSrl. Null
	 * is returned when either id is null or empty, or when either end is found in neither map.
	 */
	private Element createControlFlow(Artifact artifact) {

		ControlFlow newControlFlow = null;
		Element source = null;
		Element target = null;
		newControlFlow = _project.getElementsFactory().createControlFlowInstance();
		newControlFlow.setName(artifact.getName());

		// Both ends come back as URIs and are converted to Cameo ids before any lookup; both must
		// be non-empty or nothing is resolved.
		String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}"));
		String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{TargetId}"));

		if (sourceId == null || sourceId.isEmpty() || targetId == null || targetId.isEmpty())
			return null;

		// exsistingElements starts null and has to be assigned before a flow is built.
		if (exsistingElements.containsKey(sourceId) == false)
		// will source be an activity node?
		{
			Artifact sourceNode = null;
			if (artifactToCreateById.containsKey(sourceId)) {
				sourceNode = artifactToCreateById.get(sourceId);

				source = createCameoElementFromSrl(sourceNode);
				// An end that resolves to something other than an ActivityNode is not set on the
				// flow but still counts as found, so the flow is returned without that end.
				if (source != null && source instanceof ActivityNode)
					newControlFlow.setSource(((ActivityNode) source));
			}
		} else {
			source = exsistingElements.get(sourceId);
			if (source instanceof ActivityNode)
				newControlFlow.setSource((ActivityNode) source);
		}

		if (exsistingElements.containsKey(targetId) == false)
		// will target be an activity node?
		{
			Artifact targetNode = null;
			if (artifactToCreateById.containsKey(targetId)) {
				targetNode = artifactToCreateById.get(targetId);

				target = createCameoElementFromSrl(targetNode);
				if (target != null && target instanceof ActivityNode)
					newControlFlow.setTarget(((ActivityNode) target));
			}
		} else {
			target = exsistingElements.get(targetId);
			if (target instanceof ActivityNode)
				newControlFlow.setTarget((ActivityNode) target);
		}

		// creation of new flow left in null
		if (source == null || target == null) {
			// Example: the source is found in the cache but the target id is in neither map, so
			// target stays null and the method returns null.
			newControlFlow = null;
		}

		return newControlFlow;
	}

	/**
	 * An "ObjectFlowType" property whose value is "ItemFlow", in any letter case, is handed to
	 * createInformationFlow. Every other artifact, including one without the property, becomes an
	 * ObjectFlow whose ends are resolved exactly as in createControlFlow.
	 */
	private Element createObjectFlow(Artifact artifact) {
		// ObjectFlow type
		Property type = artifact.GetPropertyByKey("ObjectFlowType");

		if (type != null && type.getValue().equalsIgnoreCase("ItemFlow")) {
			return createInformationFlow(artifact);
		}

		else {
			ObjectFlow newObjectFlow = null;
			Element source = null;
			Element target = null;
			newObjectFlow = _project.getElementsFactory().createObjectFlowInstance();
			newObjectFlow.setName(artifact.getName());

			String sourceId = ModelElementsHelper
					.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}"));
			String targetId = ModelElementsHelper
					.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{TargetId}"));

			if (sourceId == null || sourceId.isEmpty() || targetId == null || targetId.isEmpty())
				return null;

			// Same cache-first, then artifact resolution as the control flow, so end nodes may be
			// created here as a side effect.
			if (exsistingElements.containsKey(sourceId) == false)
			// will source be an activity node?
			{
				Artifact sourceNode = null;
				if (artifactToCreateById.containsKey(sourceId)) {
					sourceNode = artifactToCreateById.get(sourceId);

					source = createCameoElementFromSrl(sourceNode);
					if (source != null && source instanceof ActivityNode)
						newObjectFlow.setSource(((ActivityNode) source));
				}
			} else {
				source = exsistingElements.get(sourceId);
				if (source instanceof ActivityNode)
					newObjectFlow.setSource((ActivityNode) source);
			}
			
			if (exsistingElements.containsKey(targetId) == false)
			// will target be an activity node?
			{
				Artifact targetNode = null;
				if (artifactToCreateById.containsKey(targetId)) {
					targetNode = artifactToCreateById.get(targetId);

					target = createCameoElementFromSrl(targetNode);
					if (target != null && target instanceof ActivityNode)
						newObjectFlow.setTarget(((ActivityNode) target));
				}
			} else {
				target = exsistingElements.get(targetId);
				if (target instanceof ActivityNode)
					newObjectFlow.setTarget((ActivityNode) target);
			}

			// creation of new flow left in null
			if (source == null || target == null) {
				// Reached when an end id resolved in neither exsistingElements nor
				// artifactToCreateById.
				newObjectFlow = null;
			}

			return newObjectFlow;

		}
	}

	/**
	 * Creates an activity named after the artifact and tries to set its specification; the
	 * activity is returned in every case, errors are only logged, and no owner is set here.
	 */
	private Element createActivityInstance(Artifact artifact) {
		Activity newActivityInstance = null;
		newActivityInstance = _project.getElementsFactory().createActivityInstance();
		newActivityInstance.setName(artifact.getName());

		try {
			// Singleton
			/// Get Specification
			Artifact theSpecificationTypeAsArtifact = Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact, 105);

			String SpecificationId = null;
			// Singleton property 105 is tried first; without it the id is read from the
			// "SpeciticationId" data value, with the key spelled as it stands.
			if (theSpecificationTypeAsArtifact != null) {
				SpecificationId = ModelElementsHelper.getCameoIdFromUri(theSpecificationTypeAsArtifact.getIdentifier());
			} else {
				// No singleton: recover the Id as data
				SpecificationId = ModelElementsHelper
						.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "SpeciticationId"));


			}

			// Create Activity BehavioralFeature
			if (SpecificationId != null) {
				// A specification id found in neither exsistingElements nor artifactToCreateById
				// is skipped without a log entry, leaving the activity without a specification.
				if (exsistingElements.containsKey(SpecificationId) == false) {
					if (artifactToCreateById.containsKey(SpecificationId)) {
						Artifact representingTypeArtifact = artifactToCreateById.get(SpecificationId);

						Element specificationElement = createCameoElementFromSrl(representingTypeArtifact);


						if (specificationElement != null) {
							try {
							// A created element that is not a BehavioralFeature makes this cast
							// throw ClassCastException, which the catch below logs.
							BehavioralFeature castedBehavioralFeature = (BehavioralFeature) specificationElement;
							if (castedBehavioralFeature != null) {
								newActivityInstance.setSpecification(castedBehavioralFeature);
							} else

								WritteInLog("the Cameo element is not a Valid BehavioralFeature Element, doesnot support setted as a BehavioralFeature Type, id:" + specificationElement.getID() + " Name: "
										+ specificationElement.getHumanName(), TypeOfEntry.Error);
							}
							catch(Exception EX)
							{
								WritteInLog("Error processing Activity BehavioralFeature " + EX.getMessage(), TypeOfEntry.Information);

							}
						}
					}
				}
				else
				{
					// Obtiene el Elemento de Cameo para Definir el Behavioral feature
					Element specificationElement = exsistingElements.get(SpecificationId);
					
					
					try
					{
						// The cached element is cast directly; a non-BehavioralFeature throws and
						// is logged, while a null entry passes the cast and is then skipped.
						BehavioralFeature castedBehavioralFeature = (BehavioralFeature) specificationElement;

						if (castedBehavioralFeature != null)
						{
							newActivityInstance.setSpecification(castedBehavioralFeature);
						} 
					}
					catch(Exception EX)
					{
						WritteInLog("Error processing Activity BehavioralFeature " + EX.getMessage(), TypeOfEntry.Information);

					}
				}
			}

		} catch (Exception ex) {
			// Catches anything the specification lookup throws outside the inner handlers, so the
			// activity is still returned without a specification.
			WritteInLog("Error processing Activity BehavioralFeature " + ex.getMessage(), TypeOfEntry.Information);

		}

		return newActivityInstance;
	}

	/**
	 * Severity levels passed to WritteInLog; most messages in these creators, failures included,
	 * are logged as Information.
	 */
	public enum TypeOfEntry {
		Information, Warning, Error
	}

}
