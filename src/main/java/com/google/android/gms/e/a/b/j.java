/*
 * Marker interface that adds no members to the data interface e.
 */
package com.google.android.gms.e.a.b;

public interface j extends com.google.android.gms.common.data.e {

}
