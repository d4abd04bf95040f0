/*
 * Holds one public string constant whose value comes from com.google.android.gms.internal.a.a.
 */
package com.google.android.gms.a;

public final class a {
	public static final String a = com.google.android.gms.internal.a.a;
}
