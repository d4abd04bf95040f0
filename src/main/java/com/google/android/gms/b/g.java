package com.google.android.gms.b;

/**
 * b.java passes a() to d.a as its status argument.
 */
public interface g extends com.google.android.gms.common.api.f {

    /**
     * Get the status code for this result.
     *
     * @return the status code.
     */
    int a();
}
