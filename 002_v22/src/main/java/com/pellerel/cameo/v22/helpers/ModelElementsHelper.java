/*
 * Static helpers that connect a MagicDraw/Cameo project with SRL model objects (Artifact,
 * ArtifactOccurrence, Property). One group reads the model: it indexes elements by ID, finds
 * profiles, customization classes and parts, and turns tagged values into SRL property strings
 * with a value type. Another group writes SRL data onto model elements: names, stereotype tagged
 * values, time and change event expressions, requirement text and id, and constraint bodies.
 * UpdateModelElement runs these writes inside one SessionManager session, closes it in its finally
 * block, and calls UpdateRequirement and UpdateModelElementAttributesFromSrlProperties along the
 * way. The remaining helpers render diagrams and element icons as Base64 images and serialize
 * stereotype property definitions to JSON through the shared Srl2Helper.Instance.
 */
package com.pellerel.cameo.v22.helpers;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.export.image.ImageExporter;
import com.nomagic.magicdraw.openapi.uml.SessionManager;
import com.nomagic.magicdraw.properties.BooleanProperty;
import com.nomagic.magicdraw.uml.ElementIcon;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Constraint;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.DataType;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Enumeration;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.EnumerationLiteral;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralBoolean;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralInteger;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralReal;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralString;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.ChangeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdcommunications.TimeEvent;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdsimpletime.TimeExpression;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Profile;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.pellerel.cameo.v22.OtherAttributesDefinitions;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactOccurrence;
import com.pellerel.srl.model.Property;
import com.pellerel.srl.model.SRLEnumTypes.SrlValueType;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.Icon;

/**
 * Holds no fields; every member is static, so calls share no state except the model and the
 * Srl2Helper.Instance singleton they reach.
 */
public class ModelElementsHelper {

	/**
	 * For each SRL property, writes its value into the first applied stereotype that defines a tag
	 * with that key. The break stops the stereotype loop, so a key defined by several stereotypes
	 * is written only once. Returns null when the artifact has no properties or the element has no
	 * stereotypes; otherwise returns the collected error lines, one per failed property. The
	 * artifact must be non-null because getProperties is called without a check.
	 */
	public static String UpdateModelElementAttributesFromSrlProperties(Artifact artifact,
			Element createdElement) {
		String result = null;
		StringBuilder resultBuilder = new StringBuilder();
		List<Property> allProperties = artifact.getProperties();
		List<Stereotype> allStereotypesForCreatedElement = StereotypesHelper.getStereotypes(createdElement);
		if (allProperties != null
				&& allStereotypesForCreatedElement != null
				&& allProperties.size() > 0
				&& allStereotypesForCreatedElement.size() > 0
				&& allProperties != null) {
			for(Property property : allProperties) {
				try {
					for (Stereotype theStereotypeElement : allStereotypesForCreatedElement) {
						if (StereotypesHelper.getPropertyByName(theStereotypeElement, property.getKey()) != null) {
							String value = property.getValue();
							if(value != null) {
								// Turns each marker into a comma, then strips one leading and one
								// trailing comma. For example
								// "@@ME_DATA@@a@@ME_DATA@@b@@ME_DATA@@" becomes ",a,b," and then
								// "a,b".
								value = value.replace("@@ME_DATA@@", ",").replaceAll("^,|,$", "");
							}
							StereotypesHelper.setStereotypePropertyValue(createdElement,
									theStereotypeElement,
									property.getKey(),
									value);
							break;
						}
					} 
				} catch (Exception ex) {
					 // A failure is recorded and the outer loop moves on to the next property;
					 // only the remaining stereotypes for the failing property are skipped.
					 resultBuilder.append("Error updating attributes: " + ex.getMessage());
					 resultBuilder.append("\n");
				}
			}
			
			result = resultBuilder.toString();
		}	
		return result;
	}
	
