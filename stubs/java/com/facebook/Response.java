/*
 * Stand-in for the Facebook SDK (a sign-in service), written for this project (called members only):
 * the answer of a Graph request, with no graph object when the request failed.
 */
package com.facebook;

import com.facebook.model.GraphObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Response {
    private final JSONObject json;

    Response(JSONObject json) {
        this.json = json;
    }

    public GraphObject getGraphObject() {
        if (json == null) {
            return null;
        }
        return new GraphObject() {
            @Override
            public Map<String, Object> asMap() {
                Map<String, Object> map = new HashMap<String, Object>();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.opt(key));
                }
                return map;
            }
        };
    }
}
