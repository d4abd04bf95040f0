package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' result: b() tells what it is about.
 */
public interface f {
    h b();
}
