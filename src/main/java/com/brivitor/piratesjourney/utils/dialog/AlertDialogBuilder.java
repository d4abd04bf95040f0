/*
 * Extends AlertDialog itself rather than a builder, so each setter changes this dialog and returns
 * it for chaining. The dialog is its own click listener: onClick records an index for the button
 * and then forwards to the positive listener.
 */
package com.brivitor.piratesjourney.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An alert dialog with chained setters. It notes which button was clicked before telling the
 * button's listener, so the listener can ask getButtonIndex().
 */
public class AlertDialogBuilder extends AlertDialog implements DialogInterface.OnClickListener {
    /**
     * Stays -1 until a button is clicked, a value that onClick never produces.
     */
    private int buttonIndex = -1;
    private DialogInterface.OnClickListener positiveListener = null;

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    /**
     * Takes the engine's style id. The project defines no dialog styles, so every style shows as
     * the default alert.
     */
    public AlertDialogBuilder setStyle(int styleID) {
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        // Registers this dialog, not the caller's listener, so onClick runs first.
        setButton(BUTTON_POSITIVE, text, this);
        return this;
    }

    // The positive button is 0.
    public int getButtonIndex() {
        return buttonIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL are -1, -2 and -3.
        buttonIndex = -1 - which;
        // For example, the positive button passes -1, which gives index 0 before its listener
        // runs.
        positiveListener.onClick(dialog, which);
    }
}
