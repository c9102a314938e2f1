/*
 * Builds Cameo model elements and relationships from Srl artifacts through the project's elements
 * factory, and logs each step. Relationship and typing code resolves a referenced Cameo id in a
 * fixed order. An element already in exsistingElements is reused; otherwise a pending artifact in
 * artifactToCreateById is built on demand through createCameoElementFromSrl. Association ends get
 * their multiplicity and navigability from named artifact data values. When TrySave is set,
 * artifacts that cannot be placed are collected with a reason in TrySaveLog. Every message passes
 * through WritteInLog, which drops all output when enableVerboseMode is false.
 */
package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.uml2.ext.jmi.helpers.CoreHelper;
import com.nomagic.uml2.ext.jmi.helpers.ModelHelper;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Abstraction;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Realization;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.InterfaceRealization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.DataType;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Enumeration;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Generalization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralString;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.PrimitiveType;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import java.util.HashMap;
import java.util.logging.Logger;

/*
 * Builds Cameo elements from Srl artifacts, sets up their relationships, navigability and
 * multiplicities, and writes entries to the log.
 */
public class CameoModelCreator {
	/**
	 * Static, so it is shared by every instance; all output goes through WritteInLog rather than
	 * being called directly.
	 */
	private static Logger internalLog = Logger.getLogger(CameoModelCreator.class.getName());
	
	//The log entry type
	public enum TypeOfEntry 
	{
	  /**
	   * WritteInLog maps Information to info, Warning to warning, and anything else, including
	   * Error, to severe.
	   */
	  Information,
	  Warning,
	  Error
	}
	
	/**
	 * Every create method calls getElementsFactory on this without a null check, so it must be
	 * assigned before any artifact is processed.
	 */
	private Project _project= null;
	
	/**
	 * Assigned only in setMessageSourceAndTarget from the project's symbol element map, and read
	 * there to find diagram symbols for message ends.
	 */
	SymbolElementMap modelElementMap=null;
	/**
	 * Existing model elements keyed by Cameo id. Relationship ends and representing types check
	 * this map before artifactToCreateById, so an id found here is reused and never created twice.
	 * It starts null and must be assigned before those lookups run, since containsKey is called on
	 * it directly.
	 */
	HashMap<String, Element> exsistingElements= null;
	// Artifacts that is necesary to create when we need create elements as a
	// requirement for a property value
	// we need sometimes create elements for relationships (Source and Target), or
	// we need create elements like Enumerations ect for Other elements like
	// properties
	public HashMap <String, Artifact>artifactToCreateById=new HashMap<String, Artifact>();
	//Set this value in true if you want detailed information
	//about the import processing written to the log
	public boolean enableVerboseMode=true;
	/**
	 * Enables CheckAndLogBasicInformation; while false, nothing is added to TrySaveLog.
	 */
	public boolean TrySave=false;
	//This string builder keeps track of the information that could not be
	//processed/stored in the model
	//the information in the description is the reason that the artifact could not be processed
	public StringBuilder TrySaveLog=null;
	
