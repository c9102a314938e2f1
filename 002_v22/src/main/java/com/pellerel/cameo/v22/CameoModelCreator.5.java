package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.openapi.uml.PresentationElementsManager;
import com.nomagic.magicdraw.openapi.uml.ReadOnlyElementException;
import com.nomagic.magicdraw.uml.Finder;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.shapes.ShapeElement;
import com.nomagic.magicdraw.uml.symbols.shapes.StateView;
import com.nomagic.uml2.ext.jmi.helpers.CoreHelper;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.FinalState;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Pseudostate;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Region;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.State;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.StateMachine;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactOccurrence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Builds Cameo model elements and diagram shapes from SRL artifacts. createdElements holds
 * elements already built, keyed by Cameo id, and artifactToCreateById holds artifacts that can
 * still be built on demand under the same key.
 */
public class CameoModelCreator {
	public enum TypeOfEntry{
		Information,
		Warning,
		Error
	}
	private Project _project = null;
	HashMap<String, Element> createdElements = null;
	public HashMap<String, Artifact> artifactToCreateById = new HashMap<String, Artifact>();
	
	/**
	 * Walks the shape tree depth-first, including children of shapes that have no model element.
	 * The cache keeps one shape per model element id.
	 */
	private void GetElementsInPresentationElementRecursive(PresentationElement element, HashMap<String, PresentationElement> paintedElementsCache){
		List<PresentationElement> children = element.getPresentationElements();
		if(children == null)
			return;
		for(PresentationElement child:children){
			//add element to cache
			Element modelElement = child.getElement();
			if(modelElement != null){
				// The first shape found for an id wins, so a deeper or later shape of the same
				// element never replaces it.
				if(!paintedElementsCache.containsKey(modelElement.getID())){
					WritteInLog("Already present element in diagram: model element name: " + modelElement.getHumanName() + " presentation type: " + child.getClass().getName(), TypeOfEntry.Information);
					paintedElementsCache.put(modelElement.getID(), child);
				}
			}			
			GetElementsInPresentationElementRecursive(child, paintedElementsCache);
		}
	}
	
	/**
	 * Puts a state's shape in the right container. A state in a region of a state is drawn inside
	 * that region's view, painting the owning state first if needed. A state in a region of a
	 * state machine is drawn straight on the diagram. Any other owner chain, a null argument or a
	 * chain shorter than two owners returns null.
	 */
	private ShapeElement paintStateIfNeeded(Element element, HashMap<String, PresentationElement> paintedElementsCache, PresentationElement diagram){
		if (element == null || paintedElementsCache == null || diagram == null) {
			return null;
		}

		Element owner = element.getOwner();
		if (owner == null) {
			return null;
		}

		Element ownerOfOwner = owner.getOwner();
		if (ownerOfOwner == null) {
			return null;
		}

		ShapeElement paintedElement = null;
		if (owner instanceof Region && ownerOfOwner instanceof State) {
			Region ownerRegion = (Region) owner;
			State ownerState = (State) ownerOfOwner;

			WritteInLog("Painting child state '" + safeHumanName(element) + "' inside owner state '" + safeHumanName(ownerState)
					+ "'. Orthogonal: " + ownerState.isOrthogonal(), TypeOfEntry.Information);

			// This recurses up the ownership chain until a state machine level or a cached owner
			// is reached, so outer states are always drawn before inner ones.
			PresentationElement paintedOwner = getOrPaintOwnerState(ownerState, paintedElementsCache, diagram);
			if (paintedOwner == null) {
				WritteInLog("Could not paint owner state '" + safeHumanName(ownerState) + "' for child '"
						+ safeHumanName(element) + "'.", TypeOfEntry.Error);
				return null;
			}
			if (!(paintedOwner instanceof StateView)) {
				WritteInLog("Painted owner is not a StateView. Owner: '" + safeHumanName(ownerState)
						+ "', presentation: '" + safePresentationName(paintedOwner) + "'.", TypeOfEntry.Error);
				return null;
			}

			StateView paintedStateViewOwner = (StateView) paintedOwner;

			// Re-layout the diagram for orthogonal states before drawing child shapes.
			if (ownerState.isOrthogonal() && diagram instanceof DiagramPresentationElement) {
				((DiagramPresentationElement) diagram).layout(false);
			}

			// Region views are matched by model element identity. If none matches, the child is
			// placed in the state view itself so it still gets drawn.
			PresentationElement regionView = GetRegionView(paintedStateViewOwner, ownerRegion);
			if (regionView != null) {
				paintedElement = TryCreateShapeElemnent(element, regionView, paintedElementsCache);
			} else {
				WritteInLog("Region view not found for owner state '" + safeHumanName(ownerState)
						+ "'. Falling back to owner state view.", TypeOfEntry.Warning);
				paintedElement = TryCreateShapeElemnent(element, paintedOwner, paintedElementsCache);
			}
		} else if (ownerOfOwner instanceof StateMachine) {
			paintedElement = TryCreateShapeElemnent(element, diagram, paintedElementsCache);
		}

		return paintedElement;
	}

