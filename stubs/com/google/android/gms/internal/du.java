package com.google.android.gms.internal;

import android.content.Context;

/**
 * Stand-in for Play services' plus client settings: the scopes asked for, which each dt gets.
 */
public class du {
    private String[] scopes;

    public du(Context context) {
    }

    public String[] a() {
        return scopes;
    }

    public void a(String... scopes) {
        this.scopes = scopes;
    }
}