	/**
	 * Applies multiplicity and navigability to one association end, then through getOpposite to
	 * the other. The target end uses TargetNodeMultiplicity and TargetNavigable, and the opposite
	 * end uses SourceNodeMultiplicity and SourceNavigable. A null property does nothing beyond the
	 * first log entry. A missing key leaves that setting as it was.
	 */
	private void ProcessMultiplicities(Artifact artifact, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property targetNodeAsProperty ) {
		WritteInLog("Start processingMultiplicity and Navegability ", TypeOfEntry.Error);
		if (targetNodeAsProperty != null) {
			String targetMultiplicity = Srl2Helper.Instance.getDataValueByKey(artifact, "TargetNodeMultiplicity");
			if (targetMultiplicity != null) {
				// ModelHelper throws on a multiplicity string it cannot apply; catching here lets
				// navigability and the opposite end still be processed.
				try {
					ModelHelper.setMultiplicity(targetMultiplicity, targetNodeAsProperty);
				} catch (Exception ex) {
					WritteInLog("Error, setting Association type:" + ex.getMessage(), TypeOfEntry.Error);
				}
			}
			// Navigability is only changed when ModelHelper reports it can be; otherwise only a
			// log entry is written.
			if (ModelHelper.canChangeNavigability(targetNodeAsProperty)) {
				WritteInLog("Setting navigability for target", TypeOfEntry.Error);
				SetNavigableProperties(artifact, targetNodeAsProperty, "TargetNavigable");
			} else {
				WritteInLog("it cannot change navigability ", TypeOfEntry.Error);
			}

			// Read before the opposite end is known, but only used when getOpposite returns an
			// end.
			String sourceMultiplicity = Srl2Helper.Instance.getDataValueByKey(artifact,	"SourceNodeMultiplicity");
			com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property propertyOpposite = targetNodeAsProperty.getOpposite();
			if (propertyOpposite != null) {
				if (ModelHelper.canChangeNavigability(propertyOpposite)) {
					WritteInLog("Setting navigability for source element", TypeOfEntry.Error);
					SetNavigableProperties(artifact, propertyOpposite, "SourceNavigable");
				} else {
					WritteInLog("it cannot change navigability ", TypeOfEntry.Error);
				}

				// On this end the multiplicity is set after navigability, the reverse of the
				// target-end order.
				if (sourceMultiplicity != null) {
					try {
						ModelHelper.setMultiplicity(sourceMultiplicity, propertyOpposite);
					} catch (Exception ex) {
						WritteInLog("Error, setting Inverse Association type:" + ex.getMessage(), TypeOfEntry.Error);
					}
				}
			}
		}

	}
	
	/**
	 * Reads the data value named propertyName. "true" in any letter case makes the end navigable.
	 * Any other non-empty text, such as "False" or "no", makes it non-navigable. A null or empty
	 * value leaves it unchanged. Helper exceptions are logged, not rethrown.
	 */
	private void SetNavigableProperties(Artifact artifact, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property targetNodeAsProperty, String propertyName) {
		try {
			// Navigable
			if (artifact != null && targetNodeAsProperty != null) {
				String isNavigableAsString = Srl2Helper.Instance.getDataValueByKey(artifact, propertyName);
				if(isNavigableAsString!= null && !isNavigableAsString.isEmpty()) {
		            WritteInLog("Navigatable: "+propertyName+" "+isNavigableAsString, TypeOfEntry.Error);
					if(isNavigableAsString.equalsIgnoreCase("true")){
						WritteInLog("Navigatable trying to set to true", TypeOfEntry.Error);
						ModelHelper.setNavigable(targetNodeAsProperty, true);
					}
					else{
						ModelHelper.setNavigable(targetNodeAsProperty, false);
						WritteInLog("Navigatable trying to set to false", TypeOfEntry.Error);
					}
				}
				
			}
		} catch (Exception ex) {
			WritteInLog("Error, setting Navigable Properties:" + ex.getMessage(), TypeOfEntry.Error);
		}
	}
	
	/**
	 * The generalization takes no name; only its ends come from the artifact's {SourceId} and
	 * {TargetId} nodes.
	 */
	private Element createGeneralization(Artifact artifact) {
		Generalization newGeneralization = null;
		newGeneralization = _project.getElementsFactory().createGeneralizationInstance();
		setRelationshipSourceAndTarget(newGeneralization, artifact);
		return newGeneralization;
	}

	/**
	 * Wired like a generalization. A non-empty Stereotype value is applied by name unless it
	 * equals "Default" in any case: "trace" is applied, while "DEFAULT" is skipped.
	 */
	private Element createAbstraction(Artifact artifact) {
		Abstraction newAbstraction = _project.getElementsFactory().createAbstractionInstance();
		setRelationshipSourceAndTarget(newAbstraction, artifact);
		String stereotype = Srl2Helper.Instance.getDataValueByKey(artifact, "Stereotype");
		if (stereotype != null && stereotype.length() > 0) {
			if (stereotype.compareToIgnoreCase("Default") != 0) {
				StereotypesHelper.addStereotypeByString(newAbstraction, stereotype);
			}
		}

		return newAbstraction;
	}

