/*
 * Dialog button handler that finishes the game activity whichever button it receives; GameActivity
 * uses it for the quit and error dialogs.
 */
package com.brivitor.piratesjourney;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    private final GameActivity activity;

    ExitClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
