package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' client builder of T. Nothing is called on it.
 */
public interface b<T> {
}
