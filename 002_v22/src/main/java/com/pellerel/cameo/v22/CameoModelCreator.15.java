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
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.TypedElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.VisibilityKindEnum;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Lifeline;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.pellerel.cameo.v22.helpers.LogHelper;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import java.util.HashMap;

/**
 * Builds Cameo model elements from SRL artifacts. Relationships and typed elements resolve the
 * elements they point to by Cameo id.
 */
public class CameoModelCreator {

    /**
     * Kind of log entry, written as text after "legacyLevel=".
     */
    public enum TypeOfEntry {
        Information, Warning, Error
    }

    private Project _project = null;
    SymbolElementMap modelElementMap = null;
    /**
     * Maps Cameo ids to elements already in the model. It must be set before any relationship,
     * message or representing type is processed, as those paths use it without a null check.
     */
    HashMap<String, Element> exsistingElements = null;
    /**
     * Artifacts not yet created, keyed by Cameo id; a reference to one of these ids creates it on
     * demand.
     */
    public HashMap<String, Artifact> artifactToCreateById = new HashMap<>();
    public boolean enableVerboseMode = true;
    /**
     * When true, problems found by CheckAndLogBasicInformation are collected in TrySaveLog.
     */
    public boolean TrySave = false;
    public StringBuilder TrySaveLog = null;

