/*
 * Marker interface that adds no members to the data interface e.
 */
package com.google.android.gms.e.a.a;

import com.google.android.gms.common.data.e;

public interface a extends e {
}
