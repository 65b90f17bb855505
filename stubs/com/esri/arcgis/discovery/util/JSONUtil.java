// Stand-in for the server's shared utility library: JSON helpers over org.json.
package com.esri.arcgis.discovery.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** JSON helpers. */
public class JSONUtil {

    private JSONUtil() {
    }

    /** The object's top-level members as strings (null for JSON null). */
    public static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        for (String key : json.keySet()) {
            Object value = json.get(key);
            map.put(key, JSONObject.NULL.equals(value) ? null : value.toString());
        }
        return map;
    }
}
