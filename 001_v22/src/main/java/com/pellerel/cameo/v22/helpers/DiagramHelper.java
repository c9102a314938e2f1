/*
 * Paints model elements onto a MagicDraw diagram inside one editing session. It first caches the
 * presentation elements already on the diagram by model element ID, so nothing is painted twice.
 * Non-relationship elements are then drawn as shapes; ports and pins are nested in their owner's
 * shape when the owner is also on the diagram. Relationships are drawn afterwards as paths or
 * sequence messages between ends found through their SRL artifact's {SourceId}/{TargetId} values.
 * Finally the session is closed and the diagram is laid out. getElementsInDiagramFromSrlArtifact
 * builds the element map this drawing consumes.
 */
package com.pellerel.cameo.v22.helpers;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.openapi.uml.PresentationElementsManager;
import com.nomagic.magicdraw.openapi.uml.ReadOnlyElementException;
import com.nomagic.magicdraw.openapi.uml.SessionManager;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.magicdraw.uml.symbols.shapes.ShapeElement;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallBehaviorAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.Pin;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactOccurrence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiagramHelper {
	
	/**
	 * Returns silently if any argument is null. The diagram must actually be a
	 * DiagramPresentationElement, or the cast below fails.
	 */
	public static void drawDiagramElements(PresentationElement diagram, HashMap<String, Element> diagramElements, HashMap<String, Element> exsistingElements, HashMap<String, Artifact> ArtifactByCameoId,SymbolElementMap modelElementMap, Project _project){
		if (diagram==null || diagramElements==null || _project==null || exsistingElements==null || modelElementMap==null || ArtifactByCameoId==null) return;
		DiagramPresentationElement diagramPresentation = (DiagramPresentationElement) diagram;
		diagramPresentation.open();
		
		// Maps model element ID to its presentation element. Because it is seeded with what the
		// diagram already shows, running this again on the same diagram skips elements painted
		// earlier.
		HashMap<String,PresentationElement> paintedElementsCache =  new HashMap<String,PresentationElement>();
		List<PresentationElement> diagramPresentationElements = diagram.getPresentationElements();
		if (diagramPresentationElements!=null){
			cachePresentationElements(diagramPresentationElements, paintedElementsCache);
		}
		
		HashMap<String,Element> relationshipsCache = new HashMap<String,Element>();
		
		// A failure to open the session is swallowed and drawing goes ahead anyway.
		try{
			SessionManager.getInstance().createSession(_project, "Draw Diagram Elements");
		}
		catch(Exception e){
		}
		
		// First pass paints shapes only. Relationships are set aside for the second pass, because
		// their ends must already be painted.
		for (Element element : diagramElements.values()) {
			if (paintedElementsCache.containsKey(element.getID())){
				continue;
				}
			
			if (RelationshipHelper.isRelationship(element)){
				relationshipsCache.put(element.getID(), element);
				continue;
			}
		
			Object created = null;
			try{
				
				// A port or pin goes inside its owner's shape when the owner is in
				// diagramElements; the owner shape is fetched from the cache or created first.
				if (element instanceof Port || element instanceof Pin ){
					if (diagramElements.containsKey(element.getOwner().getID())){								
							PresentationElement paintedOwner = GetOrCreatePresentationElement(element.getOwner(), paintedElementsCache,diagram);
							if (element.getOwner() instanceof CallBehaviorAction){							
								// The pin may already be painted together with its action.
								PresentationElement paintedPin = modelElementMap.getPresentationElement(element);
								if (paintedPin==null){
									created = PresentationElementsManager.getInstance().createShapeElement(element, paintedOwner);
								}
								else{
									created =  paintedPin;
								}
							}
							else{
								created = PresentationElementsManager.getInstance().createShapeElement(element, paintedOwner);
							}
					}
					else{
						// Owner is not part of the diagram: paint directly on the diagram
						created = PresentationElementsManager.getInstance().createShapeElement(element, diagram);
					}
				}
				else{
					created = PresentationElementsManager.getInstance().createShapeElement(element, diagram);
				}
				// Only reached when painting succeeded; on ReadOnlyElementException nothing is
				// cached for the element.
				paintedElementsCache.put(element.getID(), (PresentationElement) created);
			}
			catch(ReadOnlyElementException e){
				e.printStackTrace();
			}
		}
		
		// Remembers the last message drawn between link ends, so the next such message is placed
		// after it with the 20-unit vertical gap.
		Message previousMessage = null;
		for (Element relationship : relationshipsCache.values()) {
			
			// A relationship is drawn only if it has an artifact whose {SourceId}/{TargetId} URIs
			// convert to Cameo IDs present in exsistingElements; any other case is skipped.
			if (!ArtifactByCameoId.containsKey(relationship.getID())) continue;
			
			Artifact relationshipArtifact = ArtifactByCameoId.get(relationship.getID());
			if (relationshipArtifact==null) continue;
			
			String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{SourceId}"));
			String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{TargetId}"));
			if (sourceId==null || targetId==null) continue;
			if (!exsistingElements.containsKey(sourceId) || !exsistingElements.containsKey(targetId)) continue;
			Element source = exsistingElements.get(sourceId);
			Element target =exsistingElements.get(targetId);
			if (source==null || target==null) continue;
				
			try{
				ShapeElement sourceSE = null;
				ShapeElement targetSE = null;				
				PresentationElement sourcePE = null;
				PresentationElement targetPE = null;
				
				// Reuses the end's cached presentation element, or creates a shape for it on the
				// diagram and caches that.
				if (paintedElementsCache.containsKey(source.getID())){
					// source already paint in the diagram
					try{
						// The cast fails when the cached element is not a ShapeElement, for
						// example a path. The end is then kept as a plain PresentationElement,
						// leaving sourceSE null.
						sourceSE =  (ShapeElement) paintedElementsCache.get(source.getID());
					}
					catch(Exception ex){
						//If an exception occur is because the element it is not a shape but a path element
						try{
							sourcePE = (PresentationElement) paintedElementsCache.get(source.getID());
						}
						catch(Exception exPE){
						}	
					}
				}
				else{
					sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
					paintedElementsCache.put(source.getID(),sourceSE);
				}
									
				if (paintedElementsCache.containsKey(target.getID())){
					//target already paint in the diagram
					try{
						targetSE =  (ShapeElement) paintedElementsCache.get(target.getID());
					}
					catch(Exception ex){
						//If an exception occur is because the element it is not a shape but a path element
						try{
							targetPE = (PresentationElement) paintedElementsCache.get(target.getID());
						}
						catch(Exception exPE){
						}	
					}
				}
				else{
					targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
					paintedElementsCache.put(target.getID(), targetSE);
				}				
				
				Object created = null;
				// Taken when both ends resolved to non-shape presentation elements.
				if ( sourcePE!=null && targetPE!=null) 				
				{
					// This is for the case when the source and target are links.		
					if (relationship instanceof Message){
						Message messageToDraw = (Message) relationship;
						int verticalGap = 20;
						if ( messageToDraw != null ){
						    	// A sequence message needs shape ends, so new shapes are created
						    	// for both ends here.
						    	if ( sourceSE == null )
						    		{
			    				sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
						    		}
					    		if ( targetSE == null )
					    		{
			    				targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);		    				
					    		}
					    		created = PresentationElementsManager.getInstance().createSequenceMessage( messageToDraw,  messageToDraw.getMessageSort(),
					    				sourceSE, targetSE,
					        false, 0, previousMessage, verticalGap );
					    		
					    		previousMessage = messageToDraw;
						}
					}
					else{
						created = PresentationElementsManager.getInstance().createPathElement(relationship,  sourcePE,  targetPE);
					}
					paintedElementsCache.put(relationship.getID(),(PresentationElement)  created);
				}
				else
				{
					// Covers the mixed case, where one end is a shape and the other is not: the
					// relationship is skipped.
					if ( sourceSE==null || targetSE==null) continue;
					if (relationship instanceof Message){
						Message messageToDraw = (Message) relationship;
						int verticalGap = 20;
						if ( messageToDraw != null ){
			    				// Unlike the link-end branch, messages here get no previous
			    				// message to be placed after.
			    				created = PresentationElementsManager.getInstance().createSequenceMessage( messageToDraw,  messageToDraw.getMessageSort(),
			    					sourceSE, targetSE,
			        				false, 0, null, verticalGap );
						}
					}
					else{
						created = PresentationElementsManager.getInstance().createPathElement(relationship, sourceSE, targetSE);
					}
					paintedElementsCache.put(relationship.getID(),(PresentationElement)  created);				
				}

			}
			catch(ReadOnlyElementException e){
				e.printStackTrace();
			}
		}
		
		paintedElementsCache.clear();
		relationshipsCache.clear();
		
		try{
			SessionManager.getInstance().closeSession(_project);
		}
		catch(Exception e){
		}
		// Reopens the diagram, selects its top-level presentation elements and runs layout over
		// them.
		diagramPresentation.open();
		diagramPresentation.setSelected(diagramPresentation.getPresentationElements());
		diagramPresentation.layout(false);
		
	}
	
	/**
	 * Walks the presentation tree depth first. The first presentation element found for a model
	 * element wins, so an outer symbol is kept over one nested inside it.
	 */
	private static void cachePresentationElements(List<PresentationElement> presentationElements, HashMap<String,PresentationElement> paintedElementsCache){
		if (presentationElements==null) return;
		for (PresentationElement presentationElement : presentationElements) {
			Element shownElement = presentationElement.getElement();
			if (shownElement!=null && !paintedElementsCache.containsKey(shownElement.getID())){
				paintedElementsCache.put(shownElement.getID(), presentationElement);
			}
			cachePresentationElements(presentationElement.getPresentationElements(), paintedElementsCache);
		}
	}
	
	/**
	 * Returns the cached presentation element, or creates a shape on the given parent and caches
	 * it. Returns null on ReadOnlyElementException; since nothing is cached then, a later call
	 * tries again.
	 */
	public static PresentationElement GetOrCreatePresentationElement(Element element,HashMap<String,PresentationElement> paintedElementsCache, PresentationElement diagram){
		PresentationElement paintedElement = null;
		if (!paintedElementsCache.containsKey(element.getID())){
			try {
				paintedElement = PresentationElementsManager.getInstance().createShapeElement(element, diagram);
				paintedElementsCache.put(element.getID(), paintedElement);
			} catch (ReadOnlyElementException e) {
				e.printStackTrace();
			}
		}
		else{
			paintedElement = paintedElementsCache.get(element.getID());
		}
		
		return paintedElement;
	}
	
	/**
	 * Returns null rather than an empty map when any argument is null or the diagram has no
	 * referenced artifacts. newIdOfElements and artifactToCreateById are only null-checked. The
	 * result is keyed by each element's own ID.
	 */
	public static HashMap<String,Element> getElementsInDiagramFromSrlArtifact(Artifact diagram,HashMap<String, Element> allModelElements,HashMap<String, String> newIdOfElements, HashMap<String, Artifact> artifactToCreateById)
	{
		HashMap<String, Element> diagramElements = null;
		if (diagram==null || allModelElements==null || newIdOfElements==null || artifactToCreateById==null){
			 return diagramElements;
		}
		
		ArrayList<ArtifactOccurrence> ownedElements = diagram.GetAllArtifactsAsReferences();
		if (ownedElements==null || ownedElements.isEmpty()){
			return diagramElements;
		}
		diagramElements = new HashMap<String, Element>();
		for (ArtifactOccurrence occ : ownedElements) {
			
			Artifact ownedElement = occ.getParticipant();
			// Identifiers that convert to an empty or null Cameo ID, or to one not in
			// allModelElements, are skipped.
			String ownedElementCameoId = ModelElementsHelper.getCameoIdFromUri(ownedElement.getIdentifier());			
					
				if (ownedElementCameoId==null || ownedElementCameoId.length()<=0) continue;
				
				if (!allModelElements.containsKey(ownedElementCameoId)) continue;
				
				Element element = allModelElements.get(ownedElementCameoId);
	
				diagramElements.put(element.getID(), element);
		}

		return diagramElements;
	}
	
	/**
	 * Only delegates; updating and first drawing follow the same path and both rely on the
	 * painted-element cache to avoid duplicates.
	 */
	public static void updateDiagram(PresentationElement diagram, HashMap<String,Element> diagramElements,HashMap<String, Element> exsistingElements, HashMap<String, Artifact> ArtifactByCameoId,SymbolElementMap modelElementMap, Project _project) 
	{
		drawDiagramElements(diagram, diagramElements, exsistingElements,ArtifactByCameoId, modelElementMap, _project);
	}
}
