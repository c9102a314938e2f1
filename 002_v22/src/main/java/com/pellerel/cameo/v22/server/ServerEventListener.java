/*
 * Links one open MagicDraw project to an external model server that speaks SRL, a JSON artifact
 * format, and answers the server's requests about that project. The thread's run method registers
 * an application instance and the project's primary model, then connects a model wrapper that
 * calls back into Request. Incoming requests are looked up by model id in modelList and sent to
 * one of two handlers by artifact type: a logical-model export through CameoModelParser, or a
 * named command (create, delete, rename, list stereotypes, close). Every path writes into two
 * StringBuffers supplied by the caller, one for the response SRL and one for the error text.
 * Registration must run in order: instance, then model, then connection, because each step uses
 * the id from the step before it. sendCloseProjectSignal ends the polling loop, and run then
 * unregisters the model.
 */
package com.pellerel.cameo.v22.server;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.core.project.ProjectDescriptor;
import com.nomagic.magicdraw.core.project.ProjectDescriptorsFactory;
import com.nomagic.magicdraw.core.project.ProjectsManager;
import com.nomagic.magicdraw.openapi.uml.ModelElementsManager;
import com.nomagic.magicdraw.openapi.uml.ReadOnlyElementException;
import com.nomagic.magicdraw.openapi.uml.SessionManager;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.pellerel.cameo.v22.CameoModelCreator;
import com.pellerel.cameo.v22.CameoModelParser;
import com.pellerel.cameo.v22.diagram.DiagramProcessingConfig;
import com.pellerel.cameo.v22.helpers.LogHelper;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactOccurrence;
import com.pellerel.srl.model.ArtifactType;
import com.pellerel.srl.model.MetaData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

public class ServerEventListener extends Thread implements IModelSrlServerEventListener {
    static public boolean initialized = false;

    /**
     * Server wrapper passed in by the constructor, or created in registerInstance if none was
     * given; sendCloseProjectSignal sets it back to null.
     */
    public ModelSrlServerWrapper modelServer = null;
    CameoModelParser modelParser = null;
    /**
     * Model type tag sent with both RegisterInstance and ConnectModel.
     */
    static final String MAGICDRAW_MODELTYPE = "MAGICDRAW";
    /**
     * Instance id returned by RegisterInstance; it stays null if registration failed or threw, and
     * is passed as it is to RegisterModel and ConnectModel.
     */
    String instanceId = null;
    /**
     * Maps a server model id to the project's primary model package; Request resolves every
     * incoming id through this map. registerProject may put the same package under two keys: the
     * id from RegisterModel and the id reported by the connected wrapper.
     */
    HashMap<String, Package> modelList = new HashMap<String, Package>();
    /**
     * Connected wrappers by model id, kept so removeProject can disconnect them.
     */
    HashMap<String, ModelComWrapper> models = new HashMap<String, ModelComWrapper>();
    List<Element> removedDiagramContextIDList = new ArrayList<Element>();
    /**
     * Primary model element id recorded per project at registration, so removeProject can map the
     * project back to its server model id.
     */
    HashMap<Project, String> projectRootModelId = new HashMap<Project, String>();
    /**
     * Most recently connected wrapper; run polls it.
     */
    ModelComWrapper modelWrapper = null;
    /**
     * Stop condition of the polling loop in run; set to true by sendCloseProjectSignal, usually
     * from another thread.
     */
    public boolean projectClosed = false;
    private Project mProject;

    @Override
    public void run() {
        // Registration happens on this thread when it starts, not in the constructor.
        registerProject(mProject);
        // Poll the connected model until the project is closed
        while (!projectClosed) {
            // The returned id is discarded; the call itself is the periodic poll of the connected
            // model.
            modelWrapper.getModelId();
            try {
                // The two-second sleep means removeProject runs up to about two seconds after the
                // close signal.
                Thread.sleep(2000);
            } catch (InterruptedException e) {

                // An interrupt is only printed; the loop continues and checks the flag again.
                e.printStackTrace();
            }
        }
        removeProject(mProject);
    }

