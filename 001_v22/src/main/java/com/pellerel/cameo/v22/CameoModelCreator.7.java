/*
 * Turns SRL artifacts into MagicDraw model elements: diagrams, states and final states.
 * createDiagram maps the artifact's type text to a diagram type name and checks it against a known
 * list. It reuses a diagram already held in exsistingElements under the artifact's id, or else
 * opens a session and creates one in the artifact's owner, climbing owners when creation fails for
 * a known type. createState builds a state and attaches its entry, do and exit behaviors, each
 * taken from exsistingElements or built on demand from a pending artifact in artifactToCreateById.
 * exsistingElements and _project start as null and must be assigned before these methods run.
 */
package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.openapi.uml.ModelElementsManager;
import com.nomagic.magicdraw.openapi.uml.SessionManager;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Namespace;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.Behavior;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.FinalState;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.State;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import java.util.HashMap;

public class CameoModelCreator {

    /**
     * Severity passed with each message to WritteInLog.
     */
    public enum TypeOfEntry { Information, Warning, Error }

    /**
     * Project whose elements factory builds states and final states and whose session
     * tryCloseSession closes; it starts as null, so it has to be assigned before createState,
     * createFinalState or any session call.
     */
    private Project _project = null;
    /**
     * Elements already in the model, keyed by the id getCameoIdFromUri returns; it starts as null,
     * and createDiagram and the three TryToSet methods call containsKey on it directly, so it has
     * to be filled first.
     */
    HashMap<String, Element> exsistingElements = null;
    /**
     * Artifacts not yet in the model, keyed by id; the TryToSet methods look a behavior id up here
     * when exsistingElements lacks it, and build the element from that artifact through
     * createCameoElementFromSrl.
     */
    public HashMap<String, Artifact> artifactToCreateById = new HashMap<>();

        /**
         * Cierra la sesion del proyecto
         */
        private void tryCloseSession() {
            try {
                // Any exception from closing is logged as an Error and not rethrown, so the caller
                // carries on after a failed close.
                SessionManager.getInstance().closeSession(_project);
            }
            catch (Exception ex) {
                WritteInLog(ex.getMessage(), TypeOfEntry.Error);
            }
        }


