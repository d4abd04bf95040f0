package com.flurry.android.monolithic.sdk.impl;

import android.media.MediaPlayer;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for a Flurry SDK internal that u reads: the ad host that records ad events and may
 * hold paused media. Only the members u uses.
 */
class o {
    Object d;
    Object c;
    Object e;
    MediaPlayer j;
    int binding;

    int getCurrentBinding() {
        return binding;
    }

    void a(String event, Map<String, String> params, Object d, Object c, Object e, int index) {
        Log.d("Flurry", "adEvent(" + event + ", " + params + ", " + d + ", " + c + ", " + e + ", " + index + ")");
    }
}
