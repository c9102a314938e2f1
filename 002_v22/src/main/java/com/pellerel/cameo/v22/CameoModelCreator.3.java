package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.openapi.uml.PresentationElementsManager;
import com.nomagic.magicdraw.openapi.uml.ReadOnlyElementException;
import com.nomagic.magicdraw.openapi.uml.SessionManager;
import com.nomagic.magicdraw.uml.DiagramType;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.magicdraw.uml.symbols.shapes.ShapeElement;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityParameterNode;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Lifeline;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.pellerel.cameo.v22.helpers.DiagramHelper;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.RelationshipHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactOccurrence;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CameoModelCreator {

    /**
     * Severity passed to WritteInLog. Caught exceptions on owner assignment are logged as Error.
     */
    public enum TypeOfEntry {
        Information,
        Warning,
        Error,
    }

    private Project _project = null;
    SymbolElementMap modelElementMap = null;

    /**
     * Cameo ID to element, covering both pre-existing elements and the diagrams created here.
     * createdElements uses the same keys but holds only the created diagrams.
     */
    HashMap<String, Element> exsistingElements = null;
    HashMap<String, Element> createdElements = null;

    public HashMap<String, Artifact> artifactToCreateById = new HashMap<>();
    /**
     * Maps an artifact identifier to the Cameo ID of the element created for it. This map and the
     * ones below are null until assigned, and createDiagramAndUpdateLayaut writes to them without
     * checking.
     */
    public HashMap<String, String> NewIdOfElements = null;

    /**
     * Keyed by the Cameo ID of the created diagram, not by artifact.
     */
    public HashMap<String, Artifact> CreatedDiagramByArtifact = null;

    /**
     * Cameo ID to source artifact. drawIBDElements draws a relationship only when its ID is
     * present here.
     */
    public HashMap<String, Artifact> ArtifactByCameoId = null;

    public boolean enableVerboseMode = true;

    private Boolean IsArtifactRelationship(Artifact artifact) {
        // Exact, case-sensitive match on the artifact type name.
        if (artifact.getType().getName().equals("SAS_LM_Abstraction_RSHP")) {
            return true;
        }
        return false;
    }

    /**
     * Tries to make owner the owner of createdElement and, if that throws or leaves the owner
     * null, retries with each ancestor of owner in turn until one works or the chain ends. It
     * returns true only when the element ends up with a non-null owner. A null owner gives false
     * with no retry.
     */
    private Boolean TryToSetOwnerElementRecursive(Element createdElement, Element owner) {
        Boolean isOwnerCreatedSuccesfully = false;
        try {
            createdElement.setOwner(owner);
            if (createdElement instanceof ActivityParameterNode &&
                    ((ActivityParameterNode) createdElement).getParameter() != null) {
                // An ActivityParameterNode's Parameter is moved to the same owner. A failure here
                // is only logged and does not change the result, which depends on the node alone.
                try {
                    WritteInLog("Trying to set the parent to the Parameter of Activity Parameter Node", TypeOfEntry.Information);
                    ((ActivityParameterNode) createdElement).getParameter().setOwner(owner);
                } catch (Exception ex) {
                    WritteInLog("Error trying to set activityparameter node.Parameter the owner+ " + ex.getMessage(), TypeOfEntry.Information);
                }
            }
            isOwnerCreatedSuccesfully = true;
            // Success is judged by reading the owner back, not by the absence of an exception,
            // because a setOwner that does not throw can still leave the element unowned.
            if (createdElement.getOwner() == null)
                isOwnerCreatedSuccesfully = false;
        } catch (Exception exOwner) {
            isOwnerCreatedSuccesfully = false;
            WritteInLog(exOwner.getMessage(), TypeOfEntry.Error);

        }
        // Climbs one level per call, so an element that cannot live under its intended parent
        // lands under the nearest ancestor that accepts it.
        if (!isOwnerCreatedSuccesfully && owner != null) {
            owner = owner.getOwner();
            if (owner != null) {
                isOwnerCreatedSuccesfully = TryToSetOwnerElementRecursive(createdElement, owner);
            }
        }
        return isOwnerCreatedSuccesfully;
    }

    // this method creates diagram elements in CAMEO and does optional painting
    private Element createDiagramAndUpdateLayaut(Artifact artifact) {
        Element createdElement = createDiagram(artifact);
        if (createdElement != null) {
            WritteInLog("Diagram created: " + createdElement.getHumanName(), TypeOfEntry.Information);

            // Only this occurrence listing depends on enableVerboseMode. It also needs
            // exsistingElements to be non-null.
            if (enableVerboseMode) {
                // log all elements referenced by the diagram
                List<ArtifactOccurrence> allOccurrence = artifact.GetAllArtifactsAsReferences();
                if (allOccurrence != null && allOccurrence.size() > 0) {
                    for (ArtifactOccurrence oc : allOccurrence) {
                        if (oc != null && oc.getParticipant() != null && oc.getParticipant().getType() != null) {
                            Boolean existInCache = exsistingElements.containsKey(oc.getParticipant().getIdentifier());
                            WritteInLog("Elements in diagram: " + oc.getParticipant().getIdentifier() + " name: " + oc.getParticipant().getName() + " type:" + oc.getParticipant().getType().getName() + "Exist in Cache:" + existInCache, TypeOfEntry.Information);
                        }
                    }
                }
            }

            HashMap<String, String> DiagramGraphicalInfoById = new HashMap<String, String>();

            PresentationElement diagramPEAsGeneric = modelElementMap.getPresentationElement(createdElement);
            // This assumes a diagram's presentation element is a DiagramPresentationElement. A
            // null result skips painting at the check below but still registers the diagram.
            DiagramPresentationElement diagramPE = (DiagramPresentationElement) diagramPEAsGeneric;

            HashMap<String, Element> elementsInDiagram = DiagramHelper.getElementsInDiagramFromSrlArtifact(diagramPE, artifact, exsistingElements, NewIdOfElements, artifactToCreateById);
            DiagramGraphicalInfoById = DiagramHelper.getDiagramGraphicalInfoById(artifact, exsistingElements);

            if (elementsInDiagram != null) {
                WritteInLog("Elements in diagram: " + elementsInDiagram.size(), TypeOfEntry.Information);
                WritteInLog("Elements in diagram With Graphical Information: " + DiagramGraphicalInfoById.size(), TypeOfEntry.Information);

                // Messages and Lifelines without an owner get the diagram's owner (or one of its ancestors)
                if (elementsInDiagram.size() > 0) {
                    WritteInLog("Validating consistency of owner to all elements in diagram: " + elementsInDiagram.size(), TypeOfEntry.Information);
                    for (Element elementInDiagram : elementsInDiagram.values()) {
                        if (elementInDiagram instanceof Message && elementInDiagram.getOwner()
                                == null) {
                            WritteInLog("Founded Message element without owner in diagram: " + elementInDiagram.getHumanName(), TypeOfEntry.Information);
                            // The diagram's owner is the first candidate, and ancestors are tried
                            // when it rejects the element.
                            TryToSetOwnerElementRecursive(elementInDiagram, createdElement.getOwner());

                        }
                        if (elementInDiagram instanceof Lifeline && elementInDiagram.getOwner() == null) {
                            WritteInLog("Founded Lifeline element without owner in diagram: " + elementInDiagram.getHumanName(), TypeOfEntry.Information);
                            TryToSetOwnerElementRecursive(elementInDiagram, createdElement.getOwner());
                        }
                    }
                }
            }


            // draw the diagram elements with the painter that matches the diagram type

            if (elementsInDiagram != null && diagramPE != null) {

                // Diagram type names are compared ignoring case. Any type not listed here falls to
                // the generic DiagramHelper painter.
                if ("SysML State Machine Diagram".equalsIgnoreCase(
                        DiagramType.getDiagramType(diagramPE.getElement()).getType())) {
                    WritteInLog("Painting State Machine", TypeOfEntry.Information);
                    DrawStateMachineDiagram(diagramPE, elementsInDiagram, exsistingElements, ArtifactByCameoId, DiagramGraphicalInfoById, modelElementMap, _project);
                } else if ("SysML Sequence Diagram".equalsIgnoreCase(
                        DiagramType.getDiagramType(diagramPE.getElement()).getType())) {
                    WritteInLog("Painting Sequence Diagram", TypeOfEntry.Information);
                    DrawSequenceDiagram(diagramPE, elementsInDiagram, exsistingElements, ArtifactByCameoId, DiagramGraphicalInfoById, modelElementMap, _project);
                } else if ("SysML Internal Block Diagram".equalsIgnoreCase(DiagramType.getDiagramType(diagramPE.getElement()).getType())) {
                    WritteInLog("Painting Internal Block Definition  Diagram", TypeOfEntry.Information);
                    drawIBDElements(diagramPE, elementsInDiagram, exsistingElements, ArtifactByCameoId, DiagramGraphicalInfoById, modelElementMap,
                            _project);
                } else {
                    DiagramHelper.drawDiagramElements(diagramPE, elementsInDiagram, exsistingElements, ArtifactByCameoId, DiagramGraphicalInfoById,
                            modelElementMap, _project);

                }

            }

            // The new diagram is registered only after painting, so the painters do not see it in
            // these maps. Keys differ between maps: exsistingElements and createdElements use the
            // Cameo ID taken from the artifact URI, NewIdOfElements uses the raw artifact
            // identifier, and the other two use the newly created diagram's ID.
            String identifier = ModelElementsHelper.getCameoIdFromUri(artifact.getIdentifier());
            CreatedDiagramByArtifact.put(createdElement.getID(), artifact);
            if (identifier != null) {
                exsistingElements.put(identifier, createdElement);
                createdElements.put(identifier, createdElement);
            }
            if (artifact.getIdentifier() != null) {
                NewIdOfElements.put(artifact.getIdentifier(), createdElement.getID());
            }
            ArtifactByCameoId.put(createdElement.getID(), artifact);


        }
        return createdElement;
    }

    // paints the elements of an Internal Block Diagram: parts owned by the diagram's owner first,
    // then nested parts and ports inside their graphical containers, then relationships and messages.
    // Without graphical information the diagram is laid out automatically at the end.
    public void drawIBDElements(PresentationElement diagram, HashMap<String, Element> diagramElements,
                                HashMap<String, Element> exsistingElements,
                                HashMap<String, Artifact> ArtifactByCameoId,
                                HashMap<String, String> DiagramGraphicalInfoById,
                                SymbolElementMap modelElementMap, Project _project) {

        PresentationElement paintedElement = null;
        Element diagramOwner = diagram.getElement().getOwner();


        if (diagram != null && diagramElements != null && _project != null && exsistingElements != null
                && modelElementMap != null && ArtifactByCameoId != null) {
            HashMap<String, PresentationElement> paintedElementsCache = new HashMap<>();
            HashSet<Element> containedPortsCache = new HashSet<>();
            HashSet<Element> containedElementsCache = new HashSet<>();
            // Maps a part's type to the part. paintContainedElement uses it to find a graphical
            // container: an element owned by a block is drawn inside the shape of the part typed
            // by that block. For example, with part p1 : Engine, a port owned by Engine is drawn
            // inside p1. If several parts share a type, the last one put wins.
            HashMap<Type, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> typesRepresentedInParts = new HashMap<>();

            // Shapes already on the diagram seed the cache, so later passes reuse them instead of
            // drawing a second shape for the same element.
            List<PresentationElement> diagramPresentationElements = diagram.getPresentationElements();
            if (diagramPresentationElements != null)
                for (PresentationElement presentationElement : diagramPresentationElements) {

                    if (presentationElement != null) {
                        processGraphicalInformationFromCache(DiagramGraphicalInfoById, presentationElement.getElement(), presentationElement);

                    }
                    paintedElementsCache.put(presentationElement.getElement().getID(), presentationElement);
                }


            HashMap<String, Element> relationshipsCache = new HashMap<String, Element>();

            try {
                // All shapes and paths below are created in this one session, which is closed only
                // after the relationships are drawn.
                SessionManager.getInstance().createSession(_project, "Draw Diagram Elements");
            } catch (Exception ex) {

            }


            // First pass. Relationships are deferred to relationshipsCache and ports to
            // containedPortsCache. A property owned by the diagram's owner is drawn on the diagram
            // now, while any other property is deferred. Everything else is drawn on the diagram.
            // Every typed property is registered in typesRepresentedInParts here, before any
            // container lookup needs it.
            for (Element element : diagramElements.values()) {


                if (!paintedElementsCache.containsKey(element.getID())) {
                    if (!RelationshipHelper.isRelationship(element)) {
                        try {
                            if (element instanceof Port) {
                                WritteInLog("Delaying drawing of port : " + element.getHumanName(), TypeOfEntry.Information);
                                containedPortsCache.add(element);
                            } else if (element instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
                                Type propertyType = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) element).getType();
                                if (propertyType != null) {
                                    WritteInLog("property: " + element.getHumanName() + " has type : " + propertyType.getHumanName(), TypeOfEntry.Information);
                                    typesRepresentedInParts.put(propertyType, (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) element);
                                }
                                if (diagramOwner != element.getOwner()) {
                                    WritteInLog("Delaying drawing of part:  " + element.getHumanName(), TypeOfEntry.Information);
                                    containedElementsCache.add(element);
                                } else {
                                    paintedElement = PresentationElementsManager.getInstance().createShapeElement(element, diagram);
                                    paintedElementsCache.put(element.getID(), paintedElement);
                                }
                            } else {
                                WritteInLog("drawing of element : " + element.getHumanName(), TypeOfEntry.Information);
                                paintedElement = PresentationElementsManager.getInstance().createShapeElement(element, diagram);
                                paintedElementsCache.put(element.getID(), paintedElement);
                            }


                            if (paintedElement != null) {
                                processGraphicalInformationFromCache(DiagramGraphicalInfoById, paintedElement.getElement(), paintedElement);
                            }
                        } catch (ReadOnlyElementException e) {
                            e.printStackTrace();
                        }
                    } else {
                        relationshipsCache.put(element.getID(), element);
                    }
                }
            }

            // paint parts that are not owned by the diagram's owner

            for (Element element : containedElementsCache) {
                if (paintedElementsCache.containsKey(element.getID())) {
                    paintedElement = paintedElementsCache.get(element.getID());
                    if (paintedElement != null) {
                        processGraphicalInformationFromCache(DiagramGraphicalInfoById, element, paintedElement);
                    }
                } else {
                    paintedElement = paintContainedElement(diagram, paintedElementsCache, typesRepresentedInParts, element);

                    if (paintedElement != null) {
                        processGraphicalInformationFromCache(DiagramGraphicalInfoById, element, paintedElement);
                    }
                }
            }


            // paint ports

            for (Element element : containedPortsCache) {
                if (paintedElementsCache.containsKey(element.getID())) {
                    paintedElement = paintedElementsCache.get(element.getID());
                    if (paintedElement != null) {
                        processGraphicalInformationFromCache(DiagramGraphicalInfoById, element, paintedElement);
                    }
                } else {
                    paintedElement = paintContainedElement(diagram, paintedElementsCache, typesRepresentedInParts, element);

                    if (paintedElement != null) {
                        processGraphicalInformationFromCache(DiagramGraphicalInfoById, element, paintedElement);
                    }
                }
            }

            // draw relationships and messages


            Message previousMessage = null;

            // A relationship is drawn only if ArtifactByCameoId has its artifact and both
            // {SourceId} and {TargetId} resolve to Cameo IDs present in exsistingElements.
            // Otherwise it is skipped without a log entry.
            for (Element relationship : relationshipsCache.values()) {

                if (ArtifactByCameoId.containsKey(relationship.getID())) {
                    Artifact relationshipArtifact = ArtifactByCameoId.get(relationship.getID());
                    if (relationshipArtifact != null) {

                        String sourceId = ModelElementsHelper.getCameoIdFromUri(
                                Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{SourceId}"));
                        String targetId = ModelElementsHelper.getCameoIdFromUri(
                                Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{TargetId}"));

                        if (sourceId != null && targetId != null && exsistingElements.containsKey(sourceId) &&
                                exsistingElements.containsKey(targetId)) {

                            Element source = exsistingElements.get(sourceId);
                            Element target = exsistingElements.get(targetId);
                            ShapeElement sourceSE = null;
                            ShapeElement targetSE = null;
                            PresentationElement sourcePE = null;
                            PresentationElement targetPE = null;


                            if (source != null && target != null) {
                                try {
                                    // An endpoint not yet on the diagram is created as a shape
                                    // directly on the diagram and cached.
                                    if (paintedElementsCache.containsKey(source.getID())) {
                                        try {
                                            // If the cached presentation is not a ShapeElement,
                                            // the failed cast is caught and the element is kept as
                                            // a generic presentation element in sourcePE instead.
                                            sourceSE = (ShapeElement) paintedElementsCache.get(source.getID());
                                        } catch (Exception ex) {
                                            try {
                                                sourcePE = paintedElementsCache.get(source.getID());
                                            } catch (Exception ex1) {

                                            }
                                        }
                                    } else {
                                        sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
                                        paintedElementsCache.put(source.getID(), sourceSE);
                                    }

                                    if (paintedElementsCache.containsKey(target.getID())) {
                                        try {
                                            targetSE = (ShapeElement) paintedElementsCache.get(target.getID());
                                        } catch (Exception ex) {
                                            try {
                                                targetPE = paintedElementsCache.get(target.getID());
                                            } catch (Exception ex1) {

                                            }
                                        }
                                    } else {
                                        targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
                                        paintedElementsCache.put(target.getID(), targetSE);
                                    }


                                    // Taken only when both endpoints failed the ShapeElement cast.
                                    // Messages are chained to previousMessage so each is placed
                                    // below the last. That order follows the HashMap iteration
                                    // order of relationshipsCache, not the model order.
                                    if (sourcePE != null && targetPE != null) {
                                        if (relationship instanceof Message) {
                                            Message messageToDraw = (Message) relationship;
                                            int verticalGap = 20;

                                            if (messageToDraw != null) {
                                                if (sourceSE == null)
                                                    sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
                                                if (targetSE == null)
                                                    targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);

                                                paintedElement = PresentationElementsManager.getInstance().createSequenceMessage(messageToDraw,
                                                        messageToDraw.getMessageSort(), sourceSE, targetSE, false, 0, previousMessage,
                                                        verticalGap);
                                                previousMessage = messageToDraw;
                                            }
                                        } else {
                                            paintedElement = PresentationElementsManager.getInstance().createPathElement(relationship, sourcePE, targetPE);
                                        }

                                        paintedElementsCache.put(relationship.getID(), paintedElement);
                                    } else if (sourceSE != null && targetSE != null) {
                                        if (relationship instanceof Message) {
                                            Message messageToDraw = (Message) relationship;
                                            int verticalGap = 20;

                                            if (messageToDraw != null) {
                                                paintedElement = PresentationElementsManager.getInstance().createSequenceMessage(messageToDraw,
                                                        messageToDraw.getMessageSort(), sourceSE, targetSE, false, 0, null, verticalGap);
                                            }
                                        } else {
                                            paintedElement = PresentationElementsManager.getInstance().createPathElement(relationship, sourceSE, targetSE);
                                        }

                                        paintedElementsCache.put(relationship.getID(), paintedElement);
                                    }
                                } catch (ReadOnlyElementException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }


            }

            paintedElementsCache.clear();
            relationshipsCache.clear();
            try {
                SessionManager.getInstance().closeSession(_project);
            } catch (Exception ex) {

            }

            // Automatic layout runs only when no stored coordinates exist. It opens the diagram,
            // selects every shape and lays them out, so stored positions are never overwritten.
            if (DiagramGraphicalInfoById == null || DiagramGraphicalInfoById.size() == 0) {

                DiagramPresentationElement diagramPresentation = ((DiagramPresentationElement) diagram);
                diagramPresentation.open();
                diagramPresentation.setSelected(diagramPresentation.getPresentationElements());
                diagramPresentation.layout(false);
            }


        }

    }

    /**
     * Chooses the graphical container for element. If it has no owner, nothing is drawn and null
     * is returned. If its owner is the type of a cached part, it goes inside that part's shape,
     * and the part is painted first (recursively) when it is not on the diagram yet. If painting
     * the part fails, it falls back to the diagram. Any other owner puts it directly on the
     * diagram. Every shape created is added to paintedElementsCache.
     */
    private PresentationElement paintContainedElement(PresentationElement diagram, HashMap<String, PresentationElement> paintedElementsCache,
                                                      HashMap<Type, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> typesRepresentedInParts, Element element) {
        PresentationElement paintedElement = null;
        Element owner = element.getOwner();
        WritteInLog("painting element " + element.getHumanName(), TypeOfEntry.Information);
        if (owner == null) {
            WritteInLog("the model owner of the element is null: ", TypeOfEntry.Information);
            return null;
        } else {
            WritteInLog("the model owner of the element is: " +
                    owner.getHumanName(), TypeOfEntry.Information);
            // owner is an Element, but it can only match when it is one of the Type keys recorded
            // in the first pass.
            if (typesRepresentedInParts.containsKey(owner)) {
                WritteInLog("the owner of the contained element is in the property types cache", TypeOfEntry.Information);
                com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property part = typesRepresentedInParts.get(owner);


                if (paintedElementsCache.containsKey(part.getID())) {
                    WritteInLog("The graphical container is painted already", TypeOfEntry.Information);
                    PresentationElement paintedPart = paintedElementsCache.get(part.getID());
                    try {
                        if (paintedPart != null) {
                            paintedElement = PresentationElementsManager.getInstance().createShapeElement(element, paintedPart);
                            paintedElementsCache.put(element.getID(), paintedElement);
                        } else {
                            WritteInLog("the saved graphical container is null: " + part.getHumanName(), TypeOfEntry.Information);
                        }

                    } catch (ReadOnlyElementException e) {
                        WritteInLog(e.getMessage(), TypeOfEntry.Error);
                    }
                } else {
                    WritteInLog("The graphical container is NOT painted at this time, we will try to paint it", TypeOfEntry.Information);
                    PresentationElement graphicalParent = paintContainedElement(diagram, paintedElementsCache, typesRepresentedInParts, part);

                    if (graphicalParent != null) {
                        try {
                            paintedElement = PresentationElementsManager.getInstance().createShapeElement(element, graphicalParent);
                            paintedElementsCache.put(element.getID(), paintedElement);
                        } catch (ReadOnlyElementException e) {
                            e.printStackTrace();
                        }
                    } else {
                        WritteInLog("the painting of the graphical container failed", TypeOfEntry.Information);
                        try {
                            paintedElement = PresentationElementsManager.getInstance().createShapeElement(element, diagram);
                            paintedElementsCache.put(element.getID(), paintedElement);
                        } catch (ReadOnlyElementException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (owner == diagram.getElement().getOwner())
                    WritteInLog("the grahical container of the element is the diagram", TypeOfEntry.Information);
                else
                    WritteInLog("the grahical container of the element is NOT in the property types cache", TypeOfEntry.Information);
                try {
                    paintedElement = PresentationElementsManager.getInstance().createShapeElement(element, diagram);
                    paintedElementsCache.put(element.getID(), paintedElement);
                } catch (ReadOnlyElementException e) {
                    e.printStackTrace();
                }
            }
        }
        return paintedElement;
    }

}
