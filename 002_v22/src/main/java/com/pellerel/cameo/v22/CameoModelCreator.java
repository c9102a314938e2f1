/*
 * Converts a tree of SRL artifacts into elements and diagrams of an open Cameo project, creating
 * what is missing and updating what already exists. SRLModelToCameoModel flattens the tree
 * breadth-first into a queue and an id-to-artifact map. It then creates ordinary elements, then
 * swimlanes, then abstraction relationships, and diagrams last. createCameoElementFromSrl picks a
 * factory method by artifact type, and those methods call it back to create any end, type or
 * behaviour they reference. Shared maps keyed by Cameo id record what exists and what was created,
 * and the diagram painters read them inside editing sessions.
 */
package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Profile;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.pellerel.cameo.v22.helpers.LogHelper;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.SRLEnumTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.logging.Logger;
import com.nomagic.magicdraw.openapi.uml.ModelElementsManager;
import com.nomagic.magicdraw.openapi.uml.PresentationElementsManager;
import com.nomagic.magicdraw.openapi.uml.ReadOnlyElementException;
import com.nomagic.magicdraw.openapi.uml.SessionManager;
import com.nomagic.magicdraw.uml.DiagramType;
import com.nomagic.magicdraw.uml.Finder;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.shapes.ShapeElement;
import com.nomagic.magicdraw.uml.symbols.shapes.StateView;
import com.nomagic.uml2.ext.jmi.helpers.CoreHelper;
import com.nomagic.uml2.ext.jmi.helpers.ModelHelper;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.Action;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallBehaviorAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallOperationAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.InputPin;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.Pin;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityParameterNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ObjectFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdcompleteactivities.ParameterEffectKindEnum;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.Activity;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.ActivityNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.CentralBufferNode;
import com.nomagic.uml2.ext.magicdraw.auxiliaryconstructs.mdinformationflows.InformationFlow;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Abstraction;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Dependency;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Realization;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Usage;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.InterfaceRealization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.AggregationKindEnum;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.BehavioralFeature;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Comment;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Constraint;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.DataType;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ElementImport;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Enumeration;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Generalization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralString;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Namespace;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.PackageImport;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Parameter;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ParameterDirectionKindEnum;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.PrimitiveType;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.TypedElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.VisibilityKindEnum;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.Behavior;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.OpaqueBehavior;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.AnyReceiveEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.CallEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.ChangeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.MessageEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Signal;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.SignalEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.TimeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Trigger;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdsimpletime.TimeExpression;
import com.nomagic.uml2.ext.magicdraw.components.mdbasiccomponents.Component;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdcollaborations.Collaboration;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectableElement;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.Connector;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectorEnd;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port;
import com.nomagic.uml2.ext.magicdraw.deployments.mdartifacts.Manifestation;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.CommunicationPath;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Deployment;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Device;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.ExecutionEnvironment;
import com.nomagic.uml2.ext.magicdraw.deployments.mdnodes.Node;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Interaction;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Lifeline;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.MessageSortEnum;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.CombinedFragment;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.InteractionOperand;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.InteractionOperatorKindEnum;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Actor;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Extend;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Include;
import com.nomagic.uml2.ext.magicdraw.mdusecases.UseCase;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.FinalState;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Pseudostate;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.PseudostateKind;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.PseudostateKindEnum;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Region;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.State;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.StateMachine;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Vertex;
import com.pellerel.cameo.v22.association.RelationshipEnd;
import com.pellerel.cameo.v22.helpers.DiagramHelper;
import com.pellerel.cameo.v22.helpers.PluginLogger;
import com.pellerel.cameo.v22.helpers.RelationshipHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.ArtifactOccurrence;
import com.pellerel.srl.model.Property;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Objects;

/**
 * Principal class of data creation in Cameo.
 */
// Creates Cameo model elements from SRL artifacts.
/*
 * Builds Cameo elements from SRL artifacts (parameters, packages, properties, connectors,
 * flows, actors and classes) and wires up connector ends and their parts.
 */
public class CameoModelCreator {
	
	private static Logger internalLog;
	
	/**
	 * Severity attached to each log line. WritteInLog writes the level name into the text of a
	 * debug entry, so the level does not decide whether a line is written; only enableVerboseMode
	 * does.
	 */
	public enum TypeOfEntry{
		Information,
		Warning,
		Error
	}	
	
	
	
	/**
	 * Project used by every factory call, session and lookup. Dispose sets it to null, so no
	 * creation or drawing method can run on this instance afterwards.
	 */
	private Project _project = null;
	/**
	 * Map from model elements to their symbols, used to reach the DiagramPresentationElement of a
	 * diagram before painting it. setMessageSourceAndTarget re-reads it from the project before
	 * each lookup.
	 */
	SymbolElementMap modelElementMap = null;	
	private Profile SysMLProfile = null;
	
	/**
	 * Elements known in the project, keyed by Cameo id. It is seeded from the project in the
	 * constructor and extended with every element this class registers. It is checked before any
	 * creation, so an id that already resolves is reused instead of being created twice, and the
	 * painters resolve relationship ends through it.
	 */
	HashMap<String,Element> exsistingElements = null;
	/**
	 * Holds only the elements registered during this run, keyed the same way.
	 * ProcessStereotypesFromSRL consults it to decide whether a referenced stereotype still has to
	 * be built.
	 */
	HashMap<String,Element> createdElements = null;	
	/**
	 * Every non-reference artifact below the root, keyed by the Cameo id derived from its
	 * identifier. createCameoElementFromSrl creates an element only when its id is in this map,
	 * and the factory methods look here to build a referenced element on demand.
	 */
	public HashMap<String,Artifact> artifactToCreateById = new HashMap<String,Artifact>();
	
	/**
	 * Maps the raw SRL identifier of each created element or diagram to its new Cameo id.
	 * SRLModelToCameoModel returns this same map object, so clearing it through Dispose also
	 * empties the caller's result.
	 */
	public HashMap<String,String> NewIdOfElements = null;	
	/**
	 * Diagrams built in this run, keyed by their Cameo id, each with the artifact that described
	 * it.
	 */
	public HashMap<String,Artifact> CreatedDiagramByArtifact = null;
	/**
	 * Reverse of NewIdOfElements, keyed by Cameo id. The painters use it to get back from a
	 * relationship element to its artifact and read the {SourceId} and {TargetId} nodes from it.
	 */
	public HashMap<String,Artifact> ArtifactByCameoId = null;
	/**
	 * Artifacts in breadth-first order from the root, built by FillCreationQueue and drained by
	 * SRLModelToCameoModel.
	 */
	Queue<Artifact> creationQueue = null;
	 
	/**
	 * Gates all logging in WritteInLog and the listing of diagram references in
	 * createDiagramAndUpdateLayaut. It is also handed to LogHelper at the start of each
	 * conversion.
	 */
	public boolean enableVerboseMode = true;
	/**
	 * Stereotypes that TryToApplyStereotypeToElement may apply by name. It is filled from the
	 * project in the constructor and extended by createStereotype, so a stereotype built earlier
	 * in the same run can be applied to later elements.
	 */
	List<Stereotype> allStereotypesInModel = new ArrayList<Stereotype>();
	
	
	/**
	 * When true, createCameoElementFromSrl only checks each artifact and writes problems to
	 * TrySaveLog; no element is searched, updated, created or registered through that method.
	 */
	public boolean TrySave = false;
	/**
	 * Report of dry-run problems; it stays null until CheckAndLogBasicInformation finds its first
	 * problem.
	 */
	public StringBuilder TrySaveLog = null;
	/**
	 * Passed to ModelElementsHelper when the existing-element map is seeded. The constructor reads
	 * it while only the field initializer has run, so the seed is built with true whatever is
	 * assigned afterwards.
	 */
	public boolean processAuxiliaryResources = true;
	
	
	/**
	 * Captures the project, seeds the existing-element map and the stereotype cache, and creates
	 * empty result maps. Every creation path reads these maps, so they must be in place before a
	 * conversion.
	 */
	public CameoModelCreator(Project mProject){
		
		_project = mProject;
		
		
		// Read once here; the painters receive this field.
		modelElementMap = _project.getSymbolElementMap();		

		// Every id already in the project is in this map before conversion starts, which lets a
		// later run over the same artifacts find those elements by id.
		exsistingElements = ModelElementsHelper.getModelElements(mProject, processAuxiliaryResources);
        		
		artifactToCreateById = new HashMap<String,Artifact>();
				
		createdElements = new  HashMap<String,Element>();
		
		NewIdOfElements = new HashMap<String,String>();
		
		CreatedDiagramByArtifact = new HashMap<String,Artifact>();
		
		ArtifactByCameoId = new HashMap<String,Artifact>();
		

		// A null or empty result leaves the empty list from the field initializer, and stereotype
		// names are then ignored until createStereotype adds one. Only SecurityException is caught
		// here; any other exception leaves the constructor.
		try {	
			Collection<Stereotype> collectionStereotype = StereotypesHelper.getAllStereotypes(_project);
			if(collectionStereotype != null && collectionStereotype.size() > 0){
				allStereotypesInModel = new ArrayList<Stereotype>(collectionStereotype);
			}
		}catch(SecurityException me) { 
			me.printStackTrace();
			WritteInLog(me.getMessage(), TypeOfEntry.Error);
		}
	}	
	
	

	
	 
	/**
	 * Releases the project and empties every map this instance filled. NewIdOfElements is the map
	 * SRLModelToCameoModel returned, so callers must copy that result before calling this.
	 */
	public void Dispose()
	{
	    _project = null;

	    modelElementMap = null;
	   
	    if(exsistingElements != null)
	    {
	    	exsistingElements.clear();
	    }
	    
	    if(artifactToCreateById != null)
	    {	
	    	artifactToCreateById.clear();
	    }
	    
	    if(createdElements != null)
	    {
		    createdElements.clear();
	    }

	    if(NewIdOfElements != null)
	    {
	    	NewIdOfElements.clear();
	    }

	    if(CreatedDiagramByArtifact != null)
	    {
	    	CreatedDiagramByArtifact.clear();
	    }

	    if(ArtifactByCameoId != null)
	    {
	    	ArtifactByCameoId.clear();
	    }
	}
	

	
	 /**
	  * Runs a whole conversion of the given root and returns NewIdOfElements, mapping each SRL
	  * identifier to the Cameo id of the element or diagram made for it. Each artifact is handled
	  * in its own try block, so one failure is logged and the rest continue.
	  */
	 public HashMap<String, String> SRLModelToCameoModel(Artifact model)
	 {
		 LogHelper.setEnableVerboseMode(enableVerboseMode);
		
		 WritteInLog("Start to create SRL Model inside Cameo", TypeOfEntry.Information);		

	     // The queue must exist before the loop below. The id map must be filled before any
	     // creation, because factory methods resolve referenced artifacts through
	     // artifactToCreateById while the queue is being drained.
	     FillCreationQueue(model);
	     WritteInLog("Queque filled succesfull", TypeOfEntry.Information);
	
	      
	
	     FillArtifactByIdDictionary(model);
	     WritteInLog("Caches creaded succesfull", TypeOfEntry.Information);

	     if (!creationQueue.isEmpty())
	     {
             // Three deferred groups, collected while the queue drains and processed afterwards in
             // the order swimlanes, relationships, diagrams.
             List<Artifact> modelDiagrams = new ArrayList<Artifact>(); //Diagrams will be the last element created
	    	 List<Artifact> modelRelationships = new ArrayList<Artifact>(); //Relationships should be created after the elements
	    	 List<Artifact> modelSwimLanes = new ArrayList<Artifact>();
	    	
	         while (!creationQueue.isEmpty())
	         {
	             	// Polling follows breadth-first order, so an artifact is handled after its SRL
	             	// parent, and getOwner can usually find that parent in exsistingElements.
	             	Artifact artifactToCreate = creationQueue.poll();

	                //Validate if we have a diagram to generate it later
	                    if (artifactToCreate != null && artifactToCreate.getType() != null)
	                    {
	                        // The logical-model artifact gives its name to the project's primary
	                        // model and is not created as an element. getOwner treats a parent of
	                        // the same type as meaning "owned by the primary model".
	                        if (artifactToCreate.getType().getName().equals("SAS_LM_LogicalModel"))
	                        {
	                            _project.getPrimaryModel().setName(artifactToCreate.getName());
	                            continue; //Escape to avoid the creation of the LogicalModel
	                        }
	
	                        // Diagrams are kept back so that all the elements they show exist
	                        // before createDiagramAndUpdateLayaut paints them.
	                        if (artifactToCreate.getType().getName().equals("SAS_LM_Diagram"))
	                        {
	                        	modelDiagrams.add(artifactToCreate);
	                            continue;
	                        }
	                        //Validate if is a relationship
	                        else if (IsArtifactRelationship(artifactToCreate))
	                        {
	                        	// Only abstraction relationships are held back here (see
	                        	// IsArtifactRelationship). Other relationship types are created in
	                        	// queue order and build their missing ends through recursive
	                        	// calls.
	                        	modelRelationships.add(artifactToCreate);
	                            continue;
	                        }
	                        else if (artifactToCreate.getType().getName().equals("SAS_LM_Swimlane"))
	                        {
	                        	// Swimlanes wait because createSwimlane gathers its activity nodes
	                        	// from exsistingElements. Nodes still in the queue would otherwise
	                        	// be left out of the partition.
	                        	modelSwimLanes.add(artifactToCreate);
	                            continue;
	                        }
	
	                        try
	                        {   //Create the element.
	                            // Deleted artifacts are skipped here and in the swimlane and
	                            // relationship passes. The diagram pass, and recursive creation
	                            // through references, do not check this state.
	                            if (artifactToCreate.getState() != SRLEnumTypes.SrlElementState.Deleted)
	                            {
	                               // The result is null both when nothing was created and when an
	                               // existing or similar element was updated instead, so the
	                               // success line is logged only for new elements.
	                               Element theElement = createCameoElementFromSrl(artifactToCreate);
	                               if (theElement != null)
	                               {
	                                   WritteInLog("element processed:" + artifactToCreate.getIdentifier() + 
	                		        			" Name:" + artifactToCreate.getName() + 
	                		        			" Type:" + artifactToCreate.getType().getName(), TypeOfEntry.Information);                                   
	                               }
	                            }
	                        }
	                        catch (Exception e)
	                        {  
	                        	e.printStackTrace();
	                        	WritteInLog(e.getMessage(),TypeOfEntry.Error);
	                        }	
	                    }		 	
	         }
	         
	         // Runs after every ordinary element has been handled, with the same deletion check
	         // and per-artifact error handling as the main loop.
	         for(Artifact swimlaneToCreate : modelSwimLanes ) {
	        	
                 try
                 {   //Create the element.
                     if (swimlaneToCreate.getState() != SRLEnumTypes.SrlElementState.Deleted)
                     {
                        Element theElement = createCameoElementFromSrl(swimlaneToCreate);
                        if (theElement != null)
                        {
                            WritteInLog("element processed:" + swimlaneToCreate.getIdentifier() + 
     		        			" Name:" + swimlaneToCreate.getName() + 
     		        			" Type:" + swimlaneToCreate.getType().getName(), TypeOfEntry.Information);                                   
                        }
                     }
                 }
                 catch (Exception e)
                 {  
                 	e.printStackTrace();
                 	WritteInLog(e.getMessage(),TypeOfEntry.Error);
                 }	
	         }
	         
	         
	         // Same pattern for the deferred abstraction relationships. Their ends are by now in
	         // exsistingElements, or can still be created from artifactToCreateById.
	         for(Artifact relationshipToCreate : modelRelationships ) {
	        	
                 try
                 {   //Create the element.
                     if (relationshipToCreate.getState() != SRLEnumTypes.SrlElementState.Deleted)
                     {
                        Element theElement = createCameoElementFromSrl(relationshipToCreate);
                        if (theElement != null)
                        {
                            WritteInLog("element processed:" + relationshipToCreate.getIdentifier() + 
     		        			" Name:" + relationshipToCreate.getName() + 
     		        			" Type:" + relationshipToCreate.getType().getName(), TypeOfEntry.Information);                                   
                        }
                     }
                 }
                 catch (Exception e)
                 {  
                 	e.printStackTrace();
                 	WritteInLog(e.getMessage(),TypeOfEntry.Error);
                 }	
	         }
	         
	         
	         //After create all the elements Design the diagrams
	         for(Artifact diagram : modelDiagrams)
	         {
	        	 try 
	        	 {
	        		 WritteInLog("creating diagram : " + diagram.getName(), TypeOfEntry.Information);
		        	 // createDiagramAndUpdateLayaut already records the diagram in NewIdOfElements
		        	 // when the identifier is non-null, so the put below writes the same value
		        	 // again.
		        	 Element diagramAsElement = createDiagramAndUpdateLayaut(diagram);
		        	 if(diagramAsElement != null)	
		              {			            	 
		                   if(diagram.getIdentifier() != null)
		                   {	
		               	    NewIdOfElements.put(diagram.getIdentifier(),diagramAsElement.getID());
		                   }
		              }
	        	 }catch(Exception e)
                 {  
                 	e.printStackTrace();
                 	WritteInLog(e.getMessage(),TypeOfEntry.Error);
                 }
	       		
	         }		
	     }
	     
	    // The returned map is the field itself, not a copy.
	    return NewIdOfElements; 
	 }
	

 //#region Fields and Properties
    //fields
    //#endregion
    
