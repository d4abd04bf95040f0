package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Play services' connection result: an error code and, if the player can mend it,
 * the activity that does.
 */
public final class a {
    /** The client needs a Google account on the device. */
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;
    private final Intent resolution;

    public a(int errorCode, Intent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    /** Whether an activity can resolve the failure. */
    public boolean a() {
        return resolution != null;
    }

    /** Starts the resolving activity for result. */
    public void a(Activity activity, int requestCode) {
        // Starts a plain Intent; the library holds a PendingIntent and starts it as an intent
        // sender.
        activity.startActivityForResult(resolution, requestCode);
    }

    /** The error code. */
    public int b() {
        return errorCode;
    }
}