	/**
	* Gets all elements within the Magic Draw Enterprise Architecture model, starting at the primary model and navigating to all underlying children
	* @param project The Magic Draw project that you want to navigate the model hierarchy of
	* @param parseAusiliaryResources Whether auxiliary resources should be included in the search
	* @return A HashMap of all Magic Draw elements within the provided project, with the Magic Draw ID being the key of the HashMap
	*/
	public static HashMap<String, Element> getModelElements(final Project project, final boolean parseAusiliaryResources) {
		HashMap<String, Element> result = null;
		result = new HashMap<String, Element>();
		Element root = project.getPrimaryModel();
		ArrayList<Element> all = new ArrayList<Element>();
		all.add(root);
		// Breadth-first walk: children are appended to the same list while it is being read. The
		// index loop, unlike an iterator, tolerates that growth. An element rejected by the
		// stereotype tests is neither stored nor expanded, so its whole subtree is left out. When
		// IDs repeat, put keeps the element seen last.
		for(int i = 0; i < all.size(); i++) {
			Element current = all.get(i);
			// With the flag false, elements carrying auxiliaryResource are skipped; with it true,
			// that test is not applied. The additionalPackageImport and ModelLibrary exclusions
			// apply in both cases.
			if((parseAusiliaryResources == false && StereotypesHelper.hasStereotype(current, "auxiliaryResource") == false) || 
					parseAusiliaryResources == true) {
				if (StereotypesHelper.hasStereotype(current, "additionalPackageImport") == false &&
						StereotypesHelper.hasStereotype(current, "ModelLibrary") == false) {
				    result.put(current.getID(), current);
				    all.addAll(current.getOwnedElement());
				}
			}
		}	
		return result;
	}
	
	/**
	* Gets a list of Profile instances in the Magic Draw Enterprise Architecture model
	* @param project The Magic Draw project that you want to retrieve the profiles of
	* @return A list of Profile instances
	*/		
	public static List<Profile> getProfiles(final Project project) {
		List<Profile> result = new ArrayList<Profile>();
		Element root = project.getPrimaryModel();
		Collection<Element> all = new ArrayList<Element>();
		// Only direct children of the primary model are examined, so a profile nested inside a
		// package is not returned. The result is empty, not null, when there are none.
		all = root.getOwnedElement();
		if(all != null && all.size() > 0) {
			for(Element theElement : all) {
				if(theElement instanceof Profile) {
					Profile theElementAsProfile = (Profile) theElement;
					result.add(theElementAsProfile);
				}	
			}	
		}	
		return result;
	}	
	
	public static HashMap<String, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> getPropertyElements(com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class modelElement) {
		HashMap<String, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> result = null;
		modelElement.getOwnedAttribute();
		return result;
	}
	
	/**
	 * Depth-first recursion over the presentation tree. It descends into every child symbol,
	 * whatever it shows, and records only symbols whose model element is a Message, keyed by that
	 * message's ID. A later symbol for the same message replaces an earlier one. The caller
	 * supplies and owns the map.
	 */
	public static void getMessagePresentationElements(PresentationElement element, HashMap<String, PresentationElement> outputlist) {
		if (element.getPresentationElements() != null) {
			for(PresentationElement e : element.getPresentationElements()) {
				Element originalElement = e.getElement();
				if(originalElement instanceof Message) {
				    outputlist.put(originalElement.getID(), e);
				}
				getMessagePresentationElements(e, outputlist);
			}
		}
	}
	
