/*
 * Draws model elements onto an existing Cameo diagram within one editing session, then opens the
 * diagram, selects everything on it and runs an automatic layout. Both drawing methods follow the
 * same order. First they collect into an ID-keyed cache what the diagram already shows. Then they
 * draw the missing non-relationship elements, and only afterwards the relationships, because a
 * path or sequence message needs presentations for both of its ends. A relationship's ends are
 * read from its matching Artifact, turned into Cameo IDs and resolved through the map of existing
 * elements. On internal block diagrams, parts owned elsewhere and all ports are held back and
 * later nested, by a recursive helper, inside the shape of the part whose type owns them.
 */
package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.openapi.uml.PresentationElementsManager;
import com.nomagic.magicdraw.openapi.uml.ReadOnlyElementException;
import com.nomagic.magicdraw.openapi.uml.SessionManager;
import com.nomagic.magicdraw.uml.symbols.DiagramPresentationElement;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.magicdraw.uml.symbols.paths.PathElement;
import com.nomagic.magicdraw.uml.symbols.shapes.ShapeElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Type;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdports.Port;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.RelationshipHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.Property;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CameoModelCreator
{
	HashMap<String, Element> exsistingElements = null;
	public HashMap<String, Artifact> ArtifactByCameoId = null;
	
	/**
	 * Severity passed with each log message to WritteInLog; the drawing code here logs progress as
	 * Information and a read-only failure while nesting a shape into a part as Error.
	 */
	public enum TypeOfEntry
	{
		Information,
		Warning,
		Error
	}
	
	/// <summary>
	/// the purpose of drawIBDElements is to to handle the painting in specific way, different than the way other diagrams are handled.
	/// </summary>
	public void drawIBDElements(PresentationElement diagram,HashMap<String, Element> diagramElements, 
			HashMap<String, Element> exsistingElements, HashMap<String, Artifact> ArtifactByCameoId, 
			SymbolElementMap modelElementMap, Project _project) 
	{
		PresentationElement paintedElementPresentation = null; //the parallel of painted element, in presentation elements hiarchy.

		// Any null argument makes the method return before a session is opened, so nothing is
		// drawn and the diagram is not opened. The diagram must also be a
		// DiagramPresentationElement, because the final open, select and layout steps cast it
		// without a check.
		if (diagram == null || diagramElements == null || _project == null || exsistingElements == null || 
				modelElementMap == null || ArtifactByCameoId == null)
		{
			return;
		}
		// Owner of the diagram's own model element, i.e. the context it is drawn for; parts owned
		// directly by it go onto the diagram at once, while parts owned by any other element are
		// deferred so they can be nested.
		Element diagramOwner = diagram.getElement().getOwner();
		// Maps Cameo element ID to its presentation. It is seeded with what the diagram already
		// shows, so those elements are skipped, and it is extended with every shape and path drawn
		// below, so later steps find the presentation to nest into or connect.
		HashMap<String, PresentationElement> paintedElementsCache = new HashMap<String, PresentationElement>();
		HashSet<Element> containedPortsCache = new HashSet<Element>();
		HashSet<Element> containedElementsCache = new HashSet<Element>();
		// Maps a part's type to the part. If two parts share a type, the one put last wins, and
		// elements owned by that type are nested only into that part.
		HashMap<Type, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> typesRepresentedInParts = new HashMap<Type, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property>();
		List<PresentationElement> diagramPresentationElements = diagram.getPresentationElements();
		
		
		
		if (diagramPresentationElements != null)
		{
			// Walks the diagram's presentation tree into the cache, so elements already shown
			// anywhere on it, nested ones included, are not drawn twice.
			GetElementsInPresentationElementRecursive(diagram, paintedElementsCache);
		}
		
		HashMap<String, Element> relationshipsCache = new HashMap<String, Element>(); //we put the relationships into this dictionary while we draw the nodes.
		// and we draw the relationships after we will draw the nodes.

		try
		{
			// All shape and path creation below runs in this session; if opening it throws, the
			// exception is ignored and drawing is still attempted.
			SessionManager.getInstance().createSession(_project, "Draw Diagram Elements");
		}
		catch (Exception ex)
		{
		}

		for (Element element : diagramElements.values())
		{
			// Only elements not yet on the diagram get past this check, so the type-to-part map
			// learns only parts drawn or deferred in this call.
			if (!paintedElementsCache.containsKey(element.getID()))
			{
				if(!RelationshipHelper.isRelationship(element))
				{
					try
					{
						// Ports wait until every part is drawn, so that a port can be placed on
						// the shape of the part whose type owns it.
						if (element instanceof Port)
						{
							WritteInLog("Delaying drawing of port : " + element.getHumanName(), TypeOfEntry.Information);
							
							containedPortsCache.add(element);
						}
						else
						{
							if (element instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)
							{
								Type propertyType = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) element).getType();
								
								if (propertyType != null)
								{
									WritteInLog("property: " + element.getHumanName() + " has type : " + propertyType.getHumanName(), TypeOfEntry.Information);
									// Example: a part engine typed by block Engine records Engine
									// -> engine, so a port owned by Engine is later drawn inside
									// engine's shape.
									typesRepresentedInParts.put(propertyType, ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) element));
								}
								// Owners are compared by identity. A part owned by the diagram's
								// context is drawn at top level; a part owned by some other block,
								// for example a part inside Engine, waits so it can be nested into
								// the shape of a part typed by that block.
								if (diagramOwner != element.getOwner())
								{
									WritteInLog("Delaying drawing of part:  " + element.getHumanName(), TypeOfEntry.Information);
									
									containedElementsCache.add(element);
								}
								else
								{
									paintedElementPresentation = PresentationElementsManager.getInstance().createShapeElement(element, diagram);
									paintedElementsCache.put(element.getID(), paintedElementPresentation);
								}
							}
							else
							{
								// Any other non-relationship element, such as a block or a
								// comment, is drawn directly on the diagram.
								WritteInLog("drawing of element : " + element.getHumanName(), TypeOfEntry.Information);
								paintedElementPresentation = PresentationElementsManager.getInstance().createShapeElement(element, diagram);
								paintedElementsCache.put(element.getID(), paintedElementPresentation);
							}
						}
					}
					catch (ReadOnlyElementException e)
					{
						e.printStackTrace();
					}
				}
				else //is a relationship 
				{
					// Relationships are held back until both of their ends can have a
					// presentation.
					relationshipsCache.put(element.getID(), element);
				}
			}
		}

		//delayed draw elements in parts.
		for (Element element : containedElementsCache)
		{
			// Parts run before ports, so a port's containing part already has a shape. This check
			// skips parts that an earlier recursive call already painted as the container of
			// another element.
			if (paintedElementsCache.containsKey(element.getID()))
			{
				continue;
			}
			
			paintedElementPresentation = paintContainedElement(diagram, paintedElementsCache, typesRepresentedInParts, element);
		}

		// Ports run second; each lands on the shape of the part typed by its owner if there is
		// one, otherwise directly on the diagram.
		for (Element element : containedPortsCache)
		{
			if (paintedElementsCache.containsKey(element.getID()))
			{
				continue;
			}

			paintedElementPresentation = paintContainedElement(diagram, paintedElementsCache, typesRepresentedInParts, element);
		}
		
		//delayed draw relationship elements.
		
		Message previousMessage = null;
		
		// Only relationships with an entry in ArtifactByCameoId are drawn. Their ends come from
		// the artifact's {SourceId} and {TargetId} values, converted to Cameo IDs and looked up in
		// exsistingElements. A relationship with a null artifact, a null ID or an end missing from
		// that map is skipped without a log entry.
		for (Element relationship :  relationshipsCache.values())
		{
			if (ArtifactByCameoId.containsKey(relationship.getID()))
			{
				Artifact relationshipArtifact = ArtifactByCameoId.get(relationship.getID());
				if (relationshipArtifact != null)
				{
					String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{SourceId}"));
					String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{TargetId}"));
					
					if ((sourceId != null) && (targetId != null) &&
							exsistingElements.containsKey(sourceId) && exsistingElements.containsKey(targetId))
					{
						Element source = exsistingElements.get(sourceId);
						Element target = exsistingElements.get(targetId);
						
						if (source != null && target != null)
						{
							try
							{
								// Each end is held either as a ShapeElement or, when its cached
								// presentation is some other kind, as a plain PresentationElement.
								// Which pair gets filled decides how the relationship is drawn.
								ShapeElement sourceSE = null;
								ShapeElement targetSE = null;
								PresentationElement sourcePE = null;
								PresentationElement targetPE = null;
								
								if (paintedElementsCache.containsKey(source.getID()))
								{
									try
									{
										// A cached presentation that is not a ShapeElement throws
										// ClassCastException here, and the fallback keeps it as a
										// PresentationElement instead. A cached null passes the
										// cast and leaves both references null.
										sourceSE = (ShapeElement)paintedElementsCache.get(source.getID());
									}
									catch (Exception ex)
									{
										try
										{
											sourcePE = paintedElementsCache.get(source.getID());
										}
										catch (Exception e1)
										{}
									}
								}
								else
								{
									// An end not yet on the diagram is drawn at top level and
									// cached, so the relationship has a shape to attach to and
									// later relationships reuse it.
									sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
									paintedElementsCache.put(source.getID(), sourceSE);
								}
								if (paintedElementsCache.containsKey(target.getID()))
								{
									try
									{
										targetSE = (ShapeElement)paintedElementsCache.get(target.getID());
									}
									catch (Exception ex)
									{
										try
										{
											targetPE = paintedElementsCache.get(target.getID());
										}
										catch (Exception e1)
										{}
									}
								}
								else
								{
									targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
									paintedElementsCache.put(target.getID(), targetSE);
								}
								
								// Two non-shape ends take this branch. When exactly one end is a
								// shape, neither branch applies and nothing is drawn for the
								// relationship.
								if (sourcePE != null && targetPE != null)
								{
									if(relationship instanceof Message)
									{
										Message messageToDraw = (Message) relationship;
										
										int verticalGap = 20;
										
										if (messageToDraw != null)
										{
											// In this branch both shape references are still null,
											// so fresh shapes for the ends are created on the
											// diagram before the message is drawn; these shapes
											// are not put in the cache.
											if (sourceSE == null)
											{
												sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
											}
											
											if (targetSE == null)
											{
												targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
											}
											
											// Messages drawn in this branch are chained through
											// previousMessage with a vertical gap of 20; the
											// message branch for shape ends always passes null
											// instead.
											paintedElementPresentation = PresentationElementsManager.getInstance().createSequenceMessage(messageToDraw, messageToDraw.getMessageSort(), sourceSE, targetSE, false, 0, previousMessage, verticalGap);
											previousMessage = messageToDraw;
										}
									}
									else
									{
										paintedElementPresentation = PresentationElementsManager.getInstance().createPathElement(relationship, sourcePE, targetPE);
									}
									// Caching the relationship's own presentation lets a later
									// relationship use it as an end, which then takes the
									// non-shape branch above.
									paintedElementsCache.put(relationship.getID(), paintedElementPresentation);
								}
								else
								{
									// Usual case: both ends are shapes, either found in the cache
									// or created just above.
									if (sourceSE != null && targetSE != null)
									{
										if (relationship instanceof Message)
										{
											Message messageToDraw = (Message) relationship;
											int verticalGap = 20;
											if (messageToDraw != null)
											{
												paintedElementPresentation = PresentationElementsManager.getInstance().createSequenceMessage(messageToDraw, messageToDraw.getMessageSort(), sourceSE, targetSE, false, 0, null, verticalGap);
											}
										}
										else
										{
											paintedElementPresentation = PresentationElementsManager.getInstance().createPathElement(relationship, sourceSE, targetSE);
										}
										paintedElementsCache.put(relationship.getID(), paintedElementPresentation);
									}
								}
							}
							catch (ReadOnlyElementException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
		}

		// Both caches are local to this call; nothing drawn here is remembered for the next call
		// except what the diagram itself now shows.
		paintedElementsCache.clear();
		
		relationshipsCache.clear();
		try
		{
			// Ends the session opened at the start; an exception while closing is ignored, and the
			// diagram is still opened, selected and laid out.
			SessionManager.getInstance().closeSession(_project);
		}
		catch (Exception ex)
		{
		}
		
		((DiagramPresentationElement)diagram).open();
		((DiagramPresentationElement)diagram).setSelected((((DiagramPresentationElement)diagram).getPresentationElements()));
		((DiagramPresentationElement)diagram).layout(false);
	}
	
	/**
	 * Draws one deferred part or port and returns its presentation, or null when the owner is
	 * null, the container's cached presentation is null or creation hits a read-only element. The
	 * element is nested into the shape of the part typed by its owner. If that part is not drawn
	 * yet, a recursive call draws it first. For example, a port of Engine whose part engine was
	 * itself deferred gets engine drawn, then the port inside it. Every shape created is also
	 * cached.
	 */
	private PresentationElement paintContainedElement(PresentationElement diagram, HashMap<String, PresentationElement> paintedElementsCache, HashMap<Type, com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> typesRepresentedInParts, Element element)
	{
		PresentationElement paintedElementPresentation = null; //the parallel of painted element, in presentation elements hiarchy.
		Element owner = element.getOwner();
		
		WritteInLog("painting element " + element.getHumanName(), TypeOfEntry.Information);	
		if (owner == null)
		{
			WritteInLog("the model owner of the element is null: ", TypeOfEntry.Information);
			return null;
		}
		else
		{
			WritteInLog("the model owner of the element is: " + owner.getHumanName(), TypeOfEntry.Information);
		}
		//first we'll check for parts
		if (typesRepresentedInParts.containsKey(owner))
		{
			WritteInLog("the owner of the contained element is in the property types cache", TypeOfEntry.Information);
			com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property part = typesRepresentedInParts.get(owner);
			
			if (paintedElementsCache.containsKey(part.getID()))
			{
				WritteInLog("The graphical container is painted already" , TypeOfEntry.Information);
				PresentationElement paintedPart = paintedElementsCache.get(part.getID());
				try
				{
					// A cached null container leaves the element undrawn and the method returns
					// null.
					if (paintedPart != null)
					{
						paintedElementPresentation = PresentationElementsManager.getInstance().createShapeElement(element, paintedPart);
						paintedElementsCache.put(element.getID(), paintedElementPresentation);
					}
					else
					{
						WritteInLog("the saved graphical container is null: " + part.getHumanName(), TypeOfEntry.Information);
					}
				}
				catch (ReadOnlyElementException e)
				{
					WritteInLog(e.getMessage(), TypeOfEntry.Error);	
				}
				
			}
			else
			{
				WritteInLog("The graphical container is NOT painted at this time, we will try to paint it", TypeOfEntry.Information);
				// The part goes through the same lookup, so a whole chain of nested parts is drawn
				// from the outermost inwards before this element is placed.
				PresentationElement graphicalParent = paintContainedElement(diagram, paintedElementsCache, typesRepresentedInParts, part);
				//the part is not painted on the diagram, we will try to paint it first, and then paint the contained element.
				
				if (graphicalParent != null)
				{
					try
					{
						paintedElementPresentation = PresentationElementsManager.getInstance().createShapeElement(element, graphicalParent);
						paintedElementsCache.put(element.getID(), paintedElementPresentation);
					}
					catch (ReadOnlyElementException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					WritteInLog("the painting of the graphical container failed" , TypeOfEntry.Information);
					
					try
					{
						// When the container could not be drawn, the element still appears, at top
						// level on the diagram, rather than being lost.
						paintedElementPresentation = PresentationElementsManager.getInstance().createShapeElement(element, diagram);
						paintedElementsCache.put(element.getID(), paintedElementPresentation);
					}
					catch (ReadOnlyElementException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		else
		{
			// Both branches draw the element directly on the diagram; the check only chooses the
			// log message.
			if(owner == diagram.getElement().getOwner())
			{
				WritteInLog("the grahical container of the element is the diagram" , TypeOfEntry.Information);
			}
			else
			{
				WritteInLog("the grahical container of the element is NOT in the property types cache" , TypeOfEntry.Information);
			}
			try
			{
				paintedElementPresentation = PresentationElementsManager.getInstance().createShapeElement(element, diagram);
				paintedElementsCache.put(element.getID(), paintedElementPresentation);
			}
			catch (ReadOnlyElementException e1)
			{	
				e1.printStackTrace();
			}
			
		}
		
		// Null here tells a recursive caller that no container exists, which sends its element to
		// the top level of the diagram.
		return paintedElementPresentation;
	}

	///In this method we handle specific type of diagram - state machine.
	private void DrawStateMachineDiagram(PresentationElement diagram, HashMap<String, Element> diagramElements, HashMap<String, Element> exsistingElements, HashMap<String, Artifact> ArtifactByCameoId, SymbolElementMap modelElementMap, Project _project)
	{
		// Same two-pass scheme as drawIBDElements but without deferred parts or ports: elements go
		// to PaintStateIfSo, then relationships are drawn between their Artifact ends. The last
		// drawn path or message is held in path.
		PathElement path = null;
		
		// Any null argument returns before a session is opened; the diagram must be a
		// DiagramPresentationElement for the final casts.
		if (diagram == null || diagramElements == null || _project == null || exsistingElements == null || modelElementMap == null || ArtifactByCameoId == null)
		{
			return;
		}
		HashMap<String, PresentationElement> paintedElementsCache = new HashMap<String, PresentationElement>();
	
		// As in drawIBDElements, the cache is filled by a recursive walk over the diagram's
		// presentation. States nested inside other states are therefore also treated as already
		// drawn.
		GetElementsInPresentationElementRecursive(diagram, paintedElementsCache);
		
		HashMap<String, Element> relationshipsCache = new HashMap<String, Element>(); //we put the relationships into this dictionary while we draw the nodes.		
		try
		{
			SessionManager.getInstance().createSession(_project, "Draw Diagram Elements");
		}
		catch (Exception ex)
		{
		}
		for (Element element : diagramElements.values())
		{
			if (!paintedElementsCache.containsKey(element.getID()))
			{
				if(!RelationshipHelper.isRelationship(element))
				{
					// PaintStateIfSo gets the cache and the diagram; any end still missing from
					// the cache when relationships are drawn is created at top level below.
					PaintStateIfSo(element, paintedElementsCache, diagram);
				}
				else //is a relationship 
				{
					relationshipsCache.put(element.getID(), element);
				}
			}
		}
	
		// Relationship ends are resolved exactly as in drawIBDElements: artifact keys, Cameo IDs,
		// then exsistingElements, with silent skips on any miss.
		for (Element relationship :  relationshipsCache.values())
		{
			if (ArtifactByCameoId.containsKey(relationship.getID()))
			{
				Artifact relationshipArtifact = ArtifactByCameoId.get(relationship.getID());
				if (relationshipArtifact != null)
				{
					String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{SourceId}"));
					String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(relationshipArtifact, "{TargetId}"));
					if ((sourceId != null) && (targetId != null) &&
							exsistingElements.containsKey(sourceId) && exsistingElements.containsKey(targetId))
					{
						Element source = exsistingElements.get(sourceId);
						Element target = exsistingElements.get(targetId);
						if (source != null && target != null)
						{
							try
							{
								ShapeElement sourceSE = null;
								ShapeElement targetSE = null;
								PresentationElement sourcePE = null;
								PresentationElement targetPE = null;
								if (paintedElementsCache.containsKey(source.getID()))
								{
									try
									{
										// A non-shape cached presentation throws
										// ClassCastException here and is kept as a
										// PresentationElement by the fallback.
										sourceSE = (ShapeElement)paintedElementsCache.get(source.getID());
									}
									catch (Exception ex)
									{
										try
										{
											sourcePE = paintedElementsCache.get(source.getID());
										}
										catch (Exception e1)
										{}
									}
								}
								else
								{
									sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
									paintedElementsCache.put(source.getID(), sourceSE);
								}
								if (paintedElementsCache.containsKey(target.getID()))
								{
									try
									{
										targetSE = (ShapeElement)paintedElementsCache.get(target.getID());
									}
									catch (Exception ex)
									{
										try
										{
											targetPE = paintedElementsCache.get(target.getID());
										}
										catch (Exception e1)
										{}
									}
								}
								else
								{
									targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
									paintedElementsCache.put(target.getID(), targetSE);
								}
								// Unlike drawIBDElements, messages here are never chained: the
								// previous-message argument is always null.
								if (sourcePE != null && targetPE != null)
								{
									if(relationship instanceof Message)
									{
										Message messageToDraw = (Message) relationship;
										int verticalGap = 20;
										if (messageToDraw != null)
										{
											if (sourceSE == null)
											{
												sourceSE = PresentationElementsManager.getInstance().createShapeElement(source, diagram);
											}
											if (targetSE == null)
											{
												targetSE = PresentationElementsManager.getInstance().createShapeElement(target, diagram);
											}
											path = PresentationElementsManager.getInstance().createSequenceMessage(messageToDraw, messageToDraw.getMessageSort(), 
														sourceSE, targetSE, false, 0, null, verticalGap);
										}
									}
									else
									{
										path = PresentationElementsManager.getInstance().createPathElement(relationship, sourcePE, targetPE);
									}
									// The relationship's path is cached so a later relationship
									// can use it as an end.
									paintedElementsCache.put(relationship.getID(), path);
								}
								else
								{
									// When both ends are shapes, the message or path connects them
									// directly; one shape end with one non-shape end draws
									// nothing.
									if (sourceSE != null && targetSE != null)
									{
										if (relationship instanceof Message)
										{
											Message messageToDraw = (Message) relationship;
											int verticalGap = 20;
											if (messageToDraw != null)
											{
												path = PresentationElementsManager.getInstance().createSequenceMessage(messageToDraw, messageToDraw.getMessageSort(), 
														sourceSE, targetSE, false, 0, null, verticalGap);
											}
										}
										else
										{
											path = PresentationElementsManager.getInstance().createPathElement(relationship, sourceSE, targetSE);
										}
										paintedElementsCache.put(relationship.getID(), path);
									}
								}
							}
							catch (ReadOnlyElementException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		paintedElementsCache.clear();
		relationshipsCache.clear();
		try
		{
			// Ends the session; a failure to close is ignored before the diagram is opened,
			// selected and laid out.
			SessionManager.getInstance().closeSession(_project);
		}
		catch (Exception ex)
		{
		}
		((DiagramPresentationElement)diagram).open();
		((DiagramPresentationElement)diagram).setSelected((((DiagramPresentationElement)diagram).getPresentationElements()));
		((DiagramPresentationElement)diagram).layout(false);
	}
}
