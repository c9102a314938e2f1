/*
 * Builds Cameo diagrams from SRL artifacts and paints their elements onto them.
 * createDiagramAndUpdateLayaut creates a diagram for one artifact, gives ownerless Message and
 * Lifeline elements an owner, hands the diagram to a drawing routine chosen by its SysML diagram
 * type, and then records the new diagram in the shared id maps. drawDiagramElements paints in two
 * passes inside one session: plain elements become shapes first, then relationships are drawn
 * between those shapes as paths or sequence messages. The maps exsistingElements, createdElements,
 * NewIdOfElements, CreatedDiagramByArtifact and ArtifactByCameoId start null and are written
 * without null checks, so they must be set before createDiagramAndUpdateLayaut is called.
 */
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
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallBehaviorAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.Pin;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityParameterNode;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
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
import java.util.List;

public class CameoModelCreator{

	/**
	 * Severity level passed to WritteInLog along with each message.
	 */
	public enum TypeOfEntry
	{
	  Information,Warning,Error
	}

	private Project _project = null;
	/**
	 * Model-to-presentation lookup, used to find the diagram's own symbol and any pin shape that
	 * is already painted.
	 */
	SymbolElementMap modelElementMap = null;
	/**
	 * Elements keyed by the Cameo id taken from an artifact URI; relationship endpoints are
	 * resolved through this map.
	 */
	HashMap<String, Element> exsistingElements = null;
	HashMap<String, Element> createdElements = null;
	public HashMap<String, Artifact> artifactToCreateById = new HashMap<String, Artifact>();
	/**
	 * Maps an artifact identifier (its URI) to the Cameo id of the element created for it.
	 */
	public HashMap<String, String> NewIdOfElements = null;
	public HashMap<String, Artifact> CreatedDiagramByArtifact = null;
	/**
	 * Reverse lookup from a Cameo element id to its artifact; drawDiagramElements only draws
	 * relationships found here.
	 */
	public HashMap<String, Artifact> ArtifactByCameoId = null;
	/**
	 * When true, createDiagramAndUpdateLayaut logs every participant of the artifact's occurrences
	 * before painting.
	 */
	public boolean enableVerboseMode=true;

	/**
	 * True only for the two SRL type names treated as relationships; the match is case-sensitive
	 * and needs getType() to be non-null.
	 */
	private Boolean IsArtifactRelationship(Artifact artifact)
	{
		String artifactTypeName= artifact.getType().getName();
		if(artifactTypeName.equals("SAS_LM_Abstraction_RSHP") || artifactTypeName.equals("SAS_LM_Connector"))
		{
			return true;
		}
		return false;
	}
	
