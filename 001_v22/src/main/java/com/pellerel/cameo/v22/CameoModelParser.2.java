/*
 * Converts one UML or SysML model element from the com.nomagic API into an srl Artifact that
 * carries an icon snapshot, an identifier, a name, an ArtifactType and key/value Properties. The
 * single method first fills in the common fields and registers the artifact in the created map. It
 * then runs one long instanceof chain that picks the artifact type name and adds properties for
 * that kind of element, such as source and target ids, multiplicities or expression text. A
 * second, separate chain starting at the Connector test runs after the first, so one element can
 * be handled by a branch in each chain, and a local AlreadyProcessed flag carries the first
 * chain's outcome into the Class and Package branches of the second. Stereotype processing runs
 * last, on every element that gets through both chains.
 */
package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.uml.RepresentationTextCreator;
import com.nomagic.uml2.ext.jmi.helpers.ModelHelper;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallBehaviorAction;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityParameterNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ObjectFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.Activity;
import com.nomagic.uml2.ext.magicdraw.auxiliaryconstructs.mdinformationflows.InformationFlow;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Dependency;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Realization;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Usage;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Comment;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Constraint;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.DataType;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Generalization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralInteger;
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
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Signal;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.SignalEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.TimeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Trigger;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdsimpletime.TimeExpression;
import com.nomagic.uml2.ext.magicdraw.components.mdbasiccomponents.Component;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdcollaborations.Collaboration;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.Connector;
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
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Profile;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Extend;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Include;
import com.nomagic.uml2.ext.magicdraw.mdusecases.UseCase;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Pseudostate;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.PseudostateKindEnum;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.State;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.StateMachine;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Vertex;
import com.pellerel.cameo.v22.constants.SysMLArtifactKeys;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactType;
import com.pellerel.srl.model.MetaData;
import com.pellerel.srl.model.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the created map across calls, so artifacts built by earlier conversions stay reachable by
 * element id after addPropertiesToArtifact_old returns.
 */
public class CameoModelParser {
	
	/**
	 * Severity attached to every WritteInLog call made while an element is converted.
	 */
	enum TypeOfEntry
    {
      Information,
      Warning,
      Error
    }
	
	/**
	 * Maps a model element id to the artifact built for it. Each conversion puts one entry, and
	 * HashMap.put replaces any artifact stored earlier under the same id.
	 */
	private HashMap<String, Artifact> created = null;
	
	/**
	 * Builds and returns the Artifact for modelElement. The types map belongs to the caller and
	 * works as a cache from human type name to ArtifactType: a name seen for the first time gets a
	 * new entry, so later calls for elements with the same human type string reuse that same
	 * ArtifactType object. Many branches below replace or rename the artifact's type, and the
	 * order of the instanceof tests decides which branch applies when an element matches several.
	 */
	public Artifact addPropertiesToArtifact_old(Element modelElement, HashMap<String, ArtifactType> types)
			
