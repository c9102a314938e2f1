package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.Action;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallBehaviorAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallOperationAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.Pin;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ObjectFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.ActivityNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.ActivityPartition;
import com.nomagic.uml2.ext.magicdraw.activities.mdintermediateactivities.CentralBufferNode;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Operation;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.Behavior;
import com.nomagic.uml2.ext.magicdraw.components.mdbasiccomponents.Component;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdcollaborations.Collaboration;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.Property;
import java.util.HashMap;
import java.util.List;

/**
 * Principal class of data creation in Cameo.
 */
public class CameoModelCreator {
    /**
     * Severity levels for WritteInLog entries.
     */
    public enum TypeOfEntry
    {
        Information,
        Warning,
        Error
    }
    private Project _project = null;
    /**
     * Elements already present in the project, keyed by Cameo id. It starts null and must be
     * filled before flows are built, since the flow builders read it directly.
     */
    HashMap<String, Element> exsistingElements = null;
    /**
     * Artifacts still to be created, keyed in the same Cameo id form that getCameoIdFromUri
     * yields, because the flow builders look them up with those ids.
     */
    public HashMap<String, Artifact> artifactToCreateById = new HashMap<String, Artifact>();
    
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
        Action newAction = null;
        String actionKind = Srl2Helper.Instance.getDataValueByKey(artifact, "ActionType");

        // A missing ActionType defaults to CallBehavior, so createElementFromActionKind is never
        // passed null here and always yields an action.
        if(actionKind == null) {
        	actionKind = "CallBehavior";
        }
        
       newAction = createElementFromActionKind(actionKind);
        
