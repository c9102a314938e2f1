package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.uml.DiagramType;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneHeaderView;
import com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneView;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Interaction;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.pellerel.cameo.v22.helpers.DiagramHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.cameo.v22.helpers.SwimlaneParser;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactOccurrence;
import com.pellerel.srl.model.ArtifactType;
import com.pellerel.srl.model.Property;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CameoModelParser {

	enum TypeOfEntry {
		Information,
		Warning, 
		Error
	}

	private static final class GraphicalTiming {
		long boundsMs;
		long graphicalMs;
		long serializationMs;
		boolean boundsAvailable;
		boolean extracted;
	}
	
	
	SymbolElementMap modelElementMap = null;
	
	private boolean enableGenericTableProccess = false;
	private HashMap<java.lang.String,Artifact> created = null;

	/**
	 * True only for an ActivityPartition shown by a swimlane header, or by a view nested anywhere
	 * under a SwimlaneView.
	 */
	private boolean isActivityPartitionHeaderInSwimlane(
			PresentationElement presentationElement, Element usedElement) {
		if (!(usedElement instanceof ActivityPartition) || presentationElement == null) {
			return false;
		}

		if (presentationElement instanceof SwimlaneHeaderView) {
			return true;
		}

		// Walk up the parent chain; the identity set guards against cyclic parent links.
		Set<PresentationElement> visited = Collections.newSetFromMap(new IdentityHashMap<PresentationElement, Boolean>());
		PresentationElement current = presentationElement;
		while (current != null && visited.add(current)) {
			if (current instanceof SwimlaneView) {
				return true;
			}
			current = current.getParent();
		}
		return false;
	}

	/**
	 * With layout, the recursive collection is used and duplicates are dropped while first-seen
	 * order is kept. Without layout, only the direct elements are used. Any exception yields an
	 * empty list, so processing continues through the used model elements.
	 */
	private List<PresentationElement> getPresentationElementsForProcessing(
			DiagramPresentationElement diagramPresentation,
			boolean layoutAvailable,
			String diagramName,
			String diagramId) {
		try {
			if (layoutAvailable) {
				Collection<PresentationElement> recursiveElements =
						diagramPresentation.collectPresentationElementsRecursively();
				if (recursiveElements != null) {
					return new ArrayList<PresentationElement>(
							new LinkedHashSet<PresentationElement>(recursiveElements));
				}
			}

			// The result is a new list, so callers can modify it without changing the diagram's
			// own list.
			List<PresentationElement> directElements = diagramPresentation.getPresentationElements();
			return directElements != null ?
					new ArrayList<PresentationElement>(directElements) : Collections.<PresentationElement>emptyList();
		} catch (Exception ex) {
			WritteInLog(
					new StringBuilder("Presentation collection unavailable; semantic fallback will continue: ")
							.append("name=").append(diagramName)
							.append(" | id=").append(diagramId)
							.append(" | exception=").append(ex.getClass().getSimpleName())
							.append(" | ").append(ex.getMessage())
							.toString(),
					TypeOfEntry.Warning);
			return Collections.<PresentationElement>emptyList();
		}
	}

	/**
	 * Returns "<unknown>" when the type or its name is null.
	 */
	private String getDiagramTypeName(DiagramType diagramType) {
		return diagramType != null && diagramType.getType() != null
				? diagramType.getType() : "<unknown>";
	}

	/**
	 * Zero or negative width or height counts as having no usable layout.
	 */
	private boolean hasUsableLayout(PresentationElement presentationElement) {
		if (presentationElement == null) {
			return false;
		}
		Rectangle bounds = presentationElement.getBounds();
		return bounds != null && bounds.width > 0 && bounds.height > 0;
	}

	/**
	 * Only elements already present in created receive layout. On every early return the timing
	 * stays at zero with extracted false.
	 */
	private GraphicalTiming enrichArtifactOccurrenceWithGraphicalInformation(
			Artifact diagramArtifact, 
			PresentationElement presentationElement, 
			Element usedElement,
			DiagramPerformanceStats diagramTiming) {
		GraphicalTiming timing = new GraphicalTiming();
		if(diagramArtifact==null || presentationElement==null || usedElement==null){
			return timing;
		}
		String elementId = safeId(usedElement);
		if(elementId==null){
			return timing;
		}
		if(created.containsKey(elementId)){
			ArtifactOccurrence occurrence = diagramArtifact.GetArtifactAsReferenceByArtifactId(elementId);
			if(occurrence==null){
				return timing;
			}

			long boundsStart = System.nanoTime();
			timing.boundsAvailable = hasUsableLayout(presentationElement);
			timing.boundsMs = elapsedMilliseconds(boundsStart);
			if(!timing.boundsAvailable){
				return timing;
			}

			// These counters only record repeats. Extraction still runs again and replaces the
			// occurrence's diagram information.
			if(!diagramTiming.graphicalIds.add(elementId)){
				diagramTiming.duplicateGraphicalExtractions++;
			}
			long graphicalMapStart = System.nanoTime();
			Map<java.lang.String,java.lang.String>  graphicalInformation = 
					DiagramHelper.graphicalInformationFromElement(presentationElement);
			timing.graphicalMs = elapsedMilliseconds(graphicalMapStart);
			if(graphicalInformation!=null && !graphicalInformation.isEmpty()){
				if(!diagramTiming.serializedIds.add(elementId)){
					diagramTiming.duplicateSerializations++;
				}
				long serializationStart = System.nanoTime();
				java.lang.String graphicalInfoAsString = Srl2Helper.serializeStringDictionary(graphicalInformation);
				timing.serializationMs = elapsedMilliseconds(serializationStart);
				occurrence.setDiagramInformation(graphicalInfoAsString);
				timing.extracted = true;

				WritteInLog(
						new StringBuilder("Diagram layout information set for element ")
						.append(safeHumanName(usedElement)).toString(), 
						TypeOfEntry.Information);
			}else {
				WritteInLog(
						new StringBuilder("Diagram Info not setted for ")
				.append(safeHumanName(usedElement)).toString(), 
				TypeOfEntry.Information);
			}
		}
		return timing;
	}

	/**
	 * Never throws. Returns "<null>" for a null element and "<unknown>" if getHumanName fails.
	 */
	private String safeName(Element element) {
		if (element == null) {
			return "<null>";
		}
		try {
			return element.getHumanName();
		} catch (Exception ex) {
			return "<unknown>";
		}
	}

	private void assignDiagramType(Artifact diagramArtifact, DiagramType diagramType) {
		if (diagramType == null || diagramType.getType() == null) {
			return;
		}

		String diagramTypeName = diagramType.getType();
		// The artifact type changes only for Generic Table diagrams with the flag enabled. The
		// Type property is added for every named type.
		if ("Generic Table".equalsIgnoreCase(diagramTypeName)
				&& enableGenericTableProccess) {
			diagramArtifact.setType(new ArtifactType(diagramTypeName));
		}
		diagramArtifact.AddProperty(new Property("Type", diagramTypeName));
	}

	private boolean isSequenceDiagram(DiagramType diagramType) {
		return diagramType != null
				&& diagramType.getType() != null
				&& "Sequence Diagram".equalsIgnoreCase(diagramType.getType());
	}

	/**
	 * Only messages of the owning Interaction whose presentation lies on this same diagram are
	 * processed. Messages shown only on other diagrams are skipped.
	 */
	private void processSequenceDiagramMessages(
			Element modelElement,
			Diagram diagram,
			DiagramPresentationElement diagramPresentation,
			Artifact diagramArtifact) {
		WritteInLog("Es un diagrama de secuencia", TypeOfEntry.Information);
		if (!(diagram.getOwner() instanceof Interaction)) {
			return;
		}

		Interaction interaction = (Interaction) diagram.getOwner();
		Collection<Message> allMessages = interaction.getMessage();
		if (allMessages == null || allMessages.isEmpty()) {
			return;
		}

		WritteInLog(
				new StringBuilder("El diagrama tiene mensajes: ")
				.append(allMessages.size())
				.toString(),
				TypeOfEntry.Information);

		for (Message message : allMessages) {
			if (message == null) {
				continue;
			}
			WritteInLog(
					new StringBuilder("Mensaje: ")
					.append(message.getName())
					.toString(),
					TypeOfEntry.Information);

			PresentationElement messagePresentation =
					modelElementMap.getPresentationElement(message);
			if (messagePresentation == null) {
				continue;
			}

			DiagramPresentationElement messageDiagramPresentation =
					messagePresentation.getDiagramPresentationElement();
			if (messageDiagramPresentation == null) {
				continue;
			}

			WritteInLog(
					String.format(
							"Message PE Diagram: %s | name: %s",
							messageDiagramPresentation.getID(),
							messageDiagramPresentation.getName()),
					TypeOfEntry.Information);

			if (sameDiagram(messageDiagramPresentation, diagramPresentation)) {
				WritteInLog(
						new StringBuilder("Procesando elementos de mensajes en: ")
						.append(diagramPresentation.getName())
						.toString(),
						TypeOfEntry.Information);
				processDiagramElement(diagramArtifact, message);
			}
		}
	}

	/**
	 * Diagrams match by case-insensitive ID. A null diagram or null ID on either side never
	 * matches.
	 */
	private boolean sameDiagram(
			DiagramPresentationElement first,
			DiagramPresentationElement second) {
		return first != null
				&& second != null
				&& first.getID() != null
				&& second.getID() != null
				&& first.getID().equalsIgnoreCase(second.getID());
	}

	/**
	 * If isTypeOf throws or is unavailable at link time, this falls back to a case-insensitive
	 * comparison of the type name against the same three names.
	 */
	private static boolean isOfficialDynamicDiagramType(DiagramType diagramType) {
		if (diagramType == null) {
			return false;
		}
		try {
			return diagramType.isTypeOf("Generic Table")
					|| diagramType.isTypeOf("Dependency Matrix")
					|| diagramType.isTypeOf("Relation Map Diagram");
		} catch (Exception | LinkageError unavailable) {
			String type = diagramType.getType();
			return "Generic Table".equalsIgnoreCase(type)
					|| "Dependency Matrix".equalsIgnoreCase(type)
					|| "Relation Map Diagram".equalsIgnoreCase(type);
		}
	}

	/**
	 * Returns true only the first time an id is recorded. A null element or null id returns false
	 * and records nothing.
	 */
	private boolean registerProcessedElement(Element usedElement, Set<String> processedElementIds) {
		return usedElement != null && usedElement.getID() != null
				&& processedElementIds.add(usedElement.getID());
	}

	/**
	 * Returns the index for the next swimlane. It is incremented only when an artifact was created
	 * and the diagram artifact has a parent; otherwise the next swimlane reuses the same index for
	 * its friendly name.
	 */
	private int processSwimlane(
			SwimlaneView swimlaneView,
			Artifact diagramArtifact,
			int swimlaneIndex,
			Set<String> processedElementIds,
			DiagramPerformanceStats diagramTiming,
			boolean layoutAvailable) {
		WritteInLog( "Inside Swimlane conditions", TypeOfEntry.Error);
		List<ActivityPartition> partitions = SwimlaneParser.getAllPartitionsOfSwimlane(swimlaneView);
	    Artifact swimlaneArtifact = SwimlaneParser.createArtifactFromSwimLane(swimlaneView);

		WritteInLog( "Swimlane processed", TypeOfEntry.Error);
		if (swimlaneArtifact == null) {
			return swimlaneIndex;
		}

		swimlaneArtifact.setName(SwimlaneParser.getFriendlyNameFromView(swimlaneView, swimlaneIndex));
	    ArtifactOccurrence swimlaneOccurrence =
					Srl2Helper.Instance.AddAggregatedArtifactOccurrenceTo(diagramArtifact, swimlaneArtifact);
				addSwimlanePartitionsProperty(swimlaneArtifact, partitions);
				if(layoutAvailable){
					enrichSwimlaneContainerWithGraphicalInformation(
							swimlaneOccurrence,
							swimlaneArtifact,
							swimlaneView,
							partitions,
							diagramTiming);
					enrichSwimlanePartitionsWithGraphicalInformation(
							diagramArtifact,
							swimlaneArtifact,
							swimlaneView,
							processedElementIds,
							diagramTiming);
				}
				if (diagramArtifact.getParentArtifact() != null) {
					Srl2Helper.Instance.AddOwnedArtifactTo(
							diagramArtifact.getParentArtifact(), swimlaneArtifact);
					return swimlaneIndex + 1;
				}
		return swimlaneIndex;
	}

	/**
	 * The container occurrence is marked synthetic and lists its partition ids in the same order
	 * as the partitions list.
	 */
	private void enrichSwimlaneContainerWithGraphicalInformation(
			ArtifactOccurrence occurrence,
			Artifact swimlaneArtifact,
			SwimlaneView swimlaneView,
			List<ActivityPartition> partitions,
			DiagramPerformanceStats diagramTiming) {
		if (occurrence == null || swimlaneArtifact == null || swimlaneView == null) {
			WritteInLog(
					new StringBuilder("Swimlane container layout not set: occurrence unavailable")
							.append(" | containerId=").append(swimlaneArtifact != null
									? swimlaneArtifact.getIdentifier() : "<null>")
							.toString(),
					TypeOfEntry.Warning);
			return;
		}

		long graphicalMapStart = System.nanoTime();
		Map<java.lang.String,java.lang.String> information =
				DiagramHelper.graphicalInformationFromElement(swimlaneView);
		information.put("visualKind", "SwimlaneContainer");
		information.put("synthetic", "true");
		information.put("orientation",
				SwimlaneParser.getSwimlaneOrientation(swimlaneView).toString());
		information.put("partitionIds", joinPartitionIds(partitions));
		// Times are added to the diagram totals rather than stored per element.
		diagramTiming.graphicalMs += elapsedMilliseconds(graphicalMapStart);

		long serializationStart = System.nanoTime();
		occurrence.setDiagramInformation(Srl2Helper.serializeStringDictionary(information));
		diagramTiming.serializationMs += elapsedMilliseconds(serializationStart);
		WritteInLog(
				new StringBuilder("Swimlane container layout information set")
				.append(" | containerId=").append(swimlaneArtifact.getIdentifier())
				.append(" | boundsSource=").append(information.get("boundsSource"))
				.append(" | x=").append(information.get("x"))
				.append(" | y=").append(information.get("y"))
				.append(" | width=").append(information.get("width"))
				.append(" | height=").append(information.get("height"))
				.toString(),
				TypeOfEntry.Information);
	}

	private void enrichSwimlanePartitionsWithGraphicalInformation(
			Artifact diagramArtifact,
			Artifact swimlaneArtifact,
			SwimlaneView swimlaneView,
			Set<String> processedElementIds,
			DiagramPerformanceStats diagramTiming) {
		List<PresentationElement> partitionViews =
				SwimlaneParser.getPartitionPresentationElements(swimlaneView);
		// The index advances only for partitions that get an occurrence, so emitted visualIndex
		// values run 0..n-1 with no gaps.
		int visualIndex = 0;
		for (PresentationElement partitionView : partitionViews) {
			Element element = partitionView.getElement();
	        if (!(element instanceof ActivityPartition))
	            continue;

	        ActivityPartition partition = (ActivityPartition) element;
			String partitionId = safeId(partition);
			if (partitionId == null) {
				continue;
			}

			SwimlaneParser.SwimlaneOrientation orientation =
					SwimlaneParser.getSwimlaneOrientation(swimlaneView);
			
			// The artifact is null when the partition was never created; setOrAddArtifactProperty
			// then does nothing. The orientation property is set even if no occurrence is found
			// below.
			Artifact partitionArtifact = created.get(partitionId);
			setOrAddArtifactProperty(
					partitionArtifact,
					"SwimlineOrientationId",
					orientation.toString());

			// The partition is processed only the first time it appears in this diagram. Adding
			// its id here also makes processUsedModelElements count it as a duplicate and skip it
			// later.
			if (processedElementIds.add(partitionId)) {
				processDiagramElement(diagramArtifact, partition);
			}

			ArtifactOccurrence occurrence =
					diagramArtifact.GetArtifactAsReferenceByArtifactId(partitionId);
			if (occurrence == null) {
				continue;
			}

			long graphicalMapStart = System.nanoTime();
			Map<java.lang.String,java.lang.String> information =
					DiagramHelper.graphicalInformationFromElement(partitionView);
			// This must run before applyEffectiveLaneBounds, which overwrites x, y, width and
			// height and whose fallback parses the header keys saved here.
			preserveHeaderBounds(information);
			applyEffectiveLaneBounds(information, swimlaneView, partitionView, orientation);
			information.put("visualKind", "ActivityPartition");
			information.put("partitionId", partitionId);
			information.put("containerId", swimlaneArtifact.getIdentifier());
			information.put("visualIndex", String.valueOf(visualIndex++));
			information.put("orientation", orientation.toString());
			diagramTiming.graphicalMs += elapsedMilliseconds(graphicalMapStart);

			long serializationStart = System.nanoTime();
			occurrence.setDiagramInformation(Srl2Helper.serializeStringDictionary(information));
			diagramTiming.serializationMs += elapsedMilliseconds(serializationStart);
		}
	}

	/**
	 * An existing property is updated in place, so repeated calls do not add a second property
	 * with the same key.
	 */
	private void setOrAddArtifactProperty(Artifact artifact, String key, String value) {
		if (artifact == null || key == null) {
			return;
		}
		Property existing = Srl2Helper.Instance.getDataByKey(artifact, key);
		if (existing != null) {
			existing.setValue(value);
		} else {
			artifact.AddProperty(new Property(key, value));
		}
	}

	/**
	 * Ids are joined with "($trc$)" and have no leading separator; for example "a" and "b" give
	 * "a($trc$)b". Partitions with a null id are skipped, and an empty or null list gives "".
	 */
	private String joinPartitionIds(List<ActivityPartition> partitions) {
		StringBuilder result = new StringBuilder();
		if (partitions != null) {
			for (ActivityPartition partition : partitions) {
				String id = safeId(partition);
				if (id == null) {
					continue;
				}
				if (result.length() > 0) {
					result.append("($trc$)");
				}
				result.append(id);
			}
		}
		return result.toString();
	}

	// Keeps the original header bounds before they are replaced by the lane bounds.
	private void preserveHeaderBounds(Map<String,String> information) {
		information.put("headerX", information.get("x"));
		information.put("headerY", information.get("y"));
		information.put("headerWidth", information.get("width"));
		information.put("headerHeight", information.get("height"));
	}

	/**
	 * Lane bounds come from SwimlaneParser first. Otherwise, horizontal lanes take the container's
	 * x and width with the header's y and height, and vertical lanes take the header's x and width
	 * with the container's y and height. For example, a horizontal lane with container
	 * (10,20,500,300) and header (10,80,40,60) gives a lane of (10,80,500,60).
	 */
	private void applyEffectiveLaneBounds(
			Map<String,String> information,
			SwimlaneView container,
			PresentationElement partitionHeader,
			SwimlaneParser.SwimlaneOrientation orientation) {
		Rectangle partitionBounds =
				SwimlaneParser.getEffectivePartitionBounds(container, partitionHeader);
		if (partitionBounds != null) {
			information.put("x", String.valueOf(partitionBounds.x));
			information.put("y", String.valueOf(partitionBounds.y));
			information.put("width", String.valueOf(partitionBounds.width));
			information.put("height", String.valueOf(partitionBounds.height));
			information.put("boundsRole", "lane-from-header-and-cells");
			return;
		}

		try {
			Rectangle containerBounds = container.getBounds();
			int headerX = Integer.parseInt(information.get("headerX"));
			int headerY = Integer.parseInt(information.get("headerY"));
			int headerWidth = Integer.parseInt(information.get("headerWidth"));
			int headerHeight = Integer.parseInt(information.get("headerHeight"));
			if (orientation == SwimlaneParser.SwimlaneOrientation.HORIZONTAL) {
				information.put("x", String.valueOf(containerBounds.x));
				information.put("y", String.valueOf(headerY));
				information.put("width", String.valueOf(containerBounds.width));
				information.put("height", String.valueOf(headerHeight));
				information.put("boundsRole", "lane-from-horizontal-header");
			} else if (orientation == SwimlaneParser.SwimlaneOrientation.VERTICAL) {
				information.put("x", String.valueOf(headerX));
				information.put("y", String.valueOf(containerBounds.y));
				information.put("width", String.valueOf(headerWidth));
				information.put("height", String.valueOf(containerBounds.height));
				information.put("boundsRole", "lane-from-vertical-header");
			} else {
				information.put("boundsRole", "header-bounds");
			}
		} catch (Exception unavailable) {
			information.put("boundsRole", "header-bounds");
		}
	}
	
	/**
	 * Uses the same separator as joinPartitionIds. No property is added when the list is empty or
	 * no partition has an id.
	 */
	private void addSwimlanePartitionsProperty(
			Artifact swimlaneArtifact,
			List<ActivityPartition> partitions) {
		if (partitions == null || partitions.isEmpty()) {
			return;
		}

		StringBuilder idsBuilder = new StringBuilder();
		for (ActivityPartition partition : partitions) {
			if (partition == null || partition.getID() == null) {
				continue;
			}
			if (idsBuilder.length() > 0) {
				idsBuilder.append("($trc$)");
			}
			idsBuilder.append(partition.getID());
		}

		if (idsBuilder.length() > 0) {
			swimlaneArtifact.AddProperty(new Property("PartitionsInSwimline",
					idsBuilder.toString()));
		}
	}

	/**
	 * Elements already handled, such as partitions from swimlanes, are counted and skipped. A
	 * failure on one element is logged, and the loop moves on to the rest.
	 */
	private void processUsedModelElements(
			DiagramPresentationElement diagramPresentation,
			Artifact diagramArtifact,
			Set<String> processedElementIds,
			String diagramName,
			String diagramId,
			DiagramPerformanceStats timing) {
		Collection<Element> usedElements = diagramPresentation.getUsedModelElements();
		// The count is recorded before the null check, so a null collection reports zero.
		timing.usedModelElements = usedElements != null ? usedElements.size() : 0;
		if (usedElements == null) {
			return;
		}

		for (Element usedElement : usedElements) {
			try {
				if (usedElement == null || usedElement.getID() == null) {
					continue;
				}
				if (processedElementIds.contains(usedElement.getID())) {
					timing.duplicateMissingElements++;
					continue;
				}
				processDiagramElement(diagramArtifact, usedElement);
			} catch (Exception usedElementEx) {
				WritteInLog(
						new StringBuilder("Used diagram element processing failed: ")
								.append("diagram=").append(diagramName)
								.append(" | diagramId=").append(diagramId)
								.append(" | elementId=").append(safeId(usedElement))
								.append(" | exception=").append(
										usedElementEx.getClass().getSimpleName())
								.append(" | ").append(usedElementEx.getMessage())
								.toString(),
						TypeOfEntry.Warning);
			}
		}
	}

	/**
	 * Null inputs are ignored so callers need not check them.
	 */
	private void processDiagramElement(Artifact diagramArtifact, Element element) {
		if (diagramArtifact == null || element == null) {
			return;
		}
		ProcessPresentationElementAsDiagramElement(diagramArtifact, element);
	}
	
	
}