        /**
         * Crea o recupera un diagrama
         * @param artifact Objeto source para crear el diagrama
         * @return El diagrama existente o creado, o nulo si no se pudo crear
         */
        public Diagram createDiagram(Artifact artifact) {
        Diagram diagram = null;
            // 0) Sacar campo correspondiente al tipo de diagrama (TYPE_InSource)
            // 0.1) Sacar el tipo del diagrama con el metodo "getDiagramTypeFromSrl"
            // 0.2) Setearlo a la variable 'type'
        String type = getDiagramTypeFromSrl(Srl2Helper.Instance.getDataValueByKey(artifact,"TYPE_InSource"));
            WritteInLog("Type for Diagram (founded in Type In Source): "+type, TypeOfEntry.Information);
        // 1) Validar si el tipo es un valor soportado
        Boolean isWellKnowedType = isWellKnowedDiagramType(type);
            // 2) Si no lo es o no encuentra el valor correspondiente al TYPE_InSource, entonces debemos:
            // 2.1) Sacar campo correspondiente al tipo de diagrama (Type)
            // 2.2) Sacar el tipo del diagrama con el metodo "getDiagramTypeFromSrl"
            // 2.3) Setearlo a la variable 'type'
            if (type == null || type == "" || type.equalsIgnoreCase("0") || !isWellKnowedType )
            {
                // Only reached when TYPE_InSource gives nothing usable. The Type value is mapped
                // the same way and checked against the known list again.
                type = getDiagramTypeFromSrl(Srl2Helper.Instance.getDataValueByKey(artifact,"Type"));
                // The fallback's flag replaces the first one, so the Type value alone decides
                // creation; if it is unknown but not null or 0, creation below still makes one
                // attempt, without climbing owners.
                isWellKnowedType = isWellKnowedDiagramType(type);
                WritteInLog("Type for Diagram (founded in Diagram_Type): "+type, TypeOfEntry.Information);
            }

        // 3) Buscar si el diagrama ya existe por su id y ajustar su nombre

        String id = ModelElementsHelper.getCameoIdFromUri(artifact.getIdentifier());
        // A match that is a Diagram is reused and nothing new is created; a match of any other
        // element kind leaves diagram null, so a new one is created below.
        if (id != null && exsistingElements.containsKey(id) ) {

                Element theDiagramAsElement =  exsistingElements.get(id);

            if (theDiagramAsElement instanceof Diagram) {

                        diagram = (Diagram)theDiagramAsElement;

                        // Renamed only when names differ ignoring case, so Main against MAIN is
                        // left as is.
                        if (!diagram.getName().equalsIgnoreCase(artifact.getName())) {
                            diagram.setName(artifact.getName());
                }

            }

        }

        // 4) Si no existe y el tipo es correcto, entonces crearlo en su owner
        if (diagram == null && type != null && !type.equalsIgnoreCase("0"))
        {
                // Creation runs when nothing was reused and the type is neither null nor 0, even
                // if unknown; this session is closed by tryCloseSession once the attempt ends.
                tryCreateSession("Create Diagram");

                // getOwner runs inside the open session, before the creation call.
                Element theOwner = getOwner(artifact);
            try {
                    // isWellKnowedType holds the result for the type finally chosen above, so
                    // creation walks up the owners only when that type is known.
                    diagram =  createDiagramBasedOnOwnerAndType(theOwner,type,isWellKnowedType);
                }
                catch (IllegalArgumentException aex) {
                    WritteInLog(aex.getMessage(), TypeOfEntry.Error);
                }
                catch(Exception e) {
                    WritteInLog(e.getMessage(), TypeOfEntry.Error);
                }
                

                // Both catches above only log, so the close is reached whether creation succeeded
                // or threw.
                tryCloseSession();            


                // Si pudimos crear el diagrama con el tipo esperado
                if (diagram != null) {

                    // Ajustar el nombre
                    diagram.setName(artifact.getName());
                // Usar el ID de SourceTool como texto de representación
        String sourceToolID = Srl2Helper.Instance.getDataValueByKey(artifact,"ID_InSourceTool");
        // The representation text is set only for a non-empty ID_InSourceTool value; otherwise
        // this method leaves it untouched.
        if (sourceToolID != null && sourceToolID.length()>0 ) {
            diagram.set_representationText(sourceToolID);
        }
                }
        }

        // Null when no existing diagram matched and creation was skipped or failed.
        return diagram;

    }


        /**
         * Crea un diagrama con base en su owner y su tipo
         * @param theOwner Posible owner
         * @param theType Tipo de diagrama a crear
         * @param isWeellKowedType Indica si el tipo es conocido
         * @return El diagrama con owner y tipo correspondiente si logró crearlo. Si no puede crearlo en el
         * owner correspondiente y el tipo es conocido, entonces va subiendo en la jerarquía de owners.
         * En caso de no lograrlo, retorna nulo
         */
        private Diagram createDiagramBasedOnOwnerAndType(Element theOwner, String theType, Boolean isWeellKowedType) {
        // For a known type, a failed create in the given owner is logged and retried in that
        // element's owner, recursively. The Namespace cast sits inside the try, so an owner that
        // is not a Namespace fails with ClassCastException and also triggers the climb. Example: a
        // type refused by a block is tried in the package owning it, then in that package's owner.
        Diagram resultAsDiagram = null;

            if (isWeellKowedType && theOwner != null) {

                try {
                    resultAsDiagram = ModelElementsManager.getInstance().createDiagram(theType, (Namespace)theOwner);
                }
                catch (Exception e) {
                    WritteInLog(e.getMessage(),TypeOfEntry.Error);
                    WritteInLog("Error trying to create diagram of type: "+theType+" in owner: "+theOwner.getHumanName()+" owner type: "+theOwner.getHumanType(),TypeOfEntry.Error);
                    // At the top of the chain getOwner gives null; the next call takes the else
                    // branch, makes one last attempt with a null namespace and logs any exception
                    // there, which ends the recursion.
                    resultAsDiagram = createDiagramBasedOnOwnerAndType(theOwner.getOwner() ,theType, isWeellKowedType);
                }
                
            }
            else {
                 // Tratar de crear en el owner recibido
                try {
            // Unknown types and a null owner get this single attempt with no climbing; a failure
            // leaves the result null.
            resultAsDiagram = ModelElementsManager.getInstance().createDiagram(theType, (Namespace)theOwner);
                 }
                catch(Exception e) {
                    WritteInLog(e.getMessage(),TypeOfEntry.Error);
                }
    
            }

            
            return resultAsDiagram;
    }


