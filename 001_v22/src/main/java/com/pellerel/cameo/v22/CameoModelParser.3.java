/*
 * Converts one UML model element from the modeling tool's API into an Artifact of the exchange
 * model. It first fixes the artifact's identifier, icon snapshot, type, display name and a few
 * common properties. It then adds properties chosen by the element's runtime class simple name,
 * and finally hands the element to stereotype processing. Artifact types are looked up in, or
 * added to, a caller-supplied map keyed by the element's human type, so calls that share that map
 * reuse one ArtifactType per human type. Each produced artifact is also recorded in the created
 * map under its element ID. Relationship ends, multiplicities, requirements, blocks, constraints
 * and stereotypes are handed to helper methods of the same class.
 */
package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.uml.RepresentationTextCreator;
import com.nomagic.uml2.ext.jmi.helpers.ModelHelper;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallBehaviorAction;
import com.nomagic.uml2.ext.magicdraw.actions.mdbasicactions.CallOperationAction;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ActivityParameterNode;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ControlFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdbasicactivities.ObjectFlow;
import com.nomagic.uml2.ext.magicdraw.activities.mdfundamentalactivities.Activity;
import com.nomagic.uml2.ext.magicdraw.auxiliaryconstructs.mdinformationflows.InformationFlow;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Dependency;
import com.nomagic.uml2.ext.magicdraw.classes.mddependencies.Realization;
import com.nomagic.uml2.ext.magicdraw.classes.mdinterfaces.Interface;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Comment;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Constraint;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ElementValue;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Generalization;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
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
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.StateInvariant;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.CombinedFragment;
import com.nomagic.uml2.ext.magicdraw.interactions.mdfragments.InteractionUse;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Extend;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Include;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Pseudostate;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.State;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Vertex;
import com.pellerel.cameo.v22.constants.SysMLArtifactKeys;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactType;
import com.pellerel.srl.model.MetaData;
import com.pellerel.srl.model.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Turns model elements into artifacts; one instance keeps its created map across calls to
 * addPropertiesToArtifact.
 */
public class CameoModelParser{	
	/**
	 * Severity passed with each WritteInLog call; most conversion steps log as Information, while
	 * the final type trace and the association multiplicity steps log as Error.
	 */
	enum TypeOfEntry {
		Information,
		Warning,
		Error
	}

	/**
	 * Public switch; within addPropertiesToArtifact it only decides whether a time event's literal
	 * name expression is written to the log.
	 */
	public boolean enableVerboseMode = false;
	/**
	 * Artifacts produced so far, keyed by model element ID. addPropertiesToArtifact calls put on
	 * it directly, so it must hold a map before that method runs. A repeated ID replaces the
	 * earlier artifact.
	 */
	private HashMap<String,Artifact> created = null;
	
