/*
 * Wraps a p built from the context, connectionCallbacks, connectionFailedListener, account name
 * and scopes, and forwards each of its three public methods to one call on that p.
 */
package com.google.android.gms.b;

import android.content.Context;

import com.google.android.gms.internal.p;

public final class a   implements
        com.google.android.gms.common.b {

	
    private final p a;

    /**
     * The constructor is package-private, so only code in this package can create an instance.
     */
    a(Context context, com.google.android.gms.common.c connectionCallbacks,
        com.google.android.gms.common.d connectionFailedListener, String accountName, String[] scopes) {
        a = new p(context, connectionCallbacks, connectionFailedListener,
            accountName, scopes);
    }

    public void a() {
        a.c();
    }

    public boolean b() {
        return a.d();
    }

    public void c() {
        a.f();
    }

}
