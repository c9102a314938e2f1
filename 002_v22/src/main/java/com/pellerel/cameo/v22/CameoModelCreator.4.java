package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.openapi.uml.PresentationElementsManager;
import com.nomagic.magicdraw.openapi.uml.ReadOnlyElementException;
import com.nomagic.magicdraw.openapi.uml.SessionManager;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.magicdraw.uml.symbols.shapes.ShapeElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.pellerel.cameo.v22.helpers.DiagramHelper;
import com.pellerel.cameo.v22.helpers.LogHelper;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.RelationshipHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import java.util.HashMap;
import java.util.List;

/**
 * Draws model elements onto existing diagrams. The element, artifact and graphical-information
 * maps are all keyed by the element ID that getID() returns.
 */
public class CameoModelCreator {

    /**
     * Severity passed to WritteInLog for each log entry.
     */
    public enum TypeOfEntry {
        /// <summary>
        /// La entrada del log es informativa
        /// </summary>
        Information,

        /// <summary>
        /// La entrada del log es para un warning
        /// </summary>
        Warning,

        /// <summary>
        /// La entrada del log es para un error
        /// </summary>
        Error,
    }

    /**
     * The drawing methods take their own exsistingElements and ArtifactByCameoId parameters, which
     * shadow these fields inside them.
     */
    HashMap<String, Element> exsistingElements = null;

    public HashMap<String, Artifact> ArtifactByCameoId = null;