    /*
     * Turns an SRL artifact into a Cameo element: it looks for an existing or similar element and
     * updates it when found, otherwise creates it by kind, applies stereotypes and attaches it to its owner.
     */
    public  Element createCameoElementFromSrl(Artifact artifact) {
        // Stays null unless a new element is built. Callers that resolve references through this
        // method therefore get null for updated, skipped, dry-run or unknown-type artifacts.
        Element createdElement = null;
        if (artifact != null) {
            // The converted id is the key for exsistingElements, artifactToCreateById and
            // createdElements, while NewIdOfElements keeps the raw identifier. A null conversion
            // ends the call with a log entry.
            String identifier = ModelElementsHelper.getCameoIdFromUri(artifact.getIdentifier());
            if(identifier!=null) {
            Element element=null;
            boolean existsElement=false;
            this.WritteInLog("Searching for similar elements of: "+artifact.getName(), TypeOfEntry.Information);
            // Dry run: only CheckAndLogBasicInformation runs, and the method returns null.
            if(TrySave) {
            	String srlParentInformation="";
            	if(artifact.getParentArtifact()!=null && artifact.getParentArtifact().getType()!=null ) {
            		srlParentInformation=" Owner Name:"+artifact.getParentArtifact().getName()+" Owner Type:"+artifact.getParentArtifact().getType().getName() +" Owner Id"+artifact.getParentArtifact().getType().getIdentifier();
            	}
                // The dry-run check looks only at whether an owner or a map entry can be found for
                // the artifact.
                CheckAndLogBasicInformation(artifact);
            }
            else {
            // Lookup order is exact id first, then a similar element under the same owner.
            // Messages skip the similarity search, so a message artifact without an exact id match
            // always reaches creation.
            if (!exsistingElements.containsKey(identifier)) {
            	if(artifact!=null && artifact.getType()!=null && artifact.getType().getName()!=null && !artifact.getType().getName().equalsIgnoreCase("SAS_LM_Message") )
            	{
            	 
                 // GetSimilarElement looks under the owner that getOwner resolves, matching by
                 // type and name or by ends; a hit here turns creation into an update.
                 element = this.GetSimilarElement(artifact);
            
                }               
                // A similar element is updated in place, but it is not added to exsistingElements
                // under this artifact's id, so a later lookup for the same id repeats the search.
                if(element!=null) {
                	existsElement=true;
                	this.WritteInLog("Similar Element Founded", TypeOfEntry.Information);
                }
            }
            else {
            	existsElement=true;
            	// An exact id match wins over the similarity search, which is not run in this
            	// case.
            	element=exsistingElements.get( identifier);
            	this.WritteInLog("Element exists: Getting element from dictionary", TypeOfEntry.Information);

            }
            if(existsElement && element!=null) {
            	this.WritteInLog("Similar element founded, starting to update", TypeOfEntry.Information);
            	// Existing diagrams are refreshed rather than recreated. Their elements and stored
            	// graphical information are computed as createDiagramAndUpdateLayaut does, then
            	// handed to DiagramHelper.updateDiagram.
            	if(element instanceof Diagram) {
            	    PresentationElement diagramPEGeneric= modelElementMap.getPresentationElement(element);
            	    DiagramPresentationElement diagramPE=(DiagramPresentationElement )diagramPEGeneric;
            	    HashMap<String,String > diagramGraphicalInfoById= new HashMap<String,String>();
            		// The same inputs as painting a new diagram, so an existing diagram is brought
            		// to the elements a freshly created one would show.
            		HashMap<String, Element> elementsInDiagram=DiagramHelper.getElementsInDiagramFromSrlArtifact(diagramPE, artifact, exsistingElements, NewIdOfElements, artifactToCreateById);
            		 diagramGraphicalInfoById=DiagramHelper.getDiagramGraphicalInfoById(artifact, exsistingElements );
            		if(elementsInDiagram !=null && diagramPE!=null) {DiagramHelper.updateDiagram(diagramPE, elementsInDiagram,exsistingElements, ArtifactByCameoId,diagramGraphicalInfoById, modelElementMap, _project);}
            	}
            	else {
            	// ModelElementsHelper collects update problems in this builder, and they are only
            	// logged. The update path registers nothing in NewIdOfElements or
            	// ArtifactByCameoId.
            	StringBuilder errorAsString=new StringBuilder("");
            	// The element's attributes are overwritten from the artifact. Ownership,
            	// stereotypes and registration are not touched on this path.
            	ModelElementsHelper.UpdateModelElement(artifact, element, _project, errorAsString);
            	this.WritteInLog("ELement updated: "+artifact.getName() +" Id:"+artifact.getIdentifier(), TypeOfEntry.Information);
            	if(errorAsString.length()>0) {
            		this.WritteInLog("Error "+errorAsString,TypeOfEntry. Information);
            	}
               }
            }
            else if(artifactToCreateById.containsKey(identifier)){
            	this.WritteInLog("Similar element not founded, starting to create",TypeOfEntry. Information);
                    // Each branch matches the type name ignoring case, or the numeric code from
                    // getJc(). The first matching branch wins, and a type that matches none leaves
                    // createdElement null.
                    if (artifact.getType().getName().equalsIgnoreCase("SAS_LM_StateMachine")) {
                        // createStateMachineInstance strips the region it finds. Regions come back
                        // later from region artifacts or from
                        // EnsureRequiredHierarchyIfStateMachineElementsOrInstanceSpecification.
                        createdElement = createStateMachineInstance(artifact);
                    } else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_State")||artifact.getType().getJc()==16012) {
                    	// The key is spelled Sate_Type in the data. "Final" gives a final state;
                    	// any other value, or none, gives an ordinary state.
                    	String stateKind=Srl2Helper.Instance.getDataValueByKey(artifact, "Sate_Type");
                    	if(stateKind!=null) {
	                    	if(stateKind.equals("Final")) {
	                    		createdElement=createFinalState(artifact);
	                    	}
	                    	else {
	                    		createdElement=createState(artifact);
	
	                    	}
                    	}
                    	else {
                    		createdElement=createState(artifact);

                    	}
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Transition")||artifact.getType().getJc()==16011) {		
                    	// createTransition returns null unless both ends resolve to vertices, and
                    	// then none of the post-creation steps below run.
                    	createdElement=createTransition(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Event")||artifact.getType().getJc()==16005) {		
                    	createdElement=createEvent(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Collaboration")||artifact.getType().getJc()==16089) {		
                    	createdElement=CreateColaborationInstance(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Trigger")||artifact.getType().getJc()==16006) {		
                    	createdElement=createTrigger(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Pseudostate")||artifact.getType().getJc()==16013 ) {		
                    	createdElement=createPseudoState(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Region")||artifact.getType().getJc()==16007) {		
                    	createdElement=createRegion(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Message")||artifact.getType().getJc()==16042 ) {		
                    	// Messages bypass the similarity search above, so each message artifact
                    	// without an exact id match becomes a new message here.
                    	createdElement=createMessage(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Lifeline")||artifact.getType().getJc()==16041 ) {		
                    	createdElement=createLifeline(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Sequence")||artifact.getType().getJc()==16040 ) {		
                    	// One type covers interactions, combined fragments and interaction
                    	// operands; CreateInteractionInstance chooses among them by
                    	// Interaction_Kind.
                    	createdElement=CreateInteractionInstance(artifact) ;
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Action")||artifact.getType().getJc()==16021 ) {		
                    	// The ActionType value selects among many action metaclasses, with
                    	// call-behaviour as the fallback.
                    	createdElement=CreateAction(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_CentralBufferNode")||artifact.getType().getJc()==16022 ) {		
                    	createdElement=CreateCentralBufferNode(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_ControlNode")||artifact.getType().getJc()==16025 ) {		
                    	createdElement=CreateControlNode(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_PinNode")||artifact.getType().getJc()==16023 ) {		
                    	createdElement=createPinNode(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_ControlFlow")||artifact.getType().getJc()==16027 ) {		
                    	createdElement=createControlFlow(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_ObjectFlow")||artifact.getType().getJc()==16026 ) {		
                    	createdElement=createObjectFlow(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Swimlane")||artifact.getType().getJc()==170000 ) {		
                    	// Swimlanes normally arrive here from the deferred pass in
                    	// SRLModelToCameoModel, after the nodes they will hold.
                    	createdElement=createSwimlane(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Activity")||artifact.getType().getJc()==16020 ) {		
                    	createdElement=createActivityInstance(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_UCRelation")||artifact.getType().getJc()==16035 ) {		
                    	// "Include" in any case gives an include relationship, and every other
                    	// value, or none, gives an extend.
                    	String kind=Srl2Helper.Instance.getDataValueByKey(artifact, "RelationKind");
                    	if("Include".equalsIgnoreCase(kind)) {
                    		createdElement=createIncludeRelationship(artifact);
                    	}else {createdElement=createExtendRelationship(artifact);}
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_InterfaceBlock")||artifact.getType().getJc()==77716059 ) {		
                    	createdElement=createInterfaceBlock(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_ConstraintBlock")||artifact.getType().getJc()==77716060 ) {		
                    	createdElement=createConstraintBlock(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Block")|| artifact.getType().getName().equalsIgnoreCase("SAS_PM_PhysicalComponent") ||artifact.getType().getJc()==16051 ||artifact.getType().getJc()==16201) {		
                    	createdElement=createBlock(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_ActivityParameterNode")||artifact.getType().getJc()==16024 ) {		
                    	createdElement=createActivityParameterNode(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Port")||artifact.getType().getJc()==16055 ) {		
                    	createdElement=createPort(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Instance")||artifact.getType().getJc()==16059 ) {		
                    	createdElement=createInstanceSpecification(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Usage_RSHP")||artifact.getType().getJc()==16093 ) {		
                    	createdElement=createUsage(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Dependency")||artifact.getType().getJc()==16057 ) {		
                    	createdElement=createDependency(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Package_Element")||artifact.getType().getJc()==16061 ) {		
                    	createdElement=createPackage(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_ElementImport")||artifact.getType().getJc()==16064 ) {		
                    	createdElement=createElementImport(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_PackageImport")||artifact.getType().getJc()==16063 ) {		
                    	createdElement=createPackageImport(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Properties")||artifact.getType().getJc()==16052 ) {		
                    	// A property linked to an association may reuse that association's end
                    	// instead of creating a new property.
                    	createdElement=createProperty(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Connector")||artifact.getType().getJc()==16081 ) {		
                    	// Connectors and link relationships both go to createConnector, so both
                    	// become Connector elements.
                    	createdElement=createConnector(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Link_RSHP")||artifact.getType().getJc()==16154 ) {		
                    	createdElement=createConnector(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_FM_DataElement")||artifact.getType().getJc()==16102 ) {		
                    	// Data elements of this type become parameters, with direction and effect
                    	// taken from their data values.
                    	createdElement=createParameter(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Actor")||artifact.getType().getJc()==16032 ) {		
                    	createdElement=createActor(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Operation")||artifact.getType().getJc()==16054 ) {		
                    	createdElement=createOperation(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Signal")||artifact.getType().getJc()==16053 ) {		
                    	createdElement=createSignal(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Constraint")||artifact.getType().getJc()==16003 ) {		
                    	createdElement=createConstraint(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Association")||artifact.getType().getJc()==16001 ) {		
                    	createdElement=createAssociation(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Generalization")||artifact.getType().getJc()==16002 ) {		
                    	createdElement=createGeneralization(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Profile")||artifact.getType().getJc()==16065 ) {		
                    	createdElement=createProfile(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Stereotype")||artifact.getType().getJc()==16066 ) {		
                    	// A new stereotype is also added to the stereotype cache, so it can be
                    	// applied to elements built after it.
                    	createdElement=createStereotype(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Opaque_Behavior")||artifact.getType().getJc()==16004 ) {		
                    	createdElement=createOpaqueBehavior(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_PM_GeneralTable")||artifact.getType().getJc()==16103 ) {		
                    	// General tables are not created here
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Case")||artifact.getType().getJc()==16033 ) {		
                    	createdElement=createUseCase(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Diagram")||artifact.getType().getJc()==16009 ) {		
                    	// Diagrams are not created here
                    }else if(artifact.getType().getName().equalsIgnoreCase("CLASS")||artifact.getType().getJc()==10600 ) {		
                    	createdElement=createClass(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Abstraction_RSHP")||artifact.getType().getJc()==16098 ) {		
                    	createdElement=createAbstraction(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_DataType")||artifact.getType().getJc()==16058 ) {	
                    	createdElement=createDataType(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("Requirement")||artifact.getType().getJc()==6000 ) {	
                    	// Requirements become classes carrying the Requirement stereotype with its
                    	// Text and Id values.
                    	createdElement=createRequirement(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("UML_Interface") ||  artifact.getType().getName().equalsIgnoreCase("Interface") ||artifact.getType().getJc()==10700  ) {	
                    	createdElement=createInterface(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_InterfaceRealization_RSHP")||artifact.getType().getJc()==16099 ) {	
                    	// A Kind of "Realization" (any case), or no Kind, gives a plain
                    	// Realization; other values give an InterfaceRealization.
                    	String genericKind=Srl2Helper.Instance.getDataValueByKey(artifact, "Kind");
                    	if(genericKind!=null && genericKind!="" && !genericKind.equalsIgnoreCase("Realization")) {
                    		createdElement=createInterfaceRealization(artifact);
                    	}
                    	else {
                    		createdElement=createRealization(artifact);
                    	}
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_UMLComponent")||artifact.getType().getJc()==16082 ) {	
                    	createdElement=CreateComponent(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Node")||artifact.getType().getJc()==16083 ) {	
                    	createdElement=createNode(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Device")||artifact.getType().getJc()==16085 ) {	
                    	createdElement=createDevice(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_ExecutionEnvironment")||artifact.getType().getJc()==16086 ) {	
                    	createdElement=createExecutionEnvironment(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("UML_UMLArtifact")||artifact.getType().getJc()==16084 ) {	
                    	createdElement=createArtifact(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Comment")||artifact.getType().getJc()==16155 ) {	
                    	createdElement=createComment(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_CommunicationPath")||artifact.getType().getJc()==16088 ) {	
                    	createdElement=createCommunicationPath(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Deployment")||artifact.getType().getJc()==16087 ) {	
                    	// A Kind of "Default" (any case), or no Kind, gives a Deployment; other
                    	// values give a Manifestation.
                    	String deploymentKind=Srl2Helper.Instance.getDataValueByKey(artifact,"Kind");
                    	if(deploymentKind!=null && deploymentKind!="" && !deploymentKind.equalsIgnoreCase("Default")) {
                    	createdElement=createManifestation( artifact);
                    	}else {
                    		createdElement=createDeployment(artifact);
                    	}
                    	
                    }
                    // Post-creation steps run only for a new element: stereotypes first, then
                    // ownership, then registration.
                    if(createdElement!=null) {
                    	this.WritteInLog("Trying to set a Stereotype from SRL to the element: "+createdElement.getHumanName() +"with type " +createdElement.getHumanType()+"" , TypeOfEntry. Information);
                    	// Stereotypes referenced from the artifact are applied before
                    	// TYPE_InSource, and each apply call adds at most one matching stereotype.
                    	this.ProcessStereotypesFromSRL(createdElement, artifact);
                    	String theStereotypeAsString="";
                    	// TYPE_InSource may name one stereotype or a comma-separated list. The
                    	// literal default below makes the step skip when the property is missing.
                    	Property thePropertyAsSrl=artifact.GetPropertyByKey("TYPE_InSource");
                    	if(thePropertyAsSrl!=null) {
                    		theStereotypeAsString=thePropertyAsSrl.getValue();
                    	}
                    	if(theStereotypeAsString!="" ) {
                    		this.WritteInLog("Trying to set a Stereotype: "+theStereotypeAsString + " to the element: "+createdElement.getHumanName(), TypeOfEntry.Information);
                    		this.TryToApplyStereotypeToElement(createdElement,theStereotypeAsString);
                    	}
                    this.WritteInLog("Element Processed Successfull, starting to search for his owner", TypeOfEntry. Information);
                    // Some factory methods attach an owner themselves: operations, swimlanes,
                    // pins, central buffer nodes, and include and extend relationships. Those
                    // owners are kept, and getOwner is not consulted for them.
                    Element owner=createdElement.getOwner();
                    if(owner==null) {
                    // getOwner does not create the owner. It climbs to the nearest SRL ancestor
                    // that already exists, falling back to the primary model.
                    owner= this.getOwner(artifact);
                    this.WritteInLog("Ensuring Hierarchy for articat: "+artifact.getName() +" with owner: "+owner.getHumanName() , TypeOfEntry. Information);
                    
                    // State-machine vertices and transitions are moved into regions, and instance
                    // specifications out of classes, before the owner is applied.
                    owner=this.EnsureRequiredHierarchyIfStateMachineElementsOrInstanceSpecification(artifact, createdElement, owner);
                    }
                    //Log the owner found for the association.
                    if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Association") ) {
                    	if(owner!=null) {
                    		this.WritteInLog("owner for association founded, start to set the owner"+owner.getHumanName(), TypeOfEntry. Information);	
                    	}
                    	else {
                    		this.WritteInLog("owner for association not founded, start to set the owner" , TypeOfEntry. Information);	

                    	}
                    }
                    // Attributes, ownership and registration all depend on an owner having been
                    // found; see the else branch below.
                    if(owner!=null) {
                    	// Attributes from the artifact's properties are copied before ownership is
                    	// set. A non-null return is error text and is only logged.
                    	String updateStereotypesPropertiesAsStringErrorLog= ModelElementsHelper.UpdateModelElementAttributesFromSrlProperties(artifact, (Element)(createdElement));
                    	if(updateStereotypesPropertiesAsStringErrorLog!=null) {
                    		this.WritteInLog("Property update error: "+ updateStereotypesPropertiesAsStringErrorLog, TypeOfEntry.Information);	
                    	}
                    	this.WritteInLog("owner founded, start to set the owner" , TypeOfEntry. Information);	
                    	// An Association owner is skipped: the element stays where its factory
                    	// method put it, and it is not registered below.
                    	if(createdElement!=null && !(owner instanceof Association)) {
                    		this.WritteInLog("Trying to set owned: " +owner.getHumanName()+" Type: "+ owner.getHumanType() + " For " +createdElement.getHumanName() + " Type: "+createdElement.getHumanType() , TypeOfEntry. Information);	
                    		   // Climbs the owner chain until some ancestor accepts the element.
                    		   Boolean isOwnerSetted=this.TryToSetOwnerElementRecursive(createdElement, owner);
                    		   // Besides setOwner, an operation is put into the owned-operation
                    		   // list of a class or interface owner.
                    		   if(createdElement instanceof Operation) {
                    			   if(owner instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class ||  owner instanceof Interface) {
                    				   if(owner instanceof Interface) {
                    					   ((Interface)owner).getOwnedOperation().add(( Operation)createdElement);
                    					   this.WritteInLog("Adding operation to interface: " +owner.getHumanName() +" Operation:"+((Operation)createdElement).getHumanName(), TypeOfEntry. Information); 
                    				   }
                    				   else {
                        				   ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class)owner).getOwnedOperation().add(( Operation)createdElement);
                        				   this.WritteInLog("Adding operation to class: " +owner.getHumanName() +" Operation:"+((Operation)createdElement).getHumanName(), TypeOfEntry. Information); 
                    				   }

                    				}
                    			   
                    		   }
                    		if(isOwnerSetted) {
    		                    this.WritteInLog("owner setted",TypeOfEntry. Information);
    		                	}
    		                 else{
    		                 this.WritteInLog("owner couldnt be setted", TypeOfEntry. Information);
    		                 }
    		                 this.WritteInLog("owner setted",TypeOfEntry. Information);
    		                 // Elements are registered only here, after the factory method and the
    		                 // owner step. An artifact reached again through references while its
    		                 // own factory method is still running is not yet found in
    		                 // exsistingElements.
    		                 this.exsistingElements.put((String)identifier, createdElement);
    		                 this.createdElements.put(identifier, createdElement);
    		                 // The raw SRL identifier maps to the new Cameo id for the caller, and
    		                 // ArtifactByCameoId lets the painters go back from the element to its
    		                 // artifact.
    		                 this.NewIdOfElements.put(artifact.getIdentifier(), createdElement.getID());
    		                 this.ArtifactByCameoId.put(createdElement.getID(),artifact);
    		                 //Assigned the ID_InSourceTool Value as representation Text.
    		                 String sourceToolID=Srl2Helper.Instance.getDataValueByKey(artifact, "ID_InSourceTool");
    		                 if(sourceToolID!=null && sourceToolID.length()>0) {
    		                	 createdElement.set_representationText(sourceToolID);
    		                 }
                    	}
                    }
                    else{
                    	if(artifact!=null && artifact.getType()!=null ) {
                    		this.WritteInLog("owner not founded for element: "+artifact.getName()+" and type "+artifact.getType().getName(), TypeOfEntry.Information);
                    		if(artifact.getParentArtifact()!=null) {
                    			this.WritteInLog("the parent in srl element is: "+artifact.getParentArtifact().getName()+" and type "+artifact.getParentArtifact().getType().getName(), TypeOfEntry.Information);
                    		}
                    	}
                    }
                    }
              }
          }
            }
            else {
	  	          this.WritteInLog("SRL identifier sended is null",  TypeOfEntry. Information); 

  	        }
        }
        else {
          this.WritteInLog("SRL artifact sended is null",  TypeOfEntry. Information); 

        }
    	return  createdElement;
    }

    /**
     * Decides which artifacts SRLModelToCameoModel defers to its relationship pass. Only the
     * abstraction type name counts, matched exactly.
     */
    private Boolean IsArtifactRelationship(Artifact artifact) {
        if (artifact.getType().getName().equals("SAS_LM_Abstraction_RSHP")) {
            return true;
        }
        return false;
    }

    /**
     * Tries to attach the element to the given owner, and on failure to that owner's owner, and so
     * on up the chain. Success means setOwner threw nothing and the element reports an owner
     * afterwards. For example, if a Class refuses the element, the Package owning that Class is
     * tried next. The result is false once the chain runs out.
     */
    private Boolean TryToSetOwnerElementRecursive(Element createdElement, Element owner) {
        Boolean isOwnerCreatedSuccesfully = false;
        try {
            createdElement.setOwner(owner);
            // An activity parameter node's parameter is moved to the same owner, so the node and
            // its parameter stay together. A failure here is logged and does not change the
            // result.
            if (createdElement instanceof ActivityParameterNode &&
                    ((ActivityParameterNode) createdElement).getParameter() != null) {
                try {
                    WritteInLog("Trying to set the parent to the Parameter of Activity Parameter Node", TypeOfEntry.Information);
                    ((ActivityParameterNode) createdElement).getParameter().setOwner(owner);
                } catch (Exception ex) {
                    WritteInLog("Error trying to set activityparameter node.Parameter the owner+ " + ex.getMessage(), TypeOfEntry.Information);
                }
            }
            isOwnerCreatedSuccesfully = true;
            if (createdElement.getOwner() == null)
                isOwnerCreatedSuccesfully = false;
        } catch (Exception exOwner) {
            isOwnerCreatedSuccesfully = false;
            WritteInLog(exOwner.getMessage(), TypeOfEntry.Error);

        }
        // Recursion stops when an owner accepts the element, or when the chain reaches an element
        // with no owner.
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
        // createDiagram returns an existing diagram with the same id when there is one, so this
        // method also repaints diagrams that already exist.
        Element createdElement = createDiagram(artifact);
        if (createdElement != null) {
            WritteInLog("Diagram created: " + createdElement.getHumanName(), TypeOfEntry.Information);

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

            // Graphical information per element id, read from the artifact. An empty map means no
            // stored layout, and the painters then lay the diagram out automatically.
            HashMap<String, String> DiagramGraphicalInfoById = new HashMap<String, String>();

            // The cast assumes the symbol of a Diagram element is a DiagramPresentationElement.
            PresentationElement diagramPEAsGeneric = modelElementMap.getPresentationElement(createdElement);
            DiagramPresentationElement diagramPE = (DiagramPresentationElement) diagramPEAsGeneric;

            // Elements to show, resolved from the artifact's references against the
            // existing-element and new-id maps.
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
                            // Only elements still without an owner are touched; an owner set
                            // earlier through the normal owner step is kept.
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

                // The painter is chosen by the diagram's type name. State machine, sequence and
                // internal block diagrams have dedicated painters in this class.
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
                    // Diagram types without a dedicated painter are drawn by DiagramHelper with
                    // the same inputs.
                    DiagramHelper.drawDiagramElements(diagramPE, elementsInDiagram, exsistingElements, ArtifactByCameoId, DiagramGraphicalInfoById,
                            modelElementMap, _project);

                }

            }

            // The diagram is registered in the same maps as other elements, so its id resolves to
            // it on a later reference.
            String identifier = ModelElementsHelper.getCameoIdFromUri(artifact.getIdentifier());
            // Keyed by the new diagram's Cameo id, unlike NewIdOfElements, which is keyed by the
            // SRL identifier.
            CreatedDiagramByArtifact.put(createdElement.getID(), artifact);
            if (identifier != null) {
                exsistingElements.put(identifier, createdElement);
                createdElements.put(identifier, createdElement);
            }
            // A diagram whose artifact has a null identifier is not recorded for the caller.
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
        // The diagram's owning element decides placement. Parts owned by it go straight onto the
        // canvas; other parts are drawn inside the shape of a part whose type owns them.
        Element diagramOwner = diagram.getElement().getOwner();


        if (diagram != null && diagramElements != null && _project != null && exsistingElements != null
                && modelElementMap != null && ArtifactByCameoId != null) {
            // paintedElementsCache maps each model id to its shape. The two sets hold ports and
            // foreign parts until their containers exist. typesRepresentedInParts maps a type to
            // the part typed by it.
            HashMap<String, PresentationElement> paintedElementsCache = new HashMap<>();
            HashSet<Element> containedPortsCache = new HashSet<>();
            HashSet<Element> containedElementsCache = new HashSet<>();
            HashMap<Type, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> typesRepresentedInParts = new HashMap<>();

            // Shapes already on the diagram get their stored graphical information before anything
            // new is added.
            List<PresentationElement> diagramPresentationElements = diagram.getPresentationElements();
            if (diagramPresentationElements != null)
                for (PresentationElement presentationElement : diagramPresentationElements) {

                    if (presentationElement != null) {
                        processGraphicalInformationFromCache(DiagramGraphicalInfoById, presentationElement.getElement(), presentationElement);

                    }
                }
            // Shapes nested in other shapes, such as ports on parts, are seeded too
            GetElementsInPresentationElementRecursive(diagram, paintedElementsCache);


            // Relationships are collected during the first pass and drawn last, once both end
            // shapes can be found.
            HashMap<String, Element> relationshipsCache = new HashMap<String, Element>();

            // All shapes are created inside one session. An exception from opening it is ignored,
            // and drawing continues.
            try {
                SessionManager.getInstance().createSession(_project, "Draw Diagram Elements");
            } catch (Exception ex) {

            }


            // Elements that already have a shape are skipped. Ports are always deferred;
            // properties record their type and are deferred unless the diagram's owner owns them;
            // anything else goes onto the canvas.
            for (Element element : diagramElements.values()) {


                if (!paintedElementsCache.containsKey(element.getID())) {
                    if (!RelationshipHelper.isRelationship(element)) {
                        try {
                            if (element instanceof Port) {
                                // Ports wait because they are drawn inside the shape of a part,
                                // and that part may not be drawn yet.
                                WritteInLog("Delaying drawing of port : " + element.getHumanName(), TypeOfEntry.Information);
                                containedPortsCache.add(element);
                            } else if (element instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
                                Type propertyType = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) element).getType();
                                if (propertyType != null) {
                                    WritteInLog("property: " + element.getHumanName() + " has type : " + propertyType.getHumanName(), TypeOfEntry.Information);
                                    // If several parts share one type, the last one met wins, and
                                    // nested shapes owned by that type all go inside it.
                                    typesRepresentedInParts.put(propertyType, (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) element);
                                }
                                // Example: an internal block diagram owned by block A shows part
                                // p:B owned by A, and part q owned by B. p goes straight onto the
                                // canvas; q waits and is later drawn inside p's shape.
                                if (diagramOwner != element.getOwner()) {
                                    WritteInLog("Delaying drawing of part:  " + element.getHumanName(), TypeOfEntry.Information);
                                    containedElementsCache.add(element);
                                } else {
                                    // A part owned by the diagram's owner belongs directly to the
                                    // block the diagram shows, so it goes onto the canvas.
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
                        // Relationships are drawn in a later pass, once their end shapes exist.
                        relationshipsCache.put(element.getID(), element);
                    }
                }
            }

            // paint parts that are not owned by the diagram's owner

            for (Element element : containedElementsCache) {
                // Deferred parts come before ports, so the part shapes that host ports exist by
                // then. An element painted meanwhile as a container only gets its graphical
                // information.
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
                // Ports follow the same rule: each is drawn inside the shape of the part whose
                // type owns it, or on the canvas when no such part exists.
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

            // Each relationship is drawn between the ends named by its artifact's {SourceId} and
            // {TargetId}. A relationship with no artifact, or with an end missing from
            // exsistingElements, is not drawn.
            for (Element relationship : relationshipsCache.values()) {

                // Relationships not created in this run have no artifact in ArtifactByCameoId and
                // are not drawn here.
                if (ArtifactByCameoId.containsKey(relationship.getID())) {
                    Artifact relationshipArtifact = ArtifactByCameoId.get(relationship.getID());
                    if (relationshipArtifact != null) {

                        // The ends come from the relationship's artifact, not from the model
                        // relationship.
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
                                    // An end without a shape gets one on the canvas first. A
                                    // cached entry that is not a ShapeElement makes the cast
                                    // throw, and the entry is then kept as a plain presentation
                                    // element.
                                    if (paintedElementsCache.containsKey(source.getID())) {
                                        try {
                                            sourceSE = (ShapeElement) paintedElementsCache.get(source.getID());
                                        } catch (Exception ex) {
                                            try {
                                                sourcePE = paintedElementsCache.get(source.getID());
                                            } catch (Exception ex1) {

                                            }
                                        }
                                    } else {
                                        // The missing end shape is drawn on the canvas, not inside
                                        // a part, before the path is drawn.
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


                                    // Used only when both cached ends failed the ShapeElement
                                    // cast; the path is then drawn between plain presentation
                                    // elements.
                                    if (sourcePE != null && targetPE != null) {
                                        if (relationship instanceof Message) {
                                            Message messageToDraw = (Message) relationship;
                                            int verticalGap = 20;

                                            if (messageToDraw != null) {
                                                if (sourceSE == null)
                                                    sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
                                                if (targetSE == null)
                                                    targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);

                                                // The message is placed after the previously drawn
                                                // message, with a vertical gap argument of 20, and
                                                // becomes the reference for the next one.
                                                paintedElement = PresentationElementsManager.getInstance().createSequenceMessage(messageToDraw,
                                                        messageToDraw.getMessageSort(), sourceSE, targetSE, false, 0, previousMessage,
                                                        verticalGap);
                                                previousMessage = messageToDraw;
                                            }
                                        } else {
                                            // Non-message relationships become path elements
                                            // between the two ends.
                                            paintedElement = PresentationElementsManager.getInstance().createPathElement(relationship, sourcePE, targetPE);
                                        }

                                        paintedElementsCache.put(relationship.getID(), paintedElement);
                                    } else if (sourceSE != null && targetSE != null) {
                                        // Usual case: both ends are shapes. Messages here are
                                        // placed without a previous message, and other
                                        // relationships become path elements.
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

            // The caches are local to this call and are cleared before the session is closed.
            paintedElementsCache.clear();
            relationshipsCache.clear();
            try {
                // Errors when closing are ignored, as errors when opening were.
                SessionManager.getInstance().closeSession(_project);
            } catch (Exception ex) {

            }

            // Only diagrams with no stored graphical information are opened and laid out
            // automatically; otherwise the stored placements that were applied are kept.
            if (DiagramGraphicalInfoById == null || DiagramGraphicalInfoById.size() == 0) {

                // Automatic layout needs the diagram opened and all its shapes selected first.
                DiagramPresentationElement diagramPresentation = ((DiagramPresentationElement) diagram);
                diagramPresentation.open();
                diagramPresentation.setSelected(diagramPresentation.getPresentationElements());
                diagramPresentation.layout(false);
            }


        }

    }

    /**
     * Draws a nested part or port inside the shape of the part whose type owns it, painting that
     * container first if needed, and returns the new shape or null. Example: port r is owned by
     * block B, and part p:B is on the diagram. The shape of p is found or painted, and r is drawn
     * inside it. Elements whose owner is not a recorded part type go onto the canvas.
     */
    private PresentationElement paintContainedElement(PresentationElement diagram, HashMap<String, PresentationElement> paintedElementsCache,
                                                      HashMap<Type, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> typesRepresentedInParts, Element element) {
        PresentationElement paintedElement = null;
        Element owner = element.getOwner();
        WritteInLog("painting element " + element.getHumanName(), TypeOfEntry.Information);
        // An element without an owner has no container to look for and is not drawn.
        if (owner == null) {
            WritteInLog("the model owner of the element is null: ", TypeOfEntry.Information);
            return null;
        } else {
            WritteInLog("the model owner of the element is: " +
                    owner.getHumanName(), TypeOfEntry.Information);
            // The owner is looked up as a type. The map holds only the types of parts met in the
            // first pass of drawIBDElements.
            if (typesRepresentedInParts.containsKey(owner)) {
                WritteInLog("the owner of the contained element is in the property types cache", TypeOfEntry.Information);
                com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property part = typesRepresentedInParts.get(owner);


                // The container is already drawn, so the element goes inside its shape.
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
                    // Recursion paints the container chain from the outside in. For a port on a
                    // part nested in another part, the outer part is painted, then the inner part,
                    // then the port.
                    PresentationElement graphicalParent = paintContainedElement(diagram, paintedElementsCache, typesRepresentedInParts, part);

                    if (graphicalParent != null) {
                        try {
                            paintedElement = PresentationElementsManager.getInstance().createShapeElement(element, graphicalParent);
                            paintedElementsCache.put(element.getID(), paintedElement);
                        } catch (ReadOnlyElementException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // If the container cannot be painted, the element falls back to the canvas
                        // rather than being dropped.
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
                // The owner is not a recorded part type, so the element goes onto the canvas; the
                // log only tells whether the owner is the diagram's owner.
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

    /**
     * Paints a state machine diagram. Existing shapes are cached first, then states are nested
     * into the region views of their owning states, then transitions are drawn as paths between
     * the shapes of their ends. The diagram is always opened at the end.
     */
    private void DrawStateMachineDiagram(PresentationElement diagram, HashMap<String, Element> diagramElements, HashMap<String, Element> exsistingElements, HashMap<String, Artifact> ArtifactByCameoId, HashMap<String, String> DiagramGraphicalInfoById, SymbolElementMap modelElementMap, Project _project) {
        PresentationElement paintedElement = null;

        // Any missing input ends the call without drawing or opening anything.
        if (diagram == null || diagramElements == null || _project == null || exsistingElements == null || modelElementMap == null || ArtifactByCameoId == null) {
            return;
        }

        HashMap<String, PresentationElement> paintedElementsCache = new HashMap<String, PresentationElement>();

        // Walks nested shapes too, so states already drawn inside region views are not drawn a
        // second time.
        GetElementsInPresentationElementRecursive(diagram, paintedElementsCache);

        HashMap<String, Element> relationshipsCache = new HashMap<String, Element>();

        try {
            // Drawing happens inside one session; errors opening it are ignored.
            SessionManager.getInstance().createSession(_project, "Draw Diagram Elements");
        } catch (Exception ex) {
        }

        for (Element element : diagramElements.values()) {
            if (!paintedElementsCache.containsKey(element.getID())) {
                if (!RelationshipHelper.isRelationship(element)) {
                    // Returns null for elements that are neither in a region of a state nor in a
                    // region of the state machine. Graphical information is then skipped, since
                    // the helper logs and returns on a null shape.
                    ShapeElement thePaintedElement = paintStateIfNeeded(element, paintedElementsCache, diagram);

                    processGraphicalInformationFromCache(DiagramGraphicalInfoById, element, thePaintedElement);
                } else {
                    relationshipsCache.put(element.getID(), element);
                }
            } else {
                // Elements that are already drawn still get their stored graphical information
                // applied again.
                PresentationElement thePaintedElement = paintedElementsCache.get(element.getID());

                processGraphicalInformationFromCache(DiagramGraphicalInfoById, element, thePaintedElement);
            }
        }

        // Transitions and other relationships are drawn after all vertices, so both end shapes can
        // be found or created.
        for (Element relationship : relationshipsCache.values()) {
            if (ArtifactByCameoId.containsKey(relationship.getID())) {
                Artifact relationshipArtifact = ArtifactByCameoId.get(relationship.getID());

                if (relationshipArtifact != null) {
                    // Ends come from the artifact's {SourceId} and {TargetId} and must be in
                    // exsistingElements. Transitions not created in this run have no artifact and
                    // are skipped.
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
                                    } catch (Exception ex) {
                                        try {
                                            sourcePE = paintedElementsCache.get(source.getID());
                                        } catch (Exception ex22) {
                                        }
                                    }
                                } else {
                                    // An end without a shape is drawn on the canvas, outside any
                                    // region.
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

                                // Plain presentation elements are used only when both cached
                                // entries failed the ShapeElement cast.
                                if (sourcePE != null && targetPE != null) {
                                    if (relationship instanceof Message) {
                                        Message messageToDraw = (Message) relationship;

                                        int verticalGap = 20;

                                        if (messageToDraw != null) {
                                            if (sourceSE == null) {
                                                sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
                                            }

                                            if (targetSE == null) {
                                                targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
                                            }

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
                                        // Transitions are drawn as paths between the shapes of
                                        // their source and target vertices.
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

        // The cast assumes the painter was given a diagram presentation element.
        DiagramPresentationElement diagramPresentation = (DiagramPresentationElement) diagram;

        diagramPresentation.open();
        // Automatic layout only when no stored graphical information is available
        if (DiagramGraphicalInfoById == null || DiagramGraphicalInfoById.size() == 0) {
            // Every shape is selected before layout, so the whole diagram is rearranged.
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
        // Checks run in a fixed order: missing shape, missing element, missing map, no entry for
        // the element id, empty entry, failed parse. Each outcome writes one log line, and only
        // the last step changes the diagram.
        final String method = "processGraphicalInformationFromCache";
        final String elementContext = "[Element: ID=%s, Name=%s, Type=%s]";

        // The context text names the element in every log line. It is built before the null
        // checks, so a null element still gets a readable context.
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
        // Elements without an entry keep their default placement.
        if (!diagramGraphicalInfoById.containsKey(elementId)) {
            LogHelper.logInfo(method + " - No hay información gráfica en cache. " + context);
            return;
        }

        LogHelper.logInfo(method + " - Información gráfica encontrada en cache. " + context);

        // Obtener y validar información gráfica
        String graphInfoAsString = diagramGraphicalInfoById.get(elementId);

        if (graphInfoAsString == null || graphInfoAsString.isEmpty()) {
            LogHelper.logInfo(method + " - Información gráfica vacía o null. " + context);
            return;
        }

        // The stored value is a serialized dictionary. Srl2Helper parses it, and the parsed
        // dictionary is handed to DiagramHelper unchanged.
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
     * Same lookup, parse and apply as processGraphicalInformationFromCache. It logs only when an
     * entry is found and returns silently in every other case.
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
     * Paints a sequence diagram. Existing top-level shapes are cached, and lifelines and other
     * non-relationship elements are drawn on the canvas. Messages are then drawn in order, each
     * after the previous one. Opening and automatic layout happen only when no graphical
     * information is stored.
     */
    public void DrawSequenceDiagram(PresentationElement diagram, HashMap<String, Element> diagramElements, HashMap<String, Element> exsistingElements, HashMap<String, Artifact> ArtifactByCameoId, HashMap<String, String> DiagramGraphicalInfoById, SymbolElementMap modelElementMap, Project _project) {
        PresentationElement paintedElement = null;

        Message previousMessage = null;

        if (diagram == null || diagramElements == null || _project == null || exsistingElements == null || modelElementMap == null || ArtifactByCameoId == null) {
            return;
        }

        HashMap<String, PresentationElement> paintedElementsCache = new HashMap<String, PresentationElement>();

        List<PresentationElement> diagramPresentationElements = diagram.getPresentationElements();

        // Only top-level presentation elements are scanned here, unlike the other painters, which
        // also walk nested shapes.
        if (diagramPresentationElements != null) {
            for (PresentationElement presentationElement : diagramPresentationElements) {
                if (presentationElement != null) {
                    processGraphicalInformationFromCache(DiagramGraphicalInfoById, presentationElement.getElement(), presentationElement);
                }

                // Symbols without a model element cannot be cached by id
                if (presentationElement == null || presentationElement.getElement() == null) {
                    continue;
                }

                paintedElementsCache.put(presentationElement.getElement().getID(), presentationElement);

                // The last existing message found becomes previousMessage, so new messages are
                // added after those already on the diagram.
                if (presentationElement.getElement() instanceof Message) {
                    previousMessage = (Message) presentationElement.getElement();

                    WritteInLog("message already present: " + presentationElement.getElement().getHumanName(), TypeOfEntry.Information);
                }
            }
        }

        HashMap<String, Element> relationshipsCache = new LinkedHashMap<String, Element>();

        try {
            // Errors opening the session are logged at information level, and drawing continues.
            SessionManager.getInstance().createSession(_project, "Draw Diagram Elements");
        } catch (Exception ex) {
            WritteInLog("Error: " + ex.getMessage(), TypeOfEntry.Information);
        }

        for (Element element : diagramElements.values()) {
            if (!paintedElementsCache.containsKey(element.getID())) {
                if (!RelationshipHelper.isRelationship(element)) {
                    try {
                        // Lifelines and other non-relationship elements are placed directly on the
                        // canvas.
                        paintedElement = PresentationElementsManager.getInstance().createShapeElement(element, diagram);

                        if (paintedElement != null) {
                            processGraphicalInformationFromCache(DiagramGraphicalInfoById, element, paintedElement);
                        }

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

        // relationshipsCache keeps the order of diagramElements, so each message is drawn after the
        // one before it.
        for (Element relationship : relationshipsCache.values()) {
            // Only relationships created in this run have an artifact to read their ends from.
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

                                // When the source already has a shape, its stored graphical
                                // information is applied again before the message is drawn from
                                // it.
                                if (paintedElementsCache.containsKey(source.getID())) {
                                    try {
                                        sourceSE = (ShapeElement) paintedElementsCache.get(source.getID());

                                        if (sourceSE != null) {
                                            processGraphicalInformationFromCache(DiagramGraphicalInfoById, source, sourceSE);
                                        }
                                    } catch (Exception ex) {
                                        try {
                                            WritteInLog("Error: " + ex.getMessage(), TypeOfEntry.Information);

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

                                // Used only when both cached entries failed the ShapeElement cast;
                                // shapes are created for the ends before the message is drawn.
                                if (sourcePE != null && targetPE != null) {
                                    if (relationship instanceof Message) {
                                        Message messageToDraw = (Message) relationship;

                                        int verticalGap = 20;

                                        if (messageToDraw != null) {
                                            if (sourceSE == null) {
                                                sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
                                            }

                                            if (targetSE == null) {
                                                targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
                                            }

                                            // Each drawn message becomes previousMessage for the
                                            // next. Example: with m1, m2 and m3 met in that order
                                            // and none on the diagram, m1 is drawn first, m2 after
                                            // m1, and m3 after m2, each with a gap argument of 20.
                                            paintedElement = PresentationElementsManager.getInstance().createSequenceMessage(messageToDraw, messageToDraw.getMessageSort(), sourceSE, targetSE, false, 0, previousMessage, verticalGap);

                                            if (previousMessage != null) {
                                                WritteInLog("message: " + messageToDraw.getName() + " drawn before message :" + previousMessage.getName(), TypeOfEntry.Information);
                                            } else {
                                                WritteInLog("message: " + messageToDraw.getName() + " is the first to be drawn", TypeOfEntry.Information);
                                            }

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
                                            // Same placement for the usual case where both ends
                                            // are shapes.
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

        paintedElementsCache.clear();
        relationshipsCache.clear();

        try {
            SessionManager.getInstance().closeSession(_project);
        } catch (Exception ex) {
            WritteInLog("Error: " + ex.getMessage(), TypeOfEntry.Information);
        }

        // The diagram is only opened and laid out when no stored graphical information is available
        if (DiagramGraphicalInfoById == null || DiagramGraphicalInfoById.size() == 0) {
            DiagramPresentationElement diagramPresentation = (DiagramPresentationElement) diagram;

            diagramPresentation.open();

            diagramPresentation.setSelected(diagramPresentation.getPresentationElements());

            diagramPresentation.layout(false);
        }
    }

	/**
	 * Collects the shapes already present under a presentation element, depth-first, into the
	 * cache by model id. When one model element has several shapes, the first one met is kept.
	 * Symbols with no model element are walked but not cached.
	 */
	private void GetElementsInPresentationElementRecursive(PresentationElement element, HashMap<String, PresentationElement> paintedElementsCache){
		List<PresentationElement> children = element.getPresentationElements();
		if(children == null)
			return;
		for(PresentationElement child:children){
			//add element to cache
			Element modelElement = child.getElement();
			if(modelElement != null){
				if(!paintedElementsCache.containsKey(modelElement.getID())){
					WritteInLog("Already present element in diagram: model element name: " + modelElement.getHumanName() + " presentation type: " + child.getClass().getName(), TypeOfEntry.Information);
					paintedElementsCache.put(modelElement.getID(), child);
				}
			}			
			// Recursion covers shapes nested at any depth, such as states inside region views or
			// ports on parts.
			GetElementsInPresentationElementRecursive(child, paintedElementsCache);
		}
	}
	
	/**
	 * Paints one state-machine vertex at the right nesting depth and returns its shape, or null
	 * when it cannot be placed. A vertex in a region of a state is drawn inside that region's
	 * view; a vertex whose region belongs to the state machine goes onto the canvas. Example: S2
	 * lies in region R of state S1, which lies in a region of machine M. S1 is painted on the
	 * canvas, then S2 inside R's view within S1.
	 */
	private ShapeElement paintStateIfNeeded(Element element, HashMap<String, PresentationElement> paintedElementsCache, PresentationElement diagram){
		if (element == null || paintedElementsCache == null || diagram == null) {
			return null;
		}

		Element owner = element.getOwner();
		// A vertex needs both an owner and a grandparent to decide its container; otherwise it is
		// not drawn.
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

			// Painting the owner first makes sure its region views exist before the child is
			// placed.
			PresentationElement paintedOwner = getOrPaintOwnerState(ownerState, paintedElementsCache, diagram);
			if (paintedOwner == null) {
				WritteInLog("Could not paint owner state '" + safeHumanName(ownerState) + "' for child '"
						+ safeHumanName(element) + "'.", TypeOfEntry.Error);
				return null;
			}
			// Region views are only available on a StateView, so any other kind of shape ends the
			// attempt.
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

			// The region view is matched by model element. Without a match, the child goes
			// directly into the owning state's shape.
			PresentationElement regionView = GetRegionView(paintedStateViewOwner, ownerRegion);
			if (regionView != null) {
				paintedElement = TryCreateShapeElemnent(element, regionView, paintedElementsCache);
			} else {
				WritteInLog("Region view not found for owner state '" + safeHumanName(ownerState)
						+ "'. Falling back to owner state view.", TypeOfEntry.Warning);
				paintedElement = TryCreateShapeElemnent(element, paintedOwner, paintedElementsCache);
			}
		} else if (ownerOfOwner instanceof StateMachine) {
			// Top-level vertex, drawn on the canvas.
			paintedElement = TryCreateShapeElemnent(element, diagram, paintedElementsCache);
		}

		return paintedElement;
	}

	/**
	 * Returns the cached shape of a state, or paints it through paintStateIfNeeded. This makes the
	 * nesting recursive up to the first state whose region belongs to the state machine.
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
	 * Finds, among the region views of a state's shape, the one whose model element is this very
	 * region; returns null when none matches.
	 */
	private PresentationElement GetRegionView(StateView ownerStateView, Region region){
		PresentationElement regionView = null;
		// A region view with no model element is logged and cannot match.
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
	 * Creates a shape under the given parent and caches it by model id. A read-only element yields
	 * null and a printed stack trace.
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
	 * Applies to the new element every stereotype its artifact references. A referenced stereotype
	 * not yet built in this run is created first, so that createStereotype has added it to
	 * allStereotypesInModel before the name lookup.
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
			// Only reference occurrences whose participant type is SAS_LM_Stereotype count. Owned
			// children and references of other types are logged and skipped.
			if(!occurrence.getIsReference() || occurrence.getParticipant() == null || occurrence.getParticipant().getType() == null ||!occurrence.getParticipant().getType().getName().equalsIgnoreCase("SAS_LM_Stereotype")){
				if(occurrence.getParticipant() != null && occurrence.getParticipant().getType() != null) WritteInLog("Error ProcessStereotypesFromSRL: "+occurrence.getIsReference()+" - "+occurrence.getParticipant().getName()+" - "+occurrence.getParticipant().getType().getName()
						+" - "+occurrence.getParticipant().getType().getName().equalsIgnoreCase("SAS_LM_Stereotype"), TypeOfEntry.Information);
				continue;
			}
			WritteInLog("Trying to get Stereotype from tree: "+ createdElement.getHumanName()+
					"with type "+ createdElement.getHumanType(), TypeOfEntry.Information);
			identifier = ModelElementsHelper.getCameoIdFromUri(occurrence.getParticipant().getIdentifier());
			// A stereotype found in createdElements was already built in this run. One missing
			// from artifactToCreateById is applied only if the project had it when the cache was
			// filled.
			if(!createdElements.containsKey(identifier)){
				if(artifactToCreateById.containsKey(identifier))
				{
					// Building the stereotype now both registers it and adds it to the stereotype
					// cache through createStereotype.
					theRealArtifactInTheHierarchy = artifactToCreateById.get(identifier);
					if(theRealArtifactInTheHierarchy != null){
						WritteInLog("Stereotype created: "+theRealArtifactInTheHierarchy.getName()+" with type "+ theRealArtifactInTheHierarchy.getType().getName(), TypeOfEntry.Information);
						createCameoElementFromSrl(theRealArtifactInTheHierarchy);
					}
				}
			}
			// Applied by the participant's name, so the match against the cache is by name, not by
			// id.
			TryToApplyStereotypeToElement(createdElement, occurrence.getParticipant().getName());
			WritteInLog("Comparing stereotype: "+createdElement.getHumanName()+" with type "+createdElement.getHumanType(), TypeOfEntry.Information);
		}
	}
		
	/**
	 * Adjusts the owner found by getOwner for state-machine elements and instance specifications,
	 * and returns the owner to use. Vertices and transitions under a state machine or state are
	 * put into a region, chosen or created. Transitions under a state or pseudostate are moved to
	 * a region. An instance specification owned by a class is moved to the nearest package above
	 * that class.
	 */
	private Element EnsureRequiredHierarchyIfStateMachineElementsOrInstanceSpecification(Artifact art, Element createdElement, Element owner){
		Element localOwner = owner;

		if (localOwner != null) {
			if (createdElement instanceof State || createdElement instanceof Pseudostate || createdElement instanceof FinalState ||
					createdElement instanceof Transition) {

				if (localOwner instanceof StateMachine) {
					StateMachine myStateMachine = (StateMachine) localOwner;
					// The first region of the machine is used, or a new one is made when the
					// machine has none, as happens after createStateMachineInstance removed one.
					Collection<Region> theRegionsOfComponent = myStateMachine.getRegion();

					Region region = null;
					if (theRegionsOfComponent != null && theRegionsOfComponent.size() > 0) {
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
					// The parent artifact must carry a Sate_Type property here. Whitespace is
					// removed before the comparison, so "Com posite" still matches "Composite".
					String stateType = parentArt.GetPropertyByKey("Sate_Type").getValue();
					stateType = stateType.replaceAll("\\s+", ""); // remove all whitespace, if any

					WritteInLog("statekind of state: " + parentArt.getName() + ": " + stateType, TypeOfEntry.Information);
					// A composite parent uses the state's first region, which is created when
					// missing.
					if ("Composite".equals(stateType)) {
						WritteInLog("Processing Composite State", TypeOfEntry.Information);
						localOwner = GetOrCreateRegionInState(ownerState);
					} else if ("Orthogonal".equals(stateType)) {
						WritteInLog("Processing Orthogonal State", TypeOfEntry.Information);
						// For an orthogonal parent, a new region is added while the state has
						// fewer regions than the parent artifact has owned elements. Example: with
						// 3 owned elements and 1 existing region, a second region is created and
						// used. With 3 regions already, the state itself stays the owner.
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

			// Transitions must end up in a region. A state owner is replaced by its first region,
			// and an owner that sits in a region hands over that region.
			if (createdElement instanceof Transition) {
				if (localOwner instanceof State || localOwner instanceof Pseudostate || localOwner instanceof Pseudostate) {
					if (localOwner instanceof State) {
						State ownerState = (State) localOwner;
						localOwner = GetOrCreateRegionInState(ownerState);
					}

					// A pseudostate owner sitting in a region hands over that region; for a state
					// the region was already chosen above.
					if (localOwner.getOwner() != null) {
						if (localOwner.getOwner() instanceof Region) {
							localOwner = localOwner.getOwner();
						}
					}
				}
			}

			// Instance specifications are lifted out of a class to the nearest package or model
			// above it.
			if (createdElement instanceof InstanceSpecification) {
				if (localOwner instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) {
					// The climb starts at the class's owner, so the class itself is never
					// returned.
					localOwner = GetFirstPackageOrModelOccurrence(localOwner.getOwner());
				}
			}
		}

		return localOwner;
	}

	/**
	 * Returns the first region of a state, creating and attaching one when the state has none.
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
	
	/**
	 * Climbs from the given element to the first Package ancestor, the element itself included. A
	 * UML Model is a Package, so the primary model also stops the climb. Returns null if the chain
	 * has no package.
	 */
	private Element GetFirstPackageOrModelOccurrence(Element owner){
		Element result = null;
		if(owner != null){
			if(owner instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package){
				result = owner;
			}
			else{
				result = GetFirstPackageOrModelOccurrence(owner.getOwner());
			}
		}
		
		return result;
	}
	
	/**
	 * Looks under the resolved owner for an existing element matching the artifact, and returns it
	 * or null. Requirements and blocks must also show the matching stereotype, and associations
	 * must join the same ends. Any other relationship returns null. An exception anywhere also
	 * gives null.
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
				// A type name without a mapped metaclass disables the search.
				Class classByType = GetClassTypeBasedOnSRLArtifactType(artifact.getType().getName());
				if(classByType != null){
					 sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact,"{SourceId}"));
					 targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact,"{TargetId}"));
					// Both ids present marks the artifact as a relationship; relationships are
					// found by type alone and filtered afterwards.
					if(sourceId != null && targetId != null){
						elementFounded = Finder.byType().find(owner, classByType);						
						isRelationship = true;
					}
					else{
						elementFounded = Finder.byNameAll().find(owner, classByType, artifact.getName());
						isRelationship = false;
					}
					
					// With no candidates the result is null, and the caller creates the element.
					if(elementFounded == null || elementFounded.size() <= 0){
						return similarElement;
					}
					
					// Requirements and blocks are both classes in the model, so the first visible
					// stereotype tells them apart.
					if(artifact.getType().getName().equalsIgnoreCase("Requirement")){
						similarElement = FindInCollectionByStereotypeName(elementFounded, "Requirement");
					}
					else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Block")){
						similarElement = FindInCollectionByStereotypeName(elementFounded, "Block");
					}
					else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Association")){
						// Associations must join the same source and target, compared by Cameo id.
						similarElement = FindInCollectionBySourceAndTarget(elementFounded, sourceId, targetId);
					}
					else if(!isRelationship){
						// For non-relationships, the first element found with that type and name
						// is taken; a second class called Pump under the same package would be
						// passed over in favour of the first one found.
						similarElement = elementFounded.iterator().next();
					}
				}
			}
		}catch(Exception e){
		}
		return similarElement;
	}
	
	/**
	 * Returns the first element whose first visible stereotype has the given name, ignoring case.
	 * Elements with no visible stereotype are skipped.
	 */
	private Element FindInCollectionByStereotypeName(Collection<Element> elementFounded, String stereotype){
		Element similarElement = null;
		for(Element s : elementFounded){
			// Only the first visible stereotype is compared, so an element that shows another
			// stereotype first does not match.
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
	 * Returns the first association whose client and supplier ids equal the given source and
	 * target ids. Non-associations are skipped, and direction matters: an association from B to A
	 * does not match a search from A to B.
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

	/**
	 * Maps an SRL type name, ignoring case, to the metaclass the similarity search uses; unmapped
	 * names return null. Requirement, Block and CLASS all map to the UML Class, and
	 * SAS_LM_Dependency is searched as an Association.
	 */
	private Class GetClassTypeBasedOnSRLArtifactType(String artifactType) {
		Class result = null;

		if (artifactType != "") {

			if (artifactType.equalsIgnoreCase("SAS_LM_Transition"))// Transition				
				result = Transition.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Event"))// Message Event
				result = com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.MessageEvent.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Trigger"))// Trigger
				result = com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Trigger.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_State"))// State
				result = State.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Collaboration"))// Collaboration
				result = com.nomagic.uml2.ext.magicdraw.compositestructures.mdcollaborations.Collaboration.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_StateMachine"))// StateMachine
				result = StateMachine.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Pseudostate"))// Pseudostate
				result = com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Pseudostate.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Region"))// Region
				result = Region.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Message"))// Message
				result = com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Lifeline"))// Lifeline
				result = com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Lifeline.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Sequence"))// Sequence
				result = com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Interaction.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Action"))// Action
				result = com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.Action.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_CentralBufferNode"))// CentralBufferNode
				result = com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.CentralBufferNode.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_ControlNode"))// ControlNode
				result = com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlNode.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_PinNode"))// PinNode
				result = com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.InputPin.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_ControlFlow"))// ControlFlow
				result = com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlFlow.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_ObjectFlow"))// ObjectFlow
				result = com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ObjectFlow.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Activity"))// Activity
				result = com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.Activity.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Block"))// Block
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Port"))// Port
				result = com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Instance"))// Instance
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Dependency"))// Dependency
				result = Association.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Package_Element"))// Package
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_ElementImport"))// ElementImport
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ElementImport.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_PackageImport"))// PackageImport
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.PackageImport.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Properties"))// Property
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_UMLComponent"))// Component
				result = Component.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Connector"))// Connector
				result = Connector.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Actor"))// Actor
				result = Actor.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Operation"))// Operation
				result = Operation.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Signal"))// Signal
				result = Signal.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Constraint"))// Constraint
				result = Constraint.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Association"))// Association
				result = Association.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Generalization"))// Generalization
				result = Generalization.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Opaque_Behavior"))// Opaque Behavior
				result = OpaqueBehavior.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Case"))// Use Case
				result = UseCase.class;
			else if (artifactType.equalsIgnoreCase("CLASS"))// Class
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_Abstraction_RSHP"))// Abstraction - Dependency
				result = Abstraction.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_DataType"))// DataType
				result = DataType.class;
			else if (artifactType.equalsIgnoreCase("Requirement"))// Requirement
				result = com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class.class;
			else if (artifactType.equalsIgnoreCase("UML_Interface"))// Interface
				result = Interface.class;
			else if (artifactType.equalsIgnoreCase("SAS_LM_InterfaceRealization_RSHP"))// InterfaceRealization
				result = InterfaceRealization.class;
		}

		return result;
	}

	/**
	 * Applies at most one stereotype from the cache to the element. The name may be a
	 * comma-separated list; a cached stereotype matches when its name equals the whole string or
	 * any trimmed list item, ignoring case. Example: "Block, Requirement" makes both Block and
	 * Requirement candidates, but only the first of them in the cache that can be applied is
	 * added.
	 */
	private void TryToApplyStereotypeToElement(Element theElement, String stereotypeName) {
		try {
			WritteInLog("Starting to apply a Stereotype: ", TypeOfEntry.Information);
			if (theElement == null || stereotypeName == "" || allStereotypesInModel == null
					|| allStereotypesInModel.size() <= 0) {
				if (theElement == null)
					WritteInLog("The element is null", TypeOfEntry.Information);
				if (allStereotypesInModel == null)
					WritteInLog("Stereotype Cache is null", TypeOfEntry.Information);
				else if (allStereotypesInModel.size() == 0)
					WritteInLog("Stereotype Cache have elements 0", TypeOfEntry.Information);
				return;
			}

			WritteInLog("Starting to process the Stereotype: " + stereotypeName + " to the element: "
					+ theElement.getHumanName(), TypeOfEntry.Information);
			// The list is split on commas, and items are trimmed and lower-cased before
			// comparison.
			String[] stereotypes = stereotypeName.split(",");
			List<String> stereotypesTrimmed = new ArrayList<String>();

			if (stereotypes != null) {
				for (String stereotypeInArray : stereotypes) {
					if (stereotypeInArray != null && stereotypeInArray != "")
						stereotypesTrimmed.add(stereotypeInArray.trim().toLowerCase());
				}
			}

			// Search the cached stereotypes for one matching the requested name(s).
			for (Stereotype theStereotype : allStereotypesInModel) {
				// Non-matching cached stereotypes are skipped. A matching one that cannot be
				// applied is logged, and the search continues with the next.
				if (!theStereotype.getName().equalsIgnoreCase(stereotypeName)
						&& !stereotypesTrimmed.contains(theStereotype.getName().toLowerCase()))
					continue;
				WritteInLog("Stereotype candidate founded: " + theStereotype.getName() + " for trying applied to element:"
						+ theElement.getHumanName() + " The stereotype: " + theStereotype.getName(),
						TypeOfEntry.Information);
				if (StereotypesHelper.canApplyStereotype(theElement, theStereotype)) {
					StereotypesHelper.addStereotype(theElement, theStereotype);
					WritteInLog("Stereotype applied to element:" + theElement.getHumanName() + " The stereotype: "
							+ theStereotype.getName(), TypeOfEntry.Information);
					return;
				}
				WritteInLog("The Stereotype founded cannot be applied to the element: " + theElement.getHumanName(),
						TypeOfEntry.Information);

			}
		} catch (Exception ex) {
			// Any exception ends the attempt with two error lines, and the element keeps whatever
			// stereotypes it already had.
			WritteInLog("Error in the process of assign Stereotype", TypeOfEntry.Error);
			WritteInLog(ex.getMessage(), TypeOfEntry.Error);
		}
	}

	/**
	 * Resolves the model owner for an artifact: the element of its nearest SRL ancestor that
	 * already exists, or the primary model when there is none. Because the queue is breadth-first,
	 * parents are normally created before their children. Elements built early through references
	 * may land on a higher ancestor.
	 */
	public Element getOwner(Artifact artifact) {
		// Default owner for created elements is the model
		Element owner = _project.getPrimaryModel();

		if (artifact != null) {
			Artifact parent = artifact.getParentArtifact();
			if (parent != null) {
				WritteInLog("the owner is: " + parent.getName() + " of type: " + parent.getType().getName(),
						TypeOfEntry.Information);

				// A parent of the logical-model type leaves the primary model as owner, matching
				// how SRLModelToCameoModel handles that artifact.
				if (!parent.getType().getName().equals("SAS_LM_LogicalModel")) {
					// The parent is looked up by the converted form of its identifier.
					String OwnerId = ModelElementsHelper.getCameoIdFromUri(parent.getIdentifier());

					if (OwnerId == null) {
						WritteInLog("the owner id is null:", TypeOfEntry.Information);
						// The CompomentReferenceCode value is tried as an alternative id only when
						// the parent's own identifier does not convert.
						Property theRererencedCode = parent.GetPropertyByKey("CompomentReferenceCode");

						if (theRererencedCode != null) {
							WritteInLog("CompomentReferenceCode: " + theRererencedCode.toString() + " for parent :"
									+ parent.getName() + " of element: " + artifact.getName() + " with type: "
									+ parent.getType().getName(), TypeOfEntry.Information);
							String theReferenceCodeAsString = theRererencedCode.getValue();

							if (theReferenceCodeAsString != null) {
								OwnerId = ModelElementsHelper.getCameoIdFromUri(theReferenceCodeAsString);
							}
						}
					}

					if (OwnerId != null) {
						if (this.exsistingElements.containsKey(OwnerId)) {
							owner = this.exsistingElements.get(OwnerId);
						} else {
							WritteInLog("the owner: " + parent.getName() + "of id: " + OwnerId + " wasnt created",
									TypeOfEntry.Information);
							// Example: artifact C lies under B, which lies under A, and only A has
							// been created. The lookup for B fails, and the recursion returns A's
							// element.
							owner = getOwner(parent);
						}

					}
				}
			}
		}
		return owner;
	}
	
	/**
	 * Records every non-reference artifact below the root, depth-first, keyed by its converted
	 * Cameo id. The root itself is not recorded, so createCameoElementFromSrl does not create it
	 * unless its id also occurs among its descendants. Participants whose ids convert to null
	 * share the null key, so only the first of them is recorded.
	 */
	private void FillArtifactByIdDictionary(Artifact root) {
		Artifact participant = new Artifact();
		if (!root.getOwnedElements().isEmpty()) {
			for (ArtifactOccurrence occ : root.getOwnedElements()) {
				if (occ != null && !occ.getIsReference()) {
					participant = occ.getParticipant();
					if (participant != null) {
						String identifier = ModelElementsHelper.getCameoIdFromUri(participant.getIdentifier());
						// The first artifact met for an id is kept and its subtree walked. A
						// repeated id stops the walk there, so a shared subtree is walked once and
						// a cycle ends.
						if (!artifactToCreateById.containsKey(identifier)) {
							artifactToCreateById.put(identifier, participant);// recorre todo el arbol de artefactos
							// recursivamente
							FillArtifactByIdDictionary(participant);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the creation queue breadth-first, so each artifact is queued after all artifacts of
	 * shallower depth. Example: root R owning A and B, with A owning C, gives R, A, B, C.
	 * Reference occurrences are not followed, and an artifact owned in two places is queued twice.
	 */
	private void FillCreationQueue(Artifact root) {
		Queue<Artifact> auxQueue = new LinkedList<Artifact>();
		creationQueue = new LinkedList<Artifact>();
		auxQueue.add(root);
		Artifact dequeued;
		while (!auxQueue.isEmpty()) {
			dequeued = auxQueue.poll();
			if (dequeued != null) {
				ArrayList<ArtifactOccurrence> ownedElements = dequeued.getOwnedElements();
				if (ownedElements != null && !ownedElements.isEmpty()) {
					for (ArtifactOccurrence a : ownedElements) {
						// References point at artifacts owned elsewhere, which are reached through
						// their own owners.
						if (!a.getIsReference()) {
							Artifact participant = a.getParticipant();
							if (participant != null)
								auxQueue.add(participant);
						}
					}
				}

				creationQueue.add(dequeued);
			}
		}
	}

	/**
	 * Creates a state machine and removes the first region found inside it, in its own session.
	 * Regions then come only from SRL artifacts, or from
	 * EnsureRequiredHierarchyIfStateMachineElementsOrInstanceSpecification when a vertex needs
	 * one.
	 */
	private Element createStateMachineInstance(Artifact artifact) {
		StateMachine statemachine = _project.getElementsFactory().createStateMachineInstance();
		// Limpiar el por defecto de la Factory
		Collection<Element> elementFounded = null;
		// The search runs inside the new machine only.
		elementFounded = Finder.byType().find(statemachine, Region.class);

		if (elementFounded != null && elementFounded.size() > 0) {
			Element myElement = elementFounded.iterator().next();
			if (myElement != null) {
				if (_project != null) {
					try {
						// The removal needs a session; it is closed in finally even when the
						// removal fails.
						tryCreateSession("Delete");
						ModelElementsManager.getInstance().removeElement(myElement);
					} catch (ReadOnlyElementException e) {
						e.printStackTrace();
					} finally {
						tryCloseSession();
					}

				}

			}
		}

		statemachine.setName(artifact.getName());
		return statemachine;
	}

	/**
	 * Opens an editing session on the project and reports whether that worked; failures are
	 * logged, not thrown.
	 */
	private Boolean tryCreateSession(String sessionName) {
		boolean result = true;
		try {
			SessionManager.getInstance().createSession(_project, sessionName);

		} catch (Exception ex) {
			WritteInLog(ex.getMessage(), TypeOfEntry.Error);
			result = false;
		}
		return result;
	}

	/**
	 * Closes the current session and reports success; failures are logged, not thrown.
	 */
	private Boolean tryCloseSession() {
		boolean result = true;
		try {
			SessionManager.getInstance().closeSession(_project);
		} catch (Exception ex) {
			WritteInLog(ex.getMessage(), TypeOfEntry.Error);
			result = false;
		}
		return result;
	}

	
	/**
	 * Returns the diagram for the artifact. An existing diagram with the same id gets its name
	 * synchronized; otherwise a diagram of the resolved type is created under the owner from
	 * getOwner or one of its ancestors. Returns null when no valid type is found, the owner is not
	 * a Namespace, or creation fails.
	 */
	public Element createDiagram(Artifact artifact) {
		if (artifact == null) {
			WritteInLog("Artifact is null. Diagram cannot be created.", TypeOfEntry.Error);
			return null;
		}

		// Existing diagrams are returned without changing their type or owner.
		Diagram diagram = findExistingDiagram(artifact);
		if (diagram != null) {
			synchronizeDiagramName(diagram, artifact.getName());
			return diagram;
		}


		// The type is resolved before the owner, so a diagram with no valid type fails without
		// touching the model.
		String diagramType = resolveDiagramType(artifact);
		if (isInvalidDiagramType(diagramType)) {
			WritteInLog("Unable to resolve a valid diagram type for artifact: " + artifact.getName(),
					TypeOfEntry.Error);

			return null;
		}

		Element owner = getOwner(artifact);

		// Buena Practica: no crear Diagram si owner es null
		if (!(owner instanceof Namespace)) {
			WritteInLog(
					"Invalid owner for diagram creation. Owner is null or not a Namespace. Artifact: "
							+ artifact.getName(),
					TypeOfEntry.Error);
			return null;
		}
		boolean sessionCreated = false;

		try {
			// The session state is remembered so that finally closes only a session this call
			// opened.
			sessionCreated = tryCreateSession("Create Diagram");

			diagram = createDiagramInValidOwnerHierarchy(owner, diagramType);

			if (diagram != null) {
				synchronizeDiagramName(diagram, artifact.getName());
			} else {
				WritteInLog("Diagram could not be created. Type: " + diagramType + ", Artifact: "
						+ artifact.getName(), TypeOfEntry.Error);

			}

		} catch (Exception ex) {
			// Unexpected errors are logged, and the method returns whatever diagram, if any, had
			// been made before the error.
			WritteInLog("Unexpected error creating diagram: " + ex.getMessage(), TypeOfEntry.Error);

		} finally {
			if (sessionCreated) {
				tryCloseSession();
			}
		}

		return diagram;
	}

	/**
	 * Reuses a diagram only when the artifact's converted id already maps to a Diagram; an id
	 * mapped to another kind of element does not count.
	 */
	private Diagram findExistingDiagram(Artifact artifact) {
		if (artifact == null)
			return null;

		String identifier = ModelElementsHelper.getCameoIdFromUri(artifact.getIdentifier());
		if (isBlank(identifier))
			return null;

		Element existingElement = this.exsistingElements.get(identifier);
		if (existingElement instanceof Diagram) {
			return (Diagram) existingElement;
		}

		return null;
	}

	/**
	 * Renames only when the names differ; a null name leaves the diagram as it is.
	 */
	private void synchronizeDiagramName(Diagram diagram, String expectedName) {
		if (diagram == null || expectedName == null)
			return;

		String currentName = diagram.getName();
		if (!expectedName.equals(currentName)) {
			diagram.setName(expectedName);
		}
	}

	/**
	 * Chooses the diagram type from three data values in order: TypeAsNormalized, TYPE_InSource,
	 * then Type. The first two are used only if they are on the isWellKnowedDiagramType list.
	 * Example: with no TypeAsNormalized and TYPE_InSource "UML_SysML_Activity_Diagram", the result
	 * is "Activity Diagram". A TYPE_InSource value not on the list falls through to Type.
	 */
	private String resolveDiagramType(Artifact artifact) {
		// Try Diagram normalized type
		String normalizedType = trimToNull(
				Srl2Helper.Instance.getDataValueByKey(artifact, "TypeAsNormalized"));
		// An empty value counts as missing after trimming.
		if (normalizedType != null) {
			WritteInLog("Type for Diagram (found in Diagram_Normalized_Type): " + normalizedType,
					TypeOfEntry.Information);

			if (isWellKnowedDiagramType(normalizedType) && !isInvalidDiagramType(normalizedType)) {
				return getDiagramTypeFromSrl(normalizedType);
			}
		}

		// Try Diagram source type
		String sourceType = trimToNull(Srl2Helper.Instance.getDataValueByKey(artifact, "TYPE_InSource"));
		if (sourceType != null) {
			WritteInLog("Type for Diagram (found in TypeInSource): " + sourceType, TypeOfEntry.Information);

			if (isWellKnowedDiagramType(sourceType) && !isInvalidDiagramType(sourceType)) {
				return getDiagramTypeFromSrl(sourceType);
			}
		}

		// Fallback to Diagram type
		String srlDiagramType = trimToNull(Srl2Helper.Instance.getDataValueByKey(artifact, "Type"));
		// The fallback skips the list check, so an unlisted Type value reaches createDiagram
		// unchanged. If it is refused, each owner's refusal is logged and null is returned.
		String mappedType = getDiagramTypeFromSrl(srlDiagramType);

		WritteInLog("Type for Diagram (found in Diagram_Type): " + mappedType, TypeOfEntry.Information);
		return trimToNull(mappedType);
	}

	/**
	 * "0" counts as no type, as do null and blank values.
	 */
	private boolean isInvalidDiagramType(String type) {
		return isBlank(type) || "0".equalsIgnoreCase(type);
	}

    // Walks up the owner chain and creates the diagram in the first Namespace that accepts it.
    private Diagram createDiagramInValidOwnerHierarchy(Element owner, String diagramType) {
        // A refusal shows up as an exception, which is logged with the owner's name and type
        // before the next ancestor is tried. An invalid type or null owner returns null at once.
        if (owner == null) {
            return null;
        }

        if (isInvalidDiagramType(diagramType)) {
            return null;
        }

        Element currentOwner = owner;
        while (currentOwner != null) {
            // Non-namespaces are passed over, and the climb continues from their owner.
            if (currentOwner instanceof Namespace) {
                try {
                    return ModelElementsManager
                            .getInstance()
                            .createDiagram(
                                    diagramType,
                                    (Namespace) currentOwner);

                } catch (IllegalArgumentException ex) {
                    WritteInLog(
                            "IllegalArgumentException creating diagram of type: " + diagramType
                                    + " in owner: " + safeHumanName(currentOwner)
                                    + " owner type: " + safeHumanType(currentOwner)
                                    + ". Error: " + ex.getMessage(),
                            TypeOfEntry.Error);

                } catch (Exception ex) {
                    WritteInLog(
                            "Error creating diagram of type: " + diagramType
                                    + " in owner: " + safeHumanName(currentOwner)
                                    + " owner type: " + safeHumanType(currentOwner)
                                    + ". Error: " + ex.getMessage(),
                            TypeOfEntry.Error);
                }
            }

            currentOwner = currentOwner.getOwner();
        }

        return null;
    }

    // =========================================================
    // SMALL HELPERS USED BY THIS CLASS
    // =========================================================

    private boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private String trimToNull(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    private String safeHumanName(Element element) {
        return element != null ? String.valueOf(element.getHumanName()) : "null";
    }

    private String safeHumanType(Element element) {
        return element != null ? String.valueOf(element.getHumanType()) : "null";
    }

    /**
     * Used only in log text, so a failure to read the name yields a placeholder instead of an
     * exception.
     */
    private String safePresentationName(PresentationElement presentationElement) {
        if (presentationElement == null) {
            return "<null>";
        }

        try {
            return presentationElement.getHumanName();
        } catch (Exception ex) {
            return "<unknown>";
        }
    }

    // Maps a diagram type identifier from SRL to the Cameo diagram type name; unknown types pass through.
    private String getDiagramTypeFromSrl(String diagramTypeFromSrl) {
        // Matching is exact and case-sensitive, so a lower-case variant passes through unchanged;
        // null and blank values are returned as they are. Example: "SysML_Internal_Block_Diagram"
        // becomes "SysML Internal Block Diagram", the name createDiagramAndUpdateLayaut compares
        // against when it picks drawIBDElements.
        if (isBlank(diagramTypeFromSrl)) {
            return diagramTypeFromSrl;
        }

        switch (diagramTypeFromSrl) {
            case "NAFv4_ADMBw_Concept_Viewpoints_C1_Capability_Taxonomy":
                return "C1 Capability Taxonomy";

            case "NAFv4_ADMBw_Concept_Viewpoints_Cr_Capability_Roadmap":
                return "Capability Roadmap Cr";

            case "NAFv4_ADMBw_Concept_Viewpoints_C2_Enterprise_Vision":
                return "C2 Enterprise Vision";

            case "NAFv4_ADMBw_Concept_Viewpoints_C3_Capability_Dependencies":
                return "C3 Capability Dependencies";

            case "NAFv4_ADMBw_Concept_Viewpoints_C4_Standard_Process":
                return "C4 Standard Process";

            case "NAFv4_ADMBw_Concept_Viewpoints_C5_Effects":
                return "C5 Effects";

            case "NAFv4_ADMBw_Concept_Viewpoints_C7_Performance_Parameters":
                return "C7 Performance Parameters";

            case "NAFv4_ADMBw_Concept_Viewpoints_C8_Planning_Assumption":
                return "C8 Planning Assumption";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_Lr_Lines_of_Development":
                return "Lines of Development Lr";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L1_Node_Types":
                return "L1 Node Types";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L2_L3_Logical_Concept":
                return "L2-L3 Logical Concept";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L2_Logical_Scenario":
                return "L2 Logical Scenario";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L3_Node_Interactions":
                return "L3 Node Interactions";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L4_Logical_Activities":
                return "L4 Logical Activities";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L5_Logical_States":
                return "L5 Logical States";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L6_Logical_Sequence":
                return "L6 Logical Sequence";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L7_Information_Model":
                return "L7 Information Model";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L8_Logical_Constraints":
                return "L8 Logical Constraints";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_Business_Process":
                return "Business Process";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P1_Resource_Types":
                return "P1 Resource Types";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P2_Resource_Structure":
                return "P2 Resource Structure";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P3_Resource_Connectivity":
                return "P3 Resource Connectivity";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P4_Resource_Functions":
                return "P4 Resource Functions";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P5_Resource_States":
                return "P5 Resource States";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P6_Resource_Sequence":
                return "P6 Resource Sequence";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P7_Data_Model":
                return "P7 Data Model";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P8_Resource_Constraints":
                return "P8 Resource Constraints";

            case "NAFv4_ADMBw_Requirement_Viewpoints_R2_Requirement_Catalogue":
                return "R2 Requirement Catalogue";

            case "NAFv4_ADMBw_Requirement_Viewpoints_R3_Requirement_Dependencies":
                return "R3 Requirement Dependencies";

            case "NAFv4_ADMBw_Requirement_Viewpoints_R7_Requirement_Derivation":
                return "R7 Requirement Derivation";

            case "NAFv4_ADMBw_Requirement_Viewpoints_R8_Requirement_Fulfillment":
                return "R8 Requirement Fulfillment";

            case "NAFv4_ADMBw_Requirement_Viewpoints_Rr_Requirement_Realization":
                return "Rr Requirement Realization";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_C1_S1_Capability_to_Service_Mapping":
                return "C1-S1 Capability to Service Mapping";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S1_Service_Taxonomy":
                return "S1 Service Taxonomy";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S2_Service_Composition":
                return "S2 Service Composition";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S3_Service_Interfaces":
                return "S3 Service Interfaces";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S4_Service_Functions":
                return "S4 Service Functions";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S5_Service_States":
                return "S5 Service States";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S6_Service_Interactions":
                return "S6 Service Interactions";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S7_Service_Interface_Parameters":
                return "S7 Service Interface Parameters";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S8_Service_Policy":
                return "S8 Service Policy";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_Sr_Service_Roadmap":
                return "Sr Service Roadmap";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_Pr_Configuration_Management":
                return "Pr Configuration Management";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_L4_P4_Activity_To_Function_Mapping":
                return "L4-P4 Activity To Function Mapping";

            case "SysML Activity Diagram":
                return "Activity Diagram";
            case "SysML_Requirement_Diagram":
                return "Requirement Diagram";
            case "Block Definition Diagram":
                return "SysML Block Definition Diagram";
            case "SysML Block Definition Diagram":
                return "SysML Block Definition Diagram";
            case "SysML_Internal_Block_Diagram":
                return "SysML Internal Block Diagram";
            case "SysML_Parametric_Diagram":
                return "SysML Parametric Diagram";
            case "SysML Sequence Diagram":
                return "SysML Sequence Diagram";
            case "SequenceDiagram":
                return "SysML Sequence Diagram";
            case "SysML Use Case Diagram":
                return "Use Case Diagram";

            case "UML_Class_Interface_Diagram":
                return "Class Diagram";

            case "UML_Object_Diagram":
                return "Object Diagram";

            case "UML_Communication_Diagram":
                return "Communication Diagram";

            case "UML_Component_Diagram":
                return "Component Diagram";

            case "UML_Composite_Structure_Diagram":
                return "Composite Structure Diagram";

            case "UML_Deployment_Diagram":
                return "Deployment Diagram";

            case "UML_Interaction_Overview_Diagram":
                return "Interaction Overview Diagram";

            case "UML_Profile_Diagram":
                return "Profile Diagram";

            case "SysML Internal Block Diagram":
                return "SysML Internal Block Diagram";

            case "UML_SysML_Arcadia_Class_BlockDef_Interface_Diagram":
                return "SysML Block Definition Diagram";

            case "UML_SysML_Activity_Diagram":
                return "Activity Diagram";

            case "UML_SysML_Arcadia_Sequence_Diagram":
                return "Sequence Diagram";

            case "UML_SysML_Arcadia_State_Machine_Modes_Diagram":
                return "SysML State Machine Diagram";

            case "UML_SysML_Package_Diagram":
                return "Package Diagram";

            case "UML_SysML_Use_Case_Diagram":
                return "Use Case Diagram";

            default:
                return diagramTypeFromSrl;
        }
    }

	/**
	 * List of type values that resolveDiagramType accepts from TypeAsNormalized and TYPE_InSource.
	 * Matching is exact and case-sensitive, and any value not listed sends resolveDiagramType on
	 * to the next source.
	 */
	private Boolean isWellKnowedDiagramType(String type) {
		
		String diagramTypeValue = type;
		
		if (diagramTypeValue == null)
			return false;
		
		switch (diagramTypeValue) {
		case "Use Case" : 
			return true;
		case "Use Case Diagram": 
			return true;
		case "Requirement Diagram": 
			return true;
		case "Requirements Diagram": 
			return true;
		case "Block Definition Diagram": 
			return true;
		case "Internal Diagram": 
			return true;
		case "Class Diagram": 
			return true;
		case "Component Diagram": 
			return true;
		case "Composite Structure Diagram": 
			return true;
		case "Activity Diagram": 
			return true;
		case "Sequence Diagram": 
			return true;
		case "Parametric Diagram": 
			return true;
		case "PackageDiagram": 
			return true;
		case "State Machine Diagram" : 
			return true;
		case "Communication Diagram" : 
			return true;
		case "Object Diagram" : 
			return true;
		case "Deployment Diagram" : 
			return true;
		case "Profile Diagram" : 
			return true;
		case "Interaction Overview Diagram" : 
			return true;
		case "SysML Use Case Diagram" : 
			return true;
		case "SysML Block Definition Diagram" : 
			return true;
		case "SysML Internal Block Diagram" : 
			return true;
		case "SysML Parametric Diagram" : 
			return true;
		case "SysML Package Diagram" : 
			return true;
		case "SysML State Machine Diagram" : 
			return true;
		case "SysML Sequence Diagram" : 
			return true;
		case "SysML Activity Diagram" : 
			return true;
		case "SysML_Requirement_Diagram" : 
			return true;
		case "SysML_Internal_Block_Diagram" : 
			return true;
		case "SysML_Parametric_Diagram" : 
			return true;
		case "UML_Communication_Diagram" : 
			return true;
		case "UML_Interaction_Overview_Diagram" : 
			return true;
		case "UML_Object_Diagram" : 
			return true;
		case "UML_Component_Diagram" : 
			return true;
		case "UML_Composite_Structure_Diagram" : 
			return true;
		case "UML_Profile_Diagram" : 
			return true;
		case "UML_Deployment_Diagram" : 
			return true;
		case "UML_Class_Interface_Diagram" : 
			return true;
		case "UML_SysML_Package_Diagram" : 
			return true;
		case "UML_SysML_Use_Case_Diagram" : 
			return true;
		case "UML_SysML_Activity_Diagram" : 
			return true;
		case "UML_SysML_Arcadia_Class_BlockDef_Interface_Diagram" : 
			return true;
		case "UML_SysML_Arcadia_Sequence_Diagram" : 
			return true;
		case "UML_SysML_Arcadia_State_Machine_Modes_Diagram" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_C1_Capability_Taxonomy" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_C2_Enterprise_Vision" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_C3_Capability_Dependencies" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_C4_Standard_Process" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_C5_Effects" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_C7_Performance_Parameters" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_C8_Planning_Assumption" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_Cr_Capability_Roadmap" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_C1_S1_Capability_to_Service_Mapping" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S1_Service_Taxonomy" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S2_Service_Composition" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S3_Service_Interfaces" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S4_Service_Functions" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S5_Service_States" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S6_Service_Interactions" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S7_Service_Interface_Parameters" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S8_Service_Policy" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_Sr_Service_Roadmap" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L1_Node_Types" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L2_Logical_Scenario" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L2_L3_Logical_Concept" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L3_Node_Interactions" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L4_Logical_Activities" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L5_Logical_States" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L6_Logical_Sequence" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L7_Information_Model" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L8_Logical_Constraints" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_Lr_Lines_of_Development" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_Business_Process" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P1_Resource_Types" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P2_Resource_Structure" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P3_Resource_Connectivity" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P4_Resource_Functions" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_L4_P4_Activity_To_Function_Mapping" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P5_Resource_States" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P6_Resource_Sequence" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P7_Data_Model" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P8_Resource_Constraints" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_Pr_Configuration_Management" : 
			return true;
		case "NAFv4_ADMBw_Requirement_Viewpoints_R2_Requirement_Catalogue" : 
			return true;
		case "NAFv4_ADMBw_Requirement_Viewpoints_R3_Requirement_Dependencies" : 
			return true;
		case "NAFv4_ADMBw_Requirement_Viewpoints_R7_Requirement_Derivation" : 
			return true;
		case "NAFv4_ADMBw_Requirement_Viewpoints_R8_Requirement_Fulfillment" : 
			return true;
		case "NAFv4_ADMBw_Requirement_Viewpoints_Rr_Requirement_Realization" : 
			return true;

		}	
			
		return false;
	}
	
	
	/**
	 * Creates a state and links its entry, do and exit behaviours. Each behaviour id is read from
	 * a data key first; if that does not produce a link, the id from the singleton property
	 * labelled for that behaviour is tried. A linked behaviour must be a Behavior, found in
	 * exsistingElements or built on demand.
	 */
	private Element createState(Artifact artifact) {
		State state = _project.getElementsFactory().createStateInstance();
		state.setName(artifact.getName());
		
		// The data keys hold URI-form ids, which are converted before lookup.
		String entryActivityId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "EntryBehaviourId"));
		String doActivityId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "DoBehaviourId"));
		String exitActivityId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "ExitBehaviourId"));
		
		Boolean result = TryToSetEntryActivityInState(state, entryActivityId);
		
		if (!result) {
			// Fallback on singleton property 100, labelled Entry; the do and exit steps below use
			// 101 and 102 in the same way.
			entryActivityId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 100 /* Entry */);
			result = TryToSetEntryActivityInState(state, entryActivityId);
		}
		
		result = TryToSetActivityDo(state, doActivityId);
		
		if (!result) {
			doActivityId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 101 /* Do */);
			result = TryToSetActivityDo(state, doActivityId);
		}
		
		result = TryToSetActivityExit(state, exitActivityId);
		
		if (!result) {
			exitActivityId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 102 /* Exit */);
			result = TryToSetActivityExit(state, exitActivityId);
		}
			
		return state;
	}

	/**
	 * Links the exit behaviour and reports success. An id not yet in exsistingElements is built
	 * from artifactToCreateById; an id already present is used directly. Either way the element
	 * must be a Behavior, or nothing is linked and false is returned.
	 */
	private Boolean TryToSetActivityExit(State state, String exitActivityId) {
		Boolean result = false;
		if (exitActivityId != null) {
			
			// Building the behaviour now can recurse into a whole activity with its nodes and
			// flows.
			if (!exitActivityId.isEmpty() && exsistingElements.containsKey(exitActivityId) == false) {
				
				if (artifactToCreateById.containsKey(exitActivityId)) {
					Artifact exitActivityArtifact = artifactToCreateById.get(exitActivityId);
					Element exitActivityElement = this.createCameoElementFromSrl(exitActivityArtifact);
					if (exitActivityElement != null) {
						if (exitActivityElement != null && exitActivityElement instanceof Behavior) {
							state.setExit((Behavior)exitActivityElement);
							result = true;
						}
					}
				}
			}
			else {
				Element exitActivityElement = exsistingElements.get(exitActivityId);
				if (exitActivityElement != null && exitActivityElement instanceof Behavior) {
					state.setExit((Behavior)exitActivityElement);
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Same rule as TryToSetActivityExit, applied to the do activity.
	 */
	private Boolean TryToSetActivityDo(State state, String doActivityId) {
		Boolean result = false;
		if (doActivityId != null) {
			
			WritteInLog("Trying to create do Activity", TypeOfEntry.Information);
			
			if (!doActivityId.isEmpty() && exsistingElements.containsKey(doActivityId) == false) {

				WritteInLog("Trying to recover do Activity as SRL artifact", TypeOfEntry.Information);
			
				if (artifactToCreateById.containsKey(doActivityId)) {
					Artifact doActivityArtifact = artifactToCreateById.get(doActivityId);
					Element doActivityElement = createCameoElementFromSrl(doActivityArtifact);
					if (doActivityElement != null) {
						WritteInLog("Do Activity SRL artifact created successfully", TypeOfEntry.Information);
						if (doActivityElement != null && doActivityElement instanceof Behavior) {
							WritteInLog("Trying to set element as entry State", TypeOfEntry.Information);
							state.setDoActivity((Behavior)doActivityElement);
							result = true;
						}
					}
				}
			}
			else {
				Element doActivityElement = exsistingElements.get(doActivityId);
				if (doActivityElement != null && doActivityElement instanceof Behavior) {
					state.setDoActivity((Behavior)doActivityElement);
					result = true;
				}
			}
		}
		return result;
	}

	
	/**
	 * Same rule, applied to the entry behaviour, with extra log lines telling a missing element
	 * apart from one that is not a Behavior.
	 */
	private Boolean TryToSetEntryActivityInState(State state, String entryActivityId) {
		Boolean result = false; 
		
		if (entryActivityId != null) {
			
			WritteInLog("Trying to create Entry Activity", TypeOfEntry.Information);
			
			if (!entryActivityId.isEmpty() && exsistingElements.containsKey(entryActivityId) == false) {

				WritteInLog("Trying to recover Entry Activity as SRL artifact", TypeOfEntry.Information);		
			
				if (artifactToCreateById.containsKey(entryActivityId)) {
					Artifact entryActionArtifact = artifactToCreateById.get(entryActivityId);
					Element entryActionElement = createCameoElementFromSrl(entryActionArtifact);
					if (entryActionElement != null) {
						WritteInLog("Entry Activity SRL artifact created successfully", TypeOfEntry.Information);
						if (entryActionElement != null && entryActionElement instanceof Behavior) {
							WritteInLog("Trying to set element as entry State", TypeOfEntry.Information);
							state.setEntry((Behavior)entryActionElement);
							result = true;
						}
					}
				}
			}
			else {
				
				WritteInLog("Entry Activity already exists, trying to recover", TypeOfEntry.Information);
							
				Element entryActionElement = exsistingElements.get(entryActivityId);
				if (entryActionElement != null && entryActionElement instanceof Behavior) {
					state.setEntry((Behavior)entryActionElement);
					result = true;
				}
				else if (entryActionElement == null) {
					WritteInLog("Entry Activity is null", TypeOfEntry.Information);				
				}
				else {
					WritteInLog("Entry Activity already exists but is not Behaviour", TypeOfEntry.Information);				
				}
			}
		}
		
		return result;
	}

	
	/**
	 * Creates a named final state; a null artifact gives null.
	 */
	private Element createFinalState(Artifact artifact) {
		FinalState newFinalState = null;
		if (artifact != null) {
			newFinalState = _project.getElementsFactory().createFinalStateInstance();
			newFinalState.setName(artifact.getName());
		}
		return newFinalState;
	}

	//<===================================================================>
	//<==============Behavior Section======================================>
	private Element createTransition(Artifact artifact){	
		// Builds a transition only when both ends resolve to vertices, found in exsistingElements
		// or created now from artifactToCreateById. Otherwise it returns null after logging which
		// end is missing. The guard is looked up afterwards.
		Element result = null;
		WritteInLog("Starting to create transition", TypeOfEntry.Information);
		Element sourceState = null;
		Element targetState = null;
		Transition transition = null;
		// Ends are resolved before the transition exists, so a missing state created here is
		// registered before the transition.
		String SourceStateID = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}"));
		if (SourceStateID!=null){
			if (exsistingElements.containsKey(SourceStateID))
			{
				sourceState=exsistingElements.get(SourceStateID);
			}
			else if (artifactToCreateById.containsKey(SourceStateID)){
				Artifact sourceStateSrlArtifact = artifactToCreateById.get(SourceStateID);
				if (sourceStateSrlArtifact!=null){
					sourceState=createCameoElementFromSrl(sourceStateSrlArtifact);
				}
			}
		}
		String TargetStateID = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact,"{TargetId}"));
		if (TargetStateID!=null){
			if (exsistingElements.containsKey(TargetStateID))
			{
				targetState=exsistingElements.get(TargetStateID);
			}
			else if (artifactToCreateById.containsKey(TargetStateID)){
				Artifact targetStateSrlArtifact = artifactToCreateById.get(TargetStateID);
				if (targetStateSrlArtifact!=null){
					targetState=createCameoElementFromSrl(targetStateSrlArtifact);
				}
			}
			else{
				WritteInLog("the target is not created but is not present in artifactToCreateById "+TargetStateID, TypeOfEntry.Information);
			}
		}
		else {
			WritteInLog("the target id is null", TypeOfEntry.Information);
		}
		WritteInLog("Starting to create transition and setting Guard", TypeOfEntry.Information);
		if (	sourceState  instanceof Vertex &&	sourceState != null  && targetState instanceof Vertex && targetState != null)
		{
			// The transition is created only at this point, so a missing end leaves no half-built
			// transition behind.
			transition =  _project.getElementsFactory().createTransitionInstance();
			transition.setName(artifact.getName());
			transition.setSource((Vertex)sourceState);	
			transition.setTarget((Vertex)targetState);
			Boolean sucess = false;
			WritteInLog("Starting to set Guard", TypeOfEntry.Information);
			
			//First: Try to find the GuardID from the transition connection data
			String GuardID = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "GuardId"));
			// The guard id is first read from the transition's connection data. If that yields no
			// guard, singleton property 101 is tried, and a second failure leaves the transition
			// without a guard.
			if (GuardID!=null) 
			{
				sucess = TryToProcessTransitionGuard(transition, GuardID);
			}
			//If First fails try to find the GuardID from the singleton guard reference of the transition
			if(!sucess)
			{
				// The fallback id from the singleton property is used as returned, without URI
				// conversion.
				GuardID = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 101);
				sucess=TryToProcessTransitionGuard(transition, GuardID);				
			}
		}
		else 
		{
			if (	sourceState == null){
				WritteInLog("source node is null "+artifact.getName(), TypeOfEntry.Information);
			}
			if (	targetState== null ){
				WritteInLog("target node is null "+artifact.getName(), TypeOfEntry.Information);
			}
		}
		result = transition;
		WritteInLog("Transition created Successfully ", TypeOfEntry.Information);
		return result;
		
	}




	/**
	 * Attaches a Constraint as the transition's guard and links it back, returning true on
	 * success. An element of another kind, or an exception while setting, leaves the guard unset
	 * and returns false.
	 */
	private Boolean TryToProcessTransitionGuard(Transition transition , String GuardID ){
		Boolean result =false;
		Element guardElement =null;
		WritteInLog("Trying to set Guard", TypeOfEntry.Information);
		// A null or empty id means no guard.
		if (transition!= null && GuardID != null && !GuardID.isEmpty() )
		{				
			//get the guard from the existing elements
			
			if (exsistingElements.containsKey(GuardID))
			{		
				WritteInLog("Existing elements founded for guard", TypeOfEntry.Information);
				guardElement =exsistingElements.get(GuardID);
			}
			//If not found on the existing create from artifactToCreateById list
			if (guardElement==null ) {
				WritteInLog("Guard is null try to create element", TypeOfEntry.Information);
				//check if contain the id on the SRL element to create
				if (artifactToCreateById.containsKey(GuardID)){
					WritteInLog("Found SRL Guard element", TypeOfEntry.Information);
				   //If found convert the SRL artifact to cameo element
					Artifact theGuardAsSrlArtifact = artifactToCreateById.get(GuardID);
					if (theGuardAsSrlArtifact!=null){
						guardElement=createCameoElementFromSrl(theGuardAsSrlArtifact);
						WritteInLog("Guard created", TypeOfEntry.Information);
					}
				}
			}
			
			//if the guard element is found or created successfully then add the guard element as constraint to the transition
			if (guardElement!=null && guardElement instanceof Constraint )
			{
				try{      	
					WritteInLog("Guard created try to set", TypeOfEntry.Information);
					// Both directions are set: the transition points at its guard, and the guard
					// at its transition.
					transition.setGuard(((Constraint)guardElement));
					WritteInLog("Guard setted", TypeOfEntry.Information);
					((Constraint)guardElement).set_transitionOfGuard(transition);
					WritteInLog("Transition setted for Guard", TypeOfEntry.Information);
					result=true;
				}
				catch(Exception e){
					WritteInLog(e.getMessage(), TypeOfEntry.Error);
				}
			}
			else{
				if (guardElement==null){
					WritteInLog("Guard Element is null", TypeOfEntry.Information);
				}
				
				else if (!(guardElement instanceof Constraint)){
					WritteInLog("Guard Element is not Constraint", TypeOfEntry.Information);
				}				
			}				
		}
		return result ;
	}
	

	/**
	 * Chooses the event kind from the Kind data value by exact match; AnyReceiveEvent and Default
	 * both give an any-receive event. A missing or unknown Kind returns null, so no event is
	 * created or registered.
	 */
	private Element createEvent(Artifact artifact) {
		Element newEvent = null;
	    String kind= Srl2Helper.Instance.getDataValueByKey(artifact, "Kind");
	    // Cases match exactly, so "signalevent" in lower case gives no event.
	    if (kind!=null){
	    	switch (kind)
	    {
	    case "AnyReceiveEvent" :
	    case "Default" : {
	    	newEvent = createAnyReceiveEvent(artifact);
		}
	    break;
	    case "ChangeEvent" : {
	    	newEvent = createChangeEvent(artifact);
		}
	    break;
	    case "SignalEvent":{
	    	newEvent = createSignalEvent(artifact);
		}
	    break;
	    case "TimeEvent":{
	    	newEvent = createTimeEvent(artifact);
		}
	    break;
	    case "CallEvent" : {
	    	newEvent = createCallEvent(artifact);
		}
	    break;
	    
	    }
	    }
		
		return newEvent;
	}

	private Element createAnyReceiveEvent(Artifact artifact) {
		AnyReceiveEvent newAnyReceiveEvent=null;
		newAnyReceiveEvent =  _project.getElementsFactory().createAnyReceiveEventInstance();
		newAnyReceiveEvent.setName(artifact.getName());
		return newAnyReceiveEvent;
	}

	/**
	 * Creates a call event whose operation id is read from the signalId key. The operation is
	 * linked only if it is, or is created as, an Operation.
	 */
	private Element createCallEvent(Artifact artifact) {
		CallEvent operation_event=_project.getElementsFactory().createCallEventInstance();
		String operationIdentifier=ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "signalId"));
		operation_event.setName(artifact.getName()); 
		Element operation=null;
		
		// An id not yet present is built from its artifact; an id already present uses the
		// existing element.
		if(operationIdentifier!=null && !operationIdentifier.isEmpty() && !exsistingElements.containsKey(operationIdentifier) ){
			if(this.artifactToCreateById.containsKey(operationIdentifier)){
				Artifact signalArtifact=this.artifactToCreateById.get(operationIdentifier);
				operation=createCameoElementFromSrl(signalArtifact);
				if(operation!=null && operation instanceof Operation){
					operation_event.setOperation((Operation)operation);
				}				
			}
		}else if(operationIdentifier!=null && !operationIdentifier.isEmpty() ){
			{
				operation=exsistingElements.get(operationIdentifier);
				if(operation instanceof Operation){
					operation_event.setOperation((Operation)operation);
				}
			}
		}
		return operation_event;
	}

	/**
	 * The change expression is a literal string holding the changeEventExpression value.
	 */
	private Element createChangeEvent(Artifact artifact) {
		ChangeEvent newChangeEvent =_project.getElementsFactory().createChangeEventInstance();
		newChangeEvent.setName(artifact.getName());	
		String change_expression = Srl2Helper.Instance.getDataValueByKey(artifact, "changeEventExpression");
		// The literal string is created even when the expression value is missing.
		LiteralString literalstring = _project.getElementsFactory().createLiteralStringInstance();
        literalstring.setValue(change_expression);
		newChangeEvent.setChangeExpression(literalstring);
		return newChangeEvent;
	}

	/**
	 * Links a signal found in exsistingElements or created now. An element of another kind is
	 * ignored, and the event keeps no signal.
	 */
	private Element createSignalEvent(Artifact artifact) {
		SignalEvent signal_event=_project.getElementsFactory().createSignalEventInstance();
		String signalIdentifier= ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "signalId"));
		signal_event.setName(artifact.getName()); 
		Element signal=null;
		
		if(signalIdentifier!=null && !signalIdentifier.isEmpty() && !exsistingElements.containsKey(signalIdentifier) ){
			if(this.artifactToCreateById.containsKey(signalIdentifier)){
				Artifact signalArtifact=this.artifactToCreateById.get(signalIdentifier);
				signal=createCameoElementFromSrl(signalArtifact);
				if(signal!=null && signal instanceof Signal){
					signal_event.setSignal((Signal)signal);
				}				
			}
		}else if(signalIdentifier!=null && !signalIdentifier.isEmpty() ){
			{
				signal=exsistingElements.get(signalIdentifier);
				if(signal instanceof Signal){
					signal_event.setSignal((Signal)signal);
				}
			}
		}
		return signal_event;
	}

		/**
		 * Builds a "value unit" literal as the time expression; for example, timeValue 5 and
		 * timeUnit s give "5 s". The event is relative only when timePreposition is After,
		 * ignoring case.
		 */
		private Element createTimeEvent(Artifact artifact) {
		
			String time_value =Srl2Helper.Instance.getDataValueByKey(artifact, "timeValue") ;
			String time_unit =Srl2Helper.Instance.getDataValueByKey(artifact, "timeUnit");
			String time_preposition =Srl2Helper.Instance.getDataValueByKey(artifact,"timePreposition");
			
			TimeEvent time_event=_project.getElementsFactory().createTimeEventInstance();
			time_event.setName(artifact.getName());
			
			// All three values must be present; otherwise the event has no time expression.
			if(time_value!=null && time_unit!=null && time_preposition!=null){
				LiteralString literalstring = _project.getElementsFactory().createLiteralStringInstance();
		        literalstring.setValue(time_value+" "+time_unit);
		        
		        TimeExpression time_expression=_project.getElementsFactory().createTimeExpressionInstance();
		        time_expression.setExpr(literalstring);
				
				time_event.setWhen(time_expression);
				
				if(time_preposition.equalsIgnoreCase("After")){
					time_event.setRelative(true);
				}else{
					time_event.setRelative(false);
				}	
			}
			
			return time_event;
	}

	/**
	 * Creates a trigger, links an already existing time event, and ties the trigger to its owner
	 * when that owner is a transition.
	 */
	private Element createTrigger(Artifact artifact) {
		Element result = null;
		Element owner=null;
		Trigger trigger=_project.getElementsFactory().createTriggerInstance();
		trigger.setName(artifact.getName());	
		//get owner
		owner=getOwner(artifact);
		
		// The event must already exist; this method does not create it.
		String eventElementId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact,"eventId"));
		if (eventElementId!=null && exsistingElements.containsKey(eventElementId))
		{
			Element event = exsistingElements.get(eventElementId);
			// Only time events are linked, whatever event kind the id names.
			if(event instanceof TimeEvent && event!=null){
				trigger.setEvent((TimeEvent)event);
			}
			
		}
		
		if(owner instanceof Transition){
			trigger.set_transitionOfTrigger((Transition)owner);
		}
		result = trigger;
		return result;
	}

	/**
	 * The kind comes from the Pseudostate_Type value. An unmatched value gives a null kind, which
	 * is passed to setKind as is.
	 */
	private Element createPseudoState(Artifact artifact) {
		Element result=null;
		Pseudostate pseudostate=_project.getElementsFactory().createPseudostateInstance();
		pseudostate.setName(artifact.getName());
		String stringKind=Srl2Helper.Instance.getDataValueByKey(artifact, "Pseudostate_Type");
		PseudostateKind kind=getPseudostateKind(stringKind);
		pseudostate.setKind(kind);
		result=pseudostate;
		return result;
	}

	/**
	 * Exact, case-sensitive mapping of kind names; any other name, or null, returns null.
	 */
	private PseudostateKind getPseudostateKind(String kind) {
		PseudostateKind result=null;
		if(kind!=null){
			switch (kind)
			{			
				case "Initial":{
					result=PseudostateKindEnum.INITIAL;
				}
				break;
				case "Fork":{
					result=PseudostateKindEnum.FORK;
				}
				break;
				case "Join":{
					result=PseudostateKindEnum.JOIN;
				}
				break;
				case "Choice":{
					result=PseudostateKindEnum.CHOICE;
				}
				break;
				case "Junction":{
					result=PseudostateKindEnum.JUNCTION;
				}
				break;
				case "ShallowHistory":{
					result=PseudostateKindEnum.SHALLOWHISTORY;
				}
				break;
				case "DeepHistory":{
					result=PseudostateKindEnum.DEEPHISTORY;
				}
				break;
				case "EntryPoint":{
					result=PseudostateKindEnum.ENTRYPOINT;
				}
				break;
				case "ExitPoint":{
					result=PseudostateKindEnum.EXITPOINT;
				}
				break;
				case "Terminate":{
					result=PseudostateKindEnum.TERMINATE;
				}
				break;
			}
		}
		return result;
	}

	private Element createRegion(Artifact artifact)
	{
		Region region =_project.getElementsFactory().createRegionInstance();	
		// A region keeps the factory's default name when the artifact has none.
		if(artifact.getName()!=null){
			region.setName(artifact.getName());
		}
		return region;
	}
	
	//<==============End Behavior Section========================================>
	//<==============================================================================>
	
	
	//<==============================================================================>
	//<======Interaction Section=======================================================>
	
		
	private Element createMessage(Artifact artifact){
		// The message sort comes from Message_Kind, and the ends are resolved right after.
		Message message = _project.getElementsFactory().createMessageInstance();
		message.setName(artifact.getName());
		String messageKind=Srl2Helper.Instance.getDataValueByKey(artifact, "Message_Kind");
		setMessageSortName(message,messageKind);
		// Resolves or creates the two ends, so the lifelines exist before the message is
		// registered and drawn.
		setMessageSourceAndTarget(message,artifact);
		
		return message;
	}
	
	
	/**
	 * Maps the Message_Kind value to a message sort; "Asych_Signal" is the spelling matched. An
	 * unknown value gives a synchronous call, while a null value leaves the factory default.
	 */
	private void setMessageSortName(Message message , String messageKind){
		if(message!=null && messageKind!=null){
			switch(messageKind){
				case "Synch_Call":{
					message.setMessageSort(MessageSortEnum.SYNCHCALL);
				}
				break;
				case "Asynch_Call":{
					message.setMessageSort(MessageSortEnum.ASYNCHCALL);
				}
				break;
				case "Asych_Signal":{
					message.setMessageSort(MessageSortEnum.ASYNCHSIGNAL);
				}
				break;
				case "Create_Message":{
					message.setMessageSort(MessageSortEnum.CREATEMESSAGE);
				}
				break;
				case "Reply_Message":{
					message.setMessageSort(MessageSortEnum.REPLY);
				}
				break;
				case "Delete_Message":{
					message.setMessageSort(MessageSortEnum.DELETEMESSAGE);
				}
				break;
				default:{
					message.setMessageSort(MessageSortEnum.SYNCHCALL);
				}
				break;
						
				
			}
		}
	}
	
/**
 * Creates a lifeline and sets the element it represents. The id comes from singleton property 103,
 * or from RepresentingTypeId when that property is absent. The element is found or created, then
 * cast to ConnectableElement.
 */
private Element createLifeline(Artifact artifact) {
		Lifeline newlifeline = null;
		newlifeline =  _project.getElementsFactory().createLifelineInstance();
			
		newlifeline.setName(artifact.getName());
		
		//get representedType Id
		String RepresentingTypeId=null;
		//Get the Id Of the Represented from the Custom link of the SRL 
		Artifact theRepresentedTypeAsSingletonArtifact =Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact,103);
		// The singleton link wins over the data value when both exist.
		if (theRepresentedTypeAsSingletonArtifact!=null)
		{
			RepresentingTypeId=ModelElementsHelper.getCameoIdFromUri(theRepresentedTypeAsSingletonArtifact.getIdentifier());
		}
		else
		{ //Get the Id Of the Represented  from the property data of the element  
			RepresentingTypeId= ModelElementsHelper.getCameoIdFromUri((Srl2Helper.Instance.getDataValueByKey(artifact,"RepresentingTypeId")));
		}
		if(RepresentingTypeId!=null){			
			if (!exsistingElements.containsKey(RepresentingTypeId))
			{
				if(artifactToCreateById.containsKey(RepresentingTypeId)){	
					Artifact representingTypeArtifact=artifactToCreateById.get(RepresentingTypeId);
					Element representedElement=createCameoElementFromSrl(representingTypeArtifact);
				    if (representedElement!= null)
				    {					    	
				    	// The cast succeeds only for connectable elements such as properties and
				    	// ports. For anything else, for example a class, the catch logs under a
				    	// generic message and the lifeline represents nothing.
				    	try
				    	{
					        ConnectableElement castedConnectableElement = (ConnectableElement) representedElement;
							if (castedConnectableElement != null) 
							{
								newlifeline.setRepresents((ConnectableElement) castedConnectableElement); 
							}
				    	} 
				    	catch (Exception EX)
				    	{
				    		WritteInLog("Error processing Port DataType "+EX.getMessage(), TypeOfEntry.Information);
				    	}	
				    }
				}
			}
			else 
			{ 
				Element representedElement =exsistingElements.get(RepresentingTypeId);
				try
				{
					ConnectableElement castedConnectableElement = (ConnectableElement) representedElement;
					if (castedConnectableElement != null) 
					{
						newlifeline.setRepresents((ConnectableElement) castedConnectableElement); 
					}
				} 
				catch(Exception EX)
				{
					WritteInLog("Error processing Port DataType "+EX.getMessage(), TypeOfEntry.Information);
				}	
			}		
		}
		return newlifeline;
	}




/**
 * CreateInteractionInstance
 * Create a Cameo Instance according to the Interaction_Kind property
 * @param artifact : SrlArtifact
 * @return created combined fragment, interaction operand or interaction
 */
private Element CreateInteractionInstance(Artifact artifact)
{
	// Interaction_Kind selects the kind: CombinedFragment, InteractionOperand, or an Interaction
	// for any other value or none.
	Property interactionKind =artifact.GetPropertyByKey("Interaction_Kind");
	if (interactionKind!=null&&interactionKind.getValue().equals("CombinedFragment"))
	{
		CombinedFragment cf = _project.getElementsFactory().createCombinedFragmentInstance();
		try
		{
			// A missing or failed operator lookup is swallowed, and the fragment is kept without an operator.
			String operator = artifact.GetPropertyByKey("Operator_Kind").getValue();
			// The operator enum is looked up by the Operator_Kind text, so the value has to be an
			// operator literal name.
			InteractionOperatorKindEnum operatorEnum= InteractionOperatorKindEnum.getByName(operator);
			cf.setInteractionOperator(operatorEnum);
		}
		catch (Exception ex)
		{
			//failed to set interaction operator to combined fragment do nothing
		}
		cf.setName(artifact.getName());
		return cf;
	}
	else if (interactionKind!=null&&interactionKind.getValue().equals("InteractionOperand"))
	{
		InteractionOperand iop = _project.getElementsFactory().createInteractionOperandInstance();
		iop.setName(artifact.getName());
		return iop;
	}
	else
	{
		// Default for a missing kind or any other value.
		Interaction newInteractionInstance=null;
		newInteractionInstance =  _project.getElementsFactory().createInteractionInstance();	
		newInteractionInstance.setName(artifact.getName());
		return newInteractionInstance;
	}
}
	
	
	//<==============End Interaction Section===============================>
	//<======================================================================>

    /**
     * Creates an instance of Collaboration
     */
    private Element CreateColaborationInstance(Artifact artifact) {
    	Collaboration newCollaborationInstance = null;
    	newCollaborationInstance = _project.getElementsFactory().createCollaborationInstance();
        newCollaborationInstance.setName(artifact.getName());
    	return newCollaborationInstance;
    }
    
    /**
     * Creates an instance of action.
     */
    private Element CreateAction(Artifact artifact)
    {
        // Creates an action of the kind named by ActionType, defaulting to CallBehavior. A
        // call-behaviour action is linked to a behaviour named by singleton property 100, or 103
        // when 100 gives nothing. A call-operation action loses its owned element named target and
        // is linked to the operation named by singleton property 104.
        Action newAction = null;
        String actionKind = Srl2Helper.Instance.getDataValueByKey(artifact, "ActionType");

        if(actionKind == null) {
        	actionKind = "CallBehavior";
        }
        
       // Never null here: the kind is non-null, and unknown kinds fall through to a call-behaviour
       // action.
       newAction = createElementFromActionKind(actionKind);
        
		if(newAction instanceof CallBehaviorAction) { 
			//asinga el comportameinte al accion
			String behaviorId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 100);
        	// Singleton property 103 is the fallback when 100 gives no id.
        	if(behaviorId == null) {
        		behaviorId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 103);
        	}
        	if(behaviorId != null) {
        		// The behaviour is found or created; only a Behavior is linked.
        		Element behavior = GetOrCreateElementFromCaches(behaviorId);
        		if( behavior instanceof Behavior) {
        			((CallBehaviorAction)newAction).setBehavior((Behavior)behavior);
        		}        		
        	}        	
        }
		if(newAction instanceof CallOperationAction) {
			
			CallOperationAction theCallOperationAction = (CallOperationAction)newAction;
			if(theCallOperationAction != null) {
			
				try {
					// The first owned element named "target" is removed; an exception while doing
					// so is logged, and creation continues.
					if( theCallOperationAction.getOwnedElement().size() > 0) {  
						Element theElemenToRemove = null;
						for(Element theElement: theCallOperationAction.getOwnedElement()) {		
							// The match is by display name, ignoring case.
							if( theElement.getHumanName().equalsIgnoreCase("target")) {
								theElemenToRemove = theElement;
								break;
							}
						}
						if(theElemenToRemove != null) {							
							theCallOperationAction.getOwnedElement().remove(theElemenToRemove);
						}
					}
				} catch (Exception ex) {
					WritteInLog("Error deleting default element target ", CameoModelCreator.TypeOfEntry.Information);
				}
				
			// The singleton participant supplies the identifier of the operation to call.
			Artifact theSourcePartAsSrlArtifact = Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact, 104);
			if(theSourcePartAsSrlArtifact != null) {
				Element operationCalledFromAction =	GetOrCreateElementFromCaches(theSourcePartAsSrlArtifact.getIdentifier());
				if( operationCalledFromAction != null){
					// Only an Operation can be linked; an element created as another kind is
					// logged with its type.
					if(operationCalledFromAction instanceof Operation) {
						  theCallOperationAction.setOperation((Operation)operationCalledFromAction);
					  }else {
						  WritteInLog("Songleton for operation was created but not as operation class, instead as:"+ operationCalledFromAction.getHumanType(), CameoModelCreator.TypeOfEntry.Information);
					  }
				}
				else {
					WritteInLog("Singleton for operation cannot be created in Cameo ", CameoModelCreator.TypeOfEntry.Information);
				}
			}
			else {
				WritteInLog("Songleton for operation in SRL not founded ", CameoModelCreator.TypeOfEntry.Information);
			}
			}
		}
        // The action is named last, after any behaviour or operation link.
        newAction.setName(artifact.getName());
        return newAction;
    
    }
    
    
    /**
     * Maps an action kind name to a factory call by exact match. The default label sits before
     * CallBehavior and falls into it, so an unknown name such as "Foo" gives a call-behaviour
     * action, and only a null name returns null.
     */
    private Action createElementFromActionKind(String actionKind)
    {
        Action builtElement = null;
        if (actionKind != null)
        {
        switch (actionKind)
        {
            case "AcceptCall":
            	builtElement = _project.getElementsFactory().createAcceptCallActionInstance();
            	break;
            case "AcceptEvent":
            	builtElement = _project.getElementsFactory().createAcceptEventActionInstance();
            	break;            	
            default:
            case "CallBehavior":
            	builtElement = _project.getElementsFactory().createCallBehaviorActionInstance();
            	break;
            case "CallOperation":
            	builtElement = _project.getElementsFactory().createCallOperationActionInstance();
            	break;
            case "CreateLink":
            	builtElement = _project.getElementsFactory().createCreateLinkActionInstance();
            	break;
            case "CreateLinkObject":
            	builtElement = _project.getElementsFactory().createCreateLinkObjectActionInstance();
            	break;
            case "CreateObject":
            	builtElement = _project.getElementsFactory().createCreateObjectActionInstance();
            	break;
            case "DestroyLink":
            	builtElement = _project.getElementsFactory().createDestroyLinkActionInstance();
            	break;
            case "DestroyObject":
            	builtElement = _project.getElementsFactory().createDestroyObjectActionInstance();
            	break;
            case "StartClassifierBehavior":
            	builtElement = _project.getElementsFactory().createStartClassifierBehaviorActionInstance();
            	break;
            case "ReadExtent":
            	builtElement = _project.getElementsFactory().createReadExtentActionInstance();
            	break;
            case "ReadIsClassifiedObject":
            	builtElement = _project.getElementsFactory().createReadIsClassifiedObjectActionInstance();
            	break;
            case "ReadSelf":
            	builtElement = _project.getElementsFactory().createReadSelfActionInstance();
            	break;
            case "ReadStructuralFeature":
            	builtElement = _project.getElementsFactory().createReadStructuralFeatureActionInstance();
            	break;
            case "ReadVariable":
            	builtElement = _project.getElementsFactory().createReadVariableActionInstance();
            	break;
            case "ReclassifyObject":
            	builtElement = _project.getElementsFactory().createReclassifyObjectActionInstance();
            	break;
            case "Reduce":
            	builtElement = _project.getElementsFactory().createReduceActionInstance();
            	break;
            case "SendSignal":
            	builtElement = _project.getElementsFactory().createSendSignalActionInstance();
            	break;
            case "AddStructuralFeatureValue":
            	builtElement = _project.getElementsFactory().createAddStructuralFeatureValueActionInstance();
            	break;
            case "AddVariableValue":
            	builtElement = _project.getElementsFactory().createAddVariableValueActionInstance();
            	break;
            case "Opaque":
            	builtElement = _project.getElementsFactory().createOpaqueActionInstance();
            	break;
            case "TestIdentify":
            	builtElement = _project.getElementsFactory().createTestIdentityActionInstance();
            	break;
            case "StartObjectBehavior":
            	builtElement = _project.getElementsFactory().createStartObjectBehaviorActionInstance();
            	break;
            case "ValueSpecification":
            	builtElement = _project.getElementsFactory().createValueSpecificationActionInstance();
            	break;
            case "ClearAssociation":
            	builtElement = _project.getElementsFactory().createClearAssociationActionInstance();
            	break;                    	
            case "ClearStructuralFeature":
            	builtElement = _project.getElementsFactory().createClearStructuralFeatureActionInstance();
            	break;                    	
            
        }
        }

        return builtElement;
    }
    
    /**
     * Creates an instance of Activity Partition
     */
    private Element createSwimlane(Artifact artifact)
    {
        // Creates an activity partition only when SwimlaneKind is ActivityPartition; any other or
        // missing kind returns null. The partition is owned, linked to what it represents, and
        // filled with the activity nodes among its owned elements. This is why
        // SRLModelToCameoModel creates swimlanes after ordinary elements.
        ActivityPartition activityPartition = null;
        String swimlaneKind = Srl2Helper.Instance.getDataValueByKey(artifact, "SwimlaneKind");
        if ( swimlaneKind != null )
        {
            switch (swimlaneKind)
            {
            case "ActivityPartition":
                // The partition is owned right away, before it is filled, and the later owner step
                // keeps this owner.
                activityPartition = _project.getElementsFactory().createActivityPartitionInstance();
                activityPartition.setName(artifact.getName());
                Element owner = getOwner(artifact);
                activityPartition.setOwner(owner);
                Element represents = null;
                
                // The represented element id comes from singleton property 103; the element is
                // found or created now.
                String representsId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 103);
                if (representsId != null)
                {
                    represents = GetOrCreateElementFromCaches(representsId);
                    if(represents != null)
                        activityPartition.setRepresents(represents);
                }
                
                // Owned elements are looked up in exsistingElements, so only nodes already present
                // are added. The represented element is skipped even if it is an activity node.
                List<Element> ownedElements = ModelElementsHelper.GetOwnedElementsFromSrlArtifact(this.exsistingElements, artifact, true, false);
                
                   if (ownedElements != null)
                    for (Element reference : ownedElements)
                    {
                        if (reference == null) continue;
                        
                        if (reference == represents)
                            continue;
                        
                        // Owned elements that are not activity nodes are ignored.
                        if (reference instanceof ActivityNode) {
                        	 WritteInLog("adding activity node: "+ reference.getHumanName() + " to activityPartition: "+ activityPartition.getName(), CameoModelCreator.TypeOfEntry.Information);
                            activityPartition.getNode().add((ActivityNode)reference);
                        }
                    }
                break;
            }
        }

        return activityPartition;
    }

    private Element CreateCentralBufferNode(Artifact artifact)
    {
        // The owner is set right away, so the later owner step in createCameoElementFromSrl keeps
        // it.
        CentralBufferNode newCentralBufferNode = _project.getElementsFactory().createCentralBufferNodeInstance();
        newCentralBufferNode.setName(artifact.getName());
        newCentralBufferNode.setOwner(getOwner(artifact));
        return newCentralBufferNode;
    }
    
    /**
     * Crea un nodo control
     */
    private Element CreateControlNode(Artifact artifact) {
    	// The NodeType value chooses the control node kind; unknown values fall back to an initial
    	// node.
    	ControlNode newControlNode = null;
    	String controlNodeKind = Srl2Helper.Instance.getDataValueByKey(artifact, "NodeType");
    	newControlNode = this.createControlNodeFromKind(controlNodeKind);
    	  newControlNode.setName(artifact.getName());
    	  return newControlNode;
    }

    private Element CreateComponent(Artifact artifact) {
    	Component newComponent = null;
    	newComponent = _project.getElementsFactory().createComponentInstance();
    	newComponent.setName(artifact.getName());
  	  return newComponent;
    }
    

    
    /**
     * Exact mapping of node kinds. The default label sits before Initial, so any unknown name
     * gives an initial node, and only a null name returns null.
     */
    private ControlNode createControlNodeFromKind(String controlNodeKind)
    {
        ControlNode builtElement = null;
        if (controlNodeKind != null)
        {
        switch (controlNodeKind)
        {
            case "FlowFinal":
                builtElement = _project.getElementsFactory().createFlowFinalNodeInstance();
                break;

            default:
            case "Initial":
                builtElement = _project.getElementsFactory().createInitialNodeInstance();
                break;

            case "ActivityFinal":
                builtElement = _project.getElementsFactory().createActivityFinalNodeInstance();
                break;

            case "Decision":
                builtElement = _project.getElementsFactory().createDecisionNodeInstance();
                break;

            case "Fork":
                builtElement = _project.getElementsFactory().createForkNodeInstance();
                break;

            case "Join":
                builtElement = _project.getElementsFactory().createJoinNodeInstance();
                break;

            case "Merge":
                builtElement = _project.getElementsFactory().createMergeNodeInstance();
                break;

        }
        }
        
        return builtElement;
    }

    /**
     * Creates a pin of the PinNodeType kind, names it, attaches it to its owner from getOwner, and
     * sets its type from the representing-type data. A kind that yields no Pin is only logged.
     */
    private Element createPinNode(Artifact artifact)
    {
        Element newPinNode = null;

        var pinNodeKind = Srl2Helper.Instance.getDataValueByKey(artifact, "PinNodeType");
        newPinNode = this.createPinNodeFromKind(pinNodeKind);
        if(newPinNode instanceof Pin) {
        	 ((Pin)newPinNode).setName(artifact.getName());
        }else {
        	this.WritteInLog("Error setting PinNode Name ", TypeOfEntry.Information);
        }
       
        
        if( newPinNode != null) {
        	// Pins are owned right away, so the later owner step keeps this owner.
        	Element OwnerOfPin = this.getOwner(artifact);
        	if (OwnerOfPin != null) {
    	        newPinNode.setOwner(OwnerOfPin);
    	    } else {
    	    	WritteInLog("Error setting PinNode Owner, Owner is null ",  TypeOfEntry.Information);
    	    }
	        ProcessRepresentingType(newPinNode, artifact);
        }
        
       

        ProcessRepresentingType(newPinNode, artifact);
        return newPinNode;
    }

    /**
     * Exact mapping of pin kinds. Unknown names fall through the default label into a value pin,
     * and only a null name returns null.
     */
    private Element createPinNodeFromKind(String pinKind)
    {
        Element builtElement = null;

        if (pinKind != null)
        {
        switch (pinKind)
        {
            case "Action":
            	builtElement = _project.getElementsFactory().createActionInputPinInstance();
                break;

            case "Input":
                builtElement = _project.getElementsFactory().createInputPinInstance();
                break;

            case "Output":
                builtElement = _project.getElementsFactory().createOutputPinInstance();
                break;

            default:
            case "Value":
                builtElement = _project.getElementsFactory().createValuePinInstance();
                break;
        }
        }

        return builtElement;
    }
    
    /**
     * Creates a control flow between two activity nodes named by {SourceId} and {TargetId}, found
     * in exsistingElements or created now. Each end is set only if it is an ActivityNode.
     */
    private Element  createControlFlow(Artifact artifact) {
    	ControlFlow newControlFlow = null;
    	Element source = null, target = null;
    	
    	newControlFlow = _project.getElementsFactory().createControlFlowInstance();
    	
    	newControlFlow.setName(artifact.getName());

        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}"));
        String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{TargetId}"));

        // Both ids must be present; otherwise no end is resolved and null is returned.
        if ( sourceId != null && !sourceId.isEmpty() &&  targetId != null && !targetId.isEmpty() )
        {
            if (!exsistingElements.containsKey(sourceId))
            {
                if (artifactToCreateById.containsKey(sourceId))
                {
                    Artifact sourceNode = artifactToCreateById.get(sourceId);
                    source = createCameoElementFromSrl(sourceNode);
                    if(source != null && source instanceof ActivityNode) {
                    	newControlFlow.setSource((ActivityNode)source);
                    }
                }
            }
            else {
                source = exsistingElements.get(sourceId);
                if(source instanceof ActivityNode) {
                	newControlFlow.setSource((ActivityNode)source);
                }
            }

            if (!exsistingElements.containsKey(targetId))
            {
                if (artifactToCreateById.containsKey(targetId))
                {
                    Artifact targetNode = artifactToCreateById.get(targetId);
                    target = createCameoElementFromSrl(targetNode);
                    if(target != null && target instanceof ActivityNode) {
                    	newControlFlow.setTarget((ActivityNode)target);
                    }
                    
                }
            }
            else{
            	target = exsistingElements.get(targetId);
            	if(target instanceof ActivityNode) {
                	newControlFlow.setTarget((ActivityNode)target);
                }
                
            }
        }
        
        // An end that stays unresolved drops the whole flow, so nothing is registered for it.
        if(source == null || target == null) {
        	newControlFlow = null;
        }
        
        return newControlFlow;
    }

    /**
     * An ObjectFlowType of ItemFlow turns the artifact into an information flow instead. Otherwise
     * an object flow is built with the same end rules as createControlFlow.
     */
    private Element  createObjectFlow(Artifact artifact) {
    	Property type = artifact.GetPropertyByKey("ObjectFlowType");
    	// Compared ignoring case.
    	if(type != null && type.getValue().equalsIgnoreCase("ItemFlow")) {
    		return createInformationFlow (artifact);
    	}else {
	    	ObjectFlow newObjectFlow = null;
	    	Element source = null, target = null;
    	
	    	newObjectFlow = _project.getElementsFactory().createObjectFlowInstance();
	    	
	    	newObjectFlow.setName(artifact.getName());

        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}"));
        String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{TargetId}"));

        if ( sourceId != null && !sourceId.isEmpty() &&  targetId != null && !targetId.isEmpty() )
        {
            if (!exsistingElements.containsKey(sourceId))
            {
                if (artifactToCreateById.containsKey(sourceId))
                {
                    Artifact sourceNode = artifactToCreateById.get(sourceId);
                    source = createCameoElementFromSrl(sourceNode);
                    if(source != null && source instanceof ActivityNode) {
                    	newObjectFlow.setSource((ActivityNode)source);
                    }
                }
            }
            else {
                source = exsistingElements.get(sourceId);
                if(source instanceof ActivityNode) {
                	newObjectFlow.setSource((ActivityNode)source);
                }
            }

            if (!exsistingElements.containsKey(targetId))
            {
                if (artifactToCreateById.containsKey(targetId))
                {
                    Artifact targetNode = artifactToCreateById.get(targetId);
                    target = createCameoElementFromSrl(targetNode);
                    if(target != null && target instanceof ActivityNode) {
                    	newObjectFlow.setTarget((ActivityNode)target);
                    }
                    
                }
            }
            else{
            	target = exsistingElements.get(targetId);
            	if(target instanceof ActivityNode) {
                	newObjectFlow.setTarget((ActivityNode)target);
                }
                
            }
        }
        
        if(source == null || target == null) {
        	newObjectFlow = null;
        }
        
        return newObjectFlow;
    	}
    }

    /**
     * Creates an activity and sets its specification. The id comes from singleton property 105, or
     * from the SpeciticationId data key when that property is absent. The element is found or
     * created, then cast to BehavioralFeature.
     */
    private Element createActivityInstance(Artifact artifact) {
		Activity newActivityInstance = null;
		newActivityInstance = _project.getElementsFactory().createActivityInstance();
		
		newActivityInstance.setName(artifact.getName());
		
		try {
			// Special handling of Behavioral Feature Type
			
			//the actual Element representing as this Activity instance's specification
			// is a Singleton property
			Artifact theSpecificationTypeAsArtifact = Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact, 105); 
			
            String SpecificationId = null;
			if (theSpecificationTypeAsArtifact != null) {
                // The singleton link wins over the data value.
                SpecificationId = ModelElementsHelper.getCameoIdFromUri(theSpecificationTypeAsArtifact.getIdentifier());
			} else {
                SpecificationId =  ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "SpeciticationId"));
            }
			
			if (SpecificationId != null) {
                Element specificationElement = null;
				//1.look in already exsiting elements by Id
                if (!exsistingElements.containsKey(SpecificationId)) {
                    //2.look in artifacts to create by Id
					if (artifactToCreateById.containsKey(SpecificationId)) {
						Artifact representingTypeArtifact =  artifactToCreateById.get(SpecificationId);
                        // Create the Element
                        specificationElement = createCameoElementFromSrl(representingTypeArtifact);  
                        
                        if (specificationElement != null) {
							// Set the BehavioralFeature as the activity's specification
							try {
								// The cast throws for an element that is not a behavioural
								// feature, and the catch logs it.
								BehavioralFeature castedBehavioralFeature = (BehavioralFeature)specificationElement;
								if (castedBehavioralFeature != null) {
									newActivityInstance.setSpecification(castedBehavioralFeature);
								} else {
									WritteInLog("the Cameo element is not a Valid BehavioralFeature Element, doesnot support setted as a BehavioralFeature Type, id:" + specificationElement.getID() + " Name: " + specificationElement.getHumanName(), TypeOfEntry.Error);
								}
							} catch (Exception EX) {
								WritteInLog("Error processing Activity BehavioralFeature " + EX.getMessage(), TypeOfEntry.Information);
							}
						}
					}
				} else {
					specificationElement = exsistingElements.get(SpecificationId);
					// Set the BehavioralFeature as the activity's specification
					try {
                        BehavioralFeature castedBehavioralFeature = (BehavioralFeature)specificationElement;
						if (castedBehavioralFeature != null) {
							newActivityInstance.setSpecification(castedBehavioralFeature);	
                        }
					} catch (Exception EX) {
						WritteInLog("Error processing Activity BehavioralFeature " + EX.getMessage(), TypeOfEntry.Information);
					}	
				}
			}
			
		} catch(Exception ex) {
			WritteInLog("Error processing Activity BehavioralFeature " + ex.getMessage(), TypeOfEntry.Information);
		}
		
		return newActivityInstance;
    }

    private Element createUseCase(Artifact artifact) {
		UseCase newUseCase = null;
		newUseCase = _project.getElementsFactory().createUseCaseInstance();
		newUseCase.setName(artifact.getName());
		return newUseCase;
    }

    /**
     * Sets the include's source and target, then makes the source element its owner, so the later
     * owner step keeps that use case.
     */
    private Element createIncludeRelationship(Artifact artifact) {
        Include newIncludeRelationship = null;
		newIncludeRelationship = _project.getElementsFactory().createIncludeInstance();
        setRelationshipSourceAndTarget(newIncludeRelationship, artifact);

        Element sourceElement = null;
        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}")); 
        if (sourceId != null) {
            //check if exist Element with Id equals sourceId
			if (!exsistingElements.containsKey(sourceId)) {
                if (artifactToCreateById.containsKey(sourceId)) 
                {
                    //check if exist Artifact to create in cameo with Id equals sourceId
					Artifact sourceNode = artifactToCreateById.get(sourceId);
                    sourceElement = createCameoElementFromSrl(sourceNode);
				}
			} else {
				sourceElement = exsistingElements.get(sourceId);
            }
            
            if (sourceElement != null) {
                // Owning the include by its source matches UML, where the including use case owns
                // the include.
                newIncludeRelationship.setOwner(sourceElement);
            }
		}
		
		return newIncludeRelationship;
    }
    
    /**
     * Same as createIncludeRelationship: the extend is owned by its source element, the extending
     * use case, once that is resolved.
     */
    private Element createExtendRelationship(Artifact artifact) {
        Extend newExtendRelationship = null;
		newExtendRelationship = _project.getElementsFactory().createExtendInstance();
        setRelationshipSourceAndTarget(newExtendRelationship, artifact);
        
        Element sourceElement = null;
        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}")); 

        if (sourceId != null) {
            //check if exist Element with Id equals sourceId
			if (!exsistingElements.containsKey(sourceId)) {
                if (artifactToCreateById.containsKey(sourceId)) 
                {
                    //check if exist Artifact to create in cameo with Id equals sourceId
					Artifact sourceNode = artifactToCreateById.get(sourceId);
                    sourceElement = createCameoElementFromSrl(sourceNode);
				}
			} else {
				sourceElement = exsistingElements.get(sourceId);
            }
            
            if (sourceElement != null) {
                newExtendRelationship.setOwner(sourceElement);
            }
		}
		
		return newExtendRelationship;
    }

    /**
     * Creates a class stereotyped according to the Type data value. ConstraintBlock and
     * FlowSpecification both give ConstraintBlock, InterfaceBlock gives InterfaceBlock, and
     * anything else, or no value, gives Block.
     */
    private Element createBlock(Artifact artifact) {
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class block = null;
		block = _project.getElementsFactory().createClassInstance();
        block.setName(artifact.getName());
        
        String kind =Srl2Helper.Instance.getDataValueByKey(artifact, "Type");
        if (kind != null) {
            switch (kind) {
                case "ConstraintBlock":
                    StereotypesHelper.addStereotypeByString(block, "ConstraintBlock");
                    break;
                case "FlowSpecification":
                    StereotypesHelper.addStereotypeByString(block, "ConstraintBlock");
                    break;
                case "InterfaceBlock":
                    StereotypesHelper.addStereotypeByString(block, "InterfaceBlock");
                    break;
                default:
                    StereotypesHelper.addStereotypeByString(block, "Block");
                    break;
            }
        } else {
            StereotypesHelper.addStereotypeByString(block, "Block");
        }
		return block;
    }

    private Element createConstraintBlock(Artifact artifact) {
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class block = null;
		block = _project.getElementsFactory().createClassInstance();
		block.setName(artifact.getName());
        StereotypesHelper.addStereotypeByString(block, "ConstraintBlock");
		return block;
    }

    private Element createInterfaceBlock(Artifact artifact) {
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class block = null;
		block = _project.getElementsFactory().createClassInstance();
		block.setName(artifact.getName());
        StereotypesHelper.addStereotypeByString(block, "InterfaceBlock");
		return block;
    }

    /**
     * The comment body is the artifact's description; a null artifact gives null.
     */
    private Element createComment(Artifact artifact) {
        Comment nota = null;
		if (artifact != null) {
			nota = _project.getElementsFactory().createCommentInstance();
			nota.setBody(artifact.getDescription());
        }
		return nota;
    }

    /**
     * Creates a port, adds the stereotype for its Port_Kind, sets a proxy port's Direction, links
     * provided and required interfaces found or created now, and sets its type.
     */
    private Element createPort(Artifact artifact) {
        Port newPort = null;
		newPort = _project.getElementsFactory().createPortInstance();
        newPort.setName(artifact.getName());
        
        String kind = Srl2Helper.Instance.getDataValueByKey(artifact, "Port_Kind");
        if (kind != null) {
            switch (kind) {
                case "Flow_Port":
                    StereotypesHelper.addStereotypeByString(newPort, "FlowPort");
                    break;
                case "Proxy_Port":
                    StereotypesHelper.addStereotypeByString(newPort, "ProxyPort");
                    break;
                case "Full_Port":
                    StereotypesHelper.addStereotypeByString(newPort, "FullPort");
                    break;
                default:
                    break;
            }
		}

        // Set ProxyPort Direction
        try {
            // Direction is set only on a port that has ProxyPort applied, that is, when Port_Kind
            // was Proxy_Port.
            Stereotype proxyPortSereotype = StereotypesHelper.getAppliedStereotypeByString(newPort, "ProxyPort");
            if (proxyPortSereotype != null) {

                String kindDirection = Srl2Helper.Instance.getDataValueByKey(artifact, "Direction");
                if (kindDirection != null) {

                    // The values are mapped as the data carries them: IN and 2 give in, OUT and 3
                    // give out, INOUT and 9 also give in, and 10 or RETURN leave Direction unset.
                    // Matching here is case-sensitive.
                    switch (kindDirection) {
                        case "IN":
                            StereotypesHelper.setStereotypePropertyValue(
                                newPort, proxyPortSereotype, "Direction", "in");
                            break;
                        case "2":
                            StereotypesHelper.setStereotypePropertyValue(
                                newPort, proxyPortSereotype, "Direction", "in");
                            break;
                        case "3":
                            StereotypesHelper.setStereotypePropertyValue(
                                newPort, proxyPortSereotype, "Direction", "out");
                            break;
                        case "OUT":
                            StereotypesHelper.setStereotypePropertyValue(
                                newPort, proxyPortSereotype, "Direction", "out");
                            break;
                        case "INOUT":
                            StereotypesHelper.setStereotypePropertyValue(
                                newPort, proxyPortSereotype, "Direction", "in");
                            break;
                        case "9":
                            StereotypesHelper.setStereotypePropertyValue(
                                newPort, proxyPortSereotype, "Direction", "in");
                            break;
                        case "10":
                        case "RETURN":
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            WritteInLog("Error setting Port direction " + e.getMessage(), TypeOfEntry.Information);
        }
		
        // Handle Provided Interface
        String providedId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "ProvidedInterfaceId")); 
        // Interfaces are linked only if the element found or created is an Interface; any other
        // element is ignored.
        if (providedId != null) 
        {
            //check if exist Element with Id equals providedId
			if (!exsistingElements.containsKey(providedId)) {
                if (artifactToCreateById.containsKey(providedId)) 
                {
                    //check if exist Artifact to create in cameo with Id equals providedId 
					Artifact providedArtifact =  artifactToCreateById.get(providedId);
					Element interfaceCameo = createCameoElementFromSrl(providedArtifact);
					if (interfaceCameo != null && interfaceCameo instanceof Interface) {
						// add Element to provided collection
						newPort.getProvided().add((Interface)interfaceCameo);
					}
				}
			} else {
				// interface is already exist
				Element interfaceCameo = exsistingElements.get(providedId);
				if (interfaceCameo instanceof Interface) {
					// add Element to provided collection
					newPort.getProvided().add((Interface)interfaceCameo);
				}
			}
		}

        // Handle Required Interface
        String requiredId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "RequiredInterfaceId")); 
        if (requiredId != null) 
        {
            //check if exist Element with Id equals requiredId
			if (!exsistingElements.containsKey(requiredId)) {
                if (artifactToCreateById.containsKey(requiredId)) 
                {
                    //check if exist Artifact to create in cameo with Id equals requiredId 
					Artifact providedArtifact =  artifactToCreateById.get(requiredId);
					Element interfaceCameo = createCameoElementFromSrl(providedArtifact);
					if (interfaceCameo != null && interfaceCameo instanceof Interface) {
						// add Element to required collection
						newPort.getRequired().add((Interface)interfaceCameo);
					}
				}
			} else {
				// interface is already exist
				Element interfaceCameo = exsistingElements.get(requiredId);
				if (interfaceCameo instanceof Interface) {
					// add Element to required collection
					newPort.getRequired().add((Interface)interfaceCameo);
				}
			}
		}

        ProcessRepresentingType(newPort, artifact);
		return newPort;
    }

    /**
     * Creates an activity parameter node and makes sure it has a parameter named after the
     * artifact, then sets that parameter's direction and the type of both the parameter and the
     * node.
     */
    private Element createActivityParameterNode(Artifact artifact) {
        WritteInLog("Start Processing Activity Parameter Node ", TypeOfEntry.Information);
		ActivityParameterNode newActivityParameterNode = null;
		newActivityParameterNode = _project.getElementsFactory().createActivityParameterNodeInstance();
        newActivityParameterNode.setName(artifact.getName());
        WritteInLog("Finished Processing Activity Parameter Node ", TypeOfEntry.Information);

		// The activity parameter node may already come with a parameter
		Parameter theParameter = null;
		
		// A parameter provided by the factory is kept and is not renamed.
		theParameter = newActivityParameterNode.getParameter();
		
		// Create a parameter only when none exists yet
		if (theParameter == null ) {
			WritteInLog("Start creating a prameter for association with Activity Parameter Node ", TypeOfEntry.Information);
			
			// create a parameter and associate it to current aswell
			theParameter = _project.getElementsFactory().createParameterInstance();
			theParameter.setName(artifact.getName());
			// TryToSetOwnerElementRecursive later moves this parameter to the node's owner.
			newActivityParameterNode.setParameter(theParameter);
		} else {
			WritteInLog("Parameter already created by default", TypeOfEntry.Information);
        }
		
        // Special handling of Parmater direction
        String kind =Srl2Helper.Instance.getDataValueByKey(artifact, "Direction");
        if (kind != null) {
			// Direction matches ignoring case: IN, INPUT and 2 give IN; OUT, OUTPUT and 3 give
			// OUT; INOUT, INPUTOUTPUT and 9 give INOUT; RETURN and 10 give RETURN. Other values
			// leave the direction unchanged.
			switch (kind.toUpperCase()) {
                case "IN":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.IN);
                    break;
                case "2":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.IN);
                    break;
                case "3":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.OUT);
                    break;
                case "OUT":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.OUT);
                    break;
                case "INOUT":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.INOUT);
                    break;
                case "9":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.INOUT);
                    break;
                case "10":
                case "RETURN":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.RETURN);
                    break;
                case "INPUT":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.IN);
                    break;
                case "INPUTOUTPUT":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.INOUT);
                    break;
                case "OUTPUT":
                    newActivityParameterNode.getParameter().setDirection(ParameterDirectionKindEnum.OUT);
                    break;
				default:
					break;
			}
        }
        
        if (theParameter != null) {
            WritteInLog("Activity parameter node representing type fistarting", TypeOfEntry.Information);
            // Both the parameter and the node receive the representing type.
            ProcessRepresentingType(theParameter, artifact);
        }
        
        ProcessRepresentingType(newActivityParameterNode, artifact);
		return newActivityParameterNode;
    }	
    
    /**
     * Creates an instance specification and adds QuantityKind or Unit from the Instance_Setreotype
     * value. It links a classifier whose id comes from ClassifierId or, when that is missing, from
     * singleton property 100. Only a Classifier is added.
     */
    private Element createInstanceSpecification(Artifact artifact) {
        InstanceSpecification newInstanceSpecification = _project.getElementsFactory().createInstanceSpecificationInstance();
        
        String stereotype = Srl2Helper.Instance.getDataValueByKey(artifact, "Instance_Setreotype");
        newInstanceSpecification.setName(artifact.getName());
        if (stereotype != null) {
            switch (stereotype) {
                case "QuantityKind": {
                    StereotypesHelper.addStereotypeByString(newInstanceSpecification, "QuantityKind");
                    break;
                }
                case "Unit": {
                    StereotypesHelper.addStereotypeByString(newInstanceSpecification, "Unit");
                    break;
                }
            }
        }

        // Handle Classifier
        String classifierId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "ClassifierId")); 
        if (classifierId == null) {
            // The singleton fallback id is used as returned.
            classifierId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 100); 
        }

        if (classifierId != null) 
        {
            //check if exist Element with Id equals classifierId
			if (!exsistingElements.containsKey(classifierId)) {
                if (artifactToCreateById.containsKey(classifierId)) 
                {
                    //check if exist Artifact to create in cameo with Id equals classifierId 
					Artifact classifierArtifact =  artifactToCreateById.get(classifierId);
					Element classifierCameo = createCameoElementFromSrl(classifierArtifact);
					if (classifierCameo != null && classifierCameo instanceof Classifier) {
						// add Element to classifier collection
						newInstanceSpecification.getClassifier().add((Classifier)classifierCameo);
					}
				}
			} else {
				// classifier already exists
				Element classifierCameo = exsistingElements.get(classifierId);
				if (classifierCameo instanceof Classifier) {
					// add Element to classifier collection
					newInstanceSpecification.getClassifier().add((Classifier)classifierCameo);
				}
			}
        }
        
        return newInstanceSpecification;
    }

    private Element createDependency(Artifact artifact) {
        Dependency newDependency = null;
		newDependency = _project.getElementsFactory().createDependencyInstance();
        newDependency.setName(artifact.getName());
        setRelationshipSourceAndTarget(newDependency, artifact);
		return newDependency;
    }

    private Element createUsage(Artifact artifact) {
        Usage newUsage = null;
		newUsage = _project.getElementsFactory().createUsageInstance();
		newUsage.setName(artifact.getName());
        WritteInLog("Element Usage Processed Successfull " + artifact.getName(), TypeOfEntry.Information);
        setRelationshipSourceAndTarget(newUsage, artifact);
        WritteInLog("Source and Target Successfull" + artifact.getName(), TypeOfEntry.Information);
		return newUsage;
    }

    /**
     * Creates a parameter with its direction from TypeOfDataElement and its effect from
     * EffectKind, both matched ignoring case, and sets its type. Values outside the listed ones
     * leave the factory default.
     */
    private Element createParameter(Artifact artifact)
    {
        Parameter newParameter=null;

        newParameter = _project.getElementsFactory().createParameterInstance();
        String directionType = Srl2Helper.Instance.getDataValueByKey(artifact, "TypeOfDataElement");
        newParameter.setName(artifact.getName());
        if (directionType!=null)
        {
            // IN falls through to 2; the other directions are paired the same way.
            switch (directionType.toUpperCase()) {
                case "IN":

                case "2":
                    newParameter.setDirection(ParameterDirectionKindEnum.IN);
                    break;
                case "OUT":
                case "3":
                    newParameter.setDirection(ParameterDirectionKindEnum.OUT);
                    break;
                case "INOUT":
                case "9":
                    newParameter.setDirection(ParameterDirectionKindEnum.INOUT);
                    break;
                case "RETURN":
                case "10":
                    newParameter.setDirection(ParameterDirectionKindEnum.RETURN);
                    break;
                default:
                    break;
            }
        }

        String effect = Srl2Helper.Instance.getDataValueByKey(artifact, "EffectKind");

        if (effect!=null)
        {
            switch (effect.toUpperCase()) {
                case "CREATE":
                    newParameter.setEffect(ParameterEffectKindEnum.CREATE);
                    break;
                case "DELETE":
                    newParameter.setEffect(ParameterEffectKindEnum.DELETE);
                    break;
                case "READ":
                    newParameter.setEffect(ParameterEffectKindEnum.READ);
                    break;
                case "UPDATE":
                    newParameter.setEffect(ParameterEffectKindEnum.UPDATE);
                    break;
                default:
                    break;
            }
        }

        ProcessRepresentingType(newParameter,artifact);

        return newParameter;
    }

    private Element createPackage(Artifact artifact)
    {
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package newPackage = null;

        newPackage = _project.getElementsFactory().createPackageInstance();
        newPackage.setName(artifact.getName());
        return newPackage;
    }

    private Element createPackageImport(Artifact artifact)
    {
        PackageImport newPackageImport = null;

        newPackageImport = _project.getElementsFactory().createPackageImportInstance();

        setRelationshipSourceAndTarget(newPackageImport,artifact);
        return newPackageImport;

    }

    private Element createElementImport(Artifact artifact)
    {
        ElementImport newElementImport = null;

        newElementImport = _project.getElementsFactory().createElementImportInstance();

        setRelationshipSourceAndTarget(newElementImport,artifact);

        return newElementImport;

    }

    /**
     * Reuses the first member end of the association named by singleton property 97 when that
     * resolves to an association with exactly two ends; otherwise it creates a new property.
     * Property_Kind adds the matching stereotype. Only explicitly created properties get their
     * type from the artifact; a reused end keeps what the association gave it.
     */
    private Element createProperty(Artifact artifact)
    {

        boolean IsCreatedImplicitly = false;

        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property newProperty = null;

        // Singleton property 97 names a paired association.
        Artifact pairedArtifactAssociation = Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact,97);

        if (pairedArtifactAssociation!=null)
        {
            Element paired = GetOrCreateElementFromCaches(pairedArtifactAssociation.getIdentifier());
            if (paired instanceof Association)
            {
                Association asoc = (Association)paired;
                List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> members =  asoc.getMemberEnd();
                // Exactly two member ends are required. The first is reused, so its name is
                // replaced and a stereotype may be added below.
                if (members.size()==2)
                {
                    IsCreatedImplicitly = true;
                    WritteInLog("The property " + artifact.getName() + " was implicit via an association",TypeOfEntry.Information);
                    newProperty =  members.get(0);

                }
            } 
        }

        if (newProperty==null)
        {
            WritteInLog("The property " + artifact.getName() + " was created explicitly",TypeOfEntry.Information);
            newProperty = _project.getElementsFactory().createPropertyInstance();
        }

        newProperty.setName(artifact.getName());
        //Check For Stereotype
        String kind = Srl2Helper.Instance.getDataValueByKey(artifact,"Property_Kind");
        if(kind!=null)
        {
            switch (kind)
            {
                case "Reference_Property":
                    StereotypesHelper.addStereotypeByString(newProperty,"ReferenceProperty");
                    break;
                case "Part_Property":
                    StereotypesHelper.addStereotypeByString(newProperty,"PartProperty");
                    break;
                case "Constraint_Property":
                    StereotypesHelper.addStereotypeByString(newProperty,"ConstraintProperty");
                    break;
                case "Flow_Property":
                    StereotypesHelper.addStereotypeByString(newProperty,"FlowProperty");
                    break;
                case "Value_Property":
                    StereotypesHelper.addStereotypeByString(newProperty,"ValueProperty");
                    break;
            }

        }



        if (!IsCreatedImplicitly)
        {
            ProcessRepresentingType(newProperty,artifact);
        }
        return newProperty;
    }

    /**
     * Creates a connector, marked as a binding connector when Connector_Type is Binding, and fills
     * in its ends through processRelationsSourceAndTargetForConnectors.
     */
    private Element createConnector(Artifact artifact)
    {
        Connector newConnector = null;

        newConnector = _project.getElementsFactory().createConnectorInstance();
        newConnector.setName(artifact.getName());

        String kind = Srl2Helper.Instance.getDataValueByKey(artifact,"Connector_Type");
        if (kind!=null)
        {
            // Only the exact value Binding adds the stereotype.
            if (kind.equals("Binding"))
            {
                StereotypesHelper.addStereotypeByString(newConnector,"BindingConnector");

            }
        }


        String sourceKey="{SourceId}";
        String targetKey="{TargetId}";


        //here is possible that the new connector need a Previous Creation of a part of his ends.
        //and if this is a need. The SRL Should have the other two singletonproperties to get a part with ports
        //for creating the parts of the souce end and target end. If they are available they are used to grant the correct
        //assigments on the model.


        WritteInLog("creating source and target for Connector: " + artifact.getName(),TypeOfEntry.Information);

        processRelationsSourceAndTargetForConnectors(newConnector,artifact,sourceKey, targetKey);
        return newConnector;
    }

    /**
     * Creates an information flow whose source and target lists receive the ends named by
     * {SourceId} and {TargetId}, found or created now. A missing end leaves its list empty. The
     * ItemFlow stereotype is added when ObjectFlowType is ItemFlow.
     */
    private Element createInformationFlow(Artifact artifact)
    {
        WritteInLog("creating information flow " + artifact.getName(),TypeOfEntry.Information);


        Element sourceElement= null;
        Element targetElement= null;



        InformationFlow infoFlow = null;

        infoFlow = _project.getElementsFactory().createInformationFlowInstance();

        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact,"{SourceId}"));
        String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact,"{TargetId}"));



        // Both ids are required for either end to be resolved.
        if (sourceId!=null && targetId!=null)
        {
            if (!exsistingElements.containsKey(sourceId))
            {
                if (artifactToCreateById.containsKey(sourceId))
                {
                    Artifact sourceNode = artifactToCreateById.get(sourceId);

                    sourceElement = createCameoElementFromSrl(sourceNode);
                    WritteInLog("Source created for informationflow: " + sourceNode.getName(),TypeOfEntry.Information);

                }
            }else
            {
                sourceElement = exsistingElements.get(sourceId);
            }

            if (!exsistingElements.containsKey(targetId))
            {

                if (artifactToCreateById.containsKey(targetId))
                {
                    Artifact targetNode = artifactToCreateById.get(targetId);


                    targetElement = createCameoElementFromSrl(targetNode);

                    WritteInLog("Target created for informationflow: " + targetNode.getName(),TypeOfEntry.Information);

                }


            }else
            {
                targetElement = exsistingElements.get(targetId);
            }


        }








        // This method adds at most one element to each list.
        if (sourceElement!=null)
        {
            infoFlow.getSource().add(sourceElement);
        }

        if (targetElement!=null)
        {
            infoFlow.getTarget().add(targetElement);
        }

        Property type = artifact.GetPropertyByKey("ObjectFlowType");
        if (type!=null)
        {
            if (type.getValue().equalsIgnoreCase("ItemFlow"))
            {
                StereotypesHelper.addStereotypeByString(infoFlow, "ItemFlow");
            }
        }




        return infoFlow;
    }

    /**
     * Resolves both connector ends and binds them, then sets client and supplier. Example: a
     * connector with no ends gets a bare end for the source, then a second end for the target,
     * which is processed. A connector that already has two ends has both processed.
     */
    private void processRelationsSourceAndTargetForConnectors(Connector element,Artifact artifact, String sourceKeyProperty, String targetKeyProperty)
    {
        Element sourceElement= null;
        Element targetElement= null;

        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact,sourceKeyProperty));
        String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact,targetKeyProperty));


        if (sourceId!=null && targetId!=null)
        {
            if (!exsistingElements.containsKey(sourceId))
            {
                if (artifactToCreateById.containsKey(sourceId))
                {
                    Artifact sourceNode = artifactToCreateById.get(sourceId);

                    sourceElement = createCameoElementFromSrl(sourceNode);
                    WritteInLog("Source created for association:" + sourceNode.getName() ,TypeOfEntry.Information);

                }
            }else
            {
                sourceElement = exsistingElements.get(sourceId);
            }

            if (!exsistingElements.containsKey(targetId))
            {
                if (artifactToCreateById.containsKey(targetId))
                {
                    Artifact targetNode = artifactToCreateById.get(targetId);


                    targetElement = createCameoElementFromSrl(targetNode);

                    WritteInLog("Target created for association:" + targetNode.getName() ,TypeOfEntry.Information);

                }
            }else
            {
                targetElement = exsistingElements.get(targetId);
            }


        }




        //Recover or Create parts en each sides


        if (sourceElement!=null)
        {



            // Processing for the source needs an end already present; when there is none, an empty
            // end is added without processing.
            if(element.getEnd().size() >0)
            {
                WritteInLog("Processing Part with Ports for Source Element:" + sourceElement.getHumanName(),TypeOfEntry.Information);
                // The source uses end index 0 and singleton property 101; the target uses index 1
                // and property 102.
                processPartWithPorts(element,artifact,0,101,sourceElement);

            }else
            {
                ConnectorEnd end = _project.getElementsFactory().createConnectorEndInstance();
                element.getEnd().add(end);

                WritteInLog("its not possible create Part with Ports for Source Element for Connector: " + sourceElement.getHumanName(),TypeOfEntry.Information);

            }

            // Client and supplier are set even when no part was found.
            CoreHelper.setClientElement(element, sourceElement);
        }

        if (targetElement!=null)
        {

            // The target end is index 1, so an end is added first when the connector has fewer
            // than two.
            if(element.getEnd().size()>1)
            {
                WritteInLog("Processing Part with Ports for Target Element:" + targetElement.getHumanName(),TypeOfEntry.Information);
                processPartWithPorts(element,artifact,1,102,targetElement);

            }else
            {
                WritteInLog("its not possible create Part with Ports for Source Element for Connector: " + targetElement.getHumanName(),TypeOfEntry.Information);

                ConnectorEnd end = _project.getElementsFactory().createConnectorEndInstance();
                element.getEnd().add(end);
                processPartWithPorts(element,artifact,1,102,targetElement);
            }

            CoreHelper.setSupplierElement(element, targetElement);

        }

        if (sourceElement!=null && targetElement!=null)
        {
            WritteInLog("Source and target founded:" + artifact.getName(),TypeOfEntry.Information);

        }else{
            if (sourceElement!=null)
            {
                WritteInLog("Source was founded:" + sourceElement.getHumanName(),TypeOfEntry.Information);

            }
            if (targetElement!=null)
            {
                WritteInLog("Source was founded:" + targetElement.getHumanName(),TypeOfEntry.Information);

            }

            WritteInLog("Source and target NOT founded:" + artifact.getName(),TypeOfEntry.Information);
        }

    }

    /**
     * Fills one connector end. Its role becomes the related element when that is a
     * ConnectableElement, and its partWithPort becomes the part named by the given singleton
     * property. An index beyond the ends, a missing singleton, or a part of another kind leaves
     * the end unchanged.
     */
    private void processPartWithPorts(Connector element,Artifact artifact,int IndexOfConnector,int partPropertyKey,Element elementAsNodeOfRelation)
    {
        // The index must lie within the ends list.
        if (element.getEnd().size() >= IndexOfConnector+1)
        {
            ConnectorEnd theConnectorEnd =  element.getEnd().get(IndexOfConnector);
            if (theConnectorEnd!=null)
            {
                WritteInLog("Connector End Founded:" + theConnectorEnd.getHumanName(),TypeOfEntry.Information);
                Artifact thePartAsSrlArtifact = Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact,partPropertyKey);
                if (thePartAsSrlArtifact!=null)
                {
                    WritteInLog("theSRLPart Singleton Founded :" +thePartAsSrlArtifact.getName(),TypeOfEntry.Information);

                    //Get or Create from Cache
                    String theSourcePartId = ModelElementsHelper.getCameoIdFromUri(thePartAsSrlArtifact.getIdentifier());
                    // The part is found or created through the caches, using the singleton's
                    // converted identifier.
                    Element thePartAsElement = GetOrCreateElementFromCaches(theSourcePartId);
                    if (thePartAsElement!=null)
                    {
                        WritteInLog("the Cameo Element from PartWithPortSingleton Founded :" +thePartAsElement.getHumanName(),TypeOfEntry.Information);

                        //if is Asociation take its part property and set it, with the role, on the connector end
                        if (thePartAsElement instanceof  Association)
                        {
                            // For an association, its typed PartProperty end is used as the part.
                            Association theSourcePartAsAssociation = (Association)thePartAsElement;


                            WritteInLog("the Cameo Element from Singleton Founded is an Association (Composition)",TypeOfEntry.Information);

                            if (theSourcePartAsAssociation!=null)
                            {
                                WritteInLog("Try to recover the Part from Association",TypeOfEntry.Information);

                                com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property thePartProperty = getPartsFromAssociation(theSourcePartAsAssociation);
                                if (thePartProperty!=null)
                                {

                                    WritteInLog("Part Property founded trying to set role:" +thePartProperty.getHumanName(),TypeOfEntry.Information);

                                    // The role is the element the connector attaches to, such as a
                                    // port; a non-connectable element leaves the role unset.
                                    if (elementAsNodeOfRelation instanceof ConnectableElement)
                                    {
                                        ConnectableElement ce = (ConnectableElement)elementAsNodeOfRelation;
                                        theConnectorEnd.setRole(ce);
                                        WritteInLog("Role already setted (From Association)" ,TypeOfEntry.Information);

                                    }
                                    theConnectorEnd.setPartWithPort(thePartProperty);
                                    WritteInLog("Part Property Setted:" +thePartProperty.getHumanName(),TypeOfEntry.Information);


                                }
                            }
                            
                            
                        }else  if (thePartAsElement instanceof  com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)
                        {

                            com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property thePartProperty = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) thePartAsElement;

                            if (thePartProperty!=null)
                            {
                                if (elementAsNodeOfRelation instanceof ConnectableElement)
                                {
                                    ConnectableElement ce = (ConnectableElement)elementAsNodeOfRelation;
                                    theConnectorEnd.setRole(ce);
                                    WritteInLog("Role already setted (from property)" ,TypeOfEntry.Information);

                                }
                                theConnectorEnd.setPartWithPort(thePartProperty);
                                WritteInLog("Part Property Setted in connector:" +thePartProperty.getHumanName(),TypeOfEntry.Information);


                            }
                        }



                    }else
                    {
                        WritteInLog("the Cameo Element from PartWithPortSingleton wasnt found",TypeOfEntry.Information);
                    }



                }
            }
        }


    }

    /**
     * Returns the element for a Cameo id from exsistingElements, or creates it from
     * artifactToCreateById. Returns null when the id is in neither, or creation yields nothing.
     */
    private Element GetOrCreateElementFromCaches(String elementIdToRecoverOrCreate)
    {

        Element theElementToCreateOrRecovered = null;

        // Checking exsistingElements first makes a second reference to an id reuse the element,
        // once the first one has been registered.
        if (!exsistingElements.containsKey(elementIdToRecoverOrCreate))
        {
            if (artifactToCreateById.containsKey(elementIdToRecoverOrCreate))
            {
                Artifact sourceNode = artifactToCreateById.get(elementIdToRecoverOrCreate);

                theElementToCreateOrRecovered = createCameoElementFromSrl(sourceNode);

                WritteInLog("Element not founded in the chache of elements created, but was created successfully :" + sourceNode.getName(),TypeOfEntry.Information);
            }

        }else
        {
            theElementToCreateOrRecovered = exsistingElements.get(elementIdToRecoverOrCreate);

        }
        return  theElementToCreateOrRecovered;

    }





    /**
     * Used by processPartWithPorts to turn an association into the part property a connector end
     * needs. When no end qualifies it returns null, and the connector end is left without a part.
     */
    public com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property getPartsFromAssociation(Association association) {
        List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> memberEnds = association.getMemberEnd();

        // the first member end with the PartProperty stereotype and a type
        for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property part: memberEnds) {
            // Member ends are scanned in list order.
            Stereotype theAppliedStereotype = StereotypesHelper.getAppliedStereotypeByString(part,"PartProperty");
            if (theAppliedStereotype!=null)
            {
                if (part.getType()!=null)
                {
                    return part;
                }

            }
        }

        return null;
    }





    private Element createActor(Artifact artifact)
    {
        Actor newActor = null;
        newActor = _project.getElementsFactory().createActorInstance();
        // Set the properties
        newActor.setName(artifact.getName());
        return newActor;

    }

    private Element createClass(Artifact artifact)
    {
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class newClass = null;

        newClass = _project.getElementsFactory().createClassInstance();
        newClass.setName(artifact.getName());

        return  newClass;

    }

    /**
     * Creates an operation with a return parameter typed by a new DataType named after ReturnType.
     * It attaches the operation to its parent when that parent already exists as a class or
     * interface. A DataType is created for each operation, even when ReturnType is missing.
     */
    private Element createOperation(Artifact artifact)
    {
    	Operation newOperation = null;
		
		newOperation = this._project.getElementsFactory().createOperationInstance();
		newOperation.setName(artifact.getName());
		
		String returnDataType = Srl2Helper.Instance.getDataValueByKey(artifact, "ReturnType");
		// The DataType is not given an owner here.
		DataType dataType = this._project.getElementsFactory().createDataTypeInstance();
		dataType.setName(returnDataType);
		Parameter returnParameter = this._project.getElementsFactory().createParameterInstance();
		returnParameter.setDirection(ParameterDirectionKindEnum.RETURN);
		returnParameter.setType(dataType);
		newOperation.getOwnedParameter().add(returnParameter);
		
		
		// An owner set here is kept by createCameoElementFromSrl, which then skips getOwner for
		// this operation.
		if(artifact.getParentArtifact() != null)
		{
			//possible parent class/interface
			String OwnerId = ModelElementsHelper.getCameoIdFromUri(artifact.getParentArtifact().getIdentifier());
			if(OwnerId != null)
			{
				// The parent must already exist; otherwise the operation gets its owner later
				// through getOwner.
				if(exsistingElements.containsKey(OwnerId))
				{
					Element owner = exsistingElements.get(OwnerId);
					if(owner != null && 
					  (owner instanceof Interface || owner instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class))
					  {
						  try
						  {
							  newOperation.setOwner(owner);
						  }
						  catch(Exception ex)
						  {
							  this.WritteInLog(ex.getMessage(),TypeOfEntry.Information);
						  }
						  
						  if(owner instanceof Interface)
						  {
							  ((Interface)owner).getOwnedOperation().add(newOperation);
							  this.WritteInLog("Adding operation to interface inside operation creation: " +owner.getHumanName() + " Operation:" + newOperation.getHumanName(),TypeOfEntry.Information);
						  }
						  else
						  {
							  ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class)owner).getOwnedOperation().add(newOperation);
							  this.WritteInLog("Adding operation to class inside class creation: " +owner.getHumanName() + " Operation:" + newOperation.getHumanName(),TypeOfEntry.Information);
						  }
					  }  
				}
				
				
			}
			
		}
		
		return newOperation;
    }
    private Element createNode(Artifact artifact)
    {
    	Node newNode = null;
		
		newNode = this._project.getElementsFactory().createNodeInstance();
		newNode.setName(artifact.getName());
		
		return newNode;
    }
    private Element createDevice(Artifact artifact)
    {
    	Device newDevice = null;
		
		newDevice = this._project.getElementsFactory().createDeviceInstance();
		newDevice.setName(artifact.getName());
		
		return newDevice;
    }
    private Element createExecutionEnvironment(Artifact artifact)
    {
    	ExecutionEnvironment newExecutionEnvironment = null;
		
		newExecutionEnvironment = this._project.getElementsFactory().createExecutionEnvironmentInstance();
		newExecutionEnvironment.setName(artifact.getName());
		
		return newExecutionEnvironment;
    }
    private Element createArtifact(Artifact artifact)
    {
    	com.nomagic.uml2.ext.magicdraw.deployments.mdartifacts.Artifact newArtifact = null;
		
		newArtifact = this._project.getElementsFactory().createArtifactInstance();
		newArtifact.setName(artifact.getName());
		
		return newArtifact;
    }
    /**
     * Communication paths, deployments and manifestations all take client and supplier from
     * {SourceId} and {TargetId} through setRelationshipSourceAndTarget.
     */
    private Element createCommunicationPath(Artifact artifact)
    {
    	CommunicationPath newCommunicationPath = null;
		
		newCommunicationPath = this._project.getElementsFactory().createCommunicationPathInstance();
		newCommunicationPath.setName(artifact.getName());
		setRelationshipSourceAndTarget(newCommunicationPath,artifact);
		return newCommunicationPath;
    }
    private Element createDeployment(Artifact artifact)
    {
    	Deployment newDeployment = null;
		
		newDeployment = this._project.getElementsFactory().createDeploymentInstance();
		newDeployment.setName(artifact.getName());
		setRelationshipSourceAndTarget(newDeployment,artifact);
		return newDeployment;
    }
    private Element createManifestation(Artifact artifact)
    {
    	Manifestation newManifestation = null;
		
		newManifestation = this._project.getElementsFactory().createManifestationInstance();
		newManifestation.setName(artifact.getName());
		setRelationshipSourceAndTarget(newManifestation,artifact);
		return newManifestation;
    }
    /**
     * Creates a stereotype whose metaclasses are the comma-separated names in ApplicableTo.
     */
    private Element createStereotype(Artifact artifact)
    {
    	Stereotype newStereotype = null;
		
		newStereotype = this._project.getElementsFactory().createStereotypeInstance();
		newStereotype.setName(artifact.getName());
		
		String artifactApplicableToProperty = Srl2Helper.Instance.getDataValueByKey(artifact, "ApplicableTo");
		if(artifactApplicableToProperty != null)
		{
			try
			{
				//break the comma separated elements into an array
				String[] metaclassesArray = artifactApplicableToProperty.split(",");
				// Names are passed as split, without trimming.
				if(metaclassesArray != null && metaclassesArray.length > 0)
				{
					List<String> metaclasseList = Arrays.asList(metaclassesArray);
					StereotypesHelper.setBaseClassesByName(newStereotype, metaclasseList);
				}

			}
			catch(Exception ex)
			{
				this.WritteInLog(ex.getMessage(), TypeOfEntry.Error);
			}
			
		}

		// Added to the cache so later elements in the same run can have it applied by name.
		this.allStereotypesInModel.add(newStereotype);
		
		return newStereotype;
    }
    private Element createProfile(Artifact artifact)
    {
    	Profile newProfile = null;
		
		newProfile = this._project.getElementsFactory().createProfileInstance();
		newProfile.setName(artifact.getName());
		
		return newProfile;
    }
    private Element createSignal(Artifact artifact)
    {
    	Signal newSignal = null;
		
		newSignal = this._project.getElementsFactory().createSignalInstance();
		newSignal.setName(artifact.getName());
		
		return newSignal;
    }
    private Element createOpaqueBehavior(Artifact artifact)
    {
    	OpaqueBehavior newOpaqueBehavior = null;
		
		newOpaqueBehavior = this._project.getElementsFactory().createOpaqueBehaviorInstance();
		newOpaqueBehavior.setName(artifact.getName());
		
		return newOpaqueBehavior;
    }
    /**
     * The constraint's specification is a literal string holding the Body value.
     */
    private Element createConstraint(Artifact artifact)
    {
    	Constraint newConstraint = null;
		
		newConstraint = this._project.getElementsFactory().createConstraintInstance();
		newConstraint.setName(artifact.getName());
		
		LiteralString constraintValue = this._project.getElementsFactory().createLiteralStringInstance();
		// A missing Body gives a literal string without a value.
		constraintValue.setValue(Srl2Helper.Instance.getDataValueByKey(artifact, "Body"));
		newConstraint.setSpecification(constraintValue);
		
		return newConstraint;
    }
    /**
     * Creates an association and sets its ends, then sets aggregation by the diamond position. An
     * error in that last step is logged, and the association is kept.
     */
    private Element createAssociation(Artifact artifact)
    {
    	Association newAssociation = null;
		
		newAssociation = this._project.getElementsFactory().createAssociationInstance();
		
		String theName = artifact.getName();
		this.WritteInLog("Creating Association:" + artifact.getName(),TypeOfEntry.Information);

		// An empty name, or a default-looking name starting with "Association[", is not set, so
		// the association stays unnamed.
		if(!theName.isEmpty() && !theName.startsWith("Association["))
		{
			newAssociation.setName(theName);
		}
		
		// Ends are set before the kind, because the kind step finds ends by the types of client
		// and supplier.
		setRelationshipSourceAndTarget(newAssociation,artifact);
		
		try {
			setAssociationKindByDiamondPosition(newAssociation,artifact);
		} catch (Exception ex)
		{
			this.WritteInLog("Error, setting Association type:" + ex.getMessage(),TypeOfEntry.Error);
		}
		
		return newAssociation;
    }
    
    /**
     * Sets aggregation and ownership of the association ends. For Aggregation or Composition, the
     * diamond goes on the end opposite the diamond side: a diamond at the source marks the end
     * typed by the target. Composition also marks that end PartProperty. The marked end moves to
     * the class on the diamond side, and multiplicities and navigability follow.
     */
    private void setAssociationKindByDiamondPosition(Association association, Artifact artifact) {
    	if(association == null || artifact == null)
		{
			PluginLogger.warning("AssociationWrite", "decision=\"null association or artifact\" sourceTargetSwapped=false");
			return;
		}

		Element originalSource = CoreHelper.getClientElement(association);
		Element originalTarget = CoreHelper.getSupplierElement(association);
		// The loop below works on a copy of the member-end list.
		List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> memberEnds =
				association.getMemberEnd() == null ? new ArrayList<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property>() :
				new ArrayList<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property>(association.getMemberEnd());
		// An end is found by its type. When both ends have the same type, as in a
		// self-association, no end is found and no diamond is placed.
		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property sourceNodeAsProperty =
				findUniqueAssociationEndByType(memberEnds, originalSource);
		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property targetNodeAsProperty =
				findUniqueAssociationEndByType(memberEnds, originalTarget);
		String associationKind = Srl2Helper.Instance.getDataValueByKey(artifact, "AssociationKind");
		RelationshipEnd diamondPosition = RelationshipEnd.fromSerializedValue(
				Srl2Helper.Instance.getDataValueByKey(artifact, "RelationshipShapeEnd"));
		boolean hasDiamond = "Aggregation".equalsIgnoreCase(associationKind) || "Composition".equalsIgnoreCase(associationKind);
		// Example: a Composition from Car to Wheel with RelationshipShapeEnd SOURCE. The end typed
		// Wheel becomes COMPOSITE and PartProperty and is owned by Car, while the end typed Car
		// stays NONE and ReferenceProperty.
		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property diamondEnd =
				diamondPosition == RelationshipEnd.SOURCE ? targetNodeAsProperty :
				(diamondPosition == RelationshipEnd.TARGET ? sourceNodeAsProperty : null);

		// Every end starts from no aggregation and ReferenceProperty, so only the diamond end
		// differs afterwards.
		for(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property member : memberEnds)
		{
			if(member != null)
			{
				member.setAggregation(AggregationKindEnum.NONE);
				StereotypesHelper.addStereotypeByString(member, "ReferenceProperty");
			}
		}

		if(hasDiamond && diamondEnd != null)
		{
			if("Composition".equalsIgnoreCase(associationKind))
			{
				diamondEnd.setAggregation(AggregationKindEnum.COMPOSITE);
				StereotypesHelper.addStereotypeByString(diamondEnd, "PartProperty");
			}
			else
			{
				diamondEnd.setAggregation(AggregationKindEnum.SHARED);
			}
			setAssociationEndOwnerSafely(diamondEnd);
		}

		// Multiplicities and navigability need the target end; without it neither end is changed.
		if(targetNodeAsProperty != null)
		{
			ProcessMultiplicities(artifact,targetNodeAsProperty);
		}

		String diagnostic = "associationId=\"" + PluginLogger.escape(association.getID()) + "\""
				+ " associationName=\"" + PluginLogger.escape(association.getName()) + "\""
				+ " type=\"" + PluginLogger.escape(associationKind) + "\""
				+ " originalSourceId=\"" + PluginLogger.escape(originalSource == null ? null : originalSource.getID()) + "\""
				+ " originalTargetId=\"" + PluginLogger.escape(originalTarget == null ? null : originalTarget.getID()) + "\""
				+ " diamondPosition=" + diamondPosition.getSerializedValue()
				+ " diamondEndId=\"" + PluginLogger.escape(diamondEnd == null ? null : diamondEnd.getID()) + "\""
				+ " sourceTargetSwapped=false";
		// Debug level when the write is unambiguous; otherwise a warning carrying the same
		// diagnostic.
		if(memberEnds.size() == 2 &&
				sourceNodeAsProperty != null &&
				targetNodeAsProperty != null &&
				(!hasDiamond || diamondEnd != null))
		{
			PluginLogger.debug("AssociationWrite", diagnostic);
		}
		else
		{
			PluginLogger.warning("AssociationWrite",
					diagnostic + " decision=\"Association written without guessing ambiguous endpoint\"");
		}

    }

	/**
	 * Returns the only member end typed by the expected element, or null when none or more than
	 * one match, or when any input or id is null.
	 */
	private com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property findUniqueAssociationEndByType(
			List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> memberEnds,
			Element expectedType)
	{
		if(memberEnds == null || expectedType == null || expectedType.getID() == null)
		{
			return null;
		}
		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property result = null;
		for(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property member : memberEnds)
		{
			if(member != null && member.getType() != null &&
					member.getType().getID() != null &&
					member.getType().getID().equals(expectedType.getID()))
			{
				// more than one end of the same type: ambiguous
				if(result != null)
				{
					return null;
				}
				result = member;
			}
		}
		return result;
	}

	/**
	 * Moves the end into the type on the opposite side unless that type is an actor or missing. A
	 * failure is logged as a warning, and the end keeps its owner.
	 */
	private void setAssociationEndOwnerSafely(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property end)
	{
		try
		{
			if(end != null && end.getOpposite() != null && end.getOpposite().getType() != null &&
					!(end.getOpposite().getType() instanceof Actor))
			{
				end.setOwner(end.getOpposite().getType());
			}
		}
		catch(Exception ex)
		{
			PluginLogger.warning("AssociationWrite",
					"decision=\"Could not set diamond end owner\" endId=\"" +
					PluginLogger.escape(end == null ? null : end.getID()) + "\"" +
					" error=\"" + PluginLogger.escape(ex.getMessage()) + "\"");
		}
	}

	/**
	 * Sets aggregation, ownership, names and multiplicities on association ends according to
	 * IsDirected and AssociationKind. The association's first owned element is taken as the target
	 * end. Directed associations change only that end; bi-directed ones and those with no
	 * IsDirected value also set the opposite end to no aggregation and ReferenceProperty.
	 */
	private void setAssociationKind(Element e,Artifact artifact) { 
		List<Element> ownedList;
		if(e.hasOwnedElement()) {
			ownedList = new ArrayList<Element>(e.getOwnedElement());
			
			String isDirected = Srl2Helper.Instance.getDataValueByKey(artifact, "IsDirected");
			String newAssociationKind = Srl2Helper.Instance.getDataValueByKey(artifact, "AssociationKind");
			
			if(isDirected != null) {
				// Directed: the target end becomes shared or composite for Aggregation or
				// Composition and moves to the type opposite it. Other kinds make it a reference
				// end, and the end is renamed after its type in lower case.
				if(isDirected.equalsIgnoreCase("true")) {  // Directed association 
					
					// get owned element assocition target node
					Element associationNode = ownedList.get(0);
					if(associationNode instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
						com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationTargetNode = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationNode;
						
						if(newAssociationKind != null) {
							switch(newAssociationKind) {
							case "Aggregation":
								associationTargetNode.setAggregation(AggregationKindEnum.SHARED);
								StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
								associationTargetNode.setOwner(associationTargetNode.getOpposite().getType()); 
								//Set Name to target property
								if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
									associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
								}
								break;
							case "Composition":
								associationTargetNode.setAggregation(AggregationKindEnum.COMPOSITE);
								StereotypesHelper.addStereotypeByString(associationTargetNode, "PartProperty");
								associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
								//Set Name to target property
								if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
									associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
								}
								// The composite end is renamed after the artifact, replacing the
								// lower-case type name set just before.
								associationTargetNode.setName(artifact.getName());
								break;
							default:
								associationTargetNode.setAggregation(AggregationKindEnum.NONE);
								StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
								if(!(associationTargetNode instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) && associationTargetNode.getOpposite() instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) {
									try {
										associationTargetNode.setOwner(associationTargetNode.getOpposite().getType()); 
									}catch(Exception ex){
										WritteInLog(("Error setting owner" + ex.getMessage()),TypeOfEntry.Information);
									}
									
								}
								//Set Name to target property
								if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
									associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
								}
								break;
							}
						} else {
							associationTargetNode.setAggregation(AggregationKindEnum.NONE);
							StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
							if(!(associationTargetNode instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) && associationTargetNode.getOpposite() instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) {
								try {
									associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
								}catch(Exception ex) {
									WritteInLog(("Error setting owner Opposite" + ex.getMessage()),TypeOfEntry.Information);
								}
								
							}
							//Set Name to target property
							if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
								associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
							}
						}
						// set multiplicities of the elements
						ProcessMultiplicities(artifact,associationTargetNode);
					}
				}else { //Bi-Directed 
					// get owned element assocition target node
					Element associationNode = ownedList.get(0); 
					// Bi-directed: both ends are adjusted, each moved into the type across from it
					// unless that type is an actor.
					if(associationNode instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
						com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationTargetNode = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationNode;
						
						com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationOtherNode = associationTargetNode.getOpposite();
						
						if(newAssociationKind != null) {
							switch(newAssociationKind) {
							case "Aggregation":
								Type associationTargetNodeAggregation = associationTargetNode.getOpposite().getType();
								if(!(associationTargetNodeAggregation instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
									associationTargetNode.setAggregation(AggregationKindEnum.SHARED);
									StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
									associationTargetNode.setOwner(associationTargetNodeAggregation);
									//Set Name to target property
									if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
										associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
									}
								}
								
								Type associationOtherNodeAggregation = associationOtherNode.getOpposite().getType();
								if(!(associationOtherNodeAggregation instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
									associationOtherNode.setAggregation(AggregationKindEnum.NONE);
									StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
									associationOtherNode.setOwner(associationOtherNodeAggregation);
									//Set Name to target property
									if(associationOtherNode != null && associationOtherNode.getType() != null && associationOtherNode.getType().getName()!= null) {
										associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
									}
								}
								break;
							case "Composition":
								Type associationCompositeTargetNodeOwner = associationTargetNode.getOpposite().getType();
								if (!(associationCompositeTargetNodeOwner instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
								associationTargetNode.setAggregation(AggregationKindEnum.COMPOSITE);
								StereotypesHelper.addStereotypeByString(associationTargetNode, "PartProperty");
								associationTargetNode.setOwner(associationCompositeTargetNodeOwner);
								//Set Name to target property
								if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
									associationTargetNode.setName(artifact.getName());
								}
								}
								
								Type associationOtherNodeOwner = associationOtherNode.getOpposite().getType();
								if (!(associationOtherNodeOwner instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
									associationOtherNode.setAggregation(AggregationKindEnum.NONE);
									StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
									associationOtherNode.setOwner(associationOtherNodeOwner);
									//Set Name to target property
									if(associationOtherNode != null && associationOtherNode.getType() != null && associationOtherNode.getType().getName()!= null) {
										associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
									}
								}
								break;
								default:
									//Target
									WritteInLog("Start processing default Association Type ", TypeOfEntry.Information);
									associationTargetNode.setAggregation(AggregationKindEnum.NONE);
									WritteInLog("Aggregation None Setted ", TypeOfEntry.Information);
									StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
									WritteInLog("Stereotype Setted to Association", TypeOfEntry.Information);
									if(!(associationTargetNode instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) && associationTargetNode.getOpposite() instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) {
										try {
											if(!(associationTargetNode instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) && associationTargetNode.getOpposite() instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)
												associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
										}catch(Exception ex) {
											WritteInLog(("Error setting owner" + ex.getMessage()),TypeOfEntry.Information);
										}
										
									}
									WritteInLog("Owner Setted", TypeOfEntry.Information);
									//Set Name to target property
									associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
									
									WritteInLog("Start processing default Association Type Opposite", TypeOfEntry.Information);
									associationOtherNode.setAggregation(AggregationKindEnum.NONE);
									WritteInLog("Aggregation None Setted Opposite", TypeOfEntry.Information);
									StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
									WritteInLog("Stereotype Setted to Association Opposite", TypeOfEntry.Information);
									try {
										associationOtherNode.setOwner(associationOtherNode.getOpposite().getType());
										WritteInLog("Owner Setted Opposite", TypeOfEntry.Information);
									}catch(Exception ex) {
										WritteInLog(("Error setting owner opposite" + ex.getMessage()),TypeOfEntry.Information);
									}
									
									//Set Name to target property
									if(associationOtherNode != null && associationOtherNode.getType() != null && associationOtherNode.getType().getName()!= null){
										associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
									}
								break;
							};
							// set multiplicities of the opposite end
							ProcessMultiplicities(artifact,associationOtherNode);
						} else {
							associationTargetNode.setAggregation(AggregationKindEnum.NONE);
							StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
							if(!(associationTargetNode instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) && associationTargetNode.getOpposite() instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) {
								try {
								associationTargetNode.setOwner(associationTargetNode.getOpposite().getType()); }catch(Exception ex) {
									WritteInLog(("Error setting owner" + ex.getMessage()),TypeOfEntry.Information);
								}
							}
							//Set Name to target property
							associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
						
							associationOtherNode.setAggregation(AggregationKindEnum.NONE);
							StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
							try {
								associationOtherNode.setOwner(associationOtherNode.getOpposite().getType());
							}catch(Exception ex) {
								WritteInLog(("Error setting owner Opposite" + ex.getMessage()),TypeOfEntry.Information);
							}
							//Set Name to target property
							if(associationOtherNode != null && associationOtherNode.getType() != null && associationOtherNode.getType().getName()!= null){
								associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
							}
						}
						// set multiplicities of the elements
						ProcessMultiplicities(artifact,(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationNode);
					}
				}
			}else { //undefined directed association
				// With no IsDirected value the bi-directed rules apply.
				Element associationNode = ownedList.get(0);
				if(associationNode instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
					com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationTargetNode = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationNode; 
					
					com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationOtherNode = associationTargetNode.getOpposite();
					
					if(newAssociationKind != null) {
						switch(newAssociationKind) {
						case "Aggregation":
							Type associationTargetNodeAggregation = associationTargetNode.getOpposite().getType();
							if(!(associationTargetNodeAggregation instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
								associationTargetNode.setAggregation(AggregationKindEnum.SHARED);
								StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
								associationTargetNode.setOwner(associationTargetNodeAggregation);
								//Set Name to target property
								if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
									associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
								}
							}
							
							Type associationOtherNodeAggregation = associationOtherNode.getOpposite().getType();
							if(!(associationOtherNodeAggregation instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
								associationOtherNode.setAggregation(AggregationKindEnum.NONE);
								StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
								associationOtherNode.setOwner(associationOtherNodeAggregation);
								//Set Name to target property
								if(associationOtherNode != null && associationOtherNode.getType() != null && associationOtherNode.getType().getName()!= null) {
									associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
								}
							}
							break;
						case "Composition":
							Type associationCompositeTargetNodeOwner = associationTargetNode.getOpposite().getType();
							if (!(associationCompositeTargetNodeOwner instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
								associationTargetNode.setAggregation(AggregationKindEnum.COMPOSITE);
								StereotypesHelper.addStereotypeByString(associationTargetNode, "PartProperty");
								associationTargetNode.setOwner(associationCompositeTargetNodeOwner);
								//Set Name to target property
								if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
									associationTargetNode.setName(artifact.getName());
								}
							}
							
							Type associationOtherNodeOwner = associationOtherNode.getOpposite().getType();
							if (!(associationOtherNodeOwner instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
								associationOtherNode.setAggregation(AggregationKindEnum.NONE);
								StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
								associationOtherNode.setOwner(associationOtherNodeOwner);
								//Set Name to target property
								associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
							}
							break;
							default:
							//Target node
							associationTargetNode.setAggregation(AggregationKindEnum.NONE);
							StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
							if(!(associationTargetNode instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) && associationTargetNode.getOpposite() instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) {
								try {
									associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
								}catch(Exception ex) {
									WritteInLog(("Error setting owner" + ex.getMessage()),TypeOfEntry.Information);
								}
							}
							//Set Name to target property
							associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
							
							//Other Node	
							associationOtherNode.setAggregation(AggregationKindEnum.NONE);
							StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
							try {
								associationOtherNode.setOwner(associationOtherNode.getOpposite().getType());
							}catch(Exception ex) {
								WritteInLog(("Error setting owner Opposite" + ex.getMessage()),TypeOfEntry.Information);
							}
							//Set Name to target property
							associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
							break;
						};
					} else {
						associationTargetNode.setAggregation(AggregationKindEnum.NONE);
						StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
						if(!(associationTargetNode instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) && associationTargetNode.getOpposite() instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) {
							try {
							associationTargetNode.setOwner(associationTargetNode.getOpposite().getType()); }catch(Exception ex) {
								WritteInLog(("Error setting owner" + ex.getMessage()),TypeOfEntry.Information);
							}
						}
						//Set Name to target property
						associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
						
						associationOtherNode.setAggregation(AggregationKindEnum.NONE);
						StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
						try {
							associationOtherNode.setOwner(associationOtherNode.getOpposite().getType());
						}catch(Exception ex) {
							WritteInLog(("Error setting owner Opposite" + ex.getMessage()),TypeOfEntry.Information);
						}
						//Set Name to target property
						associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
					}
					
					// set multiplicities of the elements
					ProcessMultiplicities(artifact,(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationNode);
				}
			}
		}		
	}
	
	/**
	 * Applies TargetNodeMultiplicity and TargetNavigable to the given end, then SourceNavigable
	 * and SourceNodeMultiplicity to its opposite. Navigability is changed only where ModelHelper
	 * allows it.
	 */
	private void ProcessMultiplicities(Artifact artifact, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property targetNodeAsProperty) {
		WritteInLog("Start processingMultiplicity and Navegability ", TypeOfEntry.Error);
		if(targetNodeAsProperty != null) {
			// The multiplicity text is passed to ModelHelper as written, for example "0..*". A
			// parse failure is logged, and the other settings still run.
			String targetMultiplicity = Srl2Helper.Instance.getDataValueByKey(artifact, "TargetNodeMultiplicity");
			if(targetMultiplicity != null) {
				try {
					ModelHelper.setMultiplicity(targetMultiplicity, targetNodeAsProperty);
				}catch(Exception ex){
					WritteInLog(("Error, setting Association type:" + ex.getMessage()),TypeOfEntry.Error);
				}
				
			}
			if(ModelHelper.canChangeNavigability(targetNodeAsProperty)) {
				WritteInLog("Setting navigability for target",TypeOfEntry.Error);
				SetNavigableProperties(artifact,targetNodeAsProperty,"TargetNavigable");
			} else {
				WritteInLog("it cannot change navigability ",TypeOfEntry.Error);
			}
			String sourceMultiplicity = Srl2Helper.Instance.getDataValueByKey(artifact, "SourceNodeMultiplicity");
			com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property propertyOpposite = targetNodeAsProperty.getOpposite();
			if(propertyOpposite != null) {
				if(ModelHelper.canChangeNavigability(propertyOpposite)) {
					WritteInLog("Setting navigability for source element",TypeOfEntry.Error);
					SetNavigableProperties(artifact,propertyOpposite,"SourceNavigable");
				} else {
					WritteInLog("it cannot change navigability ",TypeOfEntry.Error);
				}
				if(sourceMultiplicity != null) {
					try {
						ModelHelper.setMultiplicity(sourceMultiplicity, propertyOpposite);
					}catch(Exception ex) {
						WritteInLog(("Error, setting Inverse Association type:" + ex.getMessage()),TypeOfEntry.Error);
					}
					
				}
			}
		}
	}

    /**
     * "true" in any case makes the end navigable, and any other non-empty value makes it
     * non-navigable; a missing or empty value leaves it alone.
     */
    private void SetNavigableProperties(Artifact artifact, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property targetNodeAsProperty, String propertyName) {
        try {
            if (artifact != null && targetNodeAsProperty != null) {
                String isNavigableAsString = Srl2Helper.Instance.getDataValueByKey(artifact, propertyName);
                if (isNavigableAsString != null && !isNavigableAsString.isEmpty()) {
                    WritteInLog("Navigatable: " + propertyName + " " + isNavigableAsString, TypeOfEntry.Error);
                    if (isNavigableAsString.equalsIgnoreCase("true")) {
                        WritteInLog("Navigatable trying to set to true", TypeOfEntry.Error);
                        ModelHelper.setNavigable(targetNodeAsProperty, true);
                    } else {
                        ModelHelper.setNavigable(targetNodeAsProperty, false);
                        WritteInLog("Navigatable trying to set to false", TypeOfEntry.Error);
                    }
                }
            }
        } catch (Exception ex) {
            WritteInLog("Error, setting Navigable Properties:" + ex.getMessage(), TypeOfEntry.Error);
        }
    }

    private Element createGeneralization(Artifact artifact) {
        Generalization newGeneralization = null;
        newGeneralization = _project.getElementsFactory().createGeneralizationInstance();
        setRelationshipSourceAndTarget(newGeneralization, artifact);
        return newGeneralization;
    }

    /**
     * Creates an abstraction between the resolved ends and adds the stereotype named by the
     * Stereotype value.
     */
    private Element createAbstraction(Artifact artifact) {
        Abstraction newAbstraction = _project.getElementsFactory().createAbstractionInstance();
        setRelationshipSourceAndTarget(newAbstraction, artifact);
        String stereotype = Srl2Helper.Instance.getDataValueByKey(artifact, "Stereotype");
        // An empty value, or Default in any case, adds no stereotype.
        if (stereotype != null && stereotype.length() > 0 && stereotype.compareToIgnoreCase("Default") != 0) {
            StereotypesHelper.addStereotypeByString(newAbstraction, stereotype);
        }
        return newAbstraction;
    }

    /**
     * Creates the element named by Data_Setreotype: a data type stereotyped ValueType, an
     * enumeration, a primitive type, a literal string holding Literal_String_Value, or a plain
     * data type for other values. With no value it returns null, and nothing is created.
     */
    private Element createDataType(Artifact artifact) {
        Element newDataType = null;
        String stereotype = Srl2Helper.Instance.getDataValueByKey(artifact, "Data_Setreotype");
        if (stereotype != null) {
            // Exact, case-sensitive match.
            switch (stereotype) {
                case "ValueType":
                    DataType newValueType = _project.getElementsFactory().createDataTypeInstance();
                    StereotypesHelper.addStereotypeByString(newValueType, "ValueType");
                    newValueType.setName(artifact.getName());
                    newDataType = newValueType;
                    break;

                case "Enumeration":
                    Enumeration newEnumeration = _project.getElementsFactory().createEnumerationInstance();
                    newEnumeration.setName(artifact.getName());
                    newDataType = newEnumeration;
                    break;

                case "Primitive":
                    PrimitiveType newPrimitive = _project.getElementsFactory().createPrimitiveTypeInstance();
                    newPrimitive.setName(artifact.getName());
                    newDataType = newPrimitive;
                    break;

                case "LiteralString":
                    LiteralString newLiteralString = _project.getElementsFactory().createLiteralStringInstance();
                    String theStringValue = Srl2Helper.Instance.getDataValueByKey(artifact, "Literal_String_Value");
                    newLiteralString.setName(artifact.getName());
                    if (theStringValue != null) {
                        newLiteralString.setValue(theStringValue);
                    }
                    newDataType = newLiteralString;
                    break;

                default:
                    DataType newPlainDataType = _project.getElementsFactory().createDataTypeInstance();
                    newPlainDataType.setName(artifact.getName());
                    newDataType = newPlainDataType;
                    break;

            }

        }
        return newDataType;
    }

    /**
     * Creates a class stereotyped Requirement whose Text is the artifact's description and whose
     * Id comes from the "Requirement Id" value when present. Errors while setting the Id are
     * logged.
     */
    private Element createRequirement(Artifact artifact) {
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class newRequirement = _project.getElementsFactory().createClassInstance();
        newRequirement.setName(artifact.getName());
        StereotypesHelper.addStereotypeByString(newRequirement, "Requirement");

        // The values are set only when the stereotype was applied.
        Stereotype requirementStereotype = StereotypesHelper.getAppliedStereotypeByString(newRequirement, "Requirement");
        if (requirementStereotype != null) {
            StereotypesHelper.setStereotypePropertyValue(newRequirement, requirementStereotype, "Text", artifact.getDescription());
            try {
                String reqId = Srl2Helper.Instance.getDataValueByKey(artifact, "Requirement Id");
                if (reqId != null) {
                    StereotypesHelper.setStereotypePropertyValue(newRequirement, requirementStereotype, "Id", reqId);
                }
            } catch (Exception ex) {
                WritteInLog(ex.getMessage(), TypeOfEntry.Error);
            }
        }
        return newRequirement;
    }

    /**
     * Creates an interface. Visibility Private, Protected or Package is kept, any other value
     * gives public, and no value leaves the default. InterfaceKind FlowSpecification adds that
     * stereotype.
     */
    private Element createInterface(Artifact artifact) {
        Interface newInterface = _project.getElementsFactory().createInterfaceInstance();
        newInterface.setName(artifact.getName());

        String visibilityFromSrl = Srl2Helper.Instance.getDataValueByKey(artifact, "Visibility");
        if (visibilityFromSrl != null) {
            try {
                // Exact, case-sensitive match.
                switch (visibilityFromSrl) {
                    case "Private":
                        newInterface.setVisibility(VisibilityKindEnum.PRIVATE);
                        break;
                    case "Protected":
                        newInterface.setVisibility(VisibilityKindEnum.PROTECTED);
                        break;
                    case "Package":
                        newInterface.setVisibility(VisibilityKindEnum.PACKAGE);
                        break;
                    default:
                        newInterface.setVisibility(VisibilityKindEnum.PUBLIC);
                        break;

                }
            } catch (Exception ex) {
                WritteInLog(ex.getMessage(), TypeOfEntry.Error);
            }
        }

        String InterfaceKind = Srl2Helper.Instance.getDataValueByKey(artifact, "InterfaceKind");
        if (InterfaceKind != null) {
            try {
                switch (InterfaceKind) {
                    case "FlowSpecification":
                        StereotypesHelper.addStereotypeByString(newInterface, "FlowSpecification");
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                WritteInLog(ex.getMessage(), TypeOfEntry.Error);
            }
        }

        return newInterface;
    }

    private Element createInterfaceRealization(Artifact artifact) {
        InterfaceRealization newInterfaceRealization = _project.getElementsFactory().createInterfaceRealizationInstance();
        setRelationshipSourceAndTarget(newInterfaceRealization, artifact);
        return newInterfaceRealization;
    }

    private Element createRealization(Artifact artifact) {
        Realization newRealization = _project.getElementsFactory().createRealizationInstance();
        setRelationshipSourceAndTarget(newRealization, artifact);
        newRealization.setName(artifact.getName());
        return newRealization;
    }

    /**
     * Every plain relationship reads its ends from the {SourceId} and {TargetId} nodes.
     */
    private void setRelationshipSourceAndTarget(Element element, Artifact artifact) {
        processRelationsSourceAndTarget(element, artifact, "{SourceId}", "{TargetId}");
    }

    /**
     * Resolves the two ends, each found in exsistingElements or created now, and sets them as
     * client and supplier. Nothing is resolved unless both ids are present.
     */
    private void processRelationsSourceAndTarget(Element element, Artifact artifact, String sourceKeyProperty, String targetKeyProperty) {
        Element sourceElement = null;
        Element targetElement = null;

        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, sourceKeyProperty));
        String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, targetKeyProperty));

        WritteInLog("Source Id for association:" + sourceId, TypeOfEntry.Information);
        WritteInLog("Target Id for association:" + targetId, TypeOfEntry.Information);

        //To avoid Unesary process we check if the Srcducture have both node ID's
        if (sourceId != null && targetId != null) {

            //process the Source Element
            if (!exsistingElements.containsKey(sourceId)) {
                if (artifactToCreateById.containsKey(sourceId)) {
                    Artifact sourceNode = artifactToCreateById.get(sourceId);
                    sourceElement = createCameoElementFromSrl(sourceNode);

                    WritteInLog("Source created for association:" + sourceNode.getName(), TypeOfEntry.Information);
                }
            } else {
                sourceElement = exsistingElements.get(sourceId);
            }

            //process the target Element
            if (!exsistingElements.containsKey(targetId)) {
                if (artifactToCreateById.containsKey(targetId)) {
                    Artifact targetNode = artifactToCreateById.get(targetId);
                    targetElement = createCameoElementFromSrl(targetNode);

                    WritteInLog("Target created for association:" + targetNode.getName(), TypeOfEntry.Information);
                }
            } else {
                targetElement = exsistingElements.get(targetId);
            }

        }

        // Each end is set on its own, so a relationship may end up with only a client or only a
        // supplier.
        if (sourceElement != null) {
            CoreHelper.setClientElement(element, sourceElement);
        }

        if (targetElement != null) {
            CoreHelper.setSupplierElement(element, targetElement);
        }

        if (sourceElement != null && targetElement != null) {
            WritteInLog("Source and target founded:" + artifact.getName(), TypeOfEntry.Information);
        } else {
            if (sourceElement != null) {
                WritteInLog("Source was founded:" + sourceElement.getHumanName(), TypeOfEntry.Information);
            }
            if (targetElement != null) {
                WritteInLog("Source was founded:" + targetElement.getHumanName(), TypeOfEntry.Information);
            }

            WritteInLog("Source and target NOT founded:" + artifact.getName(), TypeOfEntry.Information);
        }
    }

    /**
     * Resolves or creates the source and target of a message and looks up their symbols, logging
     * what it finds. The message itself is not modified here; the model effect is that missing end
     * lifelines are created before the message is registered.
     */
    private void setMessageSourceAndTarget(Message element, Artifact artifact) {

        Element sourceElement = null;
        Element targetElement = null;
        PresentationElement sourcePE = null;
        PresentationElement targetPE = null;

        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}"));
        String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{TargetId}"));

        //we check first that we get an Id for source and Target
        if (sourceId != null && targetId != null) {
            Artifact sourceNode = null;
            Artifact targetNode = null;
            WritteInLog("we get the source and target-" + sourceId + " target -" + targetId, TypeOfEntry.Information);

            //process the Source Element
            if (!exsistingElements.containsKey(sourceId)) {
                if (artifactToCreateById.containsKey(sourceId)) {
                    sourceNode = artifactToCreateById.get(sourceId);
                    sourceElement = createCameoElementFromSrl(sourceNode);

                }
            } else {
                sourceElement = exsistingElements.get(sourceId);
            }

            //process the target Element
            if (!exsistingElements.containsKey(targetId)) {
                if (artifactToCreateById.containsKey(targetId)) {
                    targetNode = artifactToCreateById.get(targetId);
                    targetElement = createCameoElementFromSrl(targetNode);

                }
            } else {
                targetElement = exsistingElements.get(targetId);
            }

            //we check that the source En target exist
            if (sourceElement != null && targetElement != null) {
                WritteInLog("we recover the source ant target elements successfull, -" + sourceElement.getHumanName() + " target -" + targetElement.getHumanName(), TypeOfEntry.Information);
            }

            // The symbol map is re-read from the project before the lookup.
            modelElementMap = _project.getSymbolElementMap();
            sourcePE = modelElementMap.getPresentationElement(sourceElement);
            targetPE = modelElementMap.getPresentationElement(targetElement);

        }
        if (sourcePE != null && targetPE != null) {
            WritteInLog("Source presentation element and target presenation elements are present", TypeOfEntry.Information);
        } else if (sourceElement instanceof Lifeline && targetElement instanceof Lifeline) {
            WritteInLog("Source presentation element or target presenation elements have not been created yet", TypeOfEntry.Information);
        }
    }

    /**
     * Appends one header line in the order sourceType, artifactName, artifactId, ownerInformation,
     * joined by " - ", then a dashed separator line, when the report exists.
     */
    private void AddHeaderToTrySaveLog(String sourceType, String artifactName, String artifactId, String ownerInformation) {
        if (TrySaveLog != null) {
            TrySaveLog.append(sourceType + " - " + artifactName + " - " + artifactId + " - " + ownerInformation + "\n" + "-----------------------------------------" + "\n");
        }
    }

    /**
     * In dry-run mode, records an artifact that could not be read, or one with no owner that is
     * also absent from artifactToCreateById. The report is created on the first problem, and each
     * problem gets a header followed by its message lines.
     */
    private void CheckAndLogBasicInformation(Artifact artifact) {
        if (TrySave) {
            StringBuilder localStringBuilder = new StringBuilder();
            if (artifact == null) {
                localStringBuilder.append("> An error occurred while reading the artifact\n");
            } else if (this.getOwner(artifact) == null && (artifactToCreateById == null || artifact.getIdentifier() == null || !artifactToCreateById.containsKey(artifact.getIdentifier()))) {
                localStringBuilder.append("> Could not find an owner for this artifact\n");
            }

            if (localStringBuilder.length() > 0) {
                if (TrySaveLog == null) {
                    TrySaveLog = new StringBuilder();
                }

                String parentNameAsString = null;
                if (artifact != null && artifact.getParentArtifact() != null) {
                    parentNameAsString = artifact.getParentArtifact().getName();
                }
                String theType = null;
                if (artifact != null && artifact.getType() != null) {
                    theType = artifact.getType().getName();
                }
                AddHeaderToTrySaveLog(theType, artifact != null ? artifact.getName() : null, parentNameAsString, artifact != null ? artifact.getIdentifier() : null);
                TrySaveLog.append(localStringBuilder.toString());
            }
        }
    }

    /**
     * Sets the type of a typed element from its artifact. The type id comes from singleton
     * property 103 or, when that is absent, from RepresentingTypeId. The type is found or created
     * now. Non-typed elements and null inputs are logged and left unchanged.
     */
    private void ProcessRepresentingType(Element theNewElement, Artifact theNewElementAsSrlArtifact) {
        if (theNewElementAsSrlArtifact != null && theNewElement != null) {
            if (theNewElement instanceof TypedElement) {
                TypedElement theNewElementAsTypedElement = (TypedElement) theNewElement;
                if (theNewElementAsTypedElement != null) {
                    Artifact theRepresentingTypeAsArtifact = Srl2Helper.Instance.GetArtifactFromSingletonProperty(theNewElementAsSrlArtifact, 103);
                    String RepresentingTypeId = null;
                    if (theRepresentingTypeAsArtifact != null) {
                        RepresentingTypeId = ModelElementsHelper.getCameoIdFromUri(theRepresentingTypeAsArtifact.getIdentifier());
                    } else {
                        RepresentingTypeId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(theNewElementAsSrlArtifact, "RepresentingTypeId"));
                    }

                    if (!exsistingElements.containsKey(RepresentingTypeId)) {
                        if (artifactToCreateById.containsKey(RepresentingTypeId)) {
                            Artifact representingTypeArtifact = artifactToCreateById.get(RepresentingTypeId);
                            Element dataType = createCameoElementFromSrl(representingTypeArtifact);
                            if (dataType != null) {
                                try {
                                    // The cast throws for an element that is not a Type, and the
                                    // exception is logged.
                                    Type castedDataType = (Type) dataType;
                                    if (castedDataType != null) {
                                        theNewElementAsTypedElement.setType(castedDataType);
                                    } else {
                                        WritteInLog("the Cameo element is not a Valid typed Element, doesnot support setted as a Representing Type, id:" + dataType.getID() + " Name: " + dataType.getHumanName(), TypeOfEntry.Error);
                                    }

                                } catch (Exception EX) {
                                    WritteInLog("Error processing Element DataType " + EX.getMessage(), TypeOfEntry.Information);
                                }
                            }
                        }
                    } else {
                        Element dataType = exsistingElements.get(RepresentingTypeId);
                        try {
                            Type castedDataType = (Type) dataType;
                            if (castedDataType != null) {
                                theNewElementAsTypedElement.setType(castedDataType);
                            }
                        } catch (Exception EX) {
                            WritteInLog("Error processing Port DataType " + EX.getMessage(), TypeOfEntry.Information);
                        }
                    }
                }
            } else {
                WritteInLog("the Cameo element is not a typed Element, doesnot support the Representing Type, id:" + theNewElement.getID() + " Name: " + theNewElement.getHumanName(), TypeOfEntry.Error);
            }
        } else {
            WritteInLog("the Cameo element or the Srl Element to process Representing type is NULL ", TypeOfEntry.Error);
        }
    }

    /**
     * Writes one debug entry through LogHelper under the CreatorDetail category, with the level
     * name in the text. Nothing is written when verbose mode is off, and errors while logging are
     * swallowed.
     */
    private void WritteInLog(String entry, TypeOfEntry typeOfLogEntry) {
        if (!this.enableVerboseMode) {
            return;
        }

        String prefix = "";
        // The prefix is chosen from the level; Error and any unlisted level map to the severe
        // prefix.
        if (typeOfLogEntry == TypeOfEntry.Information) {
            prefix = "[INFO] ";
        } else if (typeOfLogEntry == TypeOfEntry.Warning) {
            prefix = "[WARNING] ";
        } else {
            prefix = "[SEVERE] ";
        }
        try {
            LogHelper.logDebug("CreatorDetail", "legacyLevel=" + typeOfLogEntry + " " + entry);
        } catch (Exception ex) {
        }
    }
}
