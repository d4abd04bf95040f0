/*
 * Extends data interface e, parameterized on itself, and declares two string getters, n and p.
 */
package com.google.android.gms.e.a.b;

public interface a extends com.google.android.gms.common.data.e<a> {

    String n();

    String p();
}
