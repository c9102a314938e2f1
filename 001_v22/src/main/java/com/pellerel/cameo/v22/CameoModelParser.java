/*
 * Converts the currently open Cameo/MagicDraw project into one SRL Artifact and serializes it to
 * JSON. It also offers a static helper that logs into Teamwork Cloud and opens a remote project or
 * branch by URI. getModel2SRL gathers the project's elements and profiles, then calls
 * buildCameoResultArtifact, which converts elements in two passes: ordinary elements first, then
 * diagrams. Both passes share the created map, keyed by element ID, so nothing is converted twice.
 * The per-run fields (itemsToCreate, created, modelElements, the stereotype cache) are filled
 * during a call and emptied or nulled when it ends, so one instance should run one conversion at a
 * time.
 */
package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.core.project.ProjectDescriptor;
import com.nomagic.magicdraw.esi.EsiUtils;
import com.nomagic.magicdraw.teamwork2.ServerLoginInfo;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Profile;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.SwingUtilities;

public class CameoModelParser
{
    //#region Members
    enum TypeOfEntry
    {
        Information,
        Warning,
        Error
    }

    /**
     * Gates the second pass of buildCameoResultArtifact; when false, diagrams found in the first
     * pass are collected but neither created nor processed there.
     */
    public boolean ParseDiagrams = true;
    public boolean ParseDiagramsImages = false;

    /**
     * current opened project
     */
    private Project _project;

    /**
     * Calculated from the current opened project.
     */
    SymbolElementMap modelElementMap = null;

    private boolean newElementsAdded;
    /**
     * Forwarded to ModelElementsHelper.getModelElements to choose which elements are gathered, so
     * it must be set before getModel2SRL is called.
     */
    public boolean processAuxiliaryResources = false;
    /**
     * try to register information in a log file
     */
    public boolean enableVerboseMode = false;
    private boolean enableGenericTableProccess = false;

    /**
     * Static, so one logger and one file handler are shared by every parser instance once created.
     */
    private static Logger internalLog;
    private List<Element> itemsToCreate = null;
    private List<Profile> allProfiles = null;
    /**
     * Maps element ID to the Artifact built for it; rebuilt on each buildCameoResultArtifact call
     * and seeded with the root model's ID.
     */
    private HashMap<String, Artifact> created = null;
    private List<Element> modelElements = null;
    /**
     * Type stamped only on the root result artifact that wraps the whole converted model.
     */
    private ArtifactType MagicDrawModelResultArtType = new ArtifactType("Model Result");
    List<Stereotype> allStereotypesWithDerived = null;
    /// <summary>
    /// this cache is used to get all custom classes for a given stereotype parent
    /// </summary>
    private HashMap<String, List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class>> customizationsByStereotypesCache = new HashMap<String, List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class>>();

    //#endregion

    public CameoModelParser(Project project)
    {
        // The project and its symbol-element map come from the application's active project, so a
        // project must already be open when the parser is built.
        _project = Application.getInstance().getProject();
        modelElementMap = _project.getSymbolElementMap();
        newElementsAdded = false;
        // Runs while enableVerboseMode still holds its initial false, so the log file is created
        // here only if another path set the logger up first.
        CreateLoggerObject();
    }

