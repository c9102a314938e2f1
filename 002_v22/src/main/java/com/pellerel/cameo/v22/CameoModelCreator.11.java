package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityParameterNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.Activity;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Dependency;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Usage;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.BehavioralFeature;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Comment;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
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

// Creates Cameo model elements from SRL artifacts.
public class CameoModelCreator {

    public enum TypeOfEntry {
		Information,
		Warning,
		Error
	}

    private Project _project = null;
    /**
     * Keyed by Cameo id. Every lookup checks this map before artifactToCreateById, so an id
     * present in both resolves to the existing element. It is null until assigned and is
     * dereferenced without a check, so it must be set before any create method runs.
     */
    HashMap<String, Element> exsistingElements = null;
    /**
     * Artifacts referenced by id but not yet in the model. A lookup that misses exsistingElements
     * creates the element from here on demand through createCameoElementFromSrl, so creation can
     * recurse through chains of references.
     */
    public HashMap<String, Artifact> artifactToCreateById = new HashMap<>();

    /**
     * The specification id comes from singleton property 105 when that yields an artifact,
     * otherwise from the "SpeciticationId" data value. Any exception is logged as Information, and
     * the activity is still returned without a specification.
     */
    private Element createActivityInstance(Artifact artifact) {
		Activity newActivityInstance = null;
		newActivityInstance = _project.getElementsFactory().createActivityInstance();
		
		newActivityInstance.setName(artifact.getName());
		
		try {
			// Special handling of Behavioral Feature Type
			
			//the actual Element representing as this Activity instance's specification
			// is a Singleton property
			Artifact theSpecificationTypeAsArtifact = Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact, 105); 
			
            String SpecificationId = null;
			if (theSpecificationTypeAsArtifact != null) {
                SpecificationId = ModelElementsHelper.getCameoIdFromUri(theSpecificationTypeAsArtifact.getIdentifier());
			} else {
                SpecificationId =  ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "SpeciticationId"));
            }
			
			// When neither source yields an id, the activity keeps no specification.
			if (SpecificationId != null) {
                Element specificationElement = null;
				//1.look in already exsiting elements by Id
                if (!exsistingElements.containsKey(SpecificationId)) {
                    //2.look in artifacts to create by Id
					if (artifactToCreateById.containsKey(SpecificationId)) {
						// Creating the referenced artifact here can nest further lookups before
						// this activity is finished.
						Artifact representingTypeArtifact =  artifactToCreateById.get(SpecificationId);
                        // Create the Element
                        specificationElement = createCameoElementFromSrl(representingTypeArtifact);  
                        
                        if (specificationElement != null) {
							// Set the BehavioralFeature as the activity's specification
							try {
								// Casting an element that is not a BehavioralFeature throws
								// ClassCastException, which the catch below logs as Information.
								BehavioralFeature castedBehavioralFeature = (BehavioralFeature)specificationElement;
								if (castedBehavioralFeature != null) {
									newActivityInstance.setSpecification(castedBehavioralFeature);
								} else {
									WritteInLog("the Cameo element is not a Valid BehavioralFeature Element, doesnot support setted as a BehavioralFeature Type, id:" + specificationElement.getID() + " Name: " + specificationElement.getHumanName(), TypeOfEntry.Error);
								}
							} catch (Exception EX) {
								WritteInLog("Error processing Activity BehavioralFeature " + EX.getMessage(), TypeOfEntry.Information);
							}
						}
					}
				} else {
					// An existing element is used as is, and a failed cast is logged the same way
					// as for a newly created one.
					specificationElement = exsistingElements.get(SpecificationId);
					// Set the BehavioralFeature as the activity's specification
					try {
                        BehavioralFeature castedBehavioralFeature = (BehavioralFeature)specificationElement;
						if (castedBehavioralFeature != null) {
							newActivityInstance.setSpecification(castedBehavioralFeature);	
                        }
					} catch (Exception EX) {
						WritteInLog("Error processing Activity BehavioralFeature " + EX.getMessage(), TypeOfEntry.Information);
					}	
				}
			}
			
		} catch(Exception ex) {
			WritteInLog("Error processing Activity BehavioralFeature " + ex.getMessage(), TypeOfEntry.Information);
		}
		
		return newActivityInstance;
    }

    private Element createUseCase(Artifact artifact) {
		UseCase newUseCase = null;
		newUseCase = _project.getElementsFactory().createUseCaseInstance();
		newUseCase.setName(artifact.getName());
		return newUseCase;
    }

    /**
     * The relationship ends are set first. The owner is then the element resolved from
     * "{SourceId}". If that id resolves to nothing, no owner is set here.
     */
    private Element createIncludeRelationship(Artifact artifact) {
        Include newIncludeRelationship = null;
		newIncludeRelationship = _project.getElementsFactory().createIncludeInstance();
        setRelationshipSourceAndTarget(newIncludeRelationship, artifact);

        Element sourceElement = null;
        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}")); 
        if (sourceId != null) {
            //check if exist Element with Id equals sourceId
			if (!exsistingElements.containsKey(sourceId)) {
                if (artifactToCreateById.containsKey(sourceId)) 
                {
                    //check if exist Artifact to create in cameo with Id equals sourceId
					Artifact sourceNode = artifactToCreateById.get(sourceId);
                    sourceElement = createCameoElementFromSrl(sourceNode);
				}
			} else {
				sourceElement = exsistingElements.get(sourceId);
            }
            
            if (sourceElement != null) {
                // Owner is assigned only when the source resolved, whether it already existed or
                // was created above.
                newIncludeRelationship.setOwner(sourceElement);
            }
		}
		
		return newIncludeRelationship;
    }
    
    /**
     * Same resolution as createIncludeRelationship: ends first, then the owner from "{SourceId}"
     * when it resolves.
     */
    private Element createExtendRelationship(Artifact artifact) {
        Extend newExtendRelationship = null;
		newExtendRelationship = _project.getElementsFactory().createExtendInstance();
        setRelationshipSourceAndTarget(newExtendRelationship, artifact);
        
        Element sourceElement = null;
        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}")); 

        if (sourceId != null) {
            //check if exist Element with Id equals sourceId
			if (!exsistingElements.containsKey(sourceId)) {
                if (artifactToCreateById.containsKey(sourceId)) 
                {
                    //check if exist Artifact to create in cameo with Id equals sourceId
					Artifact sourceNode = artifactToCreateById.get(sourceId);
                    sourceElement = createCameoElementFromSrl(sourceNode);
				}
			} else {
				sourceElement = exsistingElements.get(sourceId);
            }
            
            if (sourceElement != null) {
                newExtendRelationship.setOwner(sourceElement);
            }
		}
		
		return newExtendRelationship;
    }

    /**
     * The stereotype is chosen from the "Type" data value. A null or unlisted value gets "Block".
     */
    private Element createBlock(Artifact artifact) {
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class block = null;
		block = _project.getElementsFactory().createClassInstance();
        block.setName(artifact.getName());
        
        String kind =Srl2Helper.Instance.getDataValueByKey(artifact, "Type");
        if (kind != null) {
            switch (kind) {
                case "ConstraintBlock":
                    StereotypesHelper.addStereotypeByString(block, "ConstraintBlock");
                    break;
                case "FlowSpecification":
                    StereotypesHelper.addStereotypeByString(block, "ConstraintBlock");
                    break;
                case "InterfaceBlock":
                    StereotypesHelper.addStereotypeByString(block, "InterfaceBlock");
                    break;
                default:
                    StereotypesHelper.addStereotypeByString(block, "Block");
                    break;
            }
        } else {
            StereotypesHelper.addStereotypeByString(block, "Block");
        }
		return block;
    }

    /**
     * Always stereotyped "ConstraintBlock". No "Type" data value is read here.
     */
    private Element createConstraintBlock(Artifact artifact) {
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class block = null;
		block = _project.getElementsFactory().createClassInstance();
		block.setName(artifact.getName());
        StereotypesHelper.addStereotypeByString(block, "ConstraintBlock");
		return block;
    }

    /**
     * Always stereotyped "InterfaceBlock". No "Type" data value is read here.
     */
    private Element createInterfaceBlock(Artifact artifact) {
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class block = null;
		block = _project.getElementsFactory().createClassInstance();
		block.setName(artifact.getName());
        StereotypesHelper.addStereotypeByString(block, "InterfaceBlock");
		return block;
    }

    /**
     * A null artifact yields null. The body comes from the description, and no name is set.
     */
    private Element createComment(Artifact artifact) {
        Comment nota = null;
		if (artifact != null) {
			nota = _project.getElementsFactory().createCommentInstance();
			nota.setBody(artifact.getDescription());
        }
		return nota;
    }

    /**
     * The stereotype comes from "Port_Kind". A null or unlisted kind leaves the port
     * unstereotyped, so the direction step below finds no ProxyPort and does nothing.
     */
    private Element createPort(Artifact artifact) {
        Port newPort = null;
		newPort = _project.getElementsFactory().createPortInstance();
        newPort.setName(artifact.getName());
        
        String kind = Srl2Helper.Instance.getDataValueByKey(artifact, "Port_Kind");
        if (kind != null) {
            switch (kind) {
                case "Flow_Port":
                    StereotypesHelper.addStereotypeByString(newPort, "FlowPort");
                    break;
                case "Proxy_Port":
                    StereotypesHelper.addStereotypeByString(newPort, "ProxyPort");
                    break;
                case "Full_Port":
                    StereotypesHelper.addStereotypeByString(newPort, "FullPort");
                    break;
                default:
                    break;
            }
		}

        // Set ProxyPort Direction
        try {
            // Only proxy ports take "Direction". For flow and full ports the value is ignored.
            // Failures are logged as Information and the port is still returned.
            Stereotype proxyPortSereotype = StereotypesHelper.getAppliedStereotypeByString(newPort, "ProxyPort");
            if (proxyPortSereotype != null) {

                String kindDirection = Srl2Helper.Instance.getDataValueByKey(artifact, "Direction");
                if (kindDirection != null) {

                    // Matched case-sensitively, unlike createActivityParameterNode, so "in" falls
                    // to default. "10", "RETURN" and unlisted values leave the direction unset.
                    switch (kindDirection) {
                        case "IN":
                            StereotypesHelper.setStereotypePropertyValue(
                                newPort, proxyPortSereotype, "Direction", "in");
                            break;
                        case "2":
                            StereotypesHelper.setStereotypePropertyValue(
                                newPort, proxyPortSereotype, "Direction", "in");
                            break;
                        case "3":
                            StereotypesHelper.setStereotypePropertyValue(
                                newPort, proxyPortSereotype, "Direction", "out");
                            break;
                        case "OUT":
                            StereotypesHelper.setStereotypePropertyValue(
                                newPort, proxyPortSereotype, "Direction", "out");
                            break;
                        case "INOUT":
                            StereotypesHelper.setStereotypePropertyValue(
                                newPort, proxyPortSereotype, "Direction", "in");
                            break;
                        case "9":
                            StereotypesHelper.setStereotypePropertyValue(
                                newPort, proxyPortSereotype, "Direction", "in");
                            break;
                        case "10":
                        case "RETURN":
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            WritteInLog("Error setting Port direction " + e.getMessage(), TypeOfEntry.Information);
        }
		
        // Handle Provided Interface
        String providedId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "ProvidedInterfaceId")); 
        // Only an element that is an Interface is added to the provided set. Any other type is
        // skipped without a log entry.
        if (providedId != null) 
        {
            //check if exist Element with Id equals providedId
			if (!exsistingElements.containsKey(providedId)) {
                if (artifactToCreateById.containsKey(providedId)) 
                {
                    //check if exist Artifact to create in cameo with Id equals providedId 
					Artifact providedArtifact =  artifactToCreateById.get(providedId);
					Element interfaceCameo = createCameoElementFromSrl(providedArtifact);
					if (interfaceCameo != null && interfaceCameo instanceof Interface) {
						// add Element to provided collection
						newPort.getProvided().add((Interface)interfaceCameo);
					}
				}
			} else {
				// interface is already exist
				Element interfaceCameo = exsistingElements.get(providedId);
				if (interfaceCameo instanceof Interface) {
					// add Element to provided collection
					newPort.getProvided().add((Interface)interfaceCameo);
				}
			}
		}

        // Handle Required Interface
        String requiredId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "RequiredInterfaceId")); 
        // Same rule as the provided interface: only an Interface is added to the required set.
        if (requiredId != null) 
        {
            //check if exist Element with Id equals requiredId
			if (!exsistingElements.containsKey(requiredId)) {
                if (artifactToCreateById.containsKey(requiredId)) 
                {
                    //check if exist Artifact to create in cameo with Id equals requiredId 
					Artifact providedArtifact =  artifactToCreateById.get(requiredId);
					Element interfaceCameo = createCameoElementFromSrl(providedArtifact);
					if (interfaceCameo != null && interfaceCameo instanceof Interface) {
						// add Element to required collection
						newPort.getRequired().add((Interface)interfaceCameo);
					}
				}
			} else {
				// interface is already exist
				Element interfaceCameo = exsistingElements.get(requiredId);
				if (interfaceCameo instanceof Interface) {
					// add Element to required collection
					newPort.getRequired().add((Interface)interfaceCameo);
				}
			}
		}

        // Runs after the interfaces are attached, on the port itself.
        ProcessRepresentingType(newPort, artifact);
		return newPort;
    }

    private Element createActivityParameterNode(Artifact artifact) {
        WritteInLog("Start Processing Activity Parameter Node ", TypeOfEntry.Information);
		ActivityParameterNode newActivityParameterNode = null;
		newActivityParameterNode = _project.getElementsFactory().createActivityParameterNodeInstance();
        newActivityParameterNode.setName(artifact.getName());
        WritteInLog("Finished Processing Activity Parameter Node ", TypeOfEntry.Information);

		// The activity parameter node may already come with a parameter
		Parameter theParameter = null;
		
		// The node returned by the factory may already carry a parameter. Reusing it avoids
		// attaching a second one.
		theParameter = newActivityParameterNode.getParameter();
		
		// Create a parameter only when none exists yet
		if (theParameter == null ) {
			WritteInLog("Start creating a prameter for association with Activity Parameter Node ", TypeOfEntry.Information);
			
			// create a parameter and associate it to current aswell
			theParameter = _project.getElementsFactory().createParameterInstance();
			theParameter.setName(artifact.getName());
			newActivityParameterNode.setParameter(theParameter);
		} else {
			WritteInLog("Parameter already created by default", TypeOfEntry.Information);
        }
		
        // Special handling of Parmater direction
        String kind =Srl2Helper.Instance.getDataValueByKey(artifact, "Direction");
        if (kind != null) {
			// Upper-cased first, so matching ignores case. For example, "Output" becomes "OUTPUT"
			// and sets OUT, and "inout" sets INOUT. Unlisted values leave the parameter's
			// direction as it was.
			switch (kind.toUpperCase()) {
                case "IN":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.IN);
                    break;
                case "2":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.IN);
                    break;
                case "3":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.OUT);
                    break;
                case "OUT":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.OUT);
                    break;
                case "INOUT":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.INOUT);
                    break;
                case "9":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.INOUT);
                    break;
                case "10":
                case "RETURN":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.RETURN);
                    break;
                case "INPUT":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.IN);
                    break;
                case "INPUTOUTPUT":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.INOUT);
                    break;
                case "OUTPUT":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.OUT);
                    break;
				default:
					break;
			}
        }
        
        if (theParameter != null) {
            WritteInLog("Activity parameter node representing type fistarting", TypeOfEntry.Information);
            // The representing type is applied to both the parameter and the node, in that order.
            ProcessRepresentingType(theParameter, artifact);
        }
        
        ProcessRepresentingType(newActivityParameterNode, artifact);
		return newActivityParameterNode;
    }	
    
    /**
     * Only "QuantityKind" and "Unit" from "Instance_Setreotype" are applied. Other values add no
     * stereotype.
     */
    private Element createInstanceSpecification(Artifact artifact) {
        InstanceSpecification newInstanceSpecification = _project.getElementsFactory().createInstanceSpecificationInstance();
        
        String stereotype = Srl2Helper.Instance.getDataValueByKey(artifact, "Instance_Setreotype");
        newInstanceSpecification.setName(artifact.getName());
        if (stereotype != null) {
            switch (stereotype) {
                case "QuantityKind": {
                    StereotypesHelper.addStereotypeByString(newInstanceSpecification, "QuantityKind");
                    break;
                }
                case "Unit": {
                    StereotypesHelper.addStereotypeByString(newInstanceSpecification, "Unit");
                    break;
                }
            }
        }

        // Handle Classifier
        String classifierId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "ClassifierId")); 
        // Falls back to singleton property 100 only when "ClassifierId" yields no id.
        if (classifierId == null) {
            classifierId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 100); 
        }

        if (classifierId != null) 
        {
            //check if exist Element with Id equals classifierId
			if (!exsistingElements.containsKey(classifierId)) {
                if (artifactToCreateById.containsKey(classifierId)) 
                {
                    //check if exist Artifact to create in cameo with Id equals classifierId 
					Artifact classifierArtifact =  artifactToCreateById.get(classifierId);
					Element classifierCameo = createCameoElementFromSrl(classifierArtifact);
					// Only a Classifier is added. Other element types are skipped without a log
					// entry.
					if (classifierCameo != null && classifierCameo instanceof Classifier) {
						// add Element to classifier collection
						newInstanceSpecification.getClassifier().add((Classifier)classifierCameo);
					}
				}
			} else {
				// classifier already exists
				Element classifierCameo = exsistingElements.get(classifierId);
				if (classifierCameo instanceof Classifier) {
					// add Element to classifier collection
					newInstanceSpecification.getClassifier().add((Classifier)classifierCameo);
				}
			}
        }
        
        return newInstanceSpecification;
    }

    /**
     * Name plus ends only. Unlike include and extend, no owner is set here.
     */
    private Element createDependency(Artifact artifact) {
        Dependency newDependency = null;
		newDependency = _project.getElementsFactory().createDependencyInstance();
        newDependency.setName(artifact.getName());
        setRelationshipSourceAndTarget(newDependency, artifact);
		return newDependency;
    }

    /**
     * The second log entry is written only if setRelationshipSourceAndTarget returns without
     * throwing.
     */
    private Element createUsage(Artifact artifact) {
        Usage newUsage = null;
		newUsage = _project.getElementsFactory().createUsageInstance();
		newUsage.setName(artifact.getName());
        WritteInLog("Element Usage Processed Successfull " + artifact.getName(), TypeOfEntry.Information);
        setRelationshipSourceAndTarget(newUsage, artifact);
        WritteInLog("Source and Target Successfull" + artifact.getName(), TypeOfEntry.Information);
		return newUsage;
    }

}
