/*
 * Builder that stores a context and two callback objects and collects scopes into one du; a() then
 * builds a dt from these and returns it wrapped in a_2.
 */
package com.google.android.gms.e;

import android.content.Context;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.internal.dt;
import com.google.android.gms.internal.du;

public class b {

	private final Context a;

	private final c b;

	private final d c;
    
    private final du d;

	public b(Context context, c connectionCallbacks, d connectionFailedListener) {
		this.a = context;
		this.b = connectionCallbacks;
		this.c = connectionFailedListener;
		// A single du is created per builder and shared by every later a() call.
		this.d = new du(this.a);
	}

	public a_2 a() {
		// Each call builds a new dt and wrapper from whatever d.a() returns at that moment.
		return new a_2(new dt(this.a, this.d.a(), this.b, this.c));
	}

	/**
	 * Returns this, so scope calls can be chained before a() is called.
	 */
	public b a(String... scopes) {
		this.d.a(scopes);
		return this;
	}

}