    /**
     * Se conecta a un proyecto que esta en la nube
     */
    public static boolean ConnectToTeamWorkCloudAndOpenRemoteProject(String server, String user, String password, String projectId, Boolean isHttps)
    {
        try
        {
            Application.getInstance().getGUILog().log("[Teamwork] Tratando de procesar el proyecto = " + projectId);
            ServerLoginInfo loginAttempt = new ServerLoginInfo(server, user, password, isHttps);

            // Login must succeed before the descriptor list below can be queried; a failure throws
            // into the catch and yields false.
            EsiUtils.getTeamworkService().login(loginAttempt, true);

            // Fixed two-second pause between login and listing the server's project descriptors.
            Thread.sleep(2000);
            ProjectDescriptor projectToLoad = null;

            if(projectToLoad == null)
            {
                List<ProjectDescriptor> allProjects = EsiUtils.getTeamworkService().getProjectDescriptors();
                for(final ProjectDescriptor projectFromCollection: allProjects)
                {
                    // Exact string equality on the full URI text, so projectId must be the
                    // complete URI and not just a name or short ID.
                    if (projectFromCollection.getURI().toString().equals(projectId))
                    {
                        projectToLoad = projectFromCollection;
                        break;
                    }
                    else
                    {
                        // When a project's own URI does not match, each of its branches is
                        // resolved to a descriptor and compared the same way.
                        Collection < EsiUtils.EsiBranchInfo > theBranches = EsiUtils.getBranches(projectFromCollection);
                        if (theBranches != null && theBranches.size() > 0)
                        {
                            for (EsiUtils.EsiBranchInfo theBranch : theBranches)
                            {
                                ProjectDescriptor theThedscriptionFromBranch = EsiUtils.getDescriptorByBranchID(projectFromCollection, theBranch.getID());
                                if (theThedscriptionFromBranch.getURI().toString().equals(projectId))
                                {
                                    projectToLoad = theThedscriptionFromBranch;
                                    break;
                                }
                            }

                            // The inner break only leaves the branch loop; this second break stops
                            // scanning the remaining projects once a branch matched.
                            if (projectToLoad != null)
                            {
                                Application.getInstance().getGUILog().log("Project founded as branch");
                                break;
                            }
                        }
                    }
                }
            }

            if (projectToLoad == null)
            {
                Application.getInstance().getGUILog().log("[Teamwork] No encontré proyecto/branch con ID o URI = " + projectId);
                return false;
            }

            if (projectToLoad == null)
            {
                return false;
            }

            Application.getInstance().getGUILog().log("trying to load:" + projectId);
            // Copied into a local that is never reassigned so the lambda can capture it;
            // projectToLoad itself is reassigned and so cannot be captured.
            ProjectDescriptor descriptor = projectToLoad;
            // The load runs later on the Swing event thread, so "Project loaded" is logged and
            // true returned before loading starts; the sleep then blocks that thread for two
            // seconds after the load call.
            SwingUtilities.invokeLater(() -> {
                Application.getInstance().getProjectsManager().loadProject(descriptor, false);
                try
                {
                    Thread.sleep(2000);
                }
                catch (InterruptedException e)
                {
                    Application.getInstance().getGUILog().log(e.getMessage());
                }
            });
            Application.getInstance().getGUILog().log("Project loaded");
            return true;
        }
        catch(Exception ex)
        {
            // Only exceptions raised before the load is queued land here; anything thrown inside
            // the queued lambda is not caught by this block.
            Application.getInstance().getGUILog().log("[ERROR] Error loading model: " + ex.getMessage());
            return false;
        }
    }



    /// <summary>
    /// creates a log file for diagnostic
    /// </summary>
    private void CreateLoggerObject()
    {
		try 
		{
			// Created at most once per process, and only when verbose mode is on; later instances
			// reuse the static logger.
			if(enableVerboseMode && internalLog == null)
			{
		        internalLog = Logger.getLogger("TrcCameoPluggin");
		        // A relative file pattern, so the log file is created in the process's working
		        // directory.
		        FileHandler fh  = new FileHandler( "TrcCameoPlugin.log" );
		        internalLog.addHandler(fh);

		        SimpleFormatter formatter = new SimpleFormatter();  
		        fh.setFormatter(formatter);  
			}
		} 
		catch (Exception e) 
		{
           Application.getInstance().getGUILog().log("[ERROR] Error creating log file: " + e.getMessage());			
           // Logs the failure through the same log path that could not be created.
           WritteInLog(e.getMessage(), TypeOfEntry.Error);
		}  

    }

