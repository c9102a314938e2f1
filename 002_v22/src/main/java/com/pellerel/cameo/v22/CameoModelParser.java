/*
 * Turns the model of one MagicDraw project into a tree of SRL Artifact objects and delivers it as
 * JSON through getModel2SRL. Non-diagram elements are built first, each owner before the elements
 * it owns, and a type-specific switch plus the applied stereotypes fill in each artifact's type
 * and properties. Diagrams come last: they reference those artifacts through the id map created
 * and add layout when the diagram is loaded. created, the element list and the profile list live
 * for one export and are cleared at its end. Timings go into thread-bound statistics, and a
 * watchdog thread dumps all JVM threads during long diagram loads.
 */
package com.pellerel.cameo.v22;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.uml.DiagramType;
import com.nomagic.magicdraw.uml.RepresentationTextCreator;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.magicdraw.uml.symbols.paths.PathElement;
import com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneHeaderView;
import com.nomagic.magicdraw.uml.symbols.shapes.SwimlaneView;
import com.nomagic.uml2.ext.jmi.helpers.CoreHelper;
import com.nomagic.uml2.ext.jmi.helpers.ModelHelper;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallBehaviorAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallOperationAction;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityEdge;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityParameterNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ObjectFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.Activity;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.ActivityNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;
import com.nomagic.uml2.ext.magicdraw.auxiliaryconstructs.mdinformationflows.InformationFlow;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Dependency;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Realization;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.AggregationKindEnum;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Comment;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Constraint;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.EnumerationLiteral;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Generalization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralBoolean;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralInteger;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralReal;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralString;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.OpaqueExpression;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Parameter;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Slot;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ValueSpecification;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.Behavior;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.OpaqueBehavior;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.AnyReceiveEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.CallEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.ChangeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Event;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.SignalEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.TimeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Trigger;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdsimpletime.TimeExpression;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.Connector;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectorEnd;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Interaction;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Lifeline;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.MessageSortEnum;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.CombinedFragment;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.InteractionUse;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Profile;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Extend;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Include;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Pseudostate;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.State;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Vertex;
import com.pellerel.cameo.v22.association.AssociationEndData;
import com.pellerel.cameo.v22.association.AssociationSemantics;
import com.pellerel.cameo.v22.association.AssociationType;
import com.pellerel.cameo.v22.association.ParsedAssociation;
import com.pellerel.cameo.v22.constants.SysMLArtifactKeys;
import com.pellerel.cameo.v22.diagram.DiagramProcessingConfig;
import com.pellerel.cameo.v22.diagram.DiagramProcessingDecision;
import com.pellerel.cameo.v22.diagram.DiagramProcessingInput;
import com.pellerel.cameo.v22.diagram.DiagramProcessingMode;
import com.pellerel.cameo.v22.diagram.DiagramProcessingPolicy;
import com.pellerel.cameo.v22.diagram.DiagramRuleMatch;
import com.pellerel.cameo.v22.diagram.DiagramRuleSource;
import com.pellerel.cameo.v22.helpers.DiagramHelper;
import com.pellerel.cameo.v22.helpers.LogHelper;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.PluginLogger;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.cameo.v22.helpers.SwimlaneParser;
import com.pellerel.srl.model.ArtifactOccurrence;
import com.pellerel.srl.model.MetaData;
import com.pellerel.srl.model.Property;
import com.pellerel.srl.model.SRLEnumTypes;
import java.awt.Rectangle;
import java.io.IOException;
import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import javax.swing.SwingUtilities;
import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.core.project.ProjectDescriptor;
import com.nomagic.magicdraw.esi.EsiUtils;
import com.nomagic.magicdraw.teamwork2.ServerLoginInfo;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * One parser is bound to one Project. created, itemsToCreate, modelElements and allProfiles are
 * instance fields that each export replaces, so two exports running on one instance at once would
 * share them.
 */
public class CameoModelParser {
    /**
     * Level tag for WritteInLog. The level only appears in the logged text as legacyLevel=..., and
     * every entry goes to LogHelper.logDebug.
     */
    enum TypeOfEntry{
        Information,
        Warning,
        Error
    }
    /**
     * When false, diagrams are still collected and counted in totalDiagrams, but the diagram loop
     * neither builds nor processes them.
     */
    public boolean ParseDiagrams = true;
    /**
     * Holds the element list of the running export, and is the same list object as modelElements.
     * createArtifactFromElement calls contains on it, so that method expects an export to be in
     * progress. It is null before the first export and after each one.
     */
    private List<Element> itemsToCreate = null;
    /**
     * Maps an element id to its artifact. addPropertiesToArtifact fills it, and diagram processing
     * finds model element artifacts only through it, so an element missing here is never
     * referenced by a diagram. Each export makes a new map and drops it at its end.
     */
    private HashMap<String, Artifact> created = null;

    public boolean ParseDiagramsImages = false;
    /**
     * Passed to ModelElementsHelper.getModelElements when the export collects the project's
     * elements.
     */
    public boolean processAuxiliaryResources = false;

    /**
     * Static, so one logger with one file handler serves every parser in the JVM.
     * CreateLoggerObject sets it only while it is still null.
     */
    private static Logger internalLog;
    /**
     * Artifact type given to the root artifact that getModel2SRL builds for the exported package.
     */
    private ArtifactType MagicDrawModelResultArtType = new ArtifactType(MagicDrawConstants.MagicDrawModelResultArtTypeName);

