package com.pellerel.cameo.v22.helpers;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.openapi.uml.PresentationElementsManager;
import com.nomagic.magicdraw.openapi.uml.ReadOnlyElementException;
import com.nomagic.magicdraw.openapi.uml.SessionManager;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.NoRectangleDefinedException;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.magicdraw.uml.symbols.paths.PathElement;
import com.nomagic.magicdraw.uml.symbols.shapes.ShapeElement;
import com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneView;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallBehaviorAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.Pin;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactOccurrence;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiagramHelper {

	/**
	 * Draws the elements into the target diagram using a deterministic painting sequence:
	 *  1) Pass over all non-relationship elements and paint them (creating owners when required).
	 *  2) Pass over all relationships and paint them, reusing the cached owner presentation elements.
	 *
	 * <p>The painting sequence is mandatory:
	 * non-relationship elements must be painted first, relationships second.</p>
	 *
	 * <p>Execution model:</p>
	 * <ul>
	 *   <li>All paint operations are executed inside a CAMEO session (undo-capable).</li>
	 *   <li>{@code modelElementMap} is exclusively used to reuse presentations created by CAMEO automatically
	 *       (e.g., pins for call behavior actions).</li>
	 *   <li>{@code paintedCache} stores presentations painted or reused by this method to improve
	 *       performance and avoid duplicated painting.</li>
	 * </ul>
	 *
	 * @param diagram diagram presentation element (target diagram)
	 * @param diagramElements map of cameoId -> Element to be painted
	 * @param existingElements map of cameoId -> Element used to resolve relationship endpoints
	 * @param ArtifactByCameoId map of cameoId -> Artifact used to resolve relationship endpoints
	 * @param diagramGraphicalInfoById optional map of cameoId -> graphical information string
	 * @param modelElementMap CAMEO map used to query pre-created presentations
	 * @param project CAMEO project (required to open sessions)
	 */
	public static void drawDiagramElements(
		PresentationElement diagram,
		HashMap<String, Element> diagramElements,
		HashMap<String, Element> existingElements,
		HashMap<String, Artifact> ArtifactByCameoId,
		HashMap<String, String> diagramGraphicalInfoById,
		SymbolElementMap modelElementMap,
		Project project) {

		// A null required argument returns silently. diagramGraphicalInfoById is optional and not
		// checked.
		if (!areValidArgs(diagram, diagramElements, existingElements, ArtifactByCameoId, modelElementMap, project)) {
			return;
		}

		// A presentation that is not a DiagramPresentationElement throws ClassCastException here,
		// before any session is opened.
		DiagramPresentationElement diagramPresentation = (DiagramPresentationElement) diagram;

		// The diagram is opened before the cache is built, so presentations already on it are
		// collected.
		diagramPresentation.open();

		// The cache is keyed by model element id and seeded from every presentation already on the
		// diagram. If an element has several presentations, the last one visited wins.
		HashMap<String, PresentationElement> paintedCache = buildPaintedCache(diagram);
		HashMap<String, Element> relationshipsToPaint = new LinkedHashMap<>();

		// Painting continues even when the session cannot be created (for instance when one is
		// already active). The flag makes sure only a session opened here is closed in the finally
		// block.
		boolean sessionOpened = openSessionSafe(project, "Draw Diagram Elements");

		try {
			LogHelper.logInfo("Start to paint nodes");

			paintNonRelationshipElements(
				diagram,
				diagramElements,
				paintedCache,
				relationshipsToPaint,
				diagramGraphicalInfoById,
				modelElementMap);

			paintRelationships(
				diagram,
				relationshipsToPaint,
				existingElements,
				ArtifactByCameoId,
				paintedCache);
		} catch (Exception ex) {
			Application.getInstance().getGUILog().log(ex.getMessage());
		} finally {
			relationshipsToPaint.clear();
			paintedCache.clear();
			closeSessionSafe(project, sessionOpened);

			// Automatic layout runs only when no graphical information was supplied, so stored
			// positions are never overwritten by layout. It runs after the session is closed, and
			// it runs even if painting threw.
			if (diagramGraphicalInfoById == null || diagramGraphicalInfoById.size() == 0) {
				diagramPresentation.open();
				diagramPresentation.setSelected(diagramPresentation.getPresentationElements());
				diagramPresentation.layout(false);
			}
		}
	}

	private static boolean areValidArgs(
		PresentationElement diagram,
		HashMap<String, Element> diagramElements,
		HashMap<String, Element> existingElements,
		HashMap<String, Artifact> ArtifactByCameoId,
		SymbolElementMap modelElementMap,
		Project project) {

		return diagram != null
			&& diagramElements != null
			&& existingElements != null
			&& ArtifactByCameoId != null
			&& modelElementMap != null
			&& project != null;
	}

	private static boolean openSessionSafe(Project project, String name) {
		try {
			SessionManager.getInstance().createSession(project, name);
			return true;
		} catch (Exception ex) {
			// Any failure counts as "not opened", so the caller never closes a session it does not
			// own.
			return false;
		}
	}

	private static void closeSessionSafe(Project project, boolean sessionOpened) {
		if (!sessionOpened) {
			return;
		}

		try {
			SessionManager.getInstance().closeSession(project);
		} catch (Exception ex) {
			// ignore session close failures (should not break painting)
		}
	}

	private static HashMap<String, PresentationElement> buildPaintedCache(PresentationElement diagram) {
		HashMap<String, PresentationElement> cache = new HashMap<>();

		List<PresentationElement> pes = collectPresentationElementsRecursive(diagram);

		for (PresentationElement pe : pes) {
			if (pe == null || pe.getElement() == null) {
				continue;
			}

			cache.put(pe.getElement().getID(), pe);
		}

		return cache;
	}

	private static List<PresentationElement> collectPresentationElementsRecursive(PresentationElement root) {
		List<PresentationElement> result = new ArrayList<>();

		if (root == null) {
			return result;
		}

		// An explicit stack is used instead of recursion, so deep nesting cannot overflow the call
		// stack. The root is included, and children are visited depth-first, last child first.
		Deque<PresentationElement> stack = new ArrayDeque<>();
		stack.push(root);

		while (!stack.isEmpty()) {
			PresentationElement current = stack.pop();
			result.add(current);

			List<PresentationElement> children = current.getPresentationElements();

			// Presentations without children, and null children, are simply skipped.
			if (children == null) {
				continue;
			}

			for (PresentationElement child : children) {
				if (child != null) {
					stack.push(child);
				}
			}
		}

		return result;
	}

	/**
	 * Paints all non-relationship elements and stores relationships for the second pass.
	 *
	 * @param diagram target presentation element
	 * @param diagramElements map of cameoId -> Element to be painted
	 * @param paintedCache cache of cameoId -> PresentationElement (mutated)
	 * @param relationshipsToPaint map of cameoId -> relationship element (mutated)
	 * @param diagramGraphicalInfoById optional map of cameoId -> graphical information string
	 * @param modelElementMap CAMEO map used to query pre-created presentations
	 */
	private static void paintNonRelationshipElements(
		PresentationElement diagram,
		HashMap<String, Element> diagramElements,
		HashMap<String, PresentationElement> paintedCache,
		HashMap<String, Element> relationshipsToPaint,
		HashMap<String, String> diagramGraphicalInfoById,
		SymbolElementMap modelElementMap) {

		for (Element element : diagramElements.values()) {
			if (element == null) {
				continue;
			}

			// This also skips elements already on the diagram when the cache was built, and owners
			// that getOrCreateOwner painted earlier in this loop for one of their ports or pins.
			// Without it those elements would be painted twice.
			if (paintedCache.containsKey(element.getID())) {
				continue;
			}

			if (RelationshipHelper.isRelationship(element)) {
				relationshipsToPaint.put(element.getID(), element);
				continue;
			}

			// Only ReadOnlyElementException is handled per element. Any other exception leaves
			// this loop and is caught in drawDiagramElements, so the remaining elements and the
			// whole relationship pass are skipped.
			try {
				PresentationElement painted = createShapeElementRespectingOwnership(
					diagram,
					element,
					diagramElements,
					paintedCache,
					modelElementMap);

				// A null result is not cached. applyGraphicalInformationToElement ignores a null
				// presentation.
				if (painted != null) {
					paintedCache.put(element.getID(), painted);
				}
				LogHelper.logInfo("Buscando la información gráfica de elemento" + element.getID() + " Name: " + element.getHumanName() + " Type:" + element.getHumanType());
				if (diagramGraphicalInfoById != null && diagramGraphicalInfoById.containsKey(element.getID())) {
					String graphInfoAsString = diagramGraphicalInfoById.get(element.getID());

					LogHelper.logInfo("Información gráfica de elemento encontrada" + element.getID() + " Name: " + element.getHumanName() + " Type:" + element.getHumanType());
					
					if(graphInfoAsString != null) {
						Srl2Helper.StringDictionaryResult resultGraphInfo = Srl2Helper.getValueAsStringDictionary(graphInfoAsString);						
						
						if(resultGraphInfo != null && resultGraphInfo.isSuccess()) {															
							applyGraphicalInformationToElement(painted, resultGraphInfo.getValue());
						}
					}
				}
			} catch (ReadOnlyElementException ex) {
				LogHelper.logInfo("Error aplicando la información gráfica" + ex.getMessage());
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Applies graphical information stored in a dictionary to a CAMEO PresentationElement.
	 *
	 * <p>A session is opened (and closed afterwards) only when none is already active.</p>
	 *
	 * <p>The graphical information may represent either:
	 * <ul>
	 *     <li>A ShapeElement (nodes)</li>
	 *     <li>A PathElement (relationships)</li>
	 * </ul>
	 * </p>
	 *
	 * <p>Expected dictionary keys:
	 * x, y, width, height.</p>
	 *
	 * <p>For shapes, the current element size is preserved when possible and only the
	 * position is updated. Width and height are only used for paths.</p>
	 *
	 * @param presentationElement presentation element to update
	 * @param graphicalInfo dictionary containing graphical information
	 */
	public static void applyGraphicalInformationToElement(
			PresentationElement presentationElement,
			Map<String, String> graphicalInfo) {

			if (presentationElement == null || graphicalInfo == null || graphicalInfo.isEmpty()) {
				return;
			}

			LogHelper.logInfo("Reading graphical information from dictionary");

			// Both coordinates are required. If either is missing or unparsable, nothing is
			// changed and no session is opened.
			Integer x = tryParseInt(graphicalInfo.get("x"));
			Integer y = tryParseInt(graphicalInfo.get("y"));

			if (x == null || y == null) {
				LogHelper.logInfo("Invalid coordinates. Skipping graphical update.");
				return;
			}

			SessionManager sessionManager = SessionManager.getInstance();
			boolean sessionCreated = false;

			try {
				// Inside drawDiagramElements a session is already active, so no nested session is
				// opened. Called on its own, this method opens and closes its own session.
				if (!sessionManager.isSessionCreated()) {
					sessionManager.createSession("Apply Graphical Information");
					sessionCreated = true;
				}

				PresentationElementsManager manager = PresentationElementsManager.getInstance();

				if (presentationElement instanceof ShapeElement) {

					ShapeElement shape = (ShapeElement) presentationElement;

					Rectangle currentBounds = null;

					try {
						currentBounds = shape.getBounds();
					} catch (Exception e) {
						LogHelper.logInfo(
								"Unable to retrieve current bounds. Falling back to move-only strategy. Error: "
										+ e.getMessage());
					}

					// Shapes keep their current size and only move. For example, bounds
					// (10,10,120,60) with x=300, y=40 become (300,40,120,60). Any width and height
					// in the dictionary are ignored here.
					if (currentBounds != null) {

						Rectangle newBounds = new Rectangle(
								x,
								y,
								currentBounds.width,
								currentBounds.height);

						LogHelper.logInfo(
								"Applying position while preserving current size. x=" + x +
								", y=" + y +
								", width=" + currentBounds.width +
								", height=" + currentBounds.height);

						manager.reshapeShapeElement(shape, newBounds);

					} else {

						LogHelper.logInfo("Applying generic move (no bounds available)");

						tryGenericMove(presentationElement, x, y);
					}

				} else if (presentationElement instanceof PathElement) {

					LogHelper.logInfo("Applying path fallback positioning");

					// A missing, non-numeric, zero or negative width or height falls back to 100
					// or 80 respectively.
					Integer width = tryParseInt(graphicalInfo.get("width"));
					Integer height = tryParseInt(graphicalInfo.get("height"));

					if (width == null || width <= 0) width = 100;
					if (height == null || height <= 0) height = 80;

					applyPathFallback((PathElement) presentationElement, x, y, width, height);

				} else {

					LogHelper.logInfo("Applying generic move for unsupported PresentationElement type");

					tryGenericMove(presentationElement, x, y);
				}

			} catch (Exception ex) {

				LogHelper.logInfo("Error applying graphical information -> " + ex.getMessage());
				ex.printStackTrace();

			} finally {

				if (sessionCreated) {
					sessionManager.closeSession();
				}
			}
		}
	
	 /**
     * Applies a fallback positioning strategy for path elements.
     *
     * <p>Sets the client point at (x, y) and the supplier point at
     * (x + width, y + height).</p>
     *
     * @param path PathElement to update
     * @param x x coordinate
     * @param y y coordinate
     * @param width width used to derive supplier point
     * @param height height used to derive supplier point
     */
    private static void applyPathFallback(
            PathElement path,
            int x,
            int y,
            int width,
            int height) {

        try {

            // Plain int arithmetic. With x=50, y=30, width=100, height=80, the client point is
            // (50,30) and the supplier point (150,110). The sums wrap on overflow.
            Point start = new Point(x, y);
            Point end = new Point(x + width, y + height);

            path.setClientPoint(start);
            path.setSupplierPoint(end);

        } catch (Exception e) {
            // Path fallback failed, ignore
        }
    }

    /**
     * Attempts to move a PresentationElement without reshaping.
     *
     * <p>Used for shapes without available bounds and for presentation
     * element types that are neither shapes nor paths.</p>
     *
     * @param pe PresentationElement to update
     * @param x x coordinate
     * @param y y coordinate
     */
    private static void tryGenericMove(
            PresentationElement pe,
            int x,
            int y) {

        try {

            pe.setLocation(new Point(x, y));

        } catch (Exception e) {
            // Generic move failed, ignore
        }
    }

    /**
     * Safely parses an integer value from dictionary string.
     *
     * @param value string value
     * @return parsed integer or null if value is invalid
     */
    private static Integer tryParseInt(String value) {

        // Blank input returns null. Only the emptiness check trims, so " 12" still fails parseInt
        // and returns null, as do "1.5" and values outside the int range; "12" returns 12.
        if (value == null || value.trim().isEmpty()) {
            return null;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

	/**
	 * Creates a shape presentation element while respecting CAMEO ownership rules:
	 * <ul>
	 *   <li>Port and Pin may be created inside their owner presentation (owner shape).</li>
	 *   <li>If the owner shape is not painted yet, it is created first and cached.</li>
	 *   <li>Other elements are created directly in the target diagram.</li>
	 *   <li>Pins for CallBehaviorAction are reused from {@code modelElementMap} when present.</li>
	 * </ul>
	 *
	 * @param diagram target diagram (fallback parent when ownership cannot be resolved)
	 * @param element element to be painted
	 * @param diagramElements elements expected to be painted in the current diagram closure
	 * @param paintedCache cache of cameoId -> PresentationElement (mutated when an owner is created)
	 * @param modelElementMap CAMEO map used to query pre-created presentations
	 * @return created (or reused) presentation element
	 * @throws ReadOnlyElementException if CAMEO blocks creating presentation in read-only mode
	 */
	private static PresentationElement createShapeElementRespectingOwnership(
		PresentationElement diagram,
		Element element,
		HashMap<String, Element> diagramElements,
		HashMap<String, PresentationElement> paintedCache,
		SymbolElementMap modelElementMap
	)
		throws ReadOnlyElementException {

		if (!(element instanceof Port) && !(element instanceof Pin)) {
			return PresentationElementsManager.getInstance().createShapeElement(element, diagram);
		}

		Element owner = element.getOwner();

		// Ports and pins whose owner has no owner or is not part of this diagram are painted
		// directly on the diagram, like any other shape.
		if (owner == null || !diagramElements.containsKey(owner.getID())) {
			return PresentationElementsManager.getInstance().createShapeElement(element, diagram);
		}

		// The owner is painted before the pin lookup below because, for a CallBehaviorAction,
		// creating the owner shape can also create its pin shapes, and only then can
		// modelElementMap return them. Reversing these steps would paint a second presentation for
		// the pin.
		PresentationElement paintedOwner = getOrCreateOwner(owner, paintedCache, diagram);

		if (owner instanceof CallBehaviorAction) {
			// This branch is reached only when the owner is in diagramElements. An owner outside
			// that set sends the port or pin straight to the diagram instead.
			PresentationElement existingPin = modelElementMap.getPresentationElement(element);

			if (existingPin != null) {
				return existingPin;
			}
		}

		return PresentationElementsManager.getInstance().createShapeElement(element, paintedOwner);
	}

	/**
	 * Gets an already-painted owner presentation element or creates it and stores it in the cache.
	 *
	 * @param owner owner element
	 * @param paintedCache cache of cameoId -> PresentationElement (mutated when owner is created)
	 * @param diagram target diagram used as parent when owner must be created
	 * @return painted owner presentation element
	 * @throws ReadOnlyElementException if CAMEO blocks creating presentation in read-only mode
	 */
	private static PresentationElement getOrCreateOwner(
		Element owner,
		HashMap<String, PresentationElement> paintedCache,
		PresentationElement diagram)
		throws ReadOnlyElementException {

		PresentationElement cached = paintedCache.get(owner.getID());

		if (cached != null) {
			return cached;
		}

		PresentationElement created = PresentationElementsManager
			.getInstance()
			.createShapeElement(owner, diagram);

		// The owner is cached under its own id, so the main loop later skips it instead of
		// painting it again.
		paintedCache.put(owner.getID(), created);

		return created;
	}

	/**
	 * Paints all relationships after non-relationship elements have been painted.
	 * Endpoint resolution uses {@code existingElements}. Endpoint presentations reuse the {@code paintedCache} when possible.
	 *
	 * @param diagram target presentation element
	 * @param relationshipsToPaint map cameoId -> relationship Element
	 * @param existingElements map cameoId -> Element used to resolve endpoints
	 * @param ArtifactByCameoId map cameoId -> Artifact used to resolve relationship endpoints
	 * @param paintedCache cache of cameoId -> PresentationElement (mutated when endpoints are created)
	 */
	private static void paintRelationships(
	        PresentationElement diagram,
	        HashMap<String, Element> relationshipsToPaint,
	        HashMap<String, Element> existingElements,
	        HashMap<String, Artifact> ArtifactByCameoId,
	        HashMap<String, PresentationElement> paintedCache) {

	    final long startNanos = System.nanoTime();
	    final int total = (relationshipsToPaint != null) ? relationshipsToPaint.size() : 0;

	    int processed = 0;
	    int painted = 0;

	    int skippedNullRel = 0;
	    int skippedNoArtifact = 0;
	    int skippedNoIds = 0;
	    int skippedMissingEndpoints = 0;
	    int skippedNoPresentation = 0;
	    int errorsReadOnly = 0;

	    LogHelper.logInfo(String.format(
	            "paintRelationships: START | diagram=%s | total=%d",
	            safeDiag(diagram),
	            total
	    ));

	    Message previousMessage = null;

	    if (relationshipsToPaint == null || relationshipsToPaint.isEmpty()) {
	        LogHelper.logInfo("paintRelationships: No relationships to process.");
	        LogHelper.logInfo("paintRelationships: END | durationMs=" + elapsedMs(startNanos) + " | painted=0 | processed=0");
	        return;
	    }

	    for (Element relationship : relationshipsToPaint.values()) {

	        processed++;

	        if (relationship == null) {
	            skippedNullRel++;
	            LogHelper.logInfo("paintRelationships: SKIP relationship=null");
	            continue;
	        }

	        final String relId = relationship.getID();
	        final String relType = relationship.getClass().getSimpleName();

	        // Relationships are matched to their Artifact by the relationship's own cameo id.
	        // Without one, no endpoints can be resolved.
	        final Artifact artifact = ArtifactByCameoId.get(relId);
	        if (artifact == null) {
	            skippedNoArtifact++;
	            LogHelper.logInfo(String.format(
	                    "paintRelationships: SKIP missing Artifact | relId=%s | relType=%s",
	                    relId,
	                    relType
	            ));
	            continue;
	        }

	        final EndpointIds ids = resolveSourceTargetIds(artifact);
	        if (ids == null) {
	            skippedNoIds++;
	            LogHelper.logInfo(String.format(
	                    "paintRelationships: SKIP missing EndpointIds | relId=%s | relType=%s",
	                    relId,
	                    relType
	            ));
	            continue;
	        }

	        // Endpoints are looked up in existingElements, not diagramElements. An endpoint that
	        // is not part of the diagram set is still painted, at diagram level, by
	        // getOrCreateEndpoints.
	        final Element source = existingElements.get(ids.sourceId);
	        final Element target = existingElements.get(ids.targetId);

	        if (source == null || target == null) {
	            skippedMissingEndpoints++;
	            LogHelper.logInfo(String.format(
	                    "paintRelationships: SKIP missing endpoints | relId=%s | srcId=%s(%s) | tgtId=%s(%s)",
	                    relId,
	                    ids.sourceId,
	                    (source == null ? "null" : "ok"),
	                    ids.targetId,
	                    (target == null ? "null" : "ok")
	            ));
	            continue;
	        }

	        try {

	            final Endpoints endpoints = getOrCreateEndpoints(diagram, source, target, paintedCache);

	            if (endpoints == null) {
	                skippedMissingEndpoints++;
	                LogHelper.logInfo(String.format(
	                        "paintRelationships: SKIP getOrCreateEndpoints returned null | relId=%s",
	                        relId
	                ));
	                continue;
	            }

	            final PresentationElement paintedRel = createRelationshipPresentation(
	                    relationship,
	                    endpoints,
	                    previousMessage
	            );

	            if (paintedRel != null) {

	                // Relationship presentations are cached too, so a later relationship whose
	                // endpoint is this relationship reuses it.
	                paintedCache.put(relId, paintedRel);
	                painted++;

	                LogHelper.logInfo(String.format(
	                        "paintRelationships: OK painted | relId=%s | relType=%s | src=%s | tgt=%s",
	                        relId,
	                        relType,
	                        safeName(source),
	                        safeName(target)
	                ));

	            } else {

	                skippedNoPresentation++;
	                LogHelper.logInfo(String.format(
	                        "paintRelationships: SKIP createRelationshipPresentation returned null | relId=%s",
	                        relId
	                ));
	            }

	            // previousMessage advances whenever a Message gets through endpoint resolution,
	            // even when no presentation was created for it. It does not advance when a message
	            // is skipped earlier or throws. Messages are visited in the iteration order of
	            // relationshipsToPaint, a LinkedHashMap that keeps the order of diagramElements.
	            if (relationship instanceof Message) {
	                previousMessage = (Message) relationship;
	            }

	        } catch (ReadOnlyElementException ex) {

	            errorsReadOnly++;

	            LogHelper.logError(String.format(
	                    "paintRelationships: ReadOnlyElementException | relId=%s | relType=%s",
	                    relId,
	                    relType
	            ), ex);

	        } catch (Exception ex) {

	            // Unexpected exceptions are logged but counted in none of the summary counters.
	            LogHelper.logError(String.format(
	                    "paintRelationships: UNEXPECTED EXCEPTION | relId=%s | relType=%s",
	                    relId,
	                    relType
	            ), ex);

	        }
	    }

	    LogHelper.logInfo(String.format(
	            "paintRelationships: END | durationMs=%d | total=%d | processed=%d | painted=%d | skipNullRel=%d | skipNoArtifact=%d | skipNoIds=%d | skipMissingEndpoints=%d | skipNoPresentation=%d | errorsReadOnly=%d",
	            elapsedMs(startNanos),
	            total,
	            processed,
	            painted,
	            skippedNullRel,
	            skippedNoArtifact,
	            skippedNoIds,
	            skippedMissingEndpoints,
	            skippedNoPresentation,
	            errorsReadOnly
	    ));
	}

	private static String safeName(Element e) {
		try {
			if (e == null) return "null";
			String n = e.getHumanName();
			// This falls back to the id when the name is empty, and to "<?>" if either getter
			// throws.
			return (n != null && !n.isEmpty()) ? n : e.getID();
		} catch (Exception ex) {
			return "<?>";
		}
	}

	private static String safeDiag(PresentationElement d) {
		try {
			if (d == null) return "null";
			String n = d.getHumanName();
			return (n != null && !n.isEmpty()) ? n : d.toString();
		} catch (Exception ex) {
			return "<?>";
		}
	}

	private static long elapsedMs(long startNanos) {
		// Integer division truncates, so 2,500,000 ns reports 2 ms.
		return (System.nanoTime() - startNanos) / 1_000_000L;
	}

	/**
	 * Resolves source/target endpoint IDs from a Artifact.
	 *
	 * @param relationshipArtifact Artifact representing the relationship
	 * @return endpoint IDs or null when IDs cannot be resolved
	 */
	private static EndpointIds resolveSourceTargetIds(Artifact relationshipArtifact) {
		// The literal keys include the braces. Both ids must resolve, otherwise the relationship
		// is skipped.
		String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{SourceId}"));
		String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{TargetId}"));

		if (sourceId == null || targetId == null) {
			return null;
		}

		return new EndpointIds(sourceId, targetId);
	}

	/**
	 * Resolves (creating if needed) the endpoint presentation elements (both PresentationElement and ShapeElement when possible).
	 *
	 * @param diagram target diagram
	 * @param source source element
	 * @param target target element
	 * @param paintedCache cache of cameoId -> PresentationElement (mutated when endpoints are created)
	 * @return endpoints wrapper
	 * @throws ReadOnlyElementException if CAMEO blocks creating presentation in read-only mode
	 */
	private static Endpoints getOrCreateEndpoints(
		PresentationElement diagram,
		Element source,
		Element target,
		HashMap<String, PresentationElement> paintedCache
	)
		throws ReadOnlyElementException {

		PresentationElement sourcePe = paintedCache.get(source.getID());
		PresentationElement targetPe = paintedCache.get(target.getID());

		// Missing endpoints are created at diagram level, never inside an owner shape, and cached
		// so later relationships reuse them.
		if (sourcePe == null) {
			sourcePe = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
			paintedCache.put(source.getID(), sourcePe);
		}

		if (targetPe == null) {
			targetPe = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
			paintedCache.put(target.getID(), targetPe);
		}

		// The shape fields are null when an endpoint is a path or another non-shape presentation.
		ShapeElement sourceShape = tryAsShape(sourcePe);
		ShapeElement targetShape = tryAsShape(targetPe);

		return new Endpoints(sourcePe, targetPe, sourceShape, targetShape);
	}

	private static ShapeElement tryAsShape(PresentationElement pe) {
		try {
			// A null input is returned as null. Any non-shape makes the cast throw
			// ClassCastException, which yields null.
			return (ShapeElement) pe;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Creates a relationship presentation element depending on relationship type.
	 *
	 * @param relationship relationship element
	 * @param endpoints resolved endpoints presentation elements
	 * @param previousMessage previous Message relationship (for sequence diagrams), may be null
	 * @return created relationship presentation element
	 * @throws ReadOnlyElementException if CAMEO blocks creating presentation in read-only mode
	 */
	private static PresentationElement createRelationshipPresentation(
		Element relationship,
		Endpoints endpoints,
		Message previousMessage
	)
		throws ReadOnlyElementException {

		if (relationship instanceof Message) {

			Message msg = (Message) relationship;

			int verticalGap = 20;

			ShapeElement src = (endpoints.sourceShape != null) ? endpoints.sourceShape : tryAsShape(endpoints.sourcePe);
			ShapeElement tgt = (endpoints.targetShape != null) ? endpoints.targetShape : tryAsShape(endpoints.targetPe);

			// Sequence messages need shapes at both ends. Otherwise null is returned and the
			// caller counts the message under skippedNoPresentation.
			if (src == null || tgt == null) {
				return null;
			}

			return PresentationElementsManager.getInstance().createSequenceMessage(
				msg,
				msg.getMessageSort(),
				src,
				tgt,
				false,
				0,
				previousMessage,
				verticalGap
			);
		}

		// The shape overload is used only when both ends are shapes. Otherwise the generic
		// overload receives the plain presentations, for example when an end is itself a path.
		if (endpoints.sourceShape != null && endpoints.targetShape != null) {
			return PresentationElementsManager.getInstance().createPathElement(
				relationship,
				endpoints.sourceShape,
				endpoints.targetShape
			);
		}

		return PresentationElementsManager.getInstance().createPathElement(
			relationship,
			endpoints.sourcePe,
			endpoints.targetPe
		);
	}

	/** Endpoint IDs */
	private static class EndpointIds {
		final String sourceId;
		final String targetId;

		EndpointIds(String sourceId, String targetId) {
			this.sourceId = sourceId;
			this.targetId = targetId;
		}
	}

	/** Endpoints wrapper */
	private static class Endpoints {
		final PresentationElement sourcePe;
		final PresentationElement targetPe;
		final ShapeElement sourceShape;
		final ShapeElement targetShape;

		Endpoints(PresentationElement sourcePe, PresentationElement targetPe, ShapeElement sourceShape, ShapeElement targetShape) {
			this.sourcePe = sourcePe;
			this.targetPe = targetPe;
			this.sourceShape = sourceShape;
			this.targetShape = targetShape;
		}
	}

	public static PresentationElement GetOrCreatePresentationElement(Element element,
			HashMap<String, PresentationElement> paintedElementsCache,
			PresentationElement diagram) {

		PresentationElement paintedElement = null;

		// Both the element and the cache must be non-null. A read-only failure returns null and
		// caches nothing. A key mapped to null returns null without painting.
		if (paintedElementsCache.containsKey(element.getID()) == false) {

			try {
				paintedElement = PresentationElementsManager.getInstance().createShapeElement(element, diagram);
				paintedElementsCache.put(element.getID(), paintedElement);
			} catch (ReadOnlyElementException e) {
				Application.getInstance().getGUILog().log(e.getMessage());
			}
		} else {
			paintedElement = paintedElementsCache.get(element.getID());
		}

		return paintedElement;
	}

	/**
	 * Retrieves the stored graphical information for each model element referenced by the diagram Artifact.
	 *
	 * For every occurrence whose participant resolves to a known model element, the
	 * occurrence's diagram information string is stored under the element id.
	 *
	 * @param diagram  Artifact representing the diagram
	 * @param allModelElements  dictionary of model elements indexed by id
	 * @return map with diagram elements (id) and their graphical information
	 */
	public static HashMap<String, String> getDiagramGraphicalInfoById(
		Artifact diagram,
		HashMap<String, Element> allModelElements) {

		HashMap<String, String> DiagramGraphicalInfoById = new HashMap<>();

		ArrayList<ArtifactOccurrence> ownedElements;

		try {
			// A null diagram makes this call throw, which is caught and yields an empty map.
			ownedElements = diagram.GetAllArtifactsAsReferences();
		} catch (Exception e) {
			return DiagramGraphicalInfoById;
		}

		if (ownedElements == null || ownedElements.isEmpty()) {
			return DiagramGraphicalInfoById;
		}

		for (ArtifactOccurrence occ : ownedElements) {

			if (occ == null) {
				continue;
			}

			Artifact ownedArtifact = safeGetParticipant(occ);
			if (ownedArtifact == null) {
				continue;
			}

			String cameoId = safeGetCameoIdFromArtifact(ownedArtifact);
			if (cameoId == null) {
				continue;
			}

			Element modelElement = allModelElements.get(cameoId);
			if (modelElement != null) {
				// Only non-empty information strings are stored. If several occurrences resolve to
				// the same element, the last one wins.
				putIfValid(DiagramGraphicalInfoById, modelElement, occ.getDiagramInformation());
			}
		}

		return DiagramGraphicalInfoById;
	}

	// ============================================================
	// Public API
	// ============================================================

	/**
	 * Resolves the elements present in a Cameo Diagram from a SRL Artifact.
	 *
	 * The diagram contains:
	 * - a Artifact identifying the diagram
	 * - a set of ArtifactOccurrence pointing to owned elements (by reference)
	 *
	 * Each ArtifactOccurrence.getParticipant() returns the Artifact that represents the owned element.
	 * The identifier of this Artifact contains the Cameo id (UUID).
	 *
	 * This method also ensures swimlanes (Partition) are created in the target diagram.
	 *
	 * @param diagramPE diagram presentation element where swimlanes are created
	 * @param diagram diagram Artifact
	 * @param allModelElements map Cameo id -> Cameo model element
	 * @param newIdOfElements map SRL swimlane identifier -> id of the created Cameo swimlane view
	 * @param artifactToCreateById map Cameo id -> SRL Artifact to create
	 * @return map Cameo id -> Cameo model elements present in the diagram
	 */
	public static HashMap<String, Element> getElementsInDiagramFromSrlArtifact(
		DiagramPresentationElement diagramPE,
		Artifact diagram,
		HashMap<String, Element> allModelElements,
		HashMap<String, String> newIdOfElements ,
		HashMap<String, Artifact> artifactToCreateById) {

		// Insertion order follows the occurrence order, which drawDiagramElements keeps when
		// iterating values.
		HashMap<String, Element> diagramElements = new LinkedHashMap<>();

		if (diagramPE == null || diagram == null || allModelElements == null || newIdOfElements == null || artifactToCreateById == null) {
			return diagramElements;
		}

		ArrayList<ArtifactOccurrence> ownedElements;

		try {
			ownedElements = diagram.GetAllArtifactsAsReferences();
		} catch (Exception e) {
			return diagramElements;
		}

		if (ownedElements == null || ownedElements.isEmpty()) {
			return diagramElements;
		}

		HashSet<String> processedSwimlaneCameoIds = new HashSet<>();

		for (ArtifactOccurrence occ : ownedElements) {

			Artifact ownedArtifact = safeGetParticipant(occ);
			if (ownedArtifact == null) {
				continue;
			}

			String cameoId = safeGetCameoIdFromArtifact(ownedArtifact);
			if (cameoId == null) {
				continue;
			}

			Element modelElement = allModelElements.get(cameoId);

			// An id found among existing model elements is never treated as a swimlane, even if
			// artifactToCreateById also holds it.
			if (modelElement != null) {
				putIfValid(diagramElements, modelElement);
				continue;
			}

			Artifact swimlaneArtifact = artifactToCreateById.get(cameoId);

			if (swimlaneArtifact == null) {
				continue;
			}

			// A swimlane referenced by several occurrences is created once. Swimlanes are created
			// here, not returned in the result map.
			if (processedSwimlaneCameoIds.add(cameoId) == false) {
				continue;
			}

			createSwimlaneIfPossible(diagramPE, swimlaneArtifact, allModelElements, newIdOfElements);
		}

		return diagramElements;
	}

	// ============================================================
	// Private helpers
	// ============================================================

	private static Artifact safeGetParticipant(ArtifactOccurrence occ) {

		if (occ == null) {
			return null;
		}

		try {
			return occ.getParticipant();
		} catch (Exception e) {
			return null;
		}
	}

	private static String safeGetCameoIdFromArtifact(Artifact artifact) {

		if (artifact == null) {
			return null;
		}

		String identifier;

		try {
			identifier = artifact.getIdentifier();
		} catch (Exception e) {
			return null;
		}

		if (identifier == null || identifier.isEmpty()) {
			return null;
		}

		try {
			String cameoId = ModelElementsHelper.getCameoIdFromUri(identifier);
			if (cameoId == null || cameoId.trim().isEmpty()) {
				return null;
			}

			// The trimmed id is returned, so stray whitespace around the identifier does not break
			// map lookups.
			return cameoId.trim();
		} catch (Exception e) {
			return null;
		}
	}

	private static void putIfValid(Map<String, Element> diagramElements, Element element) {

		if (diagramElements == null || element == null) {
			return;
		}

		try {
			String id = element.getID();
			// Elements without an id are skipped silently, as are any exceptions from getID.
			if (id != null && !id.isEmpty()) {
				diagramElements.put(id, element);
			}
		} catch (Exception e) {
			return;
		}
	}

	private static void putIfValid(Map<String, String> diagramElements, Element element, String interfaceName) {

		if (diagramElements == null || element == null || interfaceName == null || interfaceName.isEmpty()) {
			return;
		}

		try {
			String id = element.getID();
			if (id != null && !id.isEmpty()) {
				// The value stored under the element id is the diagram information string passed
				// in as interfaceName.
				diagramElements.put(id, interfaceName);
			}
		} catch (Exception e) {
			return;
		}
	}
	
	private static void createSwimlaneIfPossible(
		DiagramPresentationElement diagramPE,
		Artifact swimlaneArtifact,
		HashMap<String, Element> allModelElements,
		HashMap<String, String> newIdOfElements) {

		if (diagramPE == null || swimlaneArtifact == null || allModelElements == null || newIdOfElements == null) {
			return;
		}

		try {
			// Swimlanes with no resolvable owned elements or partitions create nothing and leave
			// newIdOfElements unchanged.
			List<Element> ownedElements = ModelElementsHelper.GetOwnedElementsFromSrlArtifact(allModelElements, swimlaneArtifact, true, false);

			if (ownedElements == null || ownedElements.isEmpty()) {
				return;
			}

			String orientationOption = Srl2Helper.Instance.getDataValueByKey(swimlaneArtifact, "SwimlaneOrientationKind");

			if (orientationOption == null || orientationOption.trim().isEmpty()) {
				// A missing or blank orientation defaults to "Horizontal".
				orientationOption = "Horizontal";
			}
			else {
				orientationOption = orientationOption.trim();
			}

			List<ActivityPartition> partitions = SwimlaneCreator.toActivityPartitions(ownedElements);

			if (partitions == null || partitions.isEmpty()) {
				return;
			}

			SwimlaneView createdView =  SwimlaneCreator.createSwimlanes(diagramPE, partitions, orientationOption);
			
			if (createdView == null) {
				return;
			}

			String srlIdentifier = swimlaneArtifact.getIdentifier();
			String cameoViewId = createdView.getID();

			if (srlIdentifier == null || srlIdentifier.isEmpty() || cameoViewId == null || cameoViewId.isEmpty()) {
				return;
			}

			// The key is the raw SRL identifier, not the trimmed cameo id used for the lookup
			// above.
			newIdOfElements.put(srlIdentifier, cameoViewId);

		} catch (Exception e) {
			// Failures go to the GUI log and do not stop the caller's occurrence loop.
			Application.getInstance().getGUILog().log(e.getMessage());
		}
	}

	public static void updateDiagram(PresentationElement diagram,
			HashMap<String, Element> diagramElements,
			HashMap<String, Element> exsistingElements,
			HashMap<String, Artifact> ArtifactByCameoId,
			HashMap<String, String> diagramGraphicalInfoById,
			SymbolElementMap modelElementMap,
			Project project) {

		// Plain delegation with the same null handling, session and layout behaviour as
		// drawDiagramElements.
		DiagramHelper.drawDiagramElements(
				diagram,
				diagramElements, 
				exsistingElements, 
				ArtifactByCameoId,
				diagramGraphicalInfoById, 
				modelElementMap,
				project);
	}

	/**
	 * Extracts approximate graphical information from a PresentationElement.
	 *
	 * This method does not open sessions or mutate the modifiable model.
	 * It attempts to obtain graphical information from multiple safe sources:
	 * - PresentationElement.getBounds()
	 * - PresentationElement.getMiddlePoint()
	 * - Union of child presentation element bounds
	 * - Path point calculation for edges
	 * - Preferred size estimation
	 *
	 * Resulting coordinates are approximate and based on the current on-screen
	 * presentation structure.
	 *
	 * The dictionary may contain:
	 * - x, y
	 * - width, height (if available)
	 * - boundsSource (how x/y/width/height were obtained)
	 *
	 * @param presentationElement presentation element
	 * @return dictionary with graphical information
	 */
	public static Map<String, String> graphicalInformationFromElement(PresentationElement presentationElement) {

		Map<String, String> graphicalInformationFromElement = new HashMap<String, String>();

		if (presentationElement == null) {
			// Empty strings, not missing keys. Fed back into applyGraphicalInformationToElement,
			// tryParseInt turns them into null and the update is skipped.
			graphicalInformationFromElement.put("x", "");
			graphicalInformationFromElement.put("y", "");
			graphicalInformationFromElement.put("width", "");
			graphicalInformationFromElement.put("height", "");
			graphicalInformationFromElement.put("boundsSource", "null-element");
			return graphicalInformationFromElement;
		}

		Rectangle bounds = getApproximateBounds(presentationElement, graphicalInformationFromElement);

		if (bounds != null) {
			graphicalInformationFromElement.put("x", String.valueOf(bounds.x));
			graphicalInformationFromElement.put("y", String.valueOf(bounds.y));
			graphicalInformationFromElement.put("width", String.valueOf(bounds.width));
			graphicalInformationFromElement.put("height", String.valueOf(bounds.height));
		} else {
			graphicalInformationFromElement.put("x", "");
			graphicalInformationFromElement.put("y", "");
			graphicalInformationFromElement.put("width", "");
			graphicalInformationFromElement.put("height", "");
			// This replaces any boundsSource, including "bounds" when getBounds returned null.
			graphicalInformationFromElement.put("boundsSource", "unavailable");
		}

		if (presentationElement.getElement() != null) {
			graphicalInformationFromElement.put("elementId", safeString(presentationElement.getElement().getID()));
			graphicalInformationFromElement.put("elementName", safeString(presentationElement.getElement().getHumanName()));
		}

		graphicalInformationFromElement.put("presentationElementType", presentationElement.getClass().getName());

		return graphicalInformationFromElement;
	}

	/**
	 * Attempts to calculate approximate bounds for a presentation element
	 * using safe and generic strategies.
	 *
	 * @param presentationElement presentation element
	 * @param graphicalInformationFromElement dictionary where source metadata will be recorded
	 * @return approximate bounds or null if none could be inferred
	 */
	private static Rectangle getApproximateBounds(
		PresentationElement presentationElement,
		Map<String, String> graphicalInformationFromElement) {

		// Strategies are tried in a fixed order: own bounds, path points, union of children,
		// middle point plus preferred size, middle point only. The first one that yields a
		// rectangle wins and sets boundsSource.
		try {
			Rectangle bounds = presentationElement.getBounds();
			graphicalInformationFromElement.put("boundsSource", "bounds");
			return bounds;
		} catch (NoRectangleDefinedException e) {
			// continue
		} catch (Exception e) {
			// Unexpected failures are recorded but the fallbacks still run, so boundsError can
			// appear together with a later boundsSource.
			graphicalInformationFromElement.put("boundsError", e.getClass().getSimpleName());
		}

		if (presentationElement instanceof PathElement) {
			Rectangle pathBounds = buildBoundsFromPath((PathElement) presentationElement);
			if (pathBounds != null) {
				graphicalInformationFromElement.put("boundsSource", "path-points");
				return pathBounds;
			}
		}

		Rectangle childrenBounds = buildBoundsFromChildren(presentationElement);
		if (childrenBounds != null) {
			graphicalInformationFromElement.put("boundsSource", "children-union");
			return childrenBounds;
		}

		Point middlePoint = safeGetMiddlePoint(presentationElement);
		Dimension preferredSize = safeGetPreferredSize(presentationElement);

		if (middlePoint != null && preferredSize != null) {
			// The middle point is converted to a top-left corner. Middle (200,100) with preferred
			// size 80x40 gives (160,80,80,40). The size is clamped to at least 1, but x and y use
			// the unclamped values.
			int x = middlePoint.x - (preferredSize.width / 2);
			int y = middlePoint.y - (preferredSize.height / 2);
			graphicalInformationFromElement.put("boundsSource", "middle+preferred");
			return new Rectangle(x, y, Math.max(1, preferredSize.width), Math.max(1, preferredSize.height));
		}

		if (middlePoint != null) {
			graphicalInformationFromElement.put("boundsSource", "middle-only");
			// The middle point itself becomes the top-left corner of a 1x1 rectangle.
			return new Rectangle(middlePoint.x, middlePoint.y, 1, 1);
		}

		return null;
	}

	/**
	 * Builds approximate bounds for a PathElement using its client, supplier
	 * and break points.
	 *
	 * @param pathElement path element
	 * @return bounds or null when no point is available
	 */
	private static Rectangle buildBoundsFromPath(PathElement pathElement) {

		Point clientPoint = safeGetClientPoint(pathElement);
		Point supplierPoint = safeGetSupplierPoint(pathElement);
		List<Point> breakPoints = safeGetBreakPoints(pathElement);

		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;
		// A flag is used rather than comparing against the sentinels, so a path with a point at an
		// extreme coordinate is still accepted.
		boolean hasAtLeastOnePoint = false;

		if (clientPoint != null) {
			minX = Math.min(minX, clientPoint.x);
			minY = Math.min(minY, clientPoint.y);
			maxX = Math.max(maxX, clientPoint.x);
			maxY = Math.max(maxY, clientPoint.y);
			hasAtLeastOnePoint = true;
		}

		if (supplierPoint != null) {
			minX = Math.min(minX, supplierPoint.x);
			minY = Math.min(minY, supplierPoint.y);
			maxX = Math.max(maxX, supplierPoint.x);
			maxY = Math.max(maxY, supplierPoint.y);
			hasAtLeastOnePoint = true;
		}

		if (breakPoints != null) {
			for (Point breakPoint : breakPoints) {
				if (breakPoint == null) {
					continue;
				}

				minX = Math.min(minX, breakPoint.x);
				minY = Math.min(minY, breakPoint.y);
				maxX = Math.max(maxX, breakPoint.x);
				maxY = Math.max(maxY, breakPoint.y);
				hasAtLeastOnePoint = true;
			}
		}

		if (!hasAtLeastOnePoint) {
			return null;
		}

		// Client (10,50) and supplier (110,20) give (10,20,100,30). A single point, or collinear
		// points on an axis, still produces at least a 1-pixel width or height.
		return new Rectangle(minX, minY, Math.max(1, maxX - minX), Math.max(1, maxY - minY));
	}

	/**
	 * Builds approximate bounds by computing the union of child presentation
	 * element bounds.
	 *
	 * @param presentationElement parent presentation element
	 * @return union bounds or null if children do not have usable bounds
	 */
	private static Rectangle buildBoundsFromChildren(PresentationElement presentationElement) {

		Rectangle accumulatedBounds = null;
		List<PresentationElement> children = safeGetPresentationElements(presentationElement);

		if (children == null || children.isEmpty()) {
			return null;
		}

		for (PresentationElement child : children) {
			if (child == null) {
				continue;
			}

			// Each child gets its own throwaway map, so child sources do not overwrite the
			// parent's boundsSource. The recursion depth equals the depth of the presentation
			// tree.
			Rectangle childBounds = getApproximateBounds(child, new HashMap<String, String>());
			if (childBounds == null) {
				continue;
			}

			if (accumulatedBounds == null) {
				// A copy is taken, so the returned rectangle is never the child's own bounds
				// object.
				accumulatedBounds = new Rectangle(childBounds);
			} else {
				accumulatedBounds = accumulatedBounds.union(childBounds);
			}
		}

		return accumulatedBounds;
	}

	private static Point safeGetMiddlePoint(PresentationElement presentationElement) {
		try {
			return presentationElement.getMiddlePoint();
		} catch (Exception e) {
			return null;
		}
	}

	private static Dimension safeGetPreferredSize(PresentationElement presentationElement) {
		try {
			return presentationElement.getPreferredSize();
		} catch (Exception e) {
			return null;
		}
	}

	private static Point safeGetClientPoint(PathElement pathElement) {
		try {
			return pathElement.getClientPoint();
		} catch (Exception e) {
			return null;
		}
	}

	private static Point safeGetSupplierPoint(PathElement pathElement) {
		try {
			return pathElement.getSupplierPoint();
		} catch (Exception e) {
			return null;
		}
	}

	private static List<Point> safeGetBreakPoints(PathElement pathElement) {
		try {
			return pathElement.getBreakPoints();
		} catch (Exception e) {
			return null;
		}
	}

	private static List<PresentationElement> safeGetPresentationElements(
		PresentationElement presentationElement) {

		try {
			return presentationElement.getPresentationElements();
		} catch (Exception e) {
			return null;
		}
	}

	private static String safeString(String value) {
		// null becomes "", so the dictionary never holds null values.
		return value != null ? value : "";
	}
}
