/*
 * Draws model elements onto MagicDraw diagrams and fixes where new elements belong in the model.
 * DrawSequenceDiagram runs in two passes inside one project session: first it adds shapes for
 * plain elements, then it adds messages and other relationships between those shapes. Each
 * relationship's ends come from its SRL artifact. PaintStateIfSo and its helpers nest state shapes
 * inside their owner state's shape, painting owners first and caching every presentation by model
 * id. ProcessStereotypesFromSRL and
 * EnsureRequiredHierarchyIfStateMachineElementsOrInstanceSpecification use the shared fields
 * createdElements, artifactToCreateById and _project, so these must be set before either method is
 * called.
 */
package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.openapi.uml.PresentationElementsManager;
import com.nomagic.magicdraw.openapi.uml.ReadOnlyElementException;
import com.nomagic.magicdraw.openapi.uml.SessionManager;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.magicdraw.uml.symbols.shapes.ShapeElement;
import com.nomagic.magicdraw.uml.symbols.shapes.StateView;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.FinalState;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Pseudostate;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Region;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.State;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.StateMachine;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.RelationshipHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactOccurrence;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class CameoModelCreator {
	
	/**
	 * Severity passed to WritteInLog with each entry; every call shown here uses Information.
	 */
	public enum TypeOfEntry
	{
		Information,
		Warning,
		Error
	}
	
	/**
	 * Read only when EnsureRequiredHierarchyIfStateMachineElementsOrInstanceSpecification needs
	 * the elements factory to create a Region, so it must be set before that method runs.
	 */
	private Project _project = null;
	
	HashMap<String, Element>  exsistingElements = null;
	
	/**
	 * Only looked up by key in ProcessStereotypesFromSRL, which needs it to be non-null once a
	 * stereotype reference is found.
	 */
	HashMap<String, Element> createdElements = null;
	
	/**
	 * Cache of the Artifacts that must be created in Cameo, keyed by their id.
	 */
	public  HashMap<String, Artifact> artifactToCreateById = new HashMap<String, Artifact>();
	
	public HashMap<String, Artifact> ArtifactByCameoId = null;
	
	
	
	/**
	 * Draws the given set of DiagramElements into the given Diagram (creates new ShapeElements /PathElements).
	 * 
	 * @param diagram
	 *            the target Diagram (a Sequence Diagram)
	 * @param diagramElements
	 *            all Elements to be drawn on the Diagram
	 */
	public void DrawSequenceDiagram(PresentationElement diagram, HashMap<String, Element> diagramElements, HashMap<String, Element> exsistingElements,
			HashMap<String, Artifact> ArtifactByCameoId, SymbolElementMap modelElementMap, Project _project) {
		// When any input is null it returns before a session is opened, so nothing is drawn and
		// the diagram is not opened.
		if (diagram == null || diagramElements == null || _project == null || exsistingElements == null || modelElementMap == null || ArtifactByCameoId == null) {
			return;
		}			
		
		// After the scan this holds the last Message among the diagram's direct children, in list
		// order. New messages are drawn relative to it.
		Message lastChildMessageDrawn = null;	
		/**
		 * Cachehashmap to reduce spending time looking in the diagram's
		 * presentation elements.
		 */
		HashMap<String, PresentationElement> paintedElementsCache = new HashMap<String, PresentationElement>();

		// Only direct children are scanned here; presentations nested deeper are not added to the
		// cache.
		List<PresentationElement> children = diagram.getPresentationElements();

		if (children != null) {
			for (PresentationElement child : children) {
				if (child.getElement() != null) {
					paintedElementsCache.put(child.getElement().getID(), child);
				}

				if (child.getElement() instanceof Message) {
					lastChildMessageDrawn = (Message) child.getElement();
					WritteInLog("message already present: " + child.getElement().getHumanName(), TypeOfEntry.Information);
				}
			}
		}
		
		ShapeElement shapeElement = null;
		PresentationElement pathElement = null;
		
		/**
		 * Cachehashmap to quick lookup of already painted relationships (anything
		 * derived from class fuckin Relationship)
		 */
		HashMap<String, Element> relationshipsCache = new HashMap<String, Element>();

		try {
			// All shape and path creation below happens inside this session, which is closed after
			// both passes. If opening fails, the exception is ignored and drawing still goes
			// ahead.
			SessionManager.getInstance().createSession(_project, "Draw Diagram Elements");
		} catch (Exception ex) {

		}
		
		// First pass: every non-relationship gets a shape directly on the diagram. Relationships
		// are held back so that both of their ends have presentations before any path is drawn.
		for (Element elementToDraw : diagramElements.values()) {
			// paint the element if it is not already painted.
			if (!paintedElementsCache.containsKey(elementToDraw.getID())) {
				if (!RelationshipHelper.isRelationship(elementToDraw)) {
					try {
						shapeElement = PresentationElementsManager.getInstance().createShapeElement(elementToDraw, diagram);
						paintedElementsCache.put(elementToDraw.getID(),  shapeElement);
					} catch (ReadOnlyElementException e) {
						// A read-only element is skipped and left out of the cache, so the second
						// pass will try to create a shape for it again if a relationship needs it.
						e.printStackTrace();
					}
				} else {
					relationshipsCache.put(elementToDraw.getID(), elementToDraw);
				}				
			}
		}
		
		// Second pass. A relationship is drawn only if it has an artifact in ArtifactByCameoId,
		// its artifact names a source and a target, and both ends are found in exsistingElements.
		for (Element relElement : relationshipsCache.values()) {
			// paint the element if it is not already painted.
			if (ArtifactByCameoId.containsKey(relElement.getID())) {
				Artifact artSr = ArtifactByCameoId.get(relElement.getID());
				
				if (artSr != null) {
					// The artifact's "{SourceId}" and "{TargetId}" entries hold URIs, and
					// getCameoIdFromUri turns each one into the key used by exsistingElements.
					String sourceId = Srl2Helper.Instance.getSourceOrTargetNodeByKey(artSr, "{SourceId}");
					
					//AQUI VA EL CAMEOID
					sourceId = ModelElementsHelper.getCameoIdFromUri(sourceId);
					
					String targetId = Srl2Helper.Instance.getSourceOrTargetNodeByKey(artSr, "{TargetId}");
					
					//AQUI VA EL CAMEOID
					targetId = ModelElementsHelper.getCameoIdFromUri(targetId);
					
					if(sourceId !=  null && targetId !=  null) {
						if(exsistingElements.containsKey(sourceId) && exsistingElements.containsKey(targetId))
						{
							Element root = exsistingElements.get(sourceId);
							Element target = exsistingElements.get(targetId);
						
							if(root != null && target != null)
							{
								try {
									ShapeElement rootSe = null;
									ShapeElement targetSe = null;
									
									PresentationElement rootPe = null;
									PresentationElement  targetPe = null;
									
									// For an end already on the diagram, a ShapeElement is kept as
									// rootSe. Any other presentation fails the cast, and the catch
									// stores it as rootPe instead. An end not yet on the diagram
									// gets a new shape, which is cached.
									if(paintedElementsCache.containsKey(root.getID()))
									{
										try {
											rootSe = (ShapeElement)paintedElementsCache.get(root.getID());
										}catch(Exception ex) {
											try {
												rootPe = (PresentationElement)paintedElementsCache.get(root.getID());
											}catch(Exception ex2)
											{}
										}
									}
									else
									{
										rootSe = PresentationElementsManager.getInstance().createShapeElement(root, diagram);
										paintedElementsCache.put(root.getID(),  rootSe);
									}
									
									if(paintedElementsCache.containsKey(target.getID()))
									{
										try {
											targetSe = (ShapeElement)paintedElementsCache.get(target.getID());
										}catch(Exception ex) {
											try {
												targetPe = (PresentationElement)paintedElementsCache.get(target.getID());
											}catch(Exception ex2)
											{}
										}
									}
									else
									{
										targetSe = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
										paintedElementsCache.put(target.getID(),  targetSe);
									}
									
									// Taken only when both ends were cached as non-shape
									// presentations. If one end is a ShapeElement and the other is
									// not, neither branch runs and the relationship is not drawn.
									if(rootPe != null && targetPe != null) {
										if(relElement instanceof Message) {											
											Message castedMsg = (Message)relElement;
											int offset = 20;
											
											if(castedMsg != null) {
												// createSequenceMessage takes ShapeElements, so new
												// shapes are created for ends that only had other
												// presentations. These shapes are not put in the
												// cache.
												if(rootSe == null) {
													rootSe = PresentationElementsManager.getInstance().createShapeElement(root, diagram);
												}
												
												if(targetSe == null) {
													targetSe = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
												}
												
												pathElement = PresentationElementsManager.getInstance().createSequenceMessage(castedMsg, castedMsg.getMessageSort(), rootSe, targetSe, false, 0, lastChildMessageDrawn,  offset);
												
												if(lastChildMessageDrawn != null) {
													WritteInLog("message: " + castedMsg.getName() + " drawn before message :" + lastChildMessageDrawn.getName(), TypeOfEntry.Information);
												} else {
													WritteInLog("message: " + castedMsg.getName() + " is the first to be drawn", TypeOfEntry.Information);
												}
												
												// The next message is placed relative to this one.
												// relationshipsCache is a HashMap, so the order in
												// which messages are chained follows hash order, not
												// the order of the input map.
												lastChildMessageDrawn = castedMsg;
											}											
										} else {
											// Non-message relationships are linked directly
											// between the existing presentations.
											pathElement = PresentationElementsManager.getInstance().createPathElement(relElement, rootPe, targetPe);											
										}
										paintedElementsCache.put(relElement.getID(), pathElement);
									} else if(rootSe != null && targetSe != null) {
										if(relElement instanceof Message) {
											Message castedMsg = (Message)relElement;
											int offset = 20;
											
											if(castedMsg != null) {
												pathElement = PresentationElementsManager.getInstance().createSequenceMessage(castedMsg, castedMsg.getMessageSort(), rootSe, targetSe, false, 0, lastChildMessageDrawn,  offset);
												
												if(lastChildMessageDrawn != null) {
													WritteInLog("message: " + castedMsg.getName() + " drawn before message :" + lastChildMessageDrawn.getName(), TypeOfEntry.Information);
												} else {
													WritteInLog("message: " + castedMsg.getName() + " is the first to be drawn", TypeOfEntry.Information);
												}
												
												lastChildMessageDrawn = castedMsg;
											}											
										} else {
											pathElement = PresentationElementsManager.getInstance().createPathElement(relElement, rootSe, targetSe);											
										}
										paintedElementsCache.put(relElement.getID(), pathElement);																			
									}
								} catch (ReadOnlyElementException e) {
									e.printStackTrace();
								}
							}									
						}
					}
				}
			}
		}

		// Both caches are local, so clearing them only frees memory before the method ends.
		paintedElementsCache.clear();
		relationshipsCache.clear();
		
		
		try {
			SessionManager.getInstance().closeSession(_project);
		} catch (Exception ex) {

		}
		
		
		// The diagram must be a DiagramPresentationElement or this cast throws. It is opened,
		// everything on it is selected, and it is laid out after the session is closed.
		DiagramPresentationElement dpe = (DiagramPresentationElement)diagram;
		
		dpe.open();
		dpe.setSelected(dpe.getPresentationElements());
		dpe.layout(false);
	}

	/**
	 * Walks the presentation tree depth-first and caches each presentation under its model
	 * element's id. The first presentation found for an id wins and is never overwritten. Children
	 * of presentations with no model element are still visited.
	 */
	private void GetElementsInPresentationElementRecursive(PresentationElement element, HashMap<String, PresentationElement> paintedElementsCache) {
		List<PresentationElement> children = element.getPresentationElements();

		if (children != null) {
			Element currentModelElement = null;
			for (PresentationElement child : children) {
				currentModelElement = child.getElement();

				if (currentModelElement != null) {
					if (!paintedElementsCache.containsKey(currentModelElement.getID())) {
						WritteInLog("Already present element in diagram: model element name: " + currentModelElement.getHumanName() + " presentation type: " + child.getClass().getName(), TypeOfEntry.Information);

						paintedElementsCache.put(currentModelElement.getID(), child);
					}
				}

				GetElementsInPresentationElementRecursive(child, paintedElementsCache);
			}
		}
	}

	/**
	 * Paints the element inside its owner state, painting the owner first if needed.
	 */
	private ShapeElement PaintStateIfSo(Element element, HashMap<String, PresentationElement> paintedElementsCache, PresentationElement diagram) {
		ShapeElement paintedElement = null;
		// The element must have an owner. There are three cases: inside a region of an orthogonal
		// state, the shape goes into the matching region view, or the state's shape when none
		// matches; inside a region of another kind of state, it goes into the state's shape;
		// directly under a StateMachine, it goes on the diagram. In any other case null is
		// returned and nothing is painted.
		Element owner = element.getOwner();
		// Example: state S2 lies in region R1 of composite state S1, which lies in region R0 of
		// machine M. For S2 the owner is R1 and the owner's owner is S1. If S1 is not cached, the
		// recursive call sees R0 and M, so S1 is drawn on the diagram and cached, and then S2 is
		// drawn inside S1.
		Element ownerOfOwner = owner.getOwner();

		if (owner instanceof Region && ownerOfOwner instanceof State) {						
			State ownerState = (State) ownerOfOwner;
			if (ownerState.isOrthogonal()) {	
				WritteInLog("Painting Child of Orthogonal State " + ownerState.getHumanName() + "child name: " + element.getHumanName(), TypeOfEntry.Information);
				PresentationElement paintedStateOwner = null;
				if (!paintedElementsCache.containsKey(ownerOfOwner.getID())) {
					WritteInLog("painting element owner" + ownerOfOwner.getHumanName(), TypeOfEntry.Information);
					paintedStateOwner = PaintStateIfSo(ownerOfOwner, paintedElementsCache, diagram);
				}
				else {
					WritteInLog("retrieving present owner state: " + ownerOfOwner.getHumanName(), TypeOfEntry.Information);
					
					paintedStateOwner = paintedElementsCache.get(ownerOfOwner.getID());
				}
				
				((DiagramPresentationElement)diagram).layout(false);
				// The owner's presentation, whether cached or just painted, must be a StateView
				// for this cast and for GetRegionView.
				StateView paintedStateViewOwner = (StateView) paintedStateOwner;
				// region is null when the state view shows no view for this model region; the
				// child then goes into the state view itself.
				PresentationElement region = GetRegionView(paintedStateViewOwner, (Region) owner);
				paintedElement = TryCreateShapeElemnent(element, region != null ? region : paintedStateViewOwner, paintedElementsCache);
			} else {
				WritteInLog("Painting Child of State" + ownerState.getHumanName() + "child name: " + element.getHumanName(), TypeOfEntry.Information);
				if (!paintedElementsCache.containsKey(ownerOfOwner.getID())) {
					WritteInLog("painting element owner" + ownerOfOwner.getHumanName(), TypeOfEntry.Information);
					ShapeElement paintedOwner = PaintStateIfSo(ownerOfOwner, paintedElementsCache, diagram);	
					paintedElement = TryCreateShapeElemnent(element, paintedOwner, paintedElementsCache);
				}
				else {
					WritteInLog("retrieving present owner state: " + ownerOfOwner.getHumanName(), TypeOfEntry.Information);					
					PresentationElement paintedOwner = paintedElementsCache.get(ownerOfOwner.getID());
					WritteInLog("owner state presentation name: " + paintedOwner.getHumanName(), TypeOfEntry.Information);
					// Here the region view is only looked up and logged; the child always goes
					// into the owner state's view, not into a region view.
					PresentationElement region = GetRegionView((StateView) paintedOwner, (Region) owner);
					
					if(region != null)
					{
						WritteInLog("Composite owner state has region" + ownerOfOwner.getHumanName(), TypeOfEntry.Information);
					}
					paintedElement = TryCreateShapeElemnent(element, paintedOwner, paintedElementsCache);	
				}				
			}
		} else if (ownerOfOwner instanceof StateMachine) { // if the owner's owner
															// is only the
															// stateMachine then
															// the element is not
															// nested into a
															// state
			paintedElement = TryCreateShapeElemnent(element, diagram, paintedElementsCache);
		}

		return paintedElement;
	}
	
	/**
	 * Scans the state view's region views in order and returns the first one whose model element
	 * is the same object as region. It returns null when none match or the collection is empty.
	 */
	private PresentationElement GetRegionView(StateView ownerStateView, Region region)
	{
		Collection<? extends PresentationElement> regionsViews = null;
		PresentationElement regionView = null;
				
		regionsViews = ownerStateView.getRegions();
		
		for(PresentationElement pe : regionsViews)
		{
			WritteInLog("State View" + ownerStateView.getHumanName() + "has region view " + pe.getHumanName(), TypeOfEntry.Information);
			
			
			if(pe.getElement() == null)
			{
				WritteInLog("region view: model element is null", TypeOfEntry.Information);
			}
			
			if(pe.getElement() == region)
			{
				regionView = pe;
				
				break;
			}
		}

		return regionView;
	}

	/**
	 * Creates the shape under elementOwner, which may be the diagram, a state view or a region
	 * view, and caches it by model id. On ReadOnlyElementException it returns null and leaves the
	 * cache unchanged.
	 */
	private ShapeElement TryCreateShapeElemnent(Element element, PresentationElement elementOwner, HashMap<String, PresentationElement> paintedElementsCache) {
		ShapeElement paintedElement;

		try {
			paintedElement = PresentationElementsManager.getInstance().createShapeElement(element,	elementOwner);
			
			paintedElementsCache.put(element.getID(), paintedElement);
		} catch (ReadOnlyElementException e) {
			e.printStackTrace();
			
			paintedElement = null;
		}
		
		return paintedElement;
	}
	
	/**
	 * For each reference occurrence of the artifact whose participant type name equals
	 * "SAS_LM_Stereotype", ignoring case, it may first create the stereotype's own artifact and
	 * then applies the stereotype to the element by the participant's name. All other occurrences
	 * are only logged.
	 */
	private void ProcessStereotypesFromSRL(Element createdElement, Artifact artifact)
	{
		if(createdElement != null && artifact!= null)
		{
		
			WritteInLog("Starting ProcessStereotypesFromSRL for: '" + createdElement.getHumanName() + "' and '" + artifact.getName() + "'", TypeOfEntry.Information);
			ArrayList<ArtifactOccurrence> stereotypeLists  = artifact.GetAllArtifactsAsReferences();
			
			if(stereotypeLists != null && stereotypeLists.size() > 0)
			{
				String cameoId = null;
				Artifact temp = null;
				
				WritteInLog("Starting to process trying to set stereotype, founded: " + stereotypeLists.size(), TypeOfEntry.Information);
				
				for(ArtifactOccurrence current : stereotypeLists)
				{		
					WritteInLog("Comparing stereotype: " + createdElement.getHumanName() + "with type " + createdElement.getHumanType(), TypeOfEntry.Information);
					if(current.getIsReference() && current.getParticipant() != null && current.getParticipant().getType() != null && current.getParticipant().getType().getName().equalsIgnoreCase("SAS_LM_Stereotype") ) 
					{
						WritteInLog("Trying to get Stereotype from tree: " + createdElement.getHumanName() + "with type " + createdElement.getHumanType(), TypeOfEntry.Information);
							
						// The participant's identifier is a URI, and it is turned into the Cameo
						// id used as the key of both maps.
						cameoId = ModelElementsHelper.getCameoIdFromUri(current.getParticipant().getIdentifier());
						
						//CONDITION FOR AVOID CREATING MULTIPLE TIMES THE SAME STEREOTYPE
						if(!this.createdElements.containsKey(cameoId) && this.artifactToCreateById.containsKey(cameoId))
						{
							temp = this.artifactToCreateById.get(cameoId);
							
							if(temp != null)
							{
								// The queued artifact's type must be non-null here, because its
								// name is read for the log.
								WritteInLog("Stereotype created: " + temp.getName() + " with type " + temp.getType().getName() , TypeOfEntry.Information);
								createCameoElementFromSrl(temp);
							}
						}
						
						TryToApplyStereotypeToElement(createdElement, current.getParticipant().getName());
						
						WritteInLog("Comparing stereotype: " + createdElement.getHumanName() + " with type " + createdElement.getHumanType() , TypeOfEntry.Information);
					}
					else
					{
						// The nested conditionals log whichever check failed, printing "null" for
						// a missing participant or type.
						WritteInLog("Error ProcessStereotypesFromSRL: " + current.getIsReference() + " - " + (current.getParticipant() != null ? current.getParticipant().getName() + " - " + (current.getParticipant().getType() != null ? current.getParticipant().getType().getName() + " - " + current.getParticipant().getType().getName().equalsIgnoreCase("SAS_LM_Stereotype") : "null") : "null"), TypeOfEntry.Information);
					}
				}
				
			}
			else
			{
				WritteInLog("No stereotypes fouded for element: " + createdElement.getHumanName() + "with type " + createdElement.getHumanType(), TypeOfEntry.Information);
			}
		}
		else
		{
			// Each null input is logged separately, and nothing else is done.
			if(createdElement == null)
			{
				WritteInLog("Error in ProcessStereotypesFromSRL: The createdElement is null.", TypeOfEntry.Information);

			}
			if(artifact== null)
			{
				WritteInLog("Error in ProcessStereotypesFromSRL: The artifact is null.", TypeOfEntry.Information);

			}
		}
	}
	
	/**
	 * Checks if owner is correct or there is another element that
	 * must own the createdElement.
	 * 
	 * @param art
	 * @param createdElement
	 * @param owner
	 * @return Checked owner
	 */
	private Element EnsureRequiredHierarchyIfStateMachineElementsOrInstanceSpecification(Artifact art, Element createdElement,	Element owner) {
		
		// A null owner is returned unchanged.
		if (owner != null) {
			// i.e behavior state within a state machine
			if (createdElement instanceof State || createdElement instanceof Pseudostate || createdElement instanceof FinalState || createdElement instanceof Transition) {
				// A state-machine vertex or transition placed directly under a StateMachine is
				// moved into the machine's first region, in iteration order. If the machine has no
				// region, a new one is created first. The chosen region is owned by the machine in
				// both cases.
				if (owner instanceof StateMachine) {
					StateMachine myStateMachine = (StateMachine) owner;
					Collection<Region> theRegionsOfComponent = myStateMachine.getRegion();
					Region region = null;
					
					if (theRegionsOfComponent != null && theRegionsOfComponent.size() > 0) {
						region = theRegionsOfComponent.iterator().next();
					}

					if (region == null) {
						region = _project.getElementsFactory().createRegionInstance();
					}
											
					region.setOwner(owner);
					
					owner = region;
				} else if (owner instanceof State) {
					State ownerState = (State) owner;
					Collection<Region> thePresentRegions = ownerState.getRegion();
					Artifact parentArt = art.getParentArtifact();					
					// The parent artifact and its "Sate_Type" property must exist, or this throws.
					// Removing all whitespace means " Orthogonal " and "Ortho gonal" both match
					// "Orthogonal".
					String theStateKind = parentArt.GetPropertyByKey("Sate_Type").getValue();
					theStateKind = theStateKind.replaceAll("\\s+",""); // remove all whitespace
					
					if ("Composite".equals(theStateKind)) {
						WritteInLog("Processing Composite State", TypeOfEntry.Information);
						owner = GetOrCreateRegionInState(ownerState);
					} else if ("Orthogonal".equals(theStateKind)) {
						WritteInLog("Processing Orthogonal State", TypeOfEntry.Information);
						int nChild = parentArt.getOwnedElements().size();
						WritteInLog("Number of child arts in state artifact " + nChild + " number of regions in state: " + thePresentRegions.size(), TypeOfEntry.Information);
						// This keeps one region per child artifact. Example: a parent artifact
						// with 3 owned elements and a state with 2 regions gets a new third region
						// as the owner. With 3 regions already present, the owner stays the State
						// itself.
						if (thePresentRegions.size() < nChild) {
							Region region = _project.getElementsFactory().createRegionInstance();
							region.setOwner(ownerState);
							owner = region;
						}
					} else {
						// For any other kind, the owner stays the State itself.
						WritteInLog("Element is neither composite or orthogonal", TypeOfEntry.Information);
					}
				}
			}
			
			// For a transition, an owning State is replaced by its region. An owning Pseudostate
			// is replaced by its owner when that owner is a Region. Example: a transition owned by
			// a pseudostate in region R ends up owned by R.
			if (createdElement instanceof Transition && (owner instanceof State || owner instanceof Pseudostate || owner instanceof Pseudostate)) {
				if (owner instanceof State) {
					State ownerState = (State) owner;
					owner = GetOrCreateRegionInState(ownerState);
				}
				
				if (owner.getOwner() != null) {
					if (owner.getOwner() instanceof Region) {
						owner = owner.getOwner();
					}
				}
			}

			// An instance specification under a Class is re-owned by the first package or model
			// found from the class's owner.
			if (createdElement instanceof InstanceSpecification && owner instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) {
				owner = GetFirstPackageOrModelOccurrence(owner.getOwner());
			}
		}

		return owner;
	}

}
