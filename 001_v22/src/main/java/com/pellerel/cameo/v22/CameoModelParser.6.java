/*
 * Turns UML model elements into SRL artifacts. Each element's artifact is attached under its
 * owner's artifact, or under a base artifact when the owner is not in itemsToCreate. Associations
 * get a kind and end multiplicities, relationships and diagram paths get source and target ids,
 * constraints get their body and language, and diagram artifacts aggregate artifacts that already
 * exist. Artifacts are looked up by element ID in the shared created map, so itemsToCreate and
 * created must be filled before createArtifactFromElement runs. All diagnostics go through
 * WritteInLog, which writes nothing unless verbose mode is on.
 */
package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.magicdraw.uml.symbols.SymbolElementMap;
import com.nomagic.magicdraw.uml.symbols.paths.PathElement;
import com.nomagic.uml2.ext.jmi.helpers.CoreHelper;
import com.nomagic.uml2.ext.jmi.helpers.ModelHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.OpaqueExpression;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.Message;
import com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions.MessageSortEnum;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactType;
import com.pellerel.srl.model.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

public class CameoModelParser
{
	/**
	 * Severity of a log entry: Information maps to info, Warning to warning, and any other value
	 * to severe.
	 */
	enum TypeOfEntry {Information,Warning,Error};

	SymbolElementMap modelElementMap = null;
	private boolean newElementsAdded;
	public boolean enableVerboseMode = false;
	/**
	 * Static, so every parser instance shares one logger, created lazily on the first verbose log
	 * call.
	 */
	private static Logger internalLog;

	private List<Element> itemsToCreate = null;
	/**
	 * Artifacts already built, keyed by model element ID; parents and diagram contents are
	 * resolved through this map.
	 */
	private HashMap<String, Artifact> created = null;


	private List<Element> modelElements = null;


	/**
	 * Adds the artifact already built for theElement as an aggregated child of elementArt. Nothing
	 * is added if the element is null, the cache is null, or the element has no cached artifact;
	 * these cases are only logged. Exceptions from the helper are logged at Information level and
	 * not rethrown.
	 */
	private void ProcessPresentationElementAsDiagramElement(Artifact elementArt, Element theElement)
	{
		Artifact containedElementArtifact = null;

		if ((theElement != null) && (created != null))
		{
			WritteInLog("Diagram has theElement: '" + theElement.getHumanName() + "'" + " from elementPE: '" + theElement.getHumanName()+ "'",TypeOfEntry.Information);

			if (created.containsKey(theElement.getID()) )
			{
				containedElementArtifact = created.get(theElement.getID());

				if (containedElementArtifact != null)
				{
					WritteInLog("Diagram has AddAggregated the elementArt" +
							" Parent Id:" + elementArt.getIdentifier() +
							" Parent Name:" + elementArt.getName() +" Parent type:" + elementArt.getType().getName() +
							" Element Name: " +	containedElementArtifact.getName() + "\n" +
							" Type of Element:" + theElement.getHumanType() +
							" Name of Element:" + theElement.getHumanName() +
							" Id of Element: " + theElement.getID(),TypeOfEntry.Information);
					try
					{
						Srl2Helper.Instance.AddAggregatedArtifactTo(elementArt, containedElementArtifact);
					}
					catch(Exception e)
					{
						WritteInLog("error addPropertiesToArtifact: Diagram has AddAggregated the elementArt error: " + e.getMessage(), TypeOfEntry.Information);
					}
				}
			}
			else
			{
				WritteInLog("the created elements caché doesnt have diagram element : " + theElement.getID(), TypeOfEntry.Information);
			}
		}
		else
		{
			WritteInLog("the presentation element doesnt contain an assosiated Model Element " + (theElement != null ? theElement.getHumanName() : null), TypeOfEntry.Information);

		}

	}


