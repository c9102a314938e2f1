/*
 * Turns a tree of SRL artifacts into elements of an open Cameo project. The constructor caches the
 * project's symbol map, its existing elements and all its stereotypes, and attaches a file handler
 * to a shared logger. SRLModelToCameoModel empties a creation queue and creates plain elements
 * first. It then creates the relationships and the diagrams it set aside during that pass. Each
 * diagram's SRL identifier is mapped to its new Cameo ID in NewIdOfElements, and that map is
 * returned. Dispose empties the caches and drops the project reference.
 */
package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Profile;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.SRLEnumTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

// Builds a Cameo model from an SRL model.
public class CameoModelCreator {

	/**
	 * Static, so every instance shares it; each construction reassigns it and adds another
	 * FileHandler to the same named logger.
	 */
	private static Logger internalLog;

	public enum TypeOfEntry {
		Information,
		Warning,
		Error
	}

	private Project _project = null;
	SymbolElementMap modelElementMap = null;
	private Profile SysMLProfile = null;
	HashMap<String, Element> exsistingElements = null;
	HashMap<String, Element> createdElements = null;
	public HashMap<String, Artifact> artifactToCreateById = new HashMap<String, Artifact>();
	public HashMap<String, String> NewIdOfElements = null;
	public HashMap<String, Artifact> CreatedDiagramByArtifact = null;
	public HashMap<String, Artifact> ArtifactByCameoId = null;
	Queue<Artifact> creationQueue = null;
	/**
	 * The constructor reads this flag before any caller can change it, so the logger is always set
	 * up at construction.
	 */
	public boolean enableVerboseMode = true;
	List<Stereotype> allStereotypesInModel = new ArrayList<Stereotype>();
	public boolean TrySave = false;
	public StringBuilder TrySaveLog = null;
	/**
	 * Read by the constructor while it still holds its initial true, so the existing-element cache
	 * always includes auxiliary resources.
	 */
	public boolean processAuxiliaryResources = true;

