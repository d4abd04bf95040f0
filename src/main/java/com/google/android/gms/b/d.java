/*
 * Listener that receives a state key and a status code as two ints.
 */
package com.google.android.gms.b;

public interface d {
    void a(int stateKey, int status);
}
