package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.jmi.helpers.CoreHelper;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.AggregationKindEnum;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Constraint;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.DataType;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralString;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.OpaqueBehavior;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Signal;
import com.nomagic.uml2.ext.magicdraw.deployments.mdartifacts.Manifestation;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.CommunicationPath;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Deployment;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Device;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.ExecutionEnvironment;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Node;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Profile;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Actor;
import com.pellerel.cameo.v22.association.RelationshipEnd;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.PluginLogger;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Builds Cameo model elements from SRL artifacts in the given project, using the element factory.
 */
public class CameoModelCreator {

    /**
     * Severity passed to WritteInLog.
     */
    public enum TypeOfEntry {
        Information,
        Warning,
        Error
    }

    private Project _project = null;
    HashMap<String, Element> exsistingElements = null;
    List<Stereotype> allStereotypesInModel = new ArrayList<>();

    /**
     * A new DataType named after the "ReturnType" value is created for every operation and is not
     * shared with other operations.
     */
    private Element createOperation(Artifact artifact)
    {
    	Operation newOperation = null;
		
		newOperation = this._project.getElementsFactory().createOperationInstance();
		newOperation.setName(artifact.getName());
		
		String returnDataType = Srl2Helper.Instance.getDataValueByKey(artifact, "ReturnType");
		DataType dataType = this._project.getElementsFactory().createDataTypeInstance();
		dataType.setName(returnDataType);
		newOperation.setDatatype(dataType);
		
		
		// The operation is attached only when its parent's Cameo ID is already in
		// exsistingElements and maps to an Interface or Class. Otherwise it is returned without an
		// owner.
		if(artifact.getParentArtifact() != null)
		{
			//possible parent class/interface
			String OwnerId = ModelElementsHelper.getCameoIdFromUri(artifact.getParentArtifact().getIdentifier());
			if(OwnerId != null)
			{
				if(exsistingElements.containsKey(OwnerId))
				{
					Element owner = exsistingElements.get(OwnerId);
					if(owner != null && 
					  (owner instanceof Interface || owner instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class))
					  {
						  // A failed setOwner is logged only. The operation is still added to the
						  // owner's operation list below.
						  try
						  {
							  newOperation.setOwner(owner);
						  }
						  catch(Exception ex)
						  {
							  this.WritteInLog(ex.getMessage(),TypeOfEntry.Information);
						  }
						  
						  if(owner instanceof Interface)
						  {
							  ((Interface)owner).getOwnedOperation().add(newOperation);
							  this.WritteInLog("Adding operation to interface inside operation creation: " +owner.getHumanName() + " Operation:" + newOperation.getHumanName(),TypeOfEntry.Information);
						  }
						  else
						  {
							  ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class)owner).getOwnedOperation().add(newOperation);
							  this.WritteInLog("Adding operation to class inside class creation: " +owner.getHumanName() + " Operation:" + newOperation.getHumanName(),TypeOfEntry.Information);
						  }
					  }  
				}
				
				
			}
			
		}
		
		return newOperation;
    }
    private Element createNode(Artifact artifact)
    {
    	Node newNode = null;
		
		newNode = this._project.getElementsFactory().createNodeInstance();
		newNode.setName(artifact.getName());
		
		return newNode;
    }
    private Element createDevice(Artifact artifact)
    {
    	Device newDevice = null;
		
		newDevice = this._project.getElementsFactory().createDeviceInstance();
		newDevice.setName(artifact.getName());
		
		return newDevice;
    }
    private Element createExecutionEnvironment(Artifact artifact)
    {
    	ExecutionEnvironment newExecutionEnvironment = null;
		
		newExecutionEnvironment = this._project.getElementsFactory().createExecutionEnvironmentInstance();
		newExecutionEnvironment.setName(artifact.getName());
		
		return newExecutionEnvironment;
    }
    private Element createArtifact(Artifact artifact)
    {
    	com.nomagic.uml2.ext.magicdraw.deployments.mdartifacts.Artifact newArtifact = null;
		
		newArtifact = this._project.getElementsFactory().createArtifactInstance();
		newArtifact.setName(artifact.getName());
		
		return newArtifact;
    }
    private Element createCommunicationPath(Artifact artifact)
    {
    	CommunicationPath newCommunicationPath = null;
		
		newCommunicationPath = this._project.getElementsFactory().createCommunicationPathInstance();
		newCommunicationPath.setName(artifact.getName());
		setRelationshipSourceAndTarget(newCommunicationPath,artifact);
		return newCommunicationPath;
    }
    private Element createDeployment(Artifact artifact)
    {
    	Deployment newDeployment = null;
		
		newDeployment = this._project.getElementsFactory().createDeploymentInstance();
		newDeployment.setName(artifact.getName());
		setRelationshipSourceAndTarget(newDeployment,artifact);
		return newDeployment;
    }
    private Element createManifestation(Artifact artifact)
    {
    	Manifestation newManifestation = null;
		
		newManifestation = this._project.getElementsFactory().createManifestationInstance();
		newManifestation.setName(artifact.getName());
		setRelationshipSourceAndTarget(newManifestation,artifact);
		return newManifestation;
    }
    private Element createStereotype(Artifact artifact)
    {
    	Stereotype newStereotype = null;
		
		newStereotype = this._project.getElementsFactory().createStereotypeInstance();
		newStereotype.setName(artifact.getName());
		
		// "ApplicableTo" holds comma-separated metaclass names. For example, "Class,Interface"
		// gives ["Class", "Interface"]. Parts are not trimmed, and split always returns at least
		// one element.
		String artifactApplicableToProperty = Srl2Helper.Instance.getDataValueByKey(artifact, "ApplicableTo");
		if(artifactApplicableToProperty != null)
		{
			try
			{
				//break the comma separated elements into an array
				String[] metaclassesArray = artifactApplicableToProperty.split(",");
				if(metaclassesArray != null && metaclassesArray.length > 0)
				{
					List<String> metaclasseList = Arrays.asList(metaclassesArray);
					StereotypesHelper.setBaseClassesByName(newStereotype, metaclasseList);
				}

			}
			catch(Exception ex)
			{
				this.WritteInLog(ex.getMessage(), TypeOfEntry.Error);
			}
			
		}

		// The stereotype is recorded even when its base classes could not be set.
		this.allStereotypesInModel.add(newStereotype);
		
		return newStereotype;
    }
    private Element createProfile(Artifact artifact)
    {
    	Profile newProfile = null;
		
		newProfile = this._project.getElementsFactory().createProfileInstance();
		newProfile.setName(artifact.getName());
		
		return newProfile;
    }
    private Element createSignal(Artifact artifact)
    {
    	Signal newSignal = null;
		
		newSignal = this._project.getElementsFactory().createSignalInstance();
		newSignal.setName(artifact.getName());
		
		return newSignal;
    }
    private Element createOpaqueBehavior(Artifact artifact)
    {
    	OpaqueBehavior newOpaqueBehavior = null;
		
		newOpaqueBehavior = this._project.getElementsFactory().createOpaqueBehaviorInstance();
		newOpaqueBehavior.setName(artifact.getName());
		
		return newOpaqueBehavior;
    }
    private Element createConstraint(Artifact artifact)
    {
    	Constraint newConstraint = null;
		
		newConstraint = this._project.getElementsFactory().createConstraintInstance();
		newConstraint.setName(artifact.getName());
		
		// The "Body" value becomes the constraint's specification as a LiteralString.
		LiteralString constraintValue = this._project.getElementsFactory().createLiteralStringInstance();
		constraintValue.setValue(Srl2Helper.Instance.getDataValueByKey(artifact, "Body"));
		newConstraint.setSpecification(constraintValue);
		
		return newConstraint;
    }
    private Element createAssociation(Artifact artifact)
    {
    	Association newAssociation = null;
		
		newAssociation = this._project.getElementsFactory().createAssociationInstance();
		
		String theName = artifact.getName();
		this.WritteInLog("Creating Association:" + artifact.getName(),TypeOfEntry.Information);

		// Empty names and names starting with "Association[" leave the association unnamed.
		if(!theName.isEmpty() && !theName.startsWith("Association["))
		{
			newAssociation.setName(theName);
		}
		
		// Source and target must be set before the aggregation step, which reads them back from
		// the association.
		setRelationshipSourceAndTarget(newAssociation,artifact);
		
		// A failure while setting the aggregation kind is logged, and the association is still
		// returned.
		try {
			setAssociationKindByDiamondPosition(newAssociation,artifact);
		} catch (Exception ex)
		{
			this.WritteInLog("Error, setting Association type:" + ex.getMessage(),TypeOfEntry.Error);
		}
		
		return newAssociation;
    }
    
    private void setAssociationKindByDiamondPosition(Association association, Artifact artifact) {
    	if(association == null || artifact == null)
		{
			PluginLogger.warning("AssociationWrite", "decision=\"null association or artifact\" sourceTargetSwapped=false");
			return;
		}

		// Client and supplier are read back from the association, so its source and target must
		// already be set.
		Element originalSource = CoreHelper.getClientElement(association);
		Element originalTarget = CoreHelper.getSupplierElement(association);
		// Iteration runs over a copy of the member ends, and a null list becomes an empty one.
		List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> memberEnds =
				association.getMemberEnd() == null ? new ArrayList<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property>() :
				new ArrayList<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property>(association.getMemberEnd());
		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property sourceNodeAsProperty =
				findUniqueAssociationEndByType(memberEnds, originalSource);
		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property targetNodeAsProperty =
				findUniqueAssociationEndByType(memberEnds, originalTarget);
		String associationKind = Srl2Helper.Instance.getDataValueByKey(artifact, "AssociationKind");
		RelationshipEnd diamondPosition = RelationshipEnd.fromSerializedValue(
				Srl2Helper.Instance.getDataValueByKey(artifact, "RelationshipShapeEnd"));
		boolean hasDiamond = "Aggregation".equalsIgnoreCase(associationKind) || "Composition".equalsIgnoreCase(associationKind);
		// The diamond is drawn at the whole's end, but UML stores the aggregation on the opposite
		// member end, the one typed by the part. A diamond at SOURCE therefore marks the end typed
		// by the target, and the reverse for TARGET. Any other position leaves no end marked.
		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property diamondEnd =
				diamondPosition == RelationshipEnd.SOURCE ? targetNodeAsProperty :
				(diamondPosition == RelationshipEnd.TARGET ? sourceNodeAsProperty : null);

		// Every end is first reset to NONE and marked ReferenceProperty, so only the diamond end
		// chosen below carries aggregation.
		for(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property member : memberEnds)
		{
			if(member != null)
			{
				member.setAggregation(AggregationKindEnum.NONE);
				StereotypesHelper.addStereotypeByString(member, "ReferenceProperty");
			}
		}

		// An aggregation or composition with no resolvable diamond end is written as a plain
		// association and reported by the warning below.
		if(hasDiamond && diamondEnd != null)
		{
			if("Composition".equalsIgnoreCase(associationKind))
			{
				diamondEnd.setAggregation(AggregationKindEnum.COMPOSITE);
				StereotypesHelper.addStereotypeByString(diamondEnd, "PartProperty");
			}
			else
			{
				diamondEnd.setAggregation(AggregationKindEnum.SHARED);
			}
			// The diamond end is moved to the whole's side, the type of its opposite end.
			setAssociationEndOwnerSafely(diamondEnd);
		}

		// Multiplicities are applied only to the end typed by the target, and are skipped when
		// that end is ambiguous or missing.
		if(targetNodeAsProperty != null)
		{
			ProcessMultiplicities(artifact,targetNodeAsProperty);
		}

		String diagnostic = "associationId=\"" + PluginLogger.escape(association.getID()) + "\""
				+ " associationName=\"" + PluginLogger.escape(association.getName()) + "\""
				+ " type=\"" + PluginLogger.escape(associationKind) + "\""
				+ " originalSourceId=\"" + PluginLogger.escape(originalSource == null ? null : originalSource.getID()) + "\""
				+ " originalTargetId=\"" + PluginLogger.escape(originalTarget == null ? null : originalTarget.getID()) + "\""
				+ " diamondPosition=" + diamondPosition.getSerializedValue()
				+ " diamondEndId=\"" + PluginLogger.escape(diamondEnd == null ? null : diamondEnd.getID()) + "\""
				+ " sourceTargetSwapped=false";
		// Source and target are never swapped. Anything other than exactly two ends that both
		// resolve, plus a diamond end when one is required, is logged as a warning instead of
		// being guessed.
		if(memberEnds.size() == 2 &&
				sourceNodeAsProperty != null &&
				targetNodeAsProperty != null &&
				(!hasDiamond || diamondEnd != null))
		{
			PluginLogger.debug("AssociationWrite", diagnostic);
		}
		else
		{
			PluginLogger.warning("AssociationWrite",
					diagnostic + " decision=\"Association written without guessing ambiguous endpoint\"");
		}

    }

	/**
	 * Matches by type ID, not by reference. Returns null when no end matches or when two ends
	 * share the type, as in a self-association, so the caller never picks one of them at random.
	 */
	private com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property findUniqueAssociationEndByType(
			List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> memberEnds,
			Element expectedType)
	{
		if(memberEnds == null || expectedType == null || expectedType.getID() == null)
		{
			return null;
		}
		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property result = null;
		for(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property member : memberEnds)
		{
			if(member != null && member.getType() != null &&
					member.getType().getID() != null &&
					member.getType().getID().equals(expectedType.getID()))
			{
				// more than one end of the same type: ambiguous
				if(result != null)
				{
					return null;
				}
				result = member;
			}
		}
		return result;
	}

	/**
	 * Gives the end to the type on the opposite side, unless that type is an Actor. A failure is
	 * logged and leaves the end where it was.
	 */
	private void setAssociationEndOwnerSafely(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property end)
	{
		try
		{
			if(end != null && end.getOpposite() != null && end.getOpposite().getType() != null &&
					!(end.getOpposite().getType() instanceof Actor))
			{
				end.setOwner(end.getOpposite().getType());
			}
		}
		catch(Exception ex)
		{
			PluginLogger.warning("AssociationWrite",
					"decision=\"Could not set diamond end owner\" endId=\"" +
					PluginLogger.escape(end == null ? null : end.getID()) + "\"" +
					" error=\"" + PluginLogger.escape(ex.getMessage()) + "\"");
		}
	}

}
