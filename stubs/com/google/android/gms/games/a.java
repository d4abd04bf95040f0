package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.internal.p;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' games client: connects through p, records each achievement it
 * unlocks, and its achievements intent names the achievements screen.
 */
public final class a implements com.google.android.gms.common.b {
    /** The ids unlocked so far, in order. */
    public final List<String> unlocked = new ArrayList<String>();

    private final p connection;

    public a(Context context, c connectionCallbacks, d connectionFailedListener, String[] scopes) {
        connection = new p(context, connectionCallbacks, connectionFailedListener, null, scopes);
    }

    /** Connects. */
    public void a() {
        connection.c();
    }

    /** Unlocks the achievement. */
    public void a(String achievementId) {
        // Records the id whether or not the client is connected; Play services sends the unlock to
        // Google's servers.
        unlocked.add(achievementId);
    }

    /** Whether it is connected. */
    public boolean b() {
        return connection.d();
    }

    /** Disconnects. */
    public void c() {
        connection.f();
    }

    /** The intent of the achievements screen. */
    public Intent d() {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }
}
