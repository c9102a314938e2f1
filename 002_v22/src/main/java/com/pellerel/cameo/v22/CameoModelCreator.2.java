package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.pellerel.cameo.v22.helpers.DiagramHelper;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.Property;
import java.util.HashMap;

/**
 * Maps SRL artifacts onto elements of a Cameo project. Existing elements are reused and updated,
 * and missing ones are created. Its dictionaries must be assigned before use, because several
 * start as null.
 */
public class CameoModelCreator {
 //#region Fields and Properties
    public enum TypeOfEntry{
    	/**
    	 * Only this level is used in createCameoElementFromSrl, even for error text from the
    	 * update helper.
    	 */
    	Information,
    	Warning,
    	Error
    }
    //fields
    private Project _project=null;
     /**
      * Used to resolve a Diagram element to its presentation element when an existing diagram is
      * updated.
      */
     SymbolElementMap modelElementMap=null;
     /**
      * Keyed by the Cameo id taken from an artifact URI. A hit makes the artifact count as
      * existing, so it is updated instead of created. Must be non-null before the first call.
      */
     HashMap<String, Element> exsistingElements = null ;
     /**
      * Receives every element created by createCameoElementFromSrl, under the same key as
      * exsistingElements.
      */
     HashMap<String, Element> createdElements = null ;
     /**
      * Also keyed by Cameo id. An artifact that is neither existing nor similar is created only
      * when its id is present here.
      */
     public HashMap<String, Artifact> artifactToCreateById = new HashMap<String,Artifact>();
     /**
      * Maps the raw SRL identifier, not the derived Cameo id, to the ID of the element created for
      * it.
      */
     public HashMap<String,String> NewIdOfElements=null;
     /**
      * Reverse lookup from a created element's ID to its artifact. The diagram update reads it.
      */
     public HashMap<String, Artifact> ArtifactByCameoId=null;
     /**
      * When true, createCameoElementFromSrl only logs basic artifact information. It neither
      * updates nor creates anything.
      */
     public boolean TrySave = false;
    //#endregion
    
