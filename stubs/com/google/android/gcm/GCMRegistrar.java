package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Stand-in for the GCM client library's registrar: it asks the GCM service (package
 * com.google.android.gsf) for a registration and keeps the id the service hands back, which the
 * intent service stand-in gives it. Nothing here answers a request.
 */
public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String KEY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage("com.google.android.gsf");
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        intent.putExtra("sender", TextUtils.join(",", senderIds));
        context.startService(intent);
    }

    /** The registration id held, or "" when there is none. */
    public static String getRegistrationId(Context context) {
        // The library also returns "" after an app update, which it detects from the app version
        // it stores; no such check is made here.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KEY_REG_ID, registrationId).commit();
    }
}
