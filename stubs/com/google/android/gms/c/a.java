package com.google.android.gms.c;

/**
 * Stand-in for Play services' auth exception: the token call could not answer.
 */
public class a extends Exception {
    public a(String message) {
        super(message);
    }
}
