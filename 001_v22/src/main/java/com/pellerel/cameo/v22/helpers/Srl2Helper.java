/*
 * Helper operations on the SRL Artifact model. It converts artifacts to and from JSON with Gson,
 * looks up properties by key, and resolves relationship end IDs. It also flattens an artifact
 * tree, adds owned or aggregated children, and finds referenced artifacts by concept order. The
 * shared Instance holds three ArtifactType objects built in the constructor, which the Build
 * methods stamp onto new artifacts.
 */
package com.pellerel.cameo.v22.helpers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactOccurrence;
import com.pellerel.srl.model.ArtifactType;
import com.pellerel.srl.model.Property;
import com.pellerel.srl.model.Relationship;

import java.util.ArrayList;
import java.util.List;

public class Srl2Helper 
{
	public static final Srl2Helper Instance = new Srl2Helper();	
	
	/**
	 * Each instance creates its own ArtifactType objects, so artifacts built through different
	 * instances carry distinct type objects with the same names.
	 */
	public Srl2Helper(){
		MagicDrawInstanceArtType = new ArtifactType("MagicDrawInstance");
		MagicDrawModelArtType = new ArtifactType("MagicDrawModel");
		ErrorArtType = new ArtifactType("Error");
	}
	
	/**
	 * Writes only fields marked with Gson's Expose annotation, with nulls written as JSON null.
	 * Returns null for null input or when Gson throws.
	 */
	public String ToJson(Artifact rootArtifact)
	{
		String result = null;
		if (rootArtifact != null)
		{
			try
			{
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gsonBuilder1 = gsonBuilder.excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
			    
				String json = gsonBuilder1.toJson(rootArtifact);
				result = json;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		} 

	    return result;
	}
	
	/*
	 * Serializes any object to json, including fields without the Expose annotation.
	 */
	public String ObjectToJson(Object elementToSerialize)
	{
		String result = null;
		if (elementToSerialize != null)
		{
			try
			{
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gsonBuilder1 = gsonBuilder.serializeNulls().create();
			    
				String json = gsonBuilder1.toJson(elementToSerialize);
				result = json;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		} 

	    return result;
	}	
	
	/**
	 * Uses the same Gson settings as ToJson, so both directions cover the same set of exposed
	 * fields. Returns null for null or unparsable input.
	 */
	public Artifact FromJson(String json)
	{
		Artifact result = null;
		if (json != null)
		{
			try
			{
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gsonBuilder1 = gsonBuilder.excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
				result = gsonBuilder1.fromJson(json, Artifact.class);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		} 

	    return result;
	}
	
	/**
	 * Returns the first property whose key equals the given key, either exactly or ignoring case.
	 * For key "{SourceId}", a property keyed "{sourceid}" matches if it comes first in the list,
	 * even when an exact match comes later. Returns null for a null or empty key, a null artifact
	 * or no properties.
	 */
	public Property getDataByKey(Artifact art,String key)
	{
		Property result = null;
		if (key==null || key.length()<=0 || art==null || art.getProperties()== null || art.getProperties().size()<=0) return result;
		for (Property property : art.getProperties()) {
			if (property.getKey().compareTo(key)==0){
				result = property;
				break;
			}
			else	if (property.getKey().compareToIgnoreCase(key)==0){
						result = property;
						break;
					}
		}
		return result;
	}

	public String getDataValueByKey(Artifact art,String key)
	{
		String result = null;
		Property property = getDataByKey(art, key);
		if (property!=null){
			result = property.getValue();
		}
		return result;
	}
	
	/**
	 * Reads the node id stored under the key; falls back to the
	 * from/to end of the artifact's first relationship.
	 * @param art
	 * @param key
	 * @return
	 */	
	public String getSourceOrTargetNodeByKey(Artifact art,String key){
		
	    // A non-null property value wins. Otherwise, for keys equal to {SourceId} or {TargetId}
	    // ignoring case, the identifier of the first relationship's from or to end is used. Any
	    // other key yields null.
	    String result = null;		
	    Property property = getDataByKey(art, key);
		if (art != null){
			if (property!=null && property.getValue()!=null )
				{
				result = property.getValue();
				}
			else
			{
				ArrayList<Relationship> theRelationship = art.getRelationships();
				if (theRelationship!= null &&  theRelationship.size()>0 )
				{
					Relationship theFirstRelationship = theRelationship.get(0);					
					if (theFirstRelationship != null)
					{
						if ( "{SourceId}".equalsIgnoreCase(key) == true  && theFirstRelationship.getFrom()!=null )
						{ 
							result = theFirstRelationship.getFrom().getIdentifier();
						}
						
						if ("{TargetId}".equalsIgnoreCase(key) == true && theFirstRelationship.getTo()!=null )
						{
							result = theFirstRelationship.getTo().getIdentifier();
						}			
					}
				}
			}			
		}
		return result;
	}
	
	
	/**
	 * Returns every descendant in depth-first pre-order, excluding the root itself.
	 */
	public List<Artifact> getArtifactsList(Artifact rootArtifact)
	{       
	  List<Artifact> artifactList = new ArrayList<Artifact>();
	  getAllArtifactsFromRoot(rootArtifact,artifactList);      
	  return artifactList;    
	}
	
	/**
	 * Requires a non-null artifact with a non-null owned-element list; null occurrences and null
	 * participants are skipped.
	 */
	public void getAllArtifactsFromRoot(Artifact artifact,List<Artifact> outputlist)
	{       
		Artifact   participant = new Artifact();
	    if (!artifact.getOwnedElements().isEmpty()) 
	    {          
		    for (ArtifactOccurrence occ : artifact.getOwnedElements()) 
		    {            
		    	    if ( occ != null )
		    	    {
		    	      participant = occ.getParticipant();
		    	      if ( participant != null )
		    	      {
		    	          outputlist.add(participant);
		    	          getAllArtifactsFromRoot(participant, outputlist);
		    	      }
		    	    }
		    }        
	    }  
	} 
	
	public void AddOwnedArtifactTo(Artifact parent, Artifact ownedArtifact )
	{
		if ( parent != null && ownedArtifact != null )
		{
			parent.AddOwnedArtifact( ownedArtifact, null );
		}		
	}
	
	public void AddAggregatedArtifactTo(Artifact parent, Artifact aggregatedArtifact )
	{
		if ( parent != null && aggregatedArtifact != null )
		{
			// The new reference's concept order is the existing reference count plus one: with 2
			// references it becomes 3. The value is narrowed to a byte, which holds at most 127.
			byte conceptOrderToAdd = 1;
			ArrayList<ArtifactOccurrence> artifactAsReferences = parent.GetAllArtifactsAsReferences();
			if ( artifactAsReferences != null && artifactAsReferences.size() > 0 )
			{
				conceptOrderToAdd = (byte) (artifactAsReferences.size() + 1);				
				artifactAsReferences.clear();
			}
			
			//We do not want to add the artifact especially if it has children. Create a new one.
			//TODO: We should have a constructor for Artifact to achieve that!
			Artifact aggregatedArtifactCloned = new Artifact();
			// Only the identifier, name, description and type are copied, so the child's own
			// children and properties are not attached under the parent.
			aggregatedArtifactCloned.setIdentifier(aggregatedArtifact.getIdentifier());
			aggregatedArtifactCloned.setName(aggregatedArtifact.getName());
			aggregatedArtifactCloned.setDescription(aggregatedArtifact.getDescription());
			aggregatedArtifactCloned.setType(aggregatedArtifact.getType());
			ArtifactOccurrence srlArtifactOccurrenceToAdd = ArtifactOccurrence.GetOccurrenceFromArtifact(aggregatedArtifactCloned, true, 0.0, 0.0, null, conceptOrderToAdd);
			// The occurrence is flagged as a reference, so it is returned by
			// GetAllArtifactsAsReferences on the parent.
			srlArtifactOccurrenceToAdd.setIsReference(true);
			parent.AddOwnedElement( srlArtifactOccurrenceToAdd );
		}		
	}
	
	/*
	 *  Magic Draw Instance Related Artifact 
	 */
	public ArtifactType MagicDrawInstanceArtType = null;
	/**
	 * The instance ID is stored in the artifact's physical path.
	 */
	public Artifact BuildMagicDrawInstanceArtifact(String instanceId)
	{
		Artifact art = null;
		art = new Artifact();
		art.setType(MagicDrawInstanceArtType);
		art.setPhysicalPath(instanceId);
		return art;
	}
	
	/*
	 *  Magic Draw Model Related Artifact 
	 */
	public ArtifactType MagicDrawModelArtType = null;
	/**
	 * The physical path is set only for a non-empty file name.
	 */
	public Artifact BuildMagicDrawModelArtifact(String name, String modelFileName)
	{
		Artifact art = null;
		art = new Artifact();
		art.setType(MagicDrawModelArtType);
		art.setName(name);
		if ( modelFileName != null && modelFileName.length() > 0)
		{
			art.setPhysicalPath(modelFileName);
		}
		return art;
	}


	/*
	 *  Error Artifact 
	 */
	public ArtifactType ErrorArtType = null;
	/**
	 * Returns null for a null message; the message is stored as the description.
	 */
	public Artifact BuildError(String msg)
	{
		Artifact art = null;
		if (msg != null)
		{
			art = new Artifact();
			art.setType(ErrorArtType);
			art.setDescription(msg);
		}
		return art;
	}
	
	/**
	 * Null when e is null, and also when e has no message, because that null reaches
	 * BuildError(String).
	 */
	public Artifact BuildError(Exception e)
	{
		Artifact art = null;
		if (e!=null)
		{
			art = BuildError(e.getMessage());
		}
		return art;
	}
	
	
	/**
	 * Returns the identifier of the first referenced artifact whose concept order matches and
	 * whose participant is non-null; null if there is none.
	 */
	public String GetIdFromSingletonProperty(Artifact theElement, int conceptOrder)
	{
		String result = null;
		
		if ( theElement != null )
		{
			ArrayList<ArtifactOccurrence> allArtifactAsReferences = theElement.GetAllArtifactsAsReferences();
			if ( allArtifactAsReferences != null && allArtifactAsReferences.size() > 0 )
			{
				for (ArtifactOccurrence occurrence : allArtifactAsReferences) {
					if ( conceptOrder == occurrence.getConceptOrder() && occurrence.getParticipant() != null )
					{
						result = occurrence.getParticipant().getIdentifier();
						break;
					}
				}
			}
		}						
		return result;
	}	
	
	/**
	 * Same search as GetIdFromSingletonProperty, but returns the artifact itself.
	 */
	public Artifact GetArtifactFromSingletonProperty(Artifact theElement, int conceptOrder)
	{
		Artifact result = null;
		
		if ( theElement != null )
		{
			ArrayList<ArtifactOccurrence> allArtifactAsReferences = theElement.GetAllArtifactsAsReferences();
			if ( allArtifactAsReferences != null && allArtifactAsReferences.size() > 0 )
			{
				for (ArtifactOccurrence occurrence : allArtifactAsReferences) {
					if ( conceptOrder == occurrence.getConceptOrder() && occurrence.getParticipant() != null )
					{
						result = occurrence.getParticipant();
						break;
					}
				}
			}
		}						
		return result;
	}	
}