	/**
	 * The Data_Setreotype value picks the element kind: a PrimitiveType, a DataType with the
	 * ValueType stereotype, a LiteralString, an Enumeration, or a plain DataType for any other
	 * text. Matching is case-sensitive, so "primitive" falls to the plain DataType branch. With no
	 * such value nothing is created and null is returned, which callers must allow for.
	 */
	private Element createDataType(Artifact artifact) {
		Element newDataType = null;
		String stereotype = Srl2Helper.Instance.getDataValueByKey(artifact, "Data_Setreotype");
		if (stereotype != null) {
			switch (stereotype) {
			case "Primitive":
				PrimitiveType newPrimitive = _project.getElementsFactory().createPrimitiveTypeInstance();
				newPrimitive.setName(artifact.getName());
				newDataType = newPrimitive;
				break;

			case "ValueType":
				DataType newValueType = _project.getElementsFactory().createDataTypeInstance();
				StereotypesHelper.addStereotypeByString(newValueType, "ValueType");
				newValueType.setName(artifact.getName());
				newDataType = newValueType;
				break;

			// The literal value is only set when Literal_String_Value is present; otherwise only
			// the name is set here.
			case "LiteralString":
				LiteralString newLiteralString = _project.getElementsFactory().createLiteralStringInstance();
				String theStringValue = Srl2Helper.Instance.getDataValueByKey(artifact, "Literal_String_Value");
				newLiteralString.setName(artifact.getName());
				if (theStringValue != null)
					newLiteralString.setValue(theStringValue);
				newDataType = newLiteralString;
				break;
			case "Enumeration":
				Enumeration newEnumeration = _project.getElementsFactory().createEnumerationInstance();
				newEnumeration.setName(artifact.getName());
				newDataType = newEnumeration;
				break;

			default:
				DataType newPlainDataType = _project.getElementsFactory().createDataTypeInstance();
				newPlainDataType.setName(artifact.getName());
				newDataType = newPlainDataType;
				break;
			}
		}
		return newDataType;
	}

	/**
	 * Creates a Class with the Requirement stereotype, storing the artifact description in Text
	 * and the "Requirement Id" data value in Id. If the stereotype cannot be found after adding
	 * it, the class is returned named but without those values.
	 */
	private Element createRequirement(Artifact artifact) {
		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class newRequirement = _project.getElementsFactory().createClassInstance();
		newRequirement.setName(artifact.getName());
		StereotypesHelper.addStereotypeByString(newRequirement, "Requirement");
		Stereotype requirementStereotype = StereotypesHelper.getAppliedStereotypeByString(newRequirement,
				"Requirement");
		if (requirementStereotype != null) {
			StereotypesHelper.setStereotypePropertyValue(newRequirement, requirementStereotype, "Text",
					artifact.getDescription());
			// Only the Id step is guarded; a failure there is logged and the requirement, with
			// Text already set, is still returned.
			try {
			String reqId = Srl2Helper.Instance.getDataValueByKey(artifact, "Requirement Id");
			if(reqId!=null)
				StereotypesHelper.setStereotypePropertyValue(newRequirement, requirementStereotype, "Id",
						reqId);
			} catch (Exception ex) {
				WritteInLog(ex.getMessage(), TypeOfEntry.Error);
			}
		}
		return newRequirement;
	}

	/**
	 * Only the name is taken from the artifact; no stereotype or relationship is added.
	 */
	private Element createInterface(Artifact artifact) {
		Interface newinterface = _project.getElementsFactory().createInterfaceInstance();
		newinterface.setName(artifact.getName());
		return newinterface;
	}

	private Element createInterfaceRealization(Artifact artifact) {
		InterfaceRealization newrealization = _project.getElementsFactory().createInterfaceRealizationInstance();

		setRelationshipSourceAndTarget(newrealization, artifact);

		return newrealization;
	}