		if(newAction instanceof CallBehaviorAction) { 
			//asinga el comportameinte al accion
			String behaviorId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 100);
        	if(behaviorId == null) {
        		behaviorId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 103);
        	}
        	if(behaviorId != null) {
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
					// The first owned element whose name equals "target", ignoring case, is
					// removed. Any failure is only logged, and the action is still built.
					if( theCallOperationAction.getOwnedElement().size() > 0) {  
						Element theElemenToRemove = null;
						for(Element theElement: theCallOperationAction.getOwnedElement()) {		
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
				
			// The called operation comes from the artifact in property 104. It is set only when
			// the cached or created element is an Operation; otherwise the action keeps no
			// operation and a log entry is written.
			Artifact theSourcePartAsSrlArtifact = Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact, 104);
			if(theSourcePartAsSrlArtifact != null) {
				Element operationCalledFromAction =	GetOrCreateElementFromCaches(theSourcePartAsSrlArtifact.getIdentifier());
				if( operationCalledFromAction != null){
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
        newAction.setName(artifact.getName());
        return newAction;
    
    }
    
    
    /**
     * Maps an ActionType value to a new action from the project's elements factory. Keys are
     * matched exactly, including case.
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
            // The default label shares the CallBehavior branch, so any unrecognised kind builds a
            // CallBehaviorAction. A null kind never reaches the switch, because switching on a
            // null String throws; it returns null instead.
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
        ActivityPartition activityPartition = null;
        String swimlaneKind = Srl2Helper.Instance.getDataValueByKey(artifact, "SwimlaneKind");
        // Only the ActivityPartition kind builds a partition; a null or any other kind returns
        // null.
        if ( swimlaneKind != null )
        {
            switch (swimlaneKind)
            {
            case "ActivityPartition":
                activityPartition = _project.getElementsFactory().createActivityPartitionInstance();
                activityPartition.setName(artifact.getName());
                Element owner = getOwner(artifact);
                activityPartition.setOwner(owner);
                Element represents = null;
                
                // The element the partition represents comes from property 103 and is set only
                // when it resolves.
                String representsId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 103);
                if (representsId != null)
                {
                    represents = GetOrCreateElementFromCaches(representsId);
                    if(represents != null)
                        activityPartition.setRepresents(represents);
                }
                
                List<Element> ownedElements = ModelElementsHelper.GetOwnedElementsFromSrlArtifact(this.exsistingElements, artifact, true, false);
                
                   if (ownedElements != null)
                    for (Element reference : ownedElements)
                    {
                        if (reference == null) continue;
                        
                        // The represented element is skipped so it is not also added as a node.
                        // Only ActivityNodes among the owned elements become partition nodes;
                        // others are ignored.
                        if (reference == represents)
                            continue;
                        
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
        CentralBufferNode newCentralBufferNode = _project.getElementsFactory().createCentralBufferNodeInstance();
        newCentralBufferNode.setName(artifact.getName());
        newCentralBufferNode.setOwner(getOwner(artifact));
        return newCentralBufferNode;
    }
    
    /**
     * Crea un nodo control
     */
    private Element CreateControlNode(Artifact artifact) {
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
     * Maps a NodeType value to a new control node. Keys are matched exactly, including case.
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

            // Unrecognised kinds fall through to the Initial branch and build an InitialNode; only
            // a null kind returns null.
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

    private Element createPinNode(Artifact artifact)
    {
        Element newPinNode = null;

        var pinNodeKind = Srl2Helper.Instance.getDataValueByKey(artifact, "PinNodeType");
        newPinNode = this.createPinNodeFromKind(pinNodeKind);
        // Only a Pin gets the artifact name. A null result, which comes from a null kind, is
        // logged instead.
        if(newPinNode instanceof Pin) {
        	 ((Pin)newPinNode).setName(artifact.getName());
        }else {
        	this.WritteInLog("Error setting PinNode Name ", TypeOfEntry.Information);
        }
       
        
        // The owner is set only when getOwner finds one. Otherwise the pin stays unowned and a log
        // entry is written.
        if( newPinNode != null) {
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
     * Maps a PinNodeType value to a new pin. "Action" builds an ActionInputPin.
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

            // Unrecognised kinds fall through to the Value branch and build a ValuePin; only a
            // null kind returns null.
            default:
            case "Value":
                builtElement = _project.getElementsFactory().createValuePinInstance();
                break;
        }
        }

        return builtElement;
    }
    
    /**
     * Builds a ControlFlow between the nodes named by the artifact's {SourceId} and {TargetId}
     * entries, creating pending nodes on demand.
     */
    private Element  createControlFlow(Artifact artifact) {
    	ControlFlow newControlFlow = null;
    	Element source = null, target = null;
    	
    	newControlFlow = _project.getElementsFactory().createControlFlowInstance();
    	
    	newControlFlow.setName(artifact.getName());

        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}"));
        String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{TargetId}"));

        // Both ids must be non-empty. If either is missing, no end is resolved and the check below
        // returns null.
        if ( sourceId != null && !sourceId.isEmpty() &&  targetId != null && !targetId.isEmpty() )
        {
            // Each end is looked up first among elements already in the project. Only when it is
            // absent there is it built now from the artifacts still pending creation. An id found
            // in neither leaves that end null.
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
        
        // A flow needs both ends resolved, otherwise null is returned. An end that resolved to an
        // element that is not an ActivityNode still counts as found, so the flow is returned with
        // that end unset.
        if(source == null || target == null) {
        	newControlFlow = null;
        }
        
        return newControlFlow;
    }

    private Element  createObjectFlow(Artifact artifact) {
    	Property type = artifact.GetPropertyByKey("ObjectFlowType");
    	// An ObjectFlowType of ItemFlow, ignoring case, yields an information flow instead of an
    	// ObjectFlow. Any other value, or no such property, builds an ObjectFlow.
    	if(type != null && type.getValue().equalsIgnoreCase("ItemFlow")) {
    		return createInformationFlow (artifact);
    	}else {
	    	ObjectFlow newObjectFlow = null;
	    	Element source = null, target = null;
    	
	    	newObjectFlow = _project.getElementsFactory().createObjectFlowInstance();
	    	
	    	newObjectFlow.setName(artifact.getName());

        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{SourceId}"));
        String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact, "{TargetId}"));

        // Same resolution as for control flows: existing elements first, then pending artifacts,
        // and null unless both ends resolve.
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

}
