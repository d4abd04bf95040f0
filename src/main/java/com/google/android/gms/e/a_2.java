/*
 * Wraps the dt that b.a() builds and forwards each of its six public methods to one call on that
 * delegate, returning the delegate's result when the method returns a value.
 */
package com.google.android.gms.e;

import com.google.android.gms.games.data.entities.a;
import com.google.android.gms.internal.dt;

public class a_2   implements
        com.google.android.gms.common.b {
	
    final dt a;

    a_2(dt delegate) {
        this.a = delegate;
    }

    public String a() {
        return a.m();
    }

    public a b() {
        return a.n();
    }

    public void c() {
        a.o();
    }

    public void d() {
        a.c();
    }

    public boolean e() {
        return a.d();
    }

    public void f() {
        a.f();
    }

}
