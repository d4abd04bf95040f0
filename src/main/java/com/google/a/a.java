/*
 * Exposes, under a deprecated class, the same string constant as com.google.android.gms.a.a.a.
 */
package com.google.a;

@Deprecated
public final class a {
    public static final String a = com.google.android.gms.a.a.a;
}
