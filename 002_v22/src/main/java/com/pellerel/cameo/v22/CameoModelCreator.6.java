package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.openapi.uml.ModelElementsManager;
import com.nomagic.magicdraw.openapi.uml.ReadOnlyElementException;
import com.nomagic.magicdraw.openapi.uml.SessionManager;
import com.nomagic.magicdraw.uml.Finder;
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
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ElementImport;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Generalization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Namespace;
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
import java.util.Queue;

public class CameoModelCreator {

	public static enum TypeOfEntry {
		Information, Warning, Error
	}

	private Project _project = null;
	HashMap<String, Element> exsistingElements = null;
	public HashMap<String, Artifact> artifactToCreateById = new HashMap<String, Artifact>();
	Queue<Artifact> creationQueue = null;

	List<Stereotype> allStereotypesInModel = new ArrayList<Stereotype>();

	/**
	 * Maps an SRL artifact type name, ignoring case, to the metaclass to create. It returns null
	 * for unknown names. SAS_LM_Block, CLASS and Requirement all yield Class, and
	 * SAS_LM_Dependency and SAS_LM_Association both yield Association. The SRL type therefore
	 * cannot be recovered from the result.
	 */
	private Class GetClassTypeBasedOnSRLArtifactType(String artifactType) {
		Class result = null;

		if (artifactType != "") {

			if (artifactType.equalsIgnoreCase("SAS_LM_Transition"))// Transition				
				result = Transition.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Event"))// Message Event
				result = com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.MessageEvent.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Trigger"))// Trigger
				result = com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Trigger.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_State"))// State
				result = State.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Collaboration"))// Collaboration
				result = com.nomagic.uml2.ext.magicdraw.compositestructures.mdcollaborations.Collaboration.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_StateMachine"))// StateMachine
				result = StateMachine.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Pseudostate"))// Pseudostate
				result = com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Pseudostate.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Region"))// Region
				result = Region.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Message"))// Message
				result = com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Lifeline"))// Lifeline
				result = com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Lifeline.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Sequence"))// Sequence
				result = com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Interaction.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Action"))// Action
				result = com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.Action.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_CentralBufferNode"))// CentralBufferNode
				result = com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.CentralBufferNode.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_ControlNode"))// ControlNode
				result = com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlNode.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_PinNode"))// PinNode
				result = com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.InputPin.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_ControlFlow"))// ControlFlow
				result = com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlFlow.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_ObjectFlow"))// ObjectFlow
				result = com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ObjectFlow.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Activity"))// Activity
				result = com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.Activity.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Block"))// Block
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Port"))// Port
				result = com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Instance"))// Instance
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Dependency"))// Dependency
				result = Association.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Package_Element"))// Package
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_ElementImport"))// ElementImport
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ElementImport.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_PackageImport"))// PackageImport
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.PackageImport.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Properties"))// Property
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_UMLComponent"))// Component
				result = Component.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Connector"))// Connector
				result = Connector.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Actor"))// Actor
				result = Actor.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Operation"))// Operation
				result = Operation.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Signal"))// Signal
				result = Signal.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Constraint"))// Constraint
				result = Constraint.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Association"))// Association
				result = Association.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Generalization"))// Generalization
				result = Generalization.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Opaque_Behavior"))// Opaque Behavior
				result = OpaqueBehavior.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Case"))// Use Case
				result = UseCase.class;
			else if (artifactType.equalsIgnoreCase("CLASS"))// Class
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Abstraction_RSHP"))// Abstraction - Dependency
				result = Abstraction.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_DataType"))// DataType
				result = DataType.class;
			else if (artifactType.equalsIgnoreCase("Requirement"))// Requirement
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class.class;
			else if (artifactType.equalsIgnoreCase("UML_Interface"))// Interface
				result = Interface.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_InterfaceRealization_RSHP"))// InterfaceRealization
				result = InterfaceRealization.class;
		}

		return result;
	}

