/*
 * Turns SRL artifacts into Cameo UML elements through the project's elements factory: each create
 * method makes one element, names it after the artifact and copies selected data values onto it.
 * References between artifacts (transition ends, guards, signals, operations, lifeline types)
 * become Cameo ids through getCameoIdFromUri. Each id is looked up first in exsistingElements and
 * then in artifactToCreateById, where createCameoElementFromSrl builds the referenced element on
 * demand. The create methods use _project, and the resolving ones use exsistingElements, so both
 * must be set first. Problems are mostly logged through WritteInLog or ignored, leaving the
 * property unset, rather than thrown.
 */
package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Constraint;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralString;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.AnyReceiveEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.CallEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.ChangeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Signal;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.SignalEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.TimeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Trigger;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdsimpletime.TimeExpression;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdcollaborations.Collaboration;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectableElement;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Interaction;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Lifeline;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.MessageSortEnum;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.CombinedFragment;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.InteractionOperand;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.InteractionOperatorKindEnum;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Pseudostate;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.PseudostateKind;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.PseudostateKindEnum;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Region;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Vertex;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.Property;
import java.util.HashMap;

/**
 * Builds Cameo model elements (transitions, guards, events, pseudostates, regions,
 * messages, lifelines, interactions and collaborations) from SRL artifacts.
 */
public class CameoModelCreator {
	/**
	 * Severity passed with each WritteInLog message; every entry in this code uses Information
	 * except a caught guard-setting exception, which uses Error.
	 */
	public enum TypeOfEntry {
		Information, Warning, Error
	}

	/**
	 * Supplies the elements factory that every create method uses; it must be assigned before any
	 * element is built.
	 */
	private Project _project = null;

	/**
	 * Cameo elements already present, keyed by Cameo id; reference resolution checks this map
	 * before artifactToCreateById, so an id found here is never rebuilt by these methods.
	 */
	HashMap<String, Element> exsistingElements = null;
	/**
	 * SRL artifacts by Cameo id, used to create referenced elements that are not created yet
	 */
	public HashMap<String, Artifact> artifactToCreateById = new HashMap<String, Artifact>();


	/**
	 * Resolves the source and target from the "{SourceId}" and "{TargetId}" nodes, builds the
	 * transition only when both are Vertex instances, then tries to attach a guard.
	 */
	private Element createTransition(Artifact artifact) {
		Element result = null;
		Element sourceState = null;
		Element targetState = null;
		Transition transition = null;

		String SourceStateID = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}"));
		// A null source id is not logged here; the missing source is reported later by the "source
		// node is null" check.
		if (SourceStateID != null) {

			// An existing element wins over an artifact with the same id, so the source is only
			// created from SRL when it is not already in the model.
			if (exsistingElements.containsKey(SourceStateID)) {
				sourceState = exsistingElements.get(SourceStateID);
			} else if (artifactToCreateById.containsKey(SourceStateID)) {
				Artifact sourceStateSrlArtifact = artifactToCreateById.get(SourceStateID);
				if (sourceStateSrlArtifact != null) {
					sourceState = createCameoElementFromSrl(sourceStateSrlArtifact);
				}
			}
		}
		String TargetStateID = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{TargetId}"));
		if (TargetStateID != null) {
			if (exsistingElements.containsKey(TargetStateID)) {
				targetState = exsistingElements.get(TargetStateID);
			} else if (artifactToCreateById.containsKey(TargetStateID)) {
				Artifact targetStateSrlArtifact = artifactToCreateById.get(TargetStateID);
				if (targetStateSrlArtifact != null) {
					targetState = createCameoElementFromSrl(targetStateSrlArtifact);
				}
			} else {
				WritteInLog("the target is not created but is not present in artifactToCreateById " + TargetStateID, TypeOfEntry.Information);
			}
		} else {
			WritteInLog("the target id is null", TypeOfEntry.Information);
		}