        /**
     * Decide el tipo del diagrama a partir fuente SRL
     * @param type
     *
     * @return En caso de no coincidir con ningún tipo, devuelve el mismo valor recibido
     */
    private String getDiagramTypeFromSrl(String type)
    {
        // Unmatched input comes back unchanged, so a value already in the known list, such as
        // State Machine Diagram, passes straight through.
        String result = type;

            // A switch on a null String throws NullPointerException, hence the guard; null is
            // returned as is.
            if (result != null)
            {
                // Every output name of this mapping is itself in the list checked by
                // isWellKnowedDiagramType.
                switch (type) {
                    case "SysML_Internal_Block_Diagram":
                        result = "SysML Internal Block Diagram";
                        break;
                    case "SysML Internal Block Diagram":
                        result = "SysML_Internal_Block_Diagram";
                        result = "SysML Internal Block Diagram";
                        break;
                    case "SequenceDiagram":
                    case "SysML Sequence Diagram":
                        result = "SysML Sequence Diagram";
                        break;
                    case "UML_SysML_Arcadia_Sequence_Diagram":
                        // The Arcadia sequence name maps to the plain UML name, while
                        // SequenceDiagram maps to the SysML one.
                        result = "Sequence Diagram";
                        break;
                    case "Block Definition Diagram":
                    case "SysML Block Definition Diagram":
                    case "UML_SysML_Arcadia_Class_BlockDef_Interface_Diagram":
                        result = "SysML Block Definition Diagram";
                        break;
                    case "SysML_Requirement_Diagram":
                        result = "Requirement Diagram";
                        break;
                    case "UML_SysML_Arcadia_State_Machine_Modes_Diagram":
                        result = "SysML State Machine Diagram";
                        break;
                    case "SysML_Parametric_Diagram":
                        result = "SysML Parametric Diagram";
                        break;
                    case "SysML Use Case Diagram":
                    case "UML_SysML_Use_Case_Diagram":
                        result = "Use Case Diagram";
                        break;
                    case "SysML Activity Diagram":
                    case "UML_SysML_Activity_Diagram":
                        result = "Activity Diagram";
                        break;
                    case "UML_Class_Interface_Diagram":
                        result = "Class Diagram";
                        break;
                    case "UML_SysML_Package_Diagram":
                        result = "Package Diagram";
                        break;
                    case "UML_Communication_Diagram":
                        result = "Communication Diagram";
                        break;
                    case "UML_Component_Diagram":
                        result = "Component Diagram";
                        break;
                    case "UML_Composite_Structure_Diagram":
                        result = "Composite Structure Diagram";
                        break;
                    case "UML_Deployment_Diagram":
                        result = "Deployment Diagram";
                        break;
                    case "UML_Interaction_Overview_Diagram":
                        result = "Interaction Overview Diagram";
                        break;
                    case "UML_Object_Diagram":
                        result = "Object Diagram";
                        break;
                    case "UML_Profile_Diagram":
                        result = "Profile Diagram";
                        break;
                }
            }

        return result;
    }



