package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK's agent: it reports nothing, and logs the sessions and
 * events the game tells it.
 */
public final class FlurryAgent {
    private static final String TAG = "Flurry";

    private FlurryAgent() {
    }

    public static void setReportLocation(boolean reportLocation) {
        Log.d(TAG, "setReportLocation(" + reportLocation + ")");
    }

    /**
     * Sends nothing; Flurry reports the session to its servers.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "onStartSession(" + apiKey + ")");
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "onEndSession()");
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.d(TAG, "logEvent(" + eventId + ", " + parameters + ")");
    }
}