		{
			
			Artifact elementArt = new Artifact();
			ArtifactType elementType = null;

			WritteInLog("Getting start to set properties for element element:" + modelElement.getID() + " name: "
					+ modelElement.getHumanName(), TypeOfEntry.Information);
			// Most classified branches set this to true, but it is read in only two places, the
			// non-requirement Class branch and the Package branch. That is how an Activity,
			// StateMachine, Interaction or Profile that was handled in the first chain is kept
			// from being processed again as a plain class or package.
			boolean AlreadyProcessed = false;

			// create an artifact with basic properties
			String icon = ModelElementsHelper.GetIconFromElement(modelElement);
			// The snapshot and id are set, and the artifact goes into created, before any
			// type-specific step runs, so the map entry exists even if a later branch throws.
			elementArt.setSnapShot(icon);
			elementArt.setIdentifier(modelElement.getID());
			created.put(modelElement.getID(), elementArt);

			// set type in artifac
			elementType = null;
			// Looks up the ArtifactType by the tool's human type string, or registers a new one
			// under that string. Two elements whose human type is the same string therefore start
			// out pointing at one shared ArtifactType.
			String typeName = modelElement.getHumanType();
			if (types.containsKey(typeName))
				elementType = types.get(typeName);
			else {
				elementType = new ArtifactType(typeName);
				types.put(typeName, elementType);
			}

			elementArt.setType(elementType);

			// TYPE_InSource keeps the original human type even when a branch further down renames
			// the artifact type or swaps it for a new one.
			String theTypeInSource = modelElement.getHumanType();

			elementArt.AddProperty(new Property("TYPE_InSource", theTypeInSource));

			WritteInLog("Element with Type:" + elementType + " name: " + modelElement.getHumanName(),
					TypeOfEntry.Information);

			// set name based on type of element
			if (modelElement instanceof NamedElement && ((NamedElement) modelElement).getName().isEmpty() == false) {
				// The name is chosen in order: the element's own name when it is a NamedElement
				// with a non-empty name, otherwise the representation text, and if that is null or
				// empty too, the human type name. For example, an unnamed element with empty
				// representation text ends up named after its type.
				NamedElement theElementAsNamedElement = ((NamedElement) modelElement);
				elementArt.setName(theElementAsNamedElement.getName());
			} else {
				elementArt.setName(RepresentationTextCreator.getRepresentedText(modelElement));
			}

			if (elementArt.getName() == null || elementArt.getName().isEmpty()) {
				elementArt.setName(typeName);
			}

			// ID_InSourceTool is added only when the representation text is non-null and has at
			// least one character.
			if (modelElement.get_representationText() != null && modelElement.get_representationText().length() > 0) {
				elementArt.AddProperty(new Property("ID_InSourceTool", modelElement.get_representationText()));
			}

			// classify according tipe
			if (modelElement instanceof TimeEvent) {
				WritteInLog("Processing TimeEvent", TypeOfEntry.Information);

				// -- first check name expression
				TimeEvent myTimeEvent = (TimeEvent) modelElement;
				// The name expression is only written to the log. It never becomes a property.
				if (myTimeEvent.getNameExpression() != null && myTimeEvent.getNameExpression() instanceof LiteralString) {
					WritteInLog("Time event nameExpression: "
							+ ((LiteralString) myTimeEvent.getNameExpression()).getValue(), TypeOfEntry.Information);
				}

				// --- get the expression value
				if (((TimeEvent) modelElement).getWhen() != null) {
					// Only a LiteralString held in the when expression is read. Any other
					// expression kind, or a missing one, leaves the artifact without TimeForEvent,
					// IsRelative and the full string.
					TimeExpression timeExpression = ((TimeEvent) modelElement).getWhen();

					String TimeEventExpressionString = "";
					if (timeExpression.getExpr() != null && timeExpression.getExpr() instanceof LiteralString) {
						// --- if we have expression embedded into the when expresion
						LiteralString timeString = (LiteralString) timeExpression.getExpr();
						String timeValue = timeString.getValue();
						elementArt.AddProperty(new Property("TimeForEvent", timeValue));
						
						// A relative event reads as After and an absolute one as At. For example,
						// a relative event with value 10 gets IsRelative True and Full String
						// Representation "After 10".
						if (((TimeEvent) modelElement).isRelative()) {
							elementArt.AddProperty(new Property("IsRelative", "True"));
							TimeEventExpressionString = "After";
						} else {
							elementArt.AddProperty(new Property("IsRelative", "False"));
							TimeEventExpressionString = "At";
						}
						
						try
						{
							elementArt.AddProperty(new Property("Full String Representation", TimeEventExpressionString + " " + timeValue));
						} catch (Exception exT){
							WritteInLog("Error procesing event Time String" + exT.getMessage(), TypeOfEntry.Information);
						}
					}
				}
				// Renames the type object the artifact holds. When that object is the one taken
				// from the types map, every artifact sharing it sees the new name, unlike branches
				// that call setType with a fresh ArtifactType.
				elementArt.getType().setName("Time Event");
				AlreadyProcessed = true;
			}
			else if (modelElement instanceof Activity
					|| modelElement.getClass().getSimpleName().equalsIgnoreCase("ActivityImpl")) {
				// Also matches by the implementation class simple name ActivityImpl. The same name
				// test keeps such elements out of the block/class branch further down.
				elementArt.getType().setName("Activity");
				AlreadyProcessed = true;
			} else if (modelElement instanceof Stereotype) {
				WritteInLog("Processing Stereotype", TypeOfEntry.Information);
				elementArt.getType().setName("Stereotype");

				Stereotype theStereotype = (Stereotype) modelElement;
				List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class> theMetaclass = StereotypesHelper.getBaseClasses(theStereotype, true);
				WritteInLog("Getting using property created", TypeOfEntry.Information);
				if (theMetaclass != null && theMetaclass.size() > 0) {
					List<String> theMetaclassesAsString = new ArrayList<String>();
					for(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class theClass: theMetaclass){
						theMetaclassesAsString.add(theClass.getName());
					}
					// The metaclass names are joined with commas and no spaces, so base classes
					// Class and Port give ApplicableTo "Class,Port". Nothing is added when the
					// list is null or empty.
					String elements = String.join(",", theMetaclassesAsString);
					elementArt.AddProperty(new Property("ApplicableTo",elements));
				}
				AlreadyProcessed = true;
			} else if (modelElement instanceof Collaboration) {
				WritteInLog("Processing Collaboration", TypeOfEntry.Information);
				
				elementArt.getType().setName("Collaboration");
				
				AlreadyProcessed = true;
			}

			else if (modelElement instanceof Profile) {
				WritteInLog("Processing Profile", TypeOfEntry.Information);
				
				elementArt.getType().setName("Profile");
				AlreadyProcessed = true;
			}

			else if (modelElement instanceof ChangeEvent) {

				// The expression text is built in one of two ways. From an OpaqueExpression, every
				// body string is concatenated with no separator, so bodies "x > " and "5" give "x
				// > 5". From a LiteralString, its value is taken. Any other or missing expression
				// leaves the text empty, and changeEventExpression is added in every case.
				ChangeEvent theModelElementAsChangeEvent = (ChangeEvent) modelElement;
				ValueSpecification theValueOfChangeExpression = theModelElementAsChangeEvent.getChangeExpression();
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

				WritteInLog("Processing ChangeEvent", TypeOfEntry.Information);
				elementArt.AddProperty(new Property("changeEventExpression", theChangeEventExpressionAsString));
				elementArt.getType().setName("Change Event");

				AlreadyProcessed = true;
			} else if (modelElement instanceof Realization) {
				WritteInLog("Processing Realization", TypeOfEntry.Information);
				// Only the first source and the first target are recorded, and only when both
				// lists are non-empty and both entries are non-null. The artifact then gets a
				// fresh Realization type instead of the shared one.
				ArrayList<Element> sourceList = new ArrayList<Element>(((Realization) modelElement).getSource());
				ArrayList<Element> targetList = new ArrayList<Element>(((Realization) modelElement).getTarget());
				if (sourceList != null && targetList != null) {
					WritteInLog("Processing Realization, source and target are not null", TypeOfEntry.Information);

					if (sourceList.size() > 0 && targetList.size() > 0) {
						Element source = sourceList.get(0);
						Element target = targetList.get(0);

						if (source != null && target != null) {
							elementArt.AddProperty(new Property("{SourceId}", source.getID()));
							elementArt.AddProperty(new Property("{TargetId}", target.getID()));
						}
						
					}
				}

				ArtifactType RealizationArtifacttype = new ArtifactType();
				RealizationArtifacttype.setName("Realization");
				elementArt.setType(RealizationArtifacttype);
			} else if (modelElement instanceof Usage) {
				WritteInLog("Processing Usage", TypeOfEntry.Information);

				// A Usage gets its own new ArtifactType, and its source and target ids are left to
				// setRelationshipSourceAndTargetId.
				elementType = new ArtifactType("Usage");
				elementArt.setType(elementType);
				setRelationshipSourceAndTargetId(modelElement, elementArt);

				elementArt.getType().setName("Usage");
				AlreadyProcessed = true;
			}

			else if (modelElement instanceof Comment) {
				Comment theElementAsComment = ((Comment) modelElement);
				WritteInLog("Processing Comment", TypeOfEntry.Information);

				// The comment body becomes the artifact description, and the artifact gets a new
				// Comment type.
				elementType = new ArtifactType("Comment");
				elementArt.setType(elementType);

				elementArt.setDescription(theElementAsComment.getBody());
				AlreadyProcessed = true;
			}

			else if (modelElement instanceof StateMachine) {
				WritteInLog("Processing State Machine", TypeOfEntry.Information);

				// A state machine only gets a new State Machine type. No other properties are
				// added here.
				elementType = new ArtifactType("State Machine");
				elementArt.setType(elementType);
				AlreadyProcessed = true;
			} else if (modelElement instanceof State) {
				WritteInLog("Processing State", TypeOfEntry.Information);

				State stateElement = (State) modelElement;
				// Orthogonal is tested before composite because in UML an orthogonal state, which
				// has several regions, is also composite. Only the orthogonal case records
				// StateInvariantId. Submachine and simple are the remaining cases, in that order.
				if (stateElement.isOrthogonal()) {
					elementArt.AddProperty(new Property("Sate_Type", "Orthogonal State"));
					if (stateElement.getStateInvariant() != null) {
						elementArt.AddProperty(
								new Property("StateInvariantId", stateElement.getStateInvariant().getID()));
					}
				} else if (stateElement.isComposite()) {
					elementArt.AddProperty(new Property("Sate_Type", "Composite State"));
				} else if (stateElement.isSubmachineState()) {
					elementArt.AddProperty(new Property("Sate_Type", "SubMachine State"));
				} else {
					elementArt.AddProperty(new Property("Sate_Type", "Simple State"));
				}

				// The entry, do-activity and exit behaviours are each recorded by id, and each
				// only when present.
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
			} else if (modelElement instanceof Transition) {
				WritteInLog("Processing Transition", TypeOfEntry.Information);

				Transition theTransition = (Transition) modelElement;
				// The transition must have a source and a target, because both ids are read
				// directly. GuardId is added only when a guard exists.
				Vertex source = ((Transition) theTransition).getSource();
				String sourceId = source.getID();

				Vertex target = (Vertex) ((Transition) theTransition).getTarget();
				String targetId = ((Vertex) target).getID();

				elementArt.AddProperty(new Property("{SourceId}", sourceId));
				elementArt.AddProperty(new Property("{TargetId}", targetId));

				if (((Transition) modelElement).getGuard() != null) {
					elementArt.AddProperty(new Property("GuardId", ((Transition) theTransition).getGuard().getID()));
				}
				elementArt.getType().setName("Transition");
				AlreadyProcessed = true;
			} else if (modelElement instanceof Trigger) {
				WritteInLog("Processing Trigger", TypeOfEntry.Information);

				// Each of the five listed event kinds yields its own id. A null event, or any
				// other event kind, leaves EventId null, and the EventId property is still added
				// with that null value. This branch does not change the type name.
				Event event = (Event) ((Trigger) modelElement).getEvent();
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
			} else if (modelElement instanceof Diagram) {
				// --we are not capturing the diagram, diagram can't be the context
			} else if (modelElement instanceof Pseudostate) {
				WritteInLog("Processing Pseudostate", TypeOfEntry.Information);

				// The string form of the pseudostate kind enum becomes Pseudostate_Type.
				String kind = ((PseudostateKindEnum) ((Pseudostate) modelElement).getKind()).toString();
				elementArt.AddProperty(new Property("Pseudostate_Type", kind));
				elementArt.getType().setName("Pseudo State");

				AlreadyProcessed = true;
			} 
            else if (modelElement instanceof InformationFlow) {
				InformationFlow flow = (InformationFlow) modelElement;

				// The ItemFlow stereotype decides between the Item Flow and Information Flow type
				// names. Both kinds then get the same source and target handling.
				boolean isItemFlow = StereotypesHelper.hasStereotype(flow, "ItemFlow");
				if (isItemFlow) {
					WritteInLog("Processing ItemFlow", TypeOfEntry.Information);
					elementArt.getType().setName("Item Flow");
				} else {
					WritteInLog("Processing InformationFlow", TypeOfEntry.Information);
					elementArt.getType().setName("Information Flow");
				}

				// Ids are taken only when both the source and the target collections are
				// non-empty, and only the first element each iterator returns is used. A flow with
				// several sources therefore records just one of them.
				if (!flow.getInformationSource().isEmpty() && !flow.getInformationTarget().isEmpty()) {
					Collection<NamedElement> sources = flow.getInformationSource();
					Collection<NamedElement> targets = flow.getInformationTarget();

					String sourceId = null;
					String targetId = null;

					if (!sources.isEmpty()) {
						NamedElement source = sources.iterator().next();
						sourceId = source.getID();
					}

					if (!targets.isEmpty()) {
						NamedElement target = targets.iterator().next();
						targetId = target.getID();
					}

					if (sourceId != null) {
						elementArt.AddProperty(new Property("{SourceId}", sourceId));
					}
					if (targetId != null) {
						elementArt.AddProperty(new Property("{TargetId}", targetId));
					}
				}
				AlreadyProcessed = true;
			} else if (modelElement instanceof ControlFlow) {

				WritteInLog("Processing ControlFlow", TypeOfEntry.Information);
				// Source and target are the ends of the activity edge. Both must be set, because
				// their ids are read without checks.
				String sourceId = ((ControlFlow) modelElement).getSource().getID();
				String targetId = ((ControlFlow) modelElement).getTarget().getID();

				elementArt.AddProperty(new Property("{SourceId}", sourceId));
				elementArt.AddProperty(new Property("{TargetId}", targetId));
				elementArt.getType().setName("Control Flow");
				
				AlreadyProcessed = true;
			} else if (modelElement instanceof ObjectFlow) {
				WritteInLog("Processing ObjectFlow", TypeOfEntry.Information);
				// Object flows are handled like control flows, with the same two id keys, and
				// differ only in the type name they get.
				String sourceId = ((ObjectFlow) modelElement).getSource().getID();
				String targetId = ((ObjectFlow) modelElement).getTarget().getID();

				elementArt.AddProperty(new Property("{SourceId}", sourceId));
				elementArt.AddProperty(new Property("{TargetId}", targetId));

				elementArt.getType().setName("Object Flow");

				AlreadyProcessed = true;
			}

			else if (modelElement instanceof CallBehaviorAction) {
				WritteInLog("Processing CallBehaviour", TypeOfEntry.Information);

				// The called behaviour's id is stored as {BehaviorId} only when a behaviour is
				// set. The type is renamed either way.
				if (((CallBehaviorAction) modelElement).getBehavior() != null) {
					Behavior behaviourOfAction = (Behavior) ((CallBehaviorAction) modelElement).getBehavior();
					elementArt.AddProperty(
							new Property("{BehaviorId}", ((Element) behaviourOfAction).getID()));
				}

				elementArt.getType().setName("Call Behavior Action");

				AlreadyProcessed = true;
			} else if (modelElement instanceof OpaqueBehavior) {
				
				WritteInLog("Processing OpaqueBehaviour", TypeOfEntry.Information);
				OpaqueBehavior behavior = (OpaqueBehavior) modelElement;

				// Each body string becomes its own Body MetaData entry and each language string
				// its own Language entry. For example, a behaviour with two bodies and one
				// language gets three metadata entries.
				if (behavior.hasBody()) {
					ArrayList<MetaData> bodyMetadatas = new ArrayList<MetaData>();
					for (String bodyElement: behavior.getBody()) {
						MetaData element = new MetaData("Body", bodyElement);
						bodyMetadatas.add(element);
					}
					elementArt.AddMetadatas(bodyMetadatas);
					AlreadyProcessed = true;
				}

				if (behavior.hasLanguage()) {
					ArrayList<MetaData> languageMetadatas = new ArrayList<MetaData>();
					for (String languageElement: behavior.getLanguage()) {
						MetaData metadata = new MetaData("Language", languageElement);
						languageMetadatas.add(metadata);
					}
					elementArt.AddMetadatas(languageMetadatas);
				}

				elementArt.getType().setName("Opaque Behavior");


				AlreadyProcessed = true;
			}
		else if (modelElement instanceof Include) {
				WritteInLog("Processing OpaqueInclude", TypeOfEntry.Information);
				ArrayList<Element> source = new ArrayList<Element>(
						((Include) modelElement).getSource());
				// Include and Extend record the first source and the first target. Each list must
				// hold at least one element, and the type name stays the one taken from the types
				// map.
				elementArt.AddProperty(new Property("{SourceId}", source.get(0).getID()));

				ArrayList<Element> target = new ArrayList<Element>(
						((Include) modelElement).getTarget());
				elementArt.AddProperty(new Property("{TargetId}", target.get(0).getID()));
				AlreadyProcessed = true;
			} else if (modelElement instanceof Extend) {
				WritteInLog("Processing Extend", TypeOfEntry.Information);
				ArrayList<Element> source = new ArrayList<Element>(
						((Extend) modelElement).getSource());
				elementArt.AddProperty(new Property("{SourceId}", source.get(0).getID()));

				ArrayList<Element> target = new ArrayList<Element>(
						((Extend) modelElement).getTarget());
				elementArt.AddProperty(new Property("{TargetId}", target.get(0).getID()));
				AlreadyProcessed = true;
			} else if (modelElement instanceof Interaction) {
				WritteInLog("Processing Interaction", TypeOfEntry.Information);
				Interaction interaction = (Interaction) modelElement;
				// An interaction gets a new Interaction type, and its plain name replaces the name
				// chosen earlier.
				String interactionType = "Interaction";
				elementType = new ArtifactType(interactionType);
				elementArt.setType(elementType);

				String artifactName = interaction.getName();
				elementArt.setName(artifactName);
				AlreadyProcessed = true;
			} else if (modelElement instanceof Message) {
				WritteInLog("Processing Message", TypeOfEntry.Information);
				Message message = (Message) modelElement;
				// getMessageSortName supplies both the type name and Message_Kind. When the
				// message name is non-null, an empty one included, it replaces the earlier name.
				// Otherwise the name is the sort name followed by the human name.
				String messageType = getMessageSortName(message);
				elementType = new ArtifactType(messageType);
				elementArt.setType(elementType);

				String artifactName = messageType + " " + modelElement.getHumanName();
				if (message.getName() != null) {
					elementArt.setName(message.getName());
				} else {
					elementArt.setName(artifactName);
				}

				elementArt.AddProperty(new Property("Message_Kind", messageType));
				setSourceAndTargetId(modelElement, elementArt);
				AlreadyProcessed = true;
			}

			else if (modelElement instanceof Parameter) {
				WritteInLog("Processing Parameter", TypeOfEntry.Information);

				Parameter parameter = (Parameter) modelElement;
				// The parameter's type name goes under {Operation Type Value} and its direction
				// string under TypeOfDataElement, each only when set.
				if (parameter.getType() != null) {
					elementArt.AddProperty(new Property("{Operation Type Value}", parameter.getType().getHumanName()));
				}

				if (parameter.getDirection() != null) {
					elementArt.AddProperty(new Property("TypeOfDataElement", parameter.getDirection().toString()));
				}
				AlreadyProcessed = true;
			} else if (modelElement.getHumanType().equals("Operation")) {
				WritteInLog("Processing Operation", TypeOfEntry.Information);
				Operation op = (Operation) modelElement;

				if (op.getType() != null) {
					elementArt.AddProperty(new Property("{Operation Type Value}", op.getType().getHumanName()));
				}
				AlreadyProcessed = true;
			} else if (modelElement instanceof Lifeline) {
				WritteInLog("Processing Lifeline", TypeOfEntry.Information);
				// A lifeline only gets a fresh Lifeline type. No other properties are added.
				elementArt.setType(new ArtifactType("Lifeline"));
				AlreadyProcessed = true;
			} else if (modelElement instanceof InstanceSpecification) {
				WritteInLog("Processing InstanceSpecification", TypeOfEntry.Information);

				// Only the first classifier is recorded, by human name and by id. The artifact
				// gets a new Instance Specification type whether or not a classifier exists.
				if (((InstanceSpecification) modelElement).hasClassifier()) {
					String typeValue = ((Classifier) ((InstanceSpecification) modelElement).getClassifier().get(0))
							.getHumanName();
					String typeValueId = ((Classifier) ((InstanceSpecification) modelElement).getClassifier().get(0))
							.getID();
					elementArt.AddProperty(new Property("{Instance Specification Type Value}", typeValue));
					elementArt.AddProperty(new Property("{Instance Specification Type Id}", typeValueId));
					elementArt.setType(new ArtifactType("Instance Specification"));
				} else {
					elementArt.setType(new ArtifactType("Instance Specification"));
				}
				
				AlreadyProcessed = true;
			}

			// BASIC BLOCK DEFINITION DIAGRAM DIAGRMAS DECOMPISNTION CATEGORY TO TYPES
			else if (modelElement instanceof Association) {

				WritteInLog("Processing Association", TypeOfEntry.Information);

				// IsDirected is always added, as True or False, before the association properties
				// and the source and target ids are handed to their helpers.
				boolean isDirected = ModelHelper.isDirectedAssociation((Association) modelElement);
				if (isDirected) {
					elementArt.AddProperty(new Property("IsDirected", "True"));
				} else {
					elementArt.AddProperty(new Property("IsDirected", "False"));
				}

				WritteInLog("Starting to process Association properties:" + modelElement.getHumanName(),
						TypeOfEntry.Error);

				addAssociationProperties(elementArt, modelElement);

				WritteInLog("Ending to process Association properties:" + modelElement.getHumanName(),
						TypeOfEntry.Error);

				WritteInLog("Starting to process Source & Target:" + modelElement.getHumanName(),
						TypeOfEntry.Error);
				setRelationshipSourceAndTargetId(modelElement, elementArt);

				WritteInLog("Ending Source & Target:" + modelElement.getHumanName(), TypeOfEntry.Error);

				elementArt.getType().setName("Association");
				Association theAssociation = (Association) modelElement;
				// Multiplicity and navigability come from the member ends. End 0 is reported as
				// the target and its opposite as the source, and each multiplicity is added only
				// when getNodeMultiplicity returns non-null. Any exception in this block is
				// logged, and the method carries on.
				try {
					WritteInLog("Trying to gather Multiplicity:" + modelElement.getHumanName(), TypeOfEntry.Error);
					if (((Association) modelElement).hasMemberEnd()) {
						WritteInLog(
								"Multiplicity subelements :" + theAssociation.getMemberEnd().size(), TypeOfEntry.Error);

						ArrayList<Element> ownedList = new ArrayList<Element>(
								theAssociation.getMemberEnd());
						Element associationSourceNode = ownedList.get(0);
						if (associationSourceNode != null && associationSourceNode instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
							String nodeMultiplicity = null;

							nodeMultiplicity = getNodeMultiplicity(associationSourceNode);
							
							if (nodeMultiplicity != null) {
								elementArt.AddProperty(new Property("TargetNodeMultiplicity", nodeMultiplicity));
							}

							ProcessNavigableProperty(elementArt, associationSourceNode,"TargetNavigable");

							associationSourceNode = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) associationSourceNode).getOpposite();

							nodeMultiplicity = getNodeMultiplicity(associationSourceNode);

							if (nodeMultiplicity != null) {
								elementArt.AddProperty(new Property("SourceNodeMultiplicity", nodeMultiplicity));
							}
							
							
							ProcessNavigableProperty(elementArt, associationSourceNode, "SourceNavigable");
						} else {
							WritteInLog("Sub element is not property of association:" + modelElement.getHumanName(),
									TypeOfEntry.Error);
						}
					} else {
						WritteInLog(
								"Property for Multiplicity not founded " + modelElement.getHumanName(), TypeOfEntry.Error);
					}
				} catch (Exception ex) {
					WritteInLog("Error, setting Association type:" + ex.getMessage(), TypeOfEntry.Error);
				}

