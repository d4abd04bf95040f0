package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' API description: a client builder and the scope it asks for.
 * Nothing reads them back.
 */
public final class a {
    public a(b<?> builder, g scope) {
    }
}
