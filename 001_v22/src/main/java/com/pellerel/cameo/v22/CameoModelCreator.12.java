/*
 * Builds Cameo UML model elements from SRL artifacts: constraints whose body is a literal string,
 * and associations whose member ends are set up from the artifact's data values. createAssociation
 * creates and names the association, connects its ends with setRelationshipSourceAndTarget, then
 * calls setAssociationKind. setAssociationKind reads "IsDirected" and "AssociationKind" through
 * Srl2Helper. It sets aggregation, stereotype, owner and name on the first owned member end and,
 * unless the association is directed, on its opposite end too. It then hands the ends to
 * ProcessMultiplicities. Every element is created through the elements factory of the project held
 * in _project.
 */
package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.AggregationKindEnum;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Constraint;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralString;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Actor;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.Property;
import java.util.ArrayList;

public class CameoModelCreator {

	/**
	 * Severity attached to each message passed to WritteInLog; setAssociationKind logs its owner
	 * failures as Information, and only a failure of the whole kind step is logged as Error.
	 */
	public enum TypeOfEntry {
		Information,
		Warning,
		Error
	}

	/**
	 * Project whose elements factory creates every element here; it starts null, so it must refer
	 * to a project before any create method runs, because each one dereferences it immediately.
	 */
	private Project _project = null;


	/**
	 * Creates a constraint named after the artifact, with a LiteralString specification holding
	 * the artifact's "Body" data value. The result is returned as a plain Element so callers can
	 * handle constraints and associations alike.
	 */
	private Element createConstraint(Artifact artifact) {
	
			Constraint newConstraint = null;
			newConstraint = _project.getElementsFactory().createConstraintInstance();
			newConstraint.setName(artifact.getName());		
			LiteralString constraintValue = _project.getElementsFactory().createLiteralStringInstance();			
			constraintValue.setValue(Srl2Helper.Instance.getDataValueByKey(artifact, "Body"));
			newConstraint.setSpecification(constraintValue);					
			return newConstraint;
	
	}

	/**
	 * Creates an association from an artifact, configures its ends and returns it, even when
	 * setting the kind fails.
	 */
	private Element createAssociation(Artifact artifact) {
		Association newAssociation = null;
		
		newAssociation = _project.getElementsFactory().createAssociationInstance();
		
		String theName = artifact.getName();
		WritteInLog("Creating Association:" + artifact.getName(), TypeOfEntry.Information);
		// Empty names and names beginning with "Association[" are not copied. For example
		// "Association[A-B]" leaves the association unnamed, while "owns" becomes its name.
		if (!theName.isEmpty() && !theName.startsWith("Association[")){			
			newAssociation.setName(theName);			
		}
		
		// setAssociationKind works on the association's owned elements, so the ends must be
		// connected first; if nothing is owned yet, the kind step changes nothing.
		setRelationshipSourceAndTarget(newAssociation, artifact);
		
		// Any exception while setting the kind is logged as Error and swallowed, so a malformed
		// artifact still produces an association with its ends connected.
		try {
			setAssociationKind(newAssociation, artifact);	
		} catch(Exception ex) {
			WritteInLog("Error, setting Association type:" + ex.getMessage(), TypeOfEntry.Error);
		}
		
		return newAssociation; 
	}

