/*
 * Turns the stereotypes applied to a Cameo model element into key/value properties and a type on
 * an SRL Artifact. ProcessAllStereotypesFromModelElement first copies tagged values through
 * ProcessPropertiesFromAllStereotypes. For each applied stereotype, that method calls
 * ProcessStereotypesProperties and then ProcessCustomizationFoElement, and all of them share one
 * list of names already processed. It then records the joined stereotype names and IDs and, for a
 * ProxyPort, a direction derived from the flow properties of the port's type. Other helpers type
 * an artifact as a block kind or a requirement, or record whether a property is navigable.
 * Customization lookups are cached per stereotype ID in an instance map, and failures go to
 * WritteInLog instead of being thrown.
 */
package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.EnumerationLiteral;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Profile;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactType;
import com.pellerel.srl.model.Property;
import com.pellerel.srl.model.SRLEnumTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CameoModelParser {
    

    /**
     * Severity passed with every WritteInLog call; Error is used only by the catch blocks of
     * ProcessAllStereotypesFromModelElement and ProcessNavigableProperty, while the other catch
     * blocks report at Information.
     */
    enum TypeOfEntry {
        Information,
        Warning,
        Error,
    }
    
    /**
     * Project handed to ModelElementsHelper when customizations are searched; it starts as null.
     */
    private Project _project=null;
    /**
     * Profiles handed to the same customization search together with _project; starts as null.
     */
    private List<Profile> allProfiles = null;
    /**
     * Keyed by stereotype ID and holds customization classes; only non-empty results are stored,
     * so a stereotype with no customizations is searched again on every element that carries it.
     */
    private HashMap<String,List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class>> customizationsByStereotypesCache = new HashMap<String,List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class>>();
    
    /**
     * Tagged values are read first, then the stereotype summary is added; an exception at any step
     * is logged as Error and skips the remaining steps, but properties already added to the
     * artifact stay.
     */
    private void ProcessAllStereotypesFromModelElement(Element modelElement,Artifact elementArt ) {
        try {
            ProcessPropertiesFromAllStereotypes(modelElement,elementArt);
            List<Stereotype> allstereotypesForElement = StereotypesHelper.getStereotypes(modelElement);
            String elementStereotype="";
            String elementStereotypeName="";
            String separatorElement = "";
            // Builds two parallel comma-joined strings, e.g. stereotypes A (id 1) and B (id 2)
            // give "A,B" and "1,2"; the separator is empty before the first entry.
            if(allstereotypesForElement!=null && allstereotypesForElement.size()>0) {
		        for(Stereotype theStereotype:allstereotypesForElement) {
		        	elementStereotypeName+=separatorElement + theStereotype.getName();
		            elementStereotype+=separatorElement + theStereotype.getID();
		            separatorElement = ",";
		        }
            }
            // elementStereotype starts as "" and is only appended to, so this branch always runs;
            // an element without stereotypes gets both properties with empty values.
            if(elementStereotype!=null) {
            	elementArt.AddProperty(new Property("StereotypeId",elementStereotype));
            	elementArt.AddProperty(new Property("Stereotype",elementStereotypeName));
            }        
            // The whole joined name is compared, so this matches only when ProxyPort is the sole
            // stereotype; "Block,ProxyPort" does not match.
            if(elementStereotypeName.compareToIgnoreCase("ProxyPort")==0) {
                // if the element is a ProxyPort
                Port theElementAsPort = (Port)modelElement;
                // Without a type, neither RepresentingType nor a direction is recorded.
                if(theElementAsPort.getType()!=null) {
                	elementArt.AddProperty(new Property("RepresentingType",theElementAsPort.getType().getID()));
                    this.RecoverDirection(theElementAsPort, elementArt);                    
                }                
            }
		} catch (Exception ex) {
		    WritteInLog("Error processing Stereotypes: " + ex.getMessage(),TypeOfEntry.Error);
		}
    }
    
    /**
     * Reads the first "direction" value of every FlowProperty-stereotyped property owned by the
     * port's type and folds them into one value; the caller has already checked that the type is
     * not null.
     */
    private void RecoverDirection(Port theElementAsPort,Artifact elementArt) {
		// the direction is retrieved from the flow properties owned by the port's type
    	String direction = null;
        List<String> directions = new ArrayList<String>();
        Collection<Element> ownedElements = theElementAsPort.getType().getOwnedElement();

        for (Element el : ownedElements) {
            // The runtime implementation class name is tested, not a UML interface, so only
            // elements whose concrete class is named PropertyImpl are inspected.
            if (el.getClass().getSimpleName().compareToIgnoreCase("PropertyImpl") == 0) {
                com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property elAsProperty = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) el;
                Collection<Stereotype> stereotypes = StereotypesHelper.getStereotypes(elAsProperty);
                for (Stereotype stereotype : stereotypes) {
                    if ("FlowProperty".equals(stereotype.getName())) {
                        Object directionValue =
                                StereotypesHelper.getStereotypePropertyFirst(elAsProperty, stereotype, "direction");

                        // A null or non-literal value adds nothing, but the break below still
                        // applies, so other stereotypes on the same property are not tried.
                        if (directionValue instanceof EnumerationLiteral) {
                            String directionLiteral = ((EnumerationLiteral) directionValue).getName();
                            directions.add(directionLiteral);
                        }
                        // only the first FlowProperty stereotype of each property is used
                        break;
                    }
                }
            }
        }
        // combine the directions of all the flow properties found
        if (directions.contains("in") && directions.contains("out")) {
            // Only exact "in" and "out" literals count, e.g. directions [in, out] give inout, [in,
            // in] give in, and a single "inout" literal matches neither test and leaves direction
            // null.
            direction = "inout";
        } else if (directions.contains("in")) {
            direction = "in";
        } else if (directions.contains("out")) {
            direction = "out";
        }
        // Null when no flow property supplied "in" or "out", in which case TypeOfDataElement is
        // not added at all.
        if (direction != null) {
        	elementArt.AddProperty(new Property("TypeOfDataElement", direction));
        }
    }

    /**
     * typeName equal to "Block" (case-insensitive) wins without any stereotype check; otherwise
     * InterfaceBlock is tested before ConstraintBlock, so an element carrying both becomes
     * "Interface Block", and one carrying neither becomes "Class". typeName must not be null.
     */
    private void ProcessClassAsBlockOrClass(Artifact elementArt, String typeName, Element modelElement) {
		WritteInLog ("Processing a Class",TypeOfEntry.Information);
		ArtifactType elementType = null;
		if(typeName.equalsIgnoreCase("Block")) {
		    elementType = new ArtifactType("Block");
		} else {
		    com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class block = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class)modelElement;
		    Stereotype interfaceBlockStereotype = StereotypesHelper.getAppliedStereotypeByString(modelElement,"InterfaceBlock");
		    if(interfaceBlockStereotype!=null) {
		        elementType = new ArtifactType("Interface Block");
		    }
		    else {
		        Stereotype constraintBlockStereotype = StereotypesHelper.getAppliedStereotypeByString(modelElement,"ConstraintBlock");
		        if(constraintBlockStereotype!=null) {
		            elementType = new ArtifactType("Constraint Block");
		        } else {
		            elementType = new ArtifactType("Class");
		        }
		    }
		}
		
		elementArt.setType(elementType);
	}

    /**
     * The artifact is typed Requirement before any stereotype is read, so it keeps that type even
     * when no stereotype is found; true is returned on every path that does not throw, and a
     * non-Class element makes the cast throw to the caller since nothing here catches it.
     */
    private boolean ProcessClassAsRequirement(Element modelElement, Artifact elementArt) {
    	WritteInLog("Processing Requirement",TypeOfEntry.Information);
		ArtifactType elementType = new ArtifactType("Requirement");
		elementArt.setType(elementType);	
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class theElementAsClass = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class)modelElement;
        
        // Text and Id are read from whichever stereotype is first visible on the element.
        Stereotype requirementStereotype = StereotypesHelper.getFirstVisibleStereotype(modelElement);
        
        WritteInLog("Processing Requirement stereotype: " + (requirementStereotype != null ? requirementStereotype.getHumanName() : null) + " Element id: " + modelElement.getID()+ " Element Name: " + modelElement.getHumanName(),TypeOfEntry.Information);

        if(requirementStereotype!=null) {
            List textList = StereotypesHelper.getStereotypePropertyValue(modelElement,requirementStereotype,"Text");
            WritteInLog("Requirement setting description",TypeOfEntry.Information);
            // Only the first value is used, and only when it is a String; otherwise the
            // description is left untouched.
            if(textList != null && textList.size() > 0 && textList.get(0)instanceof String)
            {
                elementArt.setDescription((String)textList.get(0));
                WritteInLog("Requirement description setted",TypeOfEntry.Information);
            }
            List idList = StereotypesHelper.getStereotypePropertyValue(modelElement,requirementStereotype,"Id");
            WritteInLog("Requirement setting ID",TypeOfEntry.Information);
            if(idList != null && idList.size() > 0 && idList.get(0)instanceof String)
            {
                // The requirement's Id tag becomes a property named "Requirement Id"; the
                // artifact's own identity is not changed.
                elementArt.AddProperty(new Property("Requirement Id",(String)idList.get(0)));
                WritteInLog("Requirement description setted",TypeOfEntry.Information);
            }
            
        } else {
            WritteInLog("Requirement Stereotype is null",TypeOfEntry.Information);
        }
        boolean AlreadyProcessed = true;
        return AlreadyProcessed;
	}


    /**
     * A null artifact or source node adds nothing; a node that is not a UML Property makes the
     * cast throw, which is logged as Error, and otherwise the property value is the string "True"
     * or "False".
     */
    private void ProcessNavigableProperty(Artifact elementArt, Element associationSourceNode, String propertyName) {
        try 
        {
            if(elementArt != null && associationSourceNode!=null)
            {            
                boolean isNavigable = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationSourceNode).isNavigable();
                if(isNavigable)
                {
                    elementArt.AddProperty(new Property(propertyName,"True"));
                }else {
                    elementArt.AddProperty(new Property(propertyName,"False"));
                }
            }            
        }
        catch(Exception e)
        {
            WritteInLog (e.getMessage(),TypeOfEntry.Error);
        }  
    }

	/**
	 * Stereotypes named auxiliaryResource (any case) are ignored; the single
	 * thePropertiesProcessed list is shared by every stereotype, so a tag name handled for an
	 * earlier stereotype is skipped for later ones and for customization attributes.
	 */
	private void ProcessPropertiesFromAllStereotypes(Element modelElement,Artifact elementArt) {
	    WritteInLog (" Processing Elements Properties",TypeOfEntry.Information);
	    List<Stereotype> allStereotypes = StereotypesHelper.getStereotypes(modelElement);
	    WritteInLog ("Processing all the stereotypes",TypeOfEntry.Information);
	    ArrayList<String> thePropertiesProcessed = new ArrayList<String>();
		if(allStereotypes!=null && allStereotypes.size()>0  ) 
		{
		    WritteInLog ("Processing all the stereotypes, Total Stereotypes founded:" + allStereotypes.size(),TypeOfEntry.Information);
		    for(Stereotype theStereotype : allStereotypes) 
			{
                if (theStereotype != null && !theStereotype.getName().equalsIgnoreCase("auxiliaryResource")) {
                    WritteInLog("Parsing the Stereotye:" + theStereotype.getName(), TypeOfEntry.Information);
                    // Tag definitions of this stereotype whose values are copied onto the
                    // artifact.
                    Set<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> allProperties = StereotypesHelper.getPropertiesWithDerived(theStereotype);

                    // An empty set skips tagged values, but customizations below are still
                    // processed for this stereotype.
                    if (allProperties != null && allProperties.size() > 0) {
                        ProcessStereotypesProperties(modelElement, elementArt, theStereotype, allProperties,
                                thePropertiesProcessed);
                    }
                    WritteInLog ("Starting to process customizations" + modelElement.getHumanType(),TypeOfEntry.Information);
                    ProcessCustomizationFoElement(modelElement, elementArt, theStereotype,thePropertiesProcessed);
                }
			}
		    WritteInLog ("Finish processing stereotypes",TypeOfEntry.Information);
		}
		WritteInLog ("Processing derived properties name of the type" + modelElement.getHumanType(),TypeOfEntry.Information);        
	}

    /**
     * Finds the customization classes for the stereotype, from the cache or from the project
     * profiles, and for each owned attribute not in thePropertiesProcessed reads the element's
     * value of that name reflectively; this method never adds names to the list, so the same
     * attribute reached through two stereotypes can be added twice.
     */
    private void ProcessCustomizationFoElement(Element modelElement, Artifact elementArt, Stereotype theStereotype,ArrayList<String> thePropertiesProcessed) {
        // get the customizations defined for this stereotype
        try {
            // A replacement list is local only; the caller keeps its own null reference.
            if (thePropertiesProcessed == null) {
                thePropertiesProcessed = new ArrayList<String>();
            }
            List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class> allCustomizations = null;
            if (customizationsByStereotypesCache != null
                    && customizationsByStereotypesCache.containsKey(theStereotype.getID())) {
                allCustomizations = customizationsByStereotypesCache.get(theStereotype.getID());
                WritteInLog("customizations founded in cache for Stereotype: " + theStereotype.getName(),
                        TypeOfEntry.Information);
            } else {
                WritteInLog("trying to retrieve customizations from profile for stereotype: " + theStereotype.getName(),
                        TypeOfEntry.Information);
                allCustomizations = ModelElementsHelper.GetAllCustomizationsFromProjectProfilesByStereotype(_project,
                        theStereotype, allProfiles);
                WritteInLog("customizations founded " + theStereotype.getHumanType(), TypeOfEntry.Information);
                // Empty results are not cached, so the profile search repeats for this stereotype
                // on later elements.
                if (allCustomizations != null && allCustomizations.size() > 0) {
                    WritteInLog("total customizations retrieved from profile for stereotype: "
                            + theStereotype.getHumanType() + " are: " + allCustomizations.size(), TypeOfEntry.Information);
                    customizationsByStereotypesCache.put(theStereotype.getID(), allCustomizations);
                }

            }
            List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> allCustomizationAttributes = null;
            if (allCustomizations != null && allCustomizations.size() > 0) {
                for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class theCustomization : allCustomizations) {
                    allCustomizationAttributes = theCustomization.getOwnedAttribute();
                    if (allCustomizationAttributes != null && allCustomizationAttributes.size() > 0) {
                        WritteInLog("Number of attributtes retrieved from customization: " + allCustomizationAttributes.size(),
                                TypeOfEntry.Information);
                        for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property theAttribute : allCustomizationAttributes) {
                            if (thePropertiesProcessed != null
                                    && thePropertiesProcessed.contains(theAttribute.getName()) == false) {
                                WritteInLog("trying to get Customization property: " + theAttribute.getName(),
                                        TypeOfEntry.Information);
                                SRLEnumTypes.SrlValueType theType = SRLEnumTypes.SrlValueType.NoValue;

                                Object value = null;
                                try {
                                    // Failure is caught per attribute, typically when the element
                                    // has no feature with that name, so the remaining attributes
                                    // are still tried; it is logged as Information.
                                    value = modelElement.refGetValue(theAttribute.getName());
                                } catch (Exception e) {
                                    WritteInLog("ERROR in customization property parsing:" + e.getMessage(), TypeOfEntry.Information);
                                }
                                if (value != null) {
                                    WritteInLog("Value retrieved for attributte: " + theAttribute.getName(),
                                            TypeOfEntry.Information);
                                    Property theSrlProperty = new Property();
                                    // theSrlProperty is passed in so its value type can be set
                                    // from the value; the NoValue check below depends on that.
                                    String theValueOfProperty = ModelElementsHelper.GetValueFromPropertyValueElement(value,
                                            theSrlProperty);
                                    WritteInLog("Retrieved value for property: " + theAttribute.getName() + " is: "
                                            + theValueOfProperty, TypeOfEntry.Information);
                                    // Attributes whose value maps to NoValue are dropped; the
                                    // others get the attribute name as key and the returned string
                                    // as value.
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
                if (allCustomizationAttributes != null && allCustomizationAttributes.size() > 0) {
                    allCustomizationAttributes = null;
                }
                // the list stays in the cache, so it is not cleared
                allCustomizations = null;
            }

        }
        catch (Exception ex) {
            // Any failure stops all remaining customizations for this stereotype; it is reported
            // with the element ID and name at Information level, and properties already added
            // remain.
            WritteInLog("error processing element: " + modelElement.getID() + " name: " + modelElement.getHumanName(),
                    TypeOfEntry.Information);
            WritteInLog(ex.getMessage(), TypeOfEntry.Information);

        }
    }

	/**
	 * For each named tag definition not yet processed, reads the element's values for this
	 * stereotype, joins them into one string, adds the result to the artifact and records the
	 * name; a null thePropertiesProcessed is replaced by a local list that the caller does not
	 * see.
	 */
	private void ProcessStereotypesProperties(
			Element theModelElement, 
			Artifact theModelElementAsSRLArtifact,
			Stereotype theStereotype,
			Set<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> allProperties,
			ArrayList<String> thePropertiesProcessed) {
        if (thePropertiesProcessed == null) {
            thePropertiesProcessed = new ArrayList<String>();
        }

		WritteInLog (" Processing the stereotypes properties"
				+ " , number of Stereotypes properties founded:" + allProperties.size()
				,TypeOfEntry.Information);
		Property theSrlProperty = null;

        Boolean propertyAlreadyExists = false;
		WritteInLog (" * *** * * ** * * * * Processing the element: " + theModelElement.getHumanName() + " * *** * * ** * * * * ",TypeOfEntry.Information);
		for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property prop : allProperties) {
		    try {
		        String theName = prop.getName();
		        WritteInLog ("Processing the Property Name: " + theName ,TypeOfEntry.Information);
		        if( prop!= null &&
		                prop instanceof NamedElement && 
		                prop.getName()!=null) 
		        {
		            if (thePropertiesProcessed.contains(prop.getName()) == false) {
		                Type propType = prop.getType();
		                String propTypeName = "No Type";
		                if (propType != null) {

		                    propTypeName = propType.getName();
		                }
		                WritteInLog ("Processing the Property: " + theName + " Class Type: "+ propTypeName ,TypeOfEntry.Information);

		                List propertyListValue = StereotypesHelper.getStereotypePropertyValue(theModelElement, theStereotype,
		                        prop.getName());
		                // If the artifact already holds a property with this key, that object is
		                // reused and receives the new value; otherwise a fresh property with an
		                // empty value is created.
		                theSrlProperty = theModelElementAsSRLArtifact.GetPropertyByKey(prop.getName());
		                if(theSrlProperty == null)
		                {
		                    theSrlProperty = new Property(prop.getName(),"");
                            propertyAlreadyExists=false;
		                } else
		                {
		                    propertyAlreadyExists = true;
		                }
                        // Three outcomes: a non-empty value list is joined into the property, an
                        // empty list adds a new empty property in place of any existing one, and a
                        // null list adds theSrlProperty as it stands.
                        if (propertyListValue != null && prop != null) {

		                        if (propertyListValue != null && propertyListValue.size() > 0) {
		                            WritteInLog ("Processing the Property List Values"
		                                    + ", total of value elements: " + propertyListValue.size(),TypeOfEntry.Information);
		                            String theValueOfPropertyAsString = "";
		                            String theCharacterForSeparation = "";
		                            // serialize all the values into one single string
		                            for (int valIndex = 0; valIndex < propertyListValue.size(); valIndex++) {
		                                Object val = propertyListValue.get(valIndex);
		                                // Each call gets the text so far plus the separator, and
		                                // its result becomes the new text, e.g. values v1 and v2:
		                                // the first call receives "" and the second receives the
		                                // first result followed by ",".
		                                theValueOfPropertyAsString = GetValueFromPropertyValueElement(theSrlProperty, prop, theValueOfPropertyAsString + theCharacterForSeparation, val);
		                                theCharacterForSeparation = ",";
		                            }
		                            if (theModelElementAsSRLArtifact != null) {
		                                if (theSrlProperty != null) {
		                                    theSrlProperty.setValue(theValueOfPropertyAsString);
		                                }
		                                theModelElementAsSRLArtifact.AddProperty(theSrlProperty);
		                            }
		                        } else {
		                            WritteInLog (" Cannot process property" + prop.getName(),TypeOfEntry.Information);
		                            theSrlProperty = new Property(prop.getName(),"");
		                            theModelElementAsSRLArtifact.AddProperty(theSrlProperty);
		                        }
		                    } else {
		                        WritteInLog ("Cannot process property" + prop.getName(),TypeOfEntry.Information);
		                        theModelElementAsSRLArtifact.AddProperty(theSrlProperty);
		                    }
		                    if (propertyListValue != null) {
		                        propertyListValue.clear();
		                        propertyListValue = null;
		                    }
                            // The name is recorded whichever branch ran, so a later stereotype
                            // with the same tag name is skipped; it is not recorded if an
                            // exception was thrown first.
                            thePropertiesProcessed.add(prop.getName());
		                }
		            }
		        } catch (Exception ex) {
		            // Failure is per property, so the loop continues; the failed name is not
		            // recorded, so a later stereotype with the same tag name can still fill it.
		            WritteInLog (" Error reading property with id: " + prop.getID() + " " + ex.getMessage(),TypeOfEntry.Information);
		        }
		}
		WritteInLog (" * *** * * ** * * * * Processing FINISHED the element: " + theModelElement.getHumanName() + " * *** * * ** * * * * ",TypeOfEntry.Information);
		
		if(allProperties!=null) {
			// The caller does not read the set after this call returns.
			allProperties.clear();
			allProperties = null;
		}
		WritteInLog ("Finish processing all properties",TypeOfEntry.Information);
		
	}

    	
}