	// If the owner is rejected, retries with the owner's own owner, walking up the hierarchy
	private Boolean TryToSetOwnerElementRecursive(Element createdElement,Element owner){
		boolean isOwnerCreatedSuccesfully=false;	
		try {
			createdElement.setOwner(owner);			 
			// The node's Parameter is moved under the same owner; a failure there is only logged
			// and does not fail the owner attempt.
			if(createdElement instanceof ActivityParameterNode)
			{
				if(((ActivityParameterNode)createdElement).getParameter()!=null)
				{
					try
					{
						 WritteInLog("Trying to set the parent to the Parameter of Activity Parameter Node",TypeOfEntry.Information);
						((ActivityParameterNode)createdElement).getParameter().setOwner(owner);
					}catch(Exception ex)
					{
						WritteInLog("Error trying to set activityparameter node.Parameter the owner+ "+ex.getMessage(),TypeOfEntry.Information);
					}
				}
			}
			isOwnerCreatedSuccesfully=true;
			// setOwner can return without throwing and still leave the owner null, so that case
			// also counts as a rejection and triggers the walk up.
			if(createdElement.getOwner()==null)
			{
				isOwnerCreatedSuccesfully=false;
			}
		 }catch(Exception exOwner){
			 isOwnerCreatedSuccesfully=false;
			 WritteInLog(exOwner.getMessage(),TypeOfEntry.Error);
		 }
		 if(!isOwnerCreatedSuccesfully)
		 {
			 if(owner!=null)
			 {
				 // For example, with an element under package P inside model M: if P rejects it, M
				 // is tried, then M's owner, until one is accepted or the chain ends in null,
				 // which returns false.
				 owner=owner.getOwner();
				 if(owner!=null)
				 {
					isOwnerCreatedSuccesfully=TryToSetOwnerElementRecursive(createdElement,owner);
				 }
			 }
		 }
		 return isOwnerCreatedSuccesfully;
	}
	
	
	private Element createDiagramAndUpdateLayaut(Artifact artifact)
	{
		// If no diagram is created, the method returns null and no map is updated.
		Diagram createdElement = createDiagram(artifact);
	
		if(createdElement!=null)
		{
			WritteInLog("Diagram created: "+createdElement.getHumanName(),TypeOfEntry.Information);
			if(enableVerboseMode)
			{
				List<ArtifactOccurrence> allOccurrence = artifact.GetAllArtifactsAsReferences();
				if(allOccurrence!=null && allOccurrence.size()>0)
				{
				 for (ArtifactOccurrence oc: allOccurrence)
				 {
					 if(oc!=null && oc.getParticipant()!=null && oc.getParticipant().getType()!=null)
					 {
						 WritteInLog("Elements in diagram: "+oc.getParticipant().getIdentifier()+" name: "+oc.getParticipant().getName()+" type:"+oc.getParticipant().getType().getName(),TypeOfEntry.Information);
					 }
				 }
				}
			}
			PresentationElement diagramPE = this.modelElementMap.getPresentationElement(createdElement);
			// Resolves the model elements the artifact places on the diagram, using the existing
			// elements and the id maps to match artifact ids to Cameo elements.
			HashMap<String, Element> elementsInDiagram=DiagramHelper.getElementsInDiagramFromSrlArtifact(artifact,this.exsistingElements,NewIdOfElements,artifactToCreateById);
			
			if(elementsInDiagram!=null)
			{
				WritteInLog("Elements in diagram: "+elementsInDiagram.size(),TypeOfEntry.Information);
				if(elementsInDiagram.size()>0)
				{
					WritteInLog("Validating consistency of owner to all elements in diagram: "+elementsInDiagram.size(),TypeOfEntry.Information);
					// Ownerless Messages and Lifelines are placed under the diagram's owner, or
					// one of its ancestors, before painting; other element kinds are left
					// unchanged.
					for(Element elementInDiagram : elementsInDiagram.values())
					{
						if (elementInDiagram instanceof Message)
						{      
                            if(elementInDiagram.getOwner()==null)
                            {
                            	WritteInLog("Founded Message element without owner in diagram: "+elementInDiagram.getHumanName(),TypeOfEntry.Information);
                            	TryToSetOwnerElementRecursive(elementInDiagram,createdElement.getOwner());                           
                            }
                        }
						else if (elementInDiagram instanceof Lifeline)
						{      
                            if(elementInDiagram.getOwner()==null)
                            {
                            	WritteInLog("Founded Lifeline element without owner in diagram: "+elementInDiagram.getHumanName(),TypeOfEntry.Information);
                            	TryToSetOwnerElementRecursive(elementInDiagram,createdElement.getOwner());                           
                            }
                        }
					}
				}
			}
			
			if(elementsInDiagram!=null && diagramPE!=null)
			{
				// The type name comparison ignores case; any type other than these three is
				// painted by the generic drawDiagramElements.
				if("SysML State Machine Diagram".equalsIgnoreCase(DiagramType.getDiagramType((Diagram)diagramPE.getElement()).getType())){
					WritteInLog("Painting State Machine",TypeOfEntry.Information);
					DrawStateMachineDiagram(diagramPE,elementsInDiagram,this.exsistingElements,this.ArtifactByCameoId,this.modelElementMap,this._project);
				}
				else if("SysML Sequence Diagram".equalsIgnoreCase(DiagramType.getDiagramType((Diagram)diagramPE.getElement()).getType()))
				{
					WritteInLog("Painting Sequence Diagram",TypeOfEntry.Information);
					DrawSequenceDiagram(diagramPE,elementsInDiagram,this.exsistingElements,this.ArtifactByCameoId,this.modelElementMap,this._project);
				}
				else if("SysML Internal Block Diagram".equalsIgnoreCase(DiagramType.getDiagramType((Diagram)diagramPE.getElement()).getType()))
				{
					WritteInLog("Painting Internal Block Definition  Diagram",TypeOfEntry.Information);
					drawIBDElements(diagramPE,elementsInDiagram,this.exsistingElements,this.ArtifactByCameoId,this.modelElementMap,this._project);
				}
				else{
					drawDiagramElements(diagramPE,elementsInDiagram,this.exsistingElements,this.ArtifactByCameoId,this.modelElementMap,this._project);
				}
								
			}
			// The diagram is registered under its new Cameo id, under the Cameo id taken from the
			// artifact URI, and under the artifact identifier, so later artifacts that refer to it
			// can resolve it.
			String identifier=ModelElementsHelper.getCameoIdFromUri(artifact.getIdentifier());
			CreatedDiagramByArtifact.put(createdElement.getID(),artifact);
			if(identifier!=null)
			{
				this.exsistingElements.put(identifier,createdElement);
				this.createdElements.put(identifier,createdElement);
			}
			if(artifact.getIdentifier()!=null)
			{
				this.NewIdOfElements.put(artifact.getIdentifier(),createdElement.getID());
			}
			this.ArtifactByCameoId.put(createdElement.getID(),artifact);
		}
		return createdElement;
	}