    /**
     * Earlier variant of getModel2SRL: on success it rebinds its local errorBuffer, so the
     * caller's buffer keeps its contents, and it clears per-run collections without nulling them.
     */
    public void getModel2SRL_old(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package rootModel, StringBuffer errorBuffer,
                             StringBuffer responseSrlBuffer)
    {
        String response = null;
        Artifact resultArtifact = new Artifact();
        
        resultArtifact.setName(rootModel.getName());
        resultArtifact.setIdentifier(rootModel.getID());
        resultArtifact.setType(MagicDrawModelResultArtType);
        // The root model's icon becomes the snapshot of the result artifact.
        resultArtifact.setSnapShot(ModelElementsHelper.GetIconFromElement(rootModel));

        WritteInLog("Start building the model", TypeOfEntry.Information);
        Collection<Element> elementCollection = ModelElementsHelper.getModelElements(_project, processAuxiliaryResources).values();

        WritteInLog("Loading profiles.. ",TypeOfEntry.Information );
        allProfiles = ModelElementsHelper.getProfiles(_project);
        if (allProfiles != null && allProfiles.size() > 0)
        {
            WritteInLog(new StringBuilder("All profile founded: ").append(allProfiles.size()).toString(), TypeOfEntry.Information);
        }
        else
        {
            WritteInLog(new StringBuilder("No profiled founded: ").toString(), TypeOfEntry.Information);
        }

        modelElements =  (new ArrayList<Element>(elementCollection));

        /*
         * if there are no model elements do not process
         */
        if (modelElements == null || modelElements.isEmpty())
        {
            errorBuffer.append("No elements found in the model");
            WritteInLog("No elements found in the model", TypeOfEntry.Information);
        }
        else
        {
            try
            {
                WritteInLog(new StringBuilder("Elements to process ").append(modelElements.size()).toString(), TypeOfEntry.Information);
                
                buildCameoResultArtifact(modelElements, resultArtifact, rootModel);
            }
            catch (Exception ex)
            {
                WritteInLog(ex.getMessage(), TypeOfEntry.Information);
            }

            WritteInLog("Serializing model", TypeOfEntry.Information);
            response = Srl2Helper.Instance.ToJson(resultArtifact);
            if (response != null && response.length() > 0)
            {
                WritteInLog("Model serialized", TypeOfEntry.Information);
                errorBuffer =  new StringBuffer();
            }
            else
            {
                WritteInLog("Model NOT serialized", TypeOfEntry.Information);
            }
        }
        // When the model has no elements, response is still null and StringBuffer.append writes
        // the four characters "null".
        responseSrlBuffer.append(response);
        if (errorBuffer.length() > 0)
        {
            WritteInLog(new StringBuilder("error building model:").append(errorBuffer.toString()).toString(), TypeOfEntry.Information);
        }

        if(itemsToCreate != null)itemsToCreate.clear();
        if(created != null)created.clear();
        if(modelElements != null)modelElements.clear();
        if(elementCollection != null)elementCollection.clear();
        if(customizationsByStereotypesCache != null)customizationsByStereotypesCache.clear();

    }

