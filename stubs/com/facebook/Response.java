package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's response to a Graph request: the JSON answer, or an error.
 */
public class Response {
    final JSONObject json;
    private final FacebookException error;

    public Response(JSONObject json, FacebookException error) {
        this.json = json;
        this.error = error;
    }

    /** Null when the request failed. */
    public GraphObject getGraphObject() {
        return json == null ? null : new GraphObject(json);
    }

    /** Null when the request succeeded. */
    public FacebookException getError() {
        return error;
    }
}