	/**
	 * The name may be a comma-separated list. A cached stereotype matches if its name equals the
	 * whole string or any trimmed piece, ignoring case. Only the first match that can be applied
	 * is added. Failures are logged and never rethrown.
	 */
	private void TryToApplyStereotypeToElement(Element theElement, String stereotypeName) {
		try {
			WritteInLog("Starting to apply a Stereotype: ", TypeOfEntry.Information);
			// Nothing is applied while the stereotype cache is empty, so the cache must be filled
			// before elements are created.
			if (theElement == null || stereotypeName == "" || allStereotypesInModel == null
					|| allStereotypesInModel.size() <= 0) {
				if (theElement == null)
					WritteInLog("The element is null", TypeOfEntry.Information);
				if (allStereotypesInModel == null)
					WritteInLog("Stereotype Cache is null", TypeOfEntry.Information);
				else if (allStereotypesInModel.size() == 0)
					WritteInLog("Stereotype Cache have elements 0", TypeOfEntry.Information);
				return;
			}

			WritteInLog("Starting to process the Stereotype: " + stereotypeName + " to the element: "
					+ theElement.getHumanName(), TypeOfEntry.Information);
			// For example, "Block, ConstraintBlock" becomes the candidates "block" and
			// "constraintblock".
			String[] stereotypes = stereotypeName.split(",");
			List<String> stereotypesTrimmed = new ArrayList<String>();

			if (stereotypes != null) {
				for (String stereotypeInArray : stereotypes) {
					if (stereotypeInArray != null && stereotypeInArray != "")
						stereotypesTrimmed.add(stereotypeInArray.trim().toLowerCase());
				}
			}

			// Search the cached stereotypes for one matching the requested name(s).
			for (Stereotype theStereotype : allStereotypesInModel) {
				// The order of allStereotypesInModel decides which of several matching stereotypes
				// wins.
				if (!theStereotype.getName().equalsIgnoreCase(stereotypeName)
						&& !stereotypesTrimmed.contains(theStereotype.getName().toLowerCase()))
					continue;
				WritteInLog("Stereotype candidate founded: " + theStereotype.getName() + " for trying applied to element:"
						+ theElement.getHumanName() + " The stereotype: " + theStereotype.getName(),
						TypeOfEntry.Information);
				if (StereotypesHelper.canApplyStereotype(theElement, theStereotype)) {
					StereotypesHelper.addStereotype(theElement, theStereotype);
					WritteInLog("Stereotype applied to element:" + theElement.getHumanName() + " The stereotype: "
							+ theStereotype.getName(), TypeOfEntry.Information);
					return;
				}
				WritteInLog("The Stereotype founded cannot be applied to the element: " + theElement.getHumanName(),
						TypeOfEntry.Information);

			}
		} catch (Exception ex) {
			WritteInLog("Error in the process of assign Stereotype", TypeOfEntry.Error);
			WritteInLog(ex.getMessage(), TypeOfEntry.Error);
		}
	}

	/**
	 * Resolves where a created element goes. It tries the parent's Cameo id from its URI, then the
	 * parent's CompomentReferenceCode value. If that id is among existing elements, that element
	 * is the owner. If not, it walks one level up and tries again. It falls back to the primary
	 * model when there is no parent, the parent is SAS_LM_LogicalModel, or no id can be derived.
	 */
	public Element getOwner(Artifact artifact) {
		// Default owner for created elements is the model
		Element owner = _project.getPrimaryModel();

		if (artifact != null) {
			Artifact parent = artifact.getParentArtifact();
			if (parent != null) {
				WritteInLog("the owner is: " + parent.getName() + " of type: " + parent.getType().getName(),
						TypeOfEntry.Information);

				// A SAS_LM_LogicalModel parent maps to the primary model itself.
				if (!parent.getType().getName().equals("SAS_LM_LogicalModel")) {
					String OwnerId = ModelElementsHelper.getCameoIdFromUri(parent.getIdentifier());

					// Without a URI-derived id, the parent's CompomentReferenceCode property is
					// the second source for the owner id.
					if (OwnerId == null) {
						WritteInLog("the owner id is null:", TypeOfEntry.Information);
						Property theRererencedCode = parent.GetPropertyByKey("CompomentReferenceCode");

						if (theRererencedCode != null) {
							WritteInLog("CompomentReferenceCode: " + theRererencedCode.toString() + " for parent :"
									+ parent.getName() + " of element: " + artifact.getName() + " with type: "
									+ parent.getType().getName(), TypeOfEntry.Information);
							String theReferenceCodeAsString = theRererencedCode.getValue();

							if (theReferenceCodeAsString != null) {
								OwnerId = ModelElementsHelper.getCameoIdFromUri(theReferenceCodeAsString);
							}
						}
					}

					if (OwnerId != null) {
						// exsistingElements must be set before getOwner runs whenever an owner id
						// resolves.
						if (this.exsistingElements.containsKey(OwnerId)) {
							owner = this.exsistingElements.get(OwnerId);
						} else {
							WritteInLog("the owner: " + parent.getName() + "of id: " + OwnerId + " wasnt created",
									TypeOfEntry.Information);
							// Recurses on the parent, so an artifact whose ancestors were never
							// created ends up owned by the primary model. The walk stops at the
							// first ancestor without a parent.
							owner = getOwner(parent);
						}

					}
				}
			}
		}
		return owner;
	}
	
