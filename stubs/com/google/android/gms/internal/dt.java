package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.games.data.entities.a;

/**
 * Stand-in for Play services' plus client connection: a p that also tells the account's name
 * and the person signed in, both null while not connected.
 */
public class dt extends p {

    public dt(Context context, String[] scopes, c connectionCallbacks, d connectionFailedListener) {
        super(context, connectionCallbacks, connectionFailedListener, null, scopes);
    }

    public String m() {
        return account == null ? null : account.name;
    }

    public a n() {
        return account == null ? null : new a(account.name);
    }

    /** Forgets the account in use, as a disconnect does. */
    public void o() {
        f();
    }
}
