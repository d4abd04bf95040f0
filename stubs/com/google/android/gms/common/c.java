package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection callbacks: a() is told when a client has connected.
 */
public interface c {
    void a();
}