	/**
	 * Checking the cache first means each owner state is painted at most once per cache. An owner
	 * with a null id always goes to painting.
	 */
	private PresentationElement getOrPaintOwnerState(Element ownerState, HashMap<String, PresentationElement> paintedElementsCache, PresentationElement diagram){
		if (ownerState == null) {
			return null;
		}
		String ownerStateId = ownerState.getID();
		if (ownerStateId != null && paintedElementsCache.containsKey(ownerStateId)) {
			WritteInLog("Retrieving already painted owner state: " + safeHumanName(ownerState), TypeOfEntry.Information);
			return paintedElementsCache.get(ownerStateId);
		}

		WritteInLog("Painting owner state: " + safeHumanName(ownerState), TypeOfEntry.Information);
		return paintStateIfNeeded(ownerState, paintedElementsCache, diagram);
	}

	/**
	 * Returns the first region view whose model element is this exact region instance, or null
	 * when the state view shows none.
	 */
	private PresentationElement GetRegionView(StateView ownerStateView, Region region){
		PresentationElement regionView = null;
		for(PresentationElement pe: ownerStateView.getRegions()){
			WritteInLog("State View"+ownerStateView.getHumanName()+"has region view "+pe.getHumanName(),TypeOfEntry.Information);
			if(pe.getElement() == null){
				WritteInLog("region view: model element is null",TypeOfEntry.Information);
			}
			if(pe.getElement() == region){
				regionView = pe;
				break;
			}
		}
		
		return regionView;
	}
	
