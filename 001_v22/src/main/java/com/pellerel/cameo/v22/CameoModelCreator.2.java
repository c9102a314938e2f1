/*
 * Turns one SRL artifact into a MagicDraw model element. It updates the element already known
 * under the artifact's Cameo id, or creates a new one chosen by the artifact's type name or
 * numeric type code. Shared maps decide the path: exsistingElements and createdElements, keyed by
 * Cameo id, choose update, skip or create, and artifactToCreateById limits which ids may be
 * created. After a creation the element gets stereotypes, an owner and attributes, and is recorded
 * in all four id maps, so later calls in the same run see it. Those maps start null and must be
 * assigned before a call with TrySave false.
 */
package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.pellerel.cameo.v22.helpers.DiagramHelper;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.Property;
import java.util.HashMap;

public class CameoModelCreator {

	/**
	 * Project handed to the update helpers for plain elements and diagrams; it stays null unless
	 * assigned elsewhere.
	 */
	private Project _project =null;
	/**
	 * Severity passed to WritteInLog; every log call in createCameoElementFromSrl passes
	 * Information.
	 */
	public enum TypeOfEntry{
		Information, Warning, Error
	}
	/**
	 * When true, createCameoElementFromSrl only logs basic information about the artifact and
	 * returns null, touching no element and no map.
	 */
	public boolean TrySave = false;
	/**
	 * Maps the artifact's full SRL identifier, as returned by getIdentifier, to the id of the
	 * element created for it; DiagramHelper also reads it when collecting diagram contents.
	 */
	public HashMap<String, String> NewIdOfElements = null;
	/**
	 * Elements already in the model, keyed by the Cameo id taken from the artifact URI; a hit
	 * means update, and each newly created element is added so later lookups find it.
	 */
	HashMap<String, Element> exsistingElements = null;
	/**
	 * Reverse lookup from a MagicDraw element id to the artifact it came from; filled after each
	 * creation and passed to the diagram update.
	 */
	public HashMap<String, Artifact> ArtifactByCameoId = null;
	/**
	 * Cameo ids allowed to be created: an artifact found neither here nor in exsistingElements
	 * produces nothing.
	 */
	public HashMap<String , Artifact> artifactToCreateById = new HashMap<>();
	/**
	 * Ids created during this run; an element found in exsistingElements but also listed here is
	 * not updated again.
	 */
	HashMap<String , Element> createdElements = null;
	/**
	 * Used to find the presentation element of a diagram before DiagramHelper updates it.
	 */
	SymbolElementMap modelElementMap =  null;
	/**
	 * Returns only a newly created element. Updates, skipped artifacts, TrySave, null input, an
	 * unmatched type and the table or diagram types all return null. For example, an artifact
	 * whose Cameo id is already in exsistingElements is updated in place and the caller receives
	 * null.
	 */
	public Element createCameoElementFromSrl(Artifact artifact)
	{
		Element createdElement = null;
		if (artifact !=null) {
			// Every map in this class is keyed by this id, not by the raw URI; if no id can be
			// derived, the method only logs and returns null.
			String identifier = ModelElementsHelper.getCameoIdFromUri(artifact.getIdentifier());
			if (identifier != null) {
				Element element = null;
				boolean exsistElement = false;
				WritteInLog("Searching for similar elements of: " +artifact.getName(), TypeOfEntry.Information);
				// With TrySave the method stops after logging; none of the update or create steps
				// below run.
				if (TrySave) {
					String SrlParentInformation = "";
					if (artifact.getParentArtifact() != null && artifact.getParentArtifact().getType() != null)
						SrlParentInformation = " Owner Name:" + artifact.getParentArtifact().getName() + " Owner Type:" + artifact.getParentArtifact().getType().getName()
								+ " Owner Id" + artifact.getParentArtifact().getType().getIdentifier();
					// Only logs basic details of the artifact; nothing is created or stored.
					CheckAndLogBasicInformation(artifact);
				}
				else {
					// An id missing from exsistingElements falls through to the create path below
					// unless element was set.
					if (!exsistingElements.containsKey(identifier)) {

						if (artifact != null
								&& artifact.getType() != null
								&& artifact.getType().getName() != null
								&& !artifact.getType().getName().equalsIgnoreCase("SAS_LM_Message")
								&& !artifact.getType().getName().equalsIgnoreCase("SAS_LM_PinNode")
								) {

						}
						if (element != null) {
							exsistElement = true;
							WritteInLog("Similar Element Founded", TypeOfEntry.Information);
						}
					} else {
						exsistElement = true;
						// The stored element becomes the update target; exsistElement alone is not
						// enough, because element must also be non-null.
						element = exsistingElements.get(identifier);
						WritteInLog("Element exists: Getting element from dictionary", TypeOfEntry.Information);
					}
					if (exsistElement && element != null ) {
						// Keeps a second artifact with an id created earlier in this run from
						// overwriting what that run just built.
						if (!createdElements.containsKey(identifier)) {
							WritteInLog("Similar element founded, starting to update", TypeOfEntry.Information);
							// Diagrams are updated through their presentation element and the set
							// of model elements they should show; all other elements go through
							// UpdateModelElement.
							if(element instanceof Diagram)
							{
								PresentationElement diagramPE = modelElementMap.getPresentationElement(element);
								// Resolves which elements the diagram artifact refers to, using
								// both existing ids and ids created in this run, so artifacts
								// shown on the diagram should be processed before the diagram
								// itself.
								HashMap<String, Element> allreadyexists =  DiagramHelper.getElementsInDiagramFromSrlArtifact(artifact, exsistingElements, NewIdOfElements, artifactToCreateById);
								// If either the element set or the presentation element is
								// missing, the diagram is left unchanged and nothing is logged.
								if(allreadyexists!= null && diagramPE!=null) {
									DiagramHelper.updateDiagram(diagramPE, allreadyexists, exsistingElements, ArtifactByCameoId, modelElementMap, _project);
								}
							}else {
								// UpdateModelElement appends any problems to this builder instead
								// of throwing; a non-empty builder is logged after the success
								// message.
								StringBuilder errorAsString = new StringBuilder();
								ModelElementsHelper.UpdateModelElement(artifact, element, _project, errorAsString);
								WritteInLog("ELement updated: " + artifact.getName() + " Id:" + artifact.getIdentifier(), TypeOfEntry.Information);
								if(errorAsString.length()>0)
								{
									WritteInLog("Error " + errorAsString.toString(), TypeOfEntry.Information);
								}
							}
						} else {
							WritteInLog("the element was found, but it was created in this process, so there is no need to update", TypeOfEntry.Information);
						}

					} else {
						// Creation is limited to ids listed in artifactToCreateById; any other
						// artifact leaves createdElement null.
						if(artifactToCreateById.containsKey(identifier))
						{
							WritteInLog("Similar element not founded, starting to create", TypeOfEntry.Information);
							// Each branch tests the type name case-insensitively or the numeric
							// code, and the first match wins. For example, a name of
							// "sas_lm_state" or a code of 16012 with any name both reach the State
							// branch. Every branch reads getType().getName(), so the artifact must
							// have a type with a name.
							if (artifact.getType().getName().equalsIgnoreCase("SAS_LM_StateMachine")) {
								createdElement= createStateMachineInstance(artifact);
							} else if (artifact.getType().getName().equalsIgnoreCase("SAS_LM_State")||artifact.getType().getJc() == 16012) {
								// The key is looked up exactly as spelled here. Only the exact
								// value "Final" gives a final state; any other value, or no value,
								// gives an ordinary state.
								String AdditionalTypeValue = Srl2Helper.Instance.getDataValueByKey(artifact, "Sate_Type");
								if(AdditionalTypeValue!=null)
								{
									if(AdditionalTypeValue.equals("Final"))
									{
										createdElement = createFinalState(artifact);
									}
									else {
										createdElement = createState(artifact);
									}
								}
								else {
									createdElement = createState(artifact);
								}
							} else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Transition")||artifact.getType().getJc() == 16011)
							{
								createdElement = createTransition(artifact);
							}

							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Event")||artifact.getType().getJc() == 16005)
							{
								createdElement = createEvent(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Collaboration")||artifact.getType().getJc() == 16089)
							{
								createdElement = CreateColaborationInstance(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Trigger")||artifact.getType().getJc() == 16006)
							{
								createdElement = createTrigger(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Pseudostate")||artifact.getType().getJc() == 16013)
							{
								createdElement = createPseudoState(artifact);
							}else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Region")||artifact.getType().getJc() == 16007)
							{
								createdElement = createRegion(artifact);
							}else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Message")||artifact.getType().getJc() == 16042)
							{
								createdElement = createMessage(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Lifeline")||artifact.getType().getJc() == 16041)
							{
								createdElement = createLifeline(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Sequence")||artifact.getType().getJc() == 16040)
							{
								createdElement= CreateInteractionInstance(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Action")||artifact.getType().getJc() == 16021)
							{
								createdElement= CreateAction(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_CentralBufferNode")||artifact.getType().getJc() == 16022)
							{
								createdElement = CreateCentralBufferNode(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_ControlNode")||artifact.getType().getJc() == 16025)
							{
								createdElement = CreateControlNode(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_PinNode")||artifact.getType().getJc() == 16023)
							{
								createdElement = createPinNode(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_ControlFlow")||artifact.getType().getJc() == 16027)
							{
								createdElement = createControlFlow(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_ObjectFlow")||artifact.getType().getJc() == 16026)
							{
								createdElement = createObjectFlow(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Activity")||artifact.getType().getJc() == 16020)
							{
								createdElement = createActivityInstance(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_UCRelation")||artifact.getType().getJc() == 16035)
							{
								// Putting the constant first keeps a null kind from throwing.
								// "Include" in any case gives an include relationship; any other
								// value, or none, gives an extend relationship.
								String kind = Srl2Helper.Instance.getDataValueByKey(artifact, "RelationKind");
								if("Include".equalsIgnoreCase(kind))
								{
									createdElement = createIncludeRelationship(artifact);
								}
								else {
									createdElement = createExtendRelationship(artifact);
								}
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_InterfaceBlock")||artifact.getType().getJc() == 77716059)
							{
								createdElement = createInterfaceBlock(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_ConstraintBlock")||artifact.getType().getJc() == 77716060)
							{
								createdElement = createConstraintBlock(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Block")||artifact.getType().getName().equalsIgnoreCase("SAS_PM_PhysicalComponent")||artifact.getType().getJc() == 16051||artifact.getType().getJc() == 16201)
							{
								createdElement= createBlock(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_ActivityParameterNode")||artifact.getType().getJc() == 16024)
							{
								createdElement = createActivityParameterNode(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Port")||artifact.getType().getJc() == 16055)
							{
								createdElement = createPort(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Instance")||artifact.getType().getJc() == 16059)
							{
								createdElement= createInstanceSpecification(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Usage_RSHP")||artifact.getType().getJc() == 16093)
							{
								createdElement = createUsage(artifact);
							}else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Dependency")||artifact.getType().getJc() == 16057)
							{
								createdElement = createDependency(artifact);
							}else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Package_Element")||artifact.getType().getJc() == 16061)
							{
								createdElement= createPackage(artifact);
							}else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_ElementImport")||artifact.getType().getJc() == 16064)
							{
								createdElement = createElementImport(artifact);
							}else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_PackageImport")||artifact.getType().getJc() == 16063)
							{
								createdElement= createPackageImport(artifact);
							}else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Properties")||artifact.getType().getJc() == 16052)
							{
								createdElement = createProperty(artifact);

							}else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Connector")||artifact.getType().getJc() == 16081)
							{
								createdElement= createConnector(artifact);

							}else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Link_RSHP")||artifact.getType().getJc() == 16154)
							{
								// A link artifact is built by the same createConnector call as a
								// connector.
								createdElement= createConnector(artifact);

							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_FM_DataElement")||artifact.getType().getJc() == 16102)
							{
								createdElement = createParameter(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Actor")||artifact.getType().getJc() == 16032)
							{
								createdElement= createActor(artifact);

							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Operation")||artifact.getType().getJc() == 16054)
							{
								createdElement = createOperation(artifact);

							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Signal")||artifact.getType().getJc() == 16053)
							{
								createdElement = createSignal(artifact);

							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Constraint")||artifact.getType().getJc() == 16003)
							{
								createdElement = createConstraint(artifact);

							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Association")||artifact.getType().getJc() == 16001)
							{
								createdElement = createAssociation(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Generalization")||artifact.getType().getJc() == 16002)
							{
								createdElement = createGeneralization(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Profile")||artifact.getType().getJc() == 16065)
							{
								createdElement = createProfile(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Stereotype")||artifact.getType().getJc() == 16066)
							{
								createdElement = createStereotype(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Opaque_Behavior")||artifact.getType().getJc() == 16004)
							{
								createdElement = createOpaqueBehavior(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_PM_GeneralTable")||artifact.getType().getJc() == 16103) {
								// tables are not created here
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Case")||artifact.getType().getJc() == 16033)
							{
								createdElement = createUseCase(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Diagram")||artifact.getType().getJc() == 16009) {
								// diagrams are not created here
							}
							else if(artifact.getType().getName().equalsIgnoreCase("CLASS")||artifact.getType().getJc() == 10600)
							{
								createdElement = createClass(artifact);

							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Abstraction_RSHP")||artifact.getType().getJc() == 16098)
							{
								createdElement = createAbstraction(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_DataType")||artifact.getType().getJc() == 16058)
							{
								createdElement = createDataType(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("Requirement")||artifact.getType().getJc() == 6000)
							{
								createdElement = createRequirement(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("UML_Interface")||artifact.getType().getName().equalsIgnoreCase("Interface")||artifact.getType().getJc() == 10700)
							{
								createdElement= createInterface(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_InterfaceRealization_RSHP")||artifact.getType().getJc() == 16099)
							{
								// The "Kind" data value picks the relationship: a missing value or
								// "Realization" in any case gives a plain realization, and any
								// other value gives an interface realization.
								String kind = Srl2Helper.Instance.getDataValueByKey(artifact, "Kind");

								if(kind!= null && kind != ""&& !kind.equalsIgnoreCase("Realization"))
								{
									createdElement = createInterfaceRealization(artifact);
								}
								else {
									createdElement = createRealization(artifact);
								}
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_UMLComponent")||artifact.getType().getJc() == 16082)
							{
								createdElement = CreateComponent(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Node")||artifact.getType().getJc() == 16083)
							{
								createdElement= createNode(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Device")||artifact.getType().getJc() == 16085)
							{
								createdElement= createDevice(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_ExecutionEnvironment")||artifact.getType().getJc() == 16086)
							{
								createdElement= createExecutionEnvironment(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("UML_UMLArtifact")||artifact.getType().getJc() == 16084)
							{
								createdElement= createArtifact(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Comment")||artifact.getType().getJc() == 16155)
							{
								createdElement= createComment(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_CommunicationPath")||artifact.getType().getJc() == 16088)
							{
								createdElement= createCommunicationPath(artifact);
							}
							else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Deployment")||artifact.getType().getJc() == 16087)
							{

								// The "Kind" data value picks the element: a missing value or
								// "Default" in any case gives a deployment, and any other value
								// gives a manifestation.
								String kind = Srl2Helper.Instance.getDataValueByKey(artifact, "Kind");
								if(kind!= null && kind != ""&& !kind.equalsIgnoreCase("Default"))
								{
									createdElement= createManifestation(artifact);
								}
								else {
									createdElement = createDeployment(artifact);
								}
							}
							// All steps below run only when a create method returned an element.
							if(createdElement!=null)
							{

								WritteInLog("Trying to set a Stereotype from SRL to the element: " + createdElement.getHumanName() + "with type " + createdElement.getHumanType(), TypeOfEntry.Information);
								// Stereotypes carried in the SRL data are applied first. A single
								// stereotype named by the TYPE_InSource property is then applied
								// on top.
								ProcessStereotypesFromSRL(createdElement, artifact);
								String theStereotypeAsString = "";
								// If the property is absent, theStereotypeAsString keeps its
								// initial value.
								Property thePropertyAsSrl =  artifact.GetPropertyByKey("TYPE_InSource");
								if(thePropertyAsSrl!= null)
								{
									theStereotypeAsString =thePropertyAsSrl.getValue();
								}
								if(theStereotypeAsString!="")
								{
									WritteInLog("Trying to set a Stereotype: " + theStereotypeAsString + " to the element: " + createdElement.getHumanName(), TypeOfEntry.Information);
									TryToApplyStereotypeToElement(createdElement, theStereotypeAsString);
								}
								WritteInLog("Element Processed Successfull, starting to search for his owner", TypeOfEntry.Information);
								// An owner already present on the new element is kept; getOwner
								// and the hierarchy step run only for an element that has none
								// yet.
								Element owner = createdElement.getOwner();
								if(owner == null)
								{
									owner = getOwner(artifact);
									WritteInLog("Ensuring Hierarchy for artifact: " + artifact.getName() + " with owner: " + (owner != null ? owner.getHumanName() : null), TypeOfEntry.Information);
									// The helper can return a different owner than getOwner found,
									// for state-machine parts or instance specifications, and its
									// result is the one used below.
									owner =EnsureRequiredHierarchyIfStateMachineElementsOrInstanceSpecification(artifact, createdElement, owner);
								}
								// Only adds log lines for associations; their owner handling is
								// the same as for any other element.
								if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Association"))
								{
									if(owner!=null)
										WritteInLog("owner for association founded, start to set the owner" + owner.getHumanName() , TypeOfEntry.Information);
									else {
										WritteInLog("owner for association not founded, start to set the owner" , TypeOfEntry.Information);
									}

								}

								// With no owner, the element stays created but gets no attribute
								// update and is not recorded in any map.
								if(owner!= null)
								{
									// A non-null return holds the errors from copying SRL
									// properties onto the element; they are logged, and processing
									// continues.
									String updateStereotypesPropertiesAsStringErrorLog= ModelElementsHelper.UpdateModelElementAttributesFromSrlProperties(artifact, createdElement);
									if(updateStereotypesPropertiesAsStringErrorLog!=null )
									{
										WritteInLog("Property update error: " + updateStereotypesPropertiesAsStringErrorLog, TypeOfEntry.Information);
									}
									WritteInLog("owner founded, start to set the owner", TypeOfEntry.Information);
									// When the owner is an Association, the element is neither
									// re-owned nor recorded in the maps.
									if (createdElement != null && !(owner instanceof Association)) {
										WritteInLog("Trying to set owned: " + owner.getHumanName() + " Type: " + owner.getHumanType() + " For "+  createdElement.getHumanName()+ " Type: " + createdElement.getHumanType(), TypeOfEntry.Information);
										// The result is only logged; the steps below run whether
										// or not the owner was set.
										Boolean isOwnerSetted = TryToSetOwnerElementRecursive(createdElement, owner);
										// An operation under a class or an interface is also added
										// to that owner's owned operations, whatever
										// TryToSetOwnerElementRecursive returned.
										if (createdElement instanceof Operation && (owner instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class || owner instanceof Interface)) {
											if(owner instanceof Interface) {
												((Interface) owner).getOwnedOperation().add((Operation) createdElement);
												WritteInLog("Adding operation to interface: " + owner.getHumanName() + " Operation:" + createdElement.getHumanName(), TypeOfEntry.Information);
											}
											else {
												((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) owner).getOwnedOperation().add((Operation) createdElement);
												WritteInLog("Adding operation to class: " + owner.getHumanName() + " Operation:" + createdElement.getHumanName(), TypeOfEntry.Information);
											}
										}
										if (isOwnerSetted) {
											WritteInLog("owner setted", TypeOfEntry.Information);
										} else {
											WritteInLog("owner couldnt be setted", TypeOfEntry.Information);
										}
										WritteInLog("owner setted", TypeOfEntry.Information);
										// Recording the element in all four maps is what later
										// calls depend on. For example, with Cameo id "X1" and new
										// element id "E7", exsistingElements and createdElements
										// map "X1" to the element, NewIdOfElements maps the full
										// URI to "E7", and ArtifactByCameoId maps "E7" back to the
										// artifact.
										exsistingElements.put(identifier, createdElement);
										createdElements.put(identifier, createdElement);
										NewIdOfElements.put(artifact.getIdentifier(), createdElement.getID());
										ArtifactByCameoId.put(createdElement.getID(), artifact);
										// A non-empty ID_InSourceTool value becomes the element's
										// representation text; otherwise that text is not changed.
										String sourceToolID = Srl2Helper.Instance.getDataValueByKey(artifact, "ID_InSourceTool");
										if(sourceToolID!= null && sourceToolID.length()>0)
										{
											createdElement.set_representationText(sourceToolID);
										}
									}
								}
								else if(artifact != null && artifact.getType() != null)
								{
									WritteInLog("owner not founded for element: " + artifact.getName() + " and type " + artifact.getType().getName(), TypeOfEntry.Information);
									if(artifact.getParentArtifact()!=null)
									{
										WritteInLog("the parent in srl element is: " + artifact.getParentArtifact().getName() + " and type " + artifact.getParentArtifact().getType().getName(), TypeOfEntry.Information);
									}
								}
							}
						}
					}
				}
			}
			else {
				// An artifact whose URI yields no Cameo id is logged and produces null.
				WritteInLog("SRL identifier sended is null", TypeOfEntry.Information);
			}	 
		}
		else {
			// A null artifact is logged and produces null.
			WritteInLog("SRL artifact sended is null", TypeOfEntry.Information);
		}
		// Non-null only on the create path; the update, skip and logging paths all leave this
		// null.
		return createdElement;
	}
}