	/**
	 * Does nothing unless every argument is non-null; diagram must be a
	 * DiagramPresentationElement, because it is cast without a check.
	 */
	public void drawDiagramElements(PresentationElement diagram,HashMap<String, Element> diagramElements, HashMap<String, Element> exsistingElements,HashMap<String, Artifact> ArtifactByCameoId,SymbolElementMap modelElementMap,Project _project) {
		PresentationElement pe=null;
		WritteInLog("drawing diagram!",TypeOfEntry.Information);
		
		if(diagram!=null && diagramElements!=null && _project!=null && exsistingElements!=null && modelElementMap!=null && ArtifactByCameoId!=null)
		{
            DiagramPresentationElement diagramPresentation =(DiagramPresentationElement)diagram;
            diagramPresentation.open();
            diagramPresentation.ensureLoaded();
            
            // Keyed by model element id and seeded with the shapes already on the diagram, so
            // nothing is painted twice; relationshipsCache defers connectors until both endpoints
            // have shapes.
            HashMap<String, PresentationElement> paintedElementsCache = new HashMap<String, PresentationElement>();
            HashMap<String, Element> relationshipsCache = new HashMap<String, Element>();
			List<PresentationElement> diagramPresentationElements=diagram.getPresentationElements();
			if(diagramPresentationElements!=null){
				for (PresentationElement presentationElement : diagramPresentationElements) {				
				   paintedElementsCache.put(presentationElement.getElement().getID(), presentationElement);
				}
			}
			try
			{
				// Any exception from createSession is swallowed and drawing continues.
				SessionManager.getInstance().createSession(_project, "Draw Diagram Elements");
			}catch(Exception ex){}
			// First pass: every element not yet painted becomes a shape, and each relationship is
			// set aside for the second pass.
			for (Element element : diagramElements.values()) {				
					if (!paintedElementsCache.containsKey(element.getID()))
					{
						if (!RelationshipHelper.isRelationship(element)) 
						{
							try {
								// A Port or Pin is drawn inside its owner's shape when the owner
								// is also in this diagram, otherwise directly on the diagram;
								// element.getOwner() is dereferenced without a null check.
								if((element instanceof Port) || (element instanceof Pin))
								{
									WritteInLog("element is a Pin or Port: "+element.getHumanName(),TypeOfEntry.Information);
									if(diagramElements.containsKey(element.getOwner().getID()))
									{
										WritteInLog("owner is also in diagram",TypeOfEntry.Information);
										PresentationElement paintedOwner=DiagramHelper.GetOrCreatePresentationElement(element.getOwner(),paintedElementsCache,diagram);
										if(element.getOwner() instanceof CallBehaviorAction)
										{
											WritteInLog("element owner is CallBehaviorAction",TypeOfEntry.Information);
											// For a pin of a CallBehaviorAction, a pin shape
											// already known to modelElementMap is reused instead
											// of creating a second one.
											PresentationElement paintedPin=modelElementMap.getPresentationElement(element);
											if(paintedPin==null)
											{
												WritteInLog("PinShape will be created "+element.getHumanName(),TypeOfEntry.Information);
												pe = PresentationElementsManager.getInstance().createShapeElement(element, paintedOwner);
											}
											else{
												WritteInLog("PinShape is already created, it will be assigned to the proper modelElement "+element.getHumanName(),TypeOfEntry.Information);
												pe =paintedPin;
											}
										}
										else
										{
											pe = PresentationElementsManager.getInstance().createShapeElement(element, paintedOwner);
										}
									}
									else{
										WritteInLog("owner is not in diagram, the owner is: "+element.getOwner().getHumanName() +" "+element.getOwner().getID(),TypeOfEntry.Information);
										pe = PresentationElementsManager.getInstance().createShapeElement(element, diagram);
									}
								}
								else
								{
									pe = PresentationElementsManager.getInstance().createShapeElement(element, diagram);
								}							
								// If createShapeElement throws ReadOnlyElementException, the
								// element is left out of the cache and may be painted again as a
								// relationship endpoint.
								paintedElementsCache.put(element.getID(), pe);								
							} catch (ReadOnlyElementException e) {
								e.printStackTrace();
							}
						}
						else
						{
							relationshipsCache.put(element.getID(),element);
						}
				    }
			}
			
			// Tracks the last message placed in the non-shape branch, so each following message
			// there is stacked after it with a 20-unit vertical gap.
			Message previousMessage=null;
			// Second pass: endpoint ids are read from the artifact's "{SourceId}" and "{TargetId}"
			// keys, turned into Cameo ids and looked up in exsistingElements; a relationship is
			// skipped if either lookup fails.
			for (Element relationship : relationshipsCache.values()) {				
				if(ArtifactByCameoId.containsKey(relationship.getID()))
				{
					Artifact relationshipArtifact=ArtifactByCameoId.get(relationship.getID());
					if(relationshipArtifact!=null)
					{
						String sourceId=ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{SourceId}"));
						String targetId=ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{TargetId}"));
						if(sourceId!=null && targetId!=null)
						if(exsistingElements.containsKey(sourceId) && exsistingElements.containsKey(targetId))
						{
							Element source=exsistingElements.get(sourceId);
							Element target=exsistingElements.get(targetId);
							if(source!=null && target!=null)
							{
								try {
									ShapeElement sourceSE=null;
									ShapeElement targetSE=null;
									PresentationElement sourcePE=null;
									PresentationElement targetPE=null;

									// painted elements that are not shapes fall back to plain presentation elements
									if(paintedElementsCache.containsKey(source.getID()))
									{
										try 
										{
											sourceSE=(ShapeElement)paintedElementsCache.get(source.getID());
										}catch(Exception ex){
											try 
											{
												sourcePE=(PresentationElement)paintedElementsCache.get(source.getID());
											}catch(Exception ex2){}
										}										
									}
									else
									{
										// An endpoint that is not yet painted gets a new shape on
										// the diagram and is cached, so later relationships that
										// share it reuse the same shape.
										sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
										paintedElementsCache.put(source.getID(), sourceSE);
									}
									
									if(paintedElementsCache.containsKey(target.getID()))
									{
										try 
										{
											targetSE=(ShapeElement)paintedElementsCache.get(target.getID());
										}catch(Exception ex){
											try 
											{
												targetPE=(PresentationElement)paintedElementsCache.get(target.getID());
											}catch(Exception ex2){}
										}												
									}
									else
									{
										targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
										paintedElementsCache.put(target.getID(), targetSE);
									}
									
									
									// When both endpoints were cached as non-shape presentation
									// elements, a Message gets new shapes for its ends and is
									// placed after previousMessage; any other relationship becomes
									// a path between the two cached elements.
									if(sourcePE!=null && targetPE!=null)
									{
										if (relationship instanceof Message) 
										{		
											Message messageToDraw=(Message)relationship;
											int verticalGap=20;
											if(messageToDraw!=null)
											{
												if(sourceSE==null)
												{
													sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
												}
												if(targetSE==null)
												{
													targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
												}
												
												pe=(PresentationElement)PresentationElementsManager.getInstance().createSequenceMessage(messageToDraw,messageToDraw.getMessageSort(),sourceSE,targetSE,false,0,previousMessage,verticalGap);			
												previousMessage=messageToDraw;
											}
										}
										else
										{
											pe = PresentationElementsManager.getInstance().createPathElement(relationship, sourcePE, targetPE);	
										}
										paintedElementsCache.put(relationship.getID(), pe);
									}
									else if (sourceSE!=null && targetSE!=null)
									{
										if (relationship instanceof Message) 
										{		
											Message messageToDraw=(Message)relationship;
											int verticalGap=20;
											if(messageToDraw!=null)
											{
												pe=(PresentationElement)PresentationElementsManager.getInstance().createSequenceMessage(messageToDraw,messageToDraw.getMessageSort(),sourceSE,targetSE,false,0,null,verticalGap);				
											}
										}
										else
										{
											pe = PresentationElementsManager.getInstance().createPathElement(relationship, sourceSE, targetSE);
										}
										paintedElementsCache.put(relationship.getID(), pe);
									}
									
								} catch (ReadOnlyElementException e) {
									e.printStackTrace();
								}									
							}
						}							
					}	
				}
			}
			// Both caches are local to this call and are emptied before the session closes.
			paintedElementsCache.clear();
			relationshipsCache.clear();
			try
			{
			// Exceptions from closeSession are swallowed as well.
			SessionManager.getInstance().closeSession(_project);
			}
			catch(Exception ex)
			{
				
			}
            // Reopens the diagram, selects all its presentation elements and runs layout on them,
            // so the new shapes are arranged.
            diagramPresentation.open();
            diagramPresentation.setSelected(diagramPresentation.getPresentationElements());
            diagramPresentation.layout(false);
		}
	}
}
