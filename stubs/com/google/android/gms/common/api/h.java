package com.google.android.gms.common.api;

/**
 * Stand-in for what a Play services result (f) is about: e() is its key.
 */
public interface h {
    int e();
}
