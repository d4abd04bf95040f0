/*
 * Works in two steps around GCMRegistrar. register either reuses the stored registration id at
 * once or starts a registration, whose answer arrives later through GCMIntentService. Both routes
 * end in handleRegistration, which sets deviceToken.
 */
package com.brivitor.piratesjourney.google.gcm;

import android.app.Activity;

import com.google.android.gcm.GCMRegistrar;
import com.brivitor.piratesjourney.utils.system.Logger;

/**
 * Registers the game with GCM and holds the registration id that the engine reads as the device
 * token.
 */
public class GcmHandler {
    private static final String TAG = "GcmHandler";

    // The same sender id GCMIntentService gives its base class.
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * The GCM registration id, "" until one is held. Written on the intent service's thread and
     * read on the render thread.
     */
    public static volatile String deviceToken = "";

    /**
     * Takes the registration already held, or asks GCM for one; GCMIntentService then hands the
     * answer to handleRegistration.
     */
    public static void register(Activity activity) {
        String registrationId = GCMRegistrar.getRegistrationId(activity);
        // An empty id means none is stored yet, so a request goes to GCM and deviceToken stays
        // empty until GCM answers.
        if (registrationId.length() == 0) {
            Logger.logDebug(TAG, "register with GCM");
            GCMRegistrar.register(activity, SENDER_ID);
        } else {
            handleRegistration(registrationId);
        }
    }

    public static void handleRegistration(String registrationId) {
        Logger.logDebug(TAG, "registered: " + registrationId);
        // Also called when the id comes back from GCM, and it replaces any earlier token.
        deviceToken = registrationId;
    }

    /**
     * Nothing of the activity is held here; the registration id stays for the next start.
     */
    public static void onDestroy() {
    }
}
