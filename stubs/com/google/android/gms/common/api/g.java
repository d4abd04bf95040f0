package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' OAuth scope, named by its URL. The stand-in clients grant every
 * scope, so nothing reads it back.
 */
public final class g {
    public g(String scope) {
    }
}
