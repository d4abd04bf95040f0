package com.google.android.gms.internal;

/**
 * Stand-in for Play services' internal constants: a, which com.google.android.gms.a.a re-exports,
 * is the package name of Google Play services.
 */
public final class a {
    public static final String a = "com.google.android.gms";
}
