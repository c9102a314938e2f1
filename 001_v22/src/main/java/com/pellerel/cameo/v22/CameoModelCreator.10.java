package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityParameterNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdcompleteactivities.ParameterEffectKindEnum;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Dependency;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Usage;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Comment;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ElementImport;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.PackageImport;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Parameter;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ParameterDirectionKindEnum;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Extend;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Include;
import com.nomagic.uml2.ext.magicdraw.mdusecases.UseCase;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import java.util.HashMap;

/**
 * Creates Cameo model elements from SRL artifacts.
 */
public class CameoModelCreator {

	// the cameo project for the current session
	private Project _project = null;

	// hashmap keyed by the cameoId of the element containing the elements created or found for that given artifact
	HashMap<String, Element> exsistingElements = null;

	// hashmap of SRL artifacts keyed by the cameo id 
	public HashMap<String,Artifact> artifactToCreateById = new HashMap<String,Artifact>();


	// creates a UseCase in Cameo UCM diagram
	private Element createUseCase(Artifact artifact) {

		UseCase newUseCase = null;
		// The use case is created without an owner, and placement is left to the caller.
		newUseCase = _project.getElementsFactory().createUseCaseInstance();
		newUseCase.setName(artifact.getName());
		return newUseCase;
	}


	// creates an Include relationship in Cameo UCM diagram

	private Element createIncludeRelationship(Artifact artifact) {

		Include newIncludeRelationship = null;
		newIncludeRelationship = _project.getElementsFactory().createIncludeInstance();
		setRelationshipSourceAndTarget(newIncludeRelationship,artifact);	

		// set the Source as the owner of the Include
		Element sourceElement = null;
		
		String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}"));
		if(sourceId != null){
			// An element already in exsistingElements wins over a pending artifact with the same
			// id. A pending artifact is built on demand, so its creation can nest inside this one.
			if (!exsistingElements.containsKey(sourceId)){
				// check if the element exsists inside the ones that are going to be created from the SRL file being manged
				if (artifactToCreateById.containsKey(sourceId)){
					Artifact sourceNode = artifactToCreateById.get(sourceId);
					sourceElement = createCameoElementFromSrl(sourceNode);
				}
			}else{
				sourceElement =  exsistingElements.get(sourceId);
			}
		
			// If the source id is missing, or is found in neither map, the Include is returned
			// with no owner set here.
			if(sourceElement != null){
				newIncludeRelationship.setOwner(sourceElement);
			}
		}
		
