package com.google.android.gms.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;

/**
 * Stand-in for Play services' client connection, which the stand-in clients forward to. c()
 * connects when the device has the Google account (the one named, or else the first account of
 * type com.google in the AccountManager) and otherwise fails with sign-in required, resolved by
 * the system's account chooser. Every scope is granted. As in the library, the result reaches the
 * callbacks on the main thread: it is posted there.
 */
public class p {
    private final Context context;
    private final c connectionCallbacks;
    private final d connectionFailedListener;
    private final String accountName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    /** The connected account, null while not connected. */
    Account account;

    public p(Context context, c connectionCallbacks, d connectionFailedListener, String accountName,
            String[] scopes) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        this.accountName = accountName;
    }

    /** Connects; a disconnect before the result arrives drops it. */
    public void c() {
        connecting = true;
        mainHandler.post(new Runnable() {
            public void run() {
                if (!connecting)
                    return;
                connecting = false;
                // Any matching account connects, with no sign-in or scope consent, which Play
                // services asks for.
                for (Account candidate : AccountManager.get(context).getAccountsByType("com.google")) {
                    if (accountName == null || accountName.equals(candidate.name)) {
                        account = candidate;
                        connectionCallbacks.a();
                        return;
                    }
                }
                connectionFailedListener.a(new com.google.android.gms.common.a(com.google.android.gms.common.a.SIGN_IN_REQUIRED,
                        AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, null, null, null, null)));
            }
        });
    }

    /** Whether it is connected. */
    public boolean d() {
        return account != null;
    }

    /** Disconnects. */
    public void f() {
        connecting = false;
        account = null;
    }
}
