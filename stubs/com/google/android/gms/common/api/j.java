package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' result callback: a(result) is told the result.
 */
public interface j<R extends f> {
    void a(R result);
}
