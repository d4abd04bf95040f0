/*
 * Keeps one shared instance whose calls only log, where the real SDK starts sessions and caches
 * and shows ads.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost ad SDK: it fetches and shows no ads, and logs what the game tells it.
 */
public class Chartboost {
    private static final String TAG = "Chartboost";

    private static Chartboost shared;

    public static synchronized Chartboost sharedChartboost() {
        if (shared == null)
            shared = new Chartboost();
        return shared;
    }

    /** The delegate is not used: no ad ever loads. */
    public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
        Log.d(TAG, "onCreate(" + appId + ")");
    }

    public void startSession() {
        Log.d(TAG, "startSession()");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart()");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop()");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy()");
    }

    /** No ad is on screen to close, so the back key is left to the game. */
    public boolean onBackPressed() {
        Log.d(TAG, "onBackPressed()");
        return false;
    }
}
