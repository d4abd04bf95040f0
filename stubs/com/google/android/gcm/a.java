package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's intent service (named as in the obfuscated build). It takes
 * the intents the GCM service sends, a registration result or a message, to the callbacks below
 * and keeps the registration id it is given with GCMRegistrar.
 */
public abstract class a extends IntentService {

    private final String[] senderIds;

    protected a(String... senderIds) {
        super("GCMIntentService");
        this.senderIds = senderIds;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String action = intent.getAction();
        // On SERVICE_NOT_AVAILABLE the library retries after a growing delay set with an alarm;
        // here register runs again at once.
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            String registrationId = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");
            String unregistered = intent.getStringExtra("unregistered");
            if (registrationId != null) {
                GCMRegistrar.setRegistrationId(context, registrationId);
                c(context, registrationId);
            } else if (unregistered != null) {
                String oldId = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.setRegistrationId(context, "");
                d(context, oldId);
            } else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                // The GCM service may come back: a true answer asks it again.
                if (a(context, error))
                    GCMRegistrar.register(context, senderIds);
            } else if (error != null) {
                b(context, error);
            }
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                String total = intent.getStringExtra("total_deleted");
                a(context, total != null ? Integer.parseInt(total) : 0);
            } else {
                a(context, intent);
            }
        }
    }

    /** A message. */
    protected abstract void a(Context context, Intent intent);

    /** The server deleted this many pending messages. */
    protected abstract void a(Context context, int total);

    /** A recoverable error; true asks the GCM service again. */
    protected boolean a(Context context, String errorId) {
        return true;
    }

    protected abstract void b(Context context, String errorId);

    /** Registered with the given id. */
    protected abstract void c(Context context, String registrationId);

    /** Unregistered; the id that was held. */
    protected abstract void d(Context context, String registrationId);
}
