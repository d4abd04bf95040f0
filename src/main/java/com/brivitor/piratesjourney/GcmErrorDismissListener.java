/*
 * Remind-me-later handler for the GCM error dialogs: any press sets the static
 * GCMIntentService.sDisabled flag and does nothing else.
 */
package com.brivitor.piratesjourney;

import android.content.DialogInterface;

class GcmErrorDismissListener implements DialogInterface.OnClickListener {
    
    private final GameActivity activity;

    GcmErrorDismissListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GCMIntentService.sDisabled = true;
    }
}