	/**
	 * Depth-first over non-reference occurrences, keyed by Cameo id. The root itself is not
	 * recorded. The containsKey check also stops the descent, so when two artifacts share an id,
	 * only the first one and its subtree are recorded.
	 */
	private void FillArtifactByIdDictionary(Artifact root) {
		Artifact participant = new Artifact();
		if (!root.getOwnedElements().isEmpty()) {
			for (ArtifactOccurrence occ : root.getOwnedElements()) {
				// Reference occurrences point at artifacts owned elsewhere, so they are skipped to
				// keep each artifact under a single owner.
				if (occ != null && !occ.getIsReference()) {
					participant = occ.getParticipant();
					if (participant != null) {
						String identifier = ModelElementsHelper.getCameoIdFromUri(participant.getIdentifier());
						if (!artifactToCreateById.containsKey(identifier)) {
							artifactToCreateById.put(identifier, participant);// recorre todo el arbol de artefactos
							// recursivamente
							FillArtifactByIdDictionary(participant);
						}
					}
				}
			}
		}
	}

	/**
	 * Breadth-first from the root, so every artifact is queued before the elements it owns.
	 * Creating in queue order therefore lets getOwner find each parent among existing elements.
	 * The queue is replaced on every call. The walk assumes non-reference ownership forms a tree;
	 * an artifact reached twice is queued twice.
	 */
	private void FillCreationQueue(Artifact root) {
		Queue<Artifact> auxQueue = new LinkedList<Artifact>();
		creationQueue = new LinkedList<Artifact>();
		auxQueue.add(root);
		Artifact dequeued;
		while (!auxQueue.isEmpty()) {
			dequeued = auxQueue.poll();
			if (dequeued != null) {
				ArrayList<ArtifactOccurrence> ownedElements = dequeued.getOwnedElements();
				if (ownedElements != null && !ownedElements.isEmpty()) {
					for (ArtifactOccurrence a : ownedElements) {
						if (!a.getIsReference()) {
							Artifact participant = a.getParticipant();
							if (participant != null)
								auxQueue.add(participant);
						}
					}
				}

				// The artifact is queued after its children are added to the work list, but since
				// both lists are FIFO the order stays breadth-first.
				creationQueue.add(dequeued);
			}
		}
	}

	/**
	 * The factory gives a new state machine a default Region. That first Region is removed in its
	 * own session, so the machine starts with no region. The machine is returned without an owner.
	 */
	private Element createStateMachineInstance(Artifact artifact) {
		StateMachine statemachine = _project.getElementsFactory().createStateMachineInstance();
		// Limpiar el por defecto de la Factory
		Collection<Element> elementFounded = null;
		elementFounded = Finder.byType().find(statemachine, Region.class);

		if (elementFounded != null && elementFounded.size() > 0) {
			Element myElement = elementFounded.iterator().next();
			if (myElement != null) {
				if (_project != null) {
					try {
						// If the session cannot be opened, the error is only logged and the
						// removal is still attempted.
						tryCreateSession("Delete");
						ModelElementsManager.getInstance().removeElement(myElement);
					} catch (ReadOnlyElementException e) {
						e.printStackTrace();
					} finally {
						tryCloseSession();
					}

				}

			}
		}

		statemachine.setName(artifact.getName());
		return statemachine;
	}

	/**
	 * Reports failure as false instead of throwing, so callers can decide whether a close is
	 * needed.
	 */
	private Boolean tryCreateSession(String sessionName) {
		boolean result = true;
		try {
			SessionManager.getInstance().createSession(_project, sessionName);

		} catch (Exception ex) {
			WritteInLog(ex.getMessage(), TypeOfEntry.Error);
			result = false;
		}
		return result;
	}

