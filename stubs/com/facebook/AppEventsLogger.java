package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's app events logger: it only logs the activation.
 */
public class AppEventsLogger {

    /**
     * Only logs; the SDK reports the app's activation to Facebook.
     */
    public static void activateApp(Context context) {
        Log.i("Facebook", "activateApp " + context.getPackageName());
    }
}
