/*
 * Turns MagicDraw/Cameo model content into SRL `Artifact` objects.
 * `GetValueFromPropertyValueElement` turns one UML property value into text and an SRL value type.
 * `ProcessModelElementAsDiagram` and `ProcessModelElementAsDiagram_old` fill a diagram's artifact
 * with its type and the elements it shows. Both diagram methods read shared fields: `_project`,
 * `modelElementMap`, `enableGenericTableProccess`, `created` and `ParseDiagramsImages`. These must
 * be set before the diagram methods run, and each diagram method catches any exception and logs it
 * as an `Error` entry.
 */
package com.pellerel.cameo.v22;

import com.nomagic.generictable.GenericTableManager;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.properties.BooleanProperty;
import com.nomagic.magicdraw.properties.ChoiceProperty;
import com.nomagic.magicdraw.properties.NumberProperty;
import com.nomagic.magicdraw.uml.DiagramType;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.EnumerationLiteral;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralBoolean;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralInteger;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralReal;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralString;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Interaction;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactType;
import com.pellerel.srl.model.Property;
import com.pellerel.srl.model.SRLEnumTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class CameoModelParser
{
	/**
	 * Severity levels passed with every `WritteInLog` call in this class.
	 */
	enum TypeOfEntry {Information, Warning, Error};
	
	/**
	 * When true, the ordinary (non-table) branch of `ProcessModelElementAsDiagram_old` adds a
	 * diagram snapshot as the `"{DiagramImage}"` property.
	 */
	public boolean ParseDiagramsImages = false;
	/**
	 * `ProcessModelElementAsDiagram` asks this project for the diagram's presentation element, and
	 * the `_old` method passes it to the snapshot helper, so it must be assigned before those
	 * calls.
	 */
	private Project _project = null;
	/**
	 * Finds the presentation element drawn for a model element; it is used to tell which diagram a
	 * `Message` is drawn on, and to get the diagram's own presentation element in the `_old`
	 * method.
	 */
	SymbolElementMap modelElementMap = null;
	/**
	 * Generic tables get table-specific handling only while this is true; with the default false
	 * they follow the ordinary diagram path.
	 */
	private boolean enableGenericTableProccess = false;
	/**
	 * Artifacts already built, keyed by element ID; in the generic table branch only rows whose ID
	 * is a key here are aggregated and read, so a null map means no rows are read.
	 */
	private HashMap<String, Artifact> created = null;

	/**
	 * Appends the text form of `val` to the incoming string and returns it, setting
	 * `theProperty`'s value type to match the kind of `val`; for example, `""` with a
	 * `LiteralInteger` of 5 returns `"5"` with type `Integer`. `prop` must be non-null because
	 * every branch reads its name.
	 */
	private String GetValueFromPropertyValueElement(com.pellerel.srl.model.Property theProperty, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property prop,
			String theValueOfPropertyAsString, Object val)
	{
		if (val instanceof LiteralString)
		{
			theValueOfPropertyAsString += ((LiteralString) val).getValue();
			theProperty.setValueType(SRLEnumTypes.SrlValueType.String);
			WritteInLog("the property " + prop.getName() + "Processed as Literal String, the property" , TypeOfEntry.Information);
		}
		else if (val instanceof String)
		{
			theValueOfPropertyAsString += (String)val;
			theProperty.setValueType(SRLEnumTypes.SrlValueType.String);
			WritteInLog("the property " + prop.getName() + "Processed as String, the property" , TypeOfEntry.Information);
		}
		else if (val instanceof LiteralBoolean)
		{
			theValueOfPropertyAsString += Boolean.toString(((LiteralBoolean) val).isValue());
			theProperty.setValueType(SRLEnumTypes.SrlValueType.Boolean);
			WritteInLog("the property " + prop.getName() + "Processed as Literal Boolean, the property" , TypeOfEntry.Information);
		}
		else if (val instanceof LiteralInteger)
		{
			theValueOfPropertyAsString += Long.toString(((LiteralInteger) val).getValue());
			theProperty.setValueType(SRLEnumTypes.SrlValueType.Integer);
			WritteInLog("the property " + prop.getName() + "Processed as String, the property" , TypeOfEntry.Information);
		}
		else if (val instanceof LiteralReal)
		{
			theValueOfPropertyAsString += Double.toString(((LiteralReal) val).getValue());
			theProperty.setValueType(SRLEnumTypes.SrlValueType.Decimal);
			WritteInLog("the property " + prop.getName() + "Processed as Literal Real, the property" , TypeOfEntry.Information);
		}
		else if (val instanceof Element && !(val instanceof EnumerationLiteral))
		{
			Element theValAsElement = (Element) val;
			// A referenced named element contributes its name, and any other element contributes
			// its ID.
			if (theValAsElement instanceof NamedElement)
			{
				theValueOfPropertyAsString += ((NamedElement) theValAsElement).getName();
			}
			else
			{
				theValueOfPropertyAsString += ((Element) val).getID();
			}

			theProperty.setValueType(SRLEnumTypes.SrlValueType.ArtifactValue);
			WritteInLog("the property " + prop.getName() + "Processed as REference to a model element, the property" , TypeOfEntry.Information);
		}
		else if (val instanceof EnumerationLiteral)
		{
			theValueOfPropertyAsString += ((EnumerationLiteral) val).getName();
			theProperty.setValueType(SRLEnumTypes.SrlValueType.Position);
			WritteInLog("the property" + prop.getName() + "Processed as Enumeration Literal, the property" , TypeOfEntry.Information);
		}
		else
		{
			// Unrecognised values are appended through `toString` and the value type is left as it
			// was; a null value appends nothing.
			if(val!=null)
				theValueOfPropertyAsString += val.toString();
			WritteInLog("the plugin cannot process property:" + prop.getName() + " value type " + (val != null ? val.getClass().getName() : "null"), TypeOfEntry.Information);
		}
		// End of Work with PropertyValueSpecification
		return theValueOfPropertyAsString;
	}
	
	/**
	 * For a `Diagram` with a non-null artifact, this records the diagram type as a `"Type"`
	 * property and processes sequence-diagram messages drawn on this diagram. It then passes every
	 * model element the diagram uses to `ProcessPresentationElementAsDiagramElement`. An exception
	 * stops the remaining steps, but properties already added stay on the artifact.
	 */
	private void ProcessModelElementAsDiagram(Element modelElement, Artifact elementArt)
 {
  try
		{
	   if(modelElement instanceof Diagram && elementArt!=null)
		  {
	    Diagram diagram = (Diagram)modelElement;
       // This presentation element's ID is later compared with the diagram of each message.
       DiagramPresentationElement diagramPE = _project.getDiagram(diagram);
       DiagramType diagramType = DiagramType.getDiagramType(diagram); 
       // `compareToIgnoreCase == 0` is a case-insensitive equality test, and the artifact is
       // retyped to the diagram type only when the table flag is also on.
       if (diagramType != null && "Generic Table".compareToIgnoreCase(diagramType.getType()) == 0 && enableGenericTableProccess)
       {                
        elementArt.setType(new ArtifactType(diagramType.getType()));
       }
       elementArt.AddProperty(new Property("Type", diagramType.getType()));
       
       if("Sequence Diagram".equalsIgnoreCase(diagramType.getType()))
	     {
        WritteInLog("Es un diagrama de secuencia", TypeOfEntry.Information);
        
        // The messages belong to the `Interaction` that owns the diagram, not to the diagram
        // itself, so they are read from the owner.
        if(modelElement.getOwner() instanceof Interaction)
         {
          Interaction interaction = (Interaction)modelElement.getOwner();
          Collection<Message> allMessages = interaction.getMessage();          
          
          if(allMessages!=null && !allMessages.isEmpty())
           {
            WritteInLog("El diagrama tiene mensajes: " + allMessages.size(), TypeOfEntry.Information);
            for (Message message : allMessages) 
             {
              WritteInLog("Mensaje: " + message.getName(), TypeOfEntry.Information);
              // A message whose presentation element is missing, or not on this diagram (matched
              // by ID, ignoring case), is only logged and not processed.
              PresentationElement messagePE = modelElementMap.getPresentationElement(message);
              if(messagePE!=null && messagePE.getDiagramPresentationElement()!=null)
               {
                DiagramPresentationElement messageDiagramPE = messagePE.getDiagramPresentationElement();
                WritteInLog(String.format("Message PE Diagram: %s | name: %s", messageDiagramPE.getID(), messageDiagramPE.getName()), TypeOfEntry.Information);
                
                if(messageDiagramPE.getID().equalsIgnoreCase(diagramPE.getID()))
                 {
                  WritteInLog("Procesando elementos de mensajes en: " + diagramPE.getName(), TypeOfEntry.Information);
                  ProcessPresentationElementAsDiagramElement(elementArt, message);
                 }
               }
             }
           }
         }
	     }
       
		      
       // Runs for every diagram type, after any message handling above.
       for(Element usedElement : diagramPE.getUsedModelElements())
        {
         WritteInLog(String.format(" - Element: %s | Type: %s", 
          usedElement.getHumanName(), usedElement.getHumanType()), TypeOfEntry.Information);
         
         ProcessPresentationElementAsDiagramElement(elementArt, usedElement);
        }
	    }
	  }
	 catch(Exception ex)
	 {
	  WritteInLog("Error: " + ex.getMessage(), TypeOfEntry.Error);
	 }
	}
	
	/**
	 * Handles two cases by diagram type. A generic table, with the flag on, has its columns and
	 * cell values serialised to JSON properties. Any other diagram has its presentation elements
	 * walked, an optional snapshot taken and the type stored as `"Type"`. Inputs that are null or
	 * not a `Diagram` are skipped without logging.
	 */
	private void ProcessModelElementAsDiagram_old(Element modelElement, Artifact elementArt)
	{
		try
		{
			if (modelElement != null && elementArt != null && modelElement instanceof Diagram)
			{
				Diagram theModelElementAsDiagram = (Diagram) modelElement;
				String diagramtype = DiagramType.getDiagramType((Diagram) modelElement).getType();
				WritteInLog("Processing Diagram with Type:" + diagramtype, TypeOfEntry.Information);
				if ("Generic Table".compareToIgnoreCase(diagramtype) == 0 && enableGenericTableProccess)
				{
					WritteInLog("Processing Generic Table Diagram", TypeOfEntry.Information);
					// DIAGRAM IS A GENERIC TABLE TO BE PROCESSED
					// Try to find all elementes shown on the table
					List<String> columnElementsIds = GenericTableManager.getVisibleColumnIds(theModelElementAsDiagram);
					List<Element> rowElements = GenericTableManager.getRowElements(theModelElementAsDiagram);
					List<TableElement> allElements = new ArrayList<TableElement>();
					if (rowElements == null)
					{
						WritteInLog("Generic Table Diagram Row Elements are null", TypeOfEntry.Information);
					}

					if (columnElementsIds == null)
					{
						WritteInLog("Generic Table Diagram columnElementsIds are null", TypeOfEntry.Information);
					}
					List<ColumnInformationAsME> theColumnsInformation = new ArrayList<ColumnInformationAsME>();
					List<String> AlreadyProcessedColumns = new ArrayList<String>();
					if (rowElements != null && rowElements.size() > 0)
					{
						// This time we have rows using columnElementsIds as Ids element.
						if (columnElementsIds != null && columnElementsIds.size() > 0)
						{
							ColumnInformationAsME theColumnInfoME = null;
							// Only columns with a non-null name get a column-info entry, so cells
							// of unnamed columns are still collected but never get a recorded
							// type.
							for (String columnIdAsString : columnElementsIds)
							{
								String columnName = GenericTableManager.getColumnNameById(theModelElementAsDiagram, columnIdAsString);
								if (columnName != null)
								{
									theColumnInfoME = new ColumnInformationAsME();
									theColumnInfoME.ColumnId = columnIdAsString;
									theColumnInfoME.ColumnName = columnName;
									theColumnsInformation.add(theColumnInfoME);
								}
							}

							ColumnInformationAsME theColumnInfoMERetrieved = null;
							for (Element theElement : rowElements)
							{
								WritteInLog("Generic Table Diagram Inside RowsElements for element " + theElement.getID() + " " + theElement.getHumanName(),
										TypeOfEntry.Information);
								if (theElement != null)
								{
									// Rows without an artifact in `created` are skipped entirely;
									// found ones are aggregated into the diagram artifact before
									// their cells are read.
									if (created != null && created.containsKey(theElement.getID()))
									{
										Artifact containedElementArtifact = created.get(theElement.getID());
										if (containedElementArtifact != null)
										{
											Srl2Helper.Instance.AddAggregatedArtifactTo(elementArt, containedElementArtifact);
											for (String columnIdAsString : columnElementsIds)
											{
												WritteInLog("Generic Table Diagram Processing Columns Ids before null validation", TypeOfEntry.Information);
												if (columnIdAsString != null)
												{
													WritteInLog("Generic Table Diagram Processing Columns Ids", TypeOfEntry.Information);
													com.nomagic.magicdraw.properties.Property theProperty = GenericTableManager
															.getCellValue(theModelElementAsDiagram, theElement, columnIdAsString);
													if (theProperty != null)
													{
														WritteInLog("Generic Table Diagram Processing Properties", TypeOfEntry.Information);
														TableElement theTableElement = new TableElement();
														theTableElement.ColumnId = columnIdAsString;
														theTableElement.ColumnType = theProperty.getClassType();
														theTableElement.ColumnName = theProperty.getName();
														theTableElement.ElementId = theElement.getID();
														theTableElement.Value = theProperty.getValueStringRepresentation();
														// A column's type is decided once, from the first
														// row that has a non-null cell in it; a column is
														// marked as done only when its info entry was found.
														if (!AlreadyProcessedColumns.contains(columnIdAsString))
														{
															final String theColumnId = columnIdAsString;
															// Looks up the column's info entry by ID, ignoring
															// case, and takes the first match.
															theColumnInfoMERetrieved = theColumnsInformation.stream()
																	.filter(n -> n.ColumnId.equalsIgnoreCase(theColumnId)).findFirst().orElse(null);

															if (theColumnInfoMERetrieved != null)
															{
																AlreadyProcessedColumns.add(columnIdAsString);
																// `ChoiceProperty`, `NumberProperty` and
																// `BooleanProperty` cells record their simple class
																// name as the type, and any other cell records
																// `"String"`. For example, a choice column with
																// three choices stores those three strings in
																// `AllEnumsElement` and the type `"ChoiceProperty"`.
																if (theProperty instanceof ChoiceProperty)
																{
																	ChoiceProperty thePropertyAsChoice = (ChoiceProperty) theProperty;
																	if (thePropertyAsChoice != null)
																	{
																		List allChoices = thePropertyAsChoice.getChoice();
																		if (allChoices != null && allChoices.size() > 0)
																		{
																			theColumnInfoMERetrieved.AllEnumsElement = new ArrayList<String>();
																			for (Object choice : allChoices)
																			{
																				theColumnInfoMERetrieved.AllEnumsElement.add(choice.toString());
																				WritteInLog("the Choice elemento of the property" + choice.toString(),
																						TypeOfEntry.Information);
																			}
																		}
																	}
																	theColumnInfoMERetrieved.ColumnType = ChoiceProperty.class.getSimpleName();
																}
																// ******* END OF ENUM PROPERTIES *******
																else if (theProperty instanceof NumberProperty)
																{
																	theColumnInfoMERetrieved.ColumnType = NumberProperty.class.getSimpleName();
																}
																// ******* END OF NUMBER PROPERTIES *******
																else if (theProperty instanceof BooleanProperty)
																{
																	theColumnInfoMERetrieved.ColumnType = BooleanProperty.class.getSimpleName();
																}
																// ******* END OF BOOLEAN PROPERTIES *******
																else
																{
																	theColumnInfoMERetrieved.ColumnType = "String";
																}
																WritteInLog("the property Type" + theColumnInfoMERetrieved.ColumnType, TypeOfEntry.Information);
															}
														}

														// Each non-null cell becomes one entry whether or
														// not its column type was set, so 2 matched rows and
														// 3 columns give up to 6 entries.
														allElements.add(theTableElement);
														WritteInLog(
																"Property:" + columnIdAsString + " " + "Class Type: " + theProperty.getClassType() + " "
																		+ "Property Name: " + theProperty.getName() + " " + "Element Id: " + theElement.getID()
																		+ " " + " " + theProperty.getValueStringRepresentation(),
																TypeOfEntry.Information);
													}
												}
											}
										}
									}
								}
							}

							WritteInLog("Creating columns collections", TypeOfEntry.Information);
							// `ColumnsAndTypes` is added whenever at least one named column
							// exists, even when no row matched `created`.
							if (theColumnsInformation != null && theColumnsInformation.size() > 0)
							{
								WritteInLog("Generic Table Diagram Try to serialize Columns and Types", TypeOfEntry.Information);
								String columns = Srl2Helper.Instance.ObjectToJson(theColumnsInformation);
								elementArt.AddProperty(new Property("ColumnsAndTypes", columns));
							}
						}
					}
					// `ColumnsAndValues` is written only when at least one cell was read; the list
					// is then emptied and dropped.
					if (allElements != null && allElements.size() > 0)
					{
						WritteInLog("Generic Table Diagram Try to serialize Columns and Values", TypeOfEntry.Information);
						String theTableElementsAsString = Srl2Helper.Instance.ObjectToJson(allElements);
						elementArt.AddProperty(new Property("ColumnsAndValues", theTableElementsAsString));
						allElements.clear();
						allElements = null;
					}
					// Only the table branch retypes the artifact itself; the ordinary branch
					// stores the type as a `"Type"` property instead.
					if (diagramtype != null)
					{
						elementArt.setType(new ArtifactType(diagramtype));
					}

					// End of generic table proccess
				}
				else
				{
					WritteInLog("Processing Diagram", TypeOfEntry.Information);
					// The diagram's presentation element comes from `modelElementMap` and is
					// loaded if needed. A failed load is logged as `Information`, and reading
					// continues with whatever elements it returns.
					DiagramPresentationElement diagramPE = (DiagramPresentationElement) modelElementMap.getPresentationElement(modelElement);

					try
					{
						if (!diagramPE.isLoaded())
						{
							WritteInLog("Diagram is not loaded we try to load", TypeOfEntry.Information);
							diagramPE.ensureLoaded();
							WritteInLog("ensureload succesfull", TypeOfEntry.Information);
						}
					}
					catch (Exception ex)
					{
						WritteInLog(ex.getMessage(), TypeOfEntry.Information);
					}
					List<PresentationElement> containedElements = diagramPE.getPresentationElements();
					if (containedElements != null && containedElements.size() > 0)
					{
						WritteInLog("Diagram has contained elements: " + containedElements.size(), TypeOfEntry.Information);

						// Sequence diagrams: process the messages shown on this diagram
						DiagramType theDiagramType = DiagramType.getDiagramType(theModelElementAsDiagram);
						// This uses the same message filtering as `ProcessModelElementAsDiagram`,
						// but here it runs only when the diagram has at least one presentation
						// element.
						if (theDiagramType.getType().equalsIgnoreCase("Sequence Diagram"))
						{
							WritteInLog("its a sequence diagram: Sequence Diagram", TypeOfEntry.Information);
							if (modelElement.getOwner() != null)
							{
								if (modelElement.getOwner() instanceof Interaction)
								{
									Interaction ownerIteraction = (Interaction) modelElement.getOwner();
									Collection<Message> allMessages = ownerIteraction.getMessage();
									if (allMessages != null && allMessages.size() > 0)
									{
										WritteInLog("the diagram have messages: " + allMessages.size(), TypeOfEntry.Information);
										for (Message myMessage : allMessages)
										{
											WritteInLog("the Message: " + myMessage.getName(), TypeOfEntry.Information);
											PresentationElement associationPE = modelElementMap.getPresentationElement(myMessage);

											if (associationPE != null && associationPE.getDiagramPresentationElement() != null)
											{
												WritteInLog("the Diagram presentation: " + associationPE.getDiagramPresentationElement().getID() + " name: "
														+ associationPE.getDiagramPresentationElement().getName(), TypeOfEntry.Information);
											}
											WritteInLog("the Diagram presentation PE: " + diagramPE.getID() + " name: " + diagramPE.getName(),
													TypeOfEntry.Information);
											if (associationPE != null && associationPE.getDiagramPresentationElement() != null
													&& associationPE.getDiagramPresentationElement().getID().equalsIgnoreCase(diagramPE.getID()))
											{
												WritteInLog(
														"Estamos procesando elementos de messages: " + diagramPE.getID() + " name: " + diagramPE.getName(),
														TypeOfEntry.Information);
												ProcessPresentationElementAsDiagramElement(elementArt, myMessage);
											}
										}
									}
								}
							}
						}

						// Each non-null presentation element passes its model element on, while
						// null entries are logged and skipped.
						for (PresentationElement elementPE : containedElements)
						{
							if (elementPE != null)
							{
								Element theElementFromPresentation = elementPE.getElement();
								ProcessPresentationElementAsDiagramElement(elementArt, theElementFromPresentation);
							}
							else
							{
								WritteInLog("the presentation element is null ", TypeOfEntry.Information);
							}
						}
					}

					// The snapshot property is added before the `"Type"` property.
					if (ParseDiagramsImages)
					{
						String snapshot = ModelElementsHelper.createSnapshotFromDiagram((Diagram) modelElement, _project);
						elementArt.AddProperty(new Property("{DiagramImage}", snapshot));
					}

					elementArt.AddProperty(new Property("Type", diagramtype));
				}
			}
		}
		catch (Exception ex)
		{
			// Only the exception message is logged, and properties added before the failure remain
			// on the artifact.
			WritteInLog(ex.getMessage(), TypeOfEntry.Error);
		}
	}

}
