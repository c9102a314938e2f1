/*
 * Builds Cameo UML elements from SRL artifacts: each create method makes one element through the
 * project's elements factory, names it after the artifact, and for some kinds adds stereotypes,
 * ends or an owner. Relationship builders (connectors, information flows) resolve their ends by
 * id, first from exsistingElements and otherwise by building the pending artifact in
 * artifactToCreateById through createCameoElementFromSrl, so referenced elements are created on
 * demand while a relation is being built. GetOrCreateElementFromCaches adds createdElements as a
 * last lookup. Both element maps start as null, so they must be assigned before any method that
 * reads them runs.
 */
package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.jmi.helpers.CoreHelper;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.auxiliaryconstructs.mdinformationflows.InformationFlow;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.DataType;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Parameter;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ParameterDirectionKindEnum;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.OpaqueBehavior;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Signal;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectableElement;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.Connector;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectorEnd;
import com.nomagic.uml2.ext.magicdraw.deployments.mdartifacts.Manifestation;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.CommunicationPath;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Deployment;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Device;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.ExecutionEnvironment;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Node;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Profile;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Actor;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.Property;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CameoModelCreator {

	/**
	 * Severity attached to each WritteInLog message; the methods here log Information, except a
	 * failure to set stereotype base classes, which is logged as Error.
	 */
	public enum TypeOfEntry {
		Information,
		Warning,
		Error
	}

	//#region variables
	private Project _project = null;
	//#endregion variables

	//#regionHelperVariables
	/** Elements already present in the model, by id */
	HashMap<String, Element> exsistingElements = null;

	/** Elements created from SRL artifacts, by id */
	HashMap<String, Element> createdElements = null;

	/** SRL artifacts to create, by id */
	public HashMap<String, Artifact> artifactToCreateById = new HashMap<>();

	/** Used to save the allStereotypes in the model for further use */
	List<Stereotype> allStereotypesInModel = new ArrayList<>();
	//#endregion helpervariables


	private Element createProperty(Artifact artifact)
	{
		// Set when the property is reused from a paired association's member end; such a property
		// skips the ProcessRepresentingType step below.
		boolean IsCreatedImplicitly = false;
		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property newProperty = null;

		// Looks up the artifact linked under key 97. If it resolves, from the caches or by
		// creating it now, to an Association with exactly two member ends, the first member end is
		// reused instead of creating a new property.
		Artifact pairedArtifactAssociation =
				Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact,
					97);
		if (pairedArtifactAssociation != null) {
			Element paired = GetOrCreateElementFromCaches(pairedArtifactAssociation.getIdentifier());
			if (paired instanceof Association) {
				Association pairedAsAssociation = (Association) paired;
				List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> members =
						((Association) pairedAsAssociation).getMemberEnd();
				if (members.size() == 2) {
					IsCreatedImplicitly = true;
					WritteInLog("The property " + artifact.getName()	+ " was implicit via an association",TypeOfEntry.Information);
					newProperty = members.get(0);
				}
			}
		}

		// Reached when there is no paired artifact, it did not resolve to an Association, or the
		// association did not have exactly two ends.
		if (newProperty == null) {
			WritteInLog("The property " + artifact.getName()  + " was created explicitly", TypeOfEntry.Information);
			newProperty = _project.getElementsFactory().createPropertyInstance();
		}

		// Maps Property_Kind to a stereotype applied by name, e.g. Part_Property adds
		// PartProperty; a missing key skips the switch, and an unknown value leaves the property
		// without a kind stereotype.
		String kind = Srl2Helper.Instance.getDataValueByKey(artifact,
				"Property_Kind");
		if (kind != null) {
			switch (kind)
			{
				case "Value_Property":
					StereotypesHelper.addStereotypeByString(newProperty,
							"ValueProperty");
					break;
				case "Reference_Property":
					StereotypesHelper.addStereotypeByString(newProperty,
							"ReferenceProperty");
					break;
				case "Part_Property":
					StereotypesHelper.addStereotypeByString(newProperty,
							"PartProperty");
					break;
				case "Constraint_Property":
					StereotypesHelper.addStereotypeByString(newProperty,
							"ConstraintProperty");
					break;
				case "Flow_Property":
					StereotypesHelper.addStereotypeByString(newProperty,
							"FlowProperty");
					break;
			}
		}

		if (!IsCreatedImplicitly) {
			ProcessRepresentingType((Element) newProperty, artifact);
		}

		// Precondition: the property has a type here, since getType().getName() is dereferenced.
		// Renames only when the type name differs, e.g. type Engine and artifact Engine leave the
		// name as it was.
		if (!newProperty.getType().getName().equals(artifact.getName())
		) {
			newProperty.setName(artifact.getName());
		}

		return (Element) newProperty;
	}

	/**
	 * Creates a named connector, adds BindingConnector only when Connector_Type is exactly
	 * Binding, and hands end wiring to processRelationsSourceAndTargetForConnectors.
	 */
	private Element createConnector(Artifact artifact)
	{
		Connector newConnector = null;

		newConnector = _project.getElementsFactory().createConnectorInstance();
		newConnector.setName(artifact.getName());

		String kind = Srl2Helper.Instance.getDataValueByKey(artifact,
				"Connector_Type");
		if (kind != null) {
			if (kind.equals("Binding")) {
				StereotypesHelper.addStereotypeByString(newConnector, "BindingConnector");
			}
		}

		// Same key strings createInformationFlow uses to find its source and target nodes.
		String sourceKey = "{SourceId}";
		String targetKey = "{TargetId}";

		processRelationsSourceAndTargetForConnectors(newConnector, artifact, sourceKey, targetKey);

		return (Element) newConnector;
	}

	private Element createInformationFlow(Artifact artifact)
	{
		WritteInLog("creating information flow " + artifact.getName(),
				TypeOfEntry.Information);
		Element sourceElement = null;
		Element targetElement = null;

		InformationFlow infoFlow = null;

		infoFlow = _project.getElementsFactory().createInformationFlowInstance();

		// Both ids are taken from node URIs; if either is null, neither end is resolved and the
		// flow is returned with no source or target.
		String sourceId = ModelElementsHelper
			.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(
				artifact, "{SourceId}"));

		String targetId = ModelElementsHelper
			.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(
				artifact, "{TargetId}"));

		if (sourceId != null && targetId != null) {
			// An id in exsistingElements is reused; otherwise the artifact is built now only if it
			// is still pending in artifactToCreateById. An id in neither map leaves that end null,
			// and createdElements is not consulted here.
			if (!this.exsistingElements.containsKey(sourceId)) {
				if(this.artifactToCreateById.containsKey(sourceId))
				{
					Artifact sourceNode = this.artifactToCreateById.get(sourceId);
					sourceElement = createCameoElementFromSrl(sourceNode);
					WritteInLog("Source created for informationflow: " + sourceNode.getName(),
						TypeOfEntry.Information);
				}
				} else {
					sourceElement = this.exsistingElements.get(sourceId);
				}

				if (!this.exsistingElements.containsKey(targetId)) {
					if(this.artifactToCreateById.containsKey(targetId))
					{
						Artifact targetNode = this.artifactToCreateById.get(targetId);
						targetElement = createCameoElementFromSrl(targetNode);
						WritteInLog(
							"Target created for informationflow: "
								+ targetNode.getName(),
							TypeOfEntry.Information);
					}
				} else {
				targetElement = this.exsistingElements.get(targetId);
			}
		}

		// Each end is added only when resolved, so a flow may come back with just a source or just
		// a target.
		if (sourceElement != null) {
			infoFlow.getSource().add(sourceElement);
		}

		if (targetElement != null) {
			infoFlow.getTarget().add(targetElement);
		}
		// ObjectFlowType is read from the artifact's own properties and compared
		// case-insensitively, so itemflow also gets the ItemFlow stereotype.
		Property type = artifact.GetPropertyByKey("ObjectFlowType");
		if (type != null) {
			if (type.getValue().equalsIgnoreCase("ItemFlow")) {
				StereotypesHelper.addStereotypeByString(infoFlow, "ItemFlow");
			}
		}
		return infoFlow;
	}

	/**
	 * Resolves the two ends with the same lookup order as createInformationFlow, then either fills
	 * an existing connector end through processPartWithPorts (index 0 with key 101 for the source,
	 * index 1 with key 102 for the target) or falls back to setting client and supplier through
	 * CoreHelper.
	 */
	private void processRelationsSourceAndTargetForConnectors(Connector element,
		Artifact artifact, String sourceKeyProperty, String targetKeyProperty)
	{
		Element sourceElement = null;
		Element targetElement = null;

		String sourceId = ModelElementsHelper
			.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(
				artifact, sourceKeyProperty));

		String targetId = ModelElementsHelper
			.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(
				artifact, targetKeyProperty));

		if (sourceId != null && targetId != null) {
			if (!this.exsistingElements.containsKey(sourceId)) {
				if(this.artifactToCreateById.containsKey(sourceId))
				{
					Artifact sourceNode = this.artifactToCreateById.get(sourceId);
					sourceElement = createCameoElementFromSrl(sourceNode);
					WritteInLog("Source created for association:" + sourceNode.getName(),
						TypeOfEntry.Information);
				}
				} else {
					sourceElement = this.exsistingElements.get(sourceId);
				}

				if (!this.exsistingElements.containsKey(targetId)) {
					if(this.artifactToCreateById.containsKey(targetId))
					{
						Artifact targetNode = this.artifactToCreateById.get(targetId);
						targetElement = createCameoElementFromSrl(targetNode);
						WritteInLog(
							"Target created for association:"
								+ targetNode.getName(),
							TypeOfEntry.Information);
					}
				} else {
				targetElement = this.exsistingElements.get(targetId);
			}
		}

		if (sourceElement != null) {
			// With at least one end, end 0 takes the source as its role plus any part-with-port;
			// with no ends the source is set as client instead.
			if (element.getEnd().size() > 0) {
				WritteInLog(
					"Processing Part with Ports for Source Element:"
						+ sourceElement.getHumanName(),
					TypeOfEntry.Information);

				// The cast requires the source element to be a ConnectableElement.
				processPartWithPorts(
					(ConnectableElement) sourceElement,
					element, artifact, 0, 101);
			} else {
				CoreHelper.setClientElement(element, sourceElement);
			}
		}

		if (targetElement != null) {
			// The target needs a second end. Example: a connector with exactly one end gets the
			// source as role of end 0, while the target is set as supplier.
			if (element.getEnd().size() > 1) {
				WritteInLog(
					"Processing Part with Ports for Target Element:"
						+ targetElement.getHumanName(),
					TypeOfEntry.Information);

				processPartWithPorts(
					(ConnectableElement) targetElement,
					element, artifact, 1, 102);
			} else {
				CoreHelper.setSupplierElement(element, targetElement);
			}
		}

		// Only logs the outcome; the connector is not changed past this point.
		if (sourceElement != null && targetElement != null) {
			WritteInLog("Source and target founded:" + artifact.getName(),
				TypeOfEntry.Information);

		} else {
			if (sourceElement != null) {
				WritteInLog(
					"Source was founded:"
						+ ((Element) sourceElement).getHumanName(),
					TypeOfEntry.Information);
			}

			if (targetElement != null) {
				WritteInLog(
					"Source was founded:"
						+ ((Element) targetElement).getHumanName(),
					TypeOfEntry.Information);
			}

			WritteInLog("Source and target NOT founded:" + artifact.getName(),
				TypeOfEntry.Information);

		}
	}

	/**
	 * Fills the connector end at IndexOfConnector: if the artifact links a part under
	 * partPropertyKey that resolves to a Property, the end gets the NestedConnectorEnd stereotype
	 * and that property as partWithPort, then role becomes the end's role.
	 */
	private void processPartWithPorts(ConnectableElement role,
		Connector element, Artifact artifact, int IndexOfConnector,int partPropertyKey)
	{
		// Bounds guard: index 1 needs at least two ends, index 0 at least one.
		if (element.getEnd().size() >= IndexOfConnector+1) {
			ConnectorEnd theConnectorEnd = element.getEnd().get(IndexOfConnector);
			if (theConnectorEnd != null) {
				WritteInLog("Connector End Founded:"
						+ theConnectorEnd.getHumanName(),
					TypeOfEntry.Information);

				Artifact thePartAsSrlArtifact =
					Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact,
						partPropertyKey);

				// With no linked part artifact, the nested-end step is skipped and only the role
				// is set.
				if (thePartAsSrlArtifact != null) {
					WritteInLog("theSRLPart Singleton Founded :"
							+ thePartAsSrlArtifact.getName(),
						TypeOfEntry.Information);
					String theSourcePartId =
						ModelElementsHelper.getCameoIdFromUri(thePartAsSrlArtifact.getIdentifier());
					Element thePartAsElement = GetOrCreateElementFromCaches(theSourcePartId);

					// An unresolved part id returns early, so in that case the role below is not
					// set either.
					if (thePartAsElement == null) {
						WritteInLog("the Cameo Elesment from PartWithPortSingleton wasnt found",
							TypeOfEntry.Information);
						return;
					} else {
						WritteInLog("the Cameo Element from PartWithPortSingleton Founded :"
								+ thePartAsElement.getHumanName(),
							TypeOfEntry.Information);
					}

					// A resolved element that is not a Property gets no nested-end stereotype, but
					// the role is still set below.
					if (thePartAsElement instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
						com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property thePartProperty =
							(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) thePartAsElement;
						if (thePartProperty != null) {
							StereotypesHelper
								.addStereotypeByString(theConnectorEnd,
									"NestedConnectorEnd");
							theConnectorEnd.setPartWithPort(thePartProperty);
							WritteInLog(
								"Part Property Setted in connector:"
									+ thePartProperty
									.getHumanName(),
								TypeOfEntry.Information);
							WritteInLog(
								"attempted to add nested stereotype to connector end",
								TypeOfEntry.Information);
						}
					}
				}

				if (role != null) {
					theConnectorEnd.setRole(role);
				}
			}
		}
	}

	/**
	 * Looks in the exsisting elements cache to see if element is there,
	 *  if not it is created from the SRL creation cache or taken from the created elements.
	 *
	 * @param elementIdToRecoverOrCreate id of the element to look up
	 * @return the element found or created, or null
	 */
	private Element GetOrCreateElementFromCaches(String elementIdToRecoverOrCreate)
	{
		Element theElementToCreateOrRecovered = null;
		// Lookup order is existing model, then pending artifacts (built on demand), then
		// createdElements; an id that is both pending and already in createdElements is built
		// again, and an id in none of them yields null.
		if (!this.exsistingElements.containsKey(elementIdToRecoverOrCreate)) {
			WritteInLog("existingElements doesnt contain the element",
				TypeOfEntry.Information);
			if (this.artifactToCreateById.containsKey(elementIdToRecoverOrCreate)) {
				Artifact artifactToCreate =
					this.artifactToCreateById.get(elementIdToRecoverOrCreate);
				theElementToCreateOrRecovered = createCameoElementFromSrl(artifactToCreate);
				WritteInLog(
					"Element not founded in the chache of elements created"
						+ ", but was created successfully :"
						+ artifactToCreate.getName(),
					TypeOfEntry.Information);
			} else if(this.createdElements.containsKey(elementIdToRecoverOrCreate))
			{
				theElementToCreateOrRecovered =
						this.createdElements.get(elementIdToRecoverOrCreate);
			}
		} else {
			theElementToCreateOrRecovered =
				this.exsistingElements.get(elementIdToRecoverOrCreate);
		}
		return theElementToCreateOrRecovered;
	}

	/**
	 * Returns the first member end, in getMemberEnd order, that carries the PartProperty
	 * stereotype and has a type; untyped ends are skipped, and null means none qualified.
	 */
	public com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property
	getPartsFromAssociation(Association association)
	{
		List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> memberEnds = association.getMemberEnd();

		for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property part : memberEnds) {
			if (StereotypesHelper.getAppliedStereotypeByString(part,
				"PartProperty") != null) {
				if (part.getType() != null) {
					return part;
				}
			}
		}

		return null;
	}

	/**
	 * Creates an actor named after the artifact; no owner or relations are set here.
	 */
	private Element createActor(Artifact artifact)
	{
		Actor newActor = null;

		newActor = _project.getElementsFactory().createActorInstance();
		newActor.setName(artifact.getName());

		return (Element) newActor;
	}

	/**
	 * Creates a UML class named after the artifact; operations are attached to it later by
	 * createOperation when it is found as a parent.
	 */
	private Element createClass(Artifact artifact)
	{
		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class newClass = null;

		newClass = _project.getElementsFactory().createClassInstance();
		newClass.setName(artifact.getName());

		return (Element) newClass;
	}

	/**
	 * Creates a named operation with one return parameter, then attaches it to its parent when
	 * that parent is an existing Interface or Class.
	 */
	private Element createOperation(Artifact artifact)
	{
		Operation newOperation = null;

		newOperation = _project.getElementsFactory().createOperationInstance();
		newOperation.setName(artifact.getName());

		String returnDataType = Srl2Helper.Instance.getDataValueByKey(artifact,
				"ReturnType");

		// A new DataType is created for each operation, even when two operations share a return
		// type name; a missing ReturnType passes null to setName.
		DataType dataType = _project.getElementsFactory().createDataTypeInstance();
		dataType.setName(returnDataType);

		Parameter returnParameter = _project.getElementsFactory().createParameterInstance();
		returnParameter.setDirection(ParameterDirectionKindEnum.RETURN);
		returnParameter.setType(dataType);
		newOperation.getOwnedParameter().add(returnParameter);
		// Only parents found in exsistingElements are used; a parent that is pending or was
		// created in this run leaves the operation unowned here.
		if (artifact.getParentArtifact() != null) {
			String OwnerId = ModelElementsHelper
					.getCameoIdFromUri(artifact.getParentArtifact().getIdentifier());
			if (OwnerId != null
			) {
				if (this.exsistingElements.containsKey(OwnerId)) {
					Element owner = exsistingElements.get(OwnerId);
					if (owner != null
							&& (owner instanceof Interface || owner instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class
					)) {
						// A failure in setOwner is logged as Information and does not stop the add
						// to the owner's operation list below.
						try {
							newOperation.setOwner(owner);
						} catch (Exception ex) {
							WritteInLog(ex.getMessage(), TypeOfEntry.Information);
						}
						// The owner was checked to be an Interface or a Class, so the else branch
						// can cast to Class.
						if (owner instanceof Interface) {
							((Interface) owner).getOwnedOperation().add(newOperation);
							WritteInLog(
								"Adding operation to interface inside operation creation: "
									+ ((Element) owner).getHumanName() + " Operation:"
									+ ((Element) newOperation).getHumanName(),
								TypeOfEntry.Information);
						} else {
							((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) owner).getOwnedOperation().add(newOperation);
							WritteInLog(
								"Adding operation to class inside class creation: "
									+ ((Element) owner).getHumanName() + " Operation:"
									+ ((Element) newOperation).getHumanName(),
								TypeOfEntry.Information);
						}
					}
				}
			}
		}
		return (Element) newOperation;
	}

	/**
	 * Creates a deployment node named after the artifact, with no nested nodes or links.
	 */
	private Element createNode(Artifact artifact)
	{
		Node newNode = null;

		newNode = _project.getElementsFactory().createNodeInstance();
		newNode.setName(artifact.getName());

		return (Element) newNode;
	}

	/**
	 * Creates a device named after the artifact, with no links.
	 */
	private Element createDevice(Artifact artifact)
	{
		Device newDevice = null;

		newDevice = _project.getElementsFactory().createDeviceInstance();
		newDevice.setName(artifact.getName());

		return (Element) newDevice;
	}

	/**
	 * Creates an execution environment named after the artifact, with no links.
	 */
	private Element createExecutionEnvironment(Artifact artifact)
	{
		ExecutionEnvironment newExecutionEnvironment = null;

		newExecutionEnvironment =
			_project.getElementsFactory().createExecutionEnvironmentInstance();
		newExecutionEnvironment.setName(artifact.getName());

		return (Element) newExecutionEnvironment;
	}

	/**
	 * Builds the UML deployment artifact, distinct from the SRL Artifact it is named from.
	 */
	private Element createArtifact(Artifact artifact)
	{
		com.nomagic.uml2.ext.magicdraw.deployments.mdartifacts.Artifact newArtifact = null;

		newArtifact = _project.getElementsFactory().createArtifactInstance();
		newArtifact.setName(artifact.getName());

		return (Element) newArtifact;
	}

	/**
	 * Creates a named communication path whose ends are set by setRelationshipSourceAndTarget from
	 * the artifact.
	 */
	private Element createCommunicationPath(Artifact artifact)
	{
		CommunicationPath newCommunicationPath = null;

		newCommunicationPath =
			_project.getElementsFactory().createCommunicationPathInstance();
		newCommunicationPath.setName(artifact.getName());

		this.setRelationshipSourceAndTarget((Element) newCommunicationPath, artifact);

		return (Element) newCommunicationPath;
	}

	/**
	 * Creates a named deployment; its ends are set by setRelationshipSourceAndTarget in the same
	 * way as communication paths.
	 */
	private Element createDeployment(Artifact artifact)
	{
		Deployment newDeployment = null;

		newDeployment = _project.getElementsFactory().createDeploymentInstance();
		newDeployment.setName(artifact.getName());

		this.setRelationshipSourceAndTarget((Element) newDeployment, artifact);

		return (Element) newDeployment;
	}

	/**
	 * Creates a named manifestation; its ends are set by setRelationshipSourceAndTarget in the
	 * same way as deployments.
	 */
	private Element createManifestation(Artifact artifact)
	{
		Manifestation newManifestation = null;

		newManifestation = _project.getElementsFactory().createManifestationInstance();
		newManifestation.setName(artifact.getName());

		this.setRelationshipSourceAndTarget((Element) newManifestation, artifact);

		return (Element) newManifestation;
	}

	private Element createStereotype(Artifact artifact)
	{
		Stereotype newStereotype = null;

		newStereotype = _project.getElementsFactory().createStereotypeInstance();
		newStereotype.setName(artifact.getName());

		// ApplicableTo is a comma-separated list of metaclass names, e.g. Class,Property gives
		// [Class, Property]; pieces are not trimmed, so a space after a comma stays in the name. A
		// failure is logged as Error, and the stereotype is still returned and recorded in
		// allStereotypesInModel.
		String artifactApplicableToProperty =
			Srl2Helper.Instance.getDataValueByKey(artifact,
				"ApplicableTo");
		if (artifactApplicableToProperty != null) {
			try {
				String[] metaclassesArray = artifactApplicableToProperty.split(",");
				if (metaclassesArray != null) {
					if (metaclassesArray.length > 0) {
						List<String> metaclasseList = Arrays.asList(metaclassesArray);
						StereotypesHelper.setBaseClassesByName(newStereotype,
								metaclasseList);
					}
				}
			} catch (Exception ex) {
				WritteInLog(ex.getMessage(), TypeOfEntry.Error);
			}
		}

		//adding all created stereotypes to a list to use it later
		allStereotypesInModel.add(newStereotype);

		return (Element) newStereotype;
	}

	/**
	 * Creates a profile named after the artifact; stereotypes are not moved into it here.
	 */
	private Element createProfile(Artifact artifact)
	{
		Profile newProfile = null;

		newProfile = _project.getElementsFactory().createProfileInstance();
		newProfile.setName(artifact.getName());

		return (Element) newProfile;
	}

	/**
	 * Creates a signal named after the artifact, with no attributes.
	 */
	private Element createSignal(Artifact artifact)
	{
		Signal newSignal = null;

		newSignal = _project.getElementsFactory().createSignalInstance();
		newSignal.setName(artifact.getName());

		return (Element) newSignal;
	}

	/**
	 * Creates an opaque behavior named after the artifact, with no body or language set.
	 */
	private Element createOpaqueBehavior(Artifact artifact)
	{
		OpaqueBehavior newOpaqueBehavior = null;

		newOpaqueBehavior = _project.getElementsFactory().createOpaqueBehaviorInstance();
		newOpaqueBehavior.setName(artifact.getName());

		return (Element) newOpaqueBehavior;
	}
}