    public CameoModelParser(Project project)
    {
        // Binds the project it is given: each listener passes its own project, so a parser
        // exports that project even when another one is active.
        _project = project;
        // Symbol map of the project, used to find the presentation element of a sequence message.
        modelElementMap = _project.getSymbolElementMap();
        newElementsAdded = false;
        // Instance field initializers run before this body, so CreateLoggerObject always sees
        // enableVerboseMode at its initial value true. Turning verbose mode off after construction
        // cannot stop the log file from being created.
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

            // Logs in with the given credentials. A failure throws and is caught below, which
            // makes the method return false.
            EsiUtils.getTeamworkService().login(loginAttempt, true);

            // Waits two seconds between login and listing the server's projects.
            Thread.sleep(2000);
            ProjectDescriptor projectToLoad = null;

            if(projectToLoad == null)
            {
                // projectId is matched against the URI string of each project descriptor, and when
                // a project does not match, against the URIs of its branches. The first match
                // wins, in the order the service lists the projects.
                List<ProjectDescriptor> allProjects = EsiUtils.getTeamworkService().getProjectDescriptors();
                for(final ProjectDescriptor projectFromCollection: allProjects)
                {
                    if (projectFromCollection.getURI().toString().equals(projectId))
                    {
                        projectToLoad = projectFromCollection;
                        break;
                    }
                    else
                    {
                        Collection < EsiUtils.EsiBranchInfo > theBranches = EsiUtils.getBranches(projectFromCollection);
                        if (theBranches != null && theBranches.size() > 0)
                        {
                            for (EsiUtils.EsiBranchInfo theBranch : theBranches)
                            {
                                ProjectDescriptor theThedscriptionFromBranch = EsiUtils.getDescriptorByBranchID(projectFromCollection, theBranch.getID());
                                if (theThedscriptionFromBranch.getURI().toString().equals(projectId))
                                {
                                    projectToLoad = theThedscriptionFromBranch;
                                    // This break leaves only the branch loop; the check below then
                                    // leaves the project loop as well.
                                    break;
                                }
                            }

                            if (projectToLoad != null)
                            {
                                Application.getInstance().getGUILog().log("Project founded as branch");
                                break;
                            }
                        }
                    }
                }
            }

            // No project or branch matched the id, so nothing is loaded.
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
            // Copied into a final local because the lambda below must capture it.
            ProjectDescriptor descriptor = projectToLoad;
            // invokeLater only queues the load on the Swing event thread. The method therefore
            // returns true as soon as the load is queued, before it has run, and a failure inside
            // the load does not change the returned value.
            SwingUtilities.invokeLater(() -> {
                Application.getInstance().getProjectsManager().loadProject(descriptor, false);
                try
                {
                    // This pause runs on the event thread after loadProject returns, and holds
                    // that thread for two seconds.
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
            // Any exception from login, project lookup or queuing the load ends here and yields
            // false.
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
			// Runs at most once per JVM, while internalLog is null; later parsers reuse the same
			// logger and file handler.
			if(enableVerboseMode && internalLog == null)
			{
		        internalLog = Logger.getLogger("TrcCameoPluggin");
		        // A file name with no directory is resolved against the process's working
		        // directory.
		        FileHandler fh  = new FileHandler( "TrcCameoPlugin.log" );
		        internalLog.addHandler(fh);

		        SimpleFormatter formatter = new SimpleFormatter();  
		        fh.setFormatter(formatter);  
			}
		} 
		catch (Exception e) 
		{
           // The failure is shown in the application's log window and is also written through
           // WritteInLog.
           Application.getInstance().getGUILog().log("[ERROR] Error creating log file: " + e.getMessage());			
           WritteInLog(e.getMessage(), TypeOfEntry.Error);
		}  

    }

    /**
     * Appends the JSON to responseSrlBuffer. With no elements, or with an empty serialization, the
     * appended value is the string "null". Messages in errorBuffer are newline-separated, and the
     * buffer is emptied once serialization yields text. Either buffer may be null.
     * The export's figures are gathered in an ExportPerformanceStats bound to this thread for the
     * call, and logged at the end.
     */
    public void getModel2SRL(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package rootModel,
                             StringBuffer errorBuffer,
                             StringBuffer responseSrlBuffer) {

        // Start of the whole export, used for totalDurationMs at the end.
        final long exportStartNano = System.nanoTime();
        final ExportPerformanceStats performance = new ExportPerformanceStats();
        performance.startUsedMemoryMb = usedMemoryMb();
        // Binding the stats object to this thread lets WritteInLog and writePerformanceLog count
        // their calls and time into this export. The finally block removes it.
        activePerformanceStats.set(performance);

        String response = null;
        Artifact resultArtifact = null;
        Collection<Element> elementCollection = null;

        try {
            resultArtifact = new Artifact();
            // The root package becomes the root artifact; buildCameoResultArtifact keeps the
            // root's own element from getting a second artifact.
            resultArtifact.setName(rootModel.getName());
            resultArtifact.setIdentifier(rootModel.getID());
            resultArtifact.setType(MagicDrawModelResultArtType);
            resultArtifact.setSnapShot(ModelElementsHelper.GetIconFromElement(rootModel));

            WritteInLog("Start building the model", TypeOfEntry.Information);
            long stepStartNano = System.nanoTime();
            // The elements are the values of the map ModelElementsHelper returns;
            // processAuxiliaryResources is handed through to it.
            elementCollection =
                    ModelElementsHelper.getModelElements(_project, processAuxiliaryResources).values();
            performance.modelDiscoveryMs = elapsedMilliseconds(stepStartNano);

            WritteInLog("Loading profiles.. ", TypeOfEntry.Information);
            stepStartNano = System.nanoTime();
            // Kept in a field because the customization lookup during element building reads it.
            // It is set back to null when the export ends.
            allProfiles = ModelElementsHelper.getProfiles(_project);
            performance.profileDiscoveryMs = elapsedMilliseconds(stepStartNano);
            if (allProfiles != null && !allProfiles.isEmpty()) {
                WritteInLog(new StringBuilder("All profile founded: ").append(allProfiles.size()).toString(),
                        TypeOfEntry.Information);
            } else {
                WritteInLog("No profiled founded: ", TypeOfEntry.Information);
            }

            // Convierte la colección a ArrayList
            modelElements = (elementCollection != null) ? new ArrayList<>(elementCollection) : Collections.emptyList();
            performance.totalModelElements = modelElements.size();

            // A null element collection was replaced by an empty list just above, so both cases
            // end here. The error text is recorded, nothing is built or serialized, and response
            // stays null.
            if (modelElements == null || modelElements.isEmpty()) {
                if (errorBuffer != null) {
                    if (errorBuffer.length() > 0) errorBuffer.append('\n');
                    errorBuffer.append("No elements found in the model");
                }
                WritteInLog("No elements found in the model", TypeOfEntry.Information);
            } else {
                stepStartNano = System.nanoTime();
                try {
                    // An exception that escapes building is recorded in errorBuffer, but
                    // serialization still runs on whatever artifacts were built before the
                    // failure.
                    buildCameoResultArtifact(modelElements, resultArtifact, rootModel, performance);
                } catch (Exception ex) {
                    WritteInLog(ex.getMessage(), TypeOfEntry.Information);
                    if (errorBuffer != null) {
                        if (errorBuffer.length() > 0) errorBuffer.append('\n');
                        errorBuffer.append(ex.getMessage());
                    }
                }
                performance.semanticModelBuildMs = elapsedMilliseconds(stepStartNano);

                WritteInLog("Serializing model", TypeOfEntry.Information);
                stepStartNano = System.nanoTime();
                // Serializes the whole tree under resultArtifact.
                response = Srl2Helper.Instance.ToJson(resultArtifact);
                performance.jsonSerializationMs = elapsedMilliseconds(stepStartNano);
                if (response != null && !response.isEmpty()) {
                    WritteInLog("Model serialized", TypeOfEntry.Information);
                    // Limpia el buffer externo para que el caller lo use o lo reconstruya
                    if (errorBuffer != null) errorBuffer.setLength(0);
                } else {
                    WritteInLog("Model NOT serialized", TypeOfEntry.Information);
                }
            }

            // Devuelve la respuesta al caller
            final long appendStartNano = System.nanoTime();
            if (responseSrlBuffer != null) {
                responseSrlBuffer.append(response);
            }
            performance.responseAppendMs = elapsedMilliseconds(appendStartNano);

            // A successful serialization has already emptied errorBuffer, so this logs only the
            // messages of an export that produced no JSON.
            if (errorBuffer != null && errorBuffer.length() > 0) {
                WritteInLog(new StringBuilder("error building model:").append(errorBuffer).toString(),
                        TypeOfEntry.Information);
            }
        } finally {
            // Runs even when building throws. itemsToCreate and modelElements refer to the same
            // list, so clearing one empties the other. The customizations cache is emptied but
            // kept, because the customization lookup puts into it on the next export.
            if (itemsToCreate != null) {
                // Runs also when building failed, so the parser does not keep the element list
                // after any export.
                itemsToCreate.clear();
                itemsToCreate = null;
            }
            // Set to null, so a later call to ProcessPresentationElementAsDiagramElement finds no
            // cache and returns without linking anything.
            if (created != null) {
                created.clear();
                created = null;
            }
            // Only non-empty customization lists are ever put into this cache, and clearing it
            // makes the next export look every customization up again.
            if (customizationsByStereotypesCache != null) {
                customizationsByStereotypesCache.clear();
            }
            if (modelElements instanceof ArrayList) {
                ((ArrayList<?>) modelElements).clear();
                ((ArrayList<?>) modelElements).trimToSize();
            }
            modelElements = null;
            elementCollection = null;
            if (resultArtifact != null) {
                // The JSON text was produced before this point, so dropping the icon string does
                // not change the response.
                resultArtifact.setSnapShot(null);
            }
            allProfiles = null;
            response = null;

            performance.endUsedMemoryMb = usedMemoryMb();
            performance.totalDurationMs = elapsedMilliseconds(exportStartNano);
            // Summary logging has its own try, so a logging failure can neither replace an
            // exception thrown by the export nor escape from this finally block.
            try {
                logSlowestDiagrams(performance);
                logExportSummary(performance);
            } catch (Exception ex) {
                WritteInLog("Export summary not logged: " + ex.getMessage(), TypeOfEntry.Warning);
            } finally {
                // Removed in an inner finally, so the stats stop counting on this thread even when
                // summary logging fails.
                activePerformanceStats.remove();
            }
        }
    }

    /**
     * Read by the diagram processing policy during the next export.
     */
    public void setExtractDiagramLayout(boolean extractDiagramLayout) {
        this.extractDiagramLayout = extractDiagramLayout;
    }

    /**
     * Read by the diagram processing policy during the next export. A null config stands for the
     * default one the field starts with, so the export always has a config to read.
     */
    public void setDiagramProcessingConfig(DiagramProcessingConfig diagramProcessingConfig) {
        this.diagramProcessingConfig = (diagramProcessingConfig != null)
                ? diagramProcessingConfig
                : DiagramProcessingConfig.create(null, null);
    }

    /*
     * Builds the result artifact from the model items: elements get artifacts first,
     * diagrams are collected and processed afterwards, while progress and failures are logged.
     */
    private void buildCameoResultArtifact(
        final List<Element> items,
        final Artifact resultArtifact,
        final com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package rootModel,
        final ExportPerformanceStats performance) {
        WritteInLog("buildCameoResultArtifact: start", TypeOfEntry.Information);
        if (items != null && items.size() > 0)
            WritteInLog("buildCameoResultArtifact: items #" + Integer.toString(items.size()), TypeOfEntry.Information);
        else
            WritteInLog("buildCameoResultArtifact: no items", TypeOfEntry.Information);

        // Resets the state left by any earlier export before this one starts.
        itemsToCreate = null;
        created = new HashMap<String,Artifact>();
        if (items != null) {
            WritteInLog("assigning items to create, total items " + Integer.toString(items.size()), TypeOfEntry.Information);

            // Not a copy: the caller's list itself becomes itemsToCreate.
            itemsToCreate = items;
            // Holds one ArtifactType per human type name, shared by every artifact of that type.
            // Switch cases that call getType().setName(...) rename this shared instance, and with
            // it every artifact of that human type. Cases that call setType(new ArtifactType(...))
            // leave it alone.
            HashMap<String, ArtifactType> types = new HashMap<String, ArtifactType>();
            List<Element> modelDiagrams = new ArrayList<Element>();
            Set<String> processedDiagramIds = new HashSet<String>();

            // Exclude the root model package from elements, but keep diagrams processing intact.
            String modelIdForExclude = rootModel.getID();
            if (modelIdForExclude != null) {
                // With the root id already mapped to resultArtifact, the containsKey check below
                // treats the root as built. createArtifactFromElement then finds resultArtifact as
                // the parent of the elements the root owns.
                created.put(modelIdForExclude, resultArtifact);
            }

            for (int elementIndex = 0; elementIndex < itemsToCreate.size(); elementIndex++) {
                Element modelElement = itemsToCreate.get(elementIndex);
                // addPropertiesToArtifact puts an artifact into created before filling it. An
                // element that fails here can therefore still leave a partly filled artifact that
                // diagrams later reference.
                try {
                    if (modelIdForExclude != null && modelIdForExclude == modelElement.getID()) {
                        continue;
                    }

                    // Elements that were already built as some other element's owner are in
                    // created and are not built twice.
                    if (!created.containsKey(modelElement.getID())) {
                        if (!(modelElement instanceof Diagram)) {
                    WritteInLog("getModel2SRL: element parsing in foreach, id: " +
                                    modelElement.getID() +
                                    " name: " +
                                    modelElement.getHumanName() +
                                    " class: " +
                                    modelElement.getClass().getSimpleName(),
                                    TypeOfEntry.Information);
                            // Elements whose human name contains "Tagged Value" are not built in
                            // this loop.
                            if (!modelElement.getHumanName().contains("Tagged Value"))
                                createArtifactFromElement(modelElement, types, resultArtifact);

                        } else {
                            // Diagrams wait until every element artifact exists, because diagram
                            // processing looks element artifacts up in created.
                            modelDiagrams.add(modelElement);
                        }
                    }
                    else{
                        // A diagram that is already in created, for example one built as the owner
                        // of another element, still needs its content processed.
                        if (modelElement instanceof Diagram){
                            modelDiagrams.add(modelElement);
                        }
                    }
                } catch (Exception ex) {
                    //catch every possible kind of error
                    //several alternatives to know which is the problem element
                    if (modelElement != null)
                    WritteInLog("getModel2SRL: error:" +
                                    ex.getMessage() +
                                    " id:" +
                                    modelElement.getID() +
                                    " name:" +
                                    modelElement.getHumanName(),
                                    TypeOfEntry.Information);
                    else
                    WritteInLog("getModel2SRL: error:" +
                                    ex.getMessage() +
                                    " model element is null",
                                    TypeOfEntry.Information);
                }
            }
            WritteInLog("finished elements #" + Integer.toString(itemsToCreate.size()), TypeOfEntry.Information);
            WritteInLog("starting diagrams #" + Integer.toString(modelDiagrams.size()), TypeOfEntry.Information);

            // Counts every collected diagram, whether or not ParseDiagrams lets it be processed.
            performance.totalDiagrams = modelDiagrams.size();

            WritteInLog("parse diagram is enable:" + Boolean.toString(ParseDiagrams), TypeOfEntry.Information);

            if (ParseDiagrams) {
                for (Element modelDiagram : modelDiagrams) {
                    try {
                        String modelDiagramId = (modelDiagram != null) ? modelDiagram.getID() : null;
                        // Set.add returns false for an id seen before, so a diagram listed twice
                        // is processed once. Diagrams with a null id are never tracked here.
                        if (modelDiagramId != null && !processedDiagramIds.add(modelDiagramId)) {
                            performance.duplicateDiagrams++;
                            WritteInLog("Skipping duplicate diagram processing: id=" + modelDiagramId, TypeOfEntry.Warning);
                            continue;
                        }

                        // The diagram's own artifact is built here and attached under its owner,
                        // like any element.
                        if (!created.containsKey(modelDiagram.getID())) {
                    WritteInLog("diagram parsing in foreach, id: " + modelDiagram.getID() + " name: " + modelDiagram.getHumanName(), TypeOfEntry.Information);
                            createArtifactFromElement(modelDiagram, types, resultArtifact);
                        }
                        // If building the diagram artifact threw, control is already in the catch
                        // below. Otherwise the artifact is fetched from created for the content
                        // pass.
                        Artifact elementArt = created.get(modelDiagram.getID()); 
                        ProcessModelElementAsDiagram(modelDiagram, elementArt, performance);
                    }
                    //catch every possible kind of error
                    //several alternatives to know which is the problem element
                    catch (Exception ex) {
                        // Each failing diagram is counted and logged, and the loop goes on with
                        // the next diagram.
                        performance.failedDiagrams++;
                        if (modelDiagram != null)
                        WritteInLog("getModel2SRL: error:" +
                                        ex.getMessage() +
                                        " id:" +
                                        modelDiagram.getID() +
                                        " name:" +
                                        modelDiagram.getHumanName(),
                                        TypeOfEntry.Information);
                        else
                        WritteInLog("getModel2SRL: error:" +
                                        ex.getMessage() +
                                        " model diagram is null",
                                        TypeOfEntry.Information);
                    }
                }
            }
        }
        else{
            WritteInLog("buildCameoResultArtifact: no items", TypeOfEntry.Information);
        }
        WritteInLog("buildCameoResultArtifact: finished", TypeOfEntry.Information);

    }

    /**
     * Read by CreateLoggerObject during construction and by WritteInLog on each call. When false,
     * WritteInLog writes nothing but still counts the call in the export statistics.
     */
    public boolean enableVerboseMode = true;


    /**
     * Builds an Artifact from a model element, filling in its type, name and properties
     * according to the element's implementation class.
     */
    public Artifact addPropertiesToArtifact(Element modelElement, HashMap<String, ArtifactType> types) {
        // The artifact starts empty. The steps below set one aspect each: the type switch runs
        // after the common name handling, and stereotypes are read last.
        Artifact elementArt = new Artifact();


        ArtifactType elementType = null;
        Collection<ActivityPartition> partitions = null;
        StringBuilder sb = null;
        String concatenatedIds = null;

        WritteInLog("Getting start to set properties for element element:" + modelElement.getID() + " name: " + modelElement.getHumanName(), TypeOfEntry.Information);
        boolean AlreadyProcessed = false;


        // The element's icon is stored as the artifact's snapshot string.
        String icon = ModelElementsHelper.GetIconFromElement(modelElement);
        elementArt.setSnapShot(icon);

        //learn element "id"
        elementArt.setIdentifier(modelElement.getID());

        // Registered before any property is set, so a recursive owner lookup, or a failure further
        // down, still finds this artifact in created. A second call for the same id replaces the
        // earlier entry.
        created.put(modelElement.getID(), elementArt);

        //learn element "type"
        elementType = null;
        String typeName = modelElement.getHumanType();
        // The first element of a given human type creates its ArtifactType, and later elements of
        // that type reuse that object.
        if (types.containsKey(typeName)) {
            elementType = types.get(typeName);
        } else {
            elementType = new ArtifactType(typeName);
            types.put(typeName, elementType);
        }
        elementArt.setType(elementType);


        // Keeps the tool's human type as a property, because the switch below may replace the
        // artifact type name.
        String theTypeInSource = modelElement.getHumanType();
        elementArt.AddProperty(new Property("TYPE_InSource", theTypeInSource));

        WritteInLog("Element with Type:" + elementType.getName() + " name: " + modelElement.getHumanName(), TypeOfEntry.Information);

        String name = null;

        //Get Source Name before dealing with null value
        String sourceName = modelElement instanceof NamedElement ? ((NamedElement) modelElement).getName() : null;
        // Only named elements get SourceNameIsEmpty, and a name made only of spaces counts as
        // empty.
        if (modelElement instanceof NamedElement) {
            elementArt.AddProperty(new Property("SourceNameIsEmpty", String.valueOf(sourceName == null || sourceName.trim().isEmpty())));
        }

        // process element "name"
        if (modelElement instanceof NamedElement && sourceName != null && !sourceName.trim().isEmpty()) {
            NamedElement theElementAsNamedElement = (NamedElement) modelElement;
            name = theElementAsNamedElement.getName();
            // Names are cut to their first 253 characters, so a 300-character name keeps
            // characters 0 to 252.
            if (name.length() > 253) {
                name = name.substring(0, 253);
            }

            elementArt.setName(name);
        } else {
            // No usable name: fall back to MagicDraw's representation text and flag the name as mocked.
            name = RepresentationTextCreator.getRepresentedText(modelElement);
            // The fallback text is cut to 253 characters in the same way.
            if (name.length() > 253) {
                name = name.substring(0, 253);
            }

            elementArt.setName(name);
            elementArt.AddProperty(new Property("IsMockedName", String.valueOf(true)));
        }

        if (elementArt.getName() == null || elementArt.getName().isEmpty()) {
            // Last resort when no name could be derived: use the type name.
            elementArt.setName(typeName);
            elementArt.AddProperty(new Property("IsMockedName", String.valueOf(true)));
        }

        // The representation text, when the tool has one, is kept as ID_InSourceTool.
        if (modelElement.get_representationText() != null && modelElement.get_representationText().length() > 0) {
            elementArt.AddProperty(new Property("ID_InSourceTool", modelElement.get_representationText()));
        }

        // The case is chosen by the simple name of the element's runtime implementation class,
        // which is why both interface names and Impl names are listed. A class whose simple name
        // is not listed goes to default.
        switch (modelElement.getClass().getSimpleName()) {
            case "ComponentImpl":
            case "Component":
                WritteInLog("Processing Component", TypeOfEntry.Information);
                // A new type object, so the shared per-human-type instance keeps its name.
                elementArt.setType(new ArtifactType("Component"));
                break;

            case "ActivityParameterNode":
            case "ActivityParameterNodeImpl":
                WritteInLog("Processing ActivityParameterNode", TypeOfEntry.Information);
                ArtifactType ActivityParameterNodeType = new ArtifactType();
                ActivityParameterNodeType.setName("Activity Parameter Node");
                WritteInLog("Processing ActivityParameterNode Start to Gather direction and representing type", TypeOfEntry.Information);
                // Direction and type are taken from the node's Parameter. With no Parameter
                // neither property is added, and the type is still set below.
                if (modelElement instanceof ActivityParameterNode) {
                    if (((ActivityParameterNode) modelElement).getParameter() != null) {
                        if (((ActivityParameterNode) modelElement).getParameter().getDirection() != null) {
                            elementArt.AddProperty(new Property("TypeOfDataElement", ((ActivityParameterNode) modelElement).getParameter().getDirection().toString()));
                            WritteInLog("Processing ActivityParameterNode finish Gather direction", TypeOfEntry.Information);
                        }
                        if (((ActivityParameterNode) modelElement).getParameter().getType() != null) {
                            elementArt.AddProperty(new Property("RepresentingType", ((ActivityParameterNode) modelElement).getParameter().getType().getID()));
                            WritteInLog("Processing ActivityParameterNode finish Gather  representing type", TypeOfEntry.Information);
                        }

                    }
                }
                elementArt.setType(ActivityParameterNodeType);
                break;
            case "Node":
            case "NodeImpl":
                WritteInLog("Processing Deployment Node", TypeOfEntry.Information);
                // Renames the shared type object, which every artifact with this human type holds.
                elementArt.getType().setName("DeploymentNode");
                AlreadyProcessed = true;
                break;
            case "Artifact":
            case "ArtifactImpl":
                WritteInLog("Processing Deployment Artifact", TypeOfEntry.Information);
                elementArt.getType().setName("DeploymentArtifact");
                AlreadyProcessed = true;
                break;
            case "ExecutionEnvironment":
            case "ExecutionEnvironmentImpl":
                WritteInLog("Processing Deployment Execution Environment", TypeOfEntry.Information);
                elementArt.getType().setName("DeploymentExecutionEnvironment");
                AlreadyProcessed = true;
                break;
            case "Device":
            case "DeviceImpl":
                WritteInLog("Processing Deployment Device", TypeOfEntry.Information);
                elementArt.getType().setName("DeploymentDevice");
                AlreadyProcessed = true;
                break;
            case "InteractionUseImpl":
                WritteInLog("Processing Interaction Use", TypeOfEntry.Information);
                // Only the Impl class name is matched for this case.
                InteractionUse iu = (InteractionUse) modelElement;
                String type = "Interaction Use";
                elementType = new ArtifactType(type);
                elementArt.setType(elementType);
                String artifactName = type;
                if (iu.getName() != null && !iu.getName().isEmpty()) {
                    elementArt.setName(iu.getName());
                } else {
                    elementArt.setName(artifactName);
                    elementArt.AddProperty(new Property("IsMockedName", String.valueOf(true)));
                }

                // RepresentingType holds the id of the interaction this use refers to.
                if (iu.getRefersTo() != null) {
                    elementArt.AddProperty(new Property("RepresentingType", iu.getRefersTo().getID()));
                }
                AlreadyProcessed = true;
                break;
            case "CombinedFragmentImpl":
                WritteInLog("Processing Interaction", TypeOfEntry.Information);

                CombinedFragment cf = (CombinedFragment) modelElement;
                // Only the interaction operator is added, and the artifact keeps the shared type
                // for its human type.
                elementArt.AddProperty(new Property("Operator_Kind", cf.getInteractionOperator().toString()));
                AlreadyProcessed = true;
                break;
            case "Interaction":
            case "InteractionImpl":
                WritteInLog("Processing Interaction", TypeOfEntry.Information);
                Interaction interaction = (Interaction) modelElement;
                String interactionType = "Interaction";
                elementType = new ArtifactType(interactionType);
                elementArt.setType(elementType);
                // The name comes straight from the interaction and replaces the name chosen above.
                artifactName = interaction.getName();
                elementArt.setName(artifactName);
                AlreadyProcessed = true;
                break;
            case "Lifeline":
            case "LifelineImpl":
                WritteInLog("Processing Lifeline", TypeOfEntry.Information);
                elementArt.setType(new ArtifactType("Lifeline"));
                // RepresentingType holds the id of the element the lifeline represents, when it
                // has one.
                Lifeline lifeLine = (Lifeline) modelElement;
                if (lifeLine != null && lifeLine.getRepresents() != null) {
                    elementArt.AddProperty(new Property("RepresentingType", lifeLine.getRepresents().getID()));
                }
                AlreadyProcessed = true;
                break;
            case "Message":
            case "MessageImpl":
                WritteInLog("Processing Message", TypeOfEntry.Information);
                Message message = (Message) modelElement;
                // The artifact type is named after the message sort, for example "Reply" for a
                // reply message.
                String messageType = getMessageSortName(message);
                elementType = new ArtifactType(messageType);
                elementArt.setType(elementType);
                // Fallback name, such as "Synch Call" followed by the tool's human name. It is
                // used only when the message has no name of its own.
                artifactName = messageType + " " + modelElement.getHumanName();
                if (message.getName() != null && !message.getName().isEmpty()) {
                    elementArt.setName(message.getName());
                } else {
                    elementArt.setName(artifactName);
                    elementArt.AddProperty(new Property("IsMockedName", String.valueOf(true)));
                }
                elementArt.AddProperty(new Property("Message_Kind", messageType));
                // Source and target ids come from CoreHelper's client and supplier elements, and
                // nothing is added unless both exist.
                setRelationshipSourceAndTargetId(modelElement, elementArt);
                message.getClientDependency();

                message.getSupplierDependency();
                AlreadyProcessed = true;
                break;
            case "Comment":
            case "CommentImpl":
                WritteInLog("Processing Comment", TypeOfEntry.Information);
                // The comment body becomes the artifact description.
                Comment theElementAsComment = (Comment) modelElement;
                elementType = new ArtifactType("Comment");
                elementArt.setType(elementType);
                elementArt.setDescription(theElementAsComment.getBody());
                AlreadyProcessed = true;
                break;
            case "DependencyImpl":
            case "Dependency":
                WritteInLog("Processing Dependency", TypeOfEntry.Information);
                // Source and target are copied into lists so their first entries can be read; only
                // those first entries are kept.
                ArrayList<Element> sourceList = new ArrayList<>(((Dependency) modelElement).getSource());
                ArrayList<Element> targetList = new ArrayList<>(((Dependency) modelElement).getTarget());

                // Both lists must be non-empty and their first entries non-null, or no ids are
                // added.
                if (sourceList != null && targetList != null && sourceList.size() > 0 && targetList.size() > 0) {
                    Element sourceDependency = sourceList.get(0);
                    Element targetDependency = targetList.get(0);
                    if (sourceDependency != null && targetDependency != null) {
                        elementArt.AddProperty(new Property("{SourceId}", sourceDependency.getID()));
                        elementArt.AddProperty(new Property("{TargetId}", targetDependency.getID()));
                    }
                }
                break;
            case "Slot":
            case "SlotImpl":
                WritteInLog("Processing Slot", TypeOfEntry.Information);
                String propertyArtifactTypeAsString = "Value Property";
                ArtifactType propertyArtifactType = new ArtifactType(propertyArtifactTypeAsString);
                elementArt.setType(propertyArtifactType);
                Slot modelElementAsSlot = (Slot) modelElement;
                // Properties are added only when the slot holds at least one value. The "Value"
                // entry comes from the representation text of the slot's first value.
                if (modelElementAsSlot != null && modelElementAsSlot.getValue() != null && modelElementAsSlot.getValue().size() > 0) {
                    // The property kind is the name of the slot's defining feature.
                    String nameOfProperty = modelElementAsSlot.getDefiningFeature().getName();
                    elementArt.AddProperty(new Property("{Inner Property Kind}", nameOfProperty));
                    String valueOfProperty = modelElementAsSlot.getValue().get(0).get_representationText();
                    WritteInLog("Processing Slot Value .get_representationText() " + valueOfProperty, TypeOfEntry.Information);
                    elementArt.AddProperty(new Property("Value", valueOfProperty));
                    elementArt.AddProperty(new Property("Element_Type", modelElementAsSlot.getHumanType()));
                }
                AlreadyProcessed = true;
                break;
            case "Property":
            case "PropertyImpl":
                com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property theModelElementAsProperty = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) modelElement;
                // Maps the tool's human type to one of five artifact type names; any other human
                // type becomes "Value Property".
                String propertyType = theModelElementAsProperty.getHumanType();
                propertyArtifactTypeAsString = "Value Property";
                if ("Reference Property".equals(propertyType)) {
                    propertyArtifactTypeAsString = "Reference Property";
                } else if ("Part Property".equals(propertyType)) {
                    propertyArtifactTypeAsString = "Part Property";
                } else if ("Flow Property".equals(propertyType)) {
                    propertyArtifactTypeAsString = "Flow Property";
                } else if ("Constraint Property".equals(propertyType)) {
                    propertyArtifactTypeAsString = "Constraint Property";
                }
                // An end owned by its association is typed "Value Property (Ignored)". An end
                // owned elsewhere keeps its type and records the association id.
                Association theAssociationEl = theModelElementAsProperty.getAssociation();
                if (theAssociationEl != null) {
                    if (theAssociationEl == theModelElementAsProperty.getOwner()) {
                        propertyArtifactTypeAsString = "Value Property (Ignored)";
                    } else {
                        elementArt.AddProperty(new Property("PropertyAssociationId", theAssociationEl.getID()));
                    }

                }
                WritteInLog("Property human type: " + theModelElementAsProperty.getHumanType() + " parsed type: " + propertyArtifactTypeAsString, TypeOfEntry.Information);
                propertyArtifactType = new ArtifactType(propertyArtifactTypeAsString);
                elementArt.setType(propertyArtifactType);
                WritteInLog("Processing Property", TypeOfEntry.Information);
                // Element_Type (the type's name) and RepresentingType (the type's id) both come
                // from the property's type.
                Type innertype = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) modelElement).getType();
                if (innertype != null) {
                    elementArt.AddProperty(new Property("Element_Type", innertype.getHumanName()));
                }
                if (innertype != null) {
                    elementArt.AddProperty(new Property("RepresentingType", innertype.getID()));
                }
                AlreadyProcessed = true;
                break;
            case "OpaqueBehavior":
            case "OpaqueBehaviorImpl":
                WritteInLog("Processing OpaqueBehaviour", TypeOfEntry.Information);
                OpaqueBehavior behavior = (OpaqueBehavior) modelElement;
                // Each body string becomes its own Body metadata entry, in list order.
                if (behavior.hasBody()) {
                    ArrayList<MetaData> bodyMetadatas = new ArrayList<>();
                    for (String bodyElement : behavior.getBody()) {
                        MetaData element = new MetaData("Body", bodyElement);
                        bodyMetadatas.add(element);
                    }
                    elementArt.AddMetadatas(bodyMetadatas);
                    AlreadyProcessed = true;
                }

                // Language strings are added the same way, one Language entry each.
                if (behavior.hasLanguage()) {
                    ArrayList<MetaData> languageMetadatas = new ArrayList<>();
                    for (String languageElement : behavior.getLanguage()) {
                        MetaData metadata = new MetaData("Language", languageElement);
                        languageMetadatas.add(metadata);
                    }
                    elementArt.AddMetadatas(languageMetadatas);
                }

                elementArt.getType().setName("Opaque Behavior");
                AlreadyProcessed = true;
                break;

            case "InformationFlow":
            case "InformationFlowImpl":
                InformationFlow flow = (InformationFlow) modelElement;
                if (flow != null) {
                    // The first visible stereotype decides. A name equal to ItemFlow, ignoring
                    // case, makes the flow an Item Flow; anything else, including no stereotype,
                    // makes it an Information Flow.
                    Stereotype ste = StereotypesHelper.getFirstVisibleStereotype(flow);
                    boolean isItemFlow = false;
                    if (ste != null) {
                        isItemFlow = ste.getName().equalsIgnoreCase("ItemFlow");
                    }
                    if (isItemFlow == true) {
                        WritteInLog("Processing ItemFlow", TypeOfEntry.Information);

                        elementArt.getType().setName("Item Flow");

                    } else {
                        WritteInLog("Processing InformationFlow", TypeOfEntry.Information);
                        elementArt.getType().setName("Information Flow");
                    }


                    // Only the first source and the first target of the flow are recorded.
                    if (!flow.getInformationSource().isEmpty() && !flow.getInformationTarget().isEmpty()) {
                        Collection<NamedElement> sources = flow.getInformationSource();
                        Collection<NamedElement> targets = flow.getInformationTarget();
                        String sourceId1 = null;
                        String targetId1 = null;
                        if (!sources.isEmpty()) {
                            NamedElement source1 = sources.iterator().next();
                            sourceId1 = source1.getID();
                        }
                        if (!targets.isEmpty()) {
                            NamedElement target1 = targets.iterator().next();
                            targetId1 = target1.getID();
                        }
                        if (sourceId1 != null) {
                            elementArt.AddProperty(new Property("{SourceId}", sourceId1));
                        }
                        if (targetId1 != null) {
                            elementArt.AddProperty(new Property("{TargetId}", targetId1));
                        }
                    }
                }

                AlreadyProcessed = true;
                break;
            case "Profile":
            case "ProfileImpl":
                WritteInLog("Processing Profile", TypeOfEntry.Information);
                elementArt.getType().setName("Profile");
                AlreadyProcessed = true;
                break;
            case "CallBehaviorAction":
            case "CallBehaviorActionImpl":
                WritteInLog("Processing CallBehaviour", TypeOfEntry.Information);
                // BehaviorId holds the id of the called behavior when the action has one.
                if (((CallBehaviorAction) modelElement).getBehavior() != null) {
                    Behavior behaviourOfAction = ((CallBehaviorAction) modelElement).getBehavior();
                    elementArt.AddProperty(new Property("{BehaviorId}", ((Element) behaviourOfAction).getID()));
                }
                elementArt.getType().setName("Call Behavior Action");
                AlreadyProcessed = true;
                break;
            case "Collaboration":
            case "CollaborationImpl":
                WritteInLog("Processing Collaboration", TypeOfEntry.Information);
                elementArt.getType().setName("Collaboration");
                AlreadyProcessed = true;
                break;
            case "Extend":
            case "ExtendImpl":
                WritteInLog("Processing Extend", TypeOfEntry.Information);
                // Reads the first source and target without a size check. An empty list throws,
                // which the caller's loop logs, and the artifact stays in created with the
                // properties set so far.
                ArrayList<Element> sourceExtend = new ArrayList<>(((Extend) modelElement).getSource());
                elementArt.AddProperty(new Property("{SourceId}", sourceExtend.get(0).getID()));
                ArrayList<Element> targetExtend = new ArrayList<>(((Extend) modelElement).getTarget());
                elementArt.AddProperty(new Property("{TargetId}", targetExtend.get(0).getID()));
                AlreadyProcessed = true;
                break;
            case "Include":
            case "IncludeImpl":
                WritteInLog("Processing OpaqueInclude", TypeOfEntry.Information);
                ArrayList<Element> sourceInclude = new ArrayList<>(((Include) modelElement).getSource());
                elementArt.AddProperty(new Property("{SourceId}", sourceInclude.get(0).getID()));
                ArrayList<Element> targetInclude = new ArrayList<>(((Include) modelElement).getTarget());
                elementArt.AddProperty(new Property("{TargetId}", targetInclude.get(0).getID()));
                AlreadyProcessed = true;
                break;
            case "Connector":
            case "ConnectorImpl":
            case "Binding Connector":
                WritteInLog("Processing Connector", TypeOfEntry.Information);
                Connector connectorElement = (Connector) modelElement;
                // The connector kind's text form goes into Connector_Type.
                String connectorKind = connectorElement.getKind().toString();
                elementArt.AddProperty(new Property("Connector_Type", connectorKind));
                setRelationshipSourceAndTargetId(modelElement,elementArt);
                // With two or more ends, the part-with-port of the first end is recorded as the
                // source part and that of the second end as the target part, each only when set.
                if (connectorElement.getEnd().size() > 1) {
                    ConnectorEnd end1 = connectorElement.getEnd().get(0);
                    ConnectorEnd end2 = connectorElement.getEnd().get(1);
                    if (end1 != null) {

                        if (end1.getPartWithPort() != null) {
                            elementArt.AddProperty(new Property("SourcePartId", end1.getPartWithPort().getID()));
                        }
                        if (end2.getPartWithPort() != null) {
                            elementArt.AddProperty(new Property("TargetPartId", end2.getPartWithPort().getID()));
                        }

                    }

                }
                AlreadyProcessed = true;
                break;
            case "Association":
            case "AssociationImpl":
                WritteInLog("Processing Association", TypeOfEntry.Information);
                // IsDirected is the text "True" or "False", taken from ModelHelper.
                boolean isDirected = ModelHelper.isDirectedAssociation((Association) modelElement);
                if (isDirected) {
                    elementArt.AddProperty(new Property("IsDirected", "True"));
                } else {
                    elementArt.AddProperty(new Property("IsDirected", "False"));
                }
                // Adds the kind, the diamond position, the source and target ids, the
                // multiplicities and the navigability.
                parseAndApplyAssociation((Association) modelElement, elementArt);
                elementArt.getType().setName("Association");
                // A derived association ends with a new type named "Dependency", after the shared
                // type has been renamed "Association".
                if (((Association) modelElement).isDerived()) {
                    ArtifactType associationType = new ArtifactType("Dependency");
                    elementArt.setType(associationType);
                }
                AlreadyProcessed = true;
                break;
            case "Constraint":
            case "ConstraintImpl":
                WritteInLog("Processing Constaint", TypeOfEntry.Information);
                // Only an OpaqueExpression specification adds Body and Language; other
                // specifications add nothing.
                if (((Constraint) modelElement).getSpecification() != null) {
                    ValueSpecification constraintValue = ((Constraint) modelElement).getSpecification();
                    if (constraintValue instanceof OpaqueExpression) {
                        OpaqueExpression constraintExpression = (OpaqueExpression) constraintValue;
                        setConstraintPropertiesToArtifact(constraintExpression, elementArt);
                    }
                }
                elementArt.getType().setName("Constraint");
                AlreadyProcessed = true;
                break;
            case "Realization":
            case "RealizationImpl":
                WritteInLog("Processing Realization", TypeOfEntry.Information);
                // Only the first source and the first target are recorded.
                ArrayList<Element> sourceListRealization = new ArrayList<>(((Realization) modelElement).getSource());
                ArrayList<Element> targetListRealization = new ArrayList<>(((Realization) modelElement).getTarget());

                if (sourceListRealization != null && targetListRealization != null) {
                    WritteInLog("Processing Realization, source and target are not null", TypeOfEntry.Information);
                    if (sourceListRealization.size() > 0 && targetListRealization.size() > 0) {
                        Element sourceElement = sourceListRealization.get(0);
                        Element targetElement = targetListRealization.get(0);
                        if (sourceElement != null && targetElement != null) {
                            elementArt.AddProperty(new Property("{SourceId}", sourceElement.getID()));
                            elementArt.AddProperty(new Property("{TargetId}", targetElement.getID()));
                        }
                    }

                }
                elementArt.getType().setName("Realization");
                AlreadyProcessed = true;
                // falls through to the abstraction handling
            case "Abstraction":
            case "AbstractionImpl":

                WritteInLog("Processing Abstraction", TypeOfEntry.Information);
                // Source and target come from CoreHelper. For a Realization arriving from the case
                // above, this can add a second {SourceId} and {TargetId} pair when both ends
                // exist.
                setRelationshipSourceAndTargetId(modelElement,elementArt);
                // Because of the fall-through, realizations keep the name "Realization".
                if (modelElement instanceof Realization) {
                    elementArt.getType().setName("Realization");
                } else {
                    elementArt.getType().setName("Abstraction");
                }
                AlreadyProcessed = true;
                break;

            case "Activity":
            case "ActivityImpl":
                elementArt.getType().setName("Activity");
                Activity theElementAsActivity = (Activity) modelElement;
                // The specification id is stored under the key as it is spelled.
                if (theElementAsActivity.getSpecification() != null) {
                    elementArt.AddProperty(new Property("SpeciticationId", theElementAsActivity.getSpecification().getID()));
                }

                AlreadyProcessed = true;
                break;
            case "Trigger":
            case "TriggerImpl":
                WritteInLog("Processing Trigger", TypeOfEntry.Information);
                Event event = ((Trigger) modelElement).getEvent();
                String EventId = null;

                // Each branch stores the event's own id, so EventId is that id for the five listed
                // event kinds. For any other event, or for no event, the property is added with a
                // null value.
                if (event instanceof TimeEvent) {
                    TimeEvent tEvent = (TimeEvent) event;
                    EventId = tEvent.getID();
                } else if (event instanceof AnyReceiveEvent) {
                    AnyReceiveEvent tEvent = (AnyReceiveEvent) event;
                    EventId = tEvent.getID();
                } else if (event instanceof CallEvent) {
                    CallEvent tEvent = (CallEvent) event;
                    EventId = tEvent.getID();
                } else if (event instanceof ChangeEvent) {
                    ChangeEvent tEvent = (ChangeEvent) event;
                    EventId = tEvent.getID();
                } else if (event instanceof SignalEvent) {
                    SignalEvent tEvent = (SignalEvent) event;
                    EventId = tEvent.getID();
                }
                elementArt.AddProperty(new Property("EventId", EventId));
                AlreadyProcessed = true;
                break;

            case "TimeEvent":
            case "TimeEventImpl":
                WritteInLog("Processing TimeEvent", TypeOfEntry.Information);
                TimeEvent theModelElementAsTimeEvent = (TimeEvent) modelElement;
                // The name expression is only logged, never stored.
                if (enableVerboseMode && theModelElementAsTimeEvent.getNameExpression() != null && theModelElementAsTimeEvent.getNameExpression() instanceof LiteralString) {
                    WritteInLog("Time event nameExpression: " + ((LiteralString) theModelElementAsTimeEvent.getNameExpression()).getValue(), TypeOfEntry.Information);

                }
                if (theModelElementAsTimeEvent.getWhen() != null) {
                    TimeExpression timeExpression = theModelElementAsTimeEvent.getWhen();
                    String TimeEventExpressionString = "";
                    // Only a LiteralString time expression adds properties; other expressions
                    // leave only the type name.
                    if (timeExpression.getExpr() != null && timeExpression.getExpr() instanceof LiteralString) {
                        LiteralString timeString = (LiteralString) timeExpression.getExpr();
                        String timeValue = timeString.getValue();
                        elementArt.AddProperty(new Property("TimeForEvent", timeValue));
                        // A relative event reads "After" and an absolute one "At", so a relative
                        // event with value 5 s gives "After 5 s".
                        if (theModelElementAsTimeEvent.isRelative()) {
                            elementArt.AddProperty(new Property("IsRelative", "True"));
                            TimeEventExpressionString = "After";
                        } else {
                            elementArt.AddProperty(new Property("IsRelative", "False"));
                            TimeEventExpressionString = "At";
                        }

                        elementArt.AddProperty(new Property("Full String Representation", TimeEventExpressionString + " " + timeValue));
                    }
                }
                if (elementArt.getType() != null) elementArt.getType().setName("Time Event");
                else elementArt.setType(new ArtifactType("Time Event"));
                AlreadyProcessed = true;
                break;
            case "Usage":
            case "UsageImpl":
                WritteInLog("Processing Usage", TypeOfEntry.Information);
                elementType = new ArtifactType("Usage");
                elementArt.setType(elementType);
                setRelationshipSourceAndTargetId(modelElement,elementArt);
                elementArt.getType().setName("Usage");
                AlreadyProcessed = true;
                break;
            case "Deployment":
            case "DeploymentImpl":
                WritteInLog("Processing Deployment", TypeOfEntry.Information);
                setRelationshipSourceAndTargetId(modelElement, elementArt);
                elementArt.getType().setName("Deployment");
                AlreadyProcessed = true;
                break;
            case "CommunicationPath":
            case "CommunicationPathImpl":
                WritteInLog("Processing Deployment Communication path", TypeOfEntry.Information);
                setRelationshipSourceAndTargetId(modelElement, elementArt);
                elementArt.getType().setName("DeploymentCommunicationPath");
                AlreadyProcessed = true;
                break;
            case "Manifestation":
            case "ManifestationImpl":
                WritteInLog("Processing Deployment MAnifestation", TypeOfEntry.Information);
                setRelationshipSourceAndTargetId(modelElement, elementArt);
                elementArt.getType().setName("DeploymentManifestation");
                AlreadyProcessed = true;
                break;
            case "Pseudostate":
            case "PseudostateImpl":
                WritteInLog("Processing Pseudostate", TypeOfEntry.Information);
                // The pseudostate kind's text form goes into Pseudostate_Type.
                String kind = ((Pseudostate) modelElement).getKind().toString();
                elementArt.AddProperty(new Property("Pseudostate_Type", kind));
                elementArt.getType().setName("Pseudo State");
                AlreadyProcessed = true;
                break;
            case "CallEvent":
            case "CallEventImpl":
                WritteInLog("Processing CallEvent", TypeOfEntry.Information);
                // Reads the operation without a null check. An event with no operation throws, and
                // the caller logs it.
                elementArt.AddProperty(new Property("operationId", ((CallEvent) modelElement).getOperation().getID()));
                elementArt.getType().setName("Call Event");
                break;
            case "ObjectFlow":
            case "ObjectFlowImpl":
                WritteInLog("Processing ObjectFlow", TypeOfEntry.Information);
                // Source and target are the flow's node ends.
                String sourceId = ((ObjectFlow) modelElement).getSource().getID();
                String targetId = ((ObjectFlow) modelElement).getTarget().getID();
                elementArt.AddProperty(new Property("{SourceId}", sourceId));
                elementArt.AddProperty(new Property("{TargetId}", targetId));
                elementArt.getType().setName("Object Flow");
                AlreadyProcessed = true;
                break;
            case "ControlFlow":
            case "ControlFlowImpl":
                WritteInLog("Processing ControlFlow", TypeOfEntry.Information);
                String sourceId1 = ((ControlFlow) modelElement).getSource().getID();
                String targetId1 = ((ControlFlow) modelElement).getTarget().getID();
                elementArt.AddProperty(new Property("{SourceId}", sourceId1));
                elementArt.AddProperty(new Property("{TargetId}", targetId1));
                elementArt.getType().setName("Control Flow");
                AlreadyProcessed = true;
                break;
            case "Parameter":
            case "ParameterImpl":
                WritteInLog("Processing Parameter", TypeOfEntry.Information);
                Parameter parameter = (Parameter) modelElement;
                // Type name, direction, effect and type id are each added only when present.
                if (parameter.getType() != null)
                    elementArt.AddProperty(new Property("{Operation Type Value}", parameter.getType().getHumanName()));
                if (parameter.getDirection() != null)
                    elementArt.AddProperty(new Property("TypeOfDataElement", parameter.getDirection().toString()));
                if (parameter.getEffect() != null)
                    elementArt.AddProperty(new Property("EffectKind", parameter.getEffect().toString()));
                if (parameter.getType() != null)
                    elementArt.AddProperty(new Property("RepresentingType", parameter.getType().getID()));
                AlreadyProcessed = true;
                break;
            case "Operation":
            case "OperationImpl":
                WritteInLog("Processing Operation", TypeOfEntry.Information);
                Operation op = (Operation) modelElement;
                // The return type's human name, when the operation has one.
                if (op.getType() != null)
                    elementArt.AddProperty(new Property("{Operation Type Value}", op.getType().getHumanName()));

                AlreadyProcessed = true;
                break;
            case "Port":
            case "PortImpl":
                WritteInLog("Processing Ports", TypeOfEntry.Information);

                // Has its own try, so a failure while reading the port is only logged, and the
                // artifact keeps whatever was set before it.
                try {
                    Port theElementAsPort = (Port) modelElement;
                    if (theElementAsPort != null) {
                        String logEntry = "The Type of Model Element For Port Class is:";
                        if (theElementAsPort.getHumanType() != null) {
                            logEntry += theElementAsPort.getHumanType();
                        }
                        if (theElementAsPort.getClassType() != null) {
                            logEntry += theElementAsPort.getClassType().toString();
                        }
                        WritteInLog(logEntry, TypeOfEntry.Information);
                        // Only the first provided interface and the first required interface are
                        // recorded.
                        if (theElementAsPort.getProvided() != null && theElementAsPort.getProvided().size() > 0) {
                            Interface theProvidedElement = theElementAsPort.getProvided().iterator().next();
                            elementArt.AddProperty(new Property("ProvidedInterfaceId", theProvidedElement.getID()));
                        }
                        if (theElementAsPort.getRequired().size() > 0) {
                            Interface theRequiredElement = theElementAsPort.getRequired().iterator().next();
                            elementArt.AddProperty(new Property("RequiredInterfaceId", theRequiredElement.getID()));
                        }
                        // The port's type gives both RepresentingType (its id) and ReturnType (its
                        // name).
                        if (theElementAsPort.getType() != null)
                            elementArt.AddProperty(new Property("RepresentingType", theElementAsPort.getType().getID()));
                        if (theElementAsPort.getType() != null)
                            elementArt.AddProperty(new Property("ReturnType", theElementAsPort.getType().getName()));
                    }

                } catch (Exception e) {
                    WritteInLog(e.getMessage(), TypeOfEntry.Information);
                }

                break;
            case "Class":
            case "ClassImpl":
                // Any human type that contains "Requirement" is handled as a requirement.
                if (typeName.contains("Requirement")) {
                    AlreadyProcessed = ProcessClassAsRequirement(modelElement, elementArt);
                }
                // Other classes are typed by ProcessClassAsBlockOrClass.
                if (!typeName.contains("Requirement") && !modelElement.getClass().getSimpleName().equalsIgnoreCase("ActivityImpl") && !AlreadyProcessed) {
                    ProcessClassAsBlockOrClass(elementArt, typeName, modelElement);
                }
                break;
            case "InstanceSpecification":
            case "InstanceSpecificationImpl":
                // An instance owned by a Class gets no properties here and keeps the shared type.
                if (!(modelElement.getOwner() instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class)) {
                    WritteInLog("Processing InstanceSpecification " + modelElement.getOwner().getHumanName(), TypeOfEntry.Information);
                    // Only the first classifier's name and id are recorded.
                    if (((InstanceSpecification) modelElement).hasClassifier()) {
                        String typeValue = ((Classifier) ((InstanceSpecification) modelElement).getClassifier().get(0)).getHumanName();
                        String typeValueId = ((Classifier) ((InstanceSpecification) modelElement).getClassifier().get(0)).getID();
                        elementArt.AddProperty(new Property("{Instance Specification Type Value}", typeValue));
                        elementArt.AddProperty(new Property("{Instance Specification Type Id}", typeValueId));
                        elementArt.setType(new ArtifactType("Instance Specification"));
                    } else {
                        elementArt.setType(new ArtifactType("Instance Specification"));
                    }
                }
                else{
                    WritteInLog("InstanceSpecification is not processed because its parent is a Class", TypeOfEntry.Information);
                }
                AlreadyProcessed = true;
                break;
            case "Generalization":
            case "GeneralizationImpl":
                WritteInLog("Processing Generalization", TypeOfEntry.Information);
                // Ids of the general classifier and the specific classifier.
                elementArt.AddProperty(new Property("{General Block Id}", ((Generalization) modelElement).getGeneral().getID()));
                elementArt.AddProperty(new Property("{Specific Block Id}", ((Generalization) modelElement).getSpecific().getID()));
                elementArt.getType().setName("Generalization");
                AlreadyProcessed = true;
                break;
            case "Package":
            case "PackageImpl":
                WritteInLog("Processing Package", TypeOfEntry.Information);
                // Looks at the first stereotype the package owns. Only when that stereotype's
                // first instance specification is named useCaseModel, ignoring case, does the
                // package become a "System Boundary"; every other package is typed "Package".
                if (((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package) modelElement).hasOwnedStereotype() && ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package) modelElement).getOwnedStereotype().size() > 0) {
                    Stereotype myStereotype = (Stereotype) ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package) modelElement).getOwnedStereotype().iterator().next();
                    WritteInLog("Processing Package Stereotype Retrieved", TypeOfEntry.Information);
                    if (myStereotype.has_instanceSpecificationOfClassifier()) {
                        WritteInLog("Processing has Specification Classifier", TypeOfEntry.Information);
                        String packageClassifierName = ((InstanceSpecification) myStereotype.get_instanceSpecificationOfClassifier().iterator().next()).getName();
                        WritteInLog("Processing get Classifier Name:" + packageClassifierName, TypeOfEntry.Information);
                        if (packageClassifierName.equalsIgnoreCase("useCaseModel")) {
                            ArtifactType associationType = new ArtifactType("System Boundary");
                            elementArt.setType(associationType);
                        } else {
                            ArtifactType packageType = new ArtifactType("Package");
                            elementArt.setType(packageType);
                        }
                    } else {
                        ArtifactType packageType = new ArtifactType("Package");
                        elementArt.setType(packageType);
                    }

                } else {
                    ArtifactType packageType = new ArtifactType("Package");
                    elementArt.setType(packageType);
                }

                break;
            case "State":
            case "StateImpl":
                WritteInLog("Processing State", TypeOfEntry.Information);
                State stateElement = (State) modelElement;
                // Orthogonal is tested first because an orthogonal state, having several regions,
                // also counts as composite; testing isComposite first would label it "Composite
                // State".
                if (stateElement.isOrthogonal()) {
                    elementArt.AddProperty(new Property("Sate_Type", "Orthogonal State"));

                    if (stateElement.getStateInvariant() != null) {
                        elementArt.AddProperty(new Property("StateInvariantId", stateElement.getStateInvariant().getID()));
                    }

                } else if (stateElement.isComposite()) {
                    elementArt.AddProperty(new Property("Sate_Type", "Composite State"));
                } else if (stateElement.isSubmachineState()) {
                    elementArt.AddProperty(new Property("Sate_Type", "SubMachine State"));
                } else {
                    elementArt.AddProperty(new Property("Sate_Type", "Simple State"));
                }
                // Ids of the entry, do-activity and exit behaviors, each added only when present.
                if (stateElement.getEntry() != null) {
                    elementArt.AddProperty(new Property("EntryBehaviourId", stateElement.getEntry().getID()));
                }
                if (stateElement.getDoActivity() != null) {
                    elementArt.AddProperty(new Property("DoBehaviourId", stateElement.getDoActivity().getID()));
                }
                if (stateElement.getExit() != null) {
                    elementArt.AddProperty(new Property("ExitBehaviourId", stateElement.getExit().getID()));
                }
                elementArt.getType().setName("State");
                AlreadyProcessed = true;
                break;

            case "StateMachine":
            case "StateMachineImpl":
                WritteInLog("Processing State Machine", TypeOfEntry.Information);
                elementType = new ArtifactType("State Machine");
                elementArt.setType(elementType);
                AlreadyProcessed = true;
                break;
            case "FinalStateImpl":
                WritteInLog("Processing Final State", TypeOfEntry.Information);
                // Only the Impl class name is matched. Final states share the "State" type name
                // and carry a Final State kind.
                elementArt.AddProperty(new Property("Sate_Type", "Final State"));
                elementArt.getType().setName("State");
                AlreadyProcessed = true;
                break;
            case "Transition":
            case "TransitionImpl":
                WritteInLog("Processing Transition", TypeOfEntry.Information);
                Transition theTransition = (Transition) modelElement;
                // Ids of the source and target vertices. A missing vertex throws, and the caller
                // logs it.
                Vertex source = theTransition.getSource();
                sourceId = source.getID();
                Vertex target = theTransition.getTarget();
                targetId = target.getID();
                elementArt.AddProperty(new Property("{SourceId}", sourceId));
                elementArt.AddProperty(new Property("{TargetId}", targetId));
                // GuardId is the id of the guard constraint, when the transition has one.
                if (((Transition) modelElement).getGuard() != null) {
                    elementArt.AddProperty(new Property("GuardId", theTransition.getGuard().getID()));
                }
                elementArt.getType().setName("Transition");
                AlreadyProcessed = true;
                break;
            case "UseCase":
            case "UseCaseImpl":
                WritteInLog("Processing UseCase", TypeOfEntry.Information);
                // Use cases get a new "Use Case" type, so the shared one is left untouched.
                ArtifactType useCaseType = new ArtifactType();
                useCaseType.setName("Use Case");
                elementArt.setType(useCaseType);
                break;
            case "DataType":
            case "DataTypeImpl":
                WritteInLog("Processing DataType", TypeOfEntry.Information);
                // Only elements shown as "Value Type" read quantityKind and unit from their first
                // visible stereotype, and only when the first value is an InstanceSpecification.
                // These elements keep the shared type.
                if (modelElement.getHumanType().equals("Value Type")) {
                    Stereotype valueTypeStereotype = StereotypesHelper.getFirstVisibleStereotype(modelElement);
                    if (valueTypeStereotype != null) {
                        List QuantityKindList = StereotypesHelper.getStereotypePropertyValue(modelElement, valueTypeStereotype, "quantityKind");
                        if (QuantityKindList != null && QuantityKindList.size() > 0 && QuantityKindList.get(0) instanceof InstanceSpecification) {
                            elementArt.AddProperty(new Property("QuantityKindId", ((InstanceSpecification) QuantityKindList.get(0)).getID()));
                        }
                        List UnitList = StereotypesHelper.getStereotypePropertyValue(modelElement, valueTypeStereotype, "unit");
                        if (UnitList != null && UnitList.size() > 0 && UnitList.get(0) instanceof InstanceSpecification) {
                            elementArt.AddProperty(new Property("Unit", ((InstanceSpecification) UnitList.get(0)).getID()));
                        }
                    }

                } else {
                    // Every other data type is typed "Value Type" as well, through a new type
                    // object.
                    ArtifactType dataTypeArtifacttype = new ArtifactType();
                    dataTypeArtifacttype.setName("Value Type");
                    elementArt.setType(dataTypeArtifacttype);
                }
                break;
            case "Signal":
            case "SignalImpl":
                WritteInLog("Processing Signal", TypeOfEntry.Information);
                ArtifactType signalType = new ArtifactType();
                signalType.setName("Signal");
                elementArt.setType(signalType);
                break;
            case "ActivityPartition":
            case "ActivityPartitionImpl":
                // Orientation starts as UNKNOWN, and swimlane processing of a diagram can
                // overwrite it later in place.
                elementArt.getType().setName("ActivityPartition");
                elementArt.AddProperty(new Property("SwimlineOrientationId", SwimlaneParser.SwimlaneOrientation.UNKNOWN.toString()));
                ActivityPartition theElementAsActivityPartition = (ActivityPartition) modelElement;

                if (theElementAsActivityPartition.getRepresents() != null) {
                    elementArt.AddProperty(new Property("RepresentingType", theElementAsActivityPartition.getRepresents().getID()));
                }
                // Edge ids and node ids are each joined with "($trc$)", for example "e1($trc$)e2".
                // Entries with a null id are left out of the join but still logged.
                SwimlaneParser.PartitionContents partitionContents = SwimlaneParser.getPartitionContents(theElementAsActivityPartition, false);
                if (partitionContents != null) {
                    if (partitionContents.edges != null && partitionContents.edges.size() > 0) {
                        sb = new StringBuilder();
                        for (ActivityEdge p : partitionContents.edges) {
                            if (p.getID() != null) {
                                if (sb.length() > 0) {
                                    sb.append("($trc$)");
                                }
                                sb.append(p.getID());
                            }
                            WritteInLog("Processing Edge:" + p.getID() + " Name:" + p.getName(), TypeOfEntry.Information);
                        }
                        concatenatedIds = sb.toString();
                        elementArt.AddProperty(new Property("PartitionsEdgesId", concatenatedIds));
                    }
                    if (partitionContents.nodes != null && partitionContents.nodes.size() > 0) {
                        sb = new StringBuilder();
                        for (ActivityNode p : partitionContents.nodes) {
                            if (p.getID() != null) {
                                if (sb.length() > 0) {
                                    sb.append("($trc$)");
                                }
                                sb.append(p.getID());
                            }
                            WritteInLog("Processing Node:" + p.getID() + " Name:" + p.getName(), TypeOfEntry.Information);
                        }
                        concatenatedIds = sb.toString();
                        elementArt.AddProperty(new Property("PartitionsNodesId", concatenatedIds));
                    }

                }
                AlreadyProcessed = true;
                break;

            case "CallOperationAction":
            case "CallOperationActionImpl":
                WritteInLog("Processing Call Operation", TypeOfEntry.Information);
                if (((CallOperationAction) modelElement).getOperation() != null) {
                    Operation operationOfAction = ((CallOperationAction) modelElement).getOperation();
                    elementArt.AddProperty(new Property("operationId", ((Element) operationOfAction).getID()));
                }
                elementArt.getType().setName("Call Operation Action");
                AlreadyProcessed = true;
                break;

            case "SignalEvent":
            case "SignalEventImpl":
                WritteInLog("Processing SignalEvent", TypeOfEntry.Information);
                // Reads the signal without a null check. An event with no signal throws, and the
                // caller logs it.
                elementArt.AddProperty(new Property("signalId", ((SignalEvent) modelElement).getSignal().getID()));
                elementArt.getType().setName("Signal Event");
                break;
            case "Stereotype":
            case "StereotypeImpl":
                elementArt.getType().setName("Stereotype");
                Stereotype theModelElementAsStereotype = (Stereotype) modelElement;
                // Names of the metaclasses the stereotype extends, joined by commas, for example
                // "Class,Property".
                List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class> theMetaclass = StereotypesHelper.getBaseClasses(theModelElementAsStereotype, true);

                WritteInLog("Getting using property created", TypeOfEntry.Information);
                if (theMetaclass != null && theMetaclass.size() > 0) {
                    List<String> theMetaclassesAsString = new ArrayList<>();
                    for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class theClass : theMetaclass) {
                        theMetaclassesAsString.add(theClass.getName());
                    }
                    String elements = String.join(",", theMetaclassesAsString);
                    elementArt.AddProperty(new Property("ApplicableTo", elements));
                }
                AlreadyProcessed = true;
                break;
            case "ChangeEvent":
            case "ChangeEventImpl":
                WritteInLog("Processing ChangeEvent", TypeOfEntry.Information);
                ChangeEvent theModelElementAsChangeEvent = (ChangeEvent) modelElement;
                // Opaque bodies are joined with no separator and a LiteralString gives its value;
                // anything else gives the empty string.
                ValueSpecification theValueOfChangeExpression = theModelElementAsChangeEvent.getChangeExpression();
                String theChangeEventExpressionAsString = "";
                if (theValueOfChangeExpression != null) {
                    if (theValueOfChangeExpression instanceof OpaqueExpression) {
                        OpaqueExpression theValueAsOpaqueExpression = (OpaqueExpression) theValueOfChangeExpression;
                        if (theValueAsOpaqueExpression.getBody() != null) {
                            for (String bodyElement : theValueAsOpaqueExpression.getBody()) {
                                theChangeEventExpressionAsString += bodyElement;
                            }
                        }
                    } else if (theValueOfChangeExpression instanceof LiteralString) {
                        LiteralString changeExpression = (LiteralString) theValueOfChangeExpression;
                        theChangeEventExpressionAsString = changeExpression.getValue();
                    }
                }
                elementArt.AddProperty(new Property("changeEventExpression", theChangeEventExpressionAsString));
                elementArt.getType().setName("Change Event");
                AlreadyProcessed = true;
                break;
            default:
                // A Constraint Block records the id of its first owned rule.
                if (typeName.equalsIgnoreCase("Constraint Block")) {
                    WritteInLog("Processing Constraint Block", TypeOfEntry.Information);
                    if (((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) modelElement).getOwnedRule() != null
                            && !((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) modelElement).getOwnedRule().isEmpty()) {
                        List<Element> rule = new ArrayList<>(((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) modelElement).getOwnedRule());
                        elementArt.AddProperty(new Property("{constraintRule}", rule.get(0).getID()));
                    }
                }
                // Relationship classes listed in SysMLArtifactKeys get their source and target ids
                // through CoreHelper.
                if (SysMLArtifactKeys.packageRelationshipClasses.contains(modelElement.eClass().getName())) {
                    setRelationshipSourceAndTargetId(modelElement, elementArt);
                }
                WritteInLog("Processing Default Element" + modelElement.getClass().getSimpleName() + " type name:" + typeName, TypeOfEntry.Information);
                break;
        }

        // These diagnostic lines are logged at Error level, whatever the element.
        if (modelElement != null && modelElement.getHumanType() != null) {
            WritteInLog("The FInal Type in modelElement " + modelElement.getHumanType(), TypeOfEntry.Error);
            WritteInLog("The FInal Simple Class in modelElement " + modelElement.getClass().getSimpleName(), TypeOfEntry.Error);
            if (elementArt.getType() != null) {
                WritteInLog("The FInal Artifac Type For modelElement " + elementArt.getType().getName(), TypeOfEntry.Error);
            }

        }

        // Stereotype data is read after the switch, so stereotype properties come after the
        // type-specific ones and can set the value of a property already added under the same key.
        ProcessAllStereotypesFromModelElement(modelElement, elementArt);

        WritteInLog("End process properties for element: " + modelElement.getID() + " name: " + modelElement.getHumanName(), TypeOfEntry.Information);
        return elementArt;
    }

	/**
	 * The project given to the constructor. Every lookup in an export uses it, not the active
	 * project.
	 */
	private Project _project = null;

	/**
	 * Profiles for the customization lookup, set at the start of getModel2SRL and cleared at its
	 * end.
	 */
	private List<Profile> allProfiles = null;

	/**
	 * dictionary that defines a reusable cache for performance issues, when
	 * retrieving the customizations for an element we can cache the elements for
	 * ensuing iterations reducing in that way the performance issues.
	 */
	private HashMap<String, List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class>> customizationsByStereotypesCache = new HashMap<String, List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class>>();

	/**
	 * retrieves all the stereotypes applied to an element and adds that stereotypes
	 * to the artifact. Also retrieves the stereotypes properties and adds them to
	 * the artifact too.
	 * 
	 * @param modelElement
	 * @param elementArt
	 */
	private void ProcessAllStereotypesFromModelElement(
			Element modelElement,
			Artifact elementArt) {
		try {

			// Tag values and customizations are read first; the stereotype list is then read again
			// for its names and ids.
			ProcessPropertiesFromAllStereotypes(modelElement, elementArt);

			List<Stereotype> allStereotypesForElement = StereotypesHelper.getStereotypes(modelElement);

			String elementStereotype = ""; // ID of the stereo type
			String elementStereotypeName = ""; // Name of the stereo type

			String separatorElement = "";
			// Names and ids are joined by commas in the same order, so stereotypes A (id a1) and B
			// (id b2) give "A,B" and "a1,b2".
			if ((allStereotypesForElement != null) && (allStereotypesForElement.size() > 0)) {
				for (Stereotype theStereotype : allStereotypesForElement) {
					elementStereotypeName = (elementStereotypeName + separatorElement
							+ theStereotype.getName());
					elementStereotype = (elementStereotype + separatorElement + theStereotype.getID());
					separatorElement = ",";
				}
			}
			// The id string starts as "" and is only ever appended to, so both properties are
			// added even with no stereotypes, then with empty values.
			if (elementStereotype != null) {
				elementArt.AddProperty(new Property("StereotypeId", elementStereotype));

				elementArt.AddProperty(new Property("Stereotype", elementStereotypeName));
			}

			// a proxy port also gets the type it represents and its direction
			if (elementStereotypeName.compareToIgnoreCase("ProxyPort") == 0) {

				// The match is on the whole joined name, so only an element whose single
				// stereotype is ProxyPort gets here; "ProxyPort,Other" does not match.
				Port theElementAsPort = (Port) modelElement;
				if (theElementAsPort.getType() != null) {
					elementArt.AddProperty(new Property("RepresentingType", theElementAsPort.getType().getID()));
					// If required recover direction
					RecoverDirection(theElementAsPort, elementArt);
				}
			}
		} catch (Exception ex) {
			// Properties added before a failure stay on the artifact.
			WritteInLog("Error processing Stereotypes: " + ex.getMessage(), TypeOfEntry.Error);
		}
	}

	/**
	 * This method will recover information about the direction of an element when
	 * the element is a port.
	 * 
	 * @param theElementAsPort Port to be analyzed.
	 * @param elementArt       Corresponding internal representation to attach the
	 *                         direction
	 */
	private void RecoverDirection(Port theElementAsPort, Artifact elementArt) {
		// Store the values to send
		String direction = null;

		// Direction auxiliar
		List<String> directions = new ArrayList<String>();

		// Looks at the elements owned by the port's type, for example the flow properties of an
		// interface block.
		Collection<Element> ownedElements = theElementAsPort.getType().getOwnedElement();
		for (Element el : ownedElements) {

			// Matched by implementation class name, not by interface.
			if ((el.getClass().getSimpleName()).compareToIgnoreCase("PropertyImpl") == 0) {
				com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property elAsProperty = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) el;
				Collection<Stereotype> stereotypes = StereotypesHelper.getStereotypes(elAsProperty);

				// only the first FlowProperty stereotype is read
				for (Stereotype stereotype : stereotypes) {
					if ("FlowProperty".equals(stereotype.getName())) {
						Object directionValue = StereotypesHelper.getStereotypePropertyFirst(elAsProperty, stereotype,
								"direction");

						// Only an EnumerationLiteral value counts, and its name, such as "in" or
						// "out", is collected.
						if (directionValue instanceof EnumerationLiteral) {
							String directionLiteral = ((EnumerationLiteral) directionValue).getName();
							directions.add(directionLiteral);
						}
						break;
					}
				}
			}
		}

		// Calculate direction
		if (directions.contains("in") && directions.contains("out")) {
			// Seeing both "in" and "out" among the flow properties gives "inout". A flow property
			// whose literal is "inout" itself matches neither test, so a type with only such
			// properties gives no direction.
			direction = "inout";
		} else if (directions.contains("in")) {
			direction = "in";
		} else if (directions.contains("out")) {
			direction = "out";
		}

		// Store the results
		if (direction != null) {
			elementArt.AddProperty(new Property("TypeOfDataElement", direction));
		}
	}

	/**
	 * validates for the stereotype that is applied for the class, then it defines
	 * if the type of the element is going to be a Block,Interface Block, Constraint
	 * Block and regular class
	 * 
	 * @param elementArt
	 * @param typeName
	 * @param modelElement
	 */
	private void ProcessClassAsBlockOrClass(Artifact elementArt, String typeName, Element modelElement) {
		WritteInLog("Processing a Class", TypeOfEntry.Information);

		ArtifactType elementType = null;
		// A human type equal to "Block", ignoring case, needs no stereotype check.
		if (typeName.equalsIgnoreCase("Block")) {
			elementType = new ArtifactType("Block");
		} else {
			com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class block = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) modelElement;

			// InterfaceBlock is tested before ConstraintBlock, so a class with both is typed
			// "Interface Block", and a class with neither is typed "Class".
			Stereotype interfaceBlockStereotype = StereotypesHelper.getAppliedStereotypeByString(modelElement,
					"InterfaceBlock");

			if (interfaceBlockStereotype != null) {
				elementType = new ArtifactType("Interface Block");
			} else {
				Stereotype constraintBlockStereotype = StereotypesHelper.getAppliedStereotypeByString(modelElement,
						"ConstraintBlock");
				if (constraintBlockStereotype != null) {
					elementType = new ArtifactType("Constraint Block");
				} else {
					elementType = new ArtifactType("Class");
				}
			}
		}
		elementArt.setType(elementType);
	}

	/**
	 * Process a CAMEO Element to create a SRL Artifact of that represents a
	 * requirement type, and adds to the artifact the tag value description plus the
	 * requirement id value.
	 * 
	 * @param modelElement
	 * @param elementArt
	 * @return
	 */
	private boolean ProcessClassAsRequirement(Element modelElement, Artifact elementArt) {
		WritteInLog("Processing Requirement", TypeOfEntry.Information);

		ArtifactType elementType = new ArtifactType("Requirement");
		elementArt.setType(elementType);

		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class theElementAsClass = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) modelElement;

		// The first visible stereotype is read as the requirement stereotype.
		Stereotype requirementStereotype = StereotypesHelper.getFirstVisibleStereotype(modelElement);

		WritteInLog("Processing Requirement stereotype: "
				+ (requirementStereotype != null ? requirementStereotype.getHumanName() : null)
				+ " Element id: " + modelElement.getID() + " Element Name: " + modelElement.getHumanName(),
				TypeOfEntry.Information);

		if (requirementStereotype != null) {
			List textList = StereotypesHelper.getStereotypePropertyValue(modelElement,
					requirementStereotype,
					"Text");

			WritteInLog("Requirement setting description", TypeOfEntry.Information);
			// Text is used only when its first value is a String.
			if ((textList != null) && (textList.size() > 0) && (textList.get(0) instanceof String)) {
				elementArt.setDescription((String) textList.get(0));
				WritteInLog("Requirement description setted", TypeOfEntry.Information);
			}

			List idList = StereotypesHelper.getStereotypePropertyValue(modelElement,
					requirementStereotype,
					"Id");
			WritteInLog("Requirement setting ID", TypeOfEntry.Information);
			// Id is used the same way and added as "Requirement Id".
			if ((idList != null) && (idList.size() > 0) && (idList.get(0) instanceof String)) {
				elementArt.AddProperty(new Property("Requirement Id", (String) idList.get(0)));
				WritteInLog("Requirement description setted", TypeOfEntry.Information);
			}
		} else {
			WritteInLog("Requirement Stereotype is null", TypeOfEntry.Information);
		}

		// Always true, even when the stereotype is missing, so the caller never treats a
		// requirement as a plain class.
		boolean AlreadyProcessed = true;

		return AlreadyProcessed;
	}

	/**
	 * processes the navigability of a property of the model element and adds that
	 * property to the artifact of the representation.
	 * 
	 * @param elementArt
	 * @param associationSourceNode
	 * @param propertyName
	 */
	private void ProcessNavigableProperty(
			Artifact elementArt,
			Element associationSourceNode,
			String propertyName) {
		try {
			// A null artifact or node adds nothing. A node that is not a Property throws on the
			// cast and is only logged.
			if ((elementArt != null)) {
				if ((associationSourceNode != null)) {
					boolean isNavigable = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) associationSourceNode)
							.isNavigable();
					if (isNavigable == true) {
						elementArt.AddProperty(new Property(propertyName, "True"));
					} else {
						elementArt.AddProperty(new Property(propertyName, "False"));
					}
				}
			}
		} catch (Exception e) {
			WritteInLog(e.getMessage(), TypeOfEntry.Error);
		}
	}

	/**
	 * Processes the properties of all the stereotypes applied to the element and
	 * the customizations of those stereotypes, adding them to the artifact.
	 * 
	 * @param modelElement
	 * @param elementArt
	 */
	private void ProcessPropertiesFromAllStereotypes(Element modelElement,
			Artifact elementArt) {

		WritteInLog(" Processing Elements Properties", TypeOfEntry.Information);
		List<Stereotype> allStereotypes = StereotypesHelper.getStereotypes(modelElement);

		WritteInLog("Processing all the stereotypes", TypeOfEntry.Information);

		// Shared by all stereotypes of this element. A name handled for one stereotype is skipped
		// for every later stereotype and its customizations, so the first stereotype with a given
		// property name wins.
		ArrayList<String> thePropertiesProcessed = new ArrayList<String>();

		if ((allStereotypes != null) && (allStereotypes.size() > 0)) {

			WritteInLog("Processing all the stereotypes, Total Stereotypes founded:" + allStereotypes.size(),
					TypeOfEntry.Information);

			// Stereotypes are visited in the order StereotypesHelper returns them.
			for (Stereotype theStereotype : allStereotypes) {
				if (theStereotype != null) {
					// we need to exclude some stereotypes that we know are not required.
					if (!theStereotype.getName().equalsIgnoreCase("auxiliaryResource")) {
						WritteInLog("Parsing the Stereotye:" + theStereotype.getName(),
								TypeOfEntry.Information);
						Set<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> allProperties = StereotypesHelper
								.getPropertiesWithDerived(theStereotype);
						// with derived to get properties from derived among stereotypes

						if ((allProperties != null) && (allProperties.size() > 0)) {
							// Values go into the artifact and names into thePropertiesProcessed
							// before the customizations of the same stereotype are read.
							ProcessStereotypesProperties(
									modelElement,
									elementArt,
									theStereotype,
									allProperties,
									thePropertiesProcessed);

						}
						WritteInLog("Starting to process customizations" + modelElement.getHumanType(),
								TypeOfEntry.Information);

						// Runs for each stereotype, even one that has no properties.
						ProcessCustomizationFoElement(
								modelElement,
								elementArt,
								theStereotype,
								thePropertiesProcessed);
					}
				}
			}
			WritteInLog("Finish processing stereotypes", TypeOfEntry.Information);
		}

		WritteInLog("Processing derived properties name of the type" + modelElement.getHumanType(),
				TypeOfEntry.Information);
	}

	/**
	 * For each customization class of the stereotype, reads the element's value for every
	 * attribute name not yet handled. The value is added to the artifact when the value helper
	 * recognises its type.
	 */
	private void ProcessCustomizationFoElement(
			Element modelElement,
			Artifact elementArt,
			Stereotype theStereotype,
			ArrayList<String> thePropertiesProcessed) {
		try {

			// This method only reads the list and adds no names to it, so an attribute present in
			// several customizations is read again for each customization that has it.
			if (thePropertiesProcessed == null) {
				thePropertiesProcessed = new ArrayList<String>();
			}

			List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class> allCustomizations = null;
			// On a cache hit, the customizations found earlier for this stereotype id are reused.
			if ((customizationsByStereotypesCache != null)
					&& (customizationsByStereotypesCache.containsKey(theStereotype.getID()))) {
				allCustomizations = customizationsByStereotypesCache.get(theStereotype.getID());

				WritteInLog("customizations founded in cache for Stereotype: " + theStereotype.getName(),
						TypeOfEntry.Information);
			} else {
				WritteInLog("trying to retrieve customizations from profile for stereotype: " + theStereotype.getName(),
						TypeOfEntry.Information);

				// On a cache miss, customizations are searched in the project profiles passed from
				// getModel2SRL.
				allCustomizations = ModelElementsHelper.GetAllCustomizationsFromProjectProfilesByStereotype(_project,
						theStereotype,
						allProfiles);

				WritteInLog("customizations founded " + theStereotype.getHumanType(),
						TypeOfEntry.Information);
				if ((allCustomizations != null) && (allCustomizations.size() > 0)) {

					// we store them in the cache for later lookups
					WritteInLog("total customizations retrieved from profile for stereotype: "
							+ theStereotype.getHumanType() + " are: " + allCustomizations.size(),
							TypeOfEntry.Information);
					// Only non-empty results are cached, so a stereotype with no customizations is
					// looked up again for every element that has it.
					customizationsByStereotypesCache.put(theStereotype.getID(), allCustomizations);
				}
			}

			if ((allCustomizations != null) && (allCustomizations.size() > 0)) {
				List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> allCustomizationAttributes = null;

				for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class theCustomization : allCustomizations) {
					// The customization's own attribute list, read for each customization.
					allCustomizationAttributes = theCustomization.getOwnedAttribute();

					if ((allCustomizationAttributes != null) && (allCustomizationAttributes.size() > 0)) {
						WritteInLog("Number of attributtes retrieved from customization: "
								+ allCustomizationAttributes.size(),
								TypeOfEntry.Information);

						// processing the attributtes of the customization
						for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property theAttribute : allCustomizationAttributes) {
							// here we will parse the properties of the customization and add them to the
							// artifact.

							if ((thePropertiesProcessed != null)
									&& (!thePropertiesProcessed.contains(theAttribute.getName()))) {
								WritteInLog("trying to get Customization property: " + theAttribute.getName(),
										TypeOfEntry.Information);

								SRLEnumTypes.SrlValueType theType = SRLEnumTypes.SrlValueType.NoValue;
								Object value = null;

								try {
									// Reads the element's feature by the attribute's name. A name
									// the element lacks throws and is logged; the value stays
									// null, so the attribute is skipped.
									value = modelElement.refGetValue(theAttribute.getName());
								} catch (Exception e) {
									WritteInLog("ERROR in customization property parsing:" + e.getMessage(),
											TypeOfEntry.Information);
								}

								if (value != null) {
									WritteInLog("Value retrieved for attributte: " + theAttribute.getName(),
											TypeOfEntry.Information);

									Property theSrlProperty = new Property();
									// The helper returns the text and sets the value type on the
									// new Property.
									String theValueOfProperty = ModelElementsHelper.GetValueFromPropertyValueElement(value,
											theSrlProperty);

									WritteInLog("Retrieved value for property: " + theAttribute.getName()
											+ " is: " + theValueOfProperty,
											TypeOfEntry.Information);

									// A NoValue type means the helper could not read the value,
									// and nothing is added.
									if (theSrlProperty.getValueType() != SRLEnumTypes.SrlValueType.NoValue) {
										theSrlProperty.setKey(theAttribute.getName());
										theSrlProperty.setValue(theValueOfProperty);
										elementArt.AddProperty(theSrlProperty);
									}
								}
							}
						}
					}
				}
				// Neither list is cleared: the attributes are the customization's own, and the
				// customizations stay in the cache for the next element.
				allCustomizationAttributes = null;
				allCustomizations = null;
			}
		} catch (Exception ex) {
			WritteInLog("error processing element: " + modelElement.getID() + " name: "
					+ modelElement.getHumanName(),
					TypeOfEntry.Information);
			WritteInLog(ex.getMessage(),
					TypeOfEntry.Information);
		}
	}

	/**
	 * For each stereotype property not yet handled, reads the element's tag values and stores them
	 * as one comma-joined string under the property's name. When the artifact already has a
	 * property with that key, that property is updated.
	 */
	private void ProcessStereotypesProperties(Element theModelElement,
			Artifact theModelElementAsSRLArtifact,
			Stereotype theStereotype,
			Set<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> allProperties,
			ArrayList<String> thePropertiesProcessed) {
		if (thePropertiesProcessed == null) {
			thePropertiesProcessed = new ArrayList<String>();
		}

		WritteInLog(" Processing the stereotypes properties , number of Stereotypes properties founded:"
				+ allProperties.size(), TypeOfEntry.Information);

		Property theSrlProperty = null;
		Boolean propertyAlreadyExists = false;

		WritteInLog(" * *** * * ** * * * * Processing the element: " + theModelElement.getHumanName() + " * *** * * ** * * * * ",
				TypeOfEntry.Information);

		for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property prop : allProperties) {

			try {

				String theName = prop.getName();
				WritteInLog("Processing the Property Name: " + theName,
						TypeOfEntry.Information);

				// skip unnamed properties and the ones already processed
				if ((prop != null) && (prop instanceof NamedElement) && (prop.getName() != null)
						&& !thePropertiesProcessed.contains(prop.getName())) {

					// type name of the property, used for logging
					Type propType = prop.getType();

					String propTypeName = "No Type";
					if (propType != null) {
						propTypeName = propType.getName();
					}

					WritteInLog("Processing the Property: " + theName + " Class Type: " + propTypeName,
							TypeOfEntry.Information);

					// All the values the element holds for this tag, in order.
					List propertyListValue = StereotypesHelper.getStereotypePropertyValue(theModelElement,
							theStereotype,
							prop.getName());

					// An existing property with this key is updated instead of a new one being
					// made.
					theSrlProperty = theModelElementAsSRLArtifact.GetPropertyByKey(prop.getName());

					if (theSrlProperty == null) {
						theSrlProperty = new Property(prop.getName(), ""); // with no value.
						propertyAlreadyExists = false;
					} else {
						propertyAlreadyExists = true;
					}

					if ((propertyListValue != null) && (prop != null)) {
						// With at least one value, the values are joined into the property's
						// value.
						if ((propertyListValue != null) && (propertyListValue.size() > 0)) {
							// only if there is a value we add the values to the property
							WritteInLog("Processing the Property List Values, total of value elements: "
									+ propertyListValue.size(), TypeOfEntry.Information);

							String theValueOfPropertyAsString = "";
							String theCharacterForSeparation = "";
							Object val;

							// The running string is passed back to the helper on each pass. The
							// comma is appended before each value from the second one onward.
							for (int valIndex = 0; valIndex < propertyListValue.size(); valIndex++) {
								val = propertyListValue.get(valIndex);
								// With values "a" and "b", the first pass gives "a", and the
								// second pass passes in "a," and gives "a,b". The property's value
								// type ends as the one set by the last value the helper
								// recognised.
								theValueOfPropertyAsString = GetValueFromPropertyValueElement(theSrlProperty,
												prop,
												theValueOfPropertyAsString + theCharacterForSeparation,
												val);
								theCharacterForSeparation = ",";
							}

							if (theModelElementAsSRLArtifact != null) {

								if ((theSrlProperty != null)) {
									theSrlProperty
											.setValue(theValueOfPropertyAsString);
								}
								theModelElementAsSRLArtifact.AddProperty(theSrlProperty);

							}

						}

						else {
							// An empty value list adds a fresh property with an empty value, even
							// when a property with this key existed.
							WritteInLog(" Cannot process property" + prop.getName(),
									TypeOfEntry.Information);

							theSrlProperty = new Property(prop.getName(), ""); // with no value
							theModelElementAsSRLArtifact.AddProperty(theSrlProperty);
						}
					} else {
						// A null value list adds the found or new property unchanged.
						WritteInLog("Cannot process property" + prop.getName(),
								TypeOfEntry.Information);

						theModelElementAsSRLArtifact.AddProperty(theSrlProperty);
					}

					if (propertyListValue != null) {
						// we should clean the references.
						propertyListValue.clear();
						propertyListValue = null;
					}
					// A name is recorded only when its processing did not throw, so a later
					// stereotype with the same property name can still try it.
					thePropertiesProcessed.add(prop.getName());
				}
			} catch (Exception ex) {
				// A failure for one property is logged, and the next property is tried.
				WritteInLog(" Error reading property with id: " + prop.getID() + " "
						+ ex.getMessage(), TypeOfEntry.Information);
			}
		}

		WritteInLog(" * *** * * ** * * * * Processing FINISHED the element: " + theModelElement.getHumanName() + " * *** * * ** * * * * ",
				TypeOfEntry.Information);

		if (allProperties != null) {
			// The set came from getPropertiesWithDerived in the caller, which does not read it
			// afterwards.
			allProperties.clear();
			allProperties = null;
		}
		WritteInLog("Finish processing all properties", TypeOfEntry.Information);

	}

	/**
	 * build the string representation of the value of a property
	 * @param theProperty the TW property to populate by the type of value in this property
	 * @param prop the SysML model property
	 * @param theValueOfPropertyAsString the value of the property as a string, the value is appended to it.
	 * @param val the value of the property
	 * @return the string representation of the value of the SysML property
	 */
	private String GetValueFromPropertyValueElement(Property theProperty,
			com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property prop,
			String theValueOfPropertyAsString, Object val) {
		// The checks run in this order because the literal types are also Elements.
		// EnumerationLiteral is kept out of the Element branch so that it reaches its own branch.
		if (val instanceof LiteralString) {
			theValueOfPropertyAsString += ((LiteralString) val).getValue();
			theProperty.setValueType(SRLEnumTypes.SrlValueType.String);
			WritteInLog("the property "
					+ prop.getName()
					+ "Processed as Literal String, the property",
					TypeOfEntry.Information);
		} else if (val instanceof String) {
			theValueOfPropertyAsString += ((String) val);
			theProperty.setValueType(SRLEnumTypes.SrlValueType.String);
			WritteInLog("the property " + prop.getName()
					+ "Processed as String, the property",
					TypeOfEntry.Information);
		} else if (val instanceof LiteralBoolean) {
			theValueOfPropertyAsString += Boolean
					.toString(((LiteralBoolean) val).isValue());
			theProperty.setValueType(SRLEnumTypes.SrlValueType.Boolean);
			WritteInLog("the property " + prop.getName()
					+ "Processed as Literal Boolean, the property",
					TypeOfEntry.Information);
		} else if (val instanceof LiteralInteger) {
			// LiteralInteger values are appended as whole numbers, so 42 gives "42".
			theValueOfPropertyAsString += Long
					.toString(((LiteralInteger) val).getValue());
			theProperty.setValueType(SRLEnumTypes.SrlValueType.Integer);
			WritteInLog("the property " + prop.getName()
					+ "Processed as String, the property",
					TypeOfEntry.Information);
		} else if (val instanceof LiteralReal) {
			theValueOfPropertyAsString += Double
					.toString(((LiteralReal) val).getValue());
			theProperty.setValueType(SRLEnumTypes.SrlValueType.Decimal);
			WritteInLog("the property " + prop.getName()
					+ "Processed as Literal Real, the property",
					TypeOfEntry.Information);
		} else if (val instanceof Element
				&& !(val instanceof EnumerationLiteral)) {
			// the property referance an element that is not an enumeration
			// literal, we will retrieve its name or its id.
			Element theValAsElement = (Element) val;
			// A named element adds its name; any other element adds its id.
			if (theValAsElement instanceof NamedElement) {
				theValueOfPropertyAsString += ((NamedElement) theValAsElement)
						.getName();

			} else {
				theValueOfPropertyAsString += ((Element) val).getID();
			}
			theProperty.setValueType(SRLEnumTypes.SrlValueType.ArtifactValue);
			WritteInLog("the property "
					+ prop.getName()
					+ "Processed as REference to a model element, the property",
					TypeOfEntry.Information);
		} else if (val instanceof EnumerationLiteral) {
			// Enumeration literals add their name and set the value type Position.
			theValueOfPropertyAsString += ((EnumerationLiteral) val).getName();
			theProperty.setValueType(SRLEnumTypes.SrlValueType.Position);
			WritteInLog("the property" + prop.getName()
					+ "Processed as Enumeration Literal, the property",
					TypeOfEntry.Information);
		} else {
			// Any other value appends its toString text, while null appends nothing; the value
			// type is left as it was.
			if (val != null) {
				theValueOfPropertyAsString += val.toString();
			}
			WritteInLog("the plugin cannot process property:" + prop.getName()
					+ " value type " + (val != null ? val.getClass().getName() : "null"),
					TypeOfEntry.Information);
		}
		return theValueOfPropertyAsString;
	}

    /**
     * Decides for each diagram whether to skip it, handle it without loading, or load it for
     * layout.
     */
    private final DiagramProcessingPolicy diagramProcessingPolicy = new DiagramProcessingPolicy();
    /**
     * Starts with the default config. setDiagramProcessingConfig replaces it, and a null argument
     * means this default again.
     */
    private DiagramProcessingConfig diagramProcessingConfig = DiagramProcessingConfig.create(null, null);

    /**
     * Timings of one layout extraction, returned to the presentation loop, which adds them to the
     * diagram totals.
     */
    private static final class GraphicalTiming {
        long boundsMs;
        long graphicalMs;
        long serializationMs;
        boolean boundsAvailable;
        boolean extracted;
    }

    /**
     * Handed to the policy as the layout switch for each diagram it classifies.
     */
    public boolean extractDiagramLayout = false;

    /**
     * Processes one diagram into its artifact, in the mode the policy picks. SKIP_UNSUPPORTED
     * returns at once, and SEMANTIC_ONLY references the diagram's used elements without loading
     * it. Otherwise the diagram may be loaded for FULL_LAYOUT, its sequence messages and
     * presentation elements are referenced, and used elements not yet covered are added. A diagram
     * this call loaded is unloaded again, and the finally block always records timings and a
     * result status.
     */
    private void ProcessModelElementAsDiagram(Element modelElement, Artifact diagramArtifact, ExportPerformanceStats performance) {
        long diagramStartNano = System.nanoTime();
        DiagramPerformanceStats timing = new DiagramPerformanceStats();
        timing.threadName = Thread.currentThread().getName();
        timing.threadId = Thread.currentThread().getId();
        timing.isEdt = SwingUtilities.isEventDispatchThread();

        Diagram diagram = null;
        DiagramPresentationElement diagramPresentation = null;
        DiagramType diagramType = null;
        boolean loadedStateKnown = false;
        boolean wasLoadedBefore = false;
        boolean symbolic = false;
        boolean layoutAvailable = false;
        DiagramProcessingDecision processingDecision = null;
        int presentationElementCount = 0;
        int failedPresentationElementCount = 0;
        String diagramName = "<unknown>";
        String diagramId = "<unknown>";
        // Stays PARSE_FAILED unless a later step sets another status, so a non-diagram or an early
        // exception is recorded as failed.
        String resultStatus = "PARSE_FAILED";

        try {
            // A non-diagram or a missing artifact does nothing here, but the finally block still
            // records a PARSE_FAILED entry.
            if (modelElement instanceof Diagram && diagramArtifact != null) {
                diagram = (Diagram) modelElement;
                diagramName = safeName(diagram);
                diagramId = safeId(diagram);
                timing.name = diagramName;
                timing.id = diagramId;

                diagramPresentation = _project.getDiagram(diagram);
                // A failed type lookup leaves diagramType null. The type then reads as "<unknown>"
                // and counts as neither a sequence diagram nor a dynamic type.
                try {
                    diagramType = DiagramType.getDiagramType(diagram);
                    timing.type = getDiagramTypeName(diagramType);
                    assignDiagramType(diagramArtifact, diagramType);
                } catch (Exception typeEx) {
                    WritteInLog("Diagram type lookup failed: name=" + diagramName
                            + " | id=" + diagramId
                            + " | exception=" + typeEx.getClass().getSimpleName()
                            + " | " + typeEx.getMessage(), TypeOfEntry.Warning);
                }

                // Without a presentation the diagram is counted as skipped, and the finally block
                // still records it.
                if (diagramPresentation == null) {
                    WritteInLog("Diagram presentation is null: name=" + diagramName + " | id=" + diagramId, TypeOfEntry.Error);
                    performance.skippedUnsupported++;
                    resultStatus = "SKIPPED_UNSUPPORTED";
                    return;
                }

                // If classification fails, symbolic stays false.
                try {
                    symbolic = diagramPresentation.isSymbolDiagram();
                    timing.symbolic = symbolic;
                } catch (Exception classificationEx) {
                    WritteInLog("Diagram classification failed; layout loading disabled for this diagram: name=" + diagramName
                            + " | id=" + diagramId
                            + " | exception=" + classificationEx.getClass().getSimpleName()
                            + " | " + classificationEx.getMessage(), TypeOfEntry.Warning);
                }

                if (symbolic) {
                    performance.symbolicDiagrams++;
                } else {
                    performance.nonSymbolicDiagrams++;
                }

                // The decision uses the layout switch, the symbolic flag, whether the type is a
                // table, matrix or relation map, the type name, the diagram name and the
                // presentation class name.
                processingDecision = diagramProcessingPolicy.determineMode(new DiagramProcessingInput(
                        true,
                        true,
                        extractDiagramLayout,
                        symbolic,
                        isOfficialDynamicDiagramType(diagramType),
                        getDiagramTypeName(diagramType),
                        diagram.getName(),
                        diagramPresentation.getClass().getName()), diagramProcessingConfig);
                timing.processingDecision = processingDecision;

                writePerformanceLog("[DiagramClassification] name=" + diagramName
                        + " id=" + diagramId
                        + " presentationClass=" + diagramPresentation.getClass().getName()
                        + " diagramType=" + getDiagramTypeName(diagramType)
                        + " symbolic=" + symbolic
                        + " processingMode=" + processingDecision.mode
                        + " matchedBy=" + processingDecision.matchedBy
                        + " ruleSource=" + processingDecision.ruleSource
                        + " matchedRule=" + processingDecision.matchedRule);

                // Read before any load, so the finally block unloads only diagrams this export
                // loaded.
                wasLoadedBefore = diagramPresentation.isLoaded();
                timing.wasLoaded = wasLoadedBefore;
                loadedStateKnown = true;

                // Skipped diagrams return before any element is referenced.
                if (processingDecision.mode == DiagramProcessingMode.SKIP_UNSUPPORTED) {
                    performance.skippedUnsupported++;
                    resultStatus = "SKIPPED_UNSUPPORTED";
                    return;
                }

                // Semantic-only mode never loads the diagram. It references every used model
                // element through a fresh id set, and the finally block has nothing to unload.
                if (processingDecision.mode == DiagramProcessingMode.SEMANTIC_ONLY) {
                    long semanticOnlyStartNano = System.nanoTime();
                    Set<String> semanticIds = new HashSet<String>();
                    processUsedModelElements(diagramPresentation, diagramArtifact, semanticIds, diagramName, diagramId, timing);
                    long semanticOnlyMs = elapsedMilliseconds(semanticOnlyStartNano);

                    performance.processedDiagrams++;
                    performance.processedSemanticOnly++;
                    performance.processedWithoutLayout++;
                    performance.semanticOnlyUsedElements += timing.usedModelElements;
                    performance.semanticOnlyProcessingMs += semanticOnlyMs;
                    if (processingDecision.matchedBy == DiagramRuleMatch.TYPE) {
                        performance.semanticOnlyConfiguredByType++;
                    } else if (processingDecision.matchedBy == DiagramRuleMatch.NAME) {
                        performance.semanticOnlyConfiguredByName++;
                    }
                    if (processingDecision.ruleSource == DiagramRuleSource.BUILT_IN) {
                        performance.semanticOnlyBuiltIn++;
                    } else if (processingDecision.ruleSource == DiagramRuleSource.USER_CONFIGURATION) {
                        performance.semanticOnlyUserConfigured++;
                    }
                    resultStatus = "PROCESSED_SEMANTIC_ONLY";

                    writePerformanceLog("[DiagramSemanticOnly] name=" + diagramName
                            + " id=" + diagramId
                            + " type=" + getDiagramTypeName(diagramType)
                            + " matchedBy=" + processingDecision.matchedBy
                            + " matchedRule=" + processingDecision.matchedRule
                            + " ruleSource=" + processingDecision.ruleSource
                            + " usedElements=" + timing.usedModelElements
                            + " processingMs=" + semanticOnlyMs
                            + " ensureLoadedCalled=false layoutExtracted=false result=" + resultStatus);
                    return;
                }

                // A load is tried only in FULL_LAYOUT mode and only when the diagram is not
                // already loaded.
                if (processingDecision.mode == DiagramProcessingMode.FULL_LAYOUT && !wasLoadedBefore) {
                    timing.ensureLoadedCalled = true;
                    // loadedDiagramIds spans the whole export, so loading the same diagram id a
                    // second time counts as a repeated call.
                    if (!performance.loadedDiagramIds.add(diagramId)) {
                        performance.repeatedEnsureLoadedCalls++;
                    }
                    performance.diagramLoadAttempts++;
                    long loadStartNano = System.nanoTime();
                    // The watchdog is given this thread so that its dumps can mark the thread
                    // doing the load.
                    DiagramLoadWatchdog loadWatchdog = new DiagramLoadWatchdog(
                            Thread.currentThread(), diagramName, diagramId, getDiagramTypeName(diagramType), loadStartNano);
                    try {
                        if (processingDecision.mode != DiagramProcessingMode.FULL_LAYOUT) {
                            throw new IllegalStateException(
                                    "ensureLoaded() cannot be called for diagram mode: " + processingDecision.mode);
                        }
                        writePerformanceLog("[DiagramLoadStart] name=" + diagramName
                                + " id=" + diagramId
                                + " type=" + getDiagramTypeName(diagramType)
                                + " symbolic=" + symbolic
                                + " threadName=" + timing.threadName
                                + " threadId=" + timing.threadId
                                + " isEdt=" + timing.isEdt
                                + " usedMemoryMb=" + usedMemoryMb());
                        // Started just before the load. The finally block completes it whether the
                        // load returns or throws.
                        loadWatchdog.start();
                        diagramPresentation.ensureLoaded();
                        performance.diagramLoadCallsReturned++;
                        // Success means the diagram reports itself loaded after ensureLoaded
                        // returns; only then is the export marked as the one that loaded it.
                        timing.loadSucceeded = diagramPresentation.isLoaded();
                        if (timing.loadSucceeded) {
                            timing.loadedByExport = true;
                            performance.diagramsActuallyLoaded++;
                        }
                    } catch (Exception loadEx) {
                        // A failed load is recorded, and processing goes on without layout.
                        resultStatus = "LOAD_FAILED";
                        performance.loadFailed++;
                        WritteInLog("Diagram load failed: name=" + diagramName + " | id=" + diagramId
                                + " | type=" + getDiagramTypeName(diagramType)
                                + " | exception=" + loadEx.getClass().getSimpleName()
                                + " | " + loadEx.getMessage(), TypeOfEntry.Warning);
                    } finally {
                        loadWatchdog.complete();
                        timing.loadMs = elapsedMilliseconds(loadStartNano);
                        writePerformanceLog("[DiagramLoadEnd] name=" + diagramName
                                + " id=" + diagramId
                                + " loadMs=" + timing.loadMs
                                + " loaded=" + timing.loadSucceeded
                                + " usedMemoryMb=" + usedMemoryMb());
                        // Loads of 1000 ms or more are logged as slow.
                        if (timing.loadMs >= 1000) {
                            writePerformanceLog("[SlowDiagramLoad] name=" + diagramName
                                    + " id=" + diagramId
                                    + " loadMs=" + timing.loadMs);
                        }
                        // Loads of 10000 ms or more are also logged as candidates for
                        // semantic-only handling, with the diagram type as the suggested rule.
                        if (timing.loadMs >= 10000) {
                            performance.semanticOnlyCandidatesDetected++;
                            writePerformanceLog("[SemanticOnlyCandidate] name=" + diagramName
                                    + " id=" + diagramId
                                    + " type=" + getDiagramTypeName(diagramType)
                                    + " loadMs=" + timing.loadMs
                                    + " recommendedMatchField=TYPE recommendedRule=" + getDiagramTypeName(diagramType));
                        }
                    }
                }

                // Layout is used only in FULL_LAYOUT mode with the diagram loaded now, whether it
                // was loaded before or by this call. It is false when the load did not leave the
                // diagram loaded.
                try {
                    layoutAvailable = processingDecision.mode == DiagramProcessingMode.FULL_LAYOUT
                            && diagramPresentation.isLoaded();
                    timing.layoutAvailable = layoutAvailable;
                } catch (Exception loadedStateEx) {
                    WritteInLog("Unable to verify layout availability: name=" + diagramName
                            + " | id=" + diagramId
                            + " | exception=" + loadedStateEx.getClass().getSimpleName()
                            + " | " + loadedStateEx.getMessage(), TypeOfEntry.Warning);
                }

                // One id set is shared by the sequence messages, the presentation loop, the
                // swimlane partitions and the used-element pass, so an element already referenced
                // by an earlier pass is skipped by the later ones.
                Set<String> processedElementIds = new HashSet<String>();
                // Messages are referenced before the presentation loop, so the loop does not
                // reference a message again.
                if (isSequenceDiagram(diagramType)) {
                    long sequenceStartNano = System.nanoTime();
                    try {
                        processSequenceDiagramMessages(modelElement, diagram, diagramPresentation, diagramArtifact, processedElementIds);
                    } catch (Exception sequenceEx) {
                        WritteInLog("Sequence message processing failed: name=" + diagramName
                                + " | id=" + diagramId
                                + " | exception=" + sequenceEx.getClass().getSimpleName()
                                + " | " + sequenceEx.getMessage(), TypeOfEntry.Warning);
                    }
                    timing.sequenceMs = elapsedMilliseconds(sequenceStartNano);
                }

                long fetchStartNano = System.nanoTime();
                // With layout, the presentation tree is read recursively; otherwise only the
                // top-level elements are read.
                List<PresentationElement> presentationElements = getPresentationElementsForProcessing(
                        diagramPresentation, layoutAvailable, diagramName, diagramId);
                timing.presentationFetchMs = elapsedMilliseconds(fetchStartNano);
                presentationElementCount = presentationElements.size();
                timing.presentationElements = presentationElementCount;
                // Counter for swimlane friendly names. processSwimlane returns it advanced only
                // when it attached the swimlane to the diagram's parent.
                int swimlaneIndex = 0;

                long presentationLoopStartNano = System.nanoTime();
                for (PresentationElement presentationElement : presentationElements) {
                    long presentationElementStartNano = System.nanoTime();
                    // Counter values before this element, so the slow-element log can report what
                    // this one element added.
                    long semanticBeforeMs = timing.semanticMs + timing.swimlaneMs;
                    long boundsBeforeMs = timing.boundsMs;
                    long graphicalBeforeMs = timing.graphicalMs;
                    long serializationBeforeMs = timing.serializationMs;
                    Element slowElement = null;
                    try {
                        // Null entries count as failed and are skipped.
                        if (presentationElement == null) {
                            failedPresentationElementCount++;
                            continue;
                        }
                        // The diagram's own presentation element is not a content element.
                        if (presentationElement == diagramPresentation) {
                            continue;
                        }

                        Element usedElement = presentationElement.getElement();
                        slowElement = usedElement;
                        // Duplicate presentations are only counted here; they are still processed.
                        String presentationKey = presentationElement.getClass().getName() + ":" + safeId(usedElement);
                        if (!timing.presentationKeys.add(presentationKey)) {
                            timing.duplicatePresentationElements++;
                        }
                        // Marks the element before the branch, so the element of a swimlane view
                        // is marked too.
                        boolean firstSemanticOccurrence = registerProcessedElement(usedElement, processedElementIds);
                        if (usedElement != null && !timing.semanticIds.add(safeId(usedElement))) {
                            timing.duplicateSemanticElements++;
                        }

                        // A swimlane is handled as a whole by processSwimlane rather than as one
                        // element.
                        if (presentationElement instanceof SwimlaneView) {
                            long swimlaneStartNano = System.nanoTime();
                            swimlaneIndex = processSwimlane((SwimlaneView) presentationElement, diagramArtifact,
                                    swimlaneIndex, processedElementIds, timing, layoutAvailable);
                            timing.swimlaneMs += elapsedMilliseconds(swimlaneStartNano);
                        } else if (usedElement != null && firstSemanticOccurrence) {
                            long semanticStartNano = System.nanoTime();
                            processDiagramElement(diagramArtifact, usedElement);
                            timing.semanticMs += elapsedMilliseconds(semanticStartNano);
                        }
                        // Layout is written for every presentation, repeated ones included, except
                        // partition headers, whose layout processSwimlane writes itself. Layout
                        // comes after the reference because it is written on the reference's
                        // occurrence.
                        if (layoutAvailable
                                && !isActivityPartitionHeaderInSwimlane(presentationElement, usedElement)) {
                            GraphicalTiming graphicalTiming = enrichArtifactOccurrenceWithGraphicalInformation(
                                    diagramArtifact, presentationElement, usedElement, timing);
                            timing.boundsMs += graphicalTiming.boundsMs;
                            timing.graphicalMs += graphicalTiming.graphicalMs;
                            timing.serializationMs += graphicalTiming.serializationMs;
                        }

                        timing.processedElements++;

                    } catch (Exception | LinkageError peEx) {
                        // Catches linkage errors as well, so one broken presentation element does
                        // not end the diagram.
                        failedPresentationElementCount++;
                        timing.failedElements++;
                        WritteInLog("Presentation element processing failed: diagram=" + diagramName
                                + " | diagramId=" + diagramId
                                + " | peType=" + (presentationElement != null ? presentationElement.getClass().getName() : "null")
                                + " | exception=" + peEx.getClass().getSimpleName()
                                + " | " + peEx.getMessage(), TypeOfEntry.Warning);
                    }
                    long presentationElementTotalMs = elapsedMilliseconds(presentationElementStartNano);
                    // Elements taking 250 ms or more are logged with their share of each stage;
                    // for example, semanticMs going from 40 to 340 during this element reports
                    // semanticMs=300.
                    if (presentationElementTotalMs >= 250) {
                        long elementSemanticMs = timing.semanticMs + timing.swimlaneMs - semanticBeforeMs;
                        long elementBoundsMs = timing.boundsMs - boundsBeforeMs;
                        long elementGraphicalMs = timing.graphicalMs - graphicalBeforeMs;
                        long elementSerializationMs = timing.serializationMs - serializationBeforeMs;
                        writePerformanceLog("[SlowPresentationElement] diagram=" + diagramName
                                + " diagramId=" + diagramId
                                + " presentationClass=" + (presentationElement != null ? presentationElement.getClass().getName() : "null")
                                + " elementClass=" + (slowElement != null ? slowElement.getClass().getName() : "null")
                                + " elementName=" + safeName(slowElement)
                                + " elementId=" + safeId(slowElement)
                                + " semanticMs=" + elementSemanticMs
                                + " boundsMs=" + elementBoundsMs
                                + " graphicalMs=" + elementGraphicalMs
                                + " serializationMs=" + elementSerializationMs
                                + " totalMs=" + presentationElementTotalMs);
                    }
                }
                timing.presentationLoopMs = elapsedMilliseconds(presentationLoopStartNano);

                // Process used model elements that the presentation elements did not cover
                long missingStartNano = System.nanoTime();
                try {
                    processUsedModelElements(diagramPresentation, diagramArtifact,
                            processedElementIds, diagramName, diagramId, timing);
                } catch (Exception missingEx) {
                    WritteInLog("Missing used-element processing failed: name=" + diagramName
                            + " | id=" + diagramId
                            + " | exception=" + missingEx.getClass().getSimpleName()
                            + " | " + missingEx.getMessage(), TypeOfEntry.Warning);
                } finally {
                    timing.missingMs = elapsedMilliseconds(missingStartNano);
                    if (timing.missingMs >= 1000) {
                        writePerformanceLog("[SlowMissingElements] name=" + diagramName
                                + " id=" + diagramId
                                + " durationMs=" + timing.missingMs);
                    }
                }

                // A load failure keeps LOAD_FAILED; otherwise the status tells whether layout was
                // used.
                if (!"LOAD_FAILED".equals(resultStatus)) {
                    resultStatus = layoutAvailable
                            ? "PROCESSED_WITH_LAYOUT"
                            : "PROCESSED_WITHOUT_LAYOUT";
                }
                // Counted as processed even after a failed load, because its elements were still
                // referenced.
                performance.processedDiagrams++;
                if (layoutAvailable) {
                    performance.processedWithLayout++;
                    performance.diagramsWithLayoutExtracted++;
                } else {
                    performance.processedWithoutLayout++;
                }
            }

        } catch (Exception ex) {
            // Counted in both failedDiagrams and parseFailed. buildCameoResultArtifact's catch
            // never sees this exception.
            resultStatus = "PARSE_FAILED";
            performance.failedDiagrams++;
            performance.parseFailed++;
            WritteInLog("Error processing diagram: name=" + diagramName + " | id=" + diagramId
                    + " | exception=" + ex.getClass().getSimpleName()
                    + " | " + ex.getMessage(), TypeOfEntry.Error);
        } finally {
            // Unloads only a diagram that this call loaded; a diagram that was open before the
            // export stays loaded.
            if (diagramPresentation != null && loadedStateKnown && timing.loadedByExport && !wasLoadedBefore) {
                long unloadStartNano = System.nanoTime();
                try {
                    if (diagramPresentation.isLoaded()) {
                        diagramPresentation.unloadDiagram();
                    }
                } catch (Exception unloadEx) {
                    // An unload failure replaces the earlier status.
                    resultStatus = "UNLOAD_FAILED";
                    performance.unloadFailed++;
                    WritteInLog("Diagram unload failed: name=" + diagramName + " | id=" + diagramId
                            + " | exception=" + unloadEx.getClass().getSimpleName()
                            + " | " + unloadEx.getMessage(), TypeOfEntry.Warning);
                } finally {
                    timing.unloadMs = elapsedMilliseconds(unloadStartNano);
                    if (timing.unloadMs >= 1000) {
                        writePerformanceLog("[SlowDiagramUnload] name=" + diagramName
                                + " id=" + diagramId
                                + " unloadMs=" + timing.unloadMs);
                    }
                }
            }
            timing.totalMs = elapsedMilliseconds(diagramStartNano);
            timing.result = resultStatus;
            // The local count, which also includes null entries, replaces the tally kept in the
            // catch.
            timing.failedElements = failedPresentationElementCount;
            accumulateDiagramPerformance(performance, timing);
            writePerformanceLog(formatDiagramPerformance(timing));
            // Diagrams taking 5000 ms or more get two extra lines: one with the slowest stage, and
            // one with thread and memory context.
            if (timing.totalMs >= 5000) {
                writePerformanceLog("[SlowDiagramProcessing] name=" + diagramName
                        + " id=" + diagramId
                        + " totalMs=" + timing.totalMs
                        + " slowestStage=" + slowestStage(timing)
                        + " slowestStageMs=" + slowestStageMs(timing));
                writePerformanceLog("[SlowDiagramContext] name=" + diagramName
                        + " id=" + diagramId
                        + " threadName=" + timing.threadName
                        + " threadId=" + timing.threadId
                        + " isEdt=" + timing.isEdt
                        + " callerThreadChanged=" + (timing.threadId != Thread.currentThread().getId())
                        + " usedMemoryMb=" + usedMemoryMb()
                        + " committedMemoryMb=" + committedMemoryMb()
                        + " maxMemoryMb=" + maxMemoryMb());
            }
            // Every diagram is offered to the top-ten list, skipped and failed ones included.
            recordSlowDiagram(performance, timing);
        }
    }

	/**
	 * Set in the constructor from the project.
	 */
	SymbolElementMap modelElementMap = null;
	
	/**
	 * When true, a Generic Table diagram's artifact gets its own type, named after the diagram
	 * type.
	 */
	private boolean enableGenericTableProccess = false;

	/**
	 * True for a partition element shown as a swimlane header, or whose presentation element, or
	 * one of its ancestors, is a SwimlaneView.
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

	private List<PresentationElement> getPresentationElementsForProcessing(
			DiagramPresentationElement diagramPresentation,
			boolean layoutAvailable,
			String diagramName,
			String diagramId) {
		try {
			// LinkedHashSet drops repeated entries while keeping first-seen order. A null
			// recursive result falls back to the direct list.
			if (layoutAvailable) {
				Collection<PresentationElement> recursiveElements =
						diagramPresentation.collectPresentationElementsRecursively();
				if (recursiveElements != null) {
					return new ArrayList<PresentationElement>(
							new LinkedHashSet<PresentationElement>(recursiveElements));
				}
			}

			// Without layout, or when the recursive read gives null, only the diagram's direct
			// presentation elements are used.
			List<PresentationElement> directElements = diagramPresentation.getPresentationElements();
			return directElements != null ?
					new ArrayList<PresentationElement>(directElements) : Collections.<PresentationElement>emptyList();
		} catch (Exception ex) {
			// Any failure yields an empty list, so the presentation loop does nothing and the
			// used-element pass still runs.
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
	 * Gives "<unknown>" when the type or its name is missing.
	 */
	private String getDiagramTypeName(DiagramType diagramType) {
		return diagramType != null && diagramType.getType() != null
				? diagramType.getType() : "<unknown>";
	}

	/**
	 * Usable means both width and height are above zero, so a 0 by 20 shape has no usable layout.
	 */
	private boolean hasUsableLayout(PresentationElement presentationElement) {
		if (presentationElement == null) {
			return false;
		}
		Rectangle bounds = presentationElement.getBounds();
		return bounds != null && bounds.width > 0 && bounds.height > 0;
	}

	/**
	 * Writes the layout of one presentation element onto the diagram's occurrence of the element's
	 * artifact. It returns early with empty timings when the element has no id, is not in created,
	 * has no occurrence in the diagram artifact, or has no usable bounds.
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
			// The occurrence exists only after the element's reference was added to this diagram,
			// which is why the presentation loop references elements before writing their layout.
			ArtifactOccurrence occurrence = diagramArtifact.GetArtifactAsReferenceByArtifactId(elementId);
			if(occurrence==null){
				return timing;
			}

			long boundsStart = System.nanoTime();
			// Bounds are checked before the layout map is built, so an element with zero-size
			// bounds costs no extraction.
			timing.boundsAvailable = hasUsableLayout(presentationElement);
			timing.boundsMs = elapsedMilliseconds(boundsStart);
			if(!timing.boundsAvailable){
				return timing;
			}

			// Repeated extractions are counted but still done.
			if(!diagramTiming.graphicalIds.add(elementId)){
				diagramTiming.duplicateGraphicalExtractions++;
			}
			long graphicalMapStart = System.nanoTime();
			Map<java.lang.String,java.lang.String>  graphicalInformation = 
					DiagramHelper.graphicalInformationFromElement(presentationElement);
			timing.graphicalMs = elapsedMilliseconds(graphicalMapStart);
			// An empty or null map writes nothing and leaves extracted false.
			if(graphicalInformation!=null && !graphicalInformation.isEmpty()){
				if(!diagramTiming.serializedIds.add(elementId)){
					diagramTiming.duplicateSerializations++;
				}
				long serializationStart = System.nanoTime();
				java.lang.String graphicalInfoAsString = Srl2Helper.serializeStringDictionary(graphicalInformation);
				timing.serializationMs = elapsedMilliseconds(serializationStart);
				// A further presentation of the same element sets the information again on the
				// same occurrence.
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
	 * Gives "<null>" for a null element and "<unknown>" when getHumanName throws an exception.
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

	/**
	 * With a known type name, the "Type" property is added. The artifact type itself changes only
	 * for Generic Table, and only when enableGenericTableProccess is true.
	 */
	private void assignDiagramType(Artifact diagramArtifact, DiagramType diagramType) {
		if (diagramType == null || diagramType.getType() == null) {
			return;
		}

		String diagramTypeName = diagramType.getType();
		if ("Generic Table".equalsIgnoreCase(diagramTypeName)
				&& enableGenericTableProccess) {
			diagramArtifact.setType(new ArtifactType(diagramTypeName));
		}
		diagramArtifact.AddProperty(new Property("Type", diagramTypeName));
	}

	/**
	 * Compares the type name with "Sequence Diagram", ignoring case.
	 */
	private boolean isSequenceDiagram(DiagramType diagramType) {
		return diagramType != null
				&& diagramType.getType() != null
				&& "Sequence Diagram".equalsIgnoreCase(diagramType.getType());
	}

	/**
	 * References the messages of the owning Interaction that are drawn on this diagram. A diagram
	 * not owned by an Interaction, or an interaction with no messages, adds nothing.
	 */
	private void processSequenceDiagramMessages(
			Element modelElement,
			Diagram diagram,
			DiagramPresentationElement diagramPresentation,
			Artifact diagramArtifact, Set<String> processedElementIds) {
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

			// The project's symbol map gives one presentation element per message, and a message
			// without one is skipped.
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

			// Adds only messages whose presentation lies on this diagram, compared by diagram id,
			// and that are not yet referenced.
			if (sameDiagram(messageDiagramPresentation, diagramPresentation)
					&& registerProcessedElement(message, processedElementIds)) {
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
	 * Compares ids ignoring case; any null makes the diagrams differ.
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
	 * True for the Generic Table, Dependency Matrix and Relation Map Diagram types.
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
			// If isTypeOf is not available or throws, the type name is compared instead, ignoring
			// case.
			String type = diagramType.getType();
			return "Generic Table".equalsIgnoreCase(type)
					|| "Dependency Matrix".equalsIgnoreCase(type)
					|| "Relation Map Diagram".equalsIgnoreCase(type);
		}
	}

	/**
	 * True only the first time an id is added. A null element or id gives false, so such elements
	 * are never referenced through this check.
	 */
	private boolean registerProcessedElement(Element usedElement, Set<String> processedElementIds) {
		return usedElement != null && usedElement.getID() != null
				&& processedElementIds.add(usedElement.getID());
	}

	/**
	 * Builds an artifact for one swimlane, adds it to the diagram, and returns the next
	 * friendly-name index.
	 */
	private int processSwimlane(
			SwimlaneView swimlaneView,
			Artifact diagramArtifact,
			int swimlaneIndex,
			Set<String> processedElementIds,
			DiagramPerformanceStats diagramTiming,
			boolean layoutAvailable) {
		WritteInLog( "Inside Swimlane conditions", TypeOfEntry.Error);
		// Partitions of the swimlane, used for the partition id property and for the container
		// layout.
		List<ActivityPartition> partitions = SwimlaneParser.getAllPartitionsOfSwimlane(swimlaneView);
	    Artifact swimlaneArtifact = SwimlaneParser.createArtifactFromSwimLane(swimlaneView);

		WritteInLog( "Swimlane processed", TypeOfEntry.Error);
		// Without a swimlane artifact nothing is added, and the index stays as it was.
		if (swimlaneArtifact == null) {
			return swimlaneIndex;
		}

		// Friendly name built from the view and the current index.
		swimlaneArtifact.setName(SwimlaneParser.getFriendlyNameFromView(swimlaneView, swimlaneIndex));
	    // The swimlane is aggregated into the diagram, and the returned occurrence receives the
	    // container layout.
	    ArtifactOccurrence swimlaneOccurrence =
					Srl2Helper.Instance.AddAggregatedArtifactOccurrenceTo(diagramArtifact, swimlaneArtifact);
				// Stored as PartitionsInSwimline, with the ids joined by "($trc$)".
				addSwimlanePartitionsProperty(swimlaneArtifact, partitions);
				// Container and partition layout are written only when the diagram's layout is
				// available.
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
				// Only a diagram with a parent artifact gets the swimlane as an owned artifact of
				// that parent, and only then does the index advance. Under a diagram with no
				// parent, several swimlanes are named with the same index.
				if (diagramArtifact.getParentArtifact() != null) {
					Srl2Helper.Instance.AddOwnedArtifactTo(
							diagramArtifact.getParentArtifact(), swimlaneArtifact);
					return swimlaneIndex + 1;
				}
		return swimlaneIndex;
	}

	private void enrichSwimlaneContainerWithGraphicalInformation(
			ArtifactOccurrence occurrence,
			Artifact swimlaneArtifact,
			SwimlaneView swimlaneView,
			List<ActivityPartition> partitions,
			DiagramPerformanceStats diagramTiming) {
		// Needs the occurrence, the artifact and the view; without them only a warning is logged.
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
		// The view's layout map gains four synthetic keys that mark it as a swimlane container,
		// with its orientation and partition ids.
		Map<java.lang.String,java.lang.String> information =
				DiagramHelper.graphicalInformationFromElement(swimlaneView);
		information.put("visualKind", "SwimlaneContainer");
		information.put("synthetic", "true");
		information.put("orientation",
				SwimlaneParser.getSwimlaneOrientation(swimlaneView).toString());
		information.put("partitionIds", joinPartitionIds(partitions));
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

	/**
	 * Writes lane layout for each partition header of the swimlane onto the diagram's occurrence
	 * of that partition. It first adds the partition's reference if no earlier pass did.
	 */
	private void enrichSwimlanePartitionsWithGraphicalInformation(
			Artifact diagramArtifact,
			Artifact swimlaneArtifact,
			SwimlaneView swimlaneView,
			Set<String> processedElementIds,
			DiagramPerformanceStats diagramTiming) {
		List<PresentationElement> partitionViews =
				SwimlaneParser.getPartitionPresentationElements(swimlaneView);
		// Counts only partitions that reach an occurrence. With three headers where the second has
		// none, the other two get indexes 0 and 1.
		int visualIndex = 0;
		for (PresentationElement partitionView : partitionViews) {
			Element element = partitionView.getElement();
	        // Only partition headers are handled; other views in the list are skipped.
	        if (!(element instanceof ActivityPartition))
	            continue;

	        ActivityPartition partition = (ActivityPartition) element;
			String partitionId = safeId(partition);
			if (partitionId == null) {
				continue;
			}

			SwimlaneParser.SwimlaneOrientation orientation =
					SwimlaneParser.getSwimlaneOrientation(swimlaneView);
			
			// Overwrites the UNKNOWN orientation set when the partition artifact was built. A
			// partition with no artifact in created is left alone.
			Artifact partitionArtifact = created.get(partitionId);
			setOrAddArtifactProperty(
					partitionArtifact,
					"SwimlineOrientationId",
					orientation.toString());

			// A partition not yet referenced is added here, so that it has an occurrence below.
			if (processedElementIds.add(partitionId)) {
				processDiagramElement(diagramArtifact, partition);
			}

			// A partition with no occurrence in the diagram gets no layout and no visual index.
			ArtifactOccurrence occurrence =
					diagramArtifact.GetArtifactAsReferenceByArtifactId(partitionId);
			if (occurrence == null) {
				continue;
			}

			long graphicalMapStart = System.nanoTime();
			Map<java.lang.String,java.lang.String> information =
					DiagramHelper.graphicalInformationFromElement(partitionView);
			// Header bounds are copied before applyEffectiveLaneBounds replaces x, y, width and
			// height, because that method reads the copies in its fallback.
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
	 * Updates an existing property with this key in place, otherwise adds a new one; a null
	 * artifact or key does nothing.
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
	 * Ids are joined by "($trc$)", and partitions with no id are left out, so partitions p1 and p2
	 * give "p1($trc$)p2" and no partitions give "".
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
		// Missing keys are stored as null values here. The fallback in applyEffectiveLaneBounds
		// then fails to parse them and keeps the header bounds.
		information.put("headerX", information.get("x"));
		information.put("headerY", information.get("y"));
		information.put("headerWidth", information.get("width"));
		information.put("headerHeight", information.get("height"));
	}

	/**
	 * Sets the partition's bounds to its whole lane. Bounds from SwimlaneParser are used when
	 * available; otherwise the lane is built from the header and the container.
	 */
	private void applyEffectiveLaneBounds(
			Map<String,String> information,
			SwimlaneView container,
			PresentationElement partitionHeader,
			SwimlaneParser.SwimlaneOrientation orientation) {
		// SwimlaneParser's bounds combine the header and the cells; null means they could not be
		// derived.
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

		// A parse or bounds failure, and an unknown orientation, keep the header bounds and mark
		// boundsRole as header-bounds.
		try {
			Rectangle containerBounds = container.getBounds();
			int headerX = Integer.parseInt(information.get("headerX"));
			int headerY = Integer.parseInt(information.get("headerY"));
			int headerWidth = Integer.parseInt(information.get("headerWidth"));
			int headerHeight = Integer.parseInt(information.get("headerHeight"));
			// A horizontal lane takes the container's x and width with the header's y and height,
			// so container x 10, width 800 and header y 120, height 60 give x 10, y 120, width
			// 800, height 60. A vertical lane mirrors this.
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
	 * Partitions with no id are left out, and when none are left, no property is added.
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
	 * References every used model element of the diagram whose id is not already in the set. The
	 * ids are only read, not added, so an entry repeated in the used collection is processed each
	 * time.
	 */
	private void processUsedModelElements(
			DiagramPresentationElement diagramPresentation,
			Artifact diagramArtifact,
			Set<String> processedElementIds,
			String diagramName,
			String diagramId,
			DiagramPerformanceStats timing) {
		// usedModelElements is 0 when the diagram returns null.
		Collection<Element> usedElements = diagramPresentation.getUsedModelElements();
		timing.usedModelElements = usedElements != null ? usedElements.size() : 0;
		if (usedElements == null) {
			return;
		}

		for (Element usedElement : usedElements) {
			try {
				if (usedElement == null || usedElement.getID() == null) {
					continue;
				}
				// An element already referenced by an earlier pass is counted as a duplicate and
				// skipped.
				if (processedElementIds.contains(usedElement.getID())) {
					timing.duplicateMissingElements++;
					continue;
				}
				// A failure for one element is logged, and the loop continues.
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
	 * Returns on null arguments before delegating.
	 */
	private void processDiagramElement(Artifact diagramArtifact, Element element) {
		if (diagramArtifact == null || element == null) {
			return;
		}
		ProcessPresentationElementAsDiagramElement(diagramArtifact, element);
	}

    /**
     * Reads and logs the direct sub-partitions found within the
     * given {@link SwimlaneView}. The swimlane must wrap an
     * {@link ActivityPartition} element; every sub-partition name is written to
     * the plugin log.
     *
     * @param swimlane the swimlane shape selected by the user
     */
    public void readPartitions(SwimlaneView swimlane) {
        // The swimlane's element must be an ActivityPartition; only its direct subpartitions are
        // listed.
        ActivityPartition rootPartition = (ActivityPartition)swimlane.getElement();
        Collection<ActivityPartition> allPartitions = rootPartition.getSubpartition();
        for (ActivityPartition p:allPartitions) {
            WritteInLog("Partici\u00ef\u00bf\u00bdn del swimline: " + p.getName(), TypeOfEntry.Error);
        }
    }

    /**
     * Adds the artifact representation of the contained element of the selected presentation element
     * to the artifact parent
     * @param elementArt the parent artifact
     * @param theElement the model element of the presentation element
     */
    private void ProcessPresentationElementAsDiagramElement(Artifact elementArt, Element theElement) {
        if (theElement == null) {
            WritteInLog("Presentation element sin modelo asociado (Element == null).", TypeOfEntry.Information);
            return;
        }

        // created is null outside an export, so calls at that time add nothing.
        if (this.created == null) {
            WritteInLog("La cach\u00ef\u00bf\u00bd 'created' es null; no se puede resolver el artifact para el elemento: "
                    + safeHumanName(theElement), TypeOfEntry.Warning);
            return;
        }

        if (elementArt == null) {
            WritteInLog("El Artifact padre (elementArt) es null; no se puede agregar referencia para: "
                    + safeHumanName(theElement), TypeOfEntry.Warning);
            return;
        }

        String elementId = safeId(theElement);
        String elementName = safeHumanName(theElement);
        String elementType = safeHumanType(theElement);

        if (elementId == null || elementId.isEmpty()) {
            WritteInLog("El Element no tiene ID v\u00ef\u00bf\u00bdlido (null/vac\u00ef\u00bf\u00bdo). Name=" + elementName + ", Type=" + elementType,
                    TypeOfEntry.Warning);
            return;
        }

        // Elements that have no artifact in this export, such as elements outside the export's
        // list, are not referenced.
        if (!this.created.containsKey(elementId)) {
            WritteInLog("La cach\u00ef\u00bf\u00bd 'created' no contiene el Element con ID=" + elementId
                            + " (Name=" + elementName + ", Type=" + elementType + ")",
                    TypeOfEntry.Information);
            return;
        }

        Artifact containedElementArtifact = this.created.get(elementId);
        if (containedElementArtifact == null) {
            WritteInLog("La cach\u00ef\u00bf\u00bd 'created' tiene la clave, pero el Artifact es null. ID=" + elementId
                            + " (Name=" + elementName + ", Type=" + elementType + ")",
                    TypeOfEntry.Warning);
            return;
        }

        if (Srl2Helper.Instance == null) {
            WritteInLog("Srl2Helper.Instance es null; no se puede agregar el Artifact agregado. ID=" + elementId
                            + ", ParentArtifact=" + elementArt.getIdentifier(),
                    TypeOfEntry.Error);
            return;
        }

        try {
            // Uses AddAggregatedArtifactTo, whereas createArtifactFromElement builds the ownership
            // tree with AddOwnedArtifactTo.
            Srl2Helper.Instance.AddAggregatedArtifactTo(elementArt, containedElementArtifact);
            WritteInLog("Elemento agregado " + safeHumanName(theElement), TypeOfEntry.Warning);

        } catch (Exception e) {
            WritteInLog("Error al agregar Artifact agregado. ElementID=" + elementId
                            + ", cause=" + e.getClass().getSimpleName()
                            + ", msg=" + e.getMessage(),
                    TypeOfEntry.Error);
        }
    }

    /**
     * Any throwable, a null element included, gives null, and so does an empty id, so callers only
     * test for null.
     */
    private static String safeId(Element e) {
        try {
            String id = e.getID();
            return (id == null || id.isEmpty()) ? null : id;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Null, empty or failing names become "<sin nombre>".
     */
    private static String safeHumanName(Element e) {
        try {
            String n = e.getHumanName();
            return (n == null || n.isEmpty()) ? "<sin nombre>" : n;
        } catch (Throwable t) {
            return "<sin nombre>";
        }
    }

    /**
     * Null, empty or failing types become "<desconocido>".
     */
    private static String safeHumanType(Element e) {
        try {
            String t = e.getHumanType();
            return (t == null || t.isEmpty()) ? "<desconocido>" : t;
        } catch (Throwable ex) {
            return "<desconocido>";
        }
    }

    /**
     * Adds the cached artifact of the element with the given id as an aggregated artifact of the parent
     * @param elementArt the parent artifact
     * @param theElementId the id of the model element
     */
    private void ProcessPresentationElementAsDiagramElement(Artifact elementArt, String theElementId) {
        // Gives the same outcome as the Element overload, looked up by id; a null id or a null
        // cache only logs.
        if (theElementId == null || this.created == null) {
            WritteInLog("the presentation element doesnt contain an assosiated Model Element " + theElementId, TypeOfEntry.Information);
        }
        else {
            if (this.created.containsKey(theElementId)) {
                Artifact containedElementArtifact = this.created.get(theElementId);
                if (containedElementArtifact != null) {
                    WritteInLog("Diagram has AddAggregated the elementArt Parent Id:" + elementArt.getIdentifier() + " Parent Name:" +
                            elementArt.getName() + " Parent type:" + elementArt.getType().getName() + " Element Name: " + containedElementArtifact.getName()  + "\n", TypeOfEntry.Information);
                    try {
                        Srl2Helper.Instance.AddAggregatedArtifactTo(elementArt, containedElementArtifact);
                    }
                    catch (Exception e) {
                        WritteInLog("error addPropertiesToArtifact: Diagram has AddAggregated the elementArt error: " +
                                e.getMessage(), TypeOfEntry.Information);
                    }
                }
            }
            else {
                WritteInLog("the created elements cach\u00ef\u00bf\u00bd doesnt have diagram element : " + theElementId, TypeOfEntry.Information);
            }
        }
    }

    /**
     * Creates the artifact of the current Element and adds it to its parent artifact
     * @param e the element to create
     * @param types the available artifact types
     * @param art the default parent artifact
     */
    public void createArtifactFromElement(Element e, HashMap<String, ArtifactType> types, Artifact art) {
        Artifact elementArt = null;
        Artifact parentArt = art;
        // Builds the owner first when the owner is itself in the export's list. If the owner's
        // artifact is missing it is created recursively under art, and this element then attaches
        // to it: for block B owned by package P, with B listed before P, P is built under the root
        // and B under P. An owner outside the list leaves art as the parent. A failure while
        // building the owner propagates out of this call.
        Element parentObj = e.getOwner();
        //First check Element parent
        if (parentObj != null) {
            //If the parent is also an element to be created
            //should recursively call to add parent artifacts
            if (itemsToCreate.contains(parentObj)) {
                if (parentObj != null && parentObj instanceof Element) {
                    //if contains the parent just reference it
                    String parentId = parentObj.getID();
                    if (this.created.containsKey(parentId)) {
                        parentArt = this.created.get(parentId);
                    }
                    else {
                        //create the parent first
                        this.createArtifactFromElement(parentObj, types, art);
                        // The owner's artifact is in created as soon as addPropertiesToArtifact
                        // registers it.
                        parentArt = this.created.get(parentId);
                    }
                }
            }
        }

        WritteInLog("3.) Adding properties for element id:" + e.getID() + "name:" + e.getHumanName(), TypeOfEntry.Information);
        // Type, name and properties are filled in before the artifact is attached.
        elementArt = addPropertiesToArtifact(e, types);

        WritteInLog("4.) Artifact to a parent:" + parentArt.getName() + " name:" + e.getHumanName(), TypeOfEntry.Information);
        // Owned, so the artifact tree follows model ownership.
        Srl2Helper.Instance.AddOwnedArtifactTo(parentArt, elementArt);
    }

    /**
     * Maps the message sort to a type name. A sort value outside the six listed falls back to
     * "Synch Call".
     */
    private String getMessageSortName(Message message) {
        int messageSort = ((MessageSortEnum) message.getMessageSort()).getValue();
        String result = null;
        switch (messageSort) {
            case 0:
                result = "Synch Call";
                break;
            case 1:
                result = "Asynch Call Message";
                break;
            case 2:
                result = "Asynch Signal Message";
                break;
            case 3:
                result = "Create Message";
                break;
            case 4:
                result = "Delete Message";
                break;
            case 5:
                result = "Reply";
                break;
            default:
                result = "Synch Call";
        }

        return result;
    }
    /**
     * Parsea tipo, diamond y extremos navegables de la asociacion a partir del
     * modelo y los escribe como propiedades del artifact.
     */
    private void parseAndApplyAssociation(Association association, Artifact elementArt) {
        if (association == null || elementArt == null) {
            PluginLogger.warning("AssociationParse", "decision=Unsupported reason=\"null association or artifact\"");
            return;
        }
        // Member ends with duplicate ids removed, in member order.
        List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> ends = collectAssociationEnds(association);
        // Client and supplier, as CoreHelper defines them, give the source and target ids written
        // to the artifact.
        Element originalSource = CoreHelper.getClientElement(association);
        Element originalTarget = CoreHelper.getSupplierElement(association);
        List<AssociationEndData> semanticEnds = new ArrayList<AssociationEndData>();
        for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property end : ends) {
            Type type = end == null ? null : end.getType();
            Type diamondLocationType = null;
            // The diamond location is the type of the opposite end.
            if (end != null && end.getOpposite() != null) {
                diamondLocationType = end.getOpposite().getType();
            }
            semanticEnds.add(new AssociationEndData(
                    associationElementId(end),
                    safeName(end),
                    associationElementId(type),
                    safeName(type),
                    associationElementId(diamondLocationType),
                    toAggregation(end == null ? null : end.getAggregation())));
        }
        // AssociationSemantics decides the kind, the diamond end, and which end is the source and
        // which the target.
        ParsedAssociation parsed = AssociationSemantics.parse(
                semanticEnds,
                associationElementId(originalSource),
                associationElementId(originalTarget));

        // COMPOSITION maps to "Composition", AGGREGATION to "Aggregation", and every other type to
        // "Association".
        String associationKind = parsed.getType() == AssociationType.COMPOSITION
                ? "Composition"
                : parsed.getType() == AssociationType.AGGREGATION ? "Aggregation" : "Association";
        elementArt.AddProperty(new Property("AssociationKind", associationKind));
        elementArt.AddProperty(new Property(
                "RelationshipShapeEnd",
                parsed.getDiamondPosition().getSerializedValue()));

        // Source and target ids come from the client and supplier, not from the parsed ends.
        if (originalSource != null) elementArt.AddProperty(new Property("{SourceId}", originalSource.getID()));
        if (originalTarget != null) elementArt.AddProperty(new Property("{TargetId}", originalTarget.getID()));

        // The parsed source and target ends are matched back to model properties by id, to read
        // their multiplicity and navigability.
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property sourceEnd = findEnd(ends, parsed.getSourceEnd());
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property targetEnd = findEnd(ends, parsed.getTargetEnd());
        if (sourceEnd != null) addEndProperties(elementArt, sourceEnd, "SourceNodeMultiplicity", "SourceNavigable");
        if (targetEnd != null) addEndProperties(elementArt, targetEnd, "TargetNodeMultiplicity", "TargetNavigable");

        // sourceTargetSwapped is always logged as false.
        String fields = "associationId=\"" + PluginLogger.escape(associationElementId(association)) + "\""
                + " associationName=\"" + PluginLogger.escape(safeName(association)) + "\""
                + " detectedType=" + parsed.getType()
                + " diamondEndId=\"" + PluginLogger.escape(parsed.getDiamondEnd() == null ? null : parsed.getDiamondEnd().getId()) + "\""
                + " diamondEndTypeId=\"" + PluginLogger.escape(parsed.getDiamondEnd() == null ? null : parsed.getDiamondEnd().getTypeId()) + "\""
                + " originalSourceId=\"" + PluginLogger.escape(associationElementId(originalSource)) + "\""
                + " originalTargetId=\"" + PluginLogger.escape(associationElementId(originalTarget)) + "\""
                + " diamondPosition=" + parsed.getDiamondPosition().getSerializedValue()
                + " sourceTargetSwapped=" + false
                + " supported=" + parsed.isSupported()
                + " ends=\"" + PluginLogger.escape(describeEnds(semanticEnds)) + "\""
                + " decision=\"" + PluginLogger.escape(parsed.getDiagnostic()) + "\"";
        // Logged as a warning when the association is unsupported or the parser gave a diagnostic,
        // otherwise at debug level.
        if (!parsed.isSupported() || (parsed.getDiagnostic() != null && !parsed.getDiagnostic().isEmpty())) {
            PluginLogger.warning("AssociationParse", fields);
        } else {
            PluginLogger.debug("AssociationParse", fields);
        }
    }

    private List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> collectAssociationEnds(Association association) {
        List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> result =
                new ArrayList<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property>();
        if (association == null) return result;
        addDistinctEnds(result, association.getMemberEnd());
        return result;
    }

    /**
     * Adds candidates whose id is not yet in result. Null candidates are dropped, and candidates
     * with a null id are always added; ends e1, e1, e2 give e1, e2.
     */
    private void addDistinctEnds(List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> result,
                                  Collection<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> candidates) {
        if (candidates == null) return;
        for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property candidate : candidates) {
            if (candidate == null) continue;
            String candidateId = associationElementId(candidate);
            if (candidateId == null || findEndById(result, candidateId) == null) {
                result.add(candidate);
            }
        }
    }

    /**
     * Returns the first end with an equal, non-null id, or null.
     */
    private com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property findEndById(
            List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> ends, String id) {
        for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property end : ends) {
            if (end != null && id != null && end.getID() != null && end.getID().equals(id)) return end;
        }
        return null;
    }

    /**
     * Null data gives null, so a side the parser left unset adds no end properties.
     */
    private com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property findEnd(
            List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> ends, AssociationEndData data) {
        return data == null ? null : findEndById(ends, data.getId());
    }

    /**
     * Multiplicity is added only when known, while navigability is added for any Property end.
     */
    private void addEndProperties(Artifact artifact,
                                  com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property end,
                                  String multiplicityKey,
                                  String navigabilityKey) {
        String multiplicity = getNodeMultiplicity(end);
        if (multiplicity != null) {
            artifact.AddProperty(new Property(multiplicityKey, multiplicity));
        }
        ProcessNavigableProperty(artifact, end, navigabilityKey);
    }

    /**
     * COMPOSITE and SHARED map to their own values; anything else, null included, maps to NONE.
     */
    private AssociationEndData.Aggregation toAggregation(Object aggregation) {
        if (AggregationKindEnum.COMPOSITE.equals(aggregation)) {
            return AssociationEndData.Aggregation.COMPOSITE;
        }
        if (AggregationKindEnum.SHARED.equals(aggregation)) {
            return AssociationEndData.Aggregation.SHARED;
        }
        return AssociationEndData.Aggregation.NONE;
    }

    private String associationElementId(Element element) {
        return element == null ? null : element.getID();
    }

    /**
     * Ends are separated by "; " and their fields by commas.
     */
    private String describeEnds(List<AssociationEndData> ends) {
        StringBuilder result = new StringBuilder();
        for (AssociationEndData end : ends) {
            if (result.length() > 0) result.append("; ");
            result.append("endId=").append(end.getId())
                    .append(",endName=").append(end.getName())
                    .append(",aggregation=").append(end.getAggregation())
                    .append(",typeId=").append(end.getTypeId())
                    .append(",typeName=").append(end.getTypeName())
                    .append(",diamondLocationTypeId=").append(end.getDiamondLocationTypeId());
        }
        return result.toString();
    }

    /**
     * Reads the first owned element as one end and its opposite as the other. The opposite end's
     * aggregation sets AssociationKind; the first end's multiplicity is stored as
     * TargetNodeMultiplicity and the opposite's as SourceNodeMultiplicity. An association with no
     * owned elements gets only AssociationKind "Association".
     */
    private void addAssociationProperties(Artifact elementArt, Element e) {
        Element associationSourceNode = null;
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationTargetNode = null;

        //Determine the association type
        if (e.hasOwnedElement()) {
            List<Element> list = new ArrayList<Element>(e.getOwnedElement());
            associationSourceNode = list.get(0);
            if (associationSourceNode != null) {
                //visit source and target
                if (associationSourceNode instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
                    associationTargetNode = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)
                            associationSourceNode).getOpposite();

                    //set the association type
                    String associationType = associationTargetNode.getAggregation().toString();

                    // "composite" gives Composition, "shared" gives Aggregation, and any other
                    // text gives Association.
                    switch (associationType) {
                        case "composite":
                            elementArt.AddProperty(new Property("AssociationKind", "Composition"));
                            break;
                        case "shared":  //<-- Aggregation brak down into this type
                            elementArt.AddProperty(new Property("AssociationKind", "Aggregation"));
                            break;
                        default:
                            elementArt.AddProperty(new Property("AssociationKind", "Association"));
                    }

                    //set the multiplicity of both ends
                    try {

                        String nodeMultiplicity = null;
                        nodeMultiplicity = getNodeMultiplicity(associationSourceNode);
                        if (nodeMultiplicity != null) {
                            elementArt.AddProperty(new Property("TargetNodeMultiplicity", nodeMultiplicity));
                        }

                        nodeMultiplicity = getNodeMultiplicity(((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) associationSourceNode).getOpposite());
                        if (nodeMultiplicity != null) {
                            elementArt.AddProperty(new Property("SourceNodeMultiplicity", nodeMultiplicity));
                        }
                    } catch (Exception ex) {
                        WritteInLog("Error, setting Association type:" + ex.getMessage(), TypeOfEntry.Error);
                    }
                }
            }
        } else {
            //just "Association" and no source and target
            elementArt.AddProperty(new Property("AssociationKind", "Association"));
        }
    }

    /**
     * Only Property nodes have a multiplicity. Other nodes and null give null, and other nodes are
     * logged at Error level.
     */
    private String getNodeMultiplicity(Element node) {
        String multiplicity = null;
        if (node != null) {
            if (node instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
                com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property nodeAsProperty =
                        (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)node;
                multiplicity = ModelHelper.getMultiplicity(nodeAsProperty);
                WritteInLog("Founded Multiplicity:" + multiplicity, TypeOfEntry.Error);
            } else {
                WritteInLog("Node not valid for  Multiplicity:" + node.getHumanType(), TypeOfEntry.Error);
            }
        }

        return multiplicity;
    }

    /**
     * Source and target come from the two ends of the element's presentation path; a presentation
     * that is not a path adds nothing.
     */
    private void setSourceAndTargetId(Element e, Artifact elementArt) {
        PresentationElement associationPE = modelElementMap.getPresentationElement(e);
        Element source = null;
        Element target = null;

        if (associationPE instanceof PathElement) {
            PathElement path = (PathElement) associationPE;
            source = path.getClient().getElement();
            target = path.getSupplier().getElement();

            if ((source != null) && (target != null)) {
                elementArt.AddProperty(new Property("{SourceId}", source.getID()));
                elementArt.AddProperty(new Property("{TargetId}", target.getID()));
            }
        }
    }

    /**
     * Both client and supplier must be found, otherwise no id is added.
     */
    private void setRelationshipSourceAndTargetId(Element e, Artifact elementArt) {
        Element source = CoreHelper.getClientElement(e);
        Element target = CoreHelper.getSupplierElement(e);
        if ((source != null) && (target != null)) {
            elementArt.AddProperty(new Property("{SourceId}", source.getID()));
            elementArt.AddProperty(new Property("{TargetId}", target.getID()));
        }
    }

    /**
     * Sets the body and language of the constraint expression on the artifact
     * @param expression the constraint expression
     * @param elementArt the constraint artifact
     */
    private void setConstraintPropertiesToArtifact(OpaqueExpression expression, Artifact elementArt) {
        // Body strings are joined with no separator, and only the first language is stored.
        if (expression.hasBody()) {
            String body = "";
            for (String bodyElement:expression.getBody()) {
                body = body + bodyElement;
            }
            elementArt.AddProperty(new Property("Body", body));
        }

        if (expression.hasLanguage()) {
            elementArt.AddProperty(new Property("Language", (String) expression.getLanguage().get(0)));
        }
    }

	// *** INNER CLASSES ***
	
	private final ThreadLocal<ExportPerformanceStats> activePerformanceStats = new ThreadLocal<ExportPerformanceStats>();

	/**
	 * Static, so the dumps from the watchdogs of every parser instance are appended one at a time.
	 */
	private static final Object THREAD_DUMP_FILE_LOCK = new Object();
	/**
	 * One file per process, computed once when the class loads.
	 */
	private static final Path THREAD_DUMP_FILE = createThreadDumpFilePath();
	/**
	 * The JVM runtime name, with every character other than letters, digits, dot, underscore and
	 * dash replaced by '_', names a file in java.io.tmpdir. A runtime name such as 1234@host gives
	 * cameo-diagram-load-thread-dumps-1234_host.log.
	 */
	private static Path createThreadDumpFilePath(){String runtimeName;try{runtimeName=ManagementFactory.getRuntimeMXBean().getName();}catch(final RuntimeException ignored){runtimeName="unknown-process";}final String safeRuntimeName=runtimeName.replaceAll("[^A-Za-z0-9._-]","_");return Paths.get(System.getProperty("java.io.tmpdir"),"cameo-diagram-load-thread-dumps-"+safeRuntimeName+".log");}

	/**
	 * CREATE and APPEND make the file grow across all the loads of the process.
	 */
	private static void appendThreadDumpToFile(final String threadDump)throws IOException{synchronized(THREAD_DUMP_FILE_LOCK){Files.write(THREAD_DUMP_FILE,threadDump.getBytes(StandardCharsets.UTF_8),StandardOpenOption.CREATE,StandardOpenOption.WRITE,StandardOpenOption.APPEND);}}

	/**
	 * Builds one dump: a header with the diagram and timing, the deadlock and thread counts, then
	 * every live thread, with the load thread marked. When dumpAllThreads is not supported,
	 * getThreadInfo with unlimited stack depth is used instead, which gives no lock lists.
	 */
	private static String buildJvmThreadDump(final int scanNumber,final long milestoneMs,final long elapsedMs,final String diagramName,final String diagramId,final String diagramType,final long loadThreadId){final StringBuilder dump=new StringBuilder(32768);dump.append("[DiagramLoadThreadDumpBegin] sequence=").append(scanNumber).append(" milestoneMs=").append(milestoneMs).append(" elapsedMs=").append(elapsedMs).append(" name=").append(diagramName).append(" id=").append(diagramId).append(" type=").append(diagramType).append(" loadThreadId=").append(loadThreadId).append('\n');final ThreadMXBean threadBean=ManagementFactory.getThreadMXBean();final long[] deadlockedIds=findDeadlockedThreads(threadBean);dump.append("deadlockedThreadCount=").append(deadlockedIds!=null?deadlockedIds.length:0).append(" liveThreadCount=").append(threadBean.getThreadCount()).append(" peakThreadCount=").append(threadBean.getPeakThreadCount()).append(" daemonThreadCount=").append(threadBean.getDaemonThreadCount()).append('\n');ThreadInfo[] threadInfos;try{threadInfos=threadBean.dumpAllThreads(threadBean.isObjectMonitorUsageSupported(),threadBean.isSynchronizerUsageSupported());}catch(final UnsupportedOperationException unsupportedOperationException){threadInfos=threadBean.getThreadInfo(threadBean.getAllThreadIds(),Integer.MAX_VALUE);}if(threadInfos!=null){for(final ThreadInfo threadInfo:threadInfos){if(threadInfo!=null){appendThreadInfo(dump,threadInfo,threadInfo.getThreadId()==loadThreadId);}}}dump.append("[DiagramLoadThreadDumpEnd] sequence=").append(scanNumber).append(" elapsedMs=").append(elapsedMs).append('\n');return dump.toString();}

	/**
	 * Uses the check that also covers ownable synchronizers when the JVM supports it, otherwise
	 * the monitor-only check. A null result means no deadlock and is counted as 0.
	 */
	private static long[] findDeadlockedThreads(final ThreadMXBean threadBean){try{return threadBean.isSynchronizerUsageSupported()?threadBean.findDeadlockedThreads():threadBean.findMonitorDeadlockedThreads();}catch(final UnsupportedOperationException unsupportedOperationException){return threadBean.findMonitorDeadlockedThreads();}}

	/**
	 * Writes one block per thread: name, id and state, the lock waited on and its owner, the
	 * flags, the stack frames, and then the held monitors and synchronizers.
	 */
	private static void appendThreadInfo(final StringBuilder dump,final ThreadInfo threadInfo,final boolean loadThread){dump.append('\n').append(loadThread?"LOAD_THREAD ":"THREAD ").append('"').append(threadInfo.getThreadName()).append('"').append(" id=").append(threadInfo.getThreadId()).append(" state=").append(threadInfo.getThreadState());if(threadInfo.getLockName()!=null){dump.append(" on=").append(threadInfo.getLockName());}if(threadInfo.getLockOwnerName()!=null){dump.append(" ownedBy=\"").append(threadInfo.getLockOwnerName()).append("\" ownerId=").append(threadInfo.getLockOwnerId());}if(threadInfo.isSuspended()){dump.append(" suspended=true");}if(threadInfo.isInNative()){dump.append(" inNative=true");}dump.append('\n');for(final StackTraceElement stackElement:threadInfo.getStackTrace()){dump.append("    at ").append(stackElement).append('\n');}for(final MonitorInfo monitor:threadInfo.getLockedMonitors()){dump.append("    lockedMonitor=").append(monitor).append(" atDepth=").append(monitor.getLockedStackDepth()).append('\n');}for(final LockInfo synchronizer:threadInfo.getLockedSynchronizers()){dump.append("    lockedSynchronizer=").append(synchronizer).append('\n');}}

	/**
	 * The call is counted in finally, so it is counted even when LogHelper throws, and the
	 * exception still reaches the caller.
	 */
	private void writePerformanceLog(final String message){final long startedNanos=System.nanoTime();try{LogHelper.logInfo(message);}finally{final ExportPerformanceStats stats=activePerformanceStats.get();if(stats!=null){stats.loggingCalls++;stats.loggingDurationNanos+=System.nanoTime()-startedNanos;}}}

	/**
	 * Adds one diagram's counts and times to the export totals; duplicateSerializations is added
	 * as repeatedSerializations.
	 */
	private void accumulateDiagramPerformance(final ExportPerformanceStats export,final DiagramPerformanceStats diagram){export.totalPresentationElements+=diagram.presentationElements;export.processedPresentationElements+=diagram.processedElements;export.failedPresentationElements+=diagram.failedElements;export.totalLoadMs+=diagram.loadMs;export.totalSequenceMs+=diagram.sequenceMs;export.totalPresentationFetchMs+=diagram.presentationFetchMs;export.totalPresentationLoopMs+=diagram.presentationLoopMs;export.totalSwimlaneMs+=diagram.swimlaneMs;export.totalSemanticMs+=diagram.semanticMs;export.totalBoundsMs+=diagram.boundsMs;export.totalGraphicalMs+=diagram.graphicalMs;export.totalSerializationMs+=diagram.serializationMs;export.totalMissingMs+=diagram.missingMs;export.totalUnloadMs+=diagram.unloadMs;export.duplicatePresentationElements+=diagram.duplicatePresentationElements;export.duplicateSemanticElements+=diagram.duplicateSemanticElements;export.duplicateGraphicalExtractions+=diagram.duplicateGraphicalExtractions;export.duplicateMissingElements+=diagram.duplicateMissingElements;export.repeatedSerializations+=diagram.duplicateSerializations;}

	/**
	 * layoutEnabled shows the field's value at the time of logging.
	 */
	private String formatDiagramPerformance(final DiagramPerformanceStats d){return "[DiagramPerformance] name="+d.name+" id="+d.id+" type="+d.type+" processingMode="+(d.processingDecision!=null?(Object)d.processingDecision.mode:"UNKNOWN")+" symbolic="+d.symbolic+" wasLoaded="+d.wasLoaded+" layoutEnabled="+extractDiagramLayout+" ensureLoadedCalled="+d.ensureLoadedCalled+" loadSucceeded="+d.loadSucceeded+" presentationElements="+d.presentationElements+" usedModelElements="+d.usedModelElements+" processedElements="+d.processedElements+" skippedElements="+d.skippedElements+" failedElements="+d.failedElements+" loadMs="+d.loadMs+" sequenceMs="+d.sequenceMs+" presentationFetchMs="+d.presentationFetchMs+" presentationLoopMs="+d.presentationLoopMs+" swimlaneMs="+d.swimlaneMs+" semanticMs="+d.semanticMs+" boundsMs="+d.boundsMs+" graphicalMs="+d.graphicalMs+" graphicalSerializationMs="+d.serializationMs+" missingElementsMs="+d.missingMs+" unloadMs="+d.unloadMs+" totalMs="+d.totalMs+" result="+d.result;}

	/**
	 * A stage replaces the current one only when it is strictly slower, so ties go to the earlier
	 * stage. With loadMs 200 and semanticMs 200 the answer is LOAD, and with every stage at 0 it
	 * is LOAD too. Swimlane, bounds and loop times are not compared.
	 */
	private String slowestStage(final DiagramPerformanceStats d){long slowest=d.loadMs;String stage="LOAD";if(d.sequenceMs>slowest){slowest=d.sequenceMs;stage="SEQUENCE";}if(d.presentationFetchMs>slowest){slowest=d.presentationFetchMs;stage="PRESENTATION_FETCH";}if(d.semanticMs>slowest){slowest=d.semanticMs;stage="SEMANTIC";}if(d.graphicalMs>slowest){slowest=d.graphicalMs;stage="GRAPHICAL_EXTRACTION";}if(d.serializationMs>slowest){slowest=d.serializationMs;stage="GRAPHICAL_SERIALIZATION";}if(d.missingMs>slowest){slowest=d.missingMs;stage="MISSING_ELEMENTS";}if(d.unloadMs>slowest){stage="UNLOAD";}return stage;}

	/**
	 * The largest of the same eight stage times that slowestStage compares.
	 */
	private long slowestStageMs(final DiagramPerformanceStats d){return Math.max(Math.max(Math.max(d.loadMs,d.sequenceMs),Math.max(d.presentationFetchMs,d.semanticMs)),Math.max(Math.max(d.graphicalMs,d.serializationMs),Math.max(d.missingMs,d.unloadMs)));}

	/**
	 * Appends the record, sorts by total time in descending order, and drops the last record when
	 * there are more than ten, so the list holds the ten slowest diagrams seen so far.
	 */
	private void recordSlowDiagram(final ExportPerformanceStats export,final DiagramPerformanceStats diagram){final SlowDiagramRecord record=new SlowDiagramRecord();record.name=diagram.name;record.id=diagram.id;record.type=diagram.type;record.result=diagram.result;record.totalMs=diagram.totalMs;record.loadMs=diagram.loadMs;record.semanticMs=diagram.semanticMs;record.graphicalMs=diagram.graphicalMs;record.presentationElements=diagram.presentationElements;record.slowestStage=slowestStage(diagram);export.slowestDiagrams.add(record);Collections.sort(export.slowestDiagrams,new Comparator<SlowDiagramRecord>(){@Override public int compare(final SlowDiagramRecord a,final SlowDiagramRecord b){return Long.compare(b.totalMs,a.totalMs);}});if(export.slowestDiagrams.size()>10){export.slowestDiagrams.remove(export.slowestDiagrams.size()-1);}}

	/**
	 * Ranks start at 1, in descending order of total time.
	 */
	private void logSlowestDiagrams(final ExportPerformanceStats export){for(int i=0;i<export.slowestDiagrams.size();i++){final SlowDiagramRecord d=export.slowestDiagrams.get(i);writePerformanceLog("[SlowestDiagrams] rank="+(i+1)+" name="+d.name+" id="+d.id+" type="+d.type+" totalMs="+d.totalMs+" loadMs="+d.loadMs+" semanticMs="+d.semanticMs+" graphicalMs="+d.graphicalMs+" slowestStage="+d.slowestStage+" presentationElements="+d.presentationElements+" result="+d.result);}}

	/**
	 * Writes one summary line for the whole export, with memory figures read at logging time,
	 * followed by LogHelper's own logging summary.
	 */
	private void logExportSummary(final ExportPerformanceStats p){final SlowDiagramRecord slowest=p.slowestDiagrams.isEmpty()?null:p.slowestDiagrams.get(0);writePerformanceLog("[DiagramExportSummary] totalDurationMs="+p.totalDurationMs+" totalModelElements="+p.totalModelElements+" totalDiagrams="+p.totalDiagrams+" symbolicDiagrams="+p.symbolicDiagrams+" nonSymbolicDiagrams="+p.nonSymbolicDiagrams+" symbolicDiagramsSkipped="+p.symbolicDiagramsSkipped+" nonSymbolicDiagramsSkipped="+p.nonSymbolicDiagramsSkipped+" unsupportedDynamicDiagramsSkipped="+p.unsupportedDynamicDiagramsSkipped+" diagramsActuallyLoaded="+p.diagramsActuallyLoaded+" diagramsWithLayoutExtracted="+p.diagramsWithLayoutExtracted+" processedSemanticOnly="+p.processedSemanticOnly+" skippedUnsupported="+p.skippedUnsupported+" loadFailed="+p.loadFailed+" parseFailed="+p.parseFailed+" unloadFailed="+p.unloadFailed+" semanticOnlyConfiguredByType="+p.semanticOnlyConfiguredByType+" semanticOnlyConfiguredByName="+p.semanticOnlyConfiguredByName+" semanticOnlyBuiltIn="+p.semanticOnlyBuiltIn+" semanticOnlyUserConfigured="+p.semanticOnlyUserConfigured+" semanticOnlyUsedElements="+p.semanticOnlyUsedElements+" semanticOnlyProcessingMs="+p.semanticOnlyProcessingMs+" semanticOnlyCandidatesDetected="+p.semanticOnlyCandidatesDetected+" diagramLoadAttempts="+p.diagramLoadAttempts+" diagramLoadCallsReturned="+p.diagramLoadCallsReturned+" layoutEnabled="+extractDiagramLayout+" processedDiagrams="+p.processedDiagrams+" skippedDiagrams="+p.skippedDiagrams+" failedDiagrams="+p.failedDiagrams+" processedWithLayout="+p.processedWithLayout+" processedWithoutLayout="+p.processedWithoutLayout+" totalPresentationElements="+p.totalPresentationElements+" modelDiscoveryMs="+p.modelDiscoveryMs+" profileDiscoveryMs="+p.profileDiscoveryMs+" semanticModelBuildMs="+p.semanticModelBuildMs+" totalLoadMs="+p.totalLoadMs+" totalSequenceMs="+p.totalSequenceMs+" totalPresentationFetchMs="+p.totalPresentationFetchMs+" totalPresentationLoopMs="+p.totalPresentationLoopMs+" totalSemanticMs="+p.totalSemanticMs+" totalGraphicalMs="+p.totalGraphicalMs+" totalBoundsMs="+p.totalBoundsMs+" totalGraphicalSerializationMs="+p.totalSerializationMs+" totalMissingElementsMs="+p.totalMissingMs+" totalUnloadMs="+p.totalUnloadMs+" jsonSerializationMs="+p.jsonSerializationMs+" responseAppendMs="+p.responseAppendMs+" loggingCalls="+p.loggingCalls+" loggingDurationMs="+TimeUnit.NANOSECONDS.toMillis(p.loggingDurationNanos)+" duplicateDiagrams="+p.duplicateDiagrams+" duplicatePresentationElements="+p.duplicatePresentationElements+" duplicateSemanticElements="+p.duplicateSemanticElements+" duplicateGraphicalExtractions="+p.duplicateGraphicalExtractions+" duplicateMissingElements="+p.duplicateMissingElements+" repeatedSerializations="+p.repeatedSerializations+" repeatedEnsureLoadedCalls="+p.repeatedEnsureLoadedCalls+" slowestDiagramName="+(slowest!=null?slowest.name:"<none>")+" slowestDiagramId="+(slowest!=null?slowest.id:"<none>")+" slowestDiagramDurationMs="+(slowest!=null?slowest.totalMs:0L)+" startUsedMemoryMb="+p.startUsedMemoryMb+" endUsedMemoryMb="+p.endUsedMemoryMb+" committedMemoryMb="+committedMemoryMb()+" maxMemoryMb="+maxMemoryMb()+" threadName="+Thread.currentThread().getName()+" threadId="+Thread.currentThread().getId()+" isEdt="+SwingUtilities.isEventDispatchThread());writePerformanceLog("[LoggingSummary] "+LogHelper.loggingSummaryFields());}

	/**
	 * During an export this is the same list as itemsToCreate. getModel2SRL assigns it at the
	 * start and clears and nulls it at the end.
	 */
	private List<Element> modelElements = null;
	private boolean newElementsAdded;
	
	/**
	 * An empty map leaves the field as it was, and getModel2SRL reassigns the field at the start
	 * of each export.
	 */
	public void setModelElementsList(HashMap<String, Element> allElements) {
		if (!allElements.isEmpty())
			modelElements = new ArrayList<Element>(allElements.values()); //initialise the array of new elements only if there are actually some
	}
	
	public void setNewModelElementsAdded(boolean addedNew) {
		newElementsAdded = addedNew;
	}
	
	
	/**
	 * Truncates to whole milliseconds, so 1999999 ns gives 1.
	 */
	private static long elapsedMilliseconds(final long startNanos) {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
    }

    /**
     * Heap in use, total minus free, in whole megabytes, so 1.5 GB in use gives 1536.
     */
    private static long usedMemoryMb() {
        final Runtime runtime = Runtime.getRuntime();
        return (runtime.totalMemory() - runtime.freeMemory()) / (1024L * 1024L);
    }

    /**
     * Heap the JVM currently holds, in whole megabytes.
     */
    private static long committedMemoryMb() {
        return Runtime.getRuntime().totalMemory() / (1024L * 1024L);
    }

    private static long maxMemoryMb() {
        return Runtime.getRuntime().maxMemory() / (1024L * 1024L);
    }

    /**
     * One entry of the export's slowest-diagrams list.
     */
    private static final class SlowDiagramRecord {
        String name;
        String id;
        String type;
        String result;
        String slowestStage;
        long totalMs;
        long loadMs;
        long semanticMs;
        long graphicalMs;
        int presentationElements;
    }
	
	/**
	  * 
	  * Logs a message as a parser detail debug entry, tagged with its type of log entry {Information, Warning, Error}.
	  * Does nothing when verbose mode is disabled.
	  * @param message The string to log
	  * @param typeOfLogEntry the type of log entry
	  */ 
	 private void WritteInLog (String message, TypeOfEntry typeOfLogEntry) {
		// Started before the verbose check, and the finally block counts every call, including
		// those that return early.
		final long startedNanos = System.nanoTime();
		try {
			if(enableVerboseMode == false) return;

			String prefix;
			if (typeOfLogEntry == TypeOfEntry.Information) { prefix = "[INFO] ";}
			else if (typeOfLogEntry == TypeOfEntry.Warning) { prefix = "[WARNING] ";}
			else { prefix = "[SEVERE] ";}

			// Errors from LogHelper are swallowed so that logging never stops the export.
			try { LogHelper.logDebug("ParserDetail", "legacyLevel="+typeOfLogEntry+" "+message); }catch(final Exception ignored) {}
		} finally {
			// Counted only while an export has bound its stats to this thread.
			final ExportPerformanceStats stats = activePerformanceStats.get();
			if(stats != null) {
				stats.loggingCalls++;
				stats.loggingDurationNanos += System.nanoTime() - startedNanos;
			}
		}
	}

    /**
     * Figures of one export, filled while getModel2SRL runs and logged by logExportSummary.
     */
    private static final class ExportPerformanceStats {
        long totalDurationMs;
        long modelDiscoveryMs;
        long profileDiscoveryMs;
        long semanticModelBuildMs;
        long jsonSerializationMs;
        long responseAppendMs;
        int totalModelElements;
        long startUsedMemoryMb;
        long endUsedMemoryMb;

        int totalDiagrams;
        int symbolicDiagrams;
        int nonSymbolicDiagrams;
        int symbolicDiagramsSkipped;
        int nonSymbolicDiagramsSkipped;
        int unsupportedDynamicDiagramsSkipped;
        int skippedDiagrams;
        int skippedUnsupported;
        int processedDiagrams;
        int processedSemanticOnly;
        int processedWithLayout;
        int processedWithoutLayout;
        int diagramsWithLayoutExtracted;
        int failedDiagrams;
        int parseFailed;
        int unloadFailed;
        int duplicateDiagrams;

        int semanticOnlyConfiguredByType;
        int semanticOnlyConfiguredByName;
        int semanticOnlyBuiltIn;
        int semanticOnlyUserConfigured;
        int semanticOnlyUsedElements;
        long semanticOnlyProcessingMs;
        int semanticOnlyCandidatesDetected;

        int diagramLoadAttempts;
        int diagramLoadCallsReturned;
        int diagramsActuallyLoaded;
        int repeatedEnsureLoadedCalls;
        int loadFailed;

        long totalLoadMs;
        long totalSequenceMs;
        long totalPresentationFetchMs;
        long totalPresentationLoopMs;
        long totalSwimlaneMs;
        long totalSemanticMs;
        long totalBoundsMs;
        long totalGraphicalMs;
        long totalSerializationMs;
        long totalMissingMs;
        long totalUnloadMs;

        int totalPresentationElements;
        int processedPresentationElements;
        int failedPresentationElements;
        int duplicatePresentationElements;
        int duplicateSemanticElements;
        int duplicateGraphicalExtractions;
        int duplicateMissingElements;
        int repeatedSerializations;

        long loggingCalls;
        long loggingDurationNanos;

        /**
         * Ids of the diagrams this export tried to load, used to count repeated loads.
         */
        final Set<String> loadedDiagramIds = new HashSet<String>();
        /**
         * Kept sorted by total time, with at most ten entries.
         */
        final List<SlowDiagramRecord> slowestDiagrams = new ArrayList<SlowDiagramRecord>();
    }

    /**
     * Figures of one diagram, filled by ProcessModelElementAsDiagram and added into the export's
     * totals by accumulateDiagramPerformance.
     */
    private static final class DiagramPerformanceStats {
        String name;
        String id;
        String type;
        String result;
        String threadName;
        long threadId;
        boolean isEdt;

        boolean symbolic;
        boolean wasLoaded;
        boolean ensureLoadedCalled;
        boolean loadSucceeded;
        boolean loadedByExport;
        boolean layoutAvailable;
        DiagramProcessingDecision processingDecision;

        int presentationElements;
        int usedModelElements;
        int processedElements;
        int failedElements;
        int skippedElements;
        int duplicatePresentationElements;
        int duplicateSemanticElements;
        int duplicateGraphicalExtractions;
        int duplicateSerializations;
        int duplicateMissingElements;

        long loadMs;
        long sequenceMs;
        long presentationFetchMs;
        long presentationLoopMs;
        long swimlaneMs;
        long semanticMs;
        long boundsMs;
        long graphicalMs;
        long serializationMs;
        long missingMs;
        long unloadMs;
        long totalMs;

        /**
         * These sets only feed the duplicate counters; they never cause an element to be skipped.
         */
        final Set<String> presentationKeys = new HashSet<String>();
        final Set<String> semanticIds = new HashSet<String>();
        final Set<String> graphicalIds = new HashSet<String>();
        final Set<String> serializedIds = new HashSet<String>();
    }

    /**
     * Watches one diagram load. While the load has not returned, it wakes at growing elapsed
     * milestones (5 s, 15 s, 30 s, 60 s, then every 60 s) and appends a dump of all JVM threads to
     * the thread dump file, the load thread marked. complete() ends it, also when it was never
     * started.
     */
    private static final class DiagramLoadWatchdog extends Thread {
        /**
         * Wake points in milliseconds after the load started. Past the last one, wakes repeat
         * every REPEAT_MILESTONE_MS.
         */
        private static final long[] FIRST_MILESTONES_MS = {5000L, 15000L, 30000L, 60000L};
        private static final long REPEAT_MILESTONE_MS = 60000L;

        /**
         * Guards completed, and is the monitor the watchdog waits on and complete() notifies.
         */
        private final Object lock = new Object();
        private final Thread loadThread;
        private final String diagramName;
        private final String diagramId;
        private final String diagramType;
        private final long loadStartNano;
        /**
         * Written and read only under lock.
         */
        private boolean completed;

        DiagramLoadWatchdog(final Thread loadThread, final String diagramName, final String diagramId,
                final String diagramType, final long loadStartNano) {
            // Named after the diagram id, for thread listings.
            super("DiagramLoadWatchdog-" + diagramId);
            // A daemon, so a watchdog left running cannot keep the JVM alive.
            setDaemon(true);
            this.loadThread = loadThread;
            this.diagramName = diagramName;
            this.diagramId = diagramId;
            this.diagramType = diagramType;
            this.loadStartNano = loadStartNano;
        }

        /**
         * Milestone number index, counted from 0, in milliseconds since the load started.
         */
        private static long milestoneMs(final int index) {
            if (index < FIRST_MILESTONES_MS.length) {
                return FIRST_MILESTONES_MS[index];
            }
            // For index 4 this gives 60000 + 1 × 60000 = 120000, and for index 5 it gives 180000.
            return FIRST_MILESTONES_MS[FIRST_MILESTONES_MS.length - 1]
                    + (index - FIRST_MILESTONES_MS.length + 1) * REPEAT_MILESTONE_MS;
        }

        /**
         * Loops over the milestones until complete() is called or the thread is interrupted,
         * dumping all threads at each milestone reached before completion.
         */
        @Override
        public void run() {
            // Index of the next milestone. It is raised before the dump, so the first dump, at 5
            // s, has sequence 1.
            int scanNumber = 0;
            while (true) {
                final long milestoneMs = milestoneMs(scanNumber);
                synchronized (lock) {
                    // Recomputed after each wake because wait can return early. A milestone
                    // already past gives a wait of zero or less, and so an immediate dump.
                    long waitMs = milestoneMs - elapsedMilliseconds(loadStartNano);
                    while (!completed && waitMs > 0) {
                        try {
                            lock.wait(waitMs);
                        } catch (final InterruptedException interrupted) {
                            return;
                        }
                        waitMs = milestoneMs - elapsedMilliseconds(loadStartNano);
                    }
                    // Checked under the lock, so a complete() that came before this thread ran
                    // ends it on its first pass.
                    if (completed) {
                        return;
                    }
                }
                scanNumber++;
                final long elapsedMs = elapsedMilliseconds(loadStartNano);
                try {
                    // Built and written outside the lock, so complete() never waits for a dump to
                    // finish.
                    appendThreadDumpToFile(buildJvmThreadDump(scanNumber, milestoneMs, elapsedMs,
                            diagramName, diagramId, diagramType, loadThread.getId()));
                } catch (final IOException | RuntimeException dumpFailure) {
                    // A dump that cannot be written is reported and the watch goes on.
                    try {
                        LogHelper.logWarning("DiagramLoadWatchdog", "thread dump not written: name=" + diagramName
                                + " id=" + diagramId + " sequence=" + scanNumber + " error=" + dumpFailure);
                    } catch (final RuntimeException ignored) {
                    }
                }
            }
        }

        /**
         * Ends the watch without waiting for it. It does not block the load thread and needs no
         * start() before it.
         */
        void complete() {
            // Sets the flag and wakes a waiting watchdog; the load thread holds the lock only for
            // these two steps.
            synchronized (lock) {
                completed = true;
                lock.notifyAll();
            }
        }
    }
}