    /**
     * Outputs go through the caller's buffers: errorBuffer collects newline-separated messages and
     * is emptied when serialization yields non-empty JSON, and responseSrlBuffer receives the
     * JSON. Either buffer may be null. The finally block always releases per-run state, even when
     * an exception escapes.
     */
    public void getModel2SRL(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package rootModel,
                             StringBuffer errorBuffer,
                             StringBuffer responseSrlBuffer) {

        String response = null;

        Artifact resultArtifact = new Artifact();
        resultArtifact.setName(rootModel.getName());
        resultArtifact.setIdentifier(rootModel.getID());
        resultArtifact.setType(MagicDrawModelResultArtType);
        resultArtifact.setSnapShot(ModelElementsHelper.GetIconFromElement(rootModel));

        WritteInLog("Start building the model", TypeOfEntry.Information);
        Collection<Element> elementCollection =
                ModelElementsHelper.getModelElements(_project, processAuxiliaryResources).values();

        WritteInLog("Loading profiles.. ", TypeOfEntry.Information);
        allProfiles = ModelElementsHelper.getProfiles(_project);
        if (allProfiles != null && !allProfiles.isEmpty()) {
            WritteInLog(new StringBuilder("All profile founded: ").append(allProfiles.size()).toString(),
                    TypeOfEntry.Information);
        } else {
            WritteInLog("No profiled founded: ", TypeOfEntry.Information);
        }

        // Convierte la colección a ArrayList
        modelElements = (elementCollection != null) ? new ArrayList<>(elementCollection) : Collections.emptyList();

        try {
            if (modelElements == null || modelElements.isEmpty()) {
                if (errorBuffer != null) {
                    // A newline is added only when the buffer already holds text, so "A" becomes
                    // "A\nNo elements found in the model" and an empty buffer gets no leading
                    // newline.
                    if (errorBuffer.length() > 0) errorBuffer.append('\n');
                    errorBuffer.append("No elements found in the model");
                }
                WritteInLog("No elements found in the model", TypeOfEntry.Information);
            } else {
                try {
                    // Each element's failure is handled inside buildCameoResultArtifact; only
                    // exceptions outside those loops reach here, and serialization is still
                    // attempted on the partly built artifact.
                    buildCameoResultArtifact(modelElements, resultArtifact, rootModel);
                } catch (Exception ex) {
                    WritteInLog(ex.getMessage(), TypeOfEntry.Information);
                    if (errorBuffer != null) {
                        if (errorBuffer.length() > 0) errorBuffer.append('\n');
                        errorBuffer.append(ex.getMessage());
                    }
                }

                WritteInLog("Serializing model", TypeOfEntry.Information);
                response = Srl2Helper.Instance.ToJson(resultArtifact);
                // A non-empty JSON result also empties any build-exception message appended above.
                if (response != null && !response.isEmpty()) {
                    WritteInLog("Model serialized", TypeOfEntry.Information);
                    // Limpia el buffer externo para que el caller lo use o lo reconstruya
                    if (errorBuffer != null) errorBuffer.setLength(0);
                } else {
                    WritteInLog("Model NOT serialized", TypeOfEntry.Information);
                }
            }

            // Devuelve la respuesta al caller
            if (responseSrlBuffer != null) {
                // Appended whether or not serialization succeeded, so a null response is written
                // as "null".
                responseSrlBuffer.append(response);
            }

            if (errorBuffer != null && errorBuffer.length() > 0) {
                WritteInLog(new StringBuilder("error building model:").append(errorBuffer).toString(),
                        TypeOfEntry.Information);
            }
        } finally {
            if (itemsToCreate != null) {
                itemsToCreate.clear();
                itemsToCreate = null;
            }
            if (created != null) {
                created.clear();
                created = null;
            }
            // The cache field is created only at its declaration, so after this line it remains
            // null for the rest of this instance's life.
            if (customizationsByStereotypesCache != null) {
                customizationsByStereotypesCache.clear();
                customizationsByStereotypesCache = null;
            }
            // Only the ArrayList copy is cleared and trimmed; the immutable empty-list case is
            // simply dropped below.
            if (modelElements instanceof ArrayList) {
                ((ArrayList<?>) modelElements).clear();
                ((ArrayList<?>) modelElements).trimToSize();
            }
            modelElements = null;
            elementCollection = null;
            // Drops the icon from the artifact once it has been serialized, so the artifact no
            // longer holds it after the call.
            resultArtifact.setSnapShot(null);
            allProfiles = null;
            response = null;
        }
    }


