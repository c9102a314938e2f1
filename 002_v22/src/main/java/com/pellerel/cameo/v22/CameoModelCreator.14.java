package com.pellerel.cameo.v22;
import com.nomagic.uml2.ext.jmi.helpers.ModelHelper;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.AggregationKindEnum;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies association settings read from an Artifact's data values to the ends of a model
 * association.
 */
public class CameoModelCreator {
	
	/**
	 * Level passed to WritteInLog with each log entry.
	 */
	public enum TypeOfEntry{
		Information,
		Warning,
		Error
	}
	
	/**
	 * Rewrites the association ends of e from the artifact's "IsDirected" and "AssociationKind"
	 * values. Nothing happens when e owns no elements or when its first owned element is not a
	 * Property. getOpposite() is dereferenced without a check on most paths, so that property is
	 * expected to have an opposite end.
	 */
	private void setAssociationKind(Element e,Artifact artifact) { 
		List<Element> ownedList;
		if(e.hasOwnedElement()) {
			// Only index 0 of this copy is used, and it is taken as the target end of the
			// association.
			ownedList = new ArrayList<Element>(e.getOwnedElement());
			
			// Either value is null when the artifact lacks the key. A null IsDirected gets its own
			// branch rather than being treated as "false".
			String isDirected = Srl2Helper.Instance.getDataValueByKey(artifact, "IsDirected");
			String newAssociationKind = Srl2Helper.Instance.getDataValueByKey(artifact, "AssociationKind");
			
			// "true" in any letter case rewrites only the target end. Any other non-null value
			// takes the bi-directed path. A missing value takes the final else, which rewrites
			// both ends the same way as the bi-directed path.
			if(isDirected != null) {
				if(isDirected.equalsIgnoreCase("true")) {  // Directed association 
					
					// get owned element assocition target node
					Element associationNode = ownedList.get(0);
					if(associationNode instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
						com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationTargetNode = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationNode;
						
						if(newAssociationKind != null) {
							// Keys are matched exactly and case-sensitively. Any other spelling,
							// such as "aggregation", falls to the default branch.
							switch(newAssociationKind) {
							case "Aggregation":
								associationTargetNode.setAggregation(AggregationKindEnum.SHARED);
								StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
								// Re-parents the target end under the type at the other end of the
								// association.
								associationTargetNode.setOwner(associationTargetNode.getOpposite().getType()); 
								//Set Name to target property
								if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
									// Names the end after its type in lower case, so type "Engine"
									// gives "engine". This is skipped when the type or its name is
									// missing.
									associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
								}
								break;
							case "Composition":
								associationTargetNode.setAggregation(AggregationKindEnum.COMPOSITE);
								StereotypesHelper.addStereotypeByString(associationTargetNode, "PartProperty");
								associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
								//Set Name to target property
								if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
									associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
								}
								// This overwrites the lower-cased type name just set, so a
								// composite end always ends up named after the artifact.
								associationTargetNode.setName(artifact.getName());
								break;
							default:
								associationTargetNode.setAggregation(AggregationKindEnum.NONE);
								StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
								// The owner moves only when this condition holds. A failure from
								// setOwner is logged at Information level, and the name and
								// multiplicities are still applied.
								if(!(associationTargetNode instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) && associationTargetNode.getOpposite() instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) {
									try {
										associationTargetNode.setOwner(associationTargetNode.getOpposite().getType()); 
									}catch(Exception ex){
										WritteInLog(("Error setting owner" + ex.getMessage()),TypeOfEntry.Information);
									}
									
								}
								//Set Name to target property
								if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
									associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
								}
								break;
							}
						} else {
							// With no AssociationKind, the end is handled like the default branch:
							// a plain reference with no aggregation.
							associationTargetNode.setAggregation(AggregationKindEnum.NONE);
							StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
							if(!(associationTargetNode instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) && associationTargetNode.getOpposite() instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) {
								try {
									associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
								}catch(Exception ex) {
									WritteInLog(("Error setting owner Opposite" + ex.getMessage()),TypeOfEntry.Information);
								}
								
							}
							//Set Name to target property
							if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
								associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
							}
						}
						// set multiplicities of the elements
						ProcessMultiplicities(artifact,associationTargetNode);
					}
				}else { //Bi-Directed 
					// get owned element assocition target node
					Element associationNode = ownedList.get(0); 
					if(associationNode instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
						com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationTargetNode = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationNode;
						
						// The far end, which is also rewritten on this path.
						com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationOtherNode = associationTargetNode.getOpposite();
						
						if(newAssociationKind != null) {
							switch(newAssociationKind) {
							case "Aggregation":
								// The target end is left unchanged when its new owner would be an
								// Actor. The other end is checked separately below.
								Type associationTargetNodeAggregation = associationTargetNode.getOpposite().getType();
								if(!(associationTargetNodeAggregation instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
									associationTargetNode.setAggregation(AggregationKindEnum.SHARED);
									StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
									associationTargetNode.setOwner(associationTargetNodeAggregation);
									//Set Name to target property
									if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
										associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
									}
								}
								
								Type associationOtherNodeAggregation = associationOtherNode.getOpposite().getType();
								if(!(associationOtherNodeAggregation instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
									// Only the target end carries shared aggregation. The other
									// end becomes a plain reference.
									associationOtherNode.setAggregation(AggregationKindEnum.NONE);
									StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
									associationOtherNode.setOwner(associationOtherNodeAggregation);
									//Set Name to target property
									if(associationOtherNode != null && associationOtherNode.getType() != null && associationOtherNode.getType().getName()!= null) {
										associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
									}
								}
								break;
							case "Composition":
								Type associationCompositeTargetNodeOwner = associationTargetNode.getOpposite().getType();
								if (!(associationCompositeTargetNodeOwner instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
								associationTargetNode.setAggregation(AggregationKindEnum.COMPOSITE);
								StereotypesHelper.addStereotypeByString(associationTargetNode, "PartProperty");
								associationTargetNode.setOwner(associationCompositeTargetNodeOwner);
								//Set Name to target property
								if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
									// Named after the artifact, not the type. The guard only
									// requires the type to have a name.
									associationTargetNode.setName(artifact.getName());
								}
								}
								
								Type associationOtherNodeOwner = associationOtherNode.getOpposite().getType();
								if (!(associationOtherNodeOwner instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
									associationOtherNode.setAggregation(AggregationKindEnum.NONE);
									StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
									associationOtherNode.setOwner(associationOtherNodeOwner);
									//Set Name to target property
									if(associationOtherNode != null && associationOtherNode.getType() != null && associationOtherNode.getType().getName()!= null) {
										associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
									}
								}
								break;
								default:
									//Target
									WritteInLog("Start processing default Association Type ", TypeOfEntry.Information);
									associationTargetNode.setAggregation(AggregationKindEnum.NONE);
									WritteInLog("Aggregation None Setted ", TypeOfEntry.Information);
									StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
									WritteInLog("Stereotype Setted to Association", TypeOfEntry.Information);
									if(!(associationTargetNode instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) && associationTargetNode.getOpposite() instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) {
										try {
											if(!(associationTargetNode instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) && associationTargetNode.getOpposite() instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)
												associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
										}catch(Exception ex) {
											WritteInLog(("Error setting owner" + ex.getMessage()),TypeOfEntry.Information);
										}
										
									}
									WritteInLog("Owner Setted", TypeOfEntry.Information);
									//Set Name to target property
									associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
									
									WritteInLog("Start processing default Association Type Opposite", TypeOfEntry.Information);
									associationOtherNode.setAggregation(AggregationKindEnum.NONE);
									WritteInLog("Aggregation None Setted Opposite", TypeOfEntry.Information);
									StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
									WritteInLog("Stereotype Setted to Association Opposite", TypeOfEntry.Information);
									// The other end's owner is changed with no Actor check. A
									// failure is logged and processing continues.
									try {
										associationOtherNode.setOwner(associationOtherNode.getOpposite().getType());
										WritteInLog("Owner Setted Opposite", TypeOfEntry.Information);
									}catch(Exception ex) {
										WritteInLog(("Error setting owner opposite" + ex.getMessage()),TypeOfEntry.Information);
									}
									
									//Set Name to target property
									if(associationOtherNode != null && associationOtherNode.getType() != null && associationOtherNode.getType().getName()!= null){
										associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
									}
								break;
							};
							// set multiplicities of the opposite end
							ProcessMultiplicities(artifact,associationOtherNode);
						} else {
							associationTargetNode.setAggregation(AggregationKindEnum.NONE);
							StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
							if(!(associationTargetNode instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) && associationTargetNode.getOpposite() instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) {
								try {
								associationTargetNode.setOwner(associationTargetNode.getOpposite().getType()); }catch(Exception ex) {
									WritteInLog(("Error setting owner" + ex.getMessage()),TypeOfEntry.Information);
								}
							}
							//Set Name to target property
							associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
						
							// As in the default branch, the other end is re-parented with no Actor
							// check.
							associationOtherNode.setAggregation(AggregationKindEnum.NONE);
							StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
							try {
								associationOtherNode.setOwner(associationOtherNode.getOpposite().getType());
							}catch(Exception ex) {
								WritteInLog(("Error setting owner Opposite" + ex.getMessage()),TypeOfEntry.Information);
							}
							//Set Name to target property
							if(associationOtherNode != null && associationOtherNode.getType() != null && associationOtherNode.getType().getName()!= null){
								associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
							}
						}
						// set multiplicities of the elements
						ProcessMultiplicities(artifact,(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationNode);
					}
				}
			}else { //undefined directed association
				// Same handling as the bi-directed path, except that multiplicities are applied
				// only once, from the target end.
				Element associationNode = ownedList.get(0);
				if(associationNode instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) {
					com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationTargetNode = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationNode; 
					
					com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationOtherNode = associationTargetNode.getOpposite();
					
					if(newAssociationKind != null) {
						switch(newAssociationKind) {
						case "Aggregation":
							Type associationTargetNodeAggregation = associationTargetNode.getOpposite().getType();
							if(!(associationTargetNodeAggregation instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
								associationTargetNode.setAggregation(AggregationKindEnum.SHARED);
								StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
								associationTargetNode.setOwner(associationTargetNodeAggregation);
								//Set Name to target property
								if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
									associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
								}
							}
							
							Type associationOtherNodeAggregation = associationOtherNode.getOpposite().getType();
							if(!(associationOtherNodeAggregation instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
								associationOtherNode.setAggregation(AggregationKindEnum.NONE);
								StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
								associationOtherNode.setOwner(associationOtherNodeAggregation);
								//Set Name to target property
								if(associationOtherNode != null && associationOtherNode.getType() != null && associationOtherNode.getType().getName()!= null) {
									associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
								}
							}
							break;
						case "Composition":
							Type associationCompositeTargetNodeOwner = associationTargetNode.getOpposite().getType();
							if (!(associationCompositeTargetNodeOwner instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
								associationTargetNode.setAggregation(AggregationKindEnum.COMPOSITE);
								StereotypesHelper.addStereotypeByString(associationTargetNode, "PartProperty");
								associationTargetNode.setOwner(associationCompositeTargetNodeOwner);
								//Set Name to target property
								if(associationTargetNode != null && associationTargetNode.getType() != null && associationTargetNode.getType().getName()!= null) {
									associationTargetNode.setName(artifact.getName());
								}
							}
							
							Type associationOtherNodeOwner = associationOtherNode.getOpposite().getType();
							if (!(associationOtherNodeOwner instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor)) {
								associationOtherNode.setAggregation(AggregationKindEnum.NONE);
								StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
								associationOtherNode.setOwner(associationOtherNodeOwner);
								//Set Name to target property
								associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
							}
							break;
							default:
							//Target node
							associationTargetNode.setAggregation(AggregationKindEnum.NONE);
							StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
							if(!(associationTargetNode instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) && associationTargetNode.getOpposite() instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) {
								try {
									associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
								}catch(Exception ex) {
									WritteInLog(("Error setting owner" + ex.getMessage()),TypeOfEntry.Information);
								}
							}
							//Set Name to target property
							associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
							
							//Other Node	
							associationOtherNode.setAggregation(AggregationKindEnum.NONE);
							StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
							try {
								associationOtherNode.setOwner(associationOtherNode.getOpposite().getType());
							}catch(Exception ex) {
								WritteInLog(("Error setting owner Opposite" + ex.getMessage()),TypeOfEntry.Information);
							}
							//Set Name to target property
							associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
							break;
						};
					} else {
						associationTargetNode.setAggregation(AggregationKindEnum.NONE);
						StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
						if(!(associationTargetNode instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) && associationTargetNode.getOpposite() instanceof com.nomagic.uml2.ext.magicdraw.mdusecases.Actor) {
							try {
							associationTargetNode.setOwner(associationTargetNode.getOpposite().getType()); }catch(Exception ex) {
								WritteInLog(("Error setting owner" + ex.getMessage()),TypeOfEntry.Information);
							}
						}
						//Set Name to target property
						associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
						
						associationOtherNode.setAggregation(AggregationKindEnum.NONE);
						StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
						try {
							associationOtherNode.setOwner(associationOtherNode.getOpposite().getType());
						}catch(Exception ex) {
							WritteInLog(("Error setting owner Opposite" + ex.getMessage()),TypeOfEntry.Information);
						}
						//Set Name to target property
						associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
					}
					
					// set multiplicities of the elements
					ProcessMultiplicities(artifact,(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationNode);
				}
			}
		}		
	}
	
	/**
	 * Sets multiplicity and navigability on the given end from the "Target..." keys, and on its
	 * opposite from the "Source..." keys. Does nothing for null. Each failing step is logged and
	 * the remaining steps still run.
	 */
	private void ProcessMultiplicities(Artifact artifact, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property targetNodeAsProperty) {
		WritteInLog("Start processingMultiplicity and Navegability ", TypeOfEntry.Error);
		if(targetNodeAsProperty != null) {
			String targetMultiplicity = Srl2Helper.Instance.getDataValueByKey(artifact, "TargetNodeMultiplicity");
			if(targetMultiplicity != null) {
				try {
					// The value is multiplicity text such as "1" or "0..*". An exception here is
					// logged, and navigability is still processed.
					ModelHelper.setMultiplicity(targetMultiplicity, targetNodeAsProperty);
				}catch(Exception ex){
					WritteInLog(("Error, setting Association type:" + ex.getMessage()),TypeOfEntry.Error);
				}
				
			}
			// Navigability is set only when ModelHelper reports that it can change. Otherwise the
			// skip is only logged.
			if(ModelHelper.canChangeNavigability(targetNodeAsProperty)) {
				WritteInLog("Setting navigability for target",TypeOfEntry.Error);
				SetNavigableProperties(artifact,targetNodeAsProperty,"TargetNavigable");
			} else {
				WritteInLog("it cannot change navigability ",TypeOfEntry.Error);
			}
			// Read before the opposite check, but applied only when an opposite end exists.
			String sourceMultiplicity = Srl2Helper.Instance.getDataValueByKey(artifact, "SourceNodeMultiplicity");
			com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property propertyOpposite = targetNodeAsProperty.getOpposite();
			if(propertyOpposite != null) {
				// The source end gets navigability before multiplicity, the reverse of the target
				// end's order.
				if(ModelHelper.canChangeNavigability(propertyOpposite)) {
					WritteInLog("Setting navigability for source element",TypeOfEntry.Error);
					SetNavigableProperties(artifact,propertyOpposite,"SourceNavigable");
				} else {
					WritteInLog("it cannot change navigability ",TypeOfEntry.Error);
				}
				if(sourceMultiplicity != null) {
					try {
						ModelHelper.setMultiplicity(sourceMultiplicity, propertyOpposite);
					}catch(Exception ex) {
						WritteInLog(("Error, setting Inverse Association type:" + ex.getMessage()),TypeOfEntry.Error);
					}
					
				}
			}
		}
	}

}
