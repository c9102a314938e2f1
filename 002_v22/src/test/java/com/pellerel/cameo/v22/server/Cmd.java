/*
 * Builds Command requests as JSON text by string concatenation and parses reply text into Gson
 * objects.
 */
package com.pellerel.cameo.v22.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Builds Command requests as the platform sends them and reads replies (test helper). */
final class Cmd {
    /** A Command artifact; with an id, it owns one occurrence of {identifier, name}. */
    static String of(String name, String id, String elementName) {
        // Values are inserted without JSON escaping, so ids and names must not contain quotes or
        // backslashes. A null id writes no ownedElements key at all.
        String owned = id == null ? "" : ",\"ownedElements\":[{\"participant\":{\"identifier\":\"" + id
                + "\",\"name\":\"" + elementName + "\"},\"isReference\":false}]";
        return "{\"name\":\"" + name + "\",\"type\":{\"name\":\"Command\"}" + owned + "}";
    }

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