    /**
     * Paints the elements of diagramElements that have no symbol yet, then draws relationships
     * between ends that exist in exsistingElements. Returns without doing anything if any argument
     * except DiagramGraphicalInfoById is null. A null or empty DiagramGraphicalInfoById triggers
     * automatic layout at the end.
     */
    private void DrawStateMachineDiagram(PresentationElement diagram, HashMap<String, Element> diagramElements, HashMap<String, Element> exsistingElements, HashMap<String, Artifact> ArtifactByCameoId, HashMap<String, String> DiagramGraphicalInfoById, SymbolElementMap modelElementMap, Project _project) {
        PresentationElement paintedElement = null;

        if (diagram == null || diagramElements == null || _project == null || exsistingElements == null || modelElementMap == null || ArtifactByCameoId == null) {
            return;
        }

        HashMap<String, PresentationElement> paintedElementsCache = new HashMap<String, PresentationElement>();

        // The cache must be filled before the loop below, because any element already found in it
        // gets its stored graphical information reapplied instead of a new symbol.
        GetElementsInPresentationElementRecursive(diagram, paintedElementsCache);

        HashMap<String, Element> relationshipsCache = new HashMap<String, Element>();

        try {
            // All symbol creation below happens inside this session. A failure to open it is
            // ignored and drawing still proceeds.
            SessionManager.getInstance().createSession(_project, "Draw Diagram Elements");
        } catch (Exception ex) {
        }

        for (Element element : diagramElements.values()) {
            if (!paintedElementsCache.containsKey(element.getID())) {
                if (!RelationshipHelper.isRelationship(element)) {
                    // The shape returned here may be null; processGraphicalInformationFromCache
                    // then logs and returns.
                    ShapeElement thePaintedElement = paintStateIfNeeded(element, paintedElementsCache, diagram);

                    processGraphicalInformationFromCache(DiagramGraphicalInfoById, element, thePaintedElement);
                } else {
                    // Relationships are held back until every node has a symbol, because a path
                    // needs both of its end symbols.
                    relationshipsCache.put(element.getID(), element);
                }
            } else {
                PresentationElement thePaintedElement = paintedElementsCache.get(element.getID());

                processGraphicalInformationFromCache(DiagramGraphicalInfoById, element, thePaintedElement);
            }
        }

        for (Element relationship : relationshipsCache.values()) {
            // A relationship is drawn only if it has an artifact. Its ends are read from the
            // artifact's "{SourceId}" and "{TargetId}" entries, converted from URI to ID, and both
            // must be present in exsistingElements.
            if (ArtifactByCameoId.containsKey(relationship.getID())) {
                Artifact relationshipArtifact = ArtifactByCameoId.get(relationship.getID());

                if (relationshipArtifact != null) {
                    String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{SourceId}"));
                    String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{TargetId}"));

                    if (sourceId != null && targetId != null && exsistingElements.containsKey(sourceId) && exsistingElements.containsKey(targetId)) {
                        Element source = exsistingElements.get(sourceId);
                        Element target = exsistingElements.get(targetId);

                        if (source != null && target != null) {
                            try {
                                ShapeElement sourceSE = null;
                                ShapeElement targetSE = null;
                                PresentationElement sourcePE = null;
                                PresentationElement targetPE = null;

                                // An end with no symbol gets a new shape, which is cached so later
                                // relationships that share this end reuse it.
                                if (paintedElementsCache.containsKey(source.getID())) {
                                    try {
                                        // If the cached symbol is not a ShapeElement, the cast
                                        // throws and the symbol is kept in sourcePE instead,
                                        // leaving sourceSE null.
                                        sourceSE = (ShapeElement) paintedElementsCache.get(source.getID());
                                    } catch (Exception ex) {
                                        try {
                                            sourcePE = paintedElementsCache.get(source.getID());
                                        } catch (Exception ex22) {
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
                                        } catch (Exception ex22) {
                                        }
                                    }
                                } else {
                                    targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);

                                    paintedElementsCache.put(target.getID(), targetSE);
                                }

                                // This branch runs only when both cached ends failed the
                                // ShapeElement cast. If just one end failed, neither branch runs
                                // and the relationship is not drawn.
                                if (sourcePE != null && targetPE != null) {
                                    if (relationship instanceof Message) {
                                        Message messageToDraw = (Message) relationship;

                                        int verticalGap = 20;

                                        if (messageToDraw != null) {
                                            // sourceSE is always null here, since sourcePE was
                                            // only set after a failed cast. A message therefore
                                            // gets a new shape for each end, alongside the
                                            // existing symbols.
                                            if (sourceSE == null) {
                                                sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
                                            }

                                            if (targetSE == null) {
                                                targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
                                            }

                                            // No preceding message is passed on a state machine
                                            // diagram.
                                            paintedElement = PresentationElementsManager.getInstance().createSequenceMessage(messageToDraw, messageToDraw.getMessageSort(), sourceSE, targetSE, false, 0, null, verticalGap);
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
                                            paintedElement = PresentationElementsManager.getInstance().createSequenceMessage(messageToDraw, messageToDraw.getMessageSort(), sourceSE, targetSE, false, 0, null, verticalGap);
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

        // The cast requires diagram to be a DiagramPresentationElement; any other symbol throws
        // ClassCastException.
        DiagramPresentationElement diagramPresentation = (DiagramPresentationElement) diagram;

        // The diagram is opened in every case. Only the layout further down depends on stored
        // graphical information.
        diagramPresentation.open();
        // Automatic layout only when no stored graphical information is available
        if (DiagramGraphicalInfoById == null || DiagramGraphicalInfoById.size() == 0) {
            diagramPresentation.setSelected(diagramPresentation.getPresentationElements());

            diagramPresentation.layout(false);
        }
    }

    /**
     * Procesa información gráfica del elemento y aplica si está disponible en cache
     */
    private void processGraphicalInformationFromCache(
            HashMap<String, String> diagramGraphicalInfoById,
            Element element,
            PresentationElement paintedElement) {
        // Every missing input returns early with an info log entry, so no exception is thrown for
        // absent or unparsable data.
        final String method = "processGraphicalInformationFromCache";
        final String elementContext = "[Element: ID=%s, Name=%s, Type=%s]";

        String context = (element != null)
                ? String.format(elementContext,
                        element.getID(),
                        element.getHumanName(),
                        element.getHumanType())
                : "[Element: null]";

        // Validación de parámetros principales
        if (paintedElement == null) {
            LogHelper.logInfo(method + " - PresentationElement es null. " + context);
            return;
        }

        if (element == null) {
            LogHelper.logInfo(method + " - Element es null. No se puede buscar información gráfica.");
            return;
        }

        if (diagramGraphicalInfoById == null) {
            LogHelper.logInfo(method + " - Cache de información gráfica es null. " + context);
            return;
        }

        // Búsqueda en cache
        String elementId = element.getID();
        if (!diagramGraphicalInfoById.containsKey(elementId)) {
            LogHelper.logInfo(method + " - No hay información gráfica en cache. " + context);
            return;
        }

        LogHelper.logInfo(method + " - Información gráfica encontrada en cache. " + context);

        // Obtener y validar información gráfica
        String graphInfoAsString = diagramGraphicalInfoById.get(elementId);

        // An empty string is rejected here, before it reaches the dictionary parser.
        if (graphInfoAsString == null || graphInfoAsString.isEmpty()) {
            LogHelper.logInfo(method + " - Información gráfica vacía o null. " + context);
            return;
        }

        // The stored value is a serialized dictionary. It is applied only when parsing reports
        // success.
        Srl2Helper.StringDictionaryResult resultGraphInfo = Srl2Helper.getValueAsStringDictionary(graphInfoAsString);

        if (resultGraphInfo == null) {
            LogHelper.logInfo(method + " - Error al convertir la información gráfica (resultado null). " + context);
            return;
        }

        if (!resultGraphInfo.isSuccess()) {
            LogHelper.logInfo(method + " - Conversión de información gráfica fallida. " + context + " Error: ");
            return;
        }

        // Aplicar información gráfica
        DiagramHelper.applyGraphicalInformationToElement(paintedElement, resultGraphInfo.getValue());

        LogHelper.logInfo(method + " - Información gráfica aplicada correctamente. " + context);
    }

    /**
     * Performs the same lookup without rejecting an empty string. It logs only when an entry is
     * found and stays silent on every failure.
     */
    private void processGraphicalInformationFromCache_old(
            HashMap<String, String> DiagramGraphicalInfoById,
            Element element,
            PresentationElement thePaintedElement) {
        if (thePaintedElement != null && element != null && DiagramGraphicalInfoById != null) {
            if (DiagramGraphicalInfoById.containsKey(element.getID())) {
                String graphInfoAsString = DiagramGraphicalInfoById.get(element.getID());

                LogHelper.logInfo("Información gráfica de elemento encontrada" + element.getID() + " Name: " + element.getHumanName() + " Type:" + element.getHumanType());

                if (graphInfoAsString != null) {
                    Srl2Helper.StringDictionaryResult resultGraphInfo = Srl2Helper.getValueAsStringDictionary(graphInfoAsString);

                    if (resultGraphInfo != null && resultGraphInfo.isSuccess()) {
                        DiagramHelper.applyGraphicalInformationToElement(thePaintedElement, resultGraphInfo.getValue());
                    }
                }
            }
        }
    }

    /**
     * Sequence diagram counterpart of DrawStateMachineDiagram, with the same null preconditions.
     * New messages are chained after the last message already on the diagram, then after each
     * other. The diagram is opened and laid out only when DiagramGraphicalInfoById is null or
     * empty.
     */
    public void DrawSequenceDiagram(PresentationElement diagram, HashMap<String, Element> diagramElements, HashMap<String, Element> exsistingElements, HashMap<String, Artifact> ArtifactByCameoId, HashMap<String, String> DiagramGraphicalInfoById, SymbolElementMap modelElementMap, Project _project) {
        PresentationElement paintedElement = null;

        Message previousMessage = null;

        if (diagram == null || diagramElements == null || _project == null || exsistingElements == null || modelElementMap == null || ArtifactByCameoId == null) {
            return;
        }

        HashMap<String, PresentationElement> paintedElementsCache = new HashMap<String, PresentationElement>();

        // Only top-level symbols of the diagram are visited here, not nested ones.
        List<PresentationElement> diagramPresentationElements = diagram.getPresentationElements();

        if (diagramPresentationElements != null) {
            for (PresentationElement presentationElement : diagramPresentationElements) {
                if (presentationElement != null) {
                    // Stored graphical information is reapplied to existing symbols before
                    // anything new is drawn. A symbol with no element only produces a log entry.
                    processGraphicalInformationFromCache(DiagramGraphicalInfoById, presentationElement.getElement(), presentationElement);
                }

                // Symbols without a model element cannot be cached by id
                if (presentationElement == null || presentationElement.getElement() == null) {
                    continue;
                }

                paintedElementsCache.put(presentationElement.getElement().getID(), presentationElement);

                // After this loop, previousMessage holds the last Message in presentation-element
                // order, or null if there is none.
                if (presentationElement.getElement() instanceof Message) {
                    previousMessage = (Message) presentationElement.getElement();

                    WritteInLog("message already present: " + presentationElement.getElement().getHumanName(), TypeOfEntry.Information);
                }
            }
        }

        HashMap<String, Element> relationshipsCache = new HashMap<String, Element>();

        try {
            // A failure to open the session is logged and drawing continues.
            SessionManager.getInstance().createSession(_project, "Draw Diagram Elements");
        } catch (Exception ex) {
            WritteInLog("Error: " + ex.getMessage(), TypeOfEntry.Information);
        }

        for (Element element : diagramElements.values()) {
            // Elements already on the diagram are skipped, since their graphical information was
            // applied above.
            if (!paintedElementsCache.containsKey(element.getID())) {
                if (!RelationshipHelper.isRelationship(element)) {
                    try {
                        paintedElement = PresentationElementsManager.getInstance().createShapeElement(element, diagram);

                        if (paintedElement != null) {
                            processGraphicalInformationFromCache(DiagramGraphicalInfoById, element, paintedElement);
                        }

                        // A read-only element ends up uncached, so a relationship that touches it
                        // will try to create its shape again further down.
                        paintedElementsCache.put(element.getID(), paintedElement);
                    } catch (ReadOnlyElementException e) {
                        e.printStackTrace();

                        WritteInLog("Error: " + e.getMessage(), TypeOfEntry.Information);
                    }
                } else {
                    relationshipsCache.put(element.getID(), element);
                }
            }
        }

        // relationshipsCache is a HashMap, so relationships, and with them the chain of messages,
        // are drawn in the hash order of their IDs rather than the order of diagramElements.
        for (Element relationship : relationshipsCache.values()) {
            if (ArtifactByCameoId.containsKey(relationship.getID())) {
                Artifact relationshipArtifact = ArtifactByCameoId.get(relationship.getID());

                if (relationshipArtifact != null) {
                    String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{SourceId}"));
                    String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{TargetId}"));

                    if (sourceId != null && targetId != null && exsistingElements.containsKey(sourceId) && exsistingElements.containsKey(targetId)) {
                        Element source = exsistingElements.get(sourceId);
                        Element target = exsistingElements.get(targetId);

                        if (source != null && target != null) {
                            try {
                                ShapeElement sourceSE = null;
                                ShapeElement targetSE = null;
                                PresentationElement sourcePE = null;
                                PresentationElement targetPE = null;

                                if (paintedElementsCache.containsKey(source.getID())) {
                                    try {
                                        sourceSE = (ShapeElement) paintedElementsCache.get(source.getID());

                                        if (sourceSE != null) {
                                            // Graphical information is reapplied to a cached end
                                            // every time a relationship uses it.
                                            processGraphicalInformationFromCache(DiagramGraphicalInfoById, source, sourceSE);
                                        }
                                    } catch (Exception ex) {
                                        try {
                                            WritteInLog("Error: " + ex.getMessage(), TypeOfEntry.Information);

                                            // Reached when the cached symbol is not a
                                            // ShapeElement. It is kept as a PresentationElement
                                            // for a path-only connection.
                                            sourcePE = paintedElementsCache.get(source.getID());
                                        } catch (Exception ex22) {
                                            WritteInLog("Error: " + ex22.getMessage(), TypeOfEntry.Information);
                                        }
                                    }
                                } else {
                                    sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);

                                    if (sourceSE != null) {
                                        processGraphicalInformationFromCache(DiagramGraphicalInfoById, source, sourceSE);
                                    }

                                    paintedElementsCache.put(source.getID(), sourceSE);
                                }

                                if (paintedElementsCache.containsKey(target.getID())) {
                                    try {
                                        targetSE = (ShapeElement) paintedElementsCache.get(target.getID());

                                        if (targetSE != null) {
                                            processGraphicalInformationFromCache(DiagramGraphicalInfoById, target, targetSE);
                                        }
                                    } catch (Exception ex) {
                                        try {
                                            WritteInLog("Error: " + ex.getMessage(), TypeOfEntry.Information);

                                            targetPE = paintedElementsCache.get(target.getID());
                                        } catch (Exception ex22) {
                                            WritteInLog("Error: " + ex22.getMessage(), TypeOfEntry.Information);
                                        }
                                    }
                                } else {
                                    targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);

                                    paintedElementsCache.put(target.getID(), targetSE);
                                }

                                // Both ends must have failed the ShapeElement cast. With a mixed
                                // pair, nothing is drawn for this relationship.
                                if (sourcePE != null && targetPE != null) {
                                    if (relationship instanceof Message) {
                                        Message messageToDraw = (Message) relationship;

                                        int verticalGap = 20;

                                        if (messageToDraw != null) {
                                            // sourceSE is always null here, so each end of a
                                            // message gets a new shape.
                                            if (sourceSE == null) {
                                                sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
                                            }

                                            if (targetSE == null) {
                                                targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
                                            }

                                            // previousMessage is passed so the new message is
                                            // placed relative to the last one drawn or found.
                                            paintedElement = PresentationElementsManager.getInstance().createSequenceMessage(messageToDraw, messageToDraw.getMessageSort(), sourceSE, targetSE, false, 0, previousMessage, verticalGap);

                                            if (previousMessage != null) {
                                                WritteInLog("message: " + messageToDraw.getName() + " drawn before message :" + previousMessage.getName(), TypeOfEntry.Information);
                                            } else {
                                                WritteInLog("message: " + messageToDraw.getName() + " is the first to be drawn", TypeOfEntry.Information);
                                            }

                                            // The message just drawn becomes the anchor for the
                                            // next one. This is also why the iteration order
                                            // matters.
                                            previousMessage = messageToDraw;
                                        }
                                    } else {
                                        paintedElement = PresentationElementsManager.getInstance().createPathElement(relationship, sourcePE, targetPE);
                                    }

                                    // The relationship symbol is cached under its own ID, even if
                                    // creation returned null.
                                    paintedElementsCache.put(relationship.getID(), paintedElement);
                                } else if (sourceSE != null && targetSE != null) {
                                    if (relationship instanceof Message) {
                                        Message messageToDraw = (Message) relationship;

                                        int verticalGap = 20;

                                        if (messageToDraw != null) {
                                            paintedElement = PresentationElementsManager.getInstance().createSequenceMessage(messageToDraw, messageToDraw.getMessageSort(), sourceSE, targetSE, false, 0, previousMessage, verticalGap);

                                            if (previousMessage != null) {
                                                WritteInLog("message: " + messageToDraw.getName() + " drawn before message :" + previousMessage.getName(), TypeOfEntry.Information);
                                            } else {
                                                WritteInLog("message: " + messageToDraw.getName() + " is the first to be drawn", TypeOfEntry.Information);
                                            }

                                            previousMessage = messageToDraw;
                                        }
                                    } else {
                                        paintedElement = PresentationElementsManager.getInstance().createPathElement(relationship, sourceSE, targetSE);
                                    }

                                    paintedElementsCache.put(relationship.getID(), paintedElement);
                                }
                            } catch (ReadOnlyElementException e) {
                                e.printStackTrace();

                                WritteInLog("Error: " + e.getMessage(), TypeOfEntry.Information);
                            }
                        }
                    }
                }
            }
        }

        // Both caches are local to this call, so nothing carries over to the next drawing.
        paintedElementsCache.clear();
        relationshipsCache.clear();

        try {
            SessionManager.getInstance().closeSession(_project);
        } catch (Exception ex) {
            WritteInLog("Error: " + ex.getMessage(), TypeOfEntry.Information);
        }

        // The diagram is only opened and laid out when no stored graphical information is available
        if (DiagramGraphicalInfoById == null || DiagramGraphicalInfoById.size() == 0) {
            // The cast requires diagram to be a DiagramPresentationElement; any other symbol
            // throws ClassCastException.
            DiagramPresentationElement diagramPresentation = (DiagramPresentationElement) diagram;

            diagramPresentation.open();

            // Everything on the diagram is selected so that layout arranges all symbols, not only
            // the new ones.
            diagramPresentation.setSelected(diagramPresentation.getPresentationElements());

            diagramPresentation.layout(false);
        }
    }
}
