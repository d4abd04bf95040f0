/*
 * Positive-button handler for the GCM error dialogs that opens a system settings screen, chosen by
 * the dialog id it was built with.
 */
package com.brivitor.piratesjourney;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class GcmSettingsClickListener implements DialogInterface.OnClickListener {
    
    private final GameActivity activity;
    private final int errorId;

    GcmSettingsClickListener(GameActivity activity,int errorId) {
        this.activity = activity;
        this.errorId = errorId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = null;
        // errorId comes from buildGcmErrorDialog. The account-missing error opens the add-account
        // screen, and an authentication failure opens sync settings.
        switch (errorId) {
            case GameActivity.DIALOG_GCM_ERROR_ACCOUNT_MISSING:
                intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
                break;
            case GameActivity.DIALOG_GCM_ERROR_AUTHENTICATION_FAILED:
                intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
                break;
        }
        
        activity.startActivity(intent);
    }
}