	/**
	 * Builds a new Artifact for modelElement and returns it after the type-specific switch and
	 * stereotype processing. The types map is both read and written: an unseen human type gets a
	 * new ArtifactType stored under that name. AlreadyProcessed marks cases that handled the
	 * element themselves, but within this method only the Class and Package cases read it back.
	 */
	public Artifact addPropertiesToArtifact(Element modelElement, HashMap<String, ArtifactType> types) {
		Artifact elementArt = new Artifact();
		ArtifactType elementType = null;	
		CameoModelParser.this.WritteInLog("Getting start to set properties for element element:"+modelElement.getID()+ " name: "+ modelElement.getHumanName(),TypeOfEntry.Information);
		boolean AlreadyProcessed = false;	
		//Create an artifact for this modelElement
		String icon = ModelElementsHelper.GetIconFromElement(modelElement);
		// The icon text from ModelElementsHelper is stored as the snapshot before anything else,
		// so even elements that fall to the default case carry it.
		elementArt.setSnapShot(icon);
		elementArt.setIdentifier(modelElement.getID());			
		// Registered before the switch runs, so the map holds this artifact while the case fills
		// it in; the stored reference is the same object that is later returned.
		created.put(modelElement.getID(), elementArt);
		
		//Set Artifact Type of element
		elementType = null;
		String typeName = modelElement.getHumanType();		
		// The human type, e.g. "Transition", is the map key: the first element of that human type
		// creates and stores the ArtifactType, and later ones reuse the stored instance.
		if (types.containsKey(typeName)) {
			elementType = types.get(typeName);
		} else {
			elementType = new ArtifactType(typeName);
			types.put(typeName, elementType);	
		}	
		elementArt.setType(elementType);
		String theTypeInSource = modelElement.getHumanType();
		// TYPE_InSource keeps the tool's human type even when a case below swaps the artifact
		// type, e.g. a Slot whose artifact type becomes "Value Property".
		elementArt.AddProperty(new Property("TYPE_InSource",theTypeInSource));
		CameoModelParser.this.WritteInLog("Element with Type:"+elementType.getName()+ " name: "+ modelElement.getHumanName(),TypeOfEntry.Information);
		//Set Artifact representation name from model element
		String name = null;
		// Named elements with a non-empty name use that name; elements that are unnamed or not
		// NamedElements fall back to the representation text from RepresentationTextCreator.
		if (modelElement instanceof NamedElement && !((NamedElement)modelElement).getName().isEmpty()) {
			NamedElement theElementAsNamedElement  = (NamedElement)modelElement;							
			name = theElementAsNamedElement.getName();
			// Names are capped at 253 characters: a 300-character name keeps characters 0 to 252
			// and drops the last 47.
			if(name.length()>253) {
				name = name.substring(0,253);
			}

			elementArt.setName(name);
		} else {		
			// The same 253-character cap applies to the generated representation text.
			name = RepresentationTextCreator.getRepresentedText(modelElement);
			if(name.length()>253) {
				name = name.substring(0,253);
			}
			elementArt.setName(name);
		}	
		// When both sources give an empty string, the human type becomes the name, so an unnamed
		// element of human type "Transition" with no representation text is named "Transition".
		if (elementArt.getName().isEmpty() || elementArt.getName()==null) {
			elementArt.setName(typeName);
		}
		//Only add if the representation text is not empty
		if (modelElement.get_representationText() != null && modelElement.get_representationText().length() > 0) {
			// ID_InSourceTool is only added for a non-empty representation text, so elements
			// without one carry no such property.
			elementArt.AddProperty(new Property("ID_InSourceTool",modelElement.get_representationText()));
		}
		// Dispatch uses the runtime class's simple name rather than instanceof, so most cases list
		// both the plain name and the Impl name; a name that no case lists goes to default.
		switch(modelElement.getClass().getSimpleName()) {
			case "UseCase":{
						CameoModelParser.this.WritteInLog("Processing UseCase",TypeOfEntry.Information);
						// This case gives the artifact a fresh "Use Case" type that is not put
						// into types, so the map keeps the entry created from the human type.
						ArtifactType useCaseType = new ArtifactType();						
						useCaseType.setName("Use Case");
						elementArt.setType(useCaseType);
						break;
				}
			case "DataType":
			case "DataTypeImpl":{
					CameoModelParser.this.WritteInLog("Processing DataType",TypeOfEntry.Information);
					// Only elements whose human type is exactly "Value Type" read the quantityKind
					// and unit tag values of their first visible stereotype; any other data type
					// gets a fresh "Value Type" artifact type instead.
					if (modelElement.getHumanType().equals("Value Type")) {
						Stereotype valueTypeStereotype = StereotypesHelper.getFirstVisibleStereotype(modelElement);
						if (valueTypeStereotype != null) {
							// Only the first tag value counts, and only when it is an
							// InstanceSpecification; its ID, not its name, is stored, so a list
							// holding one instance with ID x gives QuantityKindId = x.
							List QuantityKindList = StereotypesHelper.getStereotypePropertyValue(modelElement, valueTypeStereotype, "quantityKind");
							if (QuantityKindList != null && QuantityKindList.size()>0 &&  QuantityKindList.get(0) instanceof InstanceSpecification) {				
								elementArt.AddProperty(new Property("QuantityKindId", ((InstanceSpecification)QuantityKindList.get(0)).getID()));
							}
							List UnitList = StereotypesHelper.getStereotypePropertyValue(modelElement, valueTypeStereotype, "unit");
							if (UnitList != null && UnitList.size()>0  &&  UnitList.get(0) instanceof InstanceSpecification) {				
								elementArt.AddProperty(new Property("Unit",((InstanceSpecification)UnitList.get(0)).getID()));		
							}				
						}
					}
					else {
						// Data types whose human type is not "Value Type" are still exported under
						// a "Value Type" artifact type, replacing the one from types.
						ArtifactType dataTypeArtifacttype = new ArtifactType();	
						dataTypeArtifacttype.setName("Value Type");
						elementArt.setType(dataTypeArtifacttype);
					}
					
					break;
				}
			case "Trigger":
			case "TriggerImpl":{
						CameoModelParser.this.WritteInLog("Processing Trigger",TypeOfEntry.Information);
						// The event ID is read the same way for each of the five event kinds; the
						// instanceof checks only narrow the cast.
						Event event =  ((Trigger)modelElement).getEvent();
						String EventId = null;
						if (event instanceof TimeEvent) {
							TimeEvent tEvent = (TimeEvent)event;
							EventId = tEvent.getID();
						}
						else if (event instanceof AnyReceiveEvent) {
							AnyReceiveEvent tEvent = (AnyReceiveEvent)event;
							EventId = tEvent.getID();
						}
						else if (event instanceof CallEvent) {
							CallEvent tEvent = (CallEvent)event;
							EventId = tEvent.getID();
						}
						else if (event instanceof ChangeEvent) {
							ChangeEvent tEvent = (ChangeEvent)event;
							EventId = tEvent.getID();
						}
						else if (event instanceof SignalEvent) {
							SignalEvent tEvent = (SignalEvent)event;
							EventId = tEvent.getID();
						}
						// EventId is added even when the event is null or of another kind, in
						// which case the property value is null.
						elementArt.AddProperty(new Property("EventId" , EventId));
						AlreadyProcessed = true;
						break;
					}
			case "CallBehaviorAction":
			case "CallBehaviorActionImpl":{
				CameoModelParser.this.WritteInLog("Processing CallBehaviour",TypeOfEntry.Information);
				if (((CallBehaviorAction) modelElement).getBehavior() != null) {										
					Behavior behaviourOfAction = ((CallBehaviorAction) modelElement).getBehavior();
					// {BehaviorId} links the action to the behavior it calls, by ID; an action
					// without a behavior gets no such property.
					elementArt.AddProperty(new Property("{BehaviorId}",behaviourOfAction.getID()));
				}
				// Like the other getType().setName calls below, this changes the name on the type
				// object the artifact already holds, rather than giving it a new ArtifactType.
				elementArt.getType().setName("Call Behavior Action");
				AlreadyProcessed=true;
				break;
			}
			case "Generalization":
			case "GeneralizationImpl": {
					CameoModelParser.this.WritteInLog("Processing Generalization",TypeOfEntry.Information);
					// The generalization is stored as two IDs, the general (parent) and the
					// specific (child) classifier; both ends are read without null checks.
					elementArt.AddProperty(new Property("{General Block Id}", ((Generalization)modelElement).getGeneral().getID()));	
					elementArt.AddProperty(new Property("{Specific Block Id}", ((Generalization)modelElement).getSpecific().getID()));	
					elementArt.getType().setName("Generalization");
					AlreadyProcessed=true;
					break;
			}
			case "Transition":
			case "TransitionImpl": {
						CameoModelParser.this.WritteInLog("Processing Transition",TypeOfEntry.Information);
						Transition theTransition = (Transition)modelElement;
						// Source and target are read without null checks, so a transition must
						// have both; only the guard is optional.
						Vertex source = theTransition.getSource();
						String sourceId = source.getID();
						Vertex target = theTransition.getTarget();
						String targetId = target.getID();				
						elementArt.AddProperty(new Property("{SourceId}", sourceId));	
						elementArt.AddProperty(new Property("{TargetId}", targetId));
						if (((Transition)modelElement).getGuard() != null) {
							elementArt.AddProperty(new Property("GuardId", theTransition.getGuard().getID()));
						}
						elementArt.getType().setName("Transition");
						AlreadyProcessed = true;
					break;
				}
			case "Connector":
			case "ConnectorImpl":
			case "Binding Connector": {
					CameoModelParser.this.WritteInLog("Processing Connector",TypeOfEntry.Information);
		    		Connector connectorElement = (Connector) modelElement;
		    		// The connector kind enum is stored as its toString text, and
		    		// setRelationshipSourceAndTargetId then adds the relationship ends before the
		    		// part IDs are read.
		    		String connectorKind  = connectorElement.getKind().toString();		    		
		    		elementArt.AddProperty(new Property("Connector_Type", connectorKind));
		    		setRelationshipSourceAndTargetId(modelElement, elementArt);
		    		// Only connectors with at least two ends record part IDs; end 0 is treated as
		    		// the source side and end 1 as the target side, each only when that end is
		    		// attached through a part.
		    		if(connectorElement.getEnd().size()>1) {
			    		ConnectorEnd end1 = (ConnectorEnd)connectorElement.getEnd().get(0);
		    			ConnectorEnd end2 = (ConnectorEnd)connectorElement.getEnd().get(1);
		    			if (end1!=null) {
		    				if (end1.getPartWithPort()!=null) {
		    					elementArt.AddProperty(new Property("SourcePartId",end1.getPartWithPort().getID()));
		    				}
		    				if (end2.getPartWithPort()!=null) {
		    					elementArt.AddProperty(new Property("TargetPartId",end2.getPartWithPort().getID()));
		    				}
		    			}
		    		}				
				AlreadyProcessed = true;			
				break;
			}
			case "Extend": 
			case "ExtendImpl":{
				CameoModelParser.this.WritteInLog("Processing Extend",TypeOfEntry.Information);
				// The source and target collections are copied into lists to reach their first
				// element; each must hold at least one element or get(0) throws.
				ArrayList<Element> sourceExtend = new ArrayList<Element>(((Extend) modelElement).getSource());
				elementArt.AddProperty(new Property("{SourceId}", sourceExtend.get(0).getID()));
				
				ArrayList<Element> targetExtend = new ArrayList<Element>(((Extend) modelElement).getTarget());
				elementArt.AddProperty(new Property("{TargetId}", targetExtend.get(0).getID()));
				AlreadyProcessed=true;
				break;
			}
			case "Include":
			case "IncludeImpl":{
				CameoModelParser.this.WritteInLog("Processing OpaqueInclude",TypeOfEntry.Information);
				// Same first-element rule as Extend: an include needs a non-empty source and
				// target.
				ArrayList<Element> sourceInclude = new ArrayList<Element>(((Include) modelElement).getSource());
				elementArt.AddProperty(new Property("{SourceId}", sourceInclude.get(0).getID()));
				
				ArrayList<Element> targetInclude = new ArrayList<Element>(((Include) modelElement).getTarget());
				elementArt.AddProperty(new Property("{TargetId}", targetInclude.get(0).getID()));
				AlreadyProcessed=true;
				break;
			}
			case "InformationFlow": 
			case "InformationFlowImpl":{
			    
		    	    InformationFlow flow = (InformationFlow) modelElement;
				    if (flow != null) {
				    	// A flow is reported as "Item Flow" when its first visible stereotype is
				    	// named ItemFlow, compared case-insensitively; without a stereotype it
				    	// stays an "Information Flow".
				    	Stereotype ste = StereotypesHelper.getFirstVisibleStereotype(flow);
				    	boolean isItemFlow = false;
				    	if (ste != null) {
				    		isItemFlow = ste.getName().equalsIgnoreCase("ItemFlow");
				    	}
				    	if (isItemFlow) {
				    		CameoModelParser.this.WritteInLog("Processing ItemFlow",TypeOfEntry.Information);
				    		elementArt.getType().setName("Item Flow");
				    	}
				    	else{
				    		CameoModelParser.this.WritteInLog("Processing InformationFlow",TypeOfEntry.Information);
				    		elementArt.getType().setName("Information Flow");
				    	}				    	
				    	// Source and target IDs are written only when both collections are
				    	// non-empty, and each takes the first element in iteration order, so a
				    	// flow with sources A, B and target C stores A and C.
				    	if ( flow.getInformationSource().isEmpty() != true && flow.getInformationTarget().isEmpty() != true) {
					    	Collection<NamedElement> sources = flow.getInformationSource();
					    	Collection<NamedElement> targets = flow.getInformationTarget();
					    	
					    	String sourceId1 = null;
					    	String targetId1 = null;
					    	
					    	if (sources.isEmpty()!=true) {
					    		NamedElement source1 = sources.iterator().next();
					    		sourceId1 = source1.getID();
					    	}

					    	if (targets.isEmpty()!=true) {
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
			}
			case "Dependency":
			case "DependencyImpl":{
				CameoModelParser.this.WritteInLog("Processing Dependency",TypeOfEntry.Information);
				// Only the first source and the first target are exported, and only when both
				// lists are non-empty; the artifact keeps the type taken from types.
				ArrayList<Element> sourceList = new ArrayList<Element>(((Dependency) modelElement).getSource());
				ArrayList<Element> targetList = new ArrayList<Element>(((Dependency) modelElement).getTarget());
				if (sourceList != null && targetList != null) {
					if (sourceList.size()>0 && targetList.size() >0) {					
						Element sourceDependency = sourceList.get(0);
						Element targetDependency = targetList.get(0);
						if (sourceDependency != null && targetDependency != null) {
			   				elementArt.AddProperty(new Property("{SourceId}", sourceDependency.getID()));					
			   				elementArt.AddProperty(new Property("{TargetId}", targetDependency.getID()));
						}
					}
				}
				break;
			}		
			case "Slot":
			case "SlotImpl": {
				CameoModelParser.this.WritteInLog("Processing Slot",TypeOfEntry.Information);
				// Slots always become "Value Property", replacing the type from the human type,
				// even when they hold no values.
				String propertyArtifactTypeAsString="Value Property";							
				ArtifactType propertyArtifactType = new ArtifactType(propertyArtifactTypeAsString);
				elementArt.setType(propertyArtifactType);				
				Slot modelElementAsSlot = (Slot)modelElement;
				if (modelElementAsSlot!=null) {
					// The defining feature is read only when the slot holds at least one value.
					// Value comes from the representation text of the slot's first value.
					if (modelElementAsSlot.getValue()!=null && modelElementAsSlot.getValue().size()>0) {
						String nameOfProperty =modelElementAsSlot.getDefiningFeature().getName();	
						elementArt.AddProperty(new Property("{Inner Property Kind}", nameOfProperty));															
						String valueOfProperty =modelElementAsSlot.getValue().get(0).get_representationText();
						CameoModelParser.this.WritteInLog("Processing Slot Value .get_representationText() "+valueOfProperty,TypeOfEntry.Information);
						elementArt.AddProperty(new Property("Value" , valueOfProperty));	
						// Element_Type here is the slot's own human type, unlike the Property
						// case, which uses the human name of the property's type.
						elementArt.AddProperty(new Property("Element_Type" , modelElementAsSlot.getHumanType()));	
																			
					}					
				}
				AlreadyProcessed =true;
				break;
			}
			case "Property":
			case "PropertyImpl": {
				com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property theModelElementAsProperty = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)modelElement;
				String propertyType = theModelElementAsProperty.getHumanType();
				// The default is "Value Property"; the three human types tested below map to
				// themselves, and any other human type keeps "Value Property".
				String propertyArtifactTypeAsString = "Value Property";
				if ("Reference Property".equals(propertyType)) {
					propertyArtifactTypeAsString = "Reference Property";
				}
				else if ("Part Property".equals(propertyType)) {
					propertyArtifactTypeAsString = "Part Property";
				}
				else if ("Flow Property".equals(propertyType)) {
					propertyArtifactTypeAsString = "Flow Property";
				}
				// For a property that is an association end, the association ID is stored only
				// when some other element owns the end; the check compares the association with
				// the owner by object identity.
				Association theAssociationEl = theModelElementAsProperty.getAssociation();
				if (theAssociationEl != null) {
					//Association ends owned by the association itself are marked as ignored
					if (theAssociationEl == theModelElementAsProperty.getOwner()) {
						propertyArtifactTypeAsString = "Value Property (Ignored)";
					}
					else {
						elementArt.AddProperty(new Property("PropertyAssociationId", theAssociationEl.getID()));
					}
				}
				CameoModelParser.this.WritteInLog("Property human type: "+theModelElementAsProperty.getHumanType()+" parsed type: "+propertyArtifactTypeAsString,TypeOfEntry.Information);
				ArtifactType propertyArtifactType = new ArtifactType(propertyArtifactTypeAsString);
				elementArt.setType(propertyArtifactType);
				CameoModelParser.this.WritteInLog("Processing Property",TypeOfEntry.Information);
				// Element_Type is the type's human name and RepresentingType its ID, both added
				// only when the property is typed.
				Type innertype = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)modelElement).getType();				
				if(innertype!=null) {
					elementArt.AddProperty(new Property("Element_Type" , innertype.getHumanName()));								
				}
				if (innertype !=null) {
					elementArt.AddProperty(new Property("RepresentingType" , innertype.getID()));
				}
				AlreadyProcessed =true;
				break;
			}
			case "Parameter":
			case "ParameterImpl":{
				CameoModelParser.this.WritteInLog("Processing Parameter",TypeOfEntry.Information);
				Parameter parameter = (Parameter)modelElement;
				// {Operation Type Value} and RepresentingType both come from the parameter type,
				// as its human name and its ID; direction and effect enums are stored as their
				// toString text.
				if (parameter.getType() != null) {
					elementArt.AddProperty(new Property("{Operation Type Value}", parameter.getType().getHumanName()));	
				}
				if (parameter.getDirection() != null) {
					elementArt.AddProperty(new Property("TypeOfDataElement",parameter.getDirection().toString()));
				}
				if (parameter.getEffect() != null) {
					elementArt.AddProperty(new Property("EffectKind",parameter.getEffect().toString()));
				}
				if (parameter.getType() != null) {
					elementArt.AddProperty(new Property("RepresentingType", parameter.getType().getID()));
				}
				AlreadyProcessed = true;
				break;				
			}
			case "Operation":
			case "OperationImpl":{
				CameoModelParser.this.WritteInLog("Processing Operation",TypeOfEntry.Information);
				Operation op = (Operation)modelElement;
				// Only the human name of the operation's type is stored.
				if (op.getType() != null) {
					elementArt.AddProperty(new Property("{Operation Type Value}", op.getType().getHumanName()));	
				}
				AlreadyProcessed = true;	
				break;
			}
			case "Class":
			case "ClassImpl": {								
				//Requirement classes are processed apart
				if(typeName.contains("Requirement") ) {									
					// The helper's boolean result becomes AlreadyProcessed.
					AlreadyProcessed = ProcessClassAsRequirement(modelElement, elementArt);
				}									
				// Exactly one helper runs for a class: human types containing "Requirement" go to
				// ProcessClassAsRequirement, and every other class goes to
				// ProcessClassAsBlockOrClass with its human type as the type name.
				if (!typeName.contains("Requirement")  && ((Object)modelElement).getClass().getSimpleName().equalsIgnoreCase("ActivityImpl")!=true && AlreadyProcessed==false) {
					ProcessClassAsBlockOrClass(elementArt, typeName, modelElement);				
				}
				break;
			}							
			case "Component":
			case "ComponentImpl": {
				CameoModelParser.this.WritteInLog("Processing Component",TypeOfEntry.Information);
				// Components always get a fresh "Component" type, whatever their human type.
				elementArt.setType(new ArtifactType("Component"));
				break;
			}
			case "Package":
			case "PackageImpl":{
				
				if (AlreadyProcessed == false) {
					
					CameoModelParser.this.WritteInLog("Processing Package",TypeOfEntry.Information);
					Stereotype myStereotype;
					// Only the first owned stereotype of the package is examined; a package that
					// owns none is a plain "Package".
					if (((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package) modelElement).hasOwnedStereotype()
							&& ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package) modelElement).getOwnedStereotype()
									.size() > 0) {
						myStereotype = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package) modelElement)
								.getOwnedStereotype().iterator().next();
						CameoModelParser.this.WritteInLog("Processing Package Stereotype Retrieved",
								TypeOfEntry.Information);
						// When that stereotype has classifiers, only the first classifier's name
						// decides the type: "useCaseModel", in any letter case, makes the package
						// a "System Boundary", and any other name makes it a "Package".
						if (myStereotype.has_instanceSpecificationOfClassifier() == true) {
							CameoModelParser.this.WritteInLog("Processing has Specification Classifier",
									TypeOfEntry.Information);
							String packageClassifierName = myStereotype.get_instanceSpecificationOfClassifier()
									.iterator().next().getName();
							CameoModelParser.this.WritteInLog("Processing get Classifier Name:" + packageClassifierName,
									TypeOfEntry.Information);
							if (packageClassifierName.equalsIgnoreCase("useCaseModel")) {
								ArtifactType associationType = new ArtifactType("System Boundary");
								elementArt.setType(associationType);
							}
							else {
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
				}

				break;
			}
			case "Realization":
			case "RealizationImpl": {
				CameoModelParser.this.WritteInLog("Processing Realization",TypeOfEntry.Information);
				// The first source and the first target become the relationship ends, only when
				// both lists are non-empty.
				ArrayList<Element> sourceListRealization = new ArrayList<Element>(((Realization) modelElement).getSource());
				ArrayList<Element> targetListRealization = new ArrayList<Element>(((Realization) modelElement).getTarget());
				if (sourceListRealization != null && targetListRealization != null) {
					CameoModelParser.this.WritteInLog("Processing Realization, source and target are not null",TypeOfEntry.Information);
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
				//Realizations continue with the abstraction processing below
			}
			case "Abstraction":
			case "AbstractionImpl": {
				CameoModelParser.this.WritteInLog("Processing Abstraction",TypeOfEntry.Information);
				// Abstractions get their ends only from setRelationshipSourceAndTargetId, unlike
				// the Realization case above, which also stores its first source and target
				// itself.
				setRelationshipSourceAndTargetId(modelElement,elementArt);		
				// Elements that reached this point from the Realization case keep the name
				// "Realization"; only other abstractions are named "Abstraction".
				if (modelElement instanceof Realization) {
					elementArt.getType().setName("Realization");
				}
				else {
					elementArt.getType().setName("Abstraction");
				}				
				AlreadyProcessed = true;
				break;
			}
			case "Comment":
			case "CommentImpl":{
				CameoModelParser.this.WritteInLog("Processing Comment",TypeOfEntry.Information);
				Comment theElementAsComment = (Comment)modelElement;										
				elementType = new ArtifactType("Comment");
				elementArt.setType(elementType);
				// The comment's body text becomes the artifact description; its name still comes
				// from the earlier naming step.
				elementArt.setDescription(theElementAsComment.getBody());
				AlreadyProcessed = true;
				break;
			}
			case "Stereotype":
			case "StereotypeImpl":{
				elementArt.getType().setName("Stereotype");
				Stereotype theModelElementAsStereotype = (Stereotype)modelElement;					
				// The names of the stereotype's base classes are joined with commas, so Class and
				// Property give ApplicableTo = "Class,Property"; no property is added when the
				// list is null or empty.
				List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class> theMetaclass = StereotypesHelper.getBaseClasses(theModelElementAsStereotype,true);
				CameoModelParser.this.WritteInLog("Getting using property created",TypeOfEntry.Information);														
				if(theMetaclass !=null && theMetaclass.size()>0){
					List<String> theMetaclassesAsString = new ArrayList<String>();
					for(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class theClass :theMetaclass) {
						theMetaclassesAsString.add(theClass.getName());
					}							
					String elements = String.join(",", theMetaclassesAsString);
					elementArt.AddProperty(new Property("ApplicableTo",elements));
				}
				AlreadyProcessed = true;
				break;
			}
			case "Usage":
			case "UsageImpl":{
				CameoModelParser.this.WritteInLog("Processing Usage",TypeOfEntry.Information);	
				elementType = new ArtifactType("Usage");
				elementArt.setType(elementType);			
				// A fresh "Usage" type replaces the one from types before the relationship ends
				// are added.
				setRelationshipSourceAndTargetId(modelElement, elementArt);
				elementArt.getType().setName("Usage");
				AlreadyProcessed = true;
				break;
			}
			case "Pseudostate":
			case "PseudostateImpl": {
				CameoModelParser.this.WritteInLog("Processing Pseudostate",TypeOfEntry.Information);
				// The pseudostate kind enum is stored under Pseudostate_Type as its toString text.
				String kind = ((Pseudostate)modelElement).getKind().toString();
				elementArt.AddProperty(new Property("Pseudostate_Type", kind));
				elementArt.getType().setName("Pseudo State");
				AlreadyProcessed = true;
		    	break;
			}		
			case "TimeEvent":
			case "TimeEventImpl": {
				CameoModelParser.this.WritteInLog("Processing TimeEvent",TypeOfEntry.Information);
				TimeEvent theModelElementAsTimeEvent = (TimeEvent)modelElement;	
				// The name expression is only logged, and only in verbose mode when it is a
				// LiteralString.
				if (enableVerboseMode && theModelElementAsTimeEvent.getNameExpression() != null) {
					if (theModelElementAsTimeEvent.getNameExpression() instanceof LiteralString) {
						CameoModelParser.this.WritteInLog("Time event nameExpression: "+ ((LiteralString)theModelElementAsTimeEvent.getNameExpression()).getValue(),TypeOfEntry.Information);						
					}
				}
				if (theModelElementAsTimeEvent.getWhen() != null) {
					TimeExpression timeExpression = theModelElementAsTimeEvent.getWhen();
					String TimeEventExpressionString ="";
					// Time properties are written only when the when-expression is a
					// LiteralString; for a relative event with value "10 s" the full
					// representation is "After 10 s", and for an absolute one it is "At 10 s".
					if (timeExpression.getExpr() != null && timeExpression.getExpr() instanceof LiteralString) {
						LiteralString timeString = (LiteralString)timeExpression.getExpr();
						String timeValue =timeString.getValue();								
						elementArt.AddProperty(new Property("TimeForEvent", timeValue));
						if (theModelElementAsTimeEvent.isRelative()==true) {
							elementArt.AddProperty(new Property("IsRelative", "True"));
							TimeEventExpressionString = "After";
						}else {
							elementArt.AddProperty(new Property("IsRelative", "False"));
							TimeEventExpressionString = "At";
						}
						
						elementArt.AddProperty(new Property("Full String Representation", TimeEventExpressionString + " " + timeValue));
					}
				}
				// The type is renamed when present and created otherwise, so the artifact always
				// ends with a "Time Event" type.
				if (elementArt.getType() !=null){
					elementArt.getType().setName("Time Event");				
				}else {
					elementArt.setType(new ArtifactType("Time Event"));
				}
				 
				AlreadyProcessed = true;
				break;
			}
			case "Artifact":	
			case "ArtifactImpl":{
					    CameoModelParser.this.WritteInLog("Processing Deployment Artifact",TypeOfEntry.Information);
					    elementArt.getType().setName("DeploymentArtifact");
					    AlreadyProcessed = true;
					    break;
			}
			case "Message":
			case "MessageImpl": {                			
				CameoModelParser.this.WritteInLog("Processing Message",TypeOfEntry.Information);
				Message message = (Message)modelElement;											
				// The message sort label from getMessageSortName becomes both the artifact type
				// and the Message_Kind property.
				String messageType = getMessageSortName(message);
				elementType = new ArtifactType(messageType);
				elementArt.setType(elementType);		
				String artifactName = messageType+" "+modelElement.getHumanName();
				// A named message keeps its own name, set here without the 253-character cap; an
				// unnamed one gets the sort label followed by its human name.
				if(message.getName()!=null && message.getName().isEmpty()==false) {
					elementArt.setName(message.getName());
				}else {
					elementArt.setName(artifactName);					
				}
				elementArt.AddProperty(new Property("Message_Kind", messageType));
				setRelationshipSourceAndTargetId(modelElement, elementArt);
				message.getClientDependency();
				message.getSupplierDependency();
				AlreadyProcessed = true;
				break;
			}
			case "Node":
			case "NodeImpl":
			{
				CameoModelParser.this.WritteInLog("Processing Deployment Node",TypeOfEntry.Information);
				elementArt.getType().setName("DeploymentNode");				
			    AlreadyProcessed=true;			    
			    break;
			}
			case "Manifestation":
			case "ManifestationImpl":{
				CameoModelParser.this.WritteInLog("Processing Deployment MAnifestation",TypeOfEntry.Information);
				setRelationshipSourceAndTargetId(modelElement, elementArt);									 
				elementArt.getType().setName("DeploymentManifestation");
				AlreadyProcessed = true;
				break;				
			}
			case "Deployment":
			case "DeploymentImpl":{
				CameoModelParser.this.WritteInLog("Processing Deployment",TypeOfEntry.Information);
				setRelationshipSourceAndTargetId(modelElement, elementArt);								 
				elementArt.getType().setName("Deployment");
				AlreadyProcessed = true;
				break;
			}
			case "CommunicationPath":
			case "CommunicationPathImpl":
			{
				CameoModelParser.this.WritteInLog("Processing Deployment Communication path",TypeOfEntry.Information);
				setRelationshipSourceAndTargetId(modelElement, elementArt);								 
				elementArt.getType().setName("DeploymentCommunicationPath");
				AlreadyProcessed = true;
				break;
			}
			case "State":
			case "StateImpl":{
				CameoModelParser.this.WritteInLog("Processing State",TypeOfEntry.Information);
				State stateElement = (State)modelElement;
				// Orthogonal is tested first because an orthogonal state, having several regions,
				// also counts as composite; this order gives each state exactly one Sate_Type,
				// with "Simple State" as the fallback.
				if (stateElement.isOrthogonal()==true) {
					elementArt.AddProperty(new Property("Sate_Type", "Orthogonal State"));	
					// The state invariant ID is only collected for orthogonal states.
					if(stateElement.getStateInvariant() != null) {
						elementArt.AddProperty(new Property("StateInvariantId",stateElement.getStateInvariant().getID()));
					}					
				}
				else if(stateElement.isComposite()==true) {
					elementArt.AddProperty(new Property("Sate_Type", "Composite State"));	
				}
				else if(stateElement.isSubmachineState()==true) {
					elementArt.AddProperty(new Property("Sate_Type", "SubMachine State"));	
				}
				else {
					elementArt.AddProperty(new Property("Sate_Type", "Simple State"));	
				}
				// Entry, do-activity and exit behaviours are linked by ID when present, whatever
				// the state kind.
				if(stateElement.getEntry() != null){
					elementArt.AddProperty(new Property("EntryBehaviourId",stateElement.getEntry().getID()));
				}
				if(stateElement.getDoActivity() != null){
					elementArt.AddProperty(new Property("DoBehaviourId",stateElement.getDoActivity().getID()));
				}
				if(stateElement.getExit() != null){
					elementArt.AddProperty(new Property("ExitBehaviourId",stateElement.getExit().getID()));
				}
				elementArt.getType().setName("State");
				AlreadyProcessed=true;
				break;
			}
			// Only the Impl class name is listed for final states; they share the "State" type
			// name with other states and differ only through Sate_Type.
			case "FinalStateImpl":{
				CameoModelParser.this.WritteInLog("Processing Final State",TypeOfEntry.Information);									
				elementArt.AddProperty(new Property("Sate_Type", "Final State"));									
				elementArt.getType().setName("State");
				AlreadyProcessed = true;
				break;
			}
			case "Port":
			case "PortImpl": {
				CameoModelParser.this.WritteInLog("Processing Ports",TypeOfEntry.Information);
				// The whole port case is wrapped, so any exception, including a failed cast of a
				// provided or required classifier to Interface, is logged with its message and the
				// method goes on to stereotype processing.
				try {
					Port theElementAsPort = (Port)modelElement;
					if (theElementAsPort != null) {
						String logEntry ="The Type of Model Element For Port Class is:";
						if (theElementAsPort.getHumanType() != null) {
							logEntry+=theElementAsPort.getHumanType();
						}						
						if (theElementAsPort.getClassType() != null) {
							logEntry+=theElementAsPort.getClassType().toString();
						}
						CameoModelParser.this.WritteInLog(logEntry,TypeOfEntry.Information);
						// Only the first provided interface and the first required interface are
						// recorded, each as an ID.
						if(theElementAsPort.getProvided()!=null && theElementAsPort.getProvided().size()>0) {
							Interface theProvidedElement = (Interface)theElementAsPort.getProvided().iterator().next();
							elementArt.AddProperty(new Property("ProvidedInterfaceId", theProvidedElement.getID()));
						}
						if(theElementAsPort.getRequired().size() > 0) {
							Interface theRequiredElement = (Interface)theElementAsPort.getRequired().iterator().next();
							elementArt.AddProperty(new Property("RequiredInterfaceId", theRequiredElement.getID()));
						}
						// The port type yields two properties: RepresentingType holds its ID and
						// ReturnType holds its name.
						if (theElementAsPort.getType() != null) {
							elementArt.AddProperty(new Property("RepresentingType", theElementAsPort.getType().getID()));
						}
						if (theElementAsPort.getType() != null) {
							elementArt.AddProperty(new Property("ReturnType", theElementAsPort.getType().getName()));
						}						
					}
					break;

				} catch (Exception e) {
					CameoModelParser.this.WritteInLog(e.getMessage(),TypeOfEntry.Information);
					break;
				}
			}
			case "ControlFlow":
			case "ControlFlowImpl": {
				CameoModelParser.this.WritteInLog("Processing ControlFlow",TypeOfEntry.Information);
				// Both ends of the control flow are read without null checks, and their IDs are
				// stored as source and target.
				String sourceId = ((ControlFlow) modelElement).getSource().getID();
				String targetId = ((ControlFlow) modelElement).getTarget().getID();
				elementArt.AddProperty(new Property("{SourceId}", sourceId));
				
				elementArt.AddProperty(new Property("{TargetId}", targetId));
				elementArt.getType().setName("Control Flow");
				AlreadyProcessed = true;
				break;
			}
			case "CollaborationImpl":
			case "Collaboration": {
				CameoModelParser.this.WritteInLog("Processing Collaboration",TypeOfEntry.Information);
				elementArt.getType().setName("Collaboration");
				AlreadyProcessed = true;
				break;
			}
			case "Profile":
			case "ProfileImpl": {
				CameoModelParser.this.WritteInLog("Processing Profile",TypeOfEntry.Information);
				elementArt.getType().setName("Profile");
				AlreadyProcessed = true;
				break;
			}
			case "ObjectFlow":
			case "ObjectFlowImpl":{
				CameoModelParser.this.WritteInLog("Processing ObjectFlow",TypeOfEntry.Information);
				// As with ControlFlow, both ends must exist.
				String sourceId = ((ObjectFlow) modelElement).getSource().getID();
				String targetId = ((ObjectFlow) modelElement).getTarget().getID();
				elementArt.AddProperty(new Property("{SourceId}", sourceId));
				elementArt.AddProperty(new Property("{TargetId}", targetId));
				elementArt.getType().setName("Object Flow");
				AlreadyProcessed = true;
				break;
			}
			case "UseCaseImpl":{
				CameoModelParser.this.WritteInLog("Processing UseCase",TypeOfEntry.Information);
				ArtifactType useCaseType = new ArtifactType();						
				useCaseType.setName("Use Case");
				elementArt.setType(useCaseType);
				break;
			}
			case "ExecutionEnvironmentImpl":
			case"ExecutionEnvironment":
			{
				CameoModelParser.this.WritteInLog("Processing Deployment Execution Environment",TypeOfEntry.Information);		    			    
			    elementArt.getType().setName("DeploymentExecutionEnvironment");    		
			    AlreadyProcessed=true;
			    break;
			}
			case "DeviceImpl":
			case "Device":{
				
				CameoModelParser.this.WritteInLog("Processing Deployment Device",TypeOfEntry.Information);
			    elementArt.getType().setName("DeploymentDevice");
			    AlreadyProcessed = true;
			    break;
			}
			case "AssociationImpl":
			case "Association":{
				CameoModelParser.this.WritteInLog("Processing Association",TypeOfEntry.Information);
				// IsDirected is always written, as "True" or "False", from
				// ModelHelper.isDirectedAssociation.
				boolean isDirected = ModelHelper.isDirectedAssociation((Association)modelElement);
				if (isDirected) {
					elementArt.AddProperty(new Property("IsDirected","True"));
				}
				else {
					elementArt.AddProperty(new Property("IsDirected","False"));
				}
				// addAssociationProperties and setRelationshipSourceAndTargetId run before the
				// multiplicity step, so their properties are added first.
				addAssociationProperties(elementArt,modelElement);
				setRelationshipSourceAndTargetId(modelElement,elementArt);					
				elementArt.getType().setName("Association");
				
				Association theAssociation = (Association)modelElement;
				try {	
					// This trace and the multiplicity traces that follow use the Error level.
					CameoModelParser.this.WritteInLog("Trying to gather Multiplicity:"+modelElement.getHumanName(),TypeOfEntry.Error);
					if (((Association) modelElement).hasMemberEnd() == true) {
						
						CameoModelParser.this.WritteInLog("Multiplicity subelements :"+theAssociation.getMemberEnd().size(),TypeOfEntry.Error);
						// Member end 0 supplies the Target properties and its opposite end
						// supplies the Source ones; each multiplicity is added only when
						// getNodeMultiplicity returns non-null, while ProcessNavigableProperty is
						// called for both ends regardless.
						ArrayList<Element> ownedList = new ArrayList<Element>(theAssociation.getMemberEnd());
						Element associationSourceNode = ownedList.get(0);
						if (associationSourceNode != null && associationSourceNode instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
							String nodeMultiplicity =null;
							nodeMultiplicity =getNodeMultiplicity(associationSourceNode);
							if(nodeMultiplicity!=null) {
								elementArt.AddProperty(new Property("TargetNodeMultiplicity", nodeMultiplicity));		
							}							
							ProcessNavigableProperty(elementArt, associationSourceNode,"TargetNavigable");							
							associationSourceNode = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) associationSourceNode).getOpposite();									
							nodeMultiplicity =getNodeMultiplicity(associationSourceNode);
							if(nodeMultiplicity!=null) {
								elementArt.AddProperty(new Property("SourceNodeMultiplicity", nodeMultiplicity));		
							}
							ProcessNavigableProperty(elementArt,associationSourceNode,"SourceNavigable");							
						}
						else {
							CameoModelParser.this.WritteInLog("Sub element is not property of association:"+modelElement.getHumanName(),TypeOfEntry.Error);
						}					
					}
					else {
						CameoModelParser.this.WritteInLog("Property for Multiplicity not founded "+modelElement.getHumanName(),TypeOfEntry.Error);
					}
				}catch(Exception ex) {
					CameoModelParser.this.WritteInLog("Error, setting Association type:"+ex.getMessage(),TypeOfEntry.Error);
				}					
										
				// A derived association ends up with a new "Dependency" type, which replaces the
				// type renamed to "Association" above.
				if (((Association)modelElement).isDerived()) {
	    			ArtifactType associationType = new ArtifactType("Dependency");
	    			elementArt.setType(associationType);
				}					   				
				AlreadyProcessed = true;
				break;
			}
			/* Interaction Module cases*/
			case "Interaction":
			case "InteractionImpl": {
				CameoModelParser.this.WritteInLog("Processing Interaction",TypeOfEntry.Information);
				Interaction interaction=(Interaction)modelElement;
				String interactionType = "Interaction";								
				elementType = new ArtifactType(interactionType);
				elementArt.setType(elementType);
				// The interaction's own name replaces the name set earlier, without the
				// 253-character cap.
				String artifactName = interaction.getName();
				elementArt.setName(artifactName);
				AlreadyProcessed = true;
				break;	
			}
			case "Lifeline":
			case "LifelineImpl": {
				CameoModelParser.this.WritteInLog("Processing Lifeline",TypeOfEntry.Information);
				elementArt.setType(new ArtifactType("Lifeline"));
				Lifeline lifeLine = (Lifeline)modelElement;
				// RepresentingType links the lifeline to the element it represents, by ID.
				if (lifeLine != null && lifeLine.getRepresents() != null) {
					elementArt.AddProperty(new Property("RepresentingType", lifeLine.getRepresents().getID()));
				}
				AlreadyProcessed = true;
				break;
			}
			case "CombinedFragmentImpl":{
				CameoModelParser.this.WritteInLog("Processing Interaction",TypeOfEntry.Information);
				CombinedFragment cf=(CombinedFragment)modelElement;
				// Only the operator of the combined fragment is stored, as the enum's toString
				// text; this case lists only the Impl class name.
				elementArt.AddProperty(new Property("Operator_Kind", cf.getInteractionOperator().toString()));		
				AlreadyProcessed = true;
				break;	
			}
			case "InteractionUseImpl":{
				CameoModelParser.this.WritteInLog("Processing Interaction Use",TypeOfEntry.Information);
				InteractionUse iu=(InteractionUse)modelElement;
				String type = "Interaction Use";								
				elementType = new ArtifactType(type);
				elementArt.setType(elementType);
				String artifactName =type;
				// An interaction use without a name is named "Interaction Use"; RepresentingType
				// holds the ID of the interaction it refers to.
				if(iu.getName()==null || iu.getName().isEmpty()==true) {					
					elementArt.setName(artifactName);
				}
				else {
					elementArt.setName(iu.getName());
				}
				if (iu.getRefersTo() !=null) {
					elementArt.AddProperty(new Property("RepresentingType", iu.getRefersTo().getID()));				
				}
				AlreadyProcessed = true;
				break;
			}
			case "StateInvariantImpl":{
				CameoModelParser.this.WritteInLog("Processing StateFragment",TypeOfEntry.Information);
				StateInvariant si=(StateInvariant)modelElement;				
				// State invariants are exported as "Interaction" artifacts, told apart by
				// Interaction_Kind = "InteractionState".
				elementArt.setType(new ArtifactType("Interaction"));
				elementArt.AddProperty(new Property("Interaction_Kind", "InteractionState"));
				if (si.getInvariant()!=null) {
					// RepresentingType is set only when the invariant constraint's specification
					// is an ElementValue that points at an element.
					ValueSpecification specification = si.getInvariant().getSpecification();
					if(specification instanceof ElementValue) {
						Element value = ((ElementValue)specification).getElement();
						if(value != null) {
							elementArt.AddProperty(new Property("RepresentingType", value.getID()));		
						}
					}					
				}				
				AlreadyProcessed = true;
				break;	
			}
			case "InstanceSpecification":
			case "InstanceSpecificationImpl":{
				
				// Instance specifications owned by a Class keep the type from types and get no
				// classifier properties; the owner is read for logging, so it must be non-null.
				if (modelElement.getOwner() instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class == false)
				{
					CameoModelParser.this.WritteInLog("Processing InstanceSpecification "+ modelElement.getOwner().getHumanName(),TypeOfEntry.Information);
					if(((InstanceSpecification)modelElement).hasClassifier() == true) {
		    			// Only the first classifier is used, for both its human name and its ID;
		    			// with or without classifiers, the type becomes "Instance Specification".
		    			String typeValue = ((Classifier)((InstanceSpecification)modelElement).getClassifier().get(0)).getHumanName();
		    			String typeValueId= ((Classifier)((InstanceSpecification)modelElement).getClassifier().get(0)).getID();
		    			elementArt.AddProperty(new Property("{Instance Specification Type Value}", typeValue));
		    			elementArt.AddProperty(new Property("{Instance Specification Type Id}", typeValueId));
		    			elementArt.setType(new ArtifactType("Instance Specification"));	    			
		    		}
					else {
						elementArt.setType(new ArtifactType("Instance Specification"));	
					}
				}
				else {
					CameoModelParser.this.WritteInLog("InstanceSpecification is not processed because its parent is a Class",TypeOfEntry.Information);
				}					
				AlreadyProcessed = true;
				break;	
			}
			case "Constraint":
			case "ConstraintImpl":{
				
				CameoModelParser.this.WritteInLog("Processing Constaint",TypeOfEntry.Information);
				if(((Constraint)modelElement).getSpecification()!=null) {
					ValueSpecification constraintValue = ((Constraint)modelElement).getSpecification();
					// Only opaque-expression specifications go to
					// setConstraintPropertiesToArtifact; other kinds of specification add nothing
					// beyond the "Constraint" name.
					if (constraintValue instanceof OpaqueExpression) {
						setConstraintPropertiesToArtifact((OpaqueExpression)constraintValue , elementArt);						
					}
				}
				elementArt.getType().setName("Constraint");
				AlreadyProcessed = true;
				break;
			}
			case "CallEvent":
			case "CallEventImpl":{
				CameoModelParser.this.WritteInLog("Processing CallEvent",TypeOfEntry.Information);
				// The called operation's ID is read without a null check, so a call event must
				// reference an operation.
				elementArt.AddProperty(new Property("operationId", ((CallEvent) modelElement).getOperation().getID()));
				elementArt.getType().setName("Call Event");
			    break;
			}
			case "SignalEvent":
			case "SignalEventImpl":{
					CameoModelParser.this.WritteInLog("Processing SignalEvent",TypeOfEntry.Information);
					// Likewise, a signal event must reference a signal.
					elementArt.AddProperty(new Property("signalId", ((SignalEvent) modelElement).getSignal().getID()));
					elementArt.getType().setName("Signal Event");
				    break;
			}
			case "ChangeEvent":
			case "ChangeEventImpl":{
				CameoModelParser.this.WritteInLog("Processing ChangeEvent",TypeOfEntry.Information);
				ChangeEvent theModelElementAsChangeEvent = (ChangeEvent)modelElement;
				ValueSpecification theValueOfChangeExpression = theModelElementAsChangeEvent.getChangeExpression();
				String theChangeEventExpressionAsString = "";
				// An opaque expression contributes all its body strings joined with no separator,
				// so bodies "x >" and " 5" give "x > 5". A LiteralString contributes its value.
				// Any other kind of expression, or no expression at all, leaves an empty string,
				// which is still stored.
				if (theValueOfChangeExpression != null) {
					if (theValueOfChangeExpression instanceof OpaqueExpression) {
						OpaqueExpression theValueAsOpaqueExpression = (OpaqueExpression)theValueOfChangeExpression;
						if (theValueAsOpaqueExpression.getBody() != null) {
							for(String bodyElement : theValueAsOpaqueExpression.getBody()) {
								theChangeEventExpressionAsString +=bodyElement;
							}					
						}						
					}
					else if (theValueOfChangeExpression instanceof LiteralString) {
						LiteralString changeExpression = (LiteralString)theValueOfChangeExpression;
						theChangeEventExpressionAsString =changeExpression.getValue();						
					}
				}
				elementArt.AddProperty(new Property("changeEventExpression",theChangeEventExpressionAsString));
				elementArt.getType().setName("Change Event");
				AlreadyProcessed = true;
				break;
			}
			case "OpaqueBehaviorImpl":
			case "OpaqueBehavior":{
				CameoModelParser.this.WritteInLog("Processing OpaqueBehaviour",TypeOfEntry.Information);
				OpaqueBehavior behavior = (OpaqueBehavior)modelElement;
				// Each body string becomes its own "Body" metadata entry and each language its own
				// "Language" entry, so a behavior with two bodies yields two Body entries, added
				// in one call.
				if (behavior.hasBody()== true) {
					ArrayList<MetaData> bodyMetadatas = new ArrayList<MetaData>();
					for (String bodyElement : behavior.getBody()) {
						MetaData element = new MetaData("Body", bodyElement);
						bodyMetadatas.add(element);
					}
					elementArt.AddMetadatas(bodyMetadatas);
					AlreadyProcessed = true;
					}
				if (behavior.hasLanguage()== true) {
						ArrayList<MetaData> languageMetadatas = new ArrayList<MetaData>();
						for (String languageElement : behavior.getLanguage()) {
							MetaData metadata = new MetaData("Language", languageElement);
							languageMetadatas.add(metadata);
						}
						elementArt.AddMetadatas(languageMetadatas);
				}
				elementArt.getType().setName("Opaque Behavior");
		    	AlreadyProcessed = true;
		    	break;
			}
			case "StateMachine":
			case "StateMachineImpl":{
				    CameoModelParser.this.WritteInLog("Processing State Machine",TypeOfEntry.Information);
					// State machines get a fresh "State Machine" type rather than a renamed one.
					elementType = new ArtifactType("State Machine");
					elementArt.setType(elementType);
					AlreadyProcessed = true;
					break;
			}
					
