/*
 * Answers a press in the alert from AlertDialogTask. It reads the button index from the dialog and
 * queues an AlertCanceledTask on the GL view, so Lua hears of it on the renderer thread.
 */
package com.brivitor.piratesjourney.utils.common;

import android.content.DialogInterface;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.utils.dialog.AlertDialogBuilder;

class AlertClickListener implements DialogInterface.OnClickListener
{
    final AlertDialogTask alertTask;

    AlertClickListener(AlertDialogTask alertTask)
    {
        this.alertTask = alertTask;
    }

    /**
     * The cast assumes the dialog is an AlertDialogBuilder; any other dialog type throws
     * ClassCastException.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        // Get clicked button index
        int buttonIndex = ((AlertDialogBuilder) dialog).getButtonIndex();
        // Notify button clicked in renderer thread
        GameActivity.instance.glView.queueEvent(new AlertCanceledTask(this, buttonIndex));
    }
}