    /**
     * Keeps the project and server reference, and binds the parser to the same project so exports
     * read this project's model.
     */
    public ServerEventListener(Project project, ModelSrlServerWrapper server) {
        super();
        mProject = project;
        modelServer = server;
        modelParser = new CameoModelParser(mProject);
    }

    public void sendCloseProjectSignal() {
        // The flag is set first, so run leaves its loop even when unregistration below is skipped.
        projectClosed = true;
        if (modelServer != null) {
            String instanceId = null;
            instanceId = getModelInstanceID();
            if (instanceId != null) {
                StringBuffer errorSrlBuffer = new StringBuffer();
                // Whatever error the server writes into this buffer is not read.
                modelServer.UnregisterInstance(instanceId, errorSrlBuffer);
            }
            modelServer = null;
        }

    }

    /**
     * Builds an instance artifact from the given path, serializes it to JSON and registers it
     * under the MagicDraw model type. The assigned id comes back through instanceIdBuffer and is
     * stored only when the call returns true; any exception is printed and leaves instanceId
     * unchanged.
     */
    public void registerInstance(String ProjectPath) {
        try {
            if (modelServer == null)
                modelServer = new ModelSrlServerWrapper();

            String instanceSrl = Srl2Helper.Instance.ToJson(Srl2Helper.Instance.BuildMagicDrawInstanceArtifact(ProjectPath));
            StringBuffer instanceIdBuffer = new StringBuffer();
            StringBuffer errorSrlBuffer = new StringBuffer();
            // The StringBuffers act as out-parameters: the server fills in the new id or the error
            // SRL.
            boolean result = modelServer.RegisterInstance(MAGICDRAW_MODELTYPE, instanceSrl, instanceIdBuffer, errorSrlBuffer);
            if (result == true) {
                instanceId = instanceIdBuffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the instance first, so instanceId is available for RegisterModel below. A local
     * project is identified by its file name; a remote one by the location URI of its primary
     * project descriptor.
     */
    public void registerProject(Project project) {

        if (!project.isRemote()) {
            registerInstance(project.getFileName());
        } else {
            try {
                // Any exception while resolving the remote URI is swallowed, so the instance is
                // not registered on that path.
                String myUri = project.getPrimaryProject().getProjectDescriptor().getLocationUri().toString();
                registerInstance(myUri);
            } catch (Exception e) {

            }
        }

        Package rootModel = project.getPrimaryModel();
        projectRootModelId.put(project, rootModel.getID());
        if (rootModel != null) {
            String modelSrl = null;
            String modelName = project.getName();
            String modelFileName = project.getFileName();
            if (project.isRemote()) {
                // Remote projects report the same descriptor URI here that registerInstance used
                // as the instance path.
                modelFileName = project.getPrimaryProject().getProjectDescriptor().getLocationUri().toString();
            }
            modelSrl = Srl2Helper.Instance.ToJson(Srl2Helper.Instance.BuildMagicDrawModelArtifact(modelName, modelFileName));

            StringBuffer modelIdBuffer = new StringBuffer();
            StringBuffer errorSrlBuffer = new StringBuffer();
            boolean result = false;
            try {
                // On success the server-assigned id maps to the root package; on failure the
                // server's error SRL is shown to the user in the GUI error log.
                result = modelServer.RegisterModel(instanceId, modelSrl, modelIdBuffer, errorSrlBuffer);
                if (result == true) {
                    modelList.put(modelIdBuffer.toString(), rootModel);
                } else {
                    String msg = "Unable to register Srl connection for model " + modelName + ". Reason: " + errorSrlBuffer;
                    Application.getInstance().getGUILog().showError(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The model is connected only after registration succeeded; errorSrlBuffer is reused
            // and may already hold text.
            if (result) {
                try {

                    ModelComWrapper model = modelServer.ConnectModel(MAGICDRAW_MODELTYPE, instanceId, modelSrl, errorSrlBuffer);
                    if (model != null) {
                        // The wrapper's own id is mapped too, so requests that arrive under that
                        // id also resolve to this root package.
                        modelList.put(model.getModelId(), rootModel);
                        models.put(model.getModelId(), model);
                        // Makes this object the receiver of the wrapper's Notify and Request
                        // callbacks.
                        model.setListener(this);
                        modelWrapper = model;
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Looks for the modelList key whose package has the recorded root id, asks the server to
     * unregister it, and only on success removes the mapping and disconnects the matching wrapper.
     * Nothing happens if the server reference has already been cleared or no key matches.
     */
    public void removeProject(Project project) {
        String rootModelID = projectRootModelId.get(project);
        String modelId = null;
        for (Map.Entry<String, Package> e : modelList.entrySet()) {
            if (e.getValue().getID() == rootModelID) {
                modelId = e.getKey();
                // Only the first matching key is handled.
                break;
            }
        }
        if (modelId != null && modelServer != null) {

            StringBuffer errorSrlBuffer = new StringBuffer();
            // If the server refuses, both maps keep their entries.
            boolean result = modelServer.UnregisterModel(modelId, errorSrlBuffer);

            if (result == true) {

                modelList.remove(modelId);
                ModelComWrapper model = models.get(modelId);
                if (model != null) {
                    modelServer.DisconnectModel(model, errorSrlBuffer);
                    models.remove(modelId);
                }
            }
        }
    }

    /**
     * Returns the registered instance id, or null before a successful registration.
     */
    public String getModelInstanceID() {
        String id = null;
        if (instanceId != null)
            id = instanceId;
        return id;
    }

    /**
     * Notifications from the server are accepted and ignored.
     */
    @Override
    public void Notify(String modelId, String notificationSrl, StringBuffer errorSrl) {
    }

    /**
     * Checks the id in three steps (not null, known in modelList, non-null package), then hands
     * the request to processRequest. Any non-empty error text, whether from these checks or from
     * processing, is wrapped in an SRL error artifact, appended to errorSrl and written to the GUI
     * log. For example, an id that was never registered yields "Unable to get model instance".
     */
    @Override
    public void Request(String modelId, String requestSrl, StringBuffer responseSrl, StringBuffer errorSrl) {
        String errorMsg = null;
        try {
            if (modelId != null) {
                if (modelList.containsKey(modelId)) {
                    Package rootModel = modelList.get(modelId);
                    if (rootModel != null) {
                        StringBuffer errorBuffer = new StringBuffer();
                        processRequest(rootModel, requestSrl, errorBuffer, responseSrl);
                        errorMsg = errorBuffer.toString();
                    } else {
                        errorMsg = "Unable to get root model";
                    }
                } else {
                    errorMsg = "Unable to get model instance";
                }
            } else {
                errorMsg = "Invalid model id, cannot be null";
            }
            // An empty errorBuffer from processRequest means success, so nothing is appended.
            if (errorMsg != null && errorMsg.length() > 0) {
                errorSrl.append(Srl2Helper.Instance.ToJson(Srl2Helper.Instance.BuildError(errorMsg)));
                Application.getInstance().getGUILog().log("[RequestError] " + errorMsg);
            }
        } catch (Exception ex) {
            // Any exception during processing still produces an error artifact, built from the
            // exception message, so the caller always gets a reply.
            errorMsg = "Unexpected error while processing request. " + ex.getMessage();
            errorSrl.append(Srl2Helper.Instance.ToJson(Srl2Helper.Instance.BuildError(errorMsg)));
            Application.getInstance().getGUILog().log("[Exception] " + errorMsg);
            ex.printStackTrace();
        }
    }

    // /////////////
    // PRIVATE METHODS
    // /////////////

    private void processRequest(Package rootModel, String requestSrl, StringBuffer errorBuffer, StringBuffer responseSrlBuffer) {
        // Deserializes the request and sends it on by type name: "LogicalModel" exports the model,
        // "Command" goes to processCommandRequest. Any other type name writes neither a response
        // nor an error. Errors are appended as plain text; Request wraps them.
        if (requestSrl != null) {
            Artifact requestArt = Srl2Helper.Instance.FromJson(requestSrl);
            Artifact.CheckAndAddParentsAfterDeserialize(requestArt);
            if (requestArt != null && requestArt.getType() != null && requestArt.getType().getName() != null) {

                if (requestArt.getType().getName().compareTo("LogicalModel") == 0) {

                    // The image flag starts as true and is cleared only when the key is present
                    // with a value other than "true" in any case; for example "FALSE" turns it
                    // off, and a missing key leaves it on.
                    String getDiagramImage = Srl2Helper.Instance.getDataValueByKey(requestArt, "getDiagramImages");

                    modelParser.ParseDiagramsImages = true;
                    if (getDiagramImage != null) {
                        if (getDiagramImage.compareToIgnoreCase("true") == 0) {
                            modelParser.ParseDiagramsImages = true;
                        } else {
                            modelParser.ParseDiagramsImages = false;
                        }
                    }
                    // ExtractDiagramLayout takes precedence; OpenDiagramInLoad is read only when
                    // it is absent. Layout extraction is on only for a case-insensitive "true", so
                    // a missing key means off.
                    String extractDiagramLayout = Srl2Helper.Instance.getDataValueByKey(requestArt, "ExtractDiagramLayout");
                    if (extractDiagramLayout == null) {
                        extractDiagramLayout = Srl2Helper.Instance.getDataValueByKey(requestArt, "OpenDiagramInLoad");
                    }

                    modelParser.setExtractDiagramLayout(extractDiagramLayout != null
                            && extractDiagramLayout.compareToIgnoreCase("true") == 0);
                    // Both semantic-only lists are passed raw to DiagramProcessingConfig.create
                    // and may be null when the keys are absent.
                    modelParser.setDiagramProcessingConfig(DiagramProcessingConfig.create(
                            Srl2Helper.Instance.getDataValueByKey(requestArt, "SemanticOnlyDiagramTypes"),
                            Srl2Helper.Instance.getDataValueByKey(requestArt, "SemanticOnlyDiagramNames")
                    ));

                    String isVerboseModeEnabled = Srl2Helper.Instance.getDataValueByKey(requestArt, "IsVerboseModeEnabled");
                    // Unlike the image and auxiliary-resource flags, verbose mode defaults to off.
                    modelParser.enableVerboseMode = false;
                    if (isVerboseModeEnabled != null
                            && isVerboseModeEnabled.compareToIgnoreCase("true") == 0) {
                        modelParser.enableVerboseMode = true;
                    }

                    // Started only after the verbose flag is known, so logging for this request
                    // follows the requested verbosity.
                    LogHelper.beginRequest(modelParser.enableVerboseMode);

                    String processAuxiliaryResources = Srl2Helper.Instance.getDataValueByKey(requestArt, "ProcessAuxiliaryResources");
                    // Same defaulting as the image flag: on unless present with a value other than
                    // "true".
                    modelParser.processAuxiliaryResources = true;
                    if (processAuxiliaryResources != null) {
                        if (processAuxiliaryResources.compareToIgnoreCase("true") == 0) {
                            modelParser.processAuxiliaryResources = true;
                        } else {
                            modelParser.processAuxiliaryResources = false;
                        }
                    }
                    // Makes the project named by ProjectPath active before the export runs.
                    SetProjectToCreateAsActiveProject(requestArt);
                    long modelExportStartNano = System.nanoTime();
                    try {
                        modelParser.getModel2SRL(rootModel, errorBuffer, responseSrlBuffer);
                    } finally {
                        long modelExportMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - modelExportStartNano);
                        LogHelper.logInfo("[ModelRequestPerformance] requestType=LogicalModel exportMs="
                                + modelExportMs
                                + " threadName="
                                + Thread.currentThread().getName()
                                + " threadId="
                                + Thread.currentThread().getId()
                                + " isEdt="
                                + SwingUtilities.isEventDispatchThread());
                    }
                } else if (requestArt.getType().getName().compareTo("Command") == 0) {
                    processCommandRequest(rootModel, requestArt, errorBuffer,
                            responseSrlBuffer);

                }
            } else if (requestArt == null) {
                // A request that deserialized but lacks a type or a type name is reported as an
                // invalid request type.
                errorBuffer.append("Failed to deserialize request");
            } else {
                errorBuffer.append("Invalid request type");
            }
        } else {
            errorBuffer.append("Empty request");
        }
    }

    /**
     * Runs the command named by the artifact; a null or empty name does nothing. The create,
     * delete and update commands take their payload from the participant of the first owned
     * element, which they cast to ArtifactOccurrence.
     */
    private void processCommandRequest(Package rootModel,
                                       Artifact requestArt, StringBuffer errorBuffer,
                                       StringBuffer responseSrlBuffer) {
        if (requestArt.getName() != null && requestArt.getName().length() > 0) {
            // Project activation runs before every command, including unrecognized names.
            SetProjectToCreateAsActiveProject(requestArt);
            if (requestArt.getName().compareTo("Create Logical Model") == 0) {

                CameoModelCreator creator = new CameoModelCreator(mProject);
                Artifact modelToCreate = ((ArtifactOccurrence) requestArt.getOwnedElements().get(0)).getParticipant();

                // The key read is "IsTrySave"; when it is "true", the creator gets TrySave and a
                // fresh log builder.
                String isTrySafe = Srl2Helper.Instance.getDataValueByKey(requestArt, "IsTrySave");
                if (isTrySafe != null && isTrySafe.equalsIgnoreCase("true")) {
                    creator.TrySave = true;
                    creator.TrySaveLog = new StringBuilder();
                }

                String isVerboseModeEnabled = Srl2Helper.Instance.getDataValueByKey(requestArt, "IsVerboseModeEnabled");
                creator.enableVerboseMode = false;
                if (isVerboseModeEnabled != null) {
                    if (isVerboseModeEnabled.compareToIgnoreCase("true") == 0) {
                        creator.enableVerboseMode = true;
                    } else {
                        creator.enableVerboseMode = false;
                    }
                }
                String processAuxiliaryResources = Srl2Helper.Instance.getDataValueByKey(requestArt, "ProcessAuxiliaryResources");
                // Same default-on rule as in the export path.
                creator.processAuxiliaryResources = true;
                if (processAuxiliaryResources != null) {
                    if (processAuxiliaryResources.compareToIgnoreCase("true") == 0) {
                        creator.processAuxiliaryResources = true;
                    } else {
                        creator.processAuxiliaryResources = false;
                    }
                }
                if (modelToCreate != null) {
                    HashMap<String, String> createdElementsIds = null;
                    // A null map signals failure; an empty map means the creation succeeded but
                    // added nothing.
                    createdElementsIds = creator.SRLModelToCameoModel(modelToCreate);
                    if (createdElementsIds != null) {

                        Artifact responseArtifact = new Artifact();
                        ArrayList<MetaData> idMetadatas = new ArrayList<MetaData>();

                        // Each created-id pair becomes one MetaData entry. When there are none,
                        // the response is typed "NoElementsAdded" so the caller can tell it apart
                        // from a failure.
                        for (Map.Entry<String, String> entry : createdElementsIds.entrySet()) {
                            MetaData newId = new MetaData(entry.getKey(), entry.getValue());
                            idMetadatas.add(newId);
                        }
                        if (idMetadatas.size() > 0) {
                            responseArtifact.AddMetadatas(idMetadatas);
                        } else {
                            String NoElementsAdded = "NoElementsAdded";
                            ArtifactType noElementsAdded = new ArtifactType(NoElementsAdded);
                            responseArtifact.setType(noElementsAdded);
                        }
                        responseSrlBuffer.append(Srl2Helper.Instance.ToJson(responseArtifact));
                        // The project is saved and the creator disposed only after a successful
                        // creation.
                        saveProject();
                        creator.Dispose();
                    } else {
                        errorBuffer
                                .append("The logical model could not be created in the project");
                    }
                } else {
                    errorBuffer
                            .append("The element could not be created in the model because the logical model received was null");
                }

            } else if (requestArt.getName().compareTo("Create Single Element") == 0) {
                CameoModelCreator creator = new CameoModelCreator(mProject);
                Artifact modelToCreate = ((ArtifactOccurrence) requestArt.getOwnedElements().get(0)).getParticipant();
                if (modelToCreate != null) {
                    // The artifact is registered in the creator's lookup under the id taken from
                    // its URI, so createCameoElementFromSrl can find it there.
                    creator.artifactToCreateById.put(ModelElementsHelper.getCameoIdFromUri(modelToCreate.getIdentifier()), modelToCreate);
                    Element createdElement = creator.createCameoElementFromSrl(modelToCreate);
                    if (createdElement != null) {

                        Artifact responseArtifact = new Artifact();
                        ArrayList<MetaData> idMetadatas = new ArrayList<MetaData>();
                        // Pairs the SRL identifier sent by the caller with the id of the new
                        // element.
                        MetaData newId = new MetaData(modelToCreate.getIdentifier(), createdElement.getID());
                        idMetadatas.add(newId);
                        if (idMetadatas.size() > 0) {
                            responseArtifact.AddMetadatas(idMetadatas);
                        } else {
                            String NoElementsAdded = "NoElementsAdded";
                            ArtifactType noElementsAdded = new ArtifactType(NoElementsAdded);
                            responseArtifact.setType(noElementsAdded);
                        }
                        responseSrlBuffer.append(Srl2Helper.Instance.ToJson(responseArtifact));
                        saveProject();
                        creator.Dispose();
                    } else {
                        errorBuffer
                                .append("The logical model could not be created in the project");
                    }
                } else {
                    errorBuffer
                            .append("The element could not be created in the model because the logical model received was null");
                }

            } else if (requestArt.getName().compareTo("Delete") == 0) {
                Artifact elementToDelete = ((ArtifactOccurrence) requestArt.getOwnedElements().get(0))
                        .getParticipant();
                // deleteElement does the lookup, the edit session and the save.
                deleteElement(elementToDelete);
            } else if (requestArt.getName().compareTo("Update") == 0) {
                Artifact elementToUpdate = ((ArtifactOccurrence) requestArt.getOwnedElements().get(0))
                        .getParticipant();
                // Renames the element to the artifact's name; a false return becomes an error
                // message.
                if (!updateModelElementName(elementToUpdate)) {
                    errorBuffer
                            .append("The model element could not be updated");
                }

            } else if (requestArt.getName().compareTo("Get Stereotypes") == 0) {
                // For each stereotype with at least one base metaclass, adds one MetaData entry
                // keyed by the stereotype name, whose value is the comma-joined metaclass names,
                // for example "Class,Property". Serialized stereotype attributes, when present, go
                // in the additional information. A response artifact is always appended, and it is
                // empty when no stereotype qualifies.
                Artifact responseArtifact = new Artifact();
                ArrayList<MetaData> idMetadatas = new ArrayList<MetaData>();

                Collection<Stereotype> allStereotypes = StereotypesHelper.getAllStereotypes(mProject);
                if (!allStereotypes.isEmpty()) {
                    for (Stereotype currentStereotype : allStereotypes) {
                        List<Class> metaclasses = StereotypesHelper.getBaseClasses(currentStereotype, true);
                        if (!metaclasses.isEmpty()) {
                            String elements = metaclasses.stream().map(NamedElement::getName).collect(Collectors.joining(","));
                            MetaData newId = new MetaData(currentStereotype.getName(), elements);

                            String additionalAttributes = ModelElementsHelper.GetAndSerializeAttributtesFromStereotype(currentStereotype);
                            if (additionalAttributes != null) {
                                newId.setAdditionalInformation(additionalAttributes);
                            }

                            idMetadatas.add(newId);
                        }
                    }
                    if (!idMetadatas.isEmpty()) {
                        responseArtifact.AddMetadatas(idMetadatas);
                    }
                }
                responseSrlBuffer.append(Srl2Helper.Instance.ToJson(responseArtifact));
            } else if (requestArt.getName().compareTo("CLOSE PROJECT") == 0) {
                // Saves and closes the project; no response is written.
                closeProject();
            }
        }
    }

    /**
     * Compares ProjectPath, ignoring case, with the file name of each open project and activates
     * the first match if it is not already active. A missing or empty path changes nothing, and
     * any exception is only logged.
     */
    private void SetProjectToCreateAsActiveProject(Artifact requestArt) {
        try {
            String projectPath = Srl2Helper.Instance.getDataValueByKey(requestArt, "ProjectPath");
            if (projectPath != null && !projectPath.isEmpty()) {
                ProjectsManager projectsManager = Application.getInstance().getProjectsManager();
                for (Project currentProject : projectsManager.getProjects()) {
                    String projectUri = currentProject.getFileName();
                    if (projectUri != null && projectUri.equalsIgnoreCase(projectPath)) {
                        if (!projectsManager.isProjectActive(currentProject)) {
                            projectsManager.setActiveProject(currentProject);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Application.getInstance().getGUILog().log("[ERROR] Error trying to activate the project: " + e.getMessage());
        }

    }

    /**
     * Finds the element by the id extracted from the artifact URI and renames it when it is a
     * NamedElement, then saves. Returns false when the id is empty or unknown, or when the element
     * has no name.
     */
    private boolean updateModelElementName(Artifact requestedElement) {
        boolean result = false;
        HashMap<String, Element> exsistingElements = ModelElementsHelper.getModelElements(mProject, true);
        if(exsistingElements != null){
            String identifier = ModelElementsHelper.getCameoIdFromUri(requestedElement.getIdentifier());
            if (identifier != null && !identifier.isEmpty() && exsistingElements.containsKey(identifier)) {

                Element elementToUpdate = exsistingElements.get(identifier);
                if (elementToUpdate != null && elementToUpdate instanceof NamedElement) {

                    // The model change must run inside an edit session; closing it in the finally
                    // block ends the session even if setName throws.
                    SessionManager.getInstance().createSession(mProject, "Update");
                    try {
                        ((NamedElement) elementToUpdate).setName(requestedElement.getName());
                    } finally {
                        SessionManager.getInstance().closeSession(mProject);
                    }
                    saveProject();
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Looks the element up by the id extracted from the artifact URI and removes it inside an edit
     * session, then saves. The primary model is never deleted: its id is excluded, ignoring case.
     * Returns true whenever the element was found.
     */
    private boolean deleteElement(Artifact requestedElement) {
        boolean result = false;
        HashMap<String, Element> exsistingElements = ModelElementsHelper.getModelElements(mProject, true);
        String identifier = ModelElementsHelper.getCameoIdFromUri(requestedElement.getIdentifier());
        String primaryModelKey = mProject.getPrimaryModel().getID();
        if (identifier != null && !identifier.isEmpty() && !primaryModelKey.equalsIgnoreCase(identifier) && exsistingElements.containsKey(identifier)) {

            Element elementToDelete = exsistingElements.get(identifier);
            if (elementToDelete != null) {
                SessionManager.getInstance().createSession(mProject, "Delete");
                try {
                    ModelElementsManager.getInstance().removeElement(elementToDelete);
                } catch (ReadOnlyElementException e1) {

                    // A read-only element is only printed; the session is still closed and the
                    // project saved.
                    e1.printStackTrace();
                }
                SessionManager.getInstance().closeSession(mProject);
                saveProject();
                result = true;
            }
        }
        return result;
    }

    /**
     * Saves this listener's own project, which is not necessarily the one
     * SetProjectToCreateAsActiveProject activated.
     */
    private void saveProject() {
        ProjectsManager projectsManager = Application.getInstance().getProjectsManager();
        ProjectDescriptor projectDescriptor = ProjectDescriptorsFactory.getDescriptorForProject(mProject);
        projectsManager.saveProject(projectDescriptor, true);
    }

    private void closeProject() {
        ProjectsManager projectsManager = Application.getInstance().getProjectsManager();
        ProjectDescriptor projectDescriptor = ProjectDescriptorsFactory.getDescriptorForProject(mProject);
        // Saves before closing, so edits made by earlier commands are written first.
        projectsManager.saveProject(projectDescriptor, true);
        projectsManager.closeProject(mProject);
    }

}
