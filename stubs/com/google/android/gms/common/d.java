package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection-failed listener: a(result) is told why a client could
 * not connect.
 */
public interface d {
    void a(a result);
}