	public CameoModelCreator(Project mProject) {
		_project = mProject;
		modelElementMap = _project.getSymbolElementMap();
		exsistingElements = ModelElementsHelper.getModelElements(mProject,
				processAuxiliaryResources);
		artifactToCreateById = new HashMap<String, Artifact>();
		createdElements = new HashMap<String, Element>();
		NewIdOfElements = new HashMap<String, String>();
		CreatedDiagramByArtifact = new HashMap<String, Artifact>();
		ArtifactByCameoId = new HashMap<String, Artifact>();

		
		try {
			// Cache all stereotypes available in the project.
			Collection<Stereotype> collectionStereotype = StereotypesHelper.getAllStereotypes(_project);
			// On a null or empty result, or a SecurityException, allStereotypesInModel stays the
			// empty list from its initializer.
			if (collectionStereotype != null && collectionStereotype.size() > 0) {
				this.allStereotypesInModel = new ArrayList<Stereotype>(collectionStereotype);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			
			WritteInLog(e.getMessage(), TypeOfEntry.Error);
		}
		try {
			if (enableVerboseMode) {
				internalLog = Logger.getLogger("TrcCameoPluggin");
				// The log file name is relative, so it is created in the process's working
				// directory.
				FileHandler fh = new FileHandler("TrcCameoPlugin.log");
				internalLog.addHandler(fh);
				SimpleFormatter formatter = new SimpleFormatter();
				fh.setFormatter(formatter);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			WritteInLog(e.getMessage(), TypeOfEntry.Error);
		} catch (IOException e) {
			e.printStackTrace();
			WritteInLog(e.getMessage(), TypeOfEntry.Error);
		}
	}
	
	public void Dispose(){
		
		_project = null;
		modelElementMap = null;
		// The maps are cleared rather than set to null, so a map previously returned by
		// SRLModelToCameoModel is the same object and is emptied as well.
		if(exsistingElements != null){
			exsistingElements.clear();
		}
		if(artifactToCreateById != null){
			artifactToCreateById.clear();
		}
		if(createdElements != null){
			createdElements.clear();
		}
		if(NewIdOfElements != null){
			NewIdOfElements.clear();
		}
		if(CreatedDiagramByArtifact != null){
			CreatedDiagramByArtifact.clear();
		}
		if(ArtifactByCameoId != null){
			ArtifactByCameoId.clear();
		}	
	}		

	// Creates the elements, then the relationships, then the diagrams of the given model
	public HashMap<String, String> SRLModelToCameoModel(Artifact model) {

		List<Artifact> modelRelationships;
		List<Artifact> modelDiagrams;
		WritteInLog("Start to create SRL Model inside Cameo", TypeOfEntry.Information);
		// Must run first, because creationQueue starts as null and is read right below.
		FillCreationQueue(model);
		WritteInLog("Queque filled succesfull", TypeOfEntry.Information);
		FillArtifactByIdDictionary(model);
		WritteInLog("Caches creaded succesfull", TypeOfEntry.Information);

		
		//Create elements
		if (!this.creationQueue.isEmpty()) {		
			// These two lists defer relationships and diagrams until every other queued artifact
			// has been processed. If the queue is empty, none of this runs and NewIdOfElements is
			// returned as it is.
			modelDiagrams = new ArrayList<Artifact>();
			modelRelationships = new ArrayList<Artifact>();
			while (!this.creationQueue.isEmpty()) {
				Artifact artifactToCreate = this.creationQueue.poll();
				// Untyped artifacts are skipped, because the type name is compared below.
				if (artifactToCreate == null || artifactToCreate.getType() == null) {
					continue;
				}
				// The logical-model artifact only renames the primary model and creates no
				// element; if several are queued, the last one's name remains.
				if (artifactToCreate.getType().getName().equals("SAS_LM_LogicalModel")) {
					this._project.getPrimaryModel().setName(artifactToCreate.getName());
					continue;
				} else if (artifactToCreate.getType().getName().equals("SAS_LM_Diagram")) {
					modelDiagrams.add(artifactToCreate);
					continue;
				} else if (IsArtifactRelationship(artifactToCreate)) {
					modelRelationships.add(artifactToCreate);
					continue;
				}
				try {
					// Artifacts in the Deleted state are not created. Each artifact has its own
					// try, so an exception only skips that artifact and the loop goes on.
					if (artifactToCreate.getState() != SRLEnumTypes.SrlElementState.Deleted) {
						Element theElement = createCameoElementFromSrl(
								artifactToCreate);
						if (theElement != null) {
							WritteInLog(new StringBuilder("element processed:").append(artifactToCreate.getIdentifier()).append(" Name:").append(artifactToCreate.getName()).append(" Type:").append(artifactToCreate.getType().getName()).toString(), TypeOfEntry.Information);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					WritteInLog(e.getMessage(), TypeOfEntry.Error);
				}
			}
			// Create relationships
			for (Artifact relationshipToCreate : modelRelationships) {

				// Relationships are created only after the element pass has finished.
				try {
					if (relationshipToCreate.getState() != SRLEnumTypes.SrlElementState.Deleted) {
						Element theElement = createCameoElementFromSrl(relationshipToCreate);
						if (theElement != null) {
							WritteInLog(new StringBuilder("element processed:").append(relationshipToCreate.getIdentifier()).append(" Name:").append(relationshipToCreate.getName()).append(" Type:").append(relationshipToCreate.getType().getName()).toString(), TypeOfEntry.Information);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					WritteInLog(e.getMessage(), TypeOfEntry.Error);
				}
			}

			// Create Diagrams
			for (Artifact diagram : modelDiagrams) {
				// Diagrams come last, after both the element pass and the relationship pass.
				try {
					WritteInLog(
							new StringBuilder("creating diagram : ").append(diagram.getName()).toString(),
							TypeOfEntry.Information);
					Element diagramAsElement = createDiagramAndUpdateLayaut(diagram);
					if (diagramAsElement != null) {
						// A diagram with a null identifier is still created, but it gets no entry
						// in the returned map.
						if (diagram.getIdentifier() != null) {
							NewIdOfElements.put(diagram.getIdentifier(),
									diagramAsElement.getID());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					WritteInLog(e.getMessage(), TypeOfEntry.Error);
				}
			}
		
		}
		return NewIdOfElements;
	}
	
}
