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

/**
 * Turns the stereotypes, tag values and customization attributes of model elements into types and
 * properties of SRL artifacts. Customizations found for a stereotype are cached per instance by
 * stereotype ID.
 */
public class CameoModelParser {

	/**
	 * Severity passed along with each log message.
	 */
	enum TypeOfEntry {
		Information, Warning, Error
	}

	private Project _project = null;

	/**
	 * Passed to the helper that looks up customizations for a stereotype.
	 */
	private List<Profile> allProfiles = null;

	/**
	 * dictionary that defines a reusable cache for performance issues, when
	 * retrieving the customizations for an element we can cache the elements for
	 * ensuing iterations reducing in that way the performance issues.
	 */
	private HashMap<String, List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class>> customizationsByStereotypesCache = new HashMap<String, List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class>>();

	/**
	 * retrieves all the stereotypes applied to an element and adds that stereotypes
	 * to the artifact. Also retrieves the stereotypes properties and adds them to
	 * the artifact too.
	 * 
	 * @param modelElement
	 * @param elementArt
	 */
	private void ProcessAllStereotypesFromModelElement(
			Element modelElement,
			Artifact elementArt) {
		try {

			// Stereotype tag values are added before the StereotypeId and Stereotype properties
			// below.
			ProcessPropertiesFromAllStereotypes(modelElement, elementArt);

			List<Stereotype> allStereotypesForElement = StereotypesHelper.getStereotypes(modelElement);

			String elementStereotype = ""; // ID of the stereo type
			String elementStereotypeName = ""; // Name of the stereo type

			String separatorElement = "";
			if ((allStereotypesForElement != null) && (allStereotypesForElement.size() > 0)) {
				for (Stereotype theStereotype : allStereotypesForElement) {
					// Names and IDs are joined in the same order with ",". For stereotypes A and B
					// the name becomes "A,B".
					elementStereotypeName = (elementStereotypeName + separatorElement
							+ theStereotype.getName());
					elementStereotype = (elementStereotype + separatorElement + theStereotype.getID());
					separatorElement = ",";
				}
			}
			// Both strings start as "", so both properties are added even when no stereotype is
			// applied, with empty values.
			if (elementStereotype != null) {
				elementArt.AddProperty(new Property("StereotypeId", elementStereotype));

				elementArt.AddProperty(new Property("Stereotype", elementStereotypeName));
			}

			// a proxy port also gets the type it represents and its direction
			if (elementStereotypeName.compareToIgnoreCase("ProxyPort") == 0) {

				// The name list is comma-joined, so it equals "ProxyPort" only when that is the
				// sole applied stereotype. The cast then assumes the element is a Port; any
				// failure is caught and logged below.
				Port theElementAsPort = (Port) modelElement;
				if (theElementAsPort.getType() != null) {
					elementArt.AddProperty(new Property("RepresentingType", theElementAsPort.getType().getID()));
					// If required recover direction
					RecoverDirection(theElementAsPort, elementArt);
				}
			}
		} catch (Exception ex) {
			// Properties added before a failure stay on the artifact.
			WritteInLog("Error processing Stereotypes: " + ex.getMessage(), TypeOfEntry.Error);
		}
	}

	/**
	 * This method will recover information about the direction of an element when
	 * the element is a port.
	 * 
	 * @param theElementAsPort Port to be analyzed.
	 * @param elementArt       Corresponding internal representation to attach the
	 *                         direction
	 */
	private void RecoverDirection(Port theElementAsPort, Artifact elementArt) {
		// Store the values to send
		String direction = null;

		// Direction auxiliar
		List<String> directions = new ArrayList<String>();

		Collection<Element> ownedElements = theElementAsPort.getType().getOwnedElement();
		for (Element el : ownedElements) {

			// Properties are matched by the simple name of their implementation class, not by an
			// instanceof test on the interface.
			if ((el.getClass().getSimpleName()).compareToIgnoreCase("PropertyImpl") == 0) {
				com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property elAsProperty = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) el;
				Collection<Stereotype> stereotypes = StereotypesHelper.getStereotypes(elAsProperty);

				// only the first FlowProperty stereotype is read
				for (Stereotype stereotype : stereotypes) {
					if ("FlowProperty".equals(stereotype.getName())) {
						Object directionValue = StereotypesHelper.getStereotypePropertyFirst(elAsProperty, stereotype,
								"direction");

						if (directionValue instanceof EnumerationLiteral) {
							String directionLiteral = ((EnumerationLiteral) directionValue).getName();
							directions.add(directionLiteral);
						}
						// Only the first FlowProperty stereotype of each owned property is read. A
						// direction that is not an EnumerationLiteral adds nothing.
						break;
					}
				}
			}
		}

