/*
 * Packs string maps into a compact text form and back, and builds, searches and links the model's
 * Artifact trees. A map is written by joining its keys and its values, each with @@ME_DATA@@. The
 * two halves are then joined with @#KEY_VALUE#@ and handed to CompressionUtils. Reading
 * Base64-decodes and gunzips the text, splits it the same way and pairs keys with values by
 * position. Artifacts are converted to and from JSON with Gson, searched by property key,
 * flattened depth-first, and linked to parents through reference occurrences whose concept order
 * numbers let the singleton-property getters find them again.
 */
package com.pellerel.cameo.v22.helpers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactOccurrence;
import com.pellerel.srl.model.ArtifactType;
import com.pellerel.srl.model.Property;
import com.pellerel.srl.model.Relationship;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * The static methods hold the map codec, and the instance methods use the three ArtifactType
 * fields set up by the constructor.
 */
public class Srl2Helper {
    //singleton
    public static final Srl2Helper Instance= new Srl2Helper();

    /**
     * Type stamped on artifacts from BuildMagicDrawInstanceArtifact; the type name passed to its
     * constructor is the literal MagicDrawInstance.
     */
    public ArtifactType MagicDrawInstanceArtType = null;
    public ArtifactType MagicDrawModelArtType = null;
    /**
     * Type given to every artifact built by BuildError, so error results travel in the same
     * Artifact shape as real data.
     */
    public ArtifactType ErrorArtType = null;

    /**
     * Joins the entries inside one half of the serialized text, between keys or between values; it
     * must not occur inside any key or value, or the split on reading yields extra entries.
     */
    private static final String DATA_SEPARATOR= "@@ME_DATA@@";
    /**
     * Evaluates to @#KEY_VALUE#@ and splits the keys half from the values half; reading needs
     * exactly one occurrence of it.
     */
    public static final String KEY_VALUE_DATA_SEPARATOR = "@"+"#KEY_VALUE#"+"@";

    public Srl2Helper()
    {
        this.MagicDrawInstanceArtType = new ArtifactType("MagicDrawInstance");
        this.MagicDrawModelArtType = new ArtifactType("MagicDrawModel");
        this.ErrorArtType = new ArtifactType("Error");
    }
    /**
     * Holds the outcome of getValueAsStringDictionary: the decoded map, which may be null, and a
     * success flag.
     */
    public static class StringDictionaryResult {
        private final Map<String, String> value;
        private final boolean success;

        public StringDictionaryResult(Map<String, String> value, boolean success) {
            this.value = value;
            this.success = success;
        }

        public Map<String, String> getValue() {
            return value;
        }

        public boolean isSuccess() {
            return success;
        }
    }
    /**
     * Parallel lists from deserializeKeyValueStrings, where keys.get(i) pairs with values.get(i);
     * on failure both lists are null and success is false.
     */
    public static class KeyValueStrings {
        private final List<String> keys;
        private final List<String> values;
        private final boolean success;

        public KeyValueStrings(List<String> keys, List<String> values, boolean success) {
            this.keys = keys;
            this.values = values;
            this.success = success;
        }

        public List<String> getKeys() {
            return keys;
        }