        /**
     * Indica si se encontró un tipo de diagrama conocido
     * @param type
     * @return
     */
    private Boolean isWellKnowedDiagramType(String type) {
        // Only the exact, case-sensitive spellings below count; null and any other text give
        // false.
        Boolean result = false;

            if (type != null)
            {
                // The list holds both raw SRL names and mapped names, so the check gives the same
                // answer before or after mapping for those values.
                switch (type) {
                    case "SysML State Machine Diagram":
                    case "State Machine Diagram":
                    case "SysML Parametric Diagram":
                    case "Parametric Diagram":
                    case "Requirement Diagram":
                    case "Use Case Diagram":
                    case "Use Case":
                    case "Activity Diagram":
                    case "Class Diagram":
                    case "PackageDiagram":
                    case "Package Diagram":
                    case "SysML Package Diagram":
                    case "Communication Diagram":
                    case "Component Diagram":
                    case "Composite Structure Diagram":
                    case "Deployment Diagram":
                    case "Interaction Overview Diagram":
                    case "Internal Diagram":
                    case "Object Diagram":
                    case "Profile Diagram":
                    case "Requirements Diagram":
                    case "Sequence Diagram":
                    case "Block Definition Diagram":
                    case "SysML Block Definition Diagram":
                    case "SysML_Requirement_Diagram":
                    case "UML_SysML_Arcadia_State_Machine_Modes_Diagram":
                    case "SysML Use Case Diagram":
                    case "UML_SysML_Use_Case_Diagram":
                    case "UML_SysML_Arcadia_Sequence_Diagram":
                    case "SysML Sequence Diagram":
                    case "UML_SysML_Arcadia_Class_BlockDef_Interface_Diagram":
                    case "UML_Component_Diagram":
                    case "UML_Class_Interface_Diagram":
                    case "UML_Communication_Diagram":
                    case "UML_Composite_Structure_Diagram":
                    case "UML_Deployment_Diagram":
                    case "UML_Interaction_Overview_Diagram":
                    case "UML_Object_Diagram":
                    case "UML_Profile_Diagram":
                    case "UML_SysML_Activity_Diagram":
                    case "UML_SysML_Package_Diagram":
                    case "SysML_Parametric_Diagram":
                    case "SysML_Internal_Block_Diagram":
                    case "SysML Internal Block Diagram":
                    case "SysML Activity Diagram":
                        result = true;
                        break;
                    default:
                        result = false;
                        break;
                }
            }

            return result;
    }