    //#region private methods
    /**
     * convert cameo model elements to web model elements (SRL elements)
     */
    private void buildCameoResultArtifact(List<Element> items, Artifact resultArtifact, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package rootModel) {
        WritteInLog("buildCameoResultArtifact: start", TypeOfEntry.Information);
        if (items != null && items.size() > 0) {
            WritteInLog("buildCameoResultArtifact: items #" + items.size(), TypeOfEntry.Information);
        } else {
            WritteInLog("buildCameoResultArtifact: no items", TypeOfEntry.Information);
        }

        // The per-run state is reset at each call, so results from a previous run never leak into
        // created.
        itemsToCreate = null;
        created = new HashMap<String, Artifact>();

        if (items != null) {
            WritteInLog("assigning items to create, total items " + items.size(), TypeOfEntry.Information);
            itemsToCreate = items;

            HashMap<String, ArtifactType> types = new HashMap<String, ArtifactType>();

            // Not process diagrams in the first pass, just model elements
            List<Element> modelDiagrams = new ArrayList<Element>();

            // Registering the root under its own ID makes lookups by that ID return resultArtifact
            // and keeps the root from being converted as an ordinary element.
            String modelIdForExclude = rootModel.getID();
            if (modelIdForExclude != null) {
                // Excludo el modelo: se registra como ya creado
                created.put(modelIdForExclude, resultArtifact);
            }
            for (int elementIndex = 0; elementIndex < itemsToCreate.size(); elementIndex++) {
                Element modelElement = itemsToCreate.get(elementIndex);
                try {
                    // is not the model root and it has not been processed
                    if (modelIdForExclude == null || modelIdForExclude != modelElement.getID()) {
                        // added before or is a diagram
                        if (!created.containsKey(modelElement.getID())) {
                            if (modelElement instanceof Diagram) {
                                // Diagrams wait for the second pass, so every ordinary element is
                                // converted before any diagram is handled.
                                modelDiagrams.add(modelElement);
                            } else {
                                WritteInLog("getModel2SRL: element parsing in foreach, id: " + modelElement.getID()
                                        + " name: " + modelElement.getHumanName()
                                        + " class: " + modelElement.getClass().getSimpleName(), TypeOfEntry.Information);

                                // Elements whose human-readable name contains "Tagged Value" are
                                // skipped and get no artifact.
                                if (!modelElement.getHumanName().contains("Tagged Value")) {
                                    createArtifactFromElement(modelElement, types, resultArtifact);
                                }
                            }
                        } else {
                            // already added
                            if (modelElement instanceof Diagram) {
                                // A diagram already present in created is still queued, so it
                                // receives diagram processing in the second pass.
                                modelDiagrams.add(modelElement);
                            }
                        }
                    }
                } catch (Exception ex) {
                    if (modelElement != null) {
                        WritteInLog("getModel2SRL: error:" + ex.getMessage() + " id:" + modelElement.getID() + " name:"
                                + modelElement.getHumanName(), TypeOfEntry.Information);
                    } else {
                        WritteInLog("getModel2SRL: error:" + ex.getMessage() + " model element is null", TypeOfEntry.Information);
                    }
                }
            }

            WritteInLog("finished elements #" + itemsToCreate.size(), TypeOfEntry.Information);

            WritteInLog("starting diagrams #" + modelDiagrams.size(), TypeOfEntry.Information);
            // Diagrams process
            if (this.ParseDiagrams) {
                for (Element modelDiagram : modelDiagrams) {
                    try {
                        // Create the diagram only if it has not been added yet
                        if (!created.containsKey(modelDiagram.getID())) {
                            WritteInLog("diagram parsing in foreach, id: " + modelDiagram.getID()
                                    + " name: " + modelDiagram.getHumanName(), TypeOfEntry.Information);
                            //Add diagram
                            createArtifactFromElement(modelDiagram, types, resultArtifact);
                        }

                        // Fetches the diagram's artifact from created, whether it was made just
                        // now or before the loop, and hands it to ProcessModelElementAsDiagram.
                        Artifact elementArt = created.get(modelDiagram.getID());
                        ProcessModelElementAsDiagram(modelDiagram, elementArt);


                    } catch (Exception ex) {
                        // A failing diagram is logged and the loop continues with the next one.
                        if (modelDiagram != null) {
                            WritteInLog("getModel2SRL: error:" + ex.getMessage() + " id:" + modelDiagram.getID()
                                    + " name:" + modelDiagram.getHumanName(), TypeOfEntry.Information);
                        } else {
                            WritteInLog("getModel2SRL: error:" + ex.getMessage() + " model diagram is null", TypeOfEntry.Information);
                        }
                    }
                }
            }
        } else {
            WritteInLog("buildCameoResultArtifact: no items", TypeOfEntry.Information);
        }

        WritteInLog("buildCameoResultArtifact: finished", TypeOfEntry.Information);
    }

}
