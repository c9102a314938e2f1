package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.uml.DiagramType;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneView;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.pellerel.cameo.v22.diagram.DiagramProcessingConfig;
import com.pellerel.cameo.v22.diagram.DiagramProcessingDecision;
import com.pellerel.cameo.v22.diagram.DiagramProcessingInput;
import com.pellerel.cameo.v22.diagram.DiagramProcessingMode;
import com.pellerel.cameo.v22.diagram.DiagramProcessingPolicy;
import com.pellerel.cameo.v22.diagram.DiagramRuleMatch;
import com.pellerel.cameo.v22.diagram.DiagramRuleSource;
import com.pellerel.srl.model.Artifact;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

public class CameoModelParser {

    /**
     * Severity passed to WritteInLog.
     */
    enum TypeOfEntry {
        Information,
        Warning,
        Error
    }
    private final DiagramProcessingPolicy diagramProcessingPolicy = new DiagramProcessingPolicy();
    private DiagramProcessingConfig diagramProcessingConfig = DiagramProcessingConfig.create(null, null);

    /**
     * These are per-call durations from graphical enrichment, added into the diagram totals after
     * each element.
     */
    private static final class GraphicalTiming {
        long boundsMs;
        long graphicalMs;
        long serializationMs;
        boolean boundsAvailable;
        boolean extracted;
    }

    /**
     * Passed to the processing policy. It is one input deciding whether layout is extracted.
     */
    public boolean extractDiagramLayout = false;
    private Project _project = null;

