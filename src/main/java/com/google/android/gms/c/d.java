/*
 * Subclass of a that keeps an Intent next to the name it passes to the superclass.
 */
package com.google.android.gms.c;

import android.content.Intent;

public class d extends a {

	private final Intent a;
	
    public d(String name, Intent intent) {
    	super(name);
        a = intent;
	}

}