	/**
	 * Like tryCreateSession, it logs and returns false instead of throwing.
	 */
	private Boolean tryCloseSession() {
		boolean result = true;
		try {
			SessionManager.getInstance().closeSession(_project);
		} catch (Exception ex) {
			WritteInLog(ex.getMessage(), TypeOfEntry.Error);
			result = false;
		}
		return result;
	}

	
	/**
	 * Reuses the diagram already recorded under the artifact's id and only renames it. Otherwise
	 * it needs a valid type and a Namespace owner. It returns null when either is missing or
	 * creation fails; errors are logged, not thrown.
	 */
	public Element createDiagram(Artifact artifact) {
		if (artifact == null) {
			WritteInLog("Artifact is null. Diagram cannot be created.", TypeOfEntry.Error);
			return null;
		}

		Diagram diagram = findExistingDiagram(artifact);
		if (diagram != null) {
			synchronizeDiagramName(diagram, artifact.getName());
			return diagram;
		}


		String diagramType = resolveDiagramType(artifact);
		if (isInvalidDiagramType(diagramType)) {
			WritteInLog("Unable to resolve a valid diagram type for artifact: " + artifact.getName(),
					TypeOfEntry.Error);

			return null;
		}

		Element owner = getOwner(artifact);

		// Buena Practica: no crear Diagram si owner es null
		if (!(owner instanceof Namespace)) {
			WritteInLog(
					"Invalid owner for diagram creation. Owner is null or not a Namespace. Artifact: "
							+ artifact.getName(),
					TypeOfEntry.Error);
			return null;
		}
		boolean sessionCreated = false;

		try {
			sessionCreated = tryCreateSession("Create Diagram");

			diagram = createDiagramInValidOwnerHierarchy(owner, diagramType);

			if (diagram != null) {
				synchronizeDiagramName(diagram, artifact.getName());
			} else {
				WritteInLog("Diagram could not be created. Type: " + diagramType + ", Artifact: "
						+ artifact.getName(), TypeOfEntry.Error);

			}

		} catch (Exception ex) {
			WritteInLog("Unexpected error creating diagram: " + ex.getMessage(), TypeOfEntry.Error);

		} finally {
			// Closes only a session this method opened, so a failed open never closes a session
			// owned by someone else.
			if (sessionCreated) {
				tryCloseSession();
			}
		}

		return diagram;
	}

	private Diagram findExistingDiagram(Artifact artifact) {
		if (artifact == null)
			return null;

		String identifier = ModelElementsHelper.getCameoIdFromUri(artifact.getIdentifier());
		// Artifacts without a usable id are never matched to an existing diagram, so a new one is
		// created.
		if (isBlank(identifier))
			return null;

		Element existingElement = this.exsistingElements.get(identifier);
		if (existingElement instanceof Diagram) {
			return (Diagram) existingElement;
		}

		return null;
	}

	private void synchronizeDiagramName(Diagram diagram, String expectedName) {
		if (diagram == null || expectedName == null)
			return;

		String currentName = diagram.getName();
		// Renames only when the name differs, leaving an up-to-date diagram unchanged.
		if (!expectedName.equals(currentName)) {
			diagram.setName(expectedName);
		}
	}

	/**
	 * Priority is TypeAsNormalized, then TYPE_InSource, then Type. The first two are used only if
	 * they are well known and valid. The fallback is mapped without that check, so callers must
	 * still test the result with isInvalidDiagramType.
	 */
	private String resolveDiagramType(Artifact artifact) {
		// Try Diagram normalized type
		String normalizedType = trimToNull(
				Srl2Helper.Instance.getDataValueByKey(artifact, "TypeAsNormalized"));
		if (normalizedType != null) {
			WritteInLog("Type for Diagram (found in Diagram_Normalized_Type): " + normalizedType,
					TypeOfEntry.Information);

			if (isWellKnowedDiagramType(normalizedType) && !isInvalidDiagramType(normalizedType)) {
				return getDiagramTypeFromSrl(normalizedType);
			}
		}

		// Try Diagram source type
		String sourceType = trimToNull(Srl2Helper.Instance.getDataValueByKey(artifact, "TYPE_InSource"));
		if (sourceType != null) {
			WritteInLog("Type for Diagram (found in TypeInSource): " + sourceType, TypeOfEntry.Information);

			if (isWellKnowedDiagramType(sourceType) && !isInvalidDiagramType(sourceType)) {
				return getDiagramTypeFromSrl(sourceType);
			}
		}

		// Fallback to Diagram type
		String srlDiagramType = trimToNull(Srl2Helper.Instance.getDataValueByKey(artifact, "Type"));
		String mappedType = getDiagramTypeFromSrl(srlDiagramType);

		WritteInLog("Type for Diagram (found in Diagram_Type): " + mappedType, TypeOfEntry.Information);
		return trimToNull(mappedType);
	}

	/**
	 * Blank and "0" both count as an unresolved diagram type.
	 */
	private boolean isInvalidDiagramType(String type) {
		return isBlank(type) || "0".equalsIgnoreCase(type);
	}

}
