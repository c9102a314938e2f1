package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Constraint;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralString;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.AnyReceiveEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.CallEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.ChangeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Signal;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.SignalEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.TimeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.Trigger;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdsimpletime.TimeExpression;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectableElement;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Interaction;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Lifeline;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.MessageSortEnum;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.CombinedFragment;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.InteractionOperand;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.InteractionOperatorKindEnum;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Pseudostate;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.PseudostateKind;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.PseudostateKindEnum;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Region;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Vertex;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.Property;
import java.util.HashMap;

/**
 * Builds Cameo model elements from SRL artifacts. Every referenced id is looked up first in
 * exsistingElements and then in artifactToCreateById, where a pending artifact is converted on
 * demand through createCameoElementFromSrl.
 */
public class CameoModelCreator {
	public enum TypeOfEntry {Information, Warning, Error};
	
	private Project _project=null;
	/**
	 * This stays null until assigned, and every create method dereferences it, so it must be set
	 * before any of them runs.
	 */
	HashMap<String , Element> exsistingElements =null;
	/**
	 * Keys are compared with ids returned by getCameoIdFromUri, so they must be stored in that
	 * same form to be found.
	 */
	public HashMap<String , Artifact> artifactToCreateById =new HashMap<String , Artifact> ();


	
		
	//<===================================================================>
	//<==============Behavior Section======================================>
	private Element createTransition(Artifact artifact){	
		Element result = null;
		WritteInLog("Starting to create transition", TypeOfEntry.Information);
		Element sourceState = null;
		Element targetState = null;
		Transition transition = null;
		String SourceStateID = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}"));
		if (SourceStateID!=null){
			// An existing element always wins, so an id present in both maps is never created
			// again.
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
		// instanceof is already false for null, so both ends must resolve to a Vertex. Otherwise
		// no transition is built and only the missing ends are logged.
		if (	sourceState  instanceof Vertex &&	sourceState != null  && targetState instanceof Vertex && targetState != null)
		{
			transition =  _project.getElementsFactory().createTransitionInstance();
			transition.setName(artifact.getName());
			transition.setSource((Vertex)sourceState);	
			transition.setTarget((Vertex)targetState);
			Boolean sucess = false;
			WritteInLog("Starting to set Guard", TypeOfEntry.Information);
			
			//First: Try to find the GuardID from the transition connection data
			String GuardID = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "GuardId"));
			if (GuardID!=null) 
			{
				sucess = TryToProcessTransitionGuard(transition, GuardID);
			}
			//If First fails try to find the GuardID from the singleton guard reference of the transition
			if(!sucess)
			{
				// This is the fallback when the connection data gives no guard id or that id
				// fails. The id read here may be null, which TryToProcessTransitionGuard turns
				// into false.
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
		// This is null when either end failed to resolve, even though the log line below is
		// written either way. Callers must handle a null result.
		result = transition;
		WritteInLog("Transition created Successfully ", TypeOfEntry.Information);
		return result;
		
	}




	/**
	 * Returns true only when the id resolves to a Constraint and both directions of the guard link
	 * are set. A null or empty id returns false without a lookup, and exceptions from the setters
	 * are logged and also yield false.
	 */
	private Boolean TryToProcessTransitionGuard(Transition transition , String GuardID ){
		Boolean result =false;
		Element guardElement =null;
		WritteInLog("Trying to set Guard", TypeOfEntry.Information);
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
	 * "AnyReceiveEvent" and "Default" both produce an AnyReceiveEvent. A null or unmatched kind
	 * returns null.
	 */
	private Element createEvent(Artifact artifact) {
		Element newEvent = null;
	    String kind= Srl2Helper.Instance.getDataValueByKey(artifact, "Kind");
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

	private Element createCallEvent(Artifact artifact) {
		CallEvent operation_event=_project.getElementsFactory().createCallEventInstance();
		String operationIdentifier=ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "signalId"));
		operation_event.setName(artifact.getName()); 
		Element operation=null;
		
		// The operation id is read from the "signalId" data key. Existing elements take
		// precedence. An id found in neither map, or one resolving to something other than an
		// Operation, leaves the event without an operation.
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

	private Element createChangeEvent(Artifact artifact) {
		ChangeEvent newChangeEvent =_project.getElementsFactory().createChangeEventInstance();
		newChangeEvent.setName(artifact.getName());	
		String change_expression = Srl2Helper.Instance.getDataValueByKey(artifact, "changeEventExpression");
		// The expression text is stored as given and may be null when the key is absent.
		LiteralString literalstring = _project.getElementsFactory().createLiteralStringInstance();
        literalstring.setValue(change_expression);
		newChangeEvent.setChangeExpression(literalstring);
		return newChangeEvent;
	}

	private Element createSignalEvent(Artifact artifact) {
		SignalEvent signal_event=_project.getElementsFactory().createSignalEventInstance();
		String signalIdentifier= ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "signalId"));
		signal_event.setName(artifact.getName()); 
		Element signal=null;
		
