/*
 * Groups three static constants: an f instance, a scope object built from a fixed address, and an
 * api object that pairs those two.
 */
package com.google.android.gms.b;

import com.google.android.gms.internal.p;

public final class e {

    static final com.google.android.gms.common.api.b<p> a =
        new f();

    /** The OAuth scope of the Application State service. */
    public static final com.google.android.gms.common.api.g b =
        new com.google.android.gms.common.api.g("https://www.googleapis.com/auth/appstate");

    /**
     * Static fields initialize in textual order, so a and b must stay declared above this line.
     */
    public static final com.google.android.gms.common.api.a c =
            new com.google.android.gms.common.api.a(e.a, e.b);

}
