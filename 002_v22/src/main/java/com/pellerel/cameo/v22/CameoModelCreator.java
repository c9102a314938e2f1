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

public class CameoModelCreator {
	
	private static Logger internalLog;
	
	public enum TypeOfEntry{
		Information,
		Warning,
		Error
	}	
	
	
	
	private Project _project = null;
	SymbolElementMap modelElementMap = null;	
	private Profile SysMLProfile = null;
	
	HashMap<String,Element> exsistingElements = null;
	HashMap<String,Element> createdElements = null;	
	public HashMap<String,Artifact> artifactToCreateById = new HashMap<String,Artifact>();
	
	public HashMap<String,String> NewIdOfElements = null;	
	public HashMap<String,Artifact> CreatedDiagramByArtifact = null;
	public HashMap<String,Artifact> ArtifactByCameoId = null;
	Queue<Artifact> creationQueue = null;
	 
	public boolean enableVerboseMode = true;
	List<Stereotype> allStereotypesInModel = new ArrayList<Stereotype>();
	
	
	public boolean TrySave = false;
	public StringBuilder TrySaveLog = null;
	public boolean processAuxiliaryResources = true;
	
	
	public CameoModelCreator(Project mProject){
		
		_project = mProject;
		
		
		modelElementMap = _project.getSymbolElementMap();		

		// Reads processAuxiliaryResources while it still holds its initial value, so changing that
		// field after construction has no effect on this cache.
		exsistingElements = ModelElementsHelper.getModelElements(mProject, processAuxiliaryResources);
        		
		artifactToCreateById = new HashMap<String,Artifact>();
				
		createdElements = new  HashMap<String,Element>();
		
		NewIdOfElements = new HashMap<String,String>();
		
		CreatedDiagramByArtifact = new HashMap<String,Artifact>();
		
		ArtifactByCameoId = new HashMap<String,Artifact>();
		

		try {	
			Collection<Stereotype> collectionStereotype = StereotypesHelper.getAllStereotypes(_project);
			// With no stereotypes, allStereotypesInModel stays the empty list it was initialised
			// with.
			if(collectionStereotype != null && collectionStereotype.size() > 0){
				allStereotypesInModel = new ArrayList<Stereotype>(collectionStereotype);
			}
		}catch(SecurityException me) { 
			me.printStackTrace();
			WritteInLog(me.getMessage(), TypeOfEntry.Error);
		}
	}	
	
	

	
	 
	/**
	 * Drops the project and clears every cache; this instance is not meant to be used for another
	 * run afterwards.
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
	  * Creates the SRL model in the project in a fixed order: plain elements first, then
	  * swimlanes, then relationships, then diagrams, so that later groups can refer to elements
	  * made earlier. Returns the SRL id to Cameo id map held by this instance.
	  */
	 public HashMap<String, String> SRLModelToCameoModel(Artifact model)
	 {
		 // Set on the static LogHelper, so it applies beyond this instance.
		 LogHelper.setEnableVerboseMode(enableVerboseMode);
		
		 WritteInLog("Start to create SRL Model inside Cameo", TypeOfEntry.Information);		

	     FillCreationQueue(model);
	     WritteInLog("Queque filled succesfull", TypeOfEntry.Information);
	
	      
	
	     FillArtifactByIdDictionary(model);
	     WritteInLog("Caches creaded succesfull", TypeOfEntry.Information);

	     // If the queue is empty, nothing is created and the id map is returned unchanged.
	     if (!creationQueue.isEmpty())
	     {
             List<Artifact> modelDiagrams = new ArrayList<Artifact>(); //Diagrams will be the last element created
	    	 List<Artifact> modelRelationships = new ArrayList<Artifact>(); //Relationships should be created after the elements
	    	 List<Artifact> modelSwimLanes = new ArrayList<Artifact>();
	    	
	         // Each artifact is handled in its own try block, so one failing artifact is logged
	         // and the rest are still processed.
	         while (!creationQueue.isEmpty())
	         {
	             	Artifact artifactToCreate = creationQueue.poll();

	                //Validate if we have a diagram to generate it later
	                    if (artifactToCreate != null && artifactToCreate.getType() != null)
	                    {
	                        if (artifactToCreate.getType().getName().equals("SAS_LM_LogicalModel"))
	                        {
	                            // The logical model is not created as an element; its name is
	                            // given to the project's primary model instead.
	                            _project.getPrimaryModel().setName(artifactToCreate.getName());
	                            continue; //Escape to avoid the creation of the LogicalModel
	                        }
	
	                        // Diagrams are checked before relationships, so a diagram artifact
	                        // always waits for the diagram pass.
	                        if (artifactToCreate.getType().getName().equals("SAS_LM_Diagram"))
	                        {
	                        	modelDiagrams.add(artifactToCreate);
	                            continue;
	                        }
	                        //Validate if is a relationship
	                        else if (IsArtifactRelationship(artifactToCreate))
	                        {
	                        	modelRelationships.add(artifactToCreate);
	                            continue;
	                        }
	                        else if (artifactToCreate.getType().getName().equals("SAS_LM_Swimlane"))
	                        {
	                        	modelSwimLanes.add(artifactToCreate);
	                            continue;
	                        }
	
	                        try
	                        {   //Create the element.
	                            // Artifacts marked Deleted are skipped in every pass.
	                            if (artifactToCreate.getState() != SRLEnumTypes.SrlElementState.Deleted)
	                            {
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
	         
	         // Swimlanes run after all plain elements and before any relationship.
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
	         
	         
	         // Relationships run only after their ends should already exist as elements.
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
		        	 // Diagrams come last so their layout can use every element created above.
		        	 Element diagramAsElement = createDiagramAndUpdateLayaut(diagram);
		        	 if(diagramAsElement != null)	
		              {			            	 
		                   // A diagram without an SRL identifier is created but not recorded in
		                   // the returned id map.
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
	     
	    // This is the instance's own map, so a later Dispose() clears what the caller received.
	    return NewIdOfElements; 
	 }
	
}
