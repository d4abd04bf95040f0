package com.flurry.android.monolithic.sdk.impl;

import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

class u
    implements DialogInterface.OnClickListener
{

    final o c;
    final bh a;
    final int b;

    u(o host, bh event, int index)
    {
        c = host;
        a = event;
        b = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Map<String, String> params = new HashMap<>();
        params.put("sourceEvent", a.a);
        // Records the confirmation with the clicked event's name as sourceEvent, passing the
        // stored index plus one.
        c.a("userConfirmed", params, c.d, c.c, c.e, b + 1);
        dialog.dismiss();
        // Resumes j only if it exists and the binding equals 3; the dialog is dismissed either
        // way.
        if (c.j != null && c.getCurrentBinding() == 3)
        {
            c.j.start();
        }
    }
}