        /**
     * Crea un estado base a partir de un objeto SRL
     * Recuperar el ID correspondiente a las actividades de entrada, do y salida, este id deberá ser parseado al sacar el substring
     * @param artifact 
     * @return Elemento creado
     */
    private Element createState(Artifact artifact)
    {
        // The state comes from the project's factory and takes the artifact's name. Each behavior
        // slot is tried first with an id from the artifact's data, and on failure with an id from
        // GetIdFromSingletonProperty, each slot using its own numeric argument.
        State state = _project.getElementsFactory().createStateInstance();

            state.setName(artifact.getName());
            
            // 1) Asignar Actividad de Entrada
            // Con los 3 métodos que siguen ("Try To Set Activity Do", "Try To Set Activity Entry", y "Try To Set Activity Exit"
            // Obtener los IDs correspondientes.
            String entryActivityId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact,"EntryBehaviourId"));
            String doActivityId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact,"DoBehaviourId"));
            String exitActivityId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact,"ExitBehaviourId"));

            Boolean result = TryToSetEntryActivityInState(state, entryActivityId);
            if (!result) {
                // The fallback runs only when the first attempt returns false, for example when
                // the id is null or names no Behavior.
                entryActivityId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact,100);
                result = TryToSetEntryActivityInState(state, entryActivityId);
            }

            // 2) Asignar Actividad Do
            result = TryToSetActivityDo(state, doActivityId);
            if (!result) {
                doActivityId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact,101);
                result = TryToSetActivityDo(state, doActivityId);
            }
            

            // 3) Asignar Actividad de Salida
            result = TryToSetActivityExit(state, exitActivityId);
            if (!result) {
                exitActivityId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact,102);
                // This last result is not used; the state is returned whether or not any behavior
                // was attached.
                result = TryToSetActivityExit(state, exitActivityId);
            }
            

            return state;
    }





        private Boolean TryToSetActivityExit(State state,String exitActivityId) {

           // A null id returns false at once, which lets createState try its fallback id. A
           // non-empty id missing from exsistingElements is built from artifactToCreateById; an id
           // that is present, or an empty one, is read from exsistingElements. Either way the exit
           // is set only when the element is a Behavior.
           Boolean result = false;

            if (exitActivityId != null) {

                if (!exitActivityId.isEmpty()  && !exsistingElements.containsKey(exitActivityId)) {

                    // An id found in neither map leaves the result false.
                    if (artifactToCreateById.containsKey(exitActivityId)) {
                        Artifact exitActivityArtifact = artifactToCreateById.get(exitActivityId);
                        Element exitActivityElement = createCameoElementFromSrl(exitActivityArtifact);
                        if (exitActivityElement != null && exitActivityElement != null && exitActivityElement instanceof Behavior) {

                            state.setExit((Behavior)exitActivityElement);
                            result = true;
                        }

                    }

                }
                else {
                    
                    
                    // Reached for an id already in exsistingElements and also for an empty id.
                    Element exitActivityElement = exsistingElements.get(exitActivityId);

                    if (exitActivityElement != null && exitActivityElement instanceof Behavior) {

                        state.setExit((Behavior)exitActivityElement);
                        result = true;
                    }

                }
            }

            return result;

        }




        private Boolean TryToSetActivityDo(State state, String doActivityId) {

            // Same steps as TryToSetActivityExit, with a log entry at each stage, filling the do
            // activity slot.
            Boolean result = false;

            if (doActivityId != null) {

                WritteInLog("Trying to create do Activity", TypeOfEntry.Information);

                if (!doActivityId.isEmpty()  && !exsistingElements.containsKey(doActivityId)) {

                    WritteInLog("Trying to recover do Activity as SRL artifact", TypeOfEntry.Information);

                    if (artifactToCreateById.containsKey(doActivityId)) {
                        Artifact doActivityArtifact = artifactToCreateById.get(doActivityId);
                        // createCameoElementFromSrl may give any element kind; anything that is
                        // not a Behavior is not attached and the result stays false.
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




        private Boolean TryToSetEntryActivityInState(State state, String entryActivityId) {

            // Same steps as TryToSetActivityExit, filling the entry slot, with logs that tell
            // apart a missing, a non-Behavior and an attached element.
            Boolean result = false;

            

            if (entryActivityId != null) {

                WritteInLog("Trying to create Entry Activity", TypeOfEntry.Information);

                if (!entryActivityId.isEmpty()  && !exsistingElements.containsKey(entryActivityId)) {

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

                    // Reached for an id already in exsistingElements and also for an empty id.
                    WritteInLog("Entry Activity already exists, trying to recover", TypeOfEntry.Information);

                    Element entryActionElement = exsistingElements.get(entryActivityId);

                    if (entryActionElement != null && entryActionElement instanceof Behavior) {

                        state.setEntry((Behavior)entryActionElement);
                        result = true;
                    }
                    else if (entryActionElement == null){
                        // A null here means the id was empty or the map holds null under it;
                        // logged at Information level only, and the result stays false.
                        WritteInLog("Entry Activity is null", TypeOfEntry.Information);
                    }
                    else  {
                        WritteInLog("Entry Activity already exists but is not Behaviour", TypeOfEntry.Information);
                    }
        

                }
            }

            return result;

        }




        /**
         * Crea un estado final
         * @param artifact
         * @return
         */
        private Element createFinalState(Artifact artifact) {

            // A null artifact gives null; otherwise a new final state named after the artifact,
            // with no owner set by this method.
            FinalState newFinalState = null;

            if (artifact != null) {
                newFinalState = _project.getElementsFactory().createFinalStateInstance();

            newFinalState.setName(artifact.getName());
            }

            return newFinalState;
        }


}