		WritteInLog("Starting to create transition and setting Guard", TypeOfEntry.Information);
		// The instanceof tests already reject null, so a missing end or one that is not a Vertex
		// (for example a Constraint) falls to the else branch and no transition is created.
		if (sourceState instanceof Vertex && sourceState != null && targetState instanceof Vertex && targetState != null) {

			transition = _project.getElementsFactory().createTransitionInstance();
			transition.setName(artifact.getName());
			transition.setSource((Vertex) sourceState);
			transition.setTarget((Vertex) targetState);
			// Set The Guard
			Boolean sucess = false;
			WritteInLog("Starting to set Guard", TypeOfEntry.Information);

			// First guard attempt uses the id under the "GuardId" node; when that node gives no
			// id, TryToProcessTransitionGuard is skipped for it.
			String GuardID = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "GuardId"));
			if (GuardID != null) {

				sucess = this.TryToProcessTransitionGuard(transition, GuardID);

			}

			// The fallback reads the guard id from singleton property 101 when the first attempt
			// had no id or could not attach a Constraint.
			if (!sucess) {
				GuardID = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 101);
				sucess = this.TryToProcessTransitionGuard(transition, GuardID);
			}
		} else {
			if (sourceState == null) {
				WritteInLog("source node is null " + artifact.getName(), TypeOfEntry.Information);
			}
			if (targetState == null) {
				WritteInLog("target node is null " + artifact.getName(), TypeOfEntry.Information);
			}
		}

		// Null when either end was missing or not a Vertex; otherwise the transition, whether or
		// not a guard was attached.
		result = transition;
		return result;
	}

	/**
	 * Returns true only when a Constraint was found or created for GuardID and linked to the
	 * transition in both directions; a null transition, or a null or empty id, returns false at
	 * once.
	 */
	private Boolean TryToProcessTransitionGuard(Transition transition, String GuardID) {
		Boolean result = false;
		Element guardElement = null;
		WritteInLog("Trying to set Guard", TypeOfEntry.Information);
		if ((transition != null) && (GuardID != null) && !GuardID.isEmpty()) {

			if (exsistingElements.containsKey(GuardID)) {
				WritteInLog("Existing elements founded for guard", TypeOfEntry.Information);
				guardElement = exsistingElements.get(GuardID);
			}
			// Reached also when the id is a key in exsistingElements but maps to null, so such an
			// entry still falls back to creating the guard from its artifact.
			if (guardElement == null) {
				WritteInLog("Guard is null try to create element", TypeOfEntry.Information);
				if (artifactToCreateById.containsKey(GuardID)) {
					WritteInLog("Found SRL Guard element", TypeOfEntry.Information);

					Artifact theGuardAsSrlArtifact = artifactToCreateById.get(GuardID);
					if (theGuardAsSrlArtifact != null) {
						guardElement = createCameoElementFromSrl(theGuardAsSrlArtifact);
						WritteInLog("Guard created", TypeOfEntry.Information);
					}
				}
			}
			// An element that resolves but is not a Constraint (for example a LiteralString) is
			// logged and leaves the transition without a guard.
			if ((guardElement != null) && guardElement instanceof Constraint) {

				try {
					WritteInLog("Guard created try to set", TypeOfEntry.Information);
					// The guard is set on the transition and the transition on the guard, so both
					// sides of the link agree.
					transition.setGuard((Constraint) guardElement);
					WritteInLog("Guard setted", TypeOfEntry.Information);

					((Constraint) guardElement).set_transitionOfGuard(transition);
					WritteInLog("Transition setted for Guard", TypeOfEntry.Information);
					result = true;
				} catch (Exception e) {
					// Any failure while linking is logged as Error and the method returns false,
					// which lets createTransition try the fallback guard id.
					WritteInLog(e.getMessage(), TypeOfEntry.Error);
				}

			} else {
				if (guardElement == null) {
					WritteInLog("Guard Element is null", TypeOfEntry.Information);

				} else {
					if (!(guardElement instanceof Constraint)) {

						WritteInLog("Guard Element is not Constraint", TypeOfEntry.Information);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Picks an event factory from the "Kind" data value, matched exactly and case-sensitively;
	 * "Default" and "AnyReceiveEvent" both give an AnyReceiveEvent.
	 */
	private Element createEvent(Artifact artifact) {
		Element newEvent = null;
		String kind = Srl2Helper.Instance.getDataValueByKey(artifact, "Kind");
		if (kind != null) {
			switch (kind) {
			case "Default":
				newEvent = this.createAnyReceiveEvent(artifact);
				break;
			case "AnyReceiveEvent":
				newEvent = this.createAnyReceiveEvent(artifact);
				break;
			case "CallEvent":
				newEvent = this.createCallEvent(artifact);
				break;
			case "SignalEvent":
				newEvent = this.createSignalEvent(artifact);
				break;
			case "TimeEvent":
				newEvent = this.createTimeEvent(artifact);
				break;
			case "ChangeEvent":
				newEvent = this.createChangeEvent(artifact);
				break;
			// An unknown kind, like a missing one, yields null, so the caller gets no event.
			default:
				break;
			}

		}
		return newEvent;
	}

	private Element createAnyReceiveEvent(Artifact artifact) {
		AnyReceiveEvent newAnyReceiveEvent = null;
		newAnyReceiveEvent = _project.getElementsFactory().createAnyReceiveEventInstance();
		newAnyReceiveEvent.setName(artifact.getName());
		return newAnyReceiveEvent;
	}

	/**
	 * Builds a named CallEvent and links it to the Operation referenced by the artifact's
	 * "signalId" data value, creating that element from its artifact if it is not yet in
	 * exsistingElements.
	 */
	private Element createCallEvent(Artifact artifact) {
		CallEvent operation_event = _project.getElementsFactory().createCallEventInstance();
		String operationIdentifier = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "signalId"));
		operation_event.setName(artifact.getName());
		Element operation = null;

		// With no usable id, or when the referenced element is not an Operation, the event is
		// still returned, named but without an operation.
		if (operationIdentifier != null && !operationIdentifier.isEmpty()) {
			if (!exsistingElements.containsKey(operationIdentifier)) {
				if (artifactToCreateById.containsKey(operationIdentifier)) {
					Artifact signalArtifact = artifactToCreateById.get(operationIdentifier);
					operation = createCameoElementFromSrl(signalArtifact);
					if (operation != null && (operation) instanceof Operation) {
						operation_event.setOperation((Operation) operation);
					}

				}
			} else {
				operation = exsistingElements.get(operationIdentifier);
				if ((operation) instanceof Operation) {
					operation_event.setOperation((Operation) operation);
				}
			}
		}

		return operation_event;
	}

	/**
	 * The change expression is stored as a LiteralString holding the raw "changeEventExpression"
	 * text; a missing value is passed to setValue as null.
	 */
	private Element createChangeEvent(Artifact artifact) {
		ChangeEvent newChangeEvent = _project.getElementsFactory().createChangeEventInstance();
		newChangeEvent.setName(artifact.getName());
		String change_expression = Srl2Helper.Instance.getDataValueByKey(artifact, "changeEventExpression");
		LiteralString literalstring = _project.getElementsFactory().createLiteralStringInstance();
		literalstring.setValue(change_expression);
		newChangeEvent.setChangeExpression(literalstring);
		return newChangeEvent;
	}

	/**
	 * Same resolution as createCallEvent, but the referenced element must be a Signal for it to be
	 * set on the event.
	 */
	private Element createSignalEvent(Artifact artifact) {
		SignalEvent signal_event = _project.getElementsFactory().createSignalEventInstance();
		String signalIdentifier = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "signalId"));
		signal_event.setName(artifact.getName());
		Element signal = null;
		if (signalIdentifier != null && !signalIdentifier.isEmpty()) {
			if (!exsistingElements.containsKey(signalIdentifier)) {
				if (artifactToCreateById.containsKey(signalIdentifier)) {
					Artifact signalArtifact = artifactToCreateById.get(signalIdentifier);
					signal = createCameoElementFromSrl(signalArtifact);
					if (signal != null && signal instanceof Signal) {
						signal_event.setSignal((Signal) signal);
					}

				}
			} else {
				signal = exsistingElements.get(signalIdentifier);
				if (signal instanceof Signal) {
					signal_event.setSignal((Signal) signal);
				}
			}
		}

		return signal_event;
	}

	/**
	 * Builds the "when" from value and unit, e.g. timeValue "5", timeUnit "s" gives the expression
	 * "5 s"; the event is marked relative only when the preposition is "After" in any case.
	 */
	private Element createTimeEvent(Artifact artifact) {
		String time_value = Srl2Helper.Instance.getDataValueByKey(artifact, "timeValue");
		String time_unit = Srl2Helper.Instance.getDataValueByKey(artifact, "timeUnit");
		String time_preposition = Srl2Helper.Instance.getDataValueByKey(artifact, "timePreposition");
		TimeEvent time_event = _project.getElementsFactory().createTimeEventInstance();
		time_event.setName(artifact.getName());
		// All three data values are required; if any is missing the TimeEvent is returned with
		// only its name.
		if (time_value != null && time_unit != null && time_preposition != null) {
			LiteralString literalstring = _project.getElementsFactory().createLiteralStringInstance();
			literalstring.setValue(time_value + " " + time_unit);
			TimeExpression time_expression = _project.getElementsFactory().createTimeExpressionInstance();
			time_expression.setExpr(literalstring);
			time_event.setWhen(time_expression);

			if (time_preposition.equalsIgnoreCase("After")) {
				time_event.setRelative(true);
			} else {
				time_event.setRelative(false);
			}

		}

		return time_event;
	}

	/**
	 * Creates a named Trigger, attaches its event and ties it to its owner when that owner is a
	 * Transition.
	 */
	private Element createTrigger(Artifact artifact) {
		Element result = null;

		Element owner = null;
		Trigger trigger1 = _project.getElementsFactory().createTriggerInstance();

		trigger1.setName(artifact.getName());

		// Set the Transition as Owner
		owner = getOwner(artifact);
		// Event is the only reference
		String eventElementId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "eventId"));
		// The event must already exist in exsistingElements; unlike other references, it is never
		// created here from artifactToCreateById.
		if ((eventElementId != null) && exsistingElements.containsKey(eventElementId)) {
			Element event = exsistingElements.get(eventElementId);

			// Only a TimeEvent is attached; an event of another kind leaves the trigger with no
			// event.
			if ((event != null) && event instanceof TimeEvent) {
				trigger1.setEvent((TimeEvent) event);
			}
		}
		if (owner instanceof Transition) {
			trigger1.set_transitionOfTrigger((Transition) owner);
		}
		result = trigger1;
		return result;
	}

	private Element createPseudoState(Artifact artifact) {
		Element result = null;
		Pseudostate pseudostate = _project.getElementsFactory().createPseudostateInstance();

		pseudostate.setName(artifact.getName());

		// The kind comes from the "Pseudostate_Type" data value; an unrecognised or missing value
		// yields a null kind for setKind.
		String stringKind = Srl2Helper.Instance.getDataValueByKey(artifact, "Pseudostate_Type");
		PseudostateKind kind = getPseudostateKind(stringKind);
		pseudostate.setKind(kind);

		result = pseudostate;
		return result;
	}

	/**
	 * Maps exact, case-sensitive names to PseudostateKindEnum values, e.g. "Choice" gives CHOICE;
	 * any other string, or null, returns null.
	 */
	private PseudostateKind getPseudostateKind(String kind) {
		PseudostateKind result = null;
		if (kind != null) {

			switch (kind) {
			case "Initial":
				result = PseudostateKindEnum.INITIAL;
				break;
			case "DeepHistory":
				result = PseudostateKindEnum.DEEPHISTORY;
				break;
			case "ShallowHistory":
				result = PseudostateKindEnum.SHALLOWHISTORY;
				break;
			case "Join":
				result = PseudostateKindEnum.JOIN;
				break;
			case "Fork":
				result = PseudostateKindEnum.FORK;
				break;
			case "Junction":
				result = PseudostateKindEnum.JUNCTION;
				break;
			case "Choice":
				result = PseudostateKindEnum.CHOICE;
				break;
			case "Terminate":
				result = PseudostateKindEnum.TERMINATE;
				break;
			case "EntryPoint":
				result = PseudostateKindEnum.ENTRYPOINT;
				break;
			case "ExitPoint":
				result = PseudostateKindEnum.EXITPOINT;
				break;
			}

		}
		return result;
	}

	private Element createRegion(Artifact artifact) {
		Region region = _project.getElementsFactory().createRegionInstance();

		// A null artifact name is not applied, so the region keeps whatever name the factory gave
		// it.
		if (artifact.getName() != null) {
			region.setName(artifact.getName());
		}
		return region;
	}

	/**
	 * Builds a named Message, sets its sort from the "Message_Kind" data value and then sets its
	 * ends through setMessageSourceAndTarget.
	 */
	private Element createMessage(Artifact artifact) {
		Message message = _project.getElementsFactory().createMessageInstance();

		message.setName(artifact.getName());
		String messageKind = Srl2Helper.Instance.getDataValueByKey(artifact, "Message_Kind");
		setMessageSortName(message, messageKind);

		setMessageSourceAndTarget(message, artifact);

		return message;
	}

	/**
	 * A null kind leaves the sort unset; any non-null string that matches none of the cases, such
	 * as "Synch_Call", becomes SYNCHCALL.
	 */
	private void setMessageSortName(Message message, String messageKind) {
		if (message != null && messageKind != null) {

			switch (messageKind) {
			case "Asynch_Call":
				message.setMessageSort(MessageSortEnum.ASYNCHCALL);
				break;
			// The label is compared exactly as written, so an artifact must carry "Asych_Signal"
			// to get ASYNCHSIGNAL.
			case "Asych_Signal":
				message.setMessageSort(MessageSortEnum.ASYNCHSIGNAL);
				break;
			case "Create_Message":
				message.setMessageSort(MessageSortEnum.CREATEMESSAGE);
				break;
			case "Delete_Message":
				message.setMessageSort(MessageSortEnum.DELETEMESSAGE);
				break;
			case "Reply_Message":
				message.setMessageSort(MessageSortEnum.REPLY);
				break;
			default:
				message.setMessageSort(MessageSortEnum.SYNCHCALL);
				break;

			}
		}

	}

	/**
	 * Builds a named Lifeline and sets what it represents from a type id that is resolved or
	 * created like other references.
	 */
	private Element createLifeline(Artifact artifact) {
		Lifeline newlifeline = null;
		newlifeline = _project.getElementsFactory().createLifelineInstance();
		newlifeline.setName(artifact.getName());

		String RepresentingTypeId = null;
		// The artifact held in singleton property 103 takes precedence; its identifier is turned
		// into the Cameo id.
		Artifact theRepresentedTypeAsSingletonArtifact = Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact, 103);
		if (theRepresentedTypeAsSingletonArtifact != null) {
			RepresentingTypeId = ModelElementsHelper.getCameoIdFromUri(theRepresentedTypeAsSingletonArtifact.getIdentifier());
		} else {
			// fall back to the data value
			RepresentingTypeId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "RepresentingTypeId"));
		}
		if (RepresentingTypeId != null) {

			if (!exsistingElements.containsKey(RepresentingTypeId)) // not already created
			{
				if (artifactToCreateById.containsKey(RepresentingTypeId)) {

					Artifact representingTypeArtifact = artifactToCreateById.get(RepresentingTypeId);
					// When the created element is not a ConnectableElement, the cast below throws
					// ClassCastException, which is logged, and the lifeline is returned without
					// represents.
					Element representedElement = createCameoElementFromSrl(representingTypeArtifact);

					if (representedElement != null) {
						try {
							ConnectableElement castedConnectableElement = (ConnectableElement) representedElement;

							if (castedConnectableElement != null) {
								newlifeline.setRepresents(castedConnectableElement);
							}

						} catch (Exception EX) {
							WritteInLog("Error processing Port DataType " + EX.getMessage(), TypeOfEntry.Information);

						}

					}
				}
			} else {
				// Same cast-and-log handling for an element already in the model; a null entry
				// casts to null and is skipped.
				Element representedElement = exsistingElements.get(RepresentingTypeId);

				try {
					ConnectableElement castedConnectableElement = (ConnectableElement) representedElement;

					if (castedConnectableElement != null) {
						newlifeline.setRepresents(castedConnectableElement);
					}

				} catch (Exception EX) {
					WritteInLog("Error processing Port DataType " + EX.getMessage(), TypeOfEntry.Information);

				}

			}

		}

		return newlifeline;
	}

	/**
	 * The "Interaction_Kind" property selects a CombinedFragment, an InteractionOperand, or, when
	 * the property is absent or has any other value, a plain Interaction.
	 */
	private Element CreateInteractionInstance(Artifact artifact) {
		Property interactionKind = artifact.GetPropertyByKey("Interaction_Kind");
		if (interactionKind != null && interactionKind.getValue().equals("CombinedFragment"))
		{
			CombinedFragment cf = _project.getElementsFactory().createCombinedFragmentInstance();
			try {
				// A missing or failed operator lookup is caught silently, so the fragment keeps the
				// factory's default operator.
				String operator = artifact.GetPropertyByKey("Operator_Kind").getValue();
				InteractionOperatorKindEnum operatorEnum = InteractionOperatorKindEnum.getByName(operator);
				cf.setInteractionOperator(operatorEnum);
			}
			catch (Exception e){}
			// The name is set after the operator block, so it is applied even when the operator
			// lookup failed.
			cf.setName(artifact.getName());
			return cf;
		}
		else if (interactionKind != null && interactionKind.getValue().equals("InteractionOperand"))
		{
			InteractionOperand iop = _project.getElementsFactory().createInteractionOperandInstance();
			iop.setName(artifact.getName());
			return iop;
			
		}
		else {
			Interaction newInteractionInstance=null;
			newInteractionInstance=_project.getElementsFactory().createInteractionInstance();
			newInteractionInstance.setName(artifact.getName());
			return newInteractionInstance;
		}

		
	}


	/**
	 * Creates a Collaboration with only the artifact's name; no other data from the artifact is
	 * read.
	 */
	private Element CreateColaborationInstance(Artifact artifact) {

		Collaboration newCollaborationInstance = null;
		newCollaborationInstance = _project.getElementsFactory().createCollaborationInstance();
		newCollaborationInstance.setName(artifact.getName());
		return newCollaborationInstance;

	}
}