	/**
	 * Picks one of three branches by "IsDirected". "true" in any letter case configures only the
	 * first owned end; any other non-null value configures both ends; a missing value also
	 * configures both ends. "Aggregation" gives SHARED with ReferenceProperty, "Composition" gives
	 * COMPOSITE with PartProperty, and any other kind or a missing one gives NONE with
	 * ReferenceProperty. Kind matching is case-sensitive, so "aggregation" takes the default path.
	 */
	private void setAssociationKind(Element element, Artifact artifact) {						
		if (element.hasOwnedElement()){
			// Copies the owned elements into a list so the first one can be picked by index; that
			// first element is treated as the target end throughout.
			ArrayList<Element> ownedList = new ArrayList<Element>(element.getOwnedElement());				
			String isDirected = Srl2Helper.Instance.getDataValueByKey(artifact, "IsDirected");
			String newAssociationKind = Srl2Helper.Instance.getDataValueByKey(artifact, "AssociationKind");
			// A null direction skips to the final else branch, which handles both ends.
			if (isDirected != null){
				// "TRUE" or "True" count as directed; any other text, such as "yes", takes the
				// non-directed branch.
				if (isDirected.equalsIgnoreCase("true")){
					Element associationNode = ownedList.get(0);
					// If the first owned element is not a Property, the directed branch changes
					// nothing and skips multiplicities.
					if (associationNode instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property){
						com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationTargetNode = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationNode;							
						// The null check is needed because switching on a null String throws; a
						// missing kind takes the else branch, which behaves like the default case.
						if (newAssociationKind != null){
							switch (newAssociationKind) {
				            case "Aggregation":        
				            	associationTargetNode.setAggregation(AggregationKindEnum.SHARED);
				            	StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
				            	// Moves the end so the type at the other end owns it. For example,
				            	// with an end typed Engine whose opposite is typed Car, Car now
				            	// holds an attribute named "engine" after the lowercasing below.
				            	associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
				            	if (associationTargetNode != null && associationTargetNode.getType() != null)
				            		if (associationTargetNode.getType().getName() != null)
				            			associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());	
				            	
				            	break;					       	                
				            case "Composition":        
				            	associationTargetNode.setAggregation(AggregationKindEnum.COMPOSITE);
				            	StereotypesHelper.addStereotypeByString(associationTargetNode,
				            			"PartProperty");
				            	associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
				            	if (associationTargetNode != null && associationTargetNode.getType() != null)
				            		if (associationTargetNode.getType().getName() != null)
				            			associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
				            	// This overwrites the lowercased type name just set, so a
				            	// composite end typed Engine for an artifact named "mainEngine"
				            	// ends up named "mainEngine".
				            	associationTargetNode.setName(artifact.getName());
				            	break;				           				            
				            default:				           			
				            	associationTargetNode.setAggregation(AggregationKindEnum.NONE);
				            	StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
				            	// In the default case the owner is reassigned only when this Actor
				            	// test passes. A failure there is logged at Information level and
				            	// the name is still set.
				            	if (!(associationTargetNode instanceof Actor) && associationTargetNode.getOpposite() instanceof Actor)
				        			try{
				        				associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
				        			} catch (Exception ex){
				            	    	WritteInLog("Error setting owner" + ex.getMessage(), TypeOfEntry.Information);
				            	    }
				            	
				            	if (associationTargetNode != null && associationTargetNode.getType() != null)
				            		if (associationTargetNode.getType().getName() != null)
				            			associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
				            				            			
				            	break;
							}
						//Is NULL 
						} else {						
							associationTargetNode.setAggregation(AggregationKindEnum.NONE);
			            	StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
			            	if (!(associationTargetNode instanceof Actor) && associationTargetNode.getOpposite() instanceof Actor)
			        			try{
			        				associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
			        			} catch (Exception ex){
			            	    	WritteInLog("Error setting owner Opposite" + ex.getMessage(), TypeOfEntry.Information);
			            	    }
			            		
			            	if (associationTargetNode != null && associationTargetNode.getType() != null)
			            		if (associationTargetNode.getType().getName() != null)
			            			associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
						}						
						// Multiplicities are applied after aggregation, owner and name, and in the
						// directed branch only to the target end.
						ProcessMultiplicities(artifact, associationTargetNode);
					}//IsDirected==true
				} else {
					//IsDirected==false						
					Element associationNode = ownedList.get(0);
					if (associationNode instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property){
						com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationTargetNode = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationNode;
						// The opposite end is configured too, because a non-directed association
						// has both ends set up.
						com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationOtherNode = associationTargetNode.getOpposite();						
						if (newAssociationKind != null){
							switch (newAssociationKind) {
		            		case "Aggregation": {
		            			//can't be an Aggregation with an actor
		            			Type associationTargetNodeAggregation = associationTargetNode.getOpposite().getType();		            			
		            			if (!(associationTargetNodeAggregation instanceof Actor)) {
			            			associationTargetNode.setAggregation(AggregationKindEnum.SHARED);
					            	StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");		            				            	
					            	associationTargetNode.setOwner(associationTargetNodeAggregation);
				            		if (associationTargetNode != null && associationTargetNode.getType() != null)
					            		if (associationTargetNode.getType().getName() != null)
					            			associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
		            			}
		            			// The other end always gets NONE, so only the target end is marked
		            			// shared; the two ends never both carry aggregation.
		            			Type associationOtherNodeAggregation = associationOtherNode.getOpposite().getType();
		            			if (!(associationOtherNodeAggregation instanceof Actor)) {
			            			associationOtherNode.setAggregation(AggregationKindEnum.NONE);
					            	StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
					            	associationOtherNode.setOwner(associationOtherNodeAggregation);
					            	if (associationOtherNode != null && associationOtherNode.getType() != null)
					            		if (associationOtherNode.getType().getName() != null)
					            			associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
		            			}
				            	break;
		            		}	       	                
		            		// The composite end is named after the artifact, while the other end
		            		// takes its lowercased type name, as in the aggregation case.
		            		case "Composition": {
		            			//Who owns the class that is composed
		            			Type associationCompositeTargetNodeOwner = associationTargetNode.getOpposite().getType();
		            			if (!(associationCompositeTargetNodeOwner instanceof Actor)) {
		            			
		            				associationTargetNode.setAggregation(AggregationKindEnum.COMPOSITE);
		            				StereotypesHelper.addStereotypeByString(associationTargetNode,
		            						"PartProperty");		            				            	
		            				associationTargetNode.setOwner(associationCompositeTargetNodeOwner);

		            				if (associationTargetNode != null && associationTargetNode.getType() != null)
		            					if (associationTargetNode.getType().getName() != null)
		            						associationTargetNode.setName(artifact.getName());
		            			}
		            			Type associationOtherNodeOwner = associationOtherNode.getOpposite().getType();
		            			if (!(associationOtherNodeOwner instanceof Actor)) {			            			
			            			associationOtherNode.setAggregation(AggregationKindEnum.NONE);
					            	StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
					            	associationOtherNode.setOwner(associationOtherNodeOwner);
					            	if (associationOtherNode != null && associationOtherNode.getType() != null)
					            		if (associationOtherNode.getType().getName() != null)
					            			associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
		            			}
				            	break;		            		
		            		}				           			           				            
		            		default: {
		            			// Each step in the default case is logged at Information level, so
		            			// the last message shows how far processing got before an
		            			// exception reached createAssociation.
		            			WritteInLog("Start processing default Association Type ", TypeOfEntry.Information);
				            	associationTargetNode.setAggregation(AggregationKindEnum.NONE);
				            	WritteInLog("Aggregation None Setted ", TypeOfEntry.Information);
								StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
				            	WritteInLog("Stereotype Setted to Association", TypeOfEntry.Information);								
								//Can't put a relationship with an Actor as Owner
								if ((!(associationTargetNode instanceof Actor)) && associationTargetNode.getOpposite() instanceof Actor)
									try{
										if ((!(associationTargetNode instanceof Actor)) && associationTargetNode.getOpposite() instanceof Actor)
											associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
									} catch (Exception ex){
					            	    	WritteInLog("Error setting owner" + ex.getMessage(), TypeOfEntry.Information);
									}
			            		WritteInLog("Owner Setted", TypeOfEntry.Information);			            		
			            		// The target end is renamed to its lowercased type name without
			            		// the null guards used elsewhere.
			            		associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
			            		WritteInLog("Start processing default Association Type Opposite", TypeOfEntry.Information);			            		
		            			associationOtherNode.setAggregation(AggregationKindEnum.NONE);
			            		WritteInLog("Aggregation None Setted Opposite", TypeOfEntry.Information);
								StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
								WritteInLog("Stereotype Setted to Association Opposite", TypeOfEntry.Information);
			            		
			            	// The other end's owner is reassigned without the Actor test; a
			            	// failure is logged and processing continues with the name.
			            	try{			            		
			            		associationOtherNode.setOwner(associationOtherNode.getOpposite().getType());
			            		WritteInLog("Owner Setted Opposite", TypeOfEntry.Information);
			            	} catch (Exception ex){
			            	    WritteInLog("Error setting owner opposite" + ex.getMessage(), TypeOfEntry.Information);
			            	}
			            	
				            if (associationOtherNode != null && associationOtherNode.getType() != null)
				            	if (associationOtherNode.getType().getName() != null)
				            		associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
			            				            			
			            		break;
				           	}
		            	}
						// With a non-null kind this runs for the other end, and the call after the
						// else runs for the target end too, so both ends get multiplicities. With
						// no kind, only the target end is processed.
						ProcessMultiplicities(artifact, associationOtherNode);
					// If it's null		            	
						} else {						
							// A non-directed association with no kind sets NONE and
							// ReferenceProperty on both ends, mirroring the default case.
							associationTargetNode.setAggregation(AggregationKindEnum.NONE);
			            	StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
			            	//Can't put a relationship with an Actor as Owner							
							if ((!(associationTargetNode instanceof Actor)) && associationTargetNode.getOpposite() instanceof Actor)
								try{									
									associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
								} catch (Exception ex){
				            	    	WritteInLog("Error setting owner" + ex.getMessage(), TypeOfEntry.Information);
				            	    }
		            		
		            		// The target end is renamed before the opposite end is touched, so an
		            		// exception here leaves the opposite end unchanged.
		            		associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
		            		associationOtherNode.setAggregation(AggregationKindEnum.NONE);
			            	StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
			            	try{			            		
			            		associationOtherNode.setOwner(associationOtherNode.getOpposite().getType());
			            	} catch (Exception ex){
			            	    	WritteInLog("Error setting owner Opposite" + ex.getMessage(), TypeOfEntry.Information);
			            	    }
			            	if (associationOtherNode != null && associationOtherNode.getType() != null)
			            		if (associationOtherNode.getType().getName() != null)
			            			associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());			            	
						}
						// Runs for every non-directed association whose first owned element is a
						// Property, whatever the kind.
						ProcessMultiplicities(artifact, associationTargetNode);
					}						
				}
			}else {				
				// With no "IsDirected" value, the ends are configured the same way as in the
				// non-directed branch.
				Element associationNode = ownedList.get(0);
				if (associationNode instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property){
					com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationTargetNode = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationNode;
					com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationOtherNode = associationTargetNode.getOpposite();
					// A missing kind falls to the else branch below, which sets NONE on both ends.
					if (newAssociationKind != null){						
						switch (newAssociationKind) {
	            		// Same rule as the non-directed case: the shared mark goes only on the
	            		// target end, and any end whose opposite is typed as an Actor is left
	            		// alone.
	            		case "Aggregation": {
	            			//can't be an Aggregation with an actor
	            			Type associationTargetNodeAggregation = associationTargetNode.getOpposite().getType();		            			
	            			if (!(associationTargetNodeAggregation instanceof Actor)) {
		            			associationTargetNode.setAggregation(AggregationKindEnum.SHARED);
				            	StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");		            				            	
				            	associationTargetNode.setOwner(associationTargetNodeAggregation);
			            		if (associationTargetNode != null && associationTargetNode.getType() != null)
				            		if (associationTargetNode.getType().getName() != null)
				            			associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
	            			}
	            			Type associationOtherNodeAggregation = associationOtherNode.getOpposite().getType();
	            			if (!(associationOtherNodeAggregation instanceof Actor)) {
		            			associationOtherNode.setAggregation(AggregationKindEnum.NONE);
				            	StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
				            	associationOtherNode.setOwner(associationOtherNodeAggregation);
				            	if (associationOtherNode != null && associationOtherNode.getType() != null)
				            		if (associationOtherNode.getType().getName() != null)
				            			associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
	            			}
			            	break;
	            		}	       	                
	            		// The composite target end takes the artifact's name; the other end is
	            		// renamed from its type without the null guards used in the aggregation
	            		// case.
	            		case "Composition": {
	            			//Who owns the class that is composed
	            			Type associationCompositeTargetNodeOwner = associationTargetNode.getOpposite().getType();
	            			if (!(associationCompositeTargetNodeOwner instanceof Actor)) {
	            			
	            				associationTargetNode.setAggregation(AggregationKindEnum.COMPOSITE);
	            				StereotypesHelper.addStereotypeByString(associationTargetNode,
	            						"PartProperty");		            				            	
	            				associationTargetNode.setOwner(associationCompositeTargetNodeOwner);

	            				if (associationTargetNode != null && associationTargetNode.getType() != null)
	            					if (associationTargetNode.getType().getName() != null)
	            						associationTargetNode.setName(artifact.getName());
	            			}
	            			Type associationOtherNodeOwner = associationOtherNode.getOpposite().getType();
	            			if (!(associationOtherNodeOwner instanceof Actor)) {			            			
		            			associationOtherNode.setAggregation(AggregationKindEnum.NONE);
				            	StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
				            	associationOtherNode.setOwner(associationOtherNodeOwner);
				            	associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
	            			}
			            	break;		            		
	            		}
	            		// Both ends get NONE and ReferenceProperty. The target end's owner changes
	            		// only under the Actor test, while the other end's owner is always
	            		// attempted, with failures logged.
	            		default:
				            associationTargetNode.setAggregation(AggregationKindEnum.NONE);
			            	StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
			            	//Can't put a relationship with an Actor as Owner
			            	if ((!(associationTargetNode instanceof Actor)) && associationTargetNode.getOpposite() instanceof Actor)
								try{			            	
			            			associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
								} catch (Exception ex){
				            	    	WritteInLog("Error setting owner" + ex.getMessage(), TypeOfEntry.Information);
				            	}
			            			
			            	associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
			            	associationOtherNode.setAggregation(AggregationKindEnum.NONE);
			            	StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
							try{
				            	associationOtherNode.setOwner(associationOtherNode.getOpposite().getType());
							} catch (Exception ex){
			            	    	WritteInLog("Error setting owner Opposite" + ex.getMessage(), TypeOfEntry.Information);
			            	}
			            	associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());			            	
			            	break;
		            	}
					} else {					
						// Same steps as the default case, applied when the artifact carries
						// neither a direction nor a kind.
						associationTargetNode.setAggregation(AggregationKindEnum.NONE);
		            	StereotypesHelper.addStereotypeByString(associationTargetNode, "ReferenceProperty");
		            	//Can't put a relationship with an Actor as Owner
						if ((!(associationTargetNode instanceof Actor)) && associationTargetNode.getOpposite() instanceof Actor)
							try{
								associationTargetNode.setOwner(associationTargetNode.getOpposite().getType());
							} catch (Exception ex){
				            	    	WritteInLog("Error setting owner" + ex.getMessage(), TypeOfEntry.Information);
				            }
		            		
		            	associationTargetNode.setName(associationTargetNode.getType().getName().toLowerCase());
		            	associationOtherNode.setAggregation(AggregationKindEnum.NONE);
		            	StereotypesHelper.addStereotypeByString(associationOtherNode, "ReferenceProperty");
						try{		            		
		            		associationOtherNode.setOwner(associationOtherNode.getOpposite().getType());
						} catch (Exception ex){
			            	    	WritteInLog("Error setting owner Opposite" + ex.getMessage(), TypeOfEntry.Information);
			            }
		            	associationOtherNode.setName(associationOtherNode.getType().getName().toLowerCase());
					}
					// Unlike the non-directed branch with a kind, only the target end's
					// multiplicities are processed here.
					ProcessMultiplicities(artifact, associationTargetNode);
				}					
			}							
		}		
	}
}