	/**
	* Creates a .png image representation of the specified Magic Draw diagram
	* @param d The Magic Draw diagram that you wish to create an image of
	* @param mProject The Magic Draw project that contains the diagram
	* @return A .png representation of the Magic Draw diagram encoded as a Base 64 string
	*/
	public static String createSnapshotFromDiagram(final Diagram d, final Project mProject) {
		String result = null;
		DiagramPresentationElement diagramPresentation = null;
		// Looks up the diagram's presentation element in the project. Rendering happens on that
		// presentation element, not on the model Diagram.
		diagramPresentation = mProject.getDiagram(d);
		try {
			final BufferedImage snapShot = ImageExporter.export(diagramPresentation, false);
			// Returns null when export or encoding throws IOException; the stack trace is printed
			// and nothing is rethrown.
			result = encodeToString(snapShot, "PNG");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String GetIconFromElement(Element element) {
		
		  Icon icon = ElementIcon.getIcon(element);
		  // The canvas takes the icon's own size. BufferedImage throws IllegalArgumentException if
		  // either dimension is zero or negative.
		  BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		  Graphics g = image.createGraphics();
	      // Fill the rectangle with a color
	      g.setColor(Color.WHITE);
	      // A TYPE_INT_RGB image starts black and has no alpha channel, so the white fill makes
	      // the icon's transparent areas come out white.
	      g.fillRect(0, 0, image.getWidth(), image.getHeight());
		  icon.paintIcon(null, g, 0,0);
		  g.dispose();
		  ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
		  try {
			// Write failures are swallowed, so the returned Base64 then encodes only whatever
			// bytes reached the stream.
			ImageIO.write(image, "jpg", imageStream);
		  } catch(Exception ex) {
			  
		  }

		  byte[] imageInByte = imageStream.toByteArray();
		  String imageString = Base64.getEncoder().encodeToString(imageInByte);
		  return imageString;
	}
	
	/**
	 * Writes the image in the named ImageIO format, for example "PNG", and Base64-encodes the
	 * bytes. Returns null if writing throws IOException.
	 */
	private static String encodeToString(final BufferedImage image, final String type) {
		String imageString = null;
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, type, bos);
			final byte[] imageBytes = bos.toByteArray();
			imageString = Base64.getEncoder().encodeToString(imageBytes);
			bos.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return imageString;
	}
	
    /**
     * Opens a session, then works in two blocks. The first block applies only to named elements
     * that are neither InstanceSpecification nor Property. It renames the element when its name
     * differs ignoring case, calls UpdateRequirement for classes whose human type contains
     * "Requirement", and copies stereotype attributes. The second block sets type-specific values.
     * Exceptions from the first block go to errorAsString; the session is closed in the second
     * block's finally.
     */
    public static void UpdateModelElement_old(Artifact theSRLElement, Element element, Project theProject, StringBuilder errorAsString) {
		try {
		SessionManager.getInstance().createSession(theProject, "Update Model Element");
		errorAsString.append("Before pase to update:  " + theSRLElement.getName() + " the State: " + theSRLElement.getState().toString());
		if ((theSRLElement != null) && (element instanceof NamedElement) && !(element instanceof InstanceSpecification) && !(element instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)){ 
			errorAsString.append("Inside Named Elemenet restriction:  " + theSRLElement.getName() + " The State: " + theSRLElement.getState().toString());
			NamedElement theNamedElement = (NamedElement) element;
			if (theNamedElement != null && !theNamedElement.getName().equalsIgnoreCase(theSRLElement.getName())) {
				try {
			    theNamedElement.setName(theSRLElement.getName());
				} catch (Exception ex){
					errorAsString.append(ex.getMessage());
				}
				errorAsString.append("After update Element " + theSRLElement.getName());
				String typeName = element.getHumanType();
				if (element instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class && typeName.contains("Requirement")) {
					UpdateRequirement(theSRLElement, element);
				}
			} else {
				errorAsString.append("Not pased for:  " + theSRLElement.getName() + " The State: " + theSRLElement.getState().toString());
			}
			String UpdateAttributtesResultErrorLog = UpdateModelElementAttributesFromSrlProperties(theSRLElement, element);
			if (UpdateAttributtesResultErrorLog != null) {
				errorAsString.append(UpdateAttributtesResultErrorLog);
			}
		}
		} catch (Exception ex){
			errorAsString.append(ex.getMessage());
		}
		try {
		if(element instanceof TimeEvent) {
			TimeEvent theTimeEvent = ((TimeEvent)element);
			// String.valueOf turns a missing value into the text "null". For example, timeValue
			// "5" and timeUnit "s" give the expression "5 s".
			String time_value = String.valueOf(Srl2Helper.Instance.getDataValueByKey(theSRLElement, "timeValue"));
			String time_unit = Srl2Helper.Instance.getDataValueByKey(theSRLElement, "timeUnit");
			String time_preposition = Srl2Helper.Instance.getDataValueByKey(theSRLElement, "timePreposition");
			LiteralString literalstring = theProject.getElementsFactory().createLiteralStringInstance();
			literalstring.setValue(String.valueOf(time_value) + " " + time_unit);
			TimeExpression time_expression = theProject.getElementsFactory().createTimeExpressionInstance();
			time_expression.setExpr(literalstring);
			theTimeEvent.setWhen(time_expression);
			// Only a preposition equal to "After", ignoring case, makes the event relative; any
			// other value, including null, makes it absolute.
			if ("After".equalsIgnoreCase(time_preposition)) {
				theTimeEvent.setRelative(true);
			} else {
				theTimeEvent.setRelative(false);
			}
		} else if(element instanceof ChangeEvent) {
			ChangeEvent theChangeEvent = ((ChangeEvent)element);
			String change_expression = Srl2Helper.Instance.getDataValueByKey(theSRLElement, "changeEventExpression");
			LiteralString literalstring = theProject.getElementsFactory().createLiteralStringInstance();
			literalstring.setValue(change_expression);
			theChangeEvent.setChangeExpression(literalstring);
		} else if(element instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) {
			// For classes with the Requirement stereotype applied, the description becomes Text.
			// Id is set only when a "Requirement Id" data value exists; a failure there goes to
			// the GUI log.
			Stereotype requirementStereotype = StereotypesHelper.getAppliedStereotypeByString(element, "Requirement");
			if(requirementStereotype != null) {
		    	   StereotypesHelper.setStereotypePropertyValue(element, requirementStereotype, "Text", theSRLElement.getDescription());
		    	   try {
		    		String reqId = Srl2Helper.Instance.getDataValueByKey(theSRLElement, "Requirement Id");
		    		if(reqId != null) {
		    	         StereotypesHelper.setStereotypePropertyValue(element, requirementStereotype, "Id", reqId);
		    		}
		    	   } catch(Exception ex) {
		    		   Application.getInstance().getGUILog().log("[ERROR] Error loading model: " + ex.getMessage());
		    	   }
		    	   
		    }
		} else if(element instanceof Constraint) {
			LiteralString constraintValue = theProject.getElementsFactory().createLiteralStringInstance();
			constraintValue.setValue(Srl2Helper.Instance.getDataValueByKey(theSRLElement, "Body"));
			((Constraint)element).setSpecification(constraintValue);
	    }
		} finally {
		SessionManager.getInstance().closeSession(theProject);
		}
		
	}	
    /**
     * Every step runs inside one try, so the first exception ends the update and its message is
     * appended to errorAsString. The session opened here is closed in finally on every path,
     * including after such an exception.
     */
    public static void UpdateModelElement(Artifact theSRLElement, Element element, Project theProject, StringBuilder errorAsString) {
        final SessionManager sm = SessionManager.getInstance();
        try {
            sm.createSession(theProject, "Update Model Element");
            // Log lines check theSRLElement and its state for null before use, so logging itself
            // cannot throw.
            errorAsString.append("Before update: ")
                         .append(theSRLElement != null ? theSRLElement.getName() : "null")
                         .append(" | State: ")
                         .append((theSRLElement != null && theSRLElement.getState() != null) ? theSRLElement.getState().toString() : "null")
                         .append('\n');

            if (theSRLElement != null && element instanceof NamedElement) {
                errorAsString.append("Inside NamedElement restriction: ")
                             .append(theSRLElement.getName())
                             .append(" | State: ")
                             .append(theSRLElement.getState() != null ? theSRLElement.getState().toString() : "null")
                             .append('\n');
                NamedElement theNamedElement = (NamedElement) element;
                // Renames only when the SRL name is non-null and differs ignoring case; "Pump"
                // against "pump" is left alone. equalsIgnoreCase returns false for a null
                // argument, so an element with no name is renamed.
                if (theNamedElement != null && theSRLElement.getName() != null 
                        && !theSRLElement.getName().equalsIgnoreCase(theNamedElement.getName())) {
                    try {
                        theNamedElement.setName(theSRLElement.getName());
                    } catch (Exception ex) {
                        errorAsString.append(ex.getMessage()).append('\n');
                    }
                    errorAsString.append("After update Element: ")
                                 .append(theSRLElement.getName())
                                 .append('\n');
                    String typeName = element.getHumanType();
                    // The requirement test uses the human-readable type name. When it matches,
                    // UpdateRequirement writes Text and the matching tags, and the Class branch
                    // below writes Text again and then Id.
                    if (element instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class && typeName != null && typeName.contains("Requirement")) {
                        UpdateRequirement(theSRLElement, element);
                    }
                } else {
                    errorAsString.append("Not passed for: ")
                                 .append(theSRLElement.getName())
                                 .append(" | State: ")
                                 .append(theSRLElement.getState() != null ? theSRLElement.getState().toString() : "null")
                                 .append('\n');
                }
                // Runs whether or not the rename happened, so tagged values are refreshed even
                // when the name already matches.
                String attrUpdateLog = UpdateModelElementAttributesFromSrlProperties(theSRLElement, element);
                if (attrUpdateLog != null) {
                    errorAsString.append(attrUpdateLog).append('\n');
                }
            }

            // These type-specific updates sit outside the NamedElement block; at most one branch
            // runs for a given element.
            if(element instanceof TimeEvent) {
                TimeEvent theTimeEvent = ((TimeEvent)element);
                String time_value = String.valueOf(Srl2Helper.Instance.getDataValueByKey(theSRLElement, "timeValue"));
                String time_unit = Srl2Helper.Instance.getDataValueByKey(theSRLElement, "timeUnit");
                String time_preposition = Srl2Helper.Instance.getDataValueByKey(theSRLElement, "timePreposition");
                LiteralString literalstring = theProject.getElementsFactory().createLiteralStringInstance();
                literalstring.setValue(time_value + " " + time_unit);
                TimeExpression time_expression = theProject.getElementsFactory().createTimeExpressionInstance();
                time_expression.setExpr(literalstring);
                theTimeEvent.setWhen(time_expression);
                // True only for "After", ignoring case; any other value, including null, makes the
                // event absolute.
                theTimeEvent.setRelative("After".equalsIgnoreCase(time_preposition));
            } else if(element instanceof ChangeEvent) {
                ChangeEvent theChangeEvent = ((ChangeEvent)element);
                String change_expression = Srl2Helper.Instance.getDataValueByKey(theSRLElement, "changeEventExpression");
                LiteralString literalstring = theProject.getElementsFactory().createLiteralStringInstance();
                literalstring.setValue(change_expression);
                theChangeEvent.setChangeExpression(literalstring);
            } else if(element instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) {
                // Applies only when the Requirement stereotype is applied by name. A failed Id
                // lookup goes to the GUI log, not to errorAsString, and the update continues.
                Stereotype requirementStereotype = StereotypesHelper.getAppliedStereotypeByString(element, "Requirement");
                if(requirementStereotype != null) {
                    StereotypesHelper.setStereotypePropertyValue(element, requirementStereotype, "Text", theSRLElement.getDescription());
                    try {
                        String reqId = Srl2Helper.Instance.getDataValueByKey(theSRLElement, "Requirement Id");
                        if(reqId != null) {
                            StereotypesHelper.setStereotypePropertyValue(element, requirementStereotype, "Id", reqId);
                        }
                    } catch(Exception ex) {
                        Application.getInstance().getGUILog().log("[ERROR] Error loading model: " + ex.getMessage());
                    }
                }
            } else if(element instanceof Constraint) {
                // The SRL "Body" value, wrapped in a new LiteralString, replaces the constraint's
                // existing specification.
                LiteralString constraintValue = theProject.getElementsFactory().createLiteralStringInstance();
                constraintValue.setValue(
                    Srl2Helper.Instance.getDataValueByKey(theSRLElement, "Body")
                );
                ((Constraint)element).setSpecification(constraintValue);
            }
        } catch (Exception ex) {
            errorAsString.append(ex.getMessage()).append('\n');
        } finally {
            try {
                // A failed close is recorded instead of thrown, so it cannot hide an exception
                // caught above.
                sm.closeSession(theProject);
            } catch (Exception closeEx) {
                errorAsString.append("Failed to close session: ")
                             .append(closeEx.getMessage())
                             .append('\n');
            }
        }
    }
	
	/**
	 * Writes the description into the Text tag, then copies SRL properties onto requirement tags
	 * that already hold a first value; tags that are empty or unknown are left untouched. An
	 * exception for one property is ignored and the loop continues. The returned Boolean is false
	 * on every path.
	 */
	public static Boolean UpdateRequirement(Artifact theSRLElement, Element element) {
		Boolean result = false;
		Stereotype requirementStereotype = StereotypesHelper.getAppliedStereotypeByString(element, "Requirement");
		if(requirementStereotype != null) {
	    	   StereotypesHelper.setStereotypePropertyValue(element, requirementStereotype, "Text", theSRLElement.getDescription());
	   		List<Property> allProperties = theSRLElement.getProperties();
	   		if (allProperties != null) {
	   			for (Property property : allProperties) {
	   				try {
	   				Object theProor = StereotypesHelper.getStereotypePropertyFirst (element, requirementStereotype, property.getKey());
	   				if(theProor != null) {
				   	    	StereotypesHelper.setStereotypePropertyValue(element, requirementStereotype, property.getKey(), property.getValue());
	   				}
	   				} catch (Exception ex) {
	   					
	   				}
	   			}
	   		}  
		}
		return result;
	}
    /**
     * Returns the text after the last '/', so "a/b/ID42" gives "ID42" and "a/b/" gives an empty
     * string. Without a slash the whole string is returned. Because the position defaults to 0, a
     * string whose only slash is its first character, such as "/ID42", is also returned whole. A
     * null input gives null.
     */
    public static String getCameoIdFromUri(final String uri) { 
    	String result = null;
       	int lastForwardSlashPosition = 0;
       	if (uri != null) {
        	for (int i = 0; i < uri.length(); i++) {
        		char c = uri.charAt(i);
        		if (c == '/') {
        			lastForwardSlashPosition = i;
        		}
        	}

        	if (lastForwardSlashPosition != 0) {
        		result = uri.substring(lastForwardSlashPosition + 1);
        	}
        	
        	if (result == null) {
        		result = uri;
        	}   
       	}
    	return result;
    }
    
    /**
     * Converts one tagged value to text and, as a side effect, sets the property's value type.
     * EnumerationLiteral is excluded from the Element branch, which is tested first, so literals
     * reach the Position branch. A named element yields its name as String; an unnamed element
     * yields its ID as ArtifactValue. Any other non-null object uses toString and leaves the type
     * unchanged; null yields an empty string. A LiteralString with a null value yields the text
     * "null" through concatenation.
     */
    private static String ProcessSinglePropertyValue(Object val, Property theProperty) {
    	String theValueOfPropertyAsString = "";
    	if(val instanceof LiteralString) {
       		theValueOfPropertyAsString +=  ((LiteralString)val).getValue();
       		theProperty.setValueType(SrlValueType.String);
        } else if (val instanceof String) {
			theValueOfPropertyAsString += (String)val;
			theProperty.setValueType(SrlValueType.String);
        } else if(val instanceof LiteralBoolean) {
    	   theValueOfPropertyAsString += Boolean.toString(((LiteralBoolean)val).isValue());
		   theProperty.setValueType(SrlValueType.Boolean);
        } else if(val instanceof LiteralInteger) {
    	   theValueOfPropertyAsString += Long.toString(((LiteralInteger)val).getValue());
		   theProperty.setValueType(SrlValueType.Integer);
        } else if(val instanceof LiteralReal) {
    	   theValueOfPropertyAsString += Double.toString(((LiteralReal)val).getValue());
		   theProperty.setValueType(SrlValueType.Double);
        } else if (val instanceof Element && !(val instanceof EnumerationLiteral)) {
			if (val instanceof NamedElement) {
				theValueOfPropertyAsString += ((NamedElement) val).getName();
				theProperty.setValueType(SrlValueType.String);
			} else {
				theValueOfPropertyAsString += ((Element) val).getID();
				theProperty.setValueType(SrlValueType.ArtifactValue);
			}
        } else if(val instanceof EnumerationLiteral) {
        	theValueOfPropertyAsString += ((EnumerationLiteral)val).getName();
        	theProperty.setValueType(SrlValueType.Position);
        } else if (val != null) {
			theValueOfPropertyAsString += val.toString();
		}
    	return theValueOfPropertyAsString;
    }
    /**
     * Resets the type to NoValue, then converts a single value or each list item. List items are
     * joined with the "$$TRC$$" separator, and the type ends as the one set by the last item that
     * set any. For example, LiteralInteger 3 and LiteralInteger 4 give "3$$TRC$$4" with type
     * Integer. An empty list gives an empty string with type NoValue.
     */
    public static String GetValueFromPropertyValueElement(Object val, Property theProperty) {
		// Create the return object
       	String theValueOfPropertyAsString="";
       	theProperty.setValueType(SrlValueType.NoValue);
		// Check the type of property
		if(val instanceof List) {
			List theValueAsList = ((List)val);
			if (theValueAsList != null && theValueAsList.size() > 0) {
				String separatorChar = "";
				for(Object listElement : theValueAsList) {
					theValueOfPropertyAsString += separatorChar + ProcessSinglePropertyValue(listElement, theProperty);
					separatorChar = "$$TRC$$";
				}
			}
		} else {
			theValueOfPropertyAsString = ProcessSinglePropertyValue(val, theProperty);
		}

		return theValueOfPropertyAsString;
    }
    
    /**
     * Returns the classes, owned directly by the given profiles, that carry the Customization
     * stereotype and whose customizationTarget includes the filter stereotype. It returns an empty
     * list when any argument is null, when no profiles are given, or when no stereotype named
     * "Customization" exists in the project.
     */
    public static List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class> GetAllCustomizationsFromProjectProfilesByStereotype(Project _project, Stereotype theStereotype2Filter, List<Profile> theProfiles){
    	Collection<Element> elementFounded = null;
    	List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class> AllCustomizations = new ArrayList<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class>();
    	if(_project != null && theStereotype2Filter != null && theProfiles!= null && theProfiles != null && theProfiles.size() > 0 && theProfiles != null && theProfiles.size() > 0) 
    	{
    	   // 1.- get Customization Steroetype instance
    	   Stereotype theStereotype = null;
    	   Collection<Stereotype> allStereotype = StereotypesHelper.getAllStereotypes(_project);
    	   if(allStereotype != null && allStereotype.size() > 0) 
    	   {
    	     for(Stereotype elementToSearch : allStereotype) 
    	     {
    	         // The first stereotype whose name matches "Customization", ignoring case, is used
    	         // to read customizationTarget on every candidate class.
    	         if (elementToSearch.getName().equalsIgnoreCase("Customization")) 
    	         {
    	        	theStereotype = elementToSearch;
    	            break;
    	          }
    	       }
    	    }
    	// 2.- Get from all Profiles Elements
        for(Profile theProfile : theProfiles) 
        {
        	elementFounded = theProfile.getOwnedElement();
        	if(elementFounded != null && elementFounded.size() > 0 && theStereotype != null) 
        	{
        	   for(Element theElement : elementFounded)
        	   {
        		 if(theElement instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) 
        		 {
        		    com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class theElementAsClassProfile = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class)theElement;
        		    if (theElementAsClassProfile != null && StereotypesHelper.hasStereotype(theElementAsClassProfile, "Customization")) 
        		    {
  				      List theCustomizationTarget = StereotypesHelper.getStereotypePropertyValue(theElementAsClassProfile, theStereotype, "customizationTarget");
  				      if (theCustomizationTarget != null && theCustomizationTarget.size() > 0) {
  					    for (Object objectTocast : theCustomizationTarget) {
  						  if (objectTocast instanceof Stereotype) {
  						    Stereotype castedElementAsStereotype = (Stereotype) objectTocast;
  					 	    // Stereotypes are matched by ID, ignoring case. The break adds a class
  					 	    // once even if it targets the filter several times, but a class
  					 	    // reachable through two listed profiles would be added twice.
  					 	    if (castedElementAsStereotype != null && castedElementAsStereotype.getID().equalsIgnoreCase(theStereotype2Filter.getID())) 
  						    {
  						    	AllCustomizations.add(theElementAsClassProfile);
  							    break;
  						    }
  						  }
  					    }
  				      }
        		    }
        		 }
        	 }
          }
        }
       }
       return AllCustomizations;
    }
    