	/**
	 * Attaches e's artifact to its owner's artifact when the owner is also in itemsToCreate,
	 * building the owner first if needed; otherwise e goes under art. For example, if C is owned
	 * by B, B is owned by A, all three are to be created and none exists yet, the call for C
	 * recurses to B and then to A. A attaches to art, B attaches under A, and C attaches under B.
	 */
	public void createArtifactFromElement(Element e, HashMap<String, ArtifactType> types, Artifact art)
	{
		Artifact parentArt = null;
		Artifact elementArt = null;
		parentArt = art; // initialize with the base artifact


		Element parentObj = e.getOwner();



		// itemsToCreate is dereferenced without a null check, so it must be set before this is
		// called.
		if (parentObj != null && itemsToCreate.contains(parentObj))
		{
			if (parentObj != null && parentObj instanceof Element)
			{
				String parentId = ((Element)parentObj).getID();
				if (created.containsKey(parentId)) // it is already created
				{
					parentArt = created.get(parentId);
				}
				else
				{
					createArtifactFromElement(parentObj, types, art); //recursive call for the parent
					// The recursive call must leave the parent's artifact in created under
					// parentId; if it does not, parentArt is null and the getName call below
					// fails.
					parentArt = created.get(parentId);
				}
			}
		}

		WritteInLog("3.) Adding properties for element id:"+e.getID() + "name:"+e.getHumanName(), TypeOfEntry.Information);
		elementArt = addPropertiesToArtifact(e, types);

		WritteInLog("4.) Artifact to a parent:"+parentArt.getName() + " name:"+e.getHumanName(), TypeOfEntry.Information);
		Srl2Helper.Instance.AddOwnedArtifactTo(parentArt, elementArt);

	}




	/**
	 * Maps the numeric value of the message's sort to a display label; any value outside the
	 * listed cases falls back to "Synch Call".
	 */
	private String getMessageSortName(Message message)
	{
		int messageSort = ((MessageSortEnum) message.getMessageSort()).getValue();
		String result = null;

		switch (messageSort)
		{
			case 0:
				result = "Synch Call";
				break;
			case 1:
				result = "Asynch Call Message";
				break;
			case 2:
				result = "Asynch Signal Message";
				break;
			case 3:
				result = "Create Message";
				break;
			case 4:
				result = "Delete Message";
				break;
			case 5:
				result = "Reply";
				break;
			default:
				result = "Synch Call";
		}
		return result;
	}

	/**
	 * Looks only at the association's first owned element. When that element is a Property, the
	 * aggregation of its opposite end sets AssociationKind; for example "composite" yields
	 * Composition and "shared" yields Aggregation. When it is not a Property, nothing is added. An
	 * association with no owned elements is recorded as a plain Association.
	 */
	private void addAssociationProperties(Artifact elementArt, Element e)
	{
		if (e.hasOwnedElement())
		{
			com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property associationTargetNode;
			Element associationSourceNode;

			ArrayList<Element> ownedList = new  ArrayList<Element>(e.getOwnedElement());
			associationSourceNode = ownedList.get(0);

			if (associationSourceNode != null && associationSourceNode instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)
			{
				associationTargetNode = ((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationSourceNode).getOpposite();
				String associationType=associationTargetNode.getAggregation().toString();

				switch (associationType)
				{
					case "none":
						elementArt.AddProperty(new Property("AssociationKind", "Association"));
						break;
					case "composite":
						elementArt.AddProperty(new Property("AssociationKind", "Composition"));
						break;
					case "shared":
						elementArt.AddProperty(new Property("AssociationKind", "Aggregation"));
						break;
					default:
						elementArt.AddProperty(new Property("AssociationKind", "Association"));
						break;
				}
				try
				{
					String nodeMultiplicity = null;

					// The first owned end's multiplicity is stored as TargetNodeMultiplicity and
					// the opposite end's as SourceNodeMultiplicity; a null multiplicity adds no
					// property.
					nodeMultiplicity = getNodeMultiplicity(associationSourceNode);
					if (nodeMultiplicity != null)
					{
						elementArt.AddProperty(new Property("TargetNodeMultiplicity", nodeMultiplicity));
					}

					nodeMultiplicity = getNodeMultiplicity(((com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)associationSourceNode).getOpposite());
					if (nodeMultiplicity != null)
					{
						elementArt.AddProperty(new Property("SourceNodeMultiplicity", nodeMultiplicity));
					}
				}

				catch (Exception ex)
				{
					WritteInLog("Error, setting Association type:" + ex.getMessage(), TypeOfEntry.Error);
				}

			}
		}
		else
		{
			elementArt.AddProperty(new Property("AssociationKind", "Association"));
		}

	}

	/**
	 * Returns null for a null element or one that is not a Property, so callers add no property in
	 * those cases.
	 */
	private String getNodeMultiplicity(Element node)
	{
		com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property nodeAsProperty;
		String multiplicity = null;

		if ((node != null) && (node instanceof com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property))
		{
			nodeAsProperty = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) node;
			multiplicity = ModelHelper.getMultiplicity(nodeAsProperty);
			WritteInLog("Founded Multiplicity:" + multiplicity, TypeOfEntry.Error);
		}
		else
		{
			if (node != null)
			{
				WritteInLog("Node not valid for  Multiplicity:" + node.getHumanType(), TypeOfEntry.Error);
			}
		}
		return multiplicity;
	}