    /**
     * Only "true", in any case, makes the property navigable. Any other non-empty value makes it
     * non-navigable, and a null or empty value leaves it unchanged. Errors are logged and
     * swallowed.
     */
    private void SetNavigableProperties(Artifact artifact, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property targetNodeAsProperty, String propertyName) {
        try {
            if (artifact != null && targetNodeAsProperty != null) {
                String isNavigableAsString = Srl2Helper.Instance.getDataValueByKey(artifact, propertyName);
                if (isNavigableAsString != null && !isNavigableAsString.isEmpty()) {
                    WritteInLog("Navigatable: " + propertyName + " " + isNavigableAsString, TypeOfEntry.Error);
                    if (isNavigableAsString.equalsIgnoreCase("true")) {
                        WritteInLog("Navigatable trying to set to true", TypeOfEntry.Error);
                        ModelHelper.setNavigable(targetNodeAsProperty, true);
                    } else {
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
     * The client comes from "{SourceId}" and the supplier from "{TargetId}"; the generalization
     * gets no name.
     */
    private Element createGeneralization(Artifact artifact) {
        Generalization newGeneralization = null;
        newGeneralization = _project.getElementsFactory().createGeneralizationInstance();
        setRelationshipSourceAndTarget(newGeneralization, artifact);
        return newGeneralization;
    }

    private Element createAbstraction(Artifact artifact) {
        Abstraction newAbstraction = _project.getElementsFactory().createAbstractionInstance();
        setRelationshipSourceAndTarget(newAbstraction, artifact);
        String stereotype = Srl2Helper.Instance.getDataValueByKey(artifact, "Stereotype");
        // An empty value or "Default", in any case, applies no stereotype.
        if (stereotype != null && stereotype.length() > 0 && stereotype.compareToIgnoreCase("Default") != 0) {
            StereotypesHelper.addStereotypeByString(newAbstraction, stereotype);
        }
        return newAbstraction;
    }

    /**
     * Returns null when the artifact has no "Data_Setreotype" value. Unrecognised values give a
     * plain DataType.
     */
    private Element createDataType(Artifact artifact) {
        Element newDataType = null;
        String stereotype = Srl2Helper.Instance.getDataValueByKey(artifact, "Data_Setreotype");
        if (stereotype != null) {
            switch (stereotype) {
                case "ValueType":
                    DataType newValueType = _project.getElementsFactory().createDataTypeInstance();
                    StereotypesHelper.addStereotypeByString(newValueType, "ValueType");
                    newValueType.setName(artifact.getName());
                    newDataType = newValueType;
                    break;

                case "Enumeration":
                    Enumeration newEnumeration = _project.getElementsFactory().createEnumerationInstance();
                    newEnumeration.setName(artifact.getName());
                    newDataType = newEnumeration;
                    break;

                case "Primitive":
                    PrimitiveType newPrimitive = _project.getElementsFactory().createPrimitiveTypeInstance();
                    newPrimitive.setName(artifact.getName());
                    newDataType = newPrimitive;
                    break;

                // The value is set only when "Literal_String_Value" is present.
                case "LiteralString":
                    LiteralString newLiteralString = _project.getElementsFactory().createLiteralStringInstance();
                    String theStringValue = Srl2Helper.Instance.getDataValueByKey(artifact, "Literal_String_Value");
                    newLiteralString.setName(artifact.getName());
                    if (theStringValue != null) {
                        newLiteralString.setValue(theStringValue);
                    }
                    newDataType = newLiteralString;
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
     * The description becomes the stereotype's Text. Text and Id are written only when the
     * Requirement stereotype could actually be applied.
     */
    private Element createRequirement(Artifact artifact) {
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class newRequirement = _project.getElementsFactory().createClassInstance();
        newRequirement.setName(artifact.getName());
        StereotypesHelper.addStereotypeByString(newRequirement, "Requirement");

        Stereotype requirementStereotype = StereotypesHelper.getAppliedStereotypeByString(newRequirement, "Requirement");
        if (requirementStereotype != null) {
            StereotypesHelper.setStereotypePropertyValue(newRequirement, requirementStereotype, "Text", artifact.getDescription());
            // A failure on Id is logged here so the Text already set is kept.
            try {
                String reqId = Srl2Helper.Instance.getDataValueByKey(artifact, "Requirement Id");
                if (reqId != null) {
                    StereotypesHelper.setStereotypePropertyValue(newRequirement, requirementStereotype, "Id", reqId);
                }
            } catch (Exception ex) {
                WritteInLog(ex.getMessage(), TypeOfEntry.Error);
            }
        }
        return newRequirement;
    }

    private Element createInterface(Artifact artifact) {
        Interface newInterface = _project.getElementsFactory().createInterfaceInstance();
        newInterface.setName(artifact.getName());

        // Any value other than Private, Protected or Package becomes public. With no value the
        // factory default stays.
        String visibilityFromSrl = Srl2Helper.Instance.getDataValueByKey(artifact, "Visibility");
        if (visibilityFromSrl != null) {
            try {
                switch (visibilityFromSrl) {
                    case "Private":
                        newInterface.setVisibility(VisibilityKindEnum.PRIVATE);
                        break;
                    case "Protected":
                        newInterface.setVisibility(VisibilityKindEnum.PROTECTED);
                        break;
                    case "Package":
                        newInterface.setVisibility(VisibilityKindEnum.PACKAGE);
                        break;
                    default:
                        newInterface.setVisibility(VisibilityKindEnum.PUBLIC);
                        break;

                }
            } catch (Exception ex) {
                WritteInLog(ex.getMessage(), TypeOfEntry.Error);
            }
        }

        String InterfaceKind = Srl2Helper.Instance.getDataValueByKey(artifact, "InterfaceKind");
        if (InterfaceKind != null) {
            try {
                // Only FlowSpecification adds a stereotype; other kinds leave the interface plain.
                switch (InterfaceKind) {
                    case "FlowSpecification":
                        StereotypesHelper.addStereotypeByString(newInterface, "FlowSpecification");
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                WritteInLog(ex.getMessage(), TypeOfEntry.Error);
            }
        }

        return newInterface;
    }

    private Element createInterfaceRealization(Artifact artifact) {
        InterfaceRealization newInterfaceRealization = _project.getElementsFactory().createInterfaceRealizationInstance();
        setRelationshipSourceAndTarget(newInterfaceRealization, artifact);
        return newInterfaceRealization;
    }

    /**
     * Unlike the other relationship creators, this one also copies the artifact name.
     */
    private Element createRealization(Artifact artifact) {
        Realization newRealization = _project.getElementsFactory().createRealizationInstance();
        setRelationshipSourceAndTarget(newRealization, artifact);
        newRealization.setName(artifact.getName());
        return newRealization;
    }

    /**
     * Relationships always read their ends from the "{SourceId}" and "{TargetId}" keys. Source
     * becomes client, target supplier.
     */
    private void setRelationshipSourceAndTarget(Element element, Artifact artifact) {
        processRelationsSourceAndTarget(element, artifact, "{SourceId}", "{TargetId}");
    }

    /**
     * Endpoints resolve in a fixed order: an element already in the model, then an artifact still
     * to create, built on demand via createCameoElementFromSrl. If either id is missing, neither
     * end is looked up.
     */
    private void processRelationsSourceAndTarget(Element element, Artifact artifact, String sourceKeyProperty, String targetKeyProperty) {
        Element sourceElement = null;
        Element targetElement = null;

        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, sourceKeyProperty));
        String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, targetKeyProperty));

        WritteInLog("Source Id for association:" + sourceId, TypeOfEntry.Information);
        WritteInLog("Target Id for association:" + targetId, TypeOfEntry.Information);

        //To avoid Unesary process we check if the Srcducture have both node ID's
        if (sourceId != null && targetId != null) {

            //process the Source Element
            if (!exsistingElements.containsKey(sourceId)) {
                if (artifactToCreateById.containsKey(sourceId)) {
                    Artifact sourceNode = artifactToCreateById.get(sourceId);
                    sourceElement = createCameoElementFromSrl(sourceNode);

                    WritteInLog("Source created for association:" + sourceNode.getName(), TypeOfEntry.Information);
                }
            } else {
                sourceElement = exsistingElements.get(sourceId);
            }

            //process the target Element
            if (!exsistingElements.containsKey(targetId)) {
                if (artifactToCreateById.containsKey(targetId)) {
                    Artifact targetNode = artifactToCreateById.get(targetId);
                    targetElement = createCameoElementFromSrl(targetNode);

                    WritteInLog("Target created for association:" + targetNode.getName(), TypeOfEntry.Information);
                }
            } else {
                targetElement = exsistingElements.get(targetId);
            }

        }

        // Each end is set on its own, so a relationship can end up with only a client or only a
        // supplier.
        if (sourceElement != null) {
            CoreHelper.setClientElement(element, sourceElement);
        }

        if (targetElement != null) {
            CoreHelper.setSupplierElement(element, targetElement);
        }

        if (sourceElement != null && targetElement != null) {
            WritteInLog("Source and target founded:" + artifact.getName(), TypeOfEntry.Information);
        } else {
            if (sourceElement != null) {
                WritteInLog("Source was founded:" + sourceElement.getHumanName(), TypeOfEntry.Information);
            }
            if (targetElement != null) {
                WritteInLog("Source was founded:" + targetElement.getHumanName(), TypeOfEntry.Information);
            }

            WritteInLog("Source and target NOT founded:" + artifact.getName(), TypeOfEntry.Information);
        }
    }

    /**
     * Resolves message endpoints the same way as relationships, creating pending ones, then
     * fetches their symbols. The outcome goes only to the log.
     */
    private void setMessageSourceAndTarget(Message element, Artifact artifact) {

        Element sourceElement = null;
        Element targetElement = null;
        PresentationElement sourcePE = null;
        PresentationElement targetPE = null;

        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}"));
        String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{TargetId}"));

        //we check first that we get an Id for source and Target
        if (sourceId != null && targetId != null) {
            Artifact sourceNode = null;
            Artifact targetNode = null;
            WritteInLog("we get the source and target-" + sourceId + " target -" + targetId, TypeOfEntry.Information);

            //process the Source Element
            if (!exsistingElements.containsKey(sourceId)) {
                if (artifactToCreateById.containsKey(sourceId)) {
                    sourceNode = artifactToCreateById.get(sourceId);
                    sourceElement = createCameoElementFromSrl(sourceNode);

                }
            } else {
                sourceElement = exsistingElements.get(sourceId);
            }

            //process the target Element
            if (!exsistingElements.containsKey(targetId)) {
                if (artifactToCreateById.containsKey(targetId)) {
                    targetNode = artifactToCreateById.get(targetId);
                    targetElement = createCameoElementFromSrl(targetNode);

                }
            } else {
                targetElement = exsistingElements.get(targetId);
            }

            //we check that the source En target exist
            if (sourceElement != null && targetElement != null) {
                WritteInLog("we recover the source ant target elements successfull, -" + sourceElement.getHumanName() + " target -" + targetElement.getHumanName(), TypeOfEntry.Information);
            }

            // The symbol map is refreshed on each call so endpoints created just above are
            // included.
            modelElementMap = _project.getSymbolElementMap();
            sourcePE = modelElementMap.getPresentationElement(sourceElement);
            targetPE = modelElementMap.getPresentationElement(targetElement);

        }
        if (sourcePE != null && targetPE != null) {
            WritteInLog("Source presentation element and target presenation elements are present", TypeOfEntry.Information);
        } else if (sourceElement instanceof Lifeline && targetElement instanceof Lifeline) {
            WritteInLog("Source presentation element or target presenation elements have not been created yet", TypeOfEntry.Information);
        }
    }

    /**
     * Produces four fields joined by " - " and a dashed separator line, e.g. "Class - Pump - Group
     * - 42".
     */
    private void AddHeaderToTrySaveLog(String sourceType, String artifactName, String artifactId, String ownerInformation) {
        if (TrySaveLog != null) {
            TrySaveLog.append(sourceType + " - " + artifactName + " - " + artifactId + " - " + ownerInformation + "\n" + "-----------------------------------------" + "\n");
        }
    }

    /**
     * Active only when TrySave is on. Records a null artifact, or one with no owner that is also
     * not waiting in artifactToCreateById. TrySaveLog is allocated only once there is something to
     * record.
     */
    private void CheckAndLogBasicInformation(Artifact artifact) {
        if (TrySave) {
            StringBuilder localStringBuilder = new StringBuilder();
            if (artifact == null) {
                localStringBuilder.append("> An error occurred while reading the artifact\n");
            } else if (this.getOwner(artifact) == null && (artifactToCreateById == null || artifact.getIdentifier() == null || !artifactToCreateById.containsKey(artifact.getIdentifier()))) {
                localStringBuilder.append("> Could not find an owner for this artifact\n");
            }

            if (localStringBuilder.length() > 0) {
                if (TrySaveLog == null) {
                    TrySaveLog = new StringBuilder();
                }

                String parentNameAsString = null;
                if (artifact != null && artifact.getParentArtifact() != null) {
                    parentNameAsString = artifact.getParentArtifact().getName();
                }
                String theType = null;
                if (artifact != null && artifact.getType() != null) {
                    theType = artifact.getType().getName();
                }
                AddHeaderToTrySaveLog(theType, artifact != null ? artifact.getName() : null, parentNameAsString, artifact != null ? artifact.getIdentifier() : null);
                TrySaveLog.append(localStringBuilder.toString());
            }
        }
    }

    /**
     * Types this element from another element: first the artifact held in singleton property 103,
     * else the "RepresentingTypeId" data value. An existing element wins; a pending artifact is
     * created on demand. Only TypedElement targets can be typed.
     */
    private void ProcessRepresentingType(Element theNewElement, Artifact theNewElementAsSrlArtifact) {
        if (theNewElementAsSrlArtifact != null && theNewElement != null) {
            if (theNewElement instanceof TypedElement) {
                TypedElement theNewElementAsTypedElement = (TypedElement) theNewElement;
                if (theNewElementAsTypedElement != null) {
                    Artifact theRepresentingTypeAsArtifact = Srl2Helper.Instance.GetArtifactFromSingletonProperty(theNewElementAsSrlArtifact, 103);
                    String RepresentingTypeId = null;
                    if (theRepresentingTypeAsArtifact != null) {
                        RepresentingTypeId = ModelElementsHelper.getCameoIdFromUri(theRepresentingTypeAsArtifact.getIdentifier());
                    } else {
                        RepresentingTypeId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(theNewElementAsSrlArtifact, "RepresentingTypeId"));
                    }

                    // A null RepresentingTypeId matches neither map unless one holds a null key,
                    // so the element is left untyped without any log entry.
                    if (!exsistingElements.containsKey(RepresentingTypeId)) {
                        if (artifactToCreateById.containsKey(RepresentingTypeId)) {
                            Artifact representingTypeArtifact = artifactToCreateById.get(RepresentingTypeId);
                            Element dataType = createCameoElementFromSrl(representingTypeArtifact);
                            if (dataType != null) {
                                try {
                                    // A resolved element that is not a Type throws
                                    // ClassCastException here, which is caught and logged at
                                    // Information level.
                                    Type castedDataType = (Type) dataType;
                                    if (castedDataType != null) {
                                        theNewElementAsTypedElement.setType(castedDataType);
                                    } else {
                                        WritteInLog("the Cameo element is not a Valid typed Element, doesnot support setted as a Representing Type, id:" + dataType.getID() + " Name: " + dataType.getHumanName(), TypeOfEntry.Error);
                                    }

                                } catch (Exception EX) {
                                    WritteInLog("Error processing Element DataType " + EX.getMessage(), TypeOfEntry.Information);
                                }
                            }
                        }
                    } else {
                        Element dataType = exsistingElements.get(RepresentingTypeId);
                        try {
                            Type castedDataType = (Type) dataType;
                            if (castedDataType != null) {
                                theNewElementAsTypedElement.setType(castedDataType);
                            }
                        } catch (Exception EX) {
                            WritteInLog("Error processing Port DataType " + EX.getMessage(), TypeOfEntry.Information);
                        }
                    }
                }
            } else {
                WritteInLog("the Cameo element is not a typed Element, doesnot support the Representing Type, id:" + theNewElement.getID() + " Name: " + theNewElement.getHumanName(), TypeOfEntry.Error);
            }
        } else {
            WritteInLog("the Cameo element or the Srl Element to process Representing type is NULL ", TypeOfEntry.Error);
        }
    }

    /**
     * Returns at once when verbose mode is off. Every entry goes out at debug level under
     * "CreatorDetail" with its kind after "legacyLevel=". Logger failures are swallowed so logging
     * never stops model creation.
     */
    private void WritteInLog(String entry, TypeOfEntry typeOfLogEntry) {
        if (!this.enableVerboseMode) {
            return;
        }

        String prefix = "";
        if (typeOfLogEntry == TypeOfEntry.Information) {
            prefix = "[INFO] ";
        } else if (typeOfLogEntry == TypeOfEntry.Warning) {
            prefix = "[WARNING] ";
        } else {
            prefix = "[SEVERE] ";
        }
        try {
            LogHelper.logDebug("CreatorDetail", "legacyLevel=" + typeOfLogEntry + " " + entry);
        } catch (Exception ex) {
        }
    }
}