		// Calculate direction
		if (directions.contains("in") && directions.contains("out")) {
			// Literals are compared exactly. One "in" flow and one "out" flow give "inout". A
			// literal "inout" alone matches neither branch and leaves direction null.
			direction = "inout";
		} else if (directions.contains("in")) {
			direction = "in";
		} else if (directions.contains("out")) {
			direction = "out";
		}

		// Store the results
		if (direction != null) {
			// The property is added only when at least one "in" or "out" literal was found.
			elementArt.AddProperty(new Property("TypeOfDataElement", direction));
		}
	}

	/**
	 * validates for the stereotype that is applied for the class, then it defines
	 * if the type of the element is going to be a Block,Interface Block, Constraint
	 * Block and regular class
	 * 
	 * @param elementArt
	 * @param typeName
	 * @param modelElement
	 */
	private void ProcessClassAsBlockOrClass(Artifact elementArt, String typeName, Element modelElement) {
		WritteInLog("Processing a Class", TypeOfEntry.Information);

		ArtifactType elementType = null;
		// A type name of "Block" is tested first, ignoring case. Otherwise InterfaceBlock takes
		// precedence over ConstraintBlock, and anything else is a plain Class.
		if (typeName.equalsIgnoreCase("Block")) {
			elementType = new ArtifactType("Block");
		} else {
			com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class block = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) modelElement;

			Stereotype interfaceBlockStereotype = StereotypesHelper.getAppliedStereotypeByString(modelElement,
					"InterfaceBlock");

			if (interfaceBlockStereotype != null) {
				elementType = new ArtifactType("Interface Block");
			} else {
				Stereotype constraintBlockStereotype = StereotypesHelper.getAppliedStereotypeByString(modelElement,
						"ConstraintBlock");
				if (constraintBlockStereotype != null) {
					elementType = new ArtifactType("Constraint Block");
				} else {
					elementType = new ArtifactType("Class");
				}
			}
		}
		elementArt.setType(elementType);
	}

	/**
	 * Process a CAMEO Element to create a SRL Artifact of that represents a
	 * requirement type, and adds to the artifact the tag value description plus the
	 * requirement id value.
	 * 
	 * @param modelElement
	 * @param elementArt
	 * @return
	 */
	private boolean ProcessClassAsRequirement(Element modelElement, Artifact elementArt) {
		WritteInLog("Processing Requirement", TypeOfEntry.Information);

		ArtifactType elementType = new ArtifactType("Requirement");
		elementArt.setType(elementType);

		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class theElementAsClass = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class) modelElement;

		// The first visible stereotype is taken as the requirement stereotype whose "Text" and
		// "Id" tags are read.
		Stereotype requirementStereotype = StereotypesHelper.getFirstVisibleStereotype(modelElement);

		WritteInLog("Processing Requirement stereotype: "
				+ (requirementStereotype != null ? requirementStereotype.getHumanName() : null)
				+ " Element id: " + modelElement.getID() + " Element Name: " + modelElement.getHumanName(),
				TypeOfEntry.Information);

		if (requirementStereotype != null) {
			List textList = StereotypesHelper.getStereotypePropertyValue(modelElement,
					requirementStereotype,
					"Text");

			WritteInLog("Requirement setting description", TypeOfEntry.Information);
			// Only the first value is used, and only when it is a String.
			if ((textList != null) && (textList.size() > 0) && (textList.get(0) instanceof String)) {
				elementArt.setDescription((String) textList.get(0));
				WritteInLog("Requirement description setted", TypeOfEntry.Information);
			}

			List idList = StereotypesHelper.getStereotypePropertyValue(modelElement,
					requirementStereotype,
					"Id");
			WritteInLog("Requirement setting ID", TypeOfEntry.Information);
			if ((idList != null) && (idList.size() > 0) && (idList.get(0) instanceof String)) {
				elementArt.AddProperty(new Property("Requirement Id", (String) idList.get(0)));
				WritteInLog("Requirement description setted", TypeOfEntry.Information);
			}
		} else {
			WritteInLog("Requirement Stereotype is null", TypeOfEntry.Information);
		}

		// Always true, whether or not a stereotype was found.
		boolean AlreadyProcessed = true;

		return AlreadyProcessed;
	}

	/**
	 * processes the navigability of a property of the model element and adds that
	 * property to the artifact of the representation.
	 * 
	 * @param elementArt
	 * @param associationSourceNode
	 * @param propertyName
	 */
	private void ProcessNavigableProperty(
			Artifact elementArt,
			Element associationSourceNode,
			String propertyName) {
		try {
			if ((elementArt != null)) {
				if ((associationSourceNode != null)) {
					// The cast assumes the association end is a UML Property. Anything else is
					// logged by the catch, and no property is added.
					boolean isNavigable = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) associationSourceNode)
							.isNavigable();
					if (isNavigable == true) {
						// Navigability is stored as the strings "True" or "False".
						elementArt.AddProperty(new Property(propertyName, "True"));
					} else {
						elementArt.AddProperty(new Property(propertyName, "False"));
					}
				}
			}
		} catch (Exception e) {
			WritteInLog(e.getMessage(), TypeOfEntry.Error);
		}
	}

	/**
	 * Processes the properties of all the stereotypes applied to the element and
	 * the customizations of those stereotypes, adding them to the artifact.
	 * 
	 * @param modelElement
	 * @param elementArt
	 */
	private void ProcessPropertiesFromAllStereotypes(Element modelElement,
			Artifact elementArt) {

		WritteInLog(" Processing Elements Properties", TypeOfEntry.Information);
		List<Stereotype> allStereotypes = StereotypesHelper.getStereotypes(modelElement);

		WritteInLog("Processing all the stereotypes", TypeOfEntry.Information);

		// This one list is shared by every stereotype of the element and by their customizations.
		// The first stereotype that yields a property name wins, and later ones with the same name
		// are skipped.
		ArrayList<String> thePropertiesProcessed = new ArrayList<String>();

		if ((allStereotypes != null) && (allStereotypes.size() > 0)) {

			WritteInLog("Processing all the stereotypes, Total Stereotypes founded:" + allStereotypes.size(),
					TypeOfEntry.Information);

			for (Stereotype theStereotype : allStereotypes) {
				if (theStereotype != null) {
					// we need to exclude some stereotypes that we know are not required.
					if (!theStereotype.getName().equalsIgnoreCase("auxiliaryResource")) {
						WritteInLog("Parsing the Stereotye:" + theStereotype.getName(),
								TypeOfEntry.Information);
						Set<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> allProperties = StereotypesHelper
								.getPropertiesWithDerived(theStereotype);
						// with derived to get properties from derived among stereotypes

						if ((allProperties != null) && (allProperties.size() > 0)) {
							ProcessStereotypesProperties(
									modelElement,
									elementArt,
									theStereotype,
									allProperties,
									thePropertiesProcessed);

						}
						WritteInLog("Starting to process customizations" + modelElement.getHumanType(),
								TypeOfEntry.Information);

						// Customizations run after the stereotype's own properties. A
						// customization attribute whose name the stereotype already produced is
						// therefore skipped.
						ProcessCustomizationFoElement(
								modelElement,
								elementArt,
								theStereotype,
								thePropertiesProcessed);
					}
				}
			}
			WritteInLog("Finish processing stereotypes", TypeOfEntry.Information);
		}

		WritteInLog("Processing derived properties name of the type" + modelElement.getHumanType(),
				TypeOfEntry.Information);
	}

	private void ProcessCustomizationFoElement(
			Element modelElement,
			Artifact elementArt,
			Stereotype theStereotype,
			ArrayList<String> thePropertiesProcessed) {
		try {

			// With a null list, duplicates are filtered within this call only, not across
			// stereotypes.
			if (thePropertiesProcessed == null) {
				thePropertiesProcessed = new ArrayList<String>();
			}

			List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class> allCustomizations = null;
			// The cache is keyed by stereotype ID. A null or empty lookup result is not cached, so
			// that lookup is repeated for every element.
			if ((customizationsByStereotypesCache != null)
					&& (customizationsByStereotypesCache.containsKey(theStereotype.getID()))) {
				allCustomizations = customizationsByStereotypesCache.get(theStereotype.getID());

				WritteInLog("customizations founded in cache for Stereotype: " + theStereotype.getName(),
						TypeOfEntry.Information);
			} else {
				WritteInLog("trying to retrieve customizations from profile for stereotype: " + theStereotype.getName(),
						TypeOfEntry.Information);

				allCustomizations = ModelElementsHelper.GetAllCustomizationsFromProjectProfilesByStereotype(_project,
						theStereotype,
						allProfiles);

				WritteInLog("customizations founded " + theStereotype.getHumanType(),
						TypeOfEntry.Information);
				if ((allCustomizations != null) && (allCustomizations.size() > 0)) {

					// we store them in the cache for later lookups
					WritteInLog("total customizations retrieved from profile for stereotype: "
							+ theStereotype.getHumanType() + " are: " + allCustomizations.size(),
							TypeOfEntry.Information);
					customizationsByStereotypesCache.put(theStereotype.getID(), allCustomizations);
				}
			}

			if ((allCustomizations != null) && (allCustomizations.size() > 0)) {
				List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> allCustomizationAttributes = null;

				for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class theCustomization : allCustomizations) {
					allCustomizationAttributes = theCustomization.getOwnedAttribute();

					if ((allCustomizationAttributes != null) && (allCustomizationAttributes.size() > 0)) {
						WritteInLog("Number of attributtes retrieved from customization: "
								+ allCustomizationAttributes.size(),
								TypeOfEntry.Information);

						// processing the attributtes of the customization
						for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property theAttribute : allCustomizationAttributes) {
							// here we will parse the properties of the customization and add them to the
							// artifact.

							if ((thePropertiesProcessed != null)
									&& (!thePropertiesProcessed.contains(theAttribute.getName()))) {
								WritteInLog("trying to get Customization property: " + theAttribute.getName(),
										TypeOfEntry.Information);

								SRLEnumTypes.SrlValueType theType = SRLEnumTypes.SrlValueType.NoValue;
								Object value = null;

								try {
									// Customization attributes are read by name through the
									// element's reflective interface. A failed read is logged as
									// Information and the attribute is skipped.
									value = modelElement.refGetValue(theAttribute.getName());
								} catch (Exception e) {
									WritteInLog("ERROR in customization property parsing:" + e.getMessage(),
											TypeOfEntry.Information);
								}

								if (value != null) {
									WritteInLog("Value retrieved for attributte: " + theAttribute.getName(),
											TypeOfEntry.Information);

									Property theSrlProperty = new Property();
									String theValueOfProperty = ModelElementsHelper.GetValueFromPropertyValueElement(value,
											theSrlProperty);

									WritteInLog("Retrieved value for property: " + theAttribute.getName()
											+ " is: " + theValueOfProperty,
											TypeOfEntry.Information);

									// Only values to which the helper gave a value type other than
									// NoValue become artifact properties.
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
				if ((allCustomizationAttributes != null) && (allCustomizationAttributes.size() > 0)) {
					allCustomizationAttributes.clear();
					allCustomizationAttributes = null;
				}
				allCustomizations.clear();
				allCustomizations = null;
			}
		} catch (Exception ex) {
			WritteInLog("error processing element: " + modelElement.getID() + " name: "
					+ modelElement.getHumanName(),
					TypeOfEntry.Information);
			WritteInLog(ex.getMessage(),
					TypeOfEntry.Information);
		}
	}

	private void ProcessStereotypesProperties(Element theModelElement,
			Artifact theModelElementAsSRLArtifact,
			Stereotype theStereotype,
			Set<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> allProperties,
			ArrayList<String> thePropertiesProcessed) {
		if (thePropertiesProcessed == null) {
			thePropertiesProcessed = new ArrayList<String>();
		}

		WritteInLog(" Processing the stereotypes properties , number of Stereotypes properties founded:"
				+ allProperties.size(), TypeOfEntry.Information);

		Property theSrlProperty = null;
		Boolean propertyAlreadyExists = false;

		WritteInLog(" * *** * * ** * * * * Processing the element: " + theModelElement.getHumanName() + " * *** * * ** * * * * ",
				TypeOfEntry.Information);

		for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property prop : allProperties) {

			try {

				String theName = prop.getName();
				WritteInLog("Processing the Property Name: " + theName,
						TypeOfEntry.Information);

				// skip unnamed properties and the ones already processed
				if ((prop != null) && (prop instanceof NamedElement) && (prop.getName() != null)
						&& !thePropertiesProcessed.contains(prop.getName())) {

					// type name of the property, used for logging
					Type propType = prop.getType();

					String propTypeName = "No Type";
					if (propType != null) {
						propTypeName = propType.getName();
					}

					WritteInLog("Processing the Property: " + theName + " Class Type: " + propTypeName,
							TypeOfEntry.Information);

					List propertyListValue = StereotypesHelper.getStereotypePropertyValue(theModelElement,
							theStereotype,
							prop.getName());

					// An existing artifact property with the same key is reused and added again
					// with the new value.
					theSrlProperty = theModelElementAsSRLArtifact.GetPropertyByKey(prop.getName());

					if (theSrlProperty == null) {
						theSrlProperty = new Property(prop.getName(), ""); // with no value.
						propertyAlreadyExists = false;
					} else {
						propertyAlreadyExists = true;
					}

					if ((propertyListValue != null) && (prop != null)) {
						if ((propertyListValue != null) && (propertyListValue.size() > 0)) {
							// only if there is a value we add the values to the property
							WritteInLog("Processing the Property List Values, total of value elements: "
									+ propertyListValue.size(), TypeOfEntry.Information);

							String theValueOfPropertyAsString = "";
							String theCharacterForSeparation = "";
							Object val;

							// The running string is passed back to the helper on each pass. The
							// comma is prefixed only from the second value onward.
							for (int valIndex = 0; valIndex < propertyListValue.size(); valIndex++) {
								val = propertyListValue.get(valIndex);
								theValueOfPropertyAsString = theCharacterForSeparation
										+ GetValueFromPropertyValueElement(theSrlProperty,
												prop,
												theValueOfPropertyAsString,
												val);
								theCharacterForSeparation = ",";
							}

							if (theModelElementAsSRLArtifact != null) {

								if ((theSrlProperty != null)) {
									theSrlProperty
											.setValue(theValueOfPropertyAsString);
								}
								theModelElementAsSRLArtifact.AddProperty(theSrlProperty);

							}

						}

						else {
							WritteInLog(" Cannot process property" + prop.getName(),
									TypeOfEntry.Information);

							// An empty value list gives a new property with an empty value, even
							// when one with that key already existed.
							theSrlProperty = new Property(prop.getName(), ""); // with no value
							theModelElementAsSRLArtifact.AddProperty(theSrlProperty);
						}
					} else {
						WritteInLog("Cannot process property" + prop.getName(),
								TypeOfEntry.Information);

						// With no value list, the existing property or a new empty one is added
						// unchanged.
						theModelElementAsSRLArtifact.AddProperty(theSrlProperty);
					}

					if (propertyListValue != null) {
						// we should clean the references.
						propertyListValue.clear();
						propertyListValue = null;
					}
					// The name is recorded only after the property was handled without an
					// exception. A property that failed can be tried again by a later stereotype.
					thePropertiesProcessed.add(prop.getName());
				}
			} catch (Exception ex) {
				// A failing property is logged and the loop goes on with the next one.
				WritteInLog(" Error reading property with id: " + prop.getID() + " "
						+ ex.getMessage(), TypeOfEntry.Information);
			}
		}

		WritteInLog(" * *** * * ** * * * * Processing FINISHED the element: " + theModelElement.getHumanName() + " * *** * * ** * * * * ",
				TypeOfEntry.Information);

		if (allProperties != null) {
			allProperties.clear();
			allProperties = null;
		}
		WritteInLog("Finish processing all properties", TypeOfEntry.Information);

	}

}
