/*
 * Broadcast receiver that calls handleScreenOff on its activity for each broadcast; GameActivity
 * registers it in startGame for ACTION_SCREEN_OFF only.
 */
package com.brivitor.piratesjourney;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {
    
    final GameActivity activity;

    ScreenOffReceiver(GameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handleScreenOff();
    }
}