	/**
	 * Among the relationship creators here, only the realization is also named after the artifact.
	 */
	private Element createRealization(Artifact artifact) {
		Realization newRealization = _project.getElementsFactory().createRealizationInstance();
		setRelationshipSourceAndTarget(newRealization, artifact);
		newRealization.setName(artifact.getName());
		return newRealization;
	}
	/**
	 * All relationship creators use the same {SourceId} and {TargetId} keys, so they resolve their
	 * ends identically.
	 */
	private void setRelationshipSourceAndTarget(Element element, Artifact artifact) {
		processRelationsSourceAndTarget(element, artifact, "{SourceId}", "{TargetId}");
	}
	
	/**
	 * Resolves each end by turning the node's uri into a Cameo id. It reuses a match in
	 * exsistingElements, or builds a pending artifact from artifactToCreateById on demand, which
	 * can recurse into element creation. The source becomes the client and the target becomes the
	 * supplier.
	 */
	private void processRelationsSourceAndTarget(Element element, Artifact artifact, String sourceKeyProperty, String targetKeyProperty ) {
		Element sourceElement = null;
		Element targetElement = null;
		String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, sourceKeyProperty));
		String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, targetKeyProperty));
		
		// Both ids must be present; if either is null, neither end is resolved, even one that
		// could have been.
		if (sourceId != null && targetId != null) {
			// An id in neither map leaves that end null, so the relationship keeps only the other
			// end.
			if (exsistingElements.containsKey(sourceId) == false) {
				if (artifactToCreateById.containsKey(sourceId) == true) {
					Artifact sourceNode= artifactToCreateById.get(sourceId);
					sourceElement = createCameoElementFromSrl(sourceNode);
					WritteInLog("Source created for association:"+sourceNode.getName(), TypeOfEntry.Information);
				}
			} else {
				sourceElement = exsistingElements.get(sourceId);
			}
	      
			if (exsistingElements.containsKey(targetId) == false) {
				if (artifactToCreateById.containsKey(targetId) == true) {
					Artifact targetNode= artifactToCreateById.get(targetId);
					targetElement = createCameoElementFromSrl(targetNode);
					WritteInLog("Target created for association:"+targetNode.getName(), TypeOfEntry.Information);
				}
			} else {
				targetElement = exsistingElements.get(targetId);
			}
		}

		// Ends are set independently, so a half-resolved relationship still keeps the end that was
		// found.
		if (sourceElement != null) {
			CoreHelper.setClientElement(element, sourceElement);
		}
		if (targetElement != null) {
			CoreHelper.setSupplierElement(element, targetElement);
		}
		
		if (sourceElement != null && targetElement != null) {
			WritteInLog("Source and target founded:"+artifact.getName(), TypeOfEntry.Information);
		}
		else {
			if (sourceElement != null) {
				WritteInLog("Source was founded:"+sourceElement.getHumanName(), TypeOfEntry.Information);				
			}
			if (targetElement != null) {
				WritteInLog("Source was founded:"+targetElement.getHumanName(), TypeOfEntry.Information);				
			}	
			WritteInLog("Source and target NOT founded:"+artifact.getName(), TypeOfEntry.Information);			
		}
		
	}
	
	/**
	 * Resolves a message's ends in the same order as processRelationsSourceAndTarget, existing
	 * elements first and then pending artifacts. It then looks up the diagram symbols of both ends
	 * in the project's symbol element map, writing log entries about what was found.
	 */
	private void setMessageSourceAndTarget(com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message element, Artifact artifact) {
		Element sourceElement = null;
		Element targetElement = null;
        PresentationElement sourcePE=null; 
        PresentationElement targetPE=null;
 		String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}"));
		String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{TargetId}"));
		
		if (sourceId != null && targetId != null) {
	
			WritteInLog("we get the source and target-"+sourceId + " target -"+ targetId, TypeOfEntry.Information);
			
			if (exsistingElements.containsKey(sourceId) == false) {
				if (artifactToCreateById.containsKey(sourceId) == true) {
					Artifact sourceNode= artifactToCreateById.get(sourceId);
					sourceElement = createCameoElementFromSrl(sourceNode);
				}
			} else {
				sourceElement = exsistingElements.get(sourceId);
			}
			if (exsistingElements.containsKey(targetId) == false) {
				if (artifactToCreateById.containsKey(targetId) == true) {
					Artifact targetNode= artifactToCreateById.get(targetId);
					targetElement = createCameoElementFromSrl(targetNode);
				}
			} else {
				targetElement = exsistingElements.get(targetId);
			}
			
			if (sourceElement != null && targetElement != null) {
				WritteInLog("we recover the source ant target elements successfull, -"+sourceElement.getHumanName() + " target -"+targetElement.getHumanName(), TypeOfEntry.Information);
			}
			
			// Fetched again on every call, so the field holds the project's current map.
			modelElementMap = _project.getSymbolElementMap();
			 sourcePE = modelElementMap.getPresentationElement(sourceElement);
			 targetPE = modelElementMap.getPresentationElement(targetElement);
		
			if (sourcePE != null && targetPE != null) {
				WritteInLog("Source presentation element and target presenation elements are present", TypeOfEntry.Information);
			}
			
			else if(sourceElement instanceof com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Lifeline && targetElement instanceof com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Lifeline)
			{
				WritteInLog("Source presentation element or target presenation elements have not been created yet", TypeOfEntry.Information);
			}

		}
	}
	
	/**
	 * Appends the four values joined by " - " followed by a dashed separator line. It does nothing
	 * while TrySaveLog is null.
	 */
	private void AddHeaderToTrySaveLog(String sourceType, String artifactName, String artifactId, String ownerInformation) {
		if(TrySaveLog!=null) {
		TrySaveLog.append(sourceType + " - "+ artifactName + " - " + artifactId + " - " + ownerInformation+ "\n");
		TrySaveLog.append("-----------------------------------------"+"\n");
		}
	}
	
	/**
	 * With TrySave on, records a reason for a null artifact, or for an artifact getOwner returns
	 * null for. Artifacts pending in artifactToCreateById are not reported, because other code may
	 * still create them on demand.
	 */
	private void CheckAndLogBasicInformation(Artifact artifact) {
		//Only when TrySave is set, the artifacts that could not be created in the model
		//are written to TrySaveLog with the reason.
		if (TrySave == true) {
			StringBuilder localStringBuilder= new StringBuilder();	
			if(artifact==null) {
				localStringBuilder.append("> An error occurred while reading the artifact\n");
			}
			else if (getOwner(artifact) == null) {			
				if (artifactToCreateById == null || artifact.getIdentifier()==null || !artifactToCreateById.containsKey(artifact.getIdentifier()) ) {
					localStringBuilder.append("> Could not find an owner for this artifact\n");
				}
			}
			
			// TrySaveLog is created lazily and only when there is a reason to write. The header is
			// written only for a non-null artifact, so a null artifact yields just the reason
			// line.
			if(localStringBuilder.length() > 0)
			{
				if(TrySaveLog==null) {
					TrySaveLog=new StringBuilder();
				}
				if (artifact != null) {
					String parentNameAsString=null;
					// Parent and type names are null-guarded; a missing one is written as the text
					// "null" by string concatenation.
					if(artifact.getParentArtifact()!=null) {
						parentNameAsString=artifact.getParentArtifact().getName();
					}
					String theType=null;
					if(artifact.getType() != null) {					
					theType=artifact.getType().getName();
					}
					AddHeaderToTrySaveLog("" + theType + "", artifact.getName(), parentNameAsString,artifact.getIdentifier());
				}
				TrySaveLog.append(localStringBuilder.toString());
			}
		}//TrySave
	}//CheckAndLogBasicInformation
	
	/**
	 * Sets the type of a TypedElement from the artifact's representing type. The singleton
	 * property 103 is used when it yields an artifact; otherwise the RepresentingTypeId data value
	 * is used. That id is resolved like a relationship end: an existing element first, then a
	 * pending artifact built on demand. Null inputs and elements that are not typed are only
	 * logged.
	 */
	private void ProcessRepresentingType(Element theNewElement, Artifact theNewElementAsSrlArtifact) {
		
		//Validamos que tengamos un artefacto de origen y el tipo cameo ya creado
		if (theNewElementAsSrlArtifact != null && theNewElement != null) {
			//Representing type lo consideramos una propiedad que el puerto puede extraerse generica por DuckTyping
			if (theNewElement instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.TypedElement) {
				com.nomagic.uml2.ext.magicdraw.classes.mdkernel.TypedElement theNewElementAsTypedElement = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.TypedElement) theNewElement;

				if (theNewElementAsTypedElement != null) {
					Artifact theRepresentingTypeAsArtifact = Srl2Helper.Instance.GetArtifactFromSingletonProperty(theNewElementAsSrlArtifact, 103);
					
					//Tenemos dos maneras de obtener el tipo:
					//1. Como artefacto
					//2. Como dato "RepresentingTypeId" del artefacto
					
					String RepresentingTypeId=null;
					if(theRepresentingTypeAsArtifact!=null)
					{
						RepresentingTypeId = ModelElementsHelper.getCameoIdFromUri(theRepresentingTypeAsArtifact.getIdentifier());
					}
					else {
						RepresentingTypeId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(theNewElementAsSrlArtifact, "RepresentingTypeId"));
					}
					// A null RepresentingTypeId is a legal HashMap key, so it fails both lookups
					// unless a null key was stored, and the type stays unset.
					if (exsistingElements.containsKey(RepresentingTypeId) == false) {
						if (artifactToCreateById.containsKey(RepresentingTypeId) == true) {
							Artifact representingTypeArtifact = artifactToCreateById.get(RepresentingTypeId);
							com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element dataType = createCameoElementFromSrl(representingTypeArtifact);
							if (dataType != null) {
								try {
								// A created element that is not a Type makes this cast throw
								// ClassCastException, which the catch below logs, leaving the type
								// unset.
								com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type castedDataType =  (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type) dataType;
								if(castedDataType!= null) {
									theNewElementAsTypedElement.setType(castedDataType);
								}
								else {
									WritteInLog("the Cameo element is not a Valid typed Element, doesnot support setted as a Representing Type, id:" + dataType.getID()+" Name: "+dataType.getHumanName(), TypeOfEntry.Error);
								}
								} catch (Exception EX) {
									WritteInLog("Error processing Element DataType " + EX.getMessage(), TypeOfEntry.Information);
								}
							}
						}
					} else {
						// An existing element is cast the same way; a non-Type element is logged
						// as a port data type error.
						com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element dataType = exsistingElements.get(RepresentingTypeId);
						try {
							com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type castedDataType =  (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type) dataType;
							if(castedDataType!= null) {
								theNewElementAsTypedElement.setType(castedDataType);
							}
						} catch (Exception EX) {
							WritteInLog("Error processing Port DataType " + EX.getMessage(), TypeOfEntry.Information);
						}
					}
				}

			} else {
				WritteInLog("the Cameo element is not a typed Element, doesnot support the Representing Type, id:" + theNewElement.getID()+" Name: "+theNewElement.getHumanName(), TypeOfEntry.Error);
			}

		} else {
			WritteInLog("the Cameo element or the Srl Element to process Representing type is NULL ", TypeOfEntry.Error);
		}
	}
	
	/**
	 * With enableVerboseMode false, every entry is dropped, errors included; nothing else filters
	 * by level.
	 */
	private void WritteInLog(String entry, TypeOfEntry typeOfLogEntry)
	{
		if(enableVerboseMode == true)
		{
		if(typeOfLogEntry==TypeOfEntry.Information)
			internalLog.info(entry);
		else if(typeOfLogEntry==TypeOfEntry.Warning)
			internalLog.warning(entry);	
		else
			internalLog.severe(entry);
		}

	}
	
}