			case "Activity":
			case "ActivityImpl":{
						
			    elementArt.getType().setName("Activity");
			    Activity theElementAsActivity = (Activity)modelElement;
			    // Only the ID of the activity's specification is stored, and only when the
			    // activity has one.
			    if (theElementAsActivity.getSpecification()!= null) {
			    	elementArt.AddProperty(new Property("SpeciticationId",theElementAsActivity.getSpecification().getID()));
				}		    
			    AlreadyProcessed = true;
			    break;
			}
			case "ActivityParameterNode":
			case "ActivityParameterNodeImpl":{
				CameoModelParser.this.WritteInLog("Processing ActivityParameterNode",TypeOfEntry.Information);
			    ArtifactType ActivityParameterNodeType = new ArtifactType();
			    ActivityParameterNodeType.setName("Activity Parameter Node");												
			    CameoModelParser.this.WritteInLog("Processing ActivityParameterNode Start to Gather direction and representing type",TypeOfEntry.Information);
			    // Direction and representing type are read only when the node has a parameter; the
			    // type comes from the node itself, not from the parameter.
			    if (modelElement instanceof ActivityParameterNode) {
			    	if(((ActivityParameterNode)modelElement).getParameter()!= null) {
			    		if(((ActivityParameterNode)modelElement).getParameter().getDirection()!= null) {
			    			elementArt.AddProperty(new Property("TypeOfDataElement",((ActivityParameterNode)modelElement).getParameter().getDirection().toString()));
			    			CameoModelParser.this.WritteInLog("Processing ActivityParameterNode finish Gather direction",TypeOfEntry.Information);
			    		}
			    		if(((ActivityParameterNode)modelElement).getType()!= null) {
			    			elementArt.AddProperty(new Property("RepresentingType", ((ActivityParameterNode)modelElement).getType().getID()));
			    			CameoModelParser.this.WritteInLog("Processing ActivityParameterNode finish Gather  representing type",TypeOfEntry.Information);
			    		}
			    	}
			    }								    			    
			    // The new "Activity Parameter Node" type is set last, after the properties, and
			    // replaces the one from types.
			    elementArt.setType(ActivityParameterNodeType);
			    break;	
			    				
			}
			case "Signal":
			case "SignalImpl":{
						
				CameoModelParser.this.WritteInLog("Processing Signal",TypeOfEntry.Information);
			    // Signals get a fresh "Signal" type.
			    ArtifactType signalType = new ArtifactType();						
			    signalType.setName("Signal");
			    elementArt.setType(signalType);
			    break;
			}
			case "CallOperationAction":
			case "CallOperationActionImpl":{
				CameoModelParser.this.WritteInLog("Processing Call Operation",TypeOfEntry.Information);
			    // operationId is the same key the CallEvent case uses for a referenced operation.
			    if (((CallOperationAction) modelElement).getOperation() != null) {										
					Operation operationOfAction = ((CallOperationAction) modelElement).getOperation();
					elementArt.AddProperty(new Property("operationId",operationOfAction.getID()));
				}
				elementArt.getType().setName("Call Operation Action");
				AlreadyProcessed=true;
				break;
			}
			