	/**
	 * On ReadOnlyElementException the stack trace is printed, null is returned and the cache is
	 * left as it was. On success the new shape replaces any cached shape with the same id.
	 */
	private ShapeElement TryCreateShapeElemnent(Element element, PresentationElement elementOwner, HashMap<String, PresentationElement> paintedElementsCache){
		ShapeElement paintedElement;
		try {
			 paintedElement= PresentationElementsManager.getInstance().createShapeElement(element, elementOwner);
			paintedElementsCache.put(element.getID(), paintedElement);
			return paintedElement;
		} catch (ReadOnlyElementException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Applies to createdElement every stereotype the artifact references. Only reference
	 * occurrences whose participant type is named SAS_LM_Stereotype, ignoring case, are used.
	 */
	private void ProcessStereotypesFromSRL(Element createdElement, Artifact artifact){
		if(createdElement == null || artifact == null)
		{
			if(createdElement==null)
				WritteInLog("Error in ProcessStereotypesFromSRL: The createdElement is null.", TypeOfEntry.Information);
			if(artifact==null)
				WritteInLog("Error in ProcessStereotypesFromSRL: The artifact is null.", TypeOfEntry.Information);
					
			return;
		}
		
		WritteInLog("Starting ProcessStereotypesFromSRL for: '"+ createdElement.getHumanName() +"' and '" + artifact.getName() + "'", TypeOfEntry.Information);
		
		ArrayList<ArtifactOccurrence> artifactReferences = artifact.GetAllArtifactsAsReferences();
		
		if(artifactReferences == null || artifactReferences.size() <= 0){
			WritteInLog("No stereotypes fouded for element: "+createdElement.getHumanName()+
					"with type "+ createdElement.getHumanType(), TypeOfEntry.Information);
			return;
		}
		
		String identifier = null;
		Artifact theRealArtifactInTheHierarchy = null;
		WritteInLog("Starting to process trying to set stereotype, founded: "+ artifactReferences.size(), TypeOfEntry.Information);
		for(ArtifactOccurrence occurrence : artifactReferences){
			WritteInLog("Comparing stereotype: "+createdElement.getHumanName()+"with type "+createdElement.getHumanType(), TypeOfEntry.Information);
			if(!occurrence.getIsReference() || occurrence.getParticipant() == null || occurrence.getParticipant().getType() == null ||!occurrence.getParticipant().getType().getName().equalsIgnoreCase("SAS_LM_Stereotype")){
				WritteInLog("Error ProcessStereotypesFromSRL: "+occurrence.getIsReference()+" - "+occurrence.getParticipant().getName()+" - "+occurrence.getParticipant().getType().getName()
						+" - "+occurrence.getParticipant().getType().getName().equalsIgnoreCase("SAS_LM_Stereotype"), TypeOfEntry.Information);
				continue;
			}
			WritteInLog("Trying to get Stereotype from tree: "+ createdElement.getHumanName()+
					"with type "+ createdElement.getHumanType(), TypeOfEntry.Information);
			identifier = ModelElementsHelper.getCameoIdFromUri(occurrence.getParticipant().getIdentifier());
			// createdElements must be assigned before this runs. A stereotype not yet built is
			// built from its pending artifact first, so it exists when it is applied by name.
			if(!createdElements.containsKey(identifier)){
				if(artifactToCreateById.containsKey(identifier))
				{
					theRealArtifactInTheHierarchy = artifactToCreateById.get(identifier);
					if(theRealArtifactInTheHierarchy != null){
						WritteInLog("Stereotype created: "+theRealArtifactInTheHierarchy.getName()+" with type "+ theRealArtifactInTheHierarchy.getType().getName(), TypeOfEntry.Information);
						createCameoElementFromSrl(theRealArtifactInTheHierarchy);
					}
				}
			}
			// This runs even when the stereotype was found in neither map; the lookup then goes by
			// name alone.
			TryToApplyStereotypeToElement(createdElement, occurrence.getParticipant().getName());
			WritteInLog("Comparing stereotype: "+createdElement.getHumanName()+" with type "+createdElement.getHumanType(), TypeOfEntry.Information);
		}
	}
		
	/**
	 * Chooses the owner for a new element. States, pseudostates, final states and transitions are
	 * moved into a region rather than sitting directly in a state machine or state. A null owner
	 * is returned unchanged.
	 */
	private Element EnsureRequiredHierarchyIfStateMachineElementsOrInstanceSpecification(Artifact art, Element createdElement, Element owner){
		Element localOwner = owner;

		if (localOwner != null) {
			if (createdElement instanceof State || createdElement instanceof Pseudostate || createdElement instanceof FinalState ||
					createdElement instanceof Transition) {

				if (localOwner instanceof StateMachine) {
					StateMachine myStateMachine = (StateMachine) localOwner;
					Collection<Region> theRegionsOfComponent = myStateMachine.getRegion();

					Region region = null;
					if (theRegionsOfComponent != null && theRegionsOfComponent.size() > 0) {
						// Only the first region of a state machine is reused. A new one is created
						// only when it has none.
						region = theRegionsOfComponent.iterator().next();
					}

					if (region == null) {
						region = _project.getElementsFactory().createRegionInstance();
					}

					region.setOwner(localOwner);
					localOwner = region;
				} else if (localOwner instanceof State) {
					State ownerState = (State) localOwner;
					Collection<Region> thePresentRegions = ownerState.getRegion();

					Artifact parentArt = art.getParentArtifact();
					// The parent artifact and its "Sate_Type" property must exist, as neither is
					// checked for null.
					String stateType = parentArt.GetPropertyByKey("Sate_Type").getValue();
					stateType = stateType.replaceAll("\\s+", ""); // remove all whitespace, if any

					WritteInLog("statekind of state: " + parentArt.getName() + ": " + stateType, TypeOfEntry.Information);
					if ("Composite".equals(stateType)) {
						WritteInLog("Processing Composite State", TypeOfEntry.Information);
						localOwner = GetOrCreateRegionInState(ownerState);
					} else if ("Orthogonal".equals(stateType)) {
						WritteInLog("Processing Orthogonal State", TypeOfEntry.Information);
						// An orthogonal state gets one more region on each call while it has fewer
						// regions than its artifact has children. For example, with 3 children and
						// 1 region the element goes into a new second region. Once there are 3
						// regions, the owner stays the state itself.
						int nChild = parentArt.getOwnedElements().size();
						WritteInLog("Number of child arts in state artifact " + nChild + " number of regions in state: " + thePresentRegions.size(), TypeOfEntry.Information);
						if (thePresentRegions.size() < nChild) {
							Region region = _project.getElementsFactory().createRegionInstance();
							region.setOwner(ownerState);
							localOwner = region;
						}
					}
					else
						WritteInLog("Element is neither composite or orthogonal", TypeOfEntry.Information);
				}
			}

			// A transition owned by a state ends up in that state's first region. One owned by a
			// pseudostate moves up to the region that holds the pseudostate.
			if (createdElement instanceof Transition) {
				if (localOwner instanceof State || localOwner instanceof Pseudostate || localOwner instanceof Pseudostate) {
					if (localOwner instanceof State) {
						State ownerState = (State) localOwner;
						localOwner = GetOrCreateRegionInState(ownerState);
					}

					if (localOwner.getOwner() != null) {
						if (localOwner.getOwner() instanceof Region) {
							localOwner = localOwner.getOwner();
						}
					}
				}
			}

			if (createdElement instanceof InstanceSpecification) {
				if (localOwner instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) {
					localOwner = GetFirstPackageOrModelOccurrence(localOwner.getOwner());
				}
			}
		}

		return localOwner;
	}

	/**
	 * Returns the state's first region. A new region owned by the state is created when the state
	 * has none or its first entry is null.
	 */
	private Region GetOrCreateRegionInState(State state) {
		Region region;
		Collection<Region> thePresentRegions = state.getRegion();
		if (thePresentRegions.size() > 0) {
			region = thePresentRegions.iterator().next();
			if (region != null) {
				WritteInLog("Got Present Region in " + state.getHumanName(), TypeOfEntry.Information);
				return region;
			} else {
				WritteInLog("Created region in state: " + state.getHumanName(), TypeOfEntry.Information);
				region = _project.getElementsFactory().createRegionInstance();
				region.setOwner(state);
			}
		} else {
			WritteInLog("Created region in state: " + state.getHumanName(), TypeOfEntry.Information);
			region = _project.getElementsFactory().createRegionInstance();
			region.setOwner(state);
		}
		return region;
	}
	
	private Element GetFirstPackageOrModelOccurrence(Element owner){
		Element result = null;
		if(owner != null){
			if(owner instanceof Package){
				result = owner;
			}
			else{
				GetFirstPackageOrModelOccurrence(owner.getOwner());
			}
		}
		
		return result;
	}
	
	/**
	 * Looks under the artifact's owner for an existing element that matches, so it can be reused
	 * instead of duplicated. When both source and target ids resolve, it searches by type and
	 * matches on ends. Otherwise it searches by name and type. Any exception gives null.
	 */
	private Element GetSimilarElement(Artifact artifact){
		Element similarElement = null;
		Collection<Element> elementFounded = null;
		String sourceId;
		String targetId;
		Boolean isRelationship = false;
		try{
			Element owner = getOwner(artifact);
			if(owner != null){
				Class classByType = GetClassTypeBasedOnSRLArtifactType(artifact.getType().getName());
				if(classByType != null){
					 sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact,"{SourceId}"));
					 targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact,"{TargetId}"));
					if(sourceId != null && targetId != null){
						elementFounded = Finder.byType().find(owner, classByType);						
						isRelationship = true;
					}
					else{
						elementFounded = Finder.byNameAll().find(owner, classByType, artifact.getName());
						isRelationship = false;
					}
					
					if(elementFounded == null || elementFounded.size() <= 0){
						return similarElement;
					}
					
					// Requirements and SAS_LM_Block artifacts must also match by stereotype. A
					// relationship of any other type matches nothing. A non-relationship of any
					// other type takes the first name match.
					if(artifact.getType().getName().equalsIgnoreCase("Requirement")){
						similarElement = FindInCollectionByStereotypeName(elementFounded, "Requirement");
					}
					else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Block")){
						similarElement = FindInCollectionByStereotypeName(elementFounded, "Block");
					}
					else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Association")){
						similarElement = FindInCollectionBySourceAndTarget(elementFounded, sourceId, targetId);
					}
					else if(!isRelationship){
						similarElement = elementFounded.iterator().next();
					}
				}
			}
		}catch(Exception e){
		}
		return similarElement;
	}
	
	/**
	 * Compares only each element's first visible stereotype, ignoring case. An element whose first
	 * stereotype differs is skipped even if it has the one asked for.
	 */
	private Element FindInCollectionByStereotypeName(Collection<Element> elementFounded, String stereotype){
		Element similarElement = null;
		for(Element s : elementFounded){
			Stereotype myStereotype = StereotypesHelper.getFirstVisibleStereotype(s);
			if(myStereotype == null)
				continue;
			if(myStereotype.getName().equalsIgnoreCase(stereotype)){
				similarElement = s;
				break;
			}
		}
		return similarElement;					
	}
	
	/**
	 * Only associations whose client id equals sourceId and supplier id equals targetId match. The
	 * same pair in reverse order does not match.
	 */
	private Element FindInCollectionBySourceAndTarget(Collection<Element> elementFounded, String sourceId, String targetId){
		Element similarElement = null;
		boolean isRelationship = false;
		Element sourceElement = null;
		Element targetElement = null;
		for(Element s : elementFounded){
			//check if the element is an association
			isRelationship = false;
			if(s instanceof Association)
				isRelationship = true;
			
			if(!isRelationship){
				continue;
			}
			//get source and target element
			sourceElement = CoreHelper.getClientElement(s);
			targetElement = CoreHelper.getSupplierElement(s);
			
			if(sourceElement != null &&  targetElement != null){
				if(Objects.equals(sourceElement.getID(), sourceId) &&
					Objects.equals(targetElement.getID(), targetId)){
					
					similarElement = s;
					break;
				}
			}	
		}
		return similarElement;
	}
}
