package com.facebook.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's Graph object: the fields of a JSON answer as a map (arrays stay
 * JSONArray, objects JSONObject).
 */
public class GraphObject {
    private final Map<String, Object> map = new HashMap<String, Object>();

    /**
     * The SDK's GraphObject is an interface made by its factory, not a class.
     */
    public GraphObject(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
    }

    public Map<String, Object> asMap() {
        return map;
    }
}
