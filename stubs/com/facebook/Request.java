package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's Graph request. No server is asked: the request is logged and
 * answered from the account's Graph objects, held by path, which only a test's own call gives
 * (setGraphObject). A GET answers the object held at its path and fails, as the server does, for a
 * path not held. A DELETE of a request id takes that request out of the "data" list that holds it
 * and succeeds; it fails for an id not held. A POST succeeds. The answer reaches the callback on
 * the main thread.
 */
public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /** The account's Graph objects by path, such as "me", "/fql" or "me/apprequests". */
    private static final Map<String, JSONObject> graph = new HashMap<String, JSONObject>();

    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this(session, graphPath, parameters, httpMethod, null);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                callback.onCompleted(response.json == null ? null : new GraphUser(response.json), response);
            }
        });
    }

    /** Gives the account this Graph object at path. */
    public static void setGraphObject(String path, JSONObject object) {
        graph.put(path, object);
    }

    /** Takes all Graph objects away from the account. */
    public static void clearGraph() {
        graph.clear();
    }

    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) {
            request.executeAsync();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The SDK sends the request to Facebook's servers off the main thread and returns a
     * RequestAsyncTask; here the answer is worked out at once from the held Graph objects, and
     * nothing is returned.
     */
    public void executeAsync() {
        Log.i("Facebook", httpMethod + " " + graphPath + " " + parameters);
        final Response response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    private Response answer() {
        try {
            if (httpMethod == HttpMethod.GET) {
                JSONObject held = graph.get(graphPath);
                if (held == null) {
                    return new Response(null, new FacebookException("unknown path " + graphPath));
                }
                return new Response(new JSONObject(held.toString()), null);
            }
            if (httpMethod == HttpMethod.DELETE && !deleteRequest()) {
                return new Response(null, new FacebookException("unknown object " + graphPath));
            }
            // Every POST, and every DELETE that finds its id, succeeds here; the server checks the
            // path and parameters first.
            return new Response(new JSONObject().put("success", true), null);
        } catch (JSONException e) {
            return new Response(null, new FacebookException(e.getMessage()));
        }
    }

    /** Takes the request whose id is this path out of the list that holds it; false when none does. */
    private boolean deleteRequest() {
        for (JSONObject held : graph.values()) {
            JSONArray list = held.optJSONArray("data");
            for (int index = 0; list != null && index < list.length(); ++index) {
                JSONObject entry = list.optJSONObject(index);
                if (entry != null && graphPath.equals(entry.optString("id"))) {
                    list.remove(index);
                    return true;
                }
            }
        }
        return false;
    }
}