			default:{
				// Constraint blocks are recognised by human type, compared case-insensitively, and
				// store the ID of their first owned rule; the cast to Class requires such elements
				// to be classes.
				if (typeName.equalsIgnoreCase("Constraint Block")) {
					CameoModelParser.this.WritteInLog("Processing Constraint Block",TypeOfEntry.Information);
					if( ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class)modelElement).getOwnedRule() != null && !((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class)modelElement).getOwnedRule().isEmpty()) {
						List<Element> rule = new ArrayList<Element>(((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class)modelElement).getOwnedRule());
						elementArt.AddProperty(new Property("{constraintRule}", rule.get(0).getID()));										
					}
				}
				//If is a relationship	
				if (SysMLArtifactKeys.packageRelationshipClasses.contains(modelElement.eClass().getName())) {
					setRelationshipSourceAndTargetId(modelElement, elementArt);									
				}								
				CameoModelParser.this.WritteInLog("Processing Default Element"+modelElement.getClass().getSimpleName()+" type name:"+typeName,TypeOfEntry.Information);
				break;
			}
		}					
		//This checking is only for validation purposes
		if(modelElement!=null && modelElement.getHumanType()!=null ) {
			// These three trace lines use the Error level and do not change the artifact.
			CameoModelParser.this.WritteInLog("The FInal Type in modelElement " + modelElement.getHumanType(),TypeOfEntry.Error);
			CameoModelParser.this.WritteInLog("The FInal Simple Class in modelElement " + modelElement.getClass().getSimpleName(),TypeOfEntry.Error);
			if(elementArt.getType()!=null) {
				CameoModelParser.this.WritteInLog("The FInal Artifac Type For modelElement " + elementArt.getType().getName(),TypeOfEntry.Error);	
			}
		}			
		// Stereotype processing runs after the type-specific properties for every element that
		// gets through the switch without an exception.
		ProcessAllStereotypesFromModelElement(modelElement,elementArt);		
		CameoModelParser.this.WritteInLog("End process properties for element: "+modelElement.getID() + " name: "+ modelElement.getHumanName(),TypeOfEntry.Information);
		// The returned artifact is the same object that was put into created at the start.
		return elementArt;
	}
}