				// A derived association ends up with a new Dependency type, which replaces the
				// Association name set above.
				if (((Association) modelElement).isDerived()) {
					ArtifactType associationType = new ArtifactType("Dependency");
					elementArt.setType(associationType);
				}
				AlreadyProcessed = true;
			}
			// BASIC INTERNAL BLOCK KIAGRAMS DECOMPISNTION CATEGORY TO TYPES
			else if (modelElement instanceof Slot) {
				WritteInLog("Processing Slot", TypeOfEntry.Information);
				
				// A slot gets a new Value Property type. Its other properties come from the
				// defining feature and are added only when the slot holds at least one value.
				// Value is taken from the defining feature's representation text.
				String propertyArtifactTypeAsString = "Value Property";
				ArtifactType propertyArtifactType = new ArtifactType(propertyArtifactTypeAsString);
				
				elementArt.setType(propertyArtifactType);
				Slot modelElementAsSlot = ((Slot) modelElement);
				if (modelElementAsSlot != null) {
					if (modelElementAsSlot.getValue() != null && modelElementAsSlot.getValue().size() > 0)
					{
						// which property is slot referring to

						String nameOfProperty = modelElementAsSlot.getDefiningFeature().getName();
						elementArt.AddProperty(new Property("{Inner Property Kind}", nameOfProperty));
						String valueOfProperty = modelElementAsSlot.getDefiningFeature().get_representationText();
						WritteInLog("Processing Slot Value .get_representationText() " + valueOfProperty, TypeOfEntry.Information);
						
						elementArt.AddProperty(new Property("Value", valueOfProperty));
						elementArt.AddProperty(new Property("Element_Type", modelElementAsSlot.getHumanType()));
					}
				} 
				
				AlreadyProcessed = true;
			}
			// BASIC INTERNAL BLOCK KIAGRAMS SEPARATION CATEGORY TO METAELEMENT TYPES
			// (block property)
			else if (modelElement instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {

				// A property gets a new Value Property type and, when it is typed, Element_Type
				// set to the type's human name. A UML Port is also a Property, so a port gets this
				// treatment here and its interface ids later in the second chain.
				com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property theModelElementAsProperty = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) modelElement;
				String propertyArtifactTypeAsString = "Value Property";
				ArtifactType propertyArtifactType = new ArtifactType(propertyArtifactTypeAsString);
				elementArt.setType(propertyArtifactType);
				

				WritteInLog("Processing Property", TypeOfEntry.Information);
				Type innertype =  ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) modelElement).getType();
				if (innertype != null) {
					elementArt.AddProperty(new Property("Element_Type", innertype.getHumanName()));
				}
				
				AlreadyProcessed = true;
			} else if (modelElement instanceof Constraint) {
				WritteInLog("Processing Constaint", TypeOfEntry.Information);
				
				// A specification held as an OpaqueExpression is passed to
				// setConstraintPropertiesToArtifact. A LiteralString value and a LiteralInteger
				// value each become Body, the integer as a decimal string, so 42 gives "42". Any
				// other specification adds nothing, but the type is still renamed.
				if (((Constraint) modelElement).getSpecification() != null) {
					ValueSpecification constraintValue = ((Constraint) modelElement).getSpecification();

					if (((Object) constraintValue) instanceof OpaqueExpression) {
						setConstraintPropertiesToArtifact((OpaqueExpression) constraintValue, elementArt);
					} 
					else if (constraintValue instanceof LiteralString)
                    {
                        String constraintValueAsString = ((LiteralString)constraintValue).getValue();
                        elementArt.AddProperty(new Property("Body", constraintValueAsString));
                    }
					else if (constraintValue instanceof LiteralInteger)
                    {
                        int constraintValueAsInt = ((LiteralInteger)constraintValue).getValue();
                        elementArt.AddProperty(new Property("Body", Integer.toString(constraintValueAsInt)));
                    }
				}
				
				elementArt.getType().setName("Constraint");

				AlreadyProcessed = true;
			}

			// BASIC BLOCK DEFINITION KIAGRAMS GENERALIZATIONS/SPECIALIZATIONS CATEGORY
			else if (modelElement instanceof Generalization) {
				WritteInLog("Processing Generalization", TypeOfEntry.Information);

				// Both ends of the generalization are stored by id. The general and the specific
				// classifier must both be set.
				elementArt.AddProperty(new Property("{General Block Id}",
											((Generalization) modelElement).getGeneral().getID()));
				elementArt.AddProperty(new Property("{Specific Block Id}",((Generalization) modelElement).getSpecific().getID()));
				
				elementArt.getType().setName("Generalization");
				
				AlreadyProcessed = true;
			}

			// A second, independent chain starts here. It is tested whatever the first chain did,
			// so an element can get properties from both chains. Binding connectors are also
			// matched by human type and then cast to Connector, and the kind string becomes
			// Connector_Type.
			if (modelElement instanceof Connector ||  modelElement.getHumanType().equals("Binding Connector")) {
				WritteInLog("Processing Connector", TypeOfEntry.Information);

				Connector connectorElement = (Connector) modelElement;
				String connectorKind = connectorElement.getKind().toString();

				elementArt.AddProperty(new Property("Connector_Type", connectorKind));

				setRelationshipSourceAndTargetId(modelElement, elementArt);

				AlreadyProcessed = true;
			}

			else if (modelElement instanceof Manifestation) {
				WritteInLog("Processing Deployment MAnifestation", TypeOfEntry.Information);

				// Manifestation, Deployment and CommunicationPath each delegate their ids and
				// rename the type. A CommunicationPath is a UML Association, so it has already
				// gone through the Association branch above. Here it gets its ids set again, and
				// its type name becomes DeploymentCommunicationPath.
				setRelationshipSourceAndTargetId(modelElement, elementArt);

				elementArt.getType().setName("DeploymentManifestation");
				AlreadyProcessed = true;
			} else if (modelElement instanceof Deployment) {
				WritteInLog("Processing Deployment", TypeOfEntry.Information);

				setRelationshipSourceAndTargetId(modelElement, elementArt);

				elementArt.getType().setName("Deployment");
				AlreadyProcessed = true;
			} else if (modelElement instanceof CommunicationPath) {
				WritteInLog("Processing Deployment Communication path", TypeOfEntry.Information);

				setRelationshipSourceAndTargetId(modelElement, elementArt);

				elementArt.getType().setName("DeploymentCommunicationPath");
				AlreadyProcessed = true;
			}

			else if (modelElement instanceof com.nomagic.uml2.ext.magicdraw.deployments.mdartifacts.Artifact) {
				// The fully qualified name tells the deployment Artifact metaclass apart from the
				// srl Artifact class imported at the top.
				WritteInLog("Processing Deployment Artifact", TypeOfEntry.Information);

				elementArt.getType().setName("DeploymentArtifact");
				AlreadyProcessed = true;
			}

			else if (modelElement instanceof ExecutionEnvironment) {
				// In UML, ExecutionEnvironment and Device are kinds of Node, so they must be
				// tested before the Node branch. Reordering these branches would label them
				// DeploymentNode.
				WritteInLog("Processing Deployment Execution Environment", TypeOfEntry.Information);

				elementArt.getType().setName("DeploymentExecutionEnvironment");

				AlreadyProcessed = true;
			}

			else if (modelElement instanceof Device) {
				WritteInLog("Processing Deployment Device", TypeOfEntry.Information);

				elementArt.getType().setName("DeploymentDevice");
				AlreadyProcessed = true;
			}

			else if (modelElement instanceof Node) {
				WritteInLog("Processing Deployment Node", TypeOfEntry.Information);

				elementArt.getType().setName("DeploymentNode");
				AlreadyProcessed = true;
			}

			else if (modelElement.eClass().getName().equals("Abstraction")) {
				// The branch is matched by the exact metaclass name Abstraction, so subclasses
				// whose metaclass names differ do not enter it.
				WritteInLog("Processing Abstraction", TypeOfEntry.Information);

				setRelationshipSourceAndTargetId(modelElement, elementArt);

				elementArt.getType().setName("Abstraction");
				AlreadyProcessed = true;
			}

			else if (modelElement instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class
					&& typeName.contains("Requirement")) {

				// Any Class whose human type contains Requirement goes to
				// ProcessClassAsRequirement, and that call's return value becomes the flag. This
				// branch does not consult AlreadyProcessed.
				AlreadyProcessed = ProcessClassAsRequirement(modelElement, elementArt);

			} else if (modelElement instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class
					&& (typeName.contains("Requirement") == false
							&& (modelElement.getClass().getSimpleName().equalsIgnoreCase("ActivityImpl") == false))
					&& AlreadyProcessed == false) {

				// Other Classes go to ProcessClassAsBlockOrClass only when no branch in the first
				// chain handled them and the implementation class is not ActivityImpl.
				ProcessClassAsBlockOrClass(elementArt, typeName, modelElement);

			}

			else if (modelElement instanceof Port) {
				WritteInLog("Processing Ports", TypeOfEntry.Information);
				
				// Only the first provided interface id and the first required interface id are
				// recorded. Any exception is logged as Information and does not stop the
				// conversion.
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
						if (theElementAsPort.getProvided() != null && theElementAsPort.getProvided().size() > 0) {

							Interface theProvidedElement = theElementAsPort.getProvided().iterator().next();
							elementArt.AddProperty(new Property("ProvidedInterfaceId", theProvidedElement.getID()));
						}

						if (theElementAsPort.getRequired().size() > 0) {

							Interface theRequiredElement = theElementAsPort.getRequired().iterator().next();
							elementArt.AddProperty(new Property("RequiredInterfaceId", theRequiredElement.getID()));
						}
					}
				} catch (Exception e) {
					WritteInLog(e.getMessage(), TypeOfEntry.Information);
				}
			}

			else if (SysMLArtifactKeys.packageRelationshipClasses.contains(modelElement.eClass().getName())) {
				// Elements whose metaclass name appears in
				// SysMLArtifactKeys.packageRelationshipClasses only get their source and target
				// ids set.
				setRelationshipSourceAndTargetId(modelElement, elementArt);
			}
			// PROCESSING OF A COMPONENT IN A DIAGRAM
			else if (modelElement instanceof Component) {
				WritteInLog("Processing Component", TypeOfEntry.Information);
				elementArt.setType(new ArtifactType("Component"));
			}
			// PROCESSING OF A PACKAGE IN A DIAGRAM
			else if (modelElement instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package && AlreadyProcessed == false) {
				// A package becomes System Boundary when its first owned stereotype has an
				// instance specification classifier named useCaseModel, in any letter case. Every
				// other package becomes Package. Profiles set the flag in the first chain, so they
				// keep the Profile name.
				WritteInLog("Processing Package", TypeOfEntry.Information);
				if (((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package) modelElement).hasOwnedStereotype()
						&& ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package) modelElement).getOwnedStereotype().size() > 0) {
					Stereotype myStereotype = (Stereotype) ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package) modelElement).getOwnedStereotype().iterator()
							.next();
					WritteInLog("Processing Package Stereotype Retrieved", TypeOfEntry.Information);
					if (myStereotype.has_instanceSpecificationOfClassifier()) {
						WritteInLog("Processing has Specification Classifier", TypeOfEntry.Information);
						String packageClassifierName = myStereotype.get_instanceSpecificationOfClassifier().iterator()
								.next().getName();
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
			}
			
			else if (modelElement instanceof CallEvent) {
				WritteInLog("Processing CallEvent", TypeOfEntry.Information);
				// The call event must reference an operation, because the operation's id is read
				// directly.
				elementArt.AddProperty(new Property("operationId", ((CallEvent) modelElement).getOperation().getID()));
				elementArt.getType().setName("Call Event");
			}
			else if (modelElement instanceof Signal) {
				WritteInLog("Processing Signal", TypeOfEntry.Information);
				// A signal gets a fresh Signal type and no other properties.
				ArtifactType signalType = new ArtifactType();
				signalType.setName("Signal");
				elementArt.setType(signalType);
			}
			else if (modelElement instanceof ActivityParameterNode) {
				WritteInLog("Processing ActivityParameterNode", TypeOfEntry.Information);
				// An activity parameter node gets a fresh type and no properties.
				ArtifactType ActivityParameterNodeType = new ArtifactType();
				ActivityParameterNodeType.setName("Activity Parameter Node");
				((ActivityParameterNode) modelElement).getType();
				elementArt.setType(ActivityParameterNodeType);
			}
			else if (modelElement instanceof SignalEvent) {
				WritteInLog("Processing SignalEvent", TypeOfEntry.Information);
				// The signal event must reference a signal, because the signal's id is read
				// directly.
				elementArt.AddProperty(new Property("signalId", ((SignalEvent) modelElement).getSignal().getID()));
				
				elementArt.getType().setName("Signal Event");
			}
			else if (typeName.equalsIgnoreCase("Constraint Block")) {
				// The first owned rule of the constraint block is stored by id as
				// {constraintRule}.
				WritteInLog("Processing Constraint Block", TypeOfEntry.Information);
				if (((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) modelElement).getOwnedRule() != null) {
					List<Element> rule = new ArrayList<Element>(
							((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) modelElement).getOwnedRule());
					elementArt.AddProperty(new Property("{constraintRule}", rule.get(0).getID()));
				}
			}
			else if (modelElement instanceof UseCase) {
				WritteInLog("Processing UseCase", TypeOfEntry.Information);
				
				// A use case gets a fresh Use Case type and no properties.
				ArtifactType useCaseType = new ArtifactType();
				useCaseType.setName("Use Case");
				elementArt.setType(useCaseType);
			}
			else if (modelElement instanceof DataType) 
			{
				WritteInLog("Processing DataType", TypeOfEntry.Information);
				
				// Value Types keep the type they already have and gain QuantityKindId and Unit
				// from the quantityKind and unit tag values of the first visible stereotype. Each
				// is recorded by id, and only when its first value is an InstanceSpecification.
				// Other data types get a new Value Type type instead.
				if (modelElement.getHumanType().equals("Value Type")) {
					Stereotype valueTypeStereotype = StereotypesHelper.getFirstVisibleStereotype(modelElement);
					
					if (valueTypeStereotype != null) {
						List QuantityKindList = StereotypesHelper.getStereotypePropertyValue(modelElement,
								valueTypeStereotype, "quantityKind");
						if (QuantityKindList != null && QuantityKindList.size() > 0
								&& QuantityKindList.get(0) instanceof InstanceSpecification) {
							elementArt.AddProperty(new Property("QuantityKindId",
									((InstanceSpecification) QuantityKindList.get(0)).getID()));
						}

						List UnitList = StereotypesHelper.getStereotypePropertyValue(modelElement, valueTypeStereotype,
								"unit");
						if (UnitList != null && UnitList.size() > 0
								&& UnitList.get(0) instanceof InstanceSpecification) {
							elementArt.AddProperty(new Property("Unit",
									((InstanceSpecification) UnitList.get(0)).getID()));
						}
					}
				} else {
					ArtifactType dataTypeArtifacttype = new ArtifactType();
					dataTypeArtifacttype.setName("Value Type");
					elementArt.setType(dataTypeArtifacttype);
				}
			}
			
			else if (modelElement instanceof Dependency) {
				WritteInLog("Processing Dependency", TypeOfEntry.Information);
				// Like the Realization branch, this records only the first source and the first
				// target, and only when both lists are non-empty and both entries are non-null.
				ArrayList<Element> sourceList = new ArrayList<Element>(
						((Dependency) modelElement).getSource());
				ArrayList<Element> targetList = new ArrayList<Element>(
						((Dependency) modelElement).getTarget());
				if (sourceList != null && targetList != null && sourceList.size() > 0 && targetList.size() > 0) {

					Element source = sourceList.get(0);
					Element target = targetList.get(0);

					if (source != null && target != null) {
						elementArt.AddProperty(new Property("{SourceId}", source.getID()));
						elementArt.AddProperty(new Property("{TargetId}", target.getID()));
					}
				}
			}

			// Logs the human type next to the artifact type name that all the branches above
			// finally settled on.
			if (modelElement != null && modelElement.getHumanType() != null) {
				WritteInLog("The FInal Type in modelElement" + modelElement.getHumanType(), TypeOfEntry.Error);
				
				if (elementArt.getType() != null) {
					WritteInLog("The FInal Artifac Type For modelElement" + elementArt.getType().getName(), TypeOfEntry.Error);
				}
			}
			
			// Stereotypes are processed last, after the type and the name have been settled, for
			// every element that gets this far.
			ProcessAllStereotypesFromModelElement(modelElement, elementArt);

			WritteInLog("End process properties for element: " + modelElement.getID() + " name: "
					+ modelElement.getHumanName(), TypeOfEntry.Information);
			return elementArt;
		}

}
