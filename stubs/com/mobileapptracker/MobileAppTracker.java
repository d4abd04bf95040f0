package com.mobileapptracker;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the MobileAppTracker SDK: it sends nothing, and logs the install and the actions
 * it is told to track.
 */
public class MobileAppTracker {
    private static final String TAG = "MobileAppTracker";

    /**
     * Only advertiserId is used, for the log; the context, conversionKey and both flags are
     * ignored.
     */
    public MobileAppTracker(Context context, String advertiserId, String conversionKey,
            boolean disabledByDefault, boolean containsThirdPartyPlugins) {
        Log.d(TAG, "MobileAppTracker(" + advertiserId + ")");
    }

    public void trackInstall() {
        Log.d(TAG, "trackInstall()");
    }

    public void trackAction(String event) {
        Log.d(TAG, "trackAction(" + event + ")");
    }

    public void trackAction(String event, float revenue, String currency) {
        Log.d(TAG, "trackAction(" + event + ", " + revenue + ", " + currency + ")");
    }
}
