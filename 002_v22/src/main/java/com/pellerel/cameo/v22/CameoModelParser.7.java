package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.magicdraw.uml.symbols.paths.PathElement;
import com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneView;
import com.nomagic.uml2.ext.jmi.helpers.CoreHelper;
import com.nomagic.uml2.ext.jmi.helpers.ModelHelper;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.AggregationKindEnum;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.OpaqueExpression;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.MessageSortEnum;
import com.pellerel.cameo.v22.association.AssociationEndData;
import com.pellerel.cameo.v22.association.AssociationSemantics;
import com.pellerel.cameo.v22.association.AssociationType;
import com.pellerel.cameo.v22.association.ParsedAssociation;
import com.pellerel.cameo.v22.helpers.PluginLogger;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactType;
import com.pellerel.srl.model.Property;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class CameoModelParser {

    enum TypeOfEntry {
        Information,
        Warning,
        Error
    }

    /**
     * Used only by setSourceAndTargetId to find the shape drawn for an element.
     */
    SymbolElementMap modelElementMap = null;

    private List<Element> itemsToCreate = null;
    /**
     * Keyed by element ID; it maps each created element to its artifact.
     */
    private HashMap<String, Artifact> created = null;

    /**
     * Reads and logs the direct sub-partitions found within the
     * given {@link SwimlaneView}. The swimlane must wrap an
     * {@link ActivityPartition} element; every sub-partition name is written to
     * the plugin log.
     *
     * @param swimlane the swimlane shape selected by the user
     */
    public void readPartitions(SwimlaneView swimlane) {
        // The swimlane's element must be an ActivityPartition or the cast throws. Only direct
        // sub-partitions are listed, not nested ones.
        ActivityPartition rootPartition = (ActivityPartition)swimlane.getElement();
        Collection<ActivityPartition> allPartitions = rootPartition.getSubpartition();
        for (ActivityPartition p:allPartitions) {
            WritteInLog("Partici\u00ef\u00bf\u00bdn del swimline: " + p.getName(), TypeOfEntry.Error);
        }
    }

    /**
     * Adds the artifact representation of the contained element of the selected presentation element
     * to the artifact parent
     * @param elementArt the parent artifact
     * @param theElement the model element of the presentation element
     */
    private void ProcessPresentationElementAsDiagramElement(Artifact elementArt, Element theElement) {
        // Each guard below logs why it stopped and returns, so no aggregation is attempted with a
        // partial state.
        if (theElement == null) {
            WritteInLog("Presentation element sin modelo asociado (Element == null).", TypeOfEntry.Information);
            return;
        }

        if (this.created == null) {
            WritteInLog("La cach\u00ef\u00bf\u00bd 'created' es null; no se puede resolver el artifact para el elemento: "
                    + safeHumanName(theElement), TypeOfEntry.Warning);
            return;
        }

        if (elementArt == null) {
            WritteInLog("El Artifact padre (elementArt) es null; no se puede agregar referencia para: "
                    + safeHumanName(theElement), TypeOfEntry.Warning);
            return;
        }

        String elementId = safeId(theElement);
        String elementName = safeHumanName(theElement);
        String elementType = safeHumanType(theElement);

        if (elementId == null || elementId.isEmpty()) {
            WritteInLog("El Element no tiene ID v\u00ef\u00bf\u00bdlido (null/vac\u00ef\u00bf\u00bdo). Name=" + elementName + ", Type=" + elementType,
                    TypeOfEntry.Warning);
            return;
        }

        // The key check is separate from the null check below because a HashMap can map a key to
        // null. This keeps "never cached" apart from "cached as null" in the log.
        if (!this.created.containsKey(elementId)) {
            WritteInLog("La cach\u00ef\u00bf\u00bd 'created' no contiene el Element con ID=" + elementId
                            + " (Name=" + elementName + ", Type=" + elementType + ")",
                    TypeOfEntry.Information);
            return;
        }

        Artifact containedElementArtifact = this.created.get(elementId);
        if (containedElementArtifact == null) {
            WritteInLog("La cach\u00ef\u00bf\u00bd 'created' tiene la clave, pero el Artifact es null. ID=" + elementId
                            + " (Name=" + elementName + ", Type=" + elementType + ")",
                    TypeOfEntry.Warning);
            return;
        }

        if (Srl2Helper.Instance == null) {
            WritteInLog("Srl2Helper.Instance es null; no se puede agregar el Artifact agregado. ID=" + elementId
                            + ", ParentArtifact=" + elementArt.getIdentifier(),
                    TypeOfEntry.Error);
            return;
        }

        // A failure while aggregating is logged and swallowed, so one bad element does not stop
        // the caller's loop.
        try {
            Srl2Helper.Instance.AddAggregatedArtifactTo(elementArt, containedElementArtifact);
            WritteInLog("Elemento agregado " + safeHumanName(theElement), TypeOfEntry.Warning);

        } catch (Exception e) {
            WritteInLog("Error al agregar Artifact agregado. ElementID=" + elementId
                            + ", cause=" + e.getClass().getSimpleName()
                            + ", msg=" + e.getMessage(),
                    TypeOfEntry.Error);
        }
    }

    /**
     * Maps an empty ID to null and turns any Throwable into null, so callers only need one check
     * for "no usable ID".
     */
    private static String safeId(Element e) {
        try {
            String id = e.getID();
            return (id == null || id.isEmpty()) ? null : id;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns a placeholder instead of null so log messages can concatenate it directly.
     */
    private static String safeHumanName(Element e) {
        try {
            String n = e.getHumanName();
            return (n == null || n.isEmpty()) ? "<sin nombre>" : n;
        } catch (Throwable t) {
            return "<sin nombre>";
        }
    }

    private static String safeHumanType(Element e) {
        try {
            String t = e.getHumanType();
            return (t == null || t.isEmpty()) ? "<desconocido>" : t;
        } catch (Throwable ex) {
            return "<desconocido>";
        }
    }

    /**
     * Adds the cached artifact of the element with the given id as an aggregated artifact of the parent
     * @param elementArt the parent artifact
     * @param theElementId the id of the model element
     */
    private void ProcessPresentationElementAsDiagramElement(Artifact elementArt, String theElementId) {
        // Unlike the Element overload, this does not check elementArt, its type or
        // Srl2Helper.Instance, so the caller must supply them. A key mapped to null is skipped
        // without a log entry.
        if (theElementId == null || this.created == null) {
            WritteInLog("the presentation element doesnt contain an assosiated Model Element " + theElementId, TypeOfEntry.Information);
        }
        else {
            if (this.created.containsKey(theElementId)) {
                Artifact containedElementArtifact = this.created.get(theElementId);
                if (containedElementArtifact != null) {
                    WritteInLog("Diagram has AddAggregated the elementArt Parent Id:" + elementArt.getIdentifier() + " Parent Name:" +
                            elementArt.getName() + " Parent type:" + elementArt.getType().getName() + " Element Name: " + containedElementArtifact.getName()  + "\n", TypeOfEntry.Information);
                    try {
                        Srl2Helper.Instance.AddAggregatedArtifactTo(elementArt, containedElementArtifact);
                    }
                    catch (Exception e) {
                        WritteInLog("error addPropertiesToArtifact: Diagram has AddAggregated the elementArt error: " +
                                e.getMessage(), TypeOfEntry.Information);
                    }
                }
            }
            else {
                WritteInLog("the created elements cach\u00ef\u00bf\u00bd doesnt have diagram element : " + theElementId, TypeOfEntry.Information);
            }
        }
    }

    /**
     * Creates the artifact of the current Element and adds it to its parent artifact
     * @param e the element to create
     * @param types the available artifact types
     * @param art the default parent artifact
     */
    public void createArtifactFromElement(Element e, HashMap<String, ArtifactType> types, Artifact art) {
        // itemsToCreate and created must be assigned before this runs, because both are used
        // without a null check.
        Artifact elementArt = null;
        Artifact parentArt = art;
        Element parentObj = e.getOwner();
        //First check Element parent
        if (parentObj != null) {
            //If the parent is also an element to be created
            //should recursively call to add parent artifacts
            if (itemsToCreate.contains(parentObj)) {
                if (parentObj != null && parentObj instanceof Element) {
                    //if contains the parent just reference it
                    String parentId = parentObj.getID();
                    // Owners that are also being created are handled first, so the child can
                    // attach to the owner's artifact. Owners outside itemsToCreate leave the child
                    // under the default artifact. The recursion walks up the chain of owners.
                    if (this.created.containsKey(parentId)) {
                        parentArt = this.created.get(parentId);
                    }
                    else {
                        //create the parent first
                        this.createArtifactFromElement(parentObj, types, art);
                        parentArt = this.created.get(parentId);
                    }
                }
            }
        }

        WritteInLog("3.) Adding properties for element id:" + e.getID() + "name:" + e.getHumanName(), TypeOfEntry.Information);
        elementArt = addPropertiesToArtifact(e, types);

        WritteInLog("4.) Artifact to a parent:" + parentArt.getName() + " name:" + e.getHumanName(), TypeOfEntry.Information);
        Srl2Helper.Instance.AddOwnedArtifactTo(parentArt, elementArt);
    }

    private String getMessageSortName(Message message) {
        // The cast requires the message sort to be a MessageSortEnum.
        int messageSort = ((MessageSortEnum) message.getMessageSort()).getValue();
        String result = null;
        switch (messageSort) {
            case 0:
                result = "Synch Call";
                break;
            case 1:
                result = "Asynch Call Message";
                break;
            case 2:
                result = "Asynch Signal Message";
                break;
            case 3:
                result = "Create Message";
                break;
            case 4:
                result = "Delete Message";
                break;
            case 5:
                result = "Reply";
                break;
            default:
                // Values outside 0 to 5 fall back to Synch Call, so the result is never null.
                result = "Synch Call";
        }

        return result;
    }
    /**
     * Parsea tipo, diamond y extremos navegables de la asociacion a partir del
     * modelo y los escribe como propiedades del artifact.
     */
    private void parseAndApplyAssociation(Association association, Artifact elementArt) {
        // With no association or no artifact, nothing is written to the artifact; only a warning
        // is logged.
        if (association == null || elementArt == null) {
            PluginLogger.warning("AssociationParse", "decision=Unsupported reason=\"null association or artifact\"");
            return;
        }
        // Ends are taken from the member ends with duplicates by ID removed, so the parser never
        // sees the same end twice.
        List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> ends = collectAssociationEnds(association);
        Element originalSource = CoreHelper.getClientElement(association);
        Element originalTarget = CoreHelper.getSupplierElement(association);
        List<AssociationEndData> semanticEnds = new ArrayList<AssociationEndData>();
        for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property end : ends) {
            // An end's aggregation puts the diamond at the class typing the opposite end, so each
            // end records that opposite type as its diamond location. A null end still adds an
            // entry, with every field null and aggregation NONE.
            Type type = end == null ? null : end.getType();
            Type diamondLocationType = null;
            if (end != null && end.getOpposite() != null) {
                diamondLocationType = end.getOpposite().getType();
            }
            semanticEnds.add(new AssociationEndData(
                    associationElementId(end),
                    safeName(end),
                    associationElementId(type),
                    safeName(type),
                    associationElementId(diamondLocationType),
                    toAggregation(end == null ? null : end.getAggregation())));
        }
        // Client and supplier are passed as the original source and target.
        ParsedAssociation parsed = AssociationSemantics.parse(
                semanticEnds,
                associationElementId(originalSource),
                associationElementId(originalTarget));

        // Only COMPOSITION and AGGREGATION get their own names; every other parsed type is written
        // as plain Association.
        String associationKind = parsed.getType() == AssociationType.COMPOSITION
                ? "Composition"
                : parsed.getType() == AssociationType.AGGREGATION ? "Aggregation" : "Association";
        elementArt.AddProperty(new Property("AssociationKind", associationKind));
        elementArt.AddProperty(new Property(
                "RelationshipShapeEnd",
                parsed.getDiamondPosition().getSerializedValue()));

        // {SourceId} and {TargetId} always come from the client and supplier, never from the
        // parsed ends, which is why the log below reports sourceTargetSwapped as a constant false.
        if (originalSource != null) elementArt.AddProperty(new Property("{SourceId}", originalSource.getID()));
        if (originalTarget != null) elementArt.AddProperty(new Property("{TargetId}", originalTarget.getID()));

        // Parsed ends are matched back to model ends by ID. An end with no ID, or with no match,
        // gets no multiplicity or navigability properties.
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property sourceEnd = findEnd(ends, parsed.getSourceEnd());
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property targetEnd = findEnd(ends, parsed.getTargetEnd());
        if (sourceEnd != null) addEndProperties(elementArt, sourceEnd, "SourceNodeMultiplicity", "SourceNavigable");
        if (targetEnd != null) addEndProperties(elementArt, targetEnd, "TargetNodeMultiplicity", "TargetNavigable");

        String fields = "associationId=\"" + PluginLogger.escape(associationElementId(association)) + "\""
                + " associationName=\"" + PluginLogger.escape(safeName(association)) + "\""
                + " detectedType=" + parsed.getType()
                + " diamondEndId=\"" + PluginLogger.escape(parsed.getDiamondEnd() == null ? null : parsed.getDiamondEnd().getId()) + "\""
                + " diamondEndTypeId=\"" + PluginLogger.escape(parsed.getDiamondEnd() == null ? null : parsed.getDiamondEnd().getTypeId()) + "\""
                + " originalSourceId=\"" + PluginLogger.escape(associationElementId(originalSource)) + "\""
                + " originalTargetId=\"" + PluginLogger.escape(associationElementId(originalTarget)) + "\""
                + " diamondPosition=" + parsed.getDiamondPosition().getSerializedValue()
                + " sourceTargetSwapped=" + false
                + " supported=" + parsed.isSupported()
                + " ends=\"" + PluginLogger.escape(describeEnds(semanticEnds)) + "\""
                + " decision=\"" + PluginLogger.escape(parsed.getDiagnostic()) + "\"";
        // Logged as a warning when the association is unsupported or the parser left any
        // diagnostic text, even if it was supported; otherwise logged at debug level.
        if (!parsed.isSupported() || (parsed.getDiagnostic() != null && !parsed.getDiagnostic().isEmpty())) {
            PluginLogger.warning("AssociationParse", fields);
        } else {
            PluginLogger.debug("AssociationParse", fields);
        }
    }

    private List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> collectAssociationEnds(Association association) {
        List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> result =
                new ArrayList<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property>();
        if (association == null) return result;
        addDistinctEnds(result, association.getMemberEnd());
        return result;
    }

    private void addDistinctEnds(List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> result,
                                  Collection<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> candidates) {
        if (candidates == null) return;
        for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property candidate : candidates) {
            if (candidate == null) continue;
            String candidateId = associationElementId(candidate);
            // A candidate without an ID cannot be compared, so it is always kept. For ends with an
            // ID, the first one wins and later duplicates are dropped, keeping member-end order.
            if (candidateId == null || findEndById(result, candidateId) == null) {
                result.add(candidate);
            }
        }
    }

    private com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property findEndById(
            List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> ends, String id) {
        for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property end : ends) {
            // A null ID on either side never matches.
            if (end != null && id != null && end.getID() != null && end.getID().equals(id)) return end;
        }
        return null;
    }

    private com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property findEnd(
            List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> ends, AssociationEndData data) {
        return data == null ? null : findEndById(ends, data.getId());
    }

    private void addEndProperties(Artifact artifact,
                                  com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property end,
                                  String multiplicityKey,
                                  String navigabilityKey) {
        String multiplicity = getNodeMultiplicity(end);
        // The multiplicity property is only added when a value was found.
        if (multiplicity != null) {
            artifact.AddProperty(new Property(multiplicityKey, multiplicity));
        }
        ProcessNavigableProperty(artifact, end, navigabilityKey);
    }

    private AssociationEndData.Aggregation toAggregation(Object aggregation) {
        // The constant is compared against the argument, so a null or unknown aggregation yields
        // NONE.
        if (AggregationKindEnum.COMPOSITE.equals(aggregation)) {
            return AssociationEndData.Aggregation.COMPOSITE;
        }
        if (AggregationKindEnum.SHARED.equals(aggregation)) {
            return AssociationEndData.Aggregation.SHARED;
        }
        return AssociationEndData.Aggregation.NONE;
    }

    private String associationElementId(Element element) {
        return element == null ? null : element.getID();
    }

    private String describeEnds(List<AssociationEndData> ends) {
        StringBuilder result = new StringBuilder();
        for (AssociationEndData end : ends) {
            if (result.length() > 0) result.append("; ");
            result.append("endId=").append(end.getId())
                    .append(",endName=").append(end.getName())
                    .append(",aggregation=").append(end.getAggregation())
                    .append(",typeId=").append(end.getTypeId())
                    .append(",typeName=").append(end.getTypeName())
                    .append(",diamondLocationTypeId=").append(end.getDiamondLocationTypeId());
        }
        return result.toString();
    }

    private void addAssociationProperties(Artifact elementArt, Element e) {
        Element associationSourceNode = null;
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationTargetNode = null;

        //Determine the association type
        if (e.hasOwnedElement()) {
            List<Element> list = new ArrayList<Element>(e.getOwnedElement());
            // Only the first owned element is examined, and the aggregation is read from its
            // opposite end. If that element is not a Property, nothing is written, not even
            // AssociationKind. Its opposite must not be null, because the dereference sits outside
            // the try.
            associationSourceNode = list.get(0);
            if (associationSourceNode != null) {
                //visit source and target
                if (associationSourceNode instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
                    associationTargetNode = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)
                            associationSourceNode).getOpposite();

                    //set the association type
                    String associationType = associationTargetNode.getAggregation().toString();

                    // Matches on the enum's text form, so any other value, including "none", falls
                    // through to Association.
                    switch (associationType) {
                        case "composite":
                            elementArt.AddProperty(new Property("AssociationKind", "Composition"));
                            break;
                        case "shared":  //<-- Aggregation brak down into this type
                            elementArt.AddProperty(new Property("AssociationKind", "Aggregation"));
                            break;
                        default:
                            elementArt.AddProperty(new Property("AssociationKind", "Association"));
                    }

                    //set the multiplicity of both ends
                    try {

                        String nodeMultiplicity = null;
                        // The first owned end's multiplicity is stored as the target and its
                        // opposite's as the source.
                        nodeMultiplicity = getNodeMultiplicity(associationSourceNode);
                        if (nodeMultiplicity != null) {
                            elementArt.AddProperty(new Property("TargetNodeMultiplicity", nodeMultiplicity));
                        }

                        nodeMultiplicity = getNodeMultiplicity(((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) associationSourceNode).getOpposite());
                        if (nodeMultiplicity != null) {
                            elementArt.AddProperty(new Property("SourceNodeMultiplicity", nodeMultiplicity));
                        }
                    } catch (Exception ex) {
                        WritteInLog("Error, setting Association type:" + ex.getMessage(), TypeOfEntry.Error);
                    }
                }
            }
        } else {
            //just "Association" and no source and target
            elementArt.AddProperty(new Property("AssociationKind", "Association"));
        }
    }

    private String getNodeMultiplicity(Element node) {
        String multiplicity = null;
        if (node != null) {
            if (node instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
                com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property nodeAsProperty =
                        (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)node;
                // A null node returns null without logging; a node that is not a Property returns
                // null and logs its type.
                multiplicity = ModelHelper.getMultiplicity(nodeAsProperty);
                WritteInLog("Founded Multiplicity:" + multiplicity, TypeOfEntry.Error);
            } else {
                WritteInLog("Node not valid for  Multiplicity:" + node.getHumanType(), TypeOfEntry.Error);
            }
        }

        return multiplicity;
    }

    private void setSourceAndTargetId(Element e, Artifact elementArt) {
        // modelElementMap must be set before this call. Only a path shape yields IDs, and both
        // ends must resolve to elements or neither ID is written.
        PresentationElement associationPE = modelElementMap.getPresentationElement(e);
        Element source = null;
        Element target = null;

        if (associationPE instanceof PathElement) {
            PathElement path = (PathElement) associationPE;
            source = path.getClient().getElement();
            target = path.getSupplier().getElement();

            if ((source != null) && (target != null)) {
                elementArt.AddProperty(new Property("{SourceId}", source.getID()));
                elementArt.AddProperty(new Property("{TargetId}", target.getID()));
            }
        }
    }

    private void setRelationshipSourceAndTargetId(Element e, Artifact elementArt) {
        Element source = CoreHelper.getClientElement(e);
        Element target = CoreHelper.getSupplierElement(e);
        // Both IDs are written or neither, so a relationship never gets only one end.
        if ((source != null) && (target != null)) {
            elementArt.AddProperty(new Property("{SourceId}", source.getID()));
            elementArt.AddProperty(new Property("{TargetId}", target.getID()));
        }
    }

    /**
     * Sets the body and language of the constraint expression on the artifact
     * @param expression the constraint expression
     * @param elementArt the constraint artifact
     */
    private void setConstraintPropertiesToArtifact(OpaqueExpression expression, Artifact elementArt) {
        if (expression.hasBody()) {
            String body = "";
            // Body segments are joined with no separator. For example, ["a > ", "0"] becomes "a >
            // 0". Only the first language is kept.
            for (String bodyElement:expression.getBody()) {
                body = body + bodyElement;
            }
            elementArt.AddProperty(new Property("Body", body));
        }

        if (expression.hasLanguage()) {
            elementArt.AddProperty(new Property("Language", (String) expression.getLanguage().get(0)));
        }
    }

}