		return newIncludeRelationship;
	}


	// creates an extend relationship in Cameo UCM diagram

	private Element createExtendRelationship(Artifact artifact) {

		Extend newExtendRelationship = null;
		newExtendRelationship = _project.getElementsFactory().createExtendInstance();

		// Source and target are set before the owner is resolved, so building the source here
		// happens after this relationship already points at it.
		setRelationshipSourceAndTarget(newExtendRelationship,artifact);	
		
		// set the Source as the owner of the Extend
		Element sourceElement = null;
		
		String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}"));
		if(sourceId != null){
			// Same lookup order as for Include: existing elements first, then pending artifacts
			// built on demand.
			if (!exsistingElements.containsKey(sourceId)){
				// check if the element exsists inside the ones that are going to be created from the SRL file being managed
				if (artifactToCreateById.containsKey(sourceId)){
					Artifact sourceNode = artifactToCreateById.get(sourceId);
					sourceElement = createCameoElementFromSrl(sourceNode);
				}
			}else{
				sourceElement =  exsistingElements.get(sourceId);
			}
		
			// If the source cannot be resolved, the Extend keeps no owner from this method.
			if(sourceElement != null){
				newExtendRelationship.setOwner(sourceElement);
			}
		}

		return newExtendRelationship;
	}


	// creates a block element in the cameo model

	private Element createBlock(Artifact artifact) {

		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class block = null;
		// Type selects the SysML stereotype applied to this plain UML class.
		block = _project.getElementsFactory().createClassInstance();

		block.setName(artifact.getName());

		
		String kind = Srl2Helper.Instance.getDataValueByKey(artifact, "Type");

		// Type is matched case-sensitively. A null or unrecognised Type still gets "Block", so
		// every class built here carries exactly one of the three stereotypes.
		if(kind != null){
			switch (kind) {
				case "InterfaceBlock":
					StereotypesHelper.addStereotypeByString(block, "InterfaceBlock");
					break;
	
				case "ConstraintBlock":
					StereotypesHelper.addStereotypeByString(block, "ConstraintBlock");
					break;
	
				default:
					StereotypesHelper.addStereotypeByString(block, "Block");
			}
		}else{
			StereotypesHelper.addStereotypeByString(block, "Block");
		}

		return block;
	}

	// creates a constraint block element in the cameo model

	private Element createConstraintBlock(Artifact artifact) {

		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class block = null;
		block = _project.getElementsFactory().createClassInstance();

		block.setName(artifact.getName());
		// Unlike createBlock, the stereotype here is fixed and no data value is read.
		StereotypesHelper.addStereotypeByString(block, "ConstraintBlock");

		return block;
	}

	// creates an interface block element in the cameo model

	private Element createInterfaceBlock(Artifact artifact) {

		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class block = null;
		block = _project.getElementsFactory().createClassInstance();

		block.setName(artifact.getName());
		StereotypesHelper.addStereotypeByString(block, "InterfaceBlock");

	return block;
	}




	// creates a comment element in the cameo model

	private Element createComment(Artifact artifact) {

		Comment nota = null;

		// A null artifact yields null instead of a Comment, so callers must handle a null element.
		if(artifact != null){

			nota = _project.getElementsFactory().createCommentInstance();
			nota.setBody(artifact.getDescription());

		}

		return nota;
	}


	// creates a port element in the cameo model

	private Element createPort(Artifact artifact) {


		Port newPort = null;
		newPort = _project.getElementsFactory().createPortInstance();
		newPort.setName(artifact.getName());

		// Only the three listed kinds add a stereotype. Other values leave the port without one.
		String kind = Srl2Helper.Instance.getDataValueByKey(artifact, "Port_Kind");
		
		if(kind != null){
			// need to first add the corresoponding stereotype 

			switch(kind) {
				case "Proxy_Port":
					StereotypesHelper.addStereotypeByString(newPort, "ProxyPort");
					break; 
				case "Full_Port":
					StereotypesHelper.addStereotypeByString(newPort, "FullPort");
					break;
				case "Flow_Port":
					StereotypesHelper.addStereotypeByString(newPort, "FlowPort");
					break;
				default:
			}
		}

		
		try{
			// This lookup only finds a stereotype added by the switch above, so the ProxyPort step
			// has to run first. Ports of any other kind, or with no Port_Kind, skip the direction
			// entirely.
			Stereotype proxyPortSereotype = StereotypesHelper.getAppliedStereotypeByString(newPort, "ProxyPort");

			if(proxyPortSereotype != null){

				String kindDirection = Srl2Helper.Instance.getDataValueByKey(artifact, "Direction");

				if(kindDirection != null){

					// and then set the Direction property of the proxy port
					switch(kindDirection) {
						// Matching is case-sensitive here, unlike the parameter switches. "2" and
						// "9" give "in" and "3" gives "out". "INOUT" also writes "in", so this
						// property only ever receives "in" or "out".
						case "IN", "2", "9":  
							StereotypesHelper.setStereotypePropertyValue(newPort, proxyPortSereotype, "Direction", "in");
							break; 
						case "OUT", "3":
							StereotypesHelper.setStereotypePropertyValue(newPort, proxyPortSereotype, "Direction", "out");
							break;
						case "INOUT":
							StereotypesHelper.setStereotypePropertyValue(newPort, proxyPortSereotype, "Direction", "in");
							break;
						default:
					}
				}
			}
		}catch (Exception e) {
			// A failure while reading or setting the direction is only logged. The port is still
			// returned, and its interfaces and representing type are still processed.
			WritteInLog("Error setting Port direction " + e.getMessage(), TypeOfEntry.Information);
		}
		

		// provided interface
		String providedId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact,"ProvidedInterfaceId"));
		if(providedId != null){
			if (!exsistingElements.containsKey(providedId)){
				// check if the element exsists inside the ones that are going to be created from the SRL file being manged
				if (artifactToCreateById.containsKey(providedId)){
					Artifact providedArtifact = artifactToCreateById.get(providedId);
					Element interfaceCameo = createCameoElementFromSrl(providedArtifact);

					// A provided id that resolves to something other than an Interface is ignored
					// without a log entry.
					if (interfaceCameo != null && interfaceCameo instanceof Interface){
						newPort.getProvided().add((Interface)interfaceCameo);
					}
				}
			}else{
				Element interfaceCameo =  exsistingElements.get(providedId);
				if (interfaceCameo instanceof Interface){
					newPort.getProvided().add((Interface)interfaceCameo);
				}
			}
		}



		// required interface
		String requiredId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact,"RequiredInterfaceId"));
		if(requiredId != null){
			if (!exsistingElements.containsKey(requiredId)){
				// check if the element exsists inside the ones that are going to be created from the SRL file being manged
				if (artifactToCreateById.containsKey(requiredId)){
					Artifact providedArtifact = artifactToCreateById.get(requiredId);
					Element interfaceCameo = createCameoElementFromSrl(providedArtifact);

					// Same rule as for the provided interface: non-Interface results are dropped
					// silently.
					if (interfaceCameo != null && interfaceCameo instanceof Interface){
						newPort.getRequired().add((Interface)interfaceCameo);
					}
				}
			}else{
				Element interfaceCameo =  exsistingElements.get(requiredId);
				if (interfaceCameo instanceof Interface){
					newPort.getRequired().add((Interface)interfaceCameo);
				}
			}
		}


		// Runs last, after stereotypes and interfaces are in place on the port.
		ProcessRepresentingType(newPort,artifact);

	return newPort;
	}


	// creates a Activity parameter node element in the cameo model

	private Element createActivityParameterNode(Artifact artifact) {
		
		// "Finished" is logged before the parameter, direction and type steps, so it does not mean
		// the node is complete.
		WritteInLog("Start Processing Activity Parameter Node ", TypeOfEntry.Information);
		ActivityParameterNode newActivityParameterNode = null;
		newActivityParameterNode = _project.getElementsFactory().createActivityParameterNodeInstance();
		newActivityParameterNode.setName(artifact.getName());
		WritteInLog("Finished Processing Activity Parameter Node ", TypeOfEntry.Information);

		Parameter theParameter = null;

		// Evaluate if the parameter is already been created

		theParameter = newActivityParameterNode.getParameter();

		// if there is no parameter element created, create one and attach it to the node
		if (theParameter == null) {
			WritteInLog("Start creating a prameter for association with Activity Parameter Node ", TypeOfEntry.Information);
			theParameter = _project.getElementsFactory().createParameterInstance();
			theParameter.setName(artifact.getName());
			newActivityParameterNode.setParameter(theParameter);
		} else {
			WritteInLog("Parameter already created by default", TypeOfEntry.Information);
		}

		String kind = Srl2Helper.Instance.getDataValueByKey(artifact, "Direction");

		if(kind != null){
			// Upper-casing makes the match case-insensitive. Here "9" and "INPUTOUTPUT" mean INOUT
			// and "10" means RETURN. Any other value leaves the direction unchanged.
			switch(kind.toUpperCase()) {
				
				case "IN", "2", "INPUT":
					
					// getParameter() returns the parameter resolved above, either the one already
					// present or the one just attached.
					newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.IN);
					break; 
				case "OUT", "3", "OUTPUT":
					
					newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.OUT);
					break;
				case "INOUT", "9", "INPUTOUTPUT":

					newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.INOUT);
					break;
				case "RETURN", "10":

					newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.RETURN);
					break;
				default:
					
			}
		}

		// resolve the representing type for the parameter and for the node
		if(theParameter!=null){

			WritteInLog("Activity parameter node representing type fistarting" , TypeOfEntry.Information);
			ProcessRepresentingType(theParameter, artifact);
		}
		

		ProcessRepresentingType(newActivityParameterNode, artifact);

		return newActivityParameterNode;
	}

	
	// creates a Instance Specification node element in the cameo model

	private Element createInstanceSpecification(Artifact artifact) {


		InstanceSpecification newInstanceSpecification= null;
		newInstanceSpecification= _project.getElementsFactory().createInstanceSpecificationInstance();

		// The key string is matched exactly as written, so editing it changes which data value is
		// read.
		String stereotype = Srl2Helper.Instance.getDataValueByKey(artifact, "Instance_Setreotype");

		newInstanceSpecification.setName(artifact.getName());

		// apply the QuantityKind or Unit stereotype when requested
		if(stereotype != null){
			switch(stereotype) {
				case "QuantityKind":
						
					StereotypesHelper.addStereotypeByString(newInstanceSpecification, "QuantityKind");
					break; 
				case "Unit":

					StereotypesHelper.addStereotypeByString(newInstanceSpecification, "Unit");
					break;
				default:
			}
		}
		

		// Classifier 
		String classifierId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact,"ClassifierId"));
		
		// A null from the URI conversion, either because the key is absent or it cannot be
		// converted, triggers the fallback.
		if(classifierId == null){
			// fall back to the id held in a singleton property of the artifact
			classifierId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 100);
		}

		if(classifierId != null){
			if (!exsistingElements.containsKey(classifierId)){
				// check if the element exsists inside the ones that are going to be created from the SRL file being manged
				if (artifactToCreateById.containsKey(classifierId)){
					Artifact classifierArtifact = artifactToCreateById.get(classifierId);
					Element classifierCameo = createCameoElementFromSrl(classifierArtifact);

					if (classifierCameo != null && classifierCameo instanceof Classifier){
						// The classifier is appended to the list, and only when the resolved
						// element is a Classifier.
						newInstanceSpecification.getClassifier().add((Classifier)classifierCameo);
					}
				}
			}else{
				Element classifierCameo =  exsistingElements.get(classifierId);
				if (classifierCameo instanceof Classifier){
					newInstanceSpecification.getClassifier().add((Classifier)classifierCameo);
				}
			}
		}

		return newInstanceSpecification;
	}

	// creates a Dependency relationship in the cameo model

	private Element createDependency(Artifact artifact) {


		Dependency newDependency = null;
		newDependency = _project.getElementsFactory().createDependencyInstance();
		newDependency.setName(artifact.getName());

		setRelationshipSourceAndTarget(newDependency, artifact);

		return newDependency;
	}


	// creates a Usage relationship in the cameo model

	private Element createUsage(Artifact artifact) {

		Usage newUsage = null;
		newUsage = _project.getElementsFactory().createUsageInstance();
		newUsage.setName(artifact.getName());
		// The two log entries bracket setRelationshipSourceAndTarget. If only the first appears,
		// the failure happened while setting source and target.
		WritteInLog("Element Usage Processed Successfull " + artifact.getName() , TypeOfEntry.Information);
		setRelationshipSourceAndTarget(newUsage, artifact);
		WritteInLog("Source and Target Successfull" + artifact.getName() , TypeOfEntry.Information);

		

		return newUsage;
	}


	// creates a Parameter element in the cameo model
	private Element createParameter(Artifact artifact) {
		
		Parameter newParameter = null;
		newParameter = _project.getElementsFactory().createParameterInstance();

		// For a standalone parameter the direction comes from "TypeOfDataElement", not from
		// "Direction" as for activity parameter nodes.
		String directionType = Srl2Helper.Instance.getDataValueByKey(artifact, "TypeOfDataElement");

		newParameter.setName(artifact.getName());
		if(directionType != null){
			// Case-insensitive. "2", "3", "9" and "10" map to IN, OUT, INOUT and RETURN; anything
			// else leaves the direction unset.
			switch(directionType.toUpperCase()) {
				
				case "IN", "2":
					
					newParameter.setDirection(ParameterDirectionKindEnum.IN);
					break; 
				case "OUT", "3":
					
					newParameter.setDirection(ParameterDirectionKindEnum.OUT);
					break;
				case "INOUT", "9":

					newParameter.setDirection(ParameterDirectionKindEnum.INOUT);
					break;

				case "RETURN", "10":

					newParameter.setDirection(ParameterDirectionKindEnum.RETURN);
					break;
				default:
					
			}
		}

		String effect = Srl2Helper.Instance.getDataValueByKey(artifact, "EffectKind");

		if(effect != null){
			// Unknown or absent effect values leave the effect unset.
			switch(effect.toUpperCase()) {
				
				case "READ":
					newParameter.setEffect(ParameterEffectKindEnum.READ);
					break; 
				case "UPDATE":
					newParameter.setEffect(ParameterEffectKindEnum.UPDATE);
					break;
				case "CREATE":
					newParameter.setEffect(ParameterEffectKindEnum.CREATE);
					break;
				case "DELETE":
					newParameter.setEffect(ParameterEffectKindEnum.DELETE);
					break;
				default:
			}
		}

		ProcessRepresentingType(newParameter, artifact);

		return newParameter;
	}

	// Create a package element 
	private Element createPackage(Artifact artifact) {


		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package newPackage = null;
		newPackage = _project.getElementsFactory().createPackageInstance();
		newPackage.setName(artifact.getName());

		return newPackage;
	}
	
	// Create a package import relationship
	private Element createPackageImport(Artifact artifact) {


		PackageImport newPackageImport = null;
		newPackageImport = _project.getElementsFactory().createPackageImportInstance();
		setRelationshipSourceAndTarget(newPackageImport, artifact);
		return newPackageImport;
	}
	
	// Create an element import relationship
	private Element createElementImport(Artifact artifact) {


		ElementImport newElementImport = null;
		newElementImport = _project.getElementsFactory().createElementImportInstance();
		setRelationshipSourceAndTarget(newElementImport, artifact);
		return newElementImport;
	}


	/**
	 * Severity levels passed to WritteInLog.
	 */
	public enum TypeOfEntry {
		Information, Warning, Error
	}

}