		// The same rules as for the call event apply: existing elements first, then pending
		// artifacts, and only a Signal is attached.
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

		private Element createTimeEvent(Artifact artifact) {
		
			String time_value =Srl2Helper.Instance.getDataValueByKey(artifact, "timeValue") ;
			String time_unit =Srl2Helper.Instance.getDataValueByKey(artifact, "timeUnit");
			String time_preposition =Srl2Helper.Instance.getDataValueByKey(artifact,"timePreposition");
			
			TimeEvent time_event=_project.getElementsFactory().createTimeEventInstance();
			time_event.setName(artifact.getName());
			
			// The time expression is set only when all three values are present; otherwise the
			// event has no when. For example, timeValue "5" and timeUnit "s" give the expression
			// "5 s". A preposition of "After" in any letter case makes the event relative, and any
			// other value makes it absolute.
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

	private Element createTrigger(Artifact artifact) {
		Element result = null;
		Element owner=null;
		Trigger trigger=_project.getElementsFactory().createTriggerInstance();
		trigger.setName(artifact.getName());	
		//get owner
		owner=getOwner(artifact);
		
		String eventElementId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact,"eventId"));
		// The event is taken only from existing elements and only when it is a TimeEvent. Other
		// event kinds, and events still waiting in artifactToCreateById, leave the trigger without
		// an event.
		if (eventElementId!=null && exsistingElements.containsKey(eventElementId))
		{
			Element event = exsistingElements.get(eventElementId);
			if(event instanceof TimeEvent && event!=null){
				trigger.setEvent((TimeEvent)event);
			}
			
		}
		
		// The trigger is linked to its owner only when that owner is a Transition.
		if(owner instanceof Transition){
			trigger.set_transitionOfTrigger((Transition)owner);
		}
		result = trigger;
		return result;
	}

	private Element createPseudoState(Artifact artifact) {
		Element result=null;
		Pseudostate pseudostate=_project.getElementsFactory().createPseudostateInstance();
		pseudostate.setName(artifact.getName());
		String stringKind=Srl2Helper.Instance.getDataValueByKey(artifact, "Pseudostate_Type");
		// A null or unmatched type string gives a null kind, which is passed to setKind as is.
		PseudostateKind kind=getPseudostateKind(stringKind);
		pseudostate.setKind(kind);
		result=pseudostate;
		return result;
	}

	/**
	 * Matching is exact and case-sensitive.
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
		// A null name is skipped, so the region keeps the name the factory gave it.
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
		Message message = _project.getElementsFactory().createMessageInstance();
		message.setName(artifact.getName());
		String messageKind=Srl2Helper.Instance.getDataValueByKey(artifact, "Message_Kind");
		setMessageSortName(message,messageKind);
		setMessageSourceAndTarget(message,artifact);
		
		return message;
	}
	
	
	private void setMessageSortName(Message message , String messageKind){
		if(message!=null && messageKind!=null){
			// Labels are matched exactly as written, including "Asych_Signal". Any unmatched label
			// becomes SYNCHCALL, while a null label leaves the sort unset.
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
	
private Element createLifeline(Artifact artifact) {
		Lifeline newlifeline = null;
		newlifeline =  _project.getElementsFactory().createLifelineInstance();
			
		newlifeline.setName(artifact.getName());
		
		//get representedType Id
		String RepresentingTypeId=null;
		//Get the Id Of the Represented from the Custom link of the SRL 
		Artifact theRepresentedTypeAsSingletonArtifact =Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact,103);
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
				    	try
				    	{
					        // A represented element that is not a ConnectableElement throws
					        // ClassCastException here. It is logged, and the lifeline is left
					        // without represents.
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
					// A cast never turns a non-null value into null, so this check fails only when
					// the id is mapped to a null value.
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
	Property interactionKind =artifact.GetPropertyByKey("Interaction_Kind");
	// Kinds are compared case-sensitively. A missing property or any other kind produces a plain
	// Interaction.
	if (interactionKind!=null&&interactionKind.getValue().equals("CombinedFragment"))
	{
		CombinedFragment cf = _project.getElementsFactory().createCombinedFragmentInstance();
		String operator = artifact.GetPropertyByKey("Operator_Kind").getValue();
		try
		{
			// A failed operator lookup is swallowed, and the fragment is kept without an operator.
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
		Interaction newInteractionInstance=null;
		newInteractionInstance =  _project.getElementsFactory().createInteractionInstance();	
		newInteractionInstance.setName(artifact.getName());
		return newInteractionInstance;
	}
}
	
	
	//<==============End Interaction Section===============================>
	//<======================================================================>




}
