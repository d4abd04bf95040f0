package com.google.android.gms.common.data;

/**
 * Stand-in for Play services' data type of T, which persons and the like are. Nothing is called
 * on it.
 */
public interface e<T> {
}