    /**
     * Serializes the stereotype's properties, derived ones included, to JSON. Returns null when
     * there are none. Untyped properties and other data types stay writable "String".
     */
    public static String GetAndSerializeAttributtesFromStereotype(Stereotype theStereotype){
    	String serializedResult = null;
        Set<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> allProperties = StereotypesHelper.getPropertiesWithDerived(theStereotype);
        ArrayList<OtherAttributesDefinitions> theAttributtes = new ArrayList<OtherAttributesDefinitions>();
        if(allProperties != null && allProperties.size() > 0) {
        	 for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property prop : allProperties) {
        		 OtherAttributesDefinitions theAttribute = new OtherAttributesDefinitions();
        		 theAttribute.AttributeName = prop.getName();
        		 theAttribute.IsWritable = !prop.isReadOnly();
        		 theAttribute.IsMultiValue = false;
        		 // Each attribute starts as a writable single-valued "String". The tests below
        		 // replace that by type in order: Boolean, Integer, Real, other non-DataType
        		 // elements (made read-only), then enumerations. Because && binds tighter than ||,
        		 // the name test runs only for DataType types; a DataType named "boolean"
        		 // therefore maps to LiteralBoolean. A DataType with any other name keeps the
        		 // default.
        		 theAttribute.AttributeType = "String";
        		    // Map the property type to the attribute type and writability
				    if(prop.getType() instanceof LiteralBoolean ||
				       prop.getType() instanceof BooleanProperty || 
	 		   	       prop.getType() instanceof DataType && prop.getType().getName().equalsIgnoreCase("Boolean")) {
				    	theAttribute.AttributeType = "LiteralBoolean";
	    		   	} else if (prop.getType() instanceof LiteralInteger || 
	    		   			   prop.getType() instanceof DataType && prop.getType().getName().equalsIgnoreCase("Integer")) {
				    	theAttribute.AttributeType = "LiteralInteger";
	     		   	} else if (prop.getType() instanceof LiteralReal || 
	     		   			   prop.getType() instanceof BooleanProperty || 
	     		   			   prop.getType() instanceof DataType && prop.getType().getName().equalsIgnoreCase("Real")) {
				    	theAttribute.AttributeType = "LiteralReal";
	     		   	} else if (prop.getType() instanceof Element && !(prop.getType() instanceof DataType) && (!(prop.getType() instanceof EnumerationLiteral) && !(prop.getType() instanceof Enumeration))) {
	     		   		theAttribute.IsWritable = false;
	     		   		theAttribute.AttributeType = "String";
	     		    } else if (prop.getType() instanceof Enumeration) { // enumerations list the names of their literals
	      		    	// The attribute lists the names of the enumeration's owned literals in
	      		    	// order. EnumNames and EnumIds are created only when at least one literal
	      		    	// exists.
	      		    	theAttribute.AttributeType = "Enumeration";
						Enumeration theEnum = ((Enumeration) prop.getType());
						if (theEnum != null) {
							List<EnumerationLiteral> allLiterals = theEnum.getOwnedLiteral();
							if (allLiterals != null && allLiterals.size() > 0) {
								theAttribute.EnumNames = new ArrayList<>();
								theAttribute.EnumIds = new ArrayList<>();
								for (EnumerationLiteral enumElement : allLiterals) {
									theAttribute.EnumNames.add(enumElement.getName());
								}
							}
						}
	      			}
				    theAttributtes.add(theAttribute);
        	 }
        	 // The whole list is serialized in one call, so the JSON holds one entry per
        	 // stereotype property, derived ones included.
        	 serializedResult = Srl2Helper.Instance.ObjectToJson(theAttributtes);
        }  
    	return serializedResult ;
    }
    
    /**
     * Returns the first owned attribute typed by a Class whose directly owned ports include one
     * with the given ID, compared ignoring case; otherwise null. Attributes typed by anything else
     * are skipped. owningClass must be non-null.
     */
    public static Element GetPartInsideMeByPortId(String portId, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class owningClass) {
		List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> parts = owningClass.getOwnedAttribute();
		Element theElement = null;
		for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property part : parts) {
			if(part.getType() instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) {
				com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class partClassifier = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class)part.getType(); 
		   		Collection<Port> ports =  partClassifier.getOwnedPort();
		   		for(Port port : ports) {
		   			if(port.getID().equalsIgnoreCase(portId)) {
		   				theElement = part;
				 		return theElement;
			 		 }
				}	
			}	
		}	
		return theElement;
    }
    
    /**
     * Maps each occurrence's participant URI to a model ID with getCameoIdFromUri and looks it up
     * in exsistingElements. Reference occurrences are kept when aggregation is true and
     * non-reference ones when composition is true, so with both false the result is empty. IDs
     * missing from the map are skipped. Two occurrences pointing at the same ID add that element
     * twice. A null map, artifact or occurrence list returns an empty list.
     */
    public static List <Element> GetOwnedElementsFromSrlArtifact(HashMap<String, Element> exsistingElements, 
    															 Artifact artifact, 
    															 boolean aggregation, 
    															 boolean composition) {
    	List<Element> result = new ArrayList<Element>();
    	if (exsistingElements == null) return result;
    	if (artifact == null) return result;
    	List <ArtifactOccurrence> allOwnedElements = artifact.getOwnedElements();
    	if (allOwnedElements == null) return result;
        for(ArtifactOccurrence ownedElement : allOwnedElements) {
    		if (ownedElement != null && ownedElement.getParticipant() != null) {
    			String Identifier = getCameoIdFromUri(ownedElement.getParticipant().getIdentifier());
    			if (Identifier != null && !Identifier.isEmpty() && exsistingElements.containsKey(Identifier)) {
    				// Si es Occurrence + Referencia en el modelo
    				if (ownedElement.getIsReference() && aggregation ) {
    					result.add(exsistingElements.get(Identifier));
    				}
    				// Si es Occurrence + NO  Referencia en el modelo ( true )
    				if (!ownedElement.getIsReference() && composition) {
    					result.add(exsistingElements.get(Identifier));
    				}
    			}
    		}
    	}	
    	return result;
    }
}
