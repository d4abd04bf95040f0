/*
 * Empty implementation of common.api.b typed to p; e keeps one instance of it in field a.
 */
package com.google.android.gms.b;

import com.google.android.gms.internal.p;

final class f  implements com.google.android.gms.common.api.b<p> { }