    /**
     * Exports one diagram into its artifact: semantic elements, optional layout, and sequence
     * messages. Every outcome is recorded in performance, including skips and failures.
     */
    private void ProcessModelElementAsDiagram(Element modelElement, Artifact diagramArtifact, ExportPerformanceStats performance) {
        long diagramStartNano = System.nanoTime();
        DiagramPerformanceStats timing = new DiagramPerformanceStats();
        timing.threadName = Thread.currentThread().getName();
        timing.threadId = Thread.currentThread().getId();
        timing.isEdt = SwingUtilities.isEventDispatchThread();

        Diagram diagram = null;
        DiagramPresentationElement diagramPresentation = null;
        DiagramType diagramType = null;
        boolean loadedStateKnown = false;
        boolean wasLoadedBefore = false;
        boolean symbolic = false;
        boolean layoutAvailable = false;
        DiagramProcessingDecision processingDecision = null;
        int presentationElementCount = 0;
        int failedPresentationElementCount = 0;
        // These placeholders keep log lines readable for failures that happen before the diagram
        // is identified.
        String diagramName = "<unknown>";
        String diagramId = "<unknown>";
        // If the element is not a Diagram or the artifact is null, nothing is processed. The
        // result stays PARSE_FAILED without any failure counter being incremented.
        String resultStatus = "PARSE_FAILED";

        try {
            if (modelElement instanceof Diagram && diagramArtifact != null) {
                diagram = (Diagram) modelElement;
                diagramName = safeName(diagram);
                diagramId = safeId(diagram);
                timing.name = diagramName;
                timing.id = diagramId;

                diagramPresentation = _project.getDiagram(diagram);
                // If type lookup fails, diagramType stays null and the artifact gets no type.
                // Processing still continues.
                try {
                    diagramType = DiagramType.getDiagramType(diagram);
                    timing.type = getDiagramTypeName(diagramType);
                    assignDiagramType(diagramArtifact, diagramType);
                } catch (Exception typeEx) {
                    WritteInLog("Diagram type lookup failed: name=" + diagramName
                            + " | id=" + diagramId
                            + " | exception=" + typeEx.getClass().getSimpleName()
                            + " | " + typeEx.getMessage(), TypeOfEntry.Warning);
                }

                // A diagram with no presentation is counted as unsupported. The finally block
                // still records its timing.
                if (diagramPresentation == null) {
                    WritteInLog("Diagram presentation is null: name=" + diagramName + " | id=" + diagramId, TypeOfEntry.Error);
                    performance.skippedUnsupported++;
                    resultStatus = "SKIPPED_UNSUPPORTED";
                    return;
                }

                // If classification throws, symbolic stays false and the diagram is counted and
                // handled as non-symbolic.
                try {
                    symbolic = diagramPresentation.isSymbolDiagram();
                    timing.symbolic = symbolic;
                } catch (Exception classificationEx) {
                    WritteInLog("Diagram classification failed; layout loading disabled for this diagram: name=" + diagramName
                            + " | id=" + diagramId
                            + " | exception=" + classificationEx.getClass().getSimpleName()
                            + " | " + classificationEx.getMessage(), TypeOfEntry.Warning);
                }

                if (symbolic) {
                    performance.symbolicDiagrams++;
                } else {
                    performance.nonSymbolicDiagrams++;
                }

                processingDecision = diagramProcessingPolicy.determineMode(new DiagramProcessingInput(
                        true,
                        true,
                        extractDiagramLayout,
                        symbolic,
                        isOfficialDynamicDiagramType(diagramType),
                        getDiagramTypeName(diagramType),
                        diagramName,
                        diagramPresentation.getClass().getName()), diagramProcessingConfig);
                timing.processingDecision = processingDecision;

                writePerformanceLog("[DiagramClassification] name=" + diagramName
                        + " id=" + diagramId
                        + " presentationClass=" + diagramPresentation.getClass().getName()
                        + " diagramType=" + getDiagramTypeName(diagramType)
                        + " symbolic=" + symbolic
                        + " processingMode=" + processingDecision.mode
                        + " matchedBy=" + processingDecision.matchedBy
                        + " ruleSource=" + processingDecision.ruleSource
                        + " matchedRule=" + processingDecision.matchedRule);

                // This is read before any load attempt. The same value decides whether
                // ensureLoaded() is called and whether the finally block unloads the diagram
                // afterwards.
                wasLoadedBefore = diagramPresentation.isLoaded();
                timing.wasLoaded = wasLoadedBefore;
                loadedStateKnown = true;

                if (processingDecision.mode == DiagramProcessingMode.SKIP_UNSUPPORTED) {
                    performance.skippedUnsupported++;
                    resultStatus = "SKIPPED_UNSUPPORTED";
                    return;
                }

                if (processingDecision.mode == DiagramProcessingMode.SEMANTIC_ONLY) {
                    long semanticOnlyStartNano = System.nanoTime();
                    // A fresh empty set is used here, so no used element is excluded. The diagram
                    // is never loaded in this mode, so the finally block has nothing to unload.
                    Set<String> semanticIds = new HashSet<String>();
                    processUsedModelElements(diagramPresentation, diagramArtifact, semanticIds, diagramName, diagramId, timing);
                    long semanticOnlyMs = elapsedMilliseconds(semanticOnlyStartNano);

                    performance.processedDiagrams++;
                    performance.processedSemanticOnly++;
                    performance.processedWithoutLayout++;
                    performance.semanticOnlyUsedElements += timing.usedModelElements;
                    performance.semanticOnlyProcessingMs += semanticOnlyMs;
                    if (processingDecision.matchedBy == DiagramRuleMatch.TYPE) {
                        performance.semanticOnlyConfiguredByType++;
                    } else if (processingDecision.matchedBy == DiagramRuleMatch.NAME) {
                        performance.semanticOnlyConfiguredByName++;
                    }
                    if (processingDecision.ruleSource == DiagramRuleSource.BUILT_IN) {
                        performance.semanticOnlyBuiltIn++;
                    } else if (processingDecision.ruleSource == DiagramRuleSource.USER_CONFIGURATION) {
                        performance.semanticOnlyUserConfigured++;
                    }
                    resultStatus = "PROCESSED_SEMANTIC_ONLY";

                    writePerformanceLog("[DiagramSemanticOnly] name=" + diagramName
                            + " id=" + diagramId
                            + " type=" + getDiagramTypeName(diagramType)
                            + " matchedBy=" + processingDecision.matchedBy
                            + " matchedRule=" + processingDecision.matchedRule
                            + " ruleSource=" + processingDecision.ruleSource
                            + " usedElements=" + timing.usedModelElements
                            + " processingMs=" + semanticOnlyMs
                            + " ensureLoadedCalled=false layoutExtracted=false result=" + resultStatus);
                    return;
                }

                if (processingDecision.mode == DiagramProcessingMode.FULL_LAYOUT && !wasLoadedBefore) {
                    timing.ensureLoadedCalled = true;
                    // loadedDiagramIds spans the whole export. A second add for the same id counts
                    // as a repeated load of that diagram.
                    if (!performance.loadedDiagramIds.add(diagramId)) {
                        performance.repeatedEnsureLoadedCalls++;
                    }
                    performance.diagramLoadAttempts++;
                    long loadStartNano = System.nanoTime();
                    DiagramLoadWatchdog loadWatchdog = new DiagramLoadWatchdog(
                            Thread.currentThread(), diagramName, diagramId, getDiagramTypeName(diagramType), loadStartNano);
                    try {
                        // ensureLoaded() may only ever run in FULL_LAYOUT mode. This keeps that
                        // rule enforced inside the load block itself.
                        if (processingDecision.mode != DiagramProcessingMode.FULL_LAYOUT) {
                            throw new IllegalStateException(
                                    "ensureLoaded() cannot be called for diagram mode: " + processingDecision.mode);
                        }
                        writePerformanceLog("[DiagramLoadStart] name=" + diagramName
                                + " id=" + diagramId
                                + " type=" + getDiagramTypeName(diagramType)
                                + " symbolic=" + symbolic
                                + " threadName=" + timing.threadName
                                + " threadId=" + timing.threadId
                                + " isEdt=" + timing.isEdt
                                + " usedMemoryMb=" + usedMemoryMb());
                        loadWatchdog.start();
                        diagramPresentation.ensureLoaded();
                        performance.diagramLoadCallsReturned++;
                        timing.loadSucceeded = diagramPresentation.isLoaded();
                        if (timing.loadSucceeded) {
                            timing.loadedByExport = true;
                            performance.diagramsActuallyLoaded++;
                        }
                    } catch (Exception loadEx) {
                        // A failed load does not stop processing. The diagram is still exported,
                        // without layout, and the check before the final status keeps LOAD_FAILED
                        // from being overwritten.
                        resultStatus = "LOAD_FAILED";
                        performance.loadFailed++;
                        WritteInLog("Diagram load failed: name=" + diagramName + " | id=" + diagramId
                                + " | type=" + getDiagramTypeName(diagramType)
                                + " | exception=" + loadEx.getClass().getSimpleName()
                                + " | " + loadEx.getMessage(), TypeOfEntry.Warning);
                    } finally {
                        // The watchdog is completed in finally so it stops whether ensureLoaded()
                        // returns or throws.
                        loadWatchdog.complete();
                        timing.loadMs = elapsedMilliseconds(loadStartNano);
                        writePerformanceLog("[DiagramLoadEnd] name=" + diagramName
                                + " id=" + diagramId
                                + " loadMs=" + timing.loadMs
                                + " loaded=" + timing.loadSucceeded
                                + " usedMemoryMb=" + usedMemoryMb());
                        // Loads taking 1 s or more are logged as slow.
                        if (timing.loadMs >= 1000) {
                            writePerformanceLog("[SlowDiagramLoad] name=" + diagramName
                                    + " id=" + diagramId
                                    + " loadMs=" + timing.loadMs);
                        }
                        // A load of 10 s or more is reported as a candidate for semantic-only
                        // processing, with the diagram type suggested as the matching rule.
                        if (timing.loadMs >= 10000) {
                            performance.semanticOnlyCandidatesDetected++;
                            writePerformanceLog("[SemanticOnlyCandidate] name=" + diagramName
                                    + " id=" + diagramId
                                    + " type=" + getDiagramTypeName(diagramType)
                                    + " loadMs=" + timing.loadMs
                                    + " recommendedMatchField=TYPE recommendedRule=" + getDiagramTypeName(diagramType));
                        }
                    }
                }

                try {
                    // Layout is usable only in FULL_LAYOUT mode with a diagram that is really
                    // loaded. If isLoaded() throws, layoutAvailable stays false and the diagram is
                    // exported without layout.
                    layoutAvailable = processingDecision.mode == DiagramProcessingMode.FULL_LAYOUT
                            && diagramPresentation.isLoaded();
                    timing.layoutAvailable = layoutAvailable;
                } catch (Exception loadedStateEx) {
                    WritteInLog("Unable to verify layout availability: name=" + diagramName
                            + " | id=" + diagramId
                            + " | exception=" + loadedStateEx.getClass().getSimpleName()
                            + " | " + loadedStateEx.getMessage(), TypeOfEntry.Warning);
                }

                // Sequence messages are processed with or without layout. A failure here is logged
                // and the rest of the diagram is still exported.
                if (isSequenceDiagram(diagramType)) {
                    long sequenceStartNano = System.nanoTime();
                    try {
                        processSequenceDiagramMessages(modelElement, diagram, diagramPresentation, diagramArtifact);
                    } catch (Exception sequenceEx) {
                        WritteInLog("Sequence message processing failed: name=" + diagramName
                                + " | id=" + diagramId
                                + " | exception=" + sequenceEx.getClass().getSimpleName()
                                + " | " + sequenceEx.getMessage(), TypeOfEntry.Warning);
                    }
                    timing.sequenceMs = elapsedMilliseconds(sequenceStartNano);
                }

                Set<String> processedElementIds = new HashSet<String>();
                long fetchStartNano = System.nanoTime();
                List<PresentationElement> presentationElements = getPresentationElementsForProcessing(
                        diagramPresentation, layoutAvailable, diagramName, diagramId);
                timing.presentationFetchMs = elapsedMilliseconds(fetchStartNano);
                presentationElementCount = presentationElements.size();
                timing.presentationElements = presentationElementCount;
                int swimlaneIndex = 0;

                long presentationLoopStartNano = System.nanoTime();
                for (PresentationElement presentationElement : presentationElements) {
                    long presentationElementStartNano = System.nanoTime();
                    // Snapshots let a slow element report only its own share of the running
                    // totals. For example, semanticMs 40 plus swimlaneMs 10 gives 50 before; 320
                    // after gives 270 ms for this element.
                    long semanticBeforeMs = timing.semanticMs + timing.swimlaneMs;
                    long boundsBeforeMs = timing.boundsMs;
                    long graphicalBeforeMs = timing.graphicalMs;
                    long serializationBeforeMs = timing.serializationMs;
                    Element slowElement = null;
                    try {
                        if (presentationElement == null) {
                            failedPresentationElementCount++;
                            // A continue inside the try skips the rest of the loop body. Null
                            // entries and the diagram's own presentation are therefore never
                            // counted as processed and never reach the slow-element check.
                            continue;
                        }
                        if (presentationElement == diagramPresentation) {
                            continue;
                        }

                        Element usedElement = presentationElement.getElement();
                        slowElement = usedElement;
                        String presentationKey = presentationElement.getClass().getName() + ":" + safeId(usedElement);
                        // Duplicate presentation keys, built from class plus element id, are only
                        // counted for diagnostics. They do not stop processing.
                        if (!timing.presentationKeys.add(presentationKey)) {
                            timing.duplicatePresentationElements++;
                        }
                        // Register the element before any processing so each model element gets
                        // semantic processing only once, even if several symbols show it.
                        // Graphical enrichment below still runs for every occurrence.
                        boolean firstSemanticOccurrence = registerProcessedElement(usedElement, processedElementIds);
                        if (usedElement != null && !timing.semanticIds.add(safeId(usedElement))) {
                            timing.duplicateSemanticElements++;
                        }

                        // Swimlanes are always handed to processSwimlane, whether or not their
                        // element was seen before. It returns the index for the next swimlane.
                        if (presentationElement instanceof SwimlaneView) {
                            long swimlaneStartNano = System.nanoTime();
                            swimlaneIndex = processSwimlane((SwimlaneView) presentationElement, diagramArtifact,
                                    swimlaneIndex, processedElementIds, timing, layoutAvailable);
                            timing.swimlaneMs += elapsedMilliseconds(swimlaneStartNano);
                        } else if (usedElement != null && firstSemanticOccurrence) {
                            long semanticStartNano = System.nanoTime();
                            processDiagramElement(diagramArtifact, usedElement);
                            timing.semanticMs += elapsedMilliseconds(semanticStartNano);
                        }
                        // Activity partition headers inside a swimlane get no graphical enrichment
                        // of their own.
                        if (layoutAvailable
                                && !isActivityPartitionHeaderInSwimlane(presentationElement, usedElement)) {
                            GraphicalTiming graphicalTiming = enrichArtifactOccurrenceWithGraphicalInformation(
                                    diagramArtifact, presentationElement, usedElement, timing);
                            timing.boundsMs += graphicalTiming.boundsMs;
                            timing.graphicalMs += graphicalTiming.graphicalMs;
                            timing.serializationMs += graphicalTiming.serializationMs;
                        }

                        timing.processedElements++;

                    } catch (Exception | LinkageError peEx) {
                        failedPresentationElementCount++;
                        timing.failedElements++;
                        WritteInLog("Presentation element processing failed: diagram=" + diagramName
                                + " | diagramId=" + diagramId
                                + " | peType=" + (presentationElement != null ? presentationElement.getClass().getName() : "null")
                                + " | exception=" + peEx.getClass().getSimpleName()
                                + " | " + peEx.getMessage(), TypeOfEntry.Warning);
                    }
                    long presentationElementTotalMs = elapsedMilliseconds(presentationElementStartNano);
                    // Any element taking 250 ms or more is logged with a breakdown by stage.
                    if (presentationElementTotalMs >= 250) {
                        long elementSemanticMs = timing.semanticMs + timing.swimlaneMs - semanticBeforeMs;
                        long elementBoundsMs = timing.boundsMs - boundsBeforeMs;
                        long elementGraphicalMs = timing.graphicalMs - graphicalBeforeMs;
                        long elementSerializationMs = timing.serializationMs - serializationBeforeMs;
                        writePerformanceLog("[SlowPresentationElement] diagram=" + diagramName
                                + " diagramId=" + diagramId
                                + " presentationClass=" + (presentationElement != null ? presentationElement.getClass().getName() : "null")
                                + " elementClass=" + (slowElement != null ? slowElement.getClass().getName() : "null")
                                + " elementName=" + safeName(slowElement)
                                + " elementId=" + safeId(slowElement)
                                + " semanticMs=" + elementSemanticMs
                                + " boundsMs=" + elementBoundsMs
                                + " graphicalMs=" + elementGraphicalMs
                                + " serializationMs=" + elementSerializationMs
                                + " totalMs=" + presentationElementTotalMs);
                    }
                }
                timing.presentationLoopMs = elapsedMilliseconds(presentationLoopStartNano);

                // Process used model elements that the presentation elements did not cover
                long missingStartNano = System.nanoTime();
                // This must run after the loop, because the loop fills processedElementIds with
                // the elements it already handled.
                try {
                    processUsedModelElements(diagramPresentation, diagramArtifact,
                            processedElementIds, diagramName, diagramId, timing);
                } catch (Exception missingEx) {
                    WritteInLog("Missing used-element processing failed: name=" + diagramName
                            + " | id=" + diagramId
                            + " | exception=" + missingEx.getClass().getSimpleName()
                            + " | " + missingEx.getMessage(), TypeOfEntry.Warning);
                } finally {
                    timing.missingMs = elapsedMilliseconds(missingStartNano);
                    if (timing.missingMs >= 1000) {
                        writePerformanceLog("[SlowMissingElements] name=" + diagramName
                                + " id=" + diagramId
                                + " durationMs=" + timing.missingMs);
                    }
                }

                if (!"LOAD_FAILED".equals(resultStatus)) {
                    resultStatus = layoutAvailable
                            ? "PROCESSED_WITH_LAYOUT"
                            : "PROCESSED_WITHOUT_LAYOUT";
                }
                // This counts as processed even after LOAD_FAILED, because the semantic export was
                // still produced.
                performance.processedDiagrams++;
                if (layoutAvailable) {
                    performance.processedWithLayout++;
                    performance.diagramsWithLayoutExtracted++;
                } else {
                    performance.processedWithoutLayout++;
                }
            }

        } catch (Exception ex) {
            // Only Exception is caught here. The finally block still records timing and unloads
            // for anything thrown.
            resultStatus = "PARSE_FAILED";
            performance.failedDiagrams++;
            performance.parseFailed++;
            WritteInLog("Error processing diagram: name=" + diagramName + " | id=" + diagramId
                    + " | exception=" + ex.getClass().getSimpleName()
                    + " | " + ex.getMessage(), TypeOfEntry.Error);
        } finally {
            // Unload only a diagram this export loaded itself. If it was already open before the
            // export, it stays open. loadedStateKnown stops an unload when isLoaded() was never
            // read, because wasLoadedBefore then still holds its default of false.
            if (diagramPresentation != null && loadedStateKnown && timing.loadedByExport && !wasLoadedBefore) {
                long unloadStartNano = System.nanoTime();
                try {
                    if (diagramPresentation.isLoaded()) {
                        diagramPresentation.unloadDiagram();
                    }
                } catch (Exception unloadEx) {
                    // An unload failure replaces any earlier status, including a successful
                    // PROCESSED_* result.
                    resultStatus = "UNLOAD_FAILED";
                    performance.unloadFailed++;
                    WritteInLog("Diagram unload failed: name=" + diagramName + " | id=" + diagramId
                            + " | exception=" + unloadEx.getClass().getSimpleName()
                            + " | " + unloadEx.getMessage(), TypeOfEntry.Warning);
                } finally {
                    timing.unloadMs = elapsedMilliseconds(unloadStartNano);
                    if (timing.unloadMs >= 1000) {
                        writePerformanceLog("[SlowDiagramUnload] name=" + diagramName
                                + " id=" + diagramId
                                + " unloadMs=" + timing.unloadMs);
                    }
                }
            }
            timing.totalMs = elapsedMilliseconds(diagramStartNano);
            timing.result = resultStatus;
            // This overwrites the failedElements counter kept in the loop. The local count also
            // includes null presentation elements, which the loop counter never sees.
            timing.failedElements = failedPresentationElementCount;
            accumulateDiagramPerformance(performance, timing);
            writePerformanceLog(formatDiagramPerformance(timing));
            // Diagrams taking 5 s or more in total also get their slowest stage and thread and
            // memory context logged.
            if (timing.totalMs >= 5000) {
                writePerformanceLog("[SlowDiagramProcessing] name=" + diagramName
                        + " id=" + diagramId
                        + " totalMs=" + timing.totalMs
                        + " slowestStage=" + slowestStage(timing)
                        + " slowestStageMs=" + slowestStageMs(timing));
                writePerformanceLog("[SlowDiagramContext] name=" + diagramName
                        + " id=" + diagramId
                        + " threadName=" + timing.threadName
                        + " threadId=" + timing.threadId
                        + " isEdt=" + timing.isEdt
                        + " callerThreadChanged=" + (timing.threadId != Thread.currentThread().getId())
                        + " usedMemoryMb=" + usedMemoryMb()
                        + " committedMemoryMb=" + committedMemoryMb()
                        + " maxMemoryMb=" + maxMemoryMb());
            }
            recordSlowDiagram(performance, timing);
        }
    }

}