	/**
	 * Takes source and target from the element's drawn path on the diagram: the client end gives
	 * SourceId and the supplier end gives TargetId. Nothing is added unless the presentation
	 * element is a path and both ends resolve to model elements. modelElementMap must be set
	 * first.
	 */
	private void setSourceAndTargetId(Element e, Artifact elementArt)
	{
		PathElement path;
		PresentationElement associationPE = modelElementMap.getPresentationElement(e);
		Element source = null;
		Element target = null;

		if (associationPE instanceof PathElement)
		{
			path = (PathElement)associationPE;
			source = path.getClient().getElement();
			target = path.getSupplier().getElement();
			if (source != null && target != null)
			{
				elementArt.AddProperty(new Property("{SourceId}", source.getID()));
				elementArt.AddProperty(new Property("{TargetId}", target.getID()));
			}
		}


	}

	/**
	 * Same SourceId and TargetId properties, but read from the relationship's client and supplier
	 * in the model, so no diagram is needed.
	 */
	private void setRelationshipSourceAndTargetId(Element e, Artifact elementArt)
	{
		Element source = CoreHelper.getClientElement(e);
		Element target = CoreHelper.getSupplierElement(e);
		if (source != null && target != null)
		{
			elementArt.AddProperty(new Property("{SourceId}", source.getID()));
			elementArt.AddProperty(new Property("{TargetId}", target.getID()));
		}
	}


	private void setConstraintPropertiesToArtifact(OpaqueExpression expression , Artifact elementArt)
	{
		// Body strings are joined with no separator, so ["x > ", "0"] becomes "x > 0".
		String body="";

		if (expression.hasBody())
		{
			for(String bodyElement : expression.getBody())
			{
				body+=bodyElement;
			}
			elementArt.AddProperty(new Property("Body", body));
		}

		if (expression.hasLanguage())
		{
			// Only the first language is kept, even if several are listed.
			elementArt.AddProperty(new Property("Language", expression.getLanguage().get(0)));
		}
	}

	/**
	 * An empty map leaves modelElements as it was, either null or the previous list.
	 */
	public void setModelElementsList(HashMap<String, Element> elements)
	{
		if (!elements.isEmpty())
		{
			modelElements = new ArrayList<Element>(elements.values());
		}
	}

	public void setNewModelElementsAdded(boolean created)
	{
		this.newElementsAdded =  created;
	}

	/**
	 * Entries are dropped when verbose mode is off, or when creating the logger still leaves it
	 * null.
	 */
	private void WritteInLog(String entry, TypeOfEntry typeOfLogEntry)
	{
		if (enableVerboseMode)
		{
			if (internalLog == null)
			{
				CreateLoggerObject();
			}
			if (internalLog != null)
			{
				if (typeOfLogEntry == TypeOfEntry.Information)
				{
					internalLog.info(entry);
				}
				else
				{
					if (typeOfLogEntry == TypeOfEntry.Warning)
					{
						internalLog.warning(entry);
					}
					else
					{
						internalLog.severe(entry);
					}
				}
			}
		}
	}

}
