/*
 * Callback that passes a g result's b().e() value and its a() status code on to listener a.
 */
package com.google.android.gms.b;

import com.google.android.gms.common.api.j;

class b implements j<g> {
    d a;

    @Override
    public void a(g result) {
        a.a(result.b().e(), result.a());
    }
}
