/*
 * Builds its dialog with NotificationUtils.createDialog from the launching intent's extras and
 * shows it over an activity that has no content view of its own; closing the dialog in any way
 * finishes the activity.
 */
package com.brivitor.piratesjourney.google.gcm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.brivitor.piratesjourney.utils.notification.NotificationUtils;

/**
 * Shows a push message that asked for an alert while the game was not showing, with the extras
 * "message" and optional "url", as the in-game dialog does; it finishes when the dialog closes.
 */
public class GCMMessageActivity extends Activity implements DialogInterface.OnDismissListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String message = getIntent().getStringExtra("message");
        String url = getIntent().getStringExtra("url");
        AlertDialog dialog = NotificationUtils.createDialog(this, message, url);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Without this call, the empty activity would stay on screen after the dialog closes.
        finish();
    }
}
