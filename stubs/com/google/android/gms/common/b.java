package com.google.android.gms.common;

/**
 * Stand-in for Play services' client: what every client is. Its clients share no call, so it
 * declares none.
 */
public interface b {
}