        public List<String> getValues() {
            return values;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Converts the information in a stringValue, which is expected to be a serialized Map of String,String
     * (Map<String,String>, key is the first and value is the second, both are string)
     * as produced by serializeStringDictionary.
     *
     * @param StringValue : the stringified Map<String,String>
     * @return StringDictionaryResult, holding a Map<String,String> if everything went well.
     */
    public static StringDictionaryResult getValueAsStringDictionary(String StringValue) {
        boolean success = false;
        Map<String, String> result = null;
        // success only reports that the input was non-blank, so callers must still check
        // getValue() for null when decoding fails further down.
        if (StringValue != null && !StringValue.trim().isEmpty()) {
            result = deserializeStringIntoStringDictionary(StringValue);
            success = true;
        }
        return new StringDictionaryResult(result, success);
    }

    /**
     * @param serializedInformation compressed information which, once decompressed, has the format: Keys + @#KEY_VALUE#@ + Values, e.g. ABC@#KEY_VALUE#@123 -> Puts 'ABC' as key and '123' as value
     * @return Map<String,String>, if everything went well, having the count of keys and values the same
     */
    private static Map<String, String> deserializeStringIntoStringDictionary(String serializedInformation) {
        KeyValueStrings twoStringIterables = deserializeKeyValueStrings(serializedInformation);
        if (twoStringIterables == null || !twoStringIterables.isSuccess())
            return null;
        List<String> keys = twoStringIterables.getKeys();
        List<String> values = twoStringIterables.getValues();
        // Both lists hold at least one element on this path, because splitting even an empty half
        // yields one empty string.
        if (keys == null || values == null || keys.isEmpty() || values.isEmpty())
            return null;
        if (keys.size() != values.size()) {
            return null;
        }
        Map<String, String> result = new LinkedHashMap<>();
        for (int index = 0; index < keys.size(); index++) {
            String key = keys.get(index);
            // Blank keys are dropped along with their values; for example, a decoded text of
            // "@@ME_DATA@@B@#KEY_VALUE#@1@@ME_DATA@@2" gives {B=2}.
            if (key == null || key.trim().isEmpty()) {
                continue;
            }
            // A repeated key keeps its first value. For keys [A, A] and values [1, 2], the result
            // is {A=1}. LinkedHashMap keeps the serialized order.
            if (!result.containsKey(key)) {
                result.put(key, values.get(index));
            }
        }
        return result;
    }

    /**
     * Given the compressed string with the keys and the values separated by @#KEY_VALUE#@: keys separated by @@ME_DATA@@ same for values ( value of key at position 2 is the value in position 2 )
     *
     * @param serializedInformation
     * @return KeyValueStrings, which represent a list of keys and a list of values, with both having the same count [if the result is unsuccessful, list keys and values are null]
     */
    private static KeyValueStrings deserializeKeyValueStrings(String serializedInformation) {
        // Starts as the failure value, so every early return and the catch below hand back null
        // lists and success=false.
        KeyValueStrings result = new KeyValueStrings(null, null, false);
        if (serializedInformation == null || serializedInformation.trim().isEmpty())
            return result;
        try {
            String decompressedInformation = Srl2Helper.Decompress_String2String(serializedInformation);
            if (decompressedInformation == null || decompressedInformation.trim().isEmpty())
                return result;
            //split decompressedInformation using String "@#KEY_VALUE#@" as separator
            String[] keyValueParts = decompressedInformation.split(Pattern.quote(KEY_VALUE_DATA_SEPARATOR), -1);
            if (keyValueParts.length != 2)
                return result;
            String keysPart = keyValueParts[0];
            String valuesPart = keyValueParts[1];
            List<String> keys = splitBySeparator(keysPart, DATA_SEPARATOR);
            List<String> values = splitBySeparator(valuesPart, DATA_SEPARATOR);
            if (keys == null || values == null || keys.isEmpty() || values.isEmpty()) {
                return result;
            }
            // Unequal counts would break the positional pairing, so texts such as
            // "A@@ME_DATA@@B@#KEY_VALUE#@1" are rejected here.
            if (keys.size() != values.size()) {
                return result;
            }
            result = new KeyValueStrings(keys, values, true);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return result;
    }

    private static List<String> splitBySeparator(String value, String separator) {
        List<String> result = new ArrayList<>();
        if (value == null)
            return result;
        String[] keysArray = value.split(Pattern.quote(separator), -1);
        for (String key : keysArray) {
            result.add(key);
        }
        return result;
    }

    /**
     * Reverses the stored form: the input is Base64-decoded, gunzipped in 1024-byte chunks, and
     * the bytes are read as UTF-8. Blank input, bad Base64 or data that is not gzip all end in
     * null, with failures printing a stack trace.
     */
    private static String Decompress_String2String(String s) {
        if (s==null || s.trim().isEmpty())
            return null;

        try {
            byte[] compressedBytes = Base64.getDecoder().decode(s);
            try (ByteArrayInputStream bis = new ByteArrayInputStream(compressedBytes);
                 GZIPInputStream gzipIn = new GZIPInputStream(bis)) {
                try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = gzipIn.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    String result = new String(bos.toByteArray(), StandardCharsets.UTF_8);
                    return result;
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return null;
    }

    /**
     * @param value           Map<String,String> the key and the values will be joined and compressed into a string
     * @return compressed string
     */
    public static String serializeStringDictionary(Map<String, String> value) {
        // Copies keySet() and values() of the same map into lists, and both follow that map's
        // iteration order, so index i in each list belongs to the same entry.
        if (value==null || value.isEmpty())
            return null;
        return serializeStringFromTwoStringIterables(new ArrayList<>(value.keySet()), new ArrayList<>(value.values()));
    }

    /**
     * will serialize information of two lists of String containing keys and values, as long as both lists are of the same size.
     *
     * @param keyData   List of type String with the string information representing the keys of the Map
     * @param valueData List of type String with the string information representing the values of the Map
     * @return generated string
     */
    private static String serializeStringFromTwoStringIterables(List<String> keyData, List<String> valueData) {
        // A null entry in either list would become the text "null" through String.join and be read
        // back as that four-letter string. The joined text for {A=1, B=2} is
        // "A@@ME_DATA@@B@#KEY_VALUE#@1@@ME_DATA@@2" before compression.
        if (keyData == null || valueData == null || keyData.isEmpty() || valueData.isEmpty() || keyData.size() != valueData.size())
            return null;
        String result = String.join(DATA_SEPARATOR, keyData);
        String valueResult = String.join(DATA_SEPARATOR, valueData);
        if (result == null || valueResult == null)
            return null;
        String finalStringToSerialize = result + KEY_VALUE_DATA_SEPARATOR + valueResult;
        return compressString2String(finalStringToSerialize);
    }

    /**
     * The result is read back by Decompress_String2String in deserializeKeyValueStrings.
     */
    private static String compressString2String(String s) {
        return CompressionUtils.compressStringToString(s);
    }

    public String ToJson(Artifact rootArtifact) {
        if (rootArtifact == null)
            return null;
        String jsonInString = null;
        try {
            Gson gsonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            jsonInString = gsonBuilder.toJson(rootArtifact);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return jsonInString;
    }

    //this is to convert object in general
    public String ObjectToJson(Object elementToSerialize) {
        if (elementToSerialize == null)
            return null;
        String jsonInString = null;
        try {
            // Unlike ToJson, this has no @Expose filter, so every non-transient field of the
            // object is written.
            Gson gsonBuilder = new GsonBuilder().serializeNulls().create();
            jsonInString = gsonBuilder.toJson(elementToSerialize);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return jsonInString;
    }

    public Artifact FromJson( String json)
    {
        if (json == null)
            return null;
        Artifact theRoot = null;
        try
        {
            Gson gsonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            theRoot = gsonBuilder.fromJson(json, Artifact.class);
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
        return theRoot;
    }

    /**
     * Returns the first property, in list order, whose key matches regardless of case; the
     * ignore-case test alone already covers the exact match. Properties with a null key are
     * skipped.
     */
    public Property getDataByKey(Artifact art, String key)
    {
        if (key == null || key.isEmpty() || art == null || art.getProperties()==null || art.getProperties().isEmpty())
            return null;
        for(Property pr: art.getProperties())
        {
            String prKey = pr.getKey();
            if(prKey!=null)
            {
                if (prKey.compareTo(key)==0 || prKey.compareToIgnoreCase(key)==0)
                    return pr;
            }
        }
        return null;
    }
    public String getDataValueByKey(Artifact art, String key)
    {
        Property retProp = this.getDataByKey(art, key);
        if (retProp != null)
            return retProp.getValue();
        return null;
    }

    /**
     * A stored property wins. The placeholder keys {SourceId} and {TargetId}, matched without
     * regard to case, fall back to the From or To end of the first relationship only. Any other
     * unmatched key gives null.
     */
    public String getSourceOrTargetNodeByKey(Artifact art, String key)
    {
        if (art == null)
            return null;
        Property foundProp = this.getDataByKey(art, key);
        if (foundProp != null && foundProp.getValue()!=null)
            return foundProp.getValue();
        ArrayList<Relationship> rels = art.getRelationships();
        if(rels!=null && !rels.isEmpty())
        {
            Relationship relFirst = rels.get(0);
            if (relFirst == null)
                return null;
            if ("{SourceId}".equalsIgnoreCase(key))
            {
                return (relFirst.getFrom() != null) ? relFirst.getFrom().getIdentifier() : null;
            }
            if ("{TargetId}".equalsIgnoreCase(key))
            {
                return (relFirst.getTo() != null) ? relFirst.getTo().getIdentifier() : null;
            }
        }
        return null;
    }

    /**
     * Returns every participant below rootArtifact. The root itself is not included, so an
     * artifact with no owned elements gives an empty list.
     */
    public List<Artifact> getArtifactsList(Artifact rootArtifact)
    {
        List<Artifact> artifactList = new ArrayList<Artifact>();
        getAllArtifactsFromRoot(rootArtifact, artifactList);
        return artifactList;
    }

    /**
     * Depth-first pre-order walk: each participant is appended before its own descendants. Null
     * occurrences and null participants are skipped.
     */
    public void getAllArtifactsFromRoot( Artifact artifact, List<Artifact> outputlist )
    {
        if (artifact==null|| outputlist == null)
            return;
        if (artifact.getOwnedElements()==null || artifact.getOwnedElements().isEmpty())
        {
            return;
        }
        for (ArtifactOccurrence occ : artifact.getOwnedElements())
        {
            Artifact innerArtifact = null;
            if (occ != null)
            {
                innerArtifact = occ.getParticipant();
                if (innerArtifact != null)
                    outputlist.add(innerArtifact);
            }
            if (innerArtifact != null)
                this.getAllArtifactsFromRoot(innerArtifact, outputlist);
        }
    }
    
    public void AddOwnedArtifactTo(Artifact parent, Artifact ownedArtifact) {
        if (parent == null || ownedArtifact == null)
            return;
        // The second argument is passed as null.
        parent.AddOwnedArtifact(ownedArtifact, null);
    }
    
    public void AddAggregatedArtifactTo(Artifact parent, Artifact aggregatedArtifact) {
        this.AddAggregatedArtifactOccurrenceTo(parent, aggregatedArtifact);
    }
    /**
     * Occurrences are numbered by concept order, from 1 upward, so the singleton-property getters
     * can look them up. With two references already present, the new one gets 3. The value is cast
     * to byte.
     */
    public ArtifactOccurrence AddAggregatedArtifactOccurrenceTo(Artifact parent, Artifact aggregatedArtifact) {
        if (parent == null || aggregatedArtifact == null)
            return null;
        byte conceptOrderToAdd = 0x01;
        ArrayList<ArtifactOccurrence> artifactAsReferences = parent.GetAllArtifactsAsReferences();
        if (artifactAsReferences != null && !artifactAsReferences.isEmpty()) {
            conceptOrderToAdd = (byte) (artifactAsReferences.size() + 1);
            // The list from GetAllArtifactsAsReferences is cleared once its size has been counted.
            artifactAsReferences.clear();
        }
        // The new artifact only carries the identifier, name, description and type, so the
        // occurrence points at the aggregated element by identity rather than holding its own
        // contents.
        Artifact aggregatedArtifactCloned = new Artifact();
        aggregatedArtifactCloned.setIdentifier(aggregatedArtifact.getIdentifier());
        aggregatedArtifactCloned.setName(aggregatedArtifact.getName());
        aggregatedArtifactCloned.setDescription(aggregatedArtifact.getDescription());
        aggregatedArtifactCloned.setType(aggregatedArtifact.getType());
        
        ArtifactOccurrence srlArtifactOccurrenceToAdd = ArtifactOccurrence.GetOccurrenceFromArtifact(aggregatedArtifactCloned, true, 0.0D, 0.0D, null, conceptOrderToAdd);
        srlArtifactOccurrenceToAdd.setIsReference(true);
        parent.AddOwnedElement(srlArtifactOccurrenceToAdd);
        return srlArtifactOccurrenceToAdd;
    }
    
    /**
     * Does the same as AddAggregatedArtifactOccurrenceTo but also stores the position on the
     * occurrence and returns nothing.
     */
    public void AddAggregatedArtifactTo(Artifact parent, Artifact aggregatedArtifact, String xPos, String yPos) {
        if (parent == null || aggregatedArtifact == null) {
            return;
        }
        byte conceptOrderToAdd = 0x01;
        ArrayList<ArtifactOccurrence> artifactAsReferences = parent.GetAllArtifactsAsReferences();
        if (artifactAsReferences != null && !artifactAsReferences.isEmpty()) {
            conceptOrderToAdd = (byte) (artifactAsReferences.size() + 1);
            artifactAsReferences.clear();
        }
        Artifact aggregatedArtifactCloned = new Artifact();
        aggregatedArtifactCloned.setIdentifier(aggregatedArtifact.getIdentifier());
        aggregatedArtifactCloned.setName(aggregatedArtifact.getName());
        aggregatedArtifactCloned.setDescription(aggregatedArtifact.getDescription());
        aggregatedArtifactCloned.setType(aggregatedArtifact.getType());
        // Stores the position as a one-entry map with xPos as key and yPos as value, serialized
        // into the occurrence's interface text. A blank xPos would be dropped when that map is
        // read back.
        Map<String, String> diagramInfoAsString = new HashMap<>();
        diagramInfoAsString.put(xPos, yPos);
        String theElement = Srl2Helper.serializeStringDictionary(diagramInfoAsString);
        
        ArtifactOccurrence srlArtifactOccurrenceToAdd = ArtifactOccurrence.GetOccurrenceFromArtifact(aggregatedArtifactCloned, true, 0.0D, 0.0D, null, conceptOrderToAdd);
        srlArtifactOccurrenceToAdd.setInterfaceOccurrence(theElement);
        srlArtifactOccurrenceToAdd.setIsReference(true);
        parent.AddOwnedElement(srlArtifactOccurrenceToAdd);
    }
    
    
    
    /**
     * The instance id is held in the physical path field; no name is set.
     */
    public Artifact BuildMagicDrawInstanceArtifact( String instanceId )
    {
        Artifact art = new Artifact();
        art.setType(this.MagicDrawInstanceArtType);
        art.setPhysicalPath(instanceId);
        return art;
    }
    public Artifact BuildMagicDrawModelArtifact( String name, String modelFileName )
    {
        Artifact art = new Artifact();
        art.setType(this.MagicDrawModelArtType);
        art.setName(name);
        // A null or empty file name leaves the physical path unset.
        if (modelFileName!=null && modelFileName.length()>0) {
            art.setPhysicalPath(modelFileName);
        }
        return art;
    }
    /**
     * Returns null for a null message, so callers get null instead of an error artifact with no
     * text.
     */
    public Artifact BuildError( String msg )
    {
        if (msg == null)
            return null;
        Artifact art = new Artifact();
        art.setType(this.ErrorArtType);
        art.setDescription(msg);
        return art;
    }
    public Artifact BuildError( Exception e )
    {
        // An exception whose getMessage() is null also gives null, through the null check in
        // BuildError(String).
        return (e != null ? this.BuildError( e.getMessage() ) : null);
    }
    
    /**
     * Finds the first reference occurrence with the given concept order, as assigned by the
     * AddAggregated methods, that has a participant, and returns that participant's identifier. If
     * none matches, the result is null.
     */
    public String GetIdFromSingletonProperty(Artifact theElement, int conceptOrder)
    {
        if (theElement==null)
            return null;
        ArrayList<ArtifactOccurrence> allArtifactAsReferences = theElement.GetAllArtifactsAsReferences();
        if(allArtifactAsReferences!=null && !allArtifactAsReferences.isEmpty())
        {
            for(ArtifactOccurrence ao : allArtifactAsReferences)
            {
                if ( conceptOrder == ao.getConceptOrder() && ao.getParticipant()!=null)
                {
                    return ao.getParticipant().getIdentifier();
                }
            }
        }
        return null;
    }
    /**
     * Uses the same lookup as GetIdFromSingletonProperty but returns the participant artifact
     * itself.
     */
    public Artifact GetArtifactFromSingletonProperty(Artifact theElement, int conceptOrder)
    {
        if (theElement==null)
            return null;
        ArrayList<ArtifactOccurrence> allArtifactAsReferences = theElement.GetAllArtifactsAsReferences();
        if(allArtifactAsReferences!=null && !allArtifactAsReferences.isEmpty())
        {
            for(ArtifactOccurrence ao : allArtifactAsReferences)
            {
                if ( conceptOrder == ao.getConceptOrder() && ao.getParticipant()!=null)
                {
                    return ao.getParticipant();
                }
            }
        }
        return null;
    }
}