    /*
     * Turns an SRL artifact into a Cameo element: it looks for an existing or similar element and
     * updates it when found, otherwise creates it by kind, applies stereotypes and attaches it to its owner.
     */
    public  Element createCameoElementFromSrl(Artifact artifact) {
        // Stays null on every path that does not create something: updates of existing elements,
        // TrySave, artifacts not in artifactToCreateById, and unmatched or skipped types. Callers
        // get null in those cases.
        Element createdElement = null;
        if (artifact != null) {
            // A URI that yields no Cameo id ends processing with a log entry only.
            String identifier = ModelElementsHelper.getCameoIdFromUri(artifact.getIdentifier());
            if(identifier!=null) {
            Element element=null;
            boolean existsElement=false;
            this.WritteInLog("Searching for similar elements of: "+artifact.getName(), TypeOfEntry.Information);
            if(TrySave) {
            	String srlParentInformation="";
            	if(artifact.getParentArtifact()!=null && artifact.getParentArtifact().getType()!=null ) {
            		srlParentInformation=" Owner Name:"+artifact.getParentArtifact().getName()+" Owner Type:"+artifact.getParentArtifact().getType().getName() +" Owner Id"+artifact.getParentArtifact().getType().getIdentifier();
            	}
                CheckAndLogBasicInformation(artifact);
            }
            else {
            // A dictionary hit takes priority over the similarity search, so an element registered
            // earlier in the run is reused directly.
            if (!exsistingElements.containsKey(identifier)) {
            	// Messages never go through the similarity search. A message not already in the
            	// dictionary can only be created.
            	if(artifact!=null && artifact.getType()!=null && artifact.getType().getName()!=null && !artifact.getType().getName().equalsIgnoreCase("SAS_LM_Message") )
            	{
            	 
                 element = this.GetSimilarElement(artifact);
            
                }               
                if(element!=null) {
                	existsElement=true;
                	this.WritteInLog("Similar Element Founded", TypeOfEntry.Information);
                }
            }
            else {
            	existsElement=true;
            	element=exsistingElements.get( identifier);
            	this.WritteInLog("Element exists: Getting element from dictionary", TypeOfEntry.Information);

            }
            // Both conditions are needed, because the dictionary can hold the key with a null
            // value. In that case nothing is updated and nothing is created.
            if(existsElement && element!=null) {
            	this.WritteInLog("Similar element founded, starting to update", TypeOfEntry.Information);
            	// Diagrams are updated through their presentation element rather than through
            	// UpdateModelElement. The cast requires that the mapped presentation element is a
            	// DiagramPresentationElement.
            	if(element instanceof Diagram) {
            	    PresentationElement diagramPEGeneric= modelElementMap.getPresentationElement(element);
            	    DiagramPresentationElement diagramPE=(DiagramPresentationElement )diagramPEGeneric;
            	    HashMap<String,String > diagramGraphicalInfoById= new HashMap<String,String>();
            		// The graphical info and the element lookup both read the same artifact. The
            		// diagram is only touched when the element lookup returned a map.
            		HashMap<String, Element> elementsInDiagram=DiagramHelper.getElementsInDiagramFromSrlArtifact(diagramPE, artifact, exsistingElements, NewIdOfElements, artifactToCreateById);
            		 diagramGraphicalInfoById=DiagramHelper.getDiagramGraphicalInfoById(artifact, exsistingElements );
            		if(elementsInDiagram !=null && diagramPE!=null) {DiagramHelper.updateDiagram(diagramPE, elementsInDiagram,exsistingElements, ArtifactByCameoId,diagramGraphicalInfoById, modelElementMap, _project);}
            	}
            	else {
            	StringBuilder errorAsString=new StringBuilder("");
            	// The helper appends problems to errorAsString instead of throwing. Any non-empty
            	// text is logged after the update.
            	ModelElementsHelper.UpdateModelElement(artifact, element, _project, errorAsString);
            	this.WritteInLog("ELement updated: "+artifact.getName() +" Id:"+artifact.getIdentifier(), TypeOfEntry.Information);
            	if(errorAsString.length()>0) {
            		this.WritteInLog("Error "+errorAsString,TypeOfEntry. Information);
            	}
               }
            }
            else if(artifactToCreateById.containsKey(identifier)){
            	this.WritteInLog("Similar element not founded, starting to create",TypeOfEntry. Information);
                    // Each branch matches either the type name, ignoring case, or the numeric jc
                    // code. Branches are tested top to bottom, so when the same code appears in
                    // two branches the earlier one takes it. From this point artifact.getType()
                    // must be non-null.
                    if (artifact.getType().getName().equalsIgnoreCase("SAS_LM_StateMachine")) {
                        createdElement = createStateMachineInstance(artifact);
                    } else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_State")||artifact.getType().getJc()==16012) {
                    	// The key is looked up exactly as written. Only the exact value "Final"
                    	// gives a final state; a missing or any other value gives an ordinary
                    	// state.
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
                    	createdElement=createMessage(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Lifeline")||artifact.getType().getJc()==16041 ) {		
                    	createdElement=createLifeline(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Sequence")||artifact.getType().getJc()==16040 ) {		
                    	createdElement=CreateInteractionInstance(artifact) ;
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Action")||artifact.getType().getJc()==16021 ) {		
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
                    	createdElement=createSwimlane(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Activity")||artifact.getType().getJc()==16020 ) {		
                    	createdElement=createActivityInstance(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_UCRelation")||artifact.getType().getJc()==16035 ) {		
                    	// The RelationKind value is read directly, so it must be present.
                    	// "Include" in any case gives an include relationship, and every other
                    	// value gives an extend.
                    	String kind=Srl2Helper.Instance.getDataValueByKey(artifact, "RelationKind");
                    	if(kind.equalsIgnoreCase("Include")) {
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
                    	Artifact parent=artifact.getParentArtifact();
                    	if(parent!=null) {
                    		parent.AddProperty(new Property("Unit","pepe"));
                    	}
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
                    	createdElement=createProperty(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Connector")||artifact.getType().getJc()==16081 ) {		
                    	createdElement=createConnector(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Link_RSHP")||artifact.getType().getJc()==16041 ) {		
                    	createdElement=createConnector(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_FM_DataElement")||artifact.getType().getJc()==16102 ) {		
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
                    	createdElement=createRequirement(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("UML_Interface") ||  artifact.getType().getName().equalsIgnoreCase("Interface") ||artifact.getType().getJc()==10700  ) {	
                    	createdElement=createInterface(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_InterfaceRealization_RSHP")||artifact.getType().getJc()==16099 ) {	
                    	// A non-empty Kind other than "Realization" (any case) gives an interface
                    	// realization. A missing Kind or "Realization" gives a plain realization.
                    	String genericKind=Srl2Helper.Instance.getDataValueByKey(artifact, "Kind");
                    	if(genericKind!=null && genericKind!="" && !genericKind.equalsIgnoreCase("Realization")) {
                    		createdElement=createInterfaceRealization(artifact);
                    	}
                    	else {
                    		createdElement=createRealization(artifact);
                    	}
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_UMLComponent")||artifact.getType().getJc()==16082 ) {	
                    	createdElement=CreateComponent(artifact);
                    }else if(artifact.getType().getName().equalsIgnoreCase("SAS_LM_Node")||artifact.getType().getJc()==16087 ) {	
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
                    	// A non-empty Kind other than "Default" (any case) gives a manifestation.
                    	// Otherwise a deployment is created.
                    	String deploymentKind=Srl2Helper.Instance.getDataValueByKey(artifact,"Kind");
                    	if(deploymentKind!=null && deploymentKind!="" && !deploymentKind.equalsIgnoreCase("Default")) {
                    	createdElement=createManifestation( artifact);
                    	}else {
                    		createdElement=createDeployment(artifact);
                    	}
                    	
                    }
                    // An unmatched type, or the table and diagram branches, leaves createdElement
                    // null and skips everything below.
                    if(createdElement!=null) {
                    	this.WritteInLog("Trying to set a Stereotype from SRL to the element: "+createdElement.getHumanName() +"with type " +createdElement.getHumanType()+"" , TypeOfEntry. Information);
                    	// Stereotypes from the SRL data are applied first. The TYPE_InSource value
                    	// is then tried as an additional stereotype by name.
                    	this.ProcessStereotypesFromSRL(createdElement, artifact);
                    	String theStereotypeAsString="";
                    	Property thePropertyAsSrl=artifact.GetPropertyByKey("TYPE_InSource");
                    	if(thePropertyAsSrl!=null) {
                    		theStereotypeAsString=thePropertyAsSrl.getValue();
                    	}
                    	if(theStereotypeAsString!="" ) {
                    		this.WritteInLog("Trying to set a Stereotype: "+theStereotypeAsString + " to the element: "+createdElement.getHumanName(), TypeOfEntry.Information);
                    		this.TryToApplyStereotypeToElement(createdElement,theStereotypeAsString);
                    	}
                    this.WritteInLog("Element Processed Successfull, starting to search for his owner", TypeOfEntry. Information);
                    // A creator may already have placed the element under an owner. The owner
                    // search only runs for elements that are still unowned.
                    Element owner=createdElement.getOwner();
                    if(owner==null) {
                    owner= this.getOwner(artifact);
                    this.WritteInLog("Ensuring Hierarchy for articat: "+artifact.getName() +" with owner: "+owner.getHumanName() , TypeOfEntry. Information);
                    
                    // The owner returned here replaces the one from getOwner, so this step decides
                    // the final parent.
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
                    // Without an owner the element still exists and is returned. However, its
                    // attributes are not updated and it is entered in none of the dictionaries, so
                    // a later call with the same id will not find it.
                    if(owner!=null) {
                    	// Returns null when there is nothing to report. Any text is logged and
                    	// processing continues.
                    	String updateStereotypesPropertiesAsStringErrorLog= ModelElementsHelper.UpdateModelElementAttributesFromSrlProperties(artifact, (Element)(createdElement));
                    	if(updateStereotypesPropertiesAsStringErrorLog!=null) {
                    		this.WritteInLog("Property update error: "+ updateStereotypesPropertiesAsStringErrorLog, TypeOfEntry.Information);	
                    	}
                    	this.WritteInLog("owner founded, start to set the owner" , TypeOfEntry. Information);	
                    	// An Association owner skips owner assignment and registration, just like
                    	// a missing owner.
                    	if(createdElement!=null && !(owner instanceof Association)) {
                    		this.WritteInLog("Trying to set owned: " +owner.getHumanName()+" Type: "+ owner.getHumanType() + " For " +createdElement.getHumanName() + " Type: "+createdElement.getHumanType() , TypeOfEntry. Information);	
                    		   Boolean isOwnerSetted=this.TryToSetOwnerElementRecursive(createdElement, owner);
                    		   // Operations are also added to the owning Class or Interface
                    		   // through getOwnedOperation, whatever the recursive owner call
                    		   // reported.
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
                    		// The result is only logged. Registration below runs even when the
                    		// owner could not be set.
                    		if(isOwnerSetted) {
    		                    this.WritteInLog("owner setted",TypeOfEntry. Information);
    		                	}
    		                 else{
    		                 this.WritteInLog("owner couldnt be setted", TypeOfEntry. Information);
    		                 }
    		                 this.WritteInLog("owner setted",TypeOfEntry. Information);
    		                 // Registering under the Cameo id makes later calls for the same
    		                 // artifact take the dictionary path at the existence check. This
    		                 // avoids creating a second element.
    		                 this.exsistingElements.put((String)identifier, createdElement);
    		                 this.createdElements.put(identifier, createdElement);
    		                 // Keyed by the raw SRL identifier. For example, an artifact whose URI
    		                 // yields Cameo id X is stored under X in the first two maps, but
    		                 // under its full URI here.
    		                 this.NewIdOfElements.put(artifact.getIdentifier(), createdElement.getID());
    		                 this.ArtifactByCameoId.put(createdElement.getID(),artifact);
    		                 //Assigned the ID_InSourceTool Value as representation Text.
    		                 String sourceToolID=Srl2Helper.Instance.getDataValueByKey(artifact, "ID_InSourceTool");
    		                 // Only a non-empty ID_InSourceTool value replaces the representation
    		                 // text. Null or an empty value leaves it unchanged.
    		                 if(sourceToolID!=null && sourceToolID.length()>0) {
    		                	 createdElement.set_representationText(sourceToolID);
    		                 }
                    	}
                    }
                    else{
                    	// Only logs. The element created above is still returned to the caller.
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
    	// Non-null only when a new element was created in this call, whether or not an owner was
    	// found.
    	return  createdElement;
    }
}
