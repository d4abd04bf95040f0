/*
 * Builds and shows a one-button alert on the UI thread, posted there by CommonUtils.showAlertView.
 * Its OK button is wired to an AlertClickListener, which forwards the press to Lua.
 */
package com.brivitor.piratesjourney.utils.common;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.R;
import com.brivitor.piratesjourney.utils.dialog.AlertDialogBuilder;

/**
 * 执行UI相关方法，显示提示对话框
 */
final class AlertDialogTask implements Runnable
{
    final int styleID;
    final String text;

    AlertDialogTask(int styleID, String text)
    {
        this.styleID = styleID;
        this.text = text;
    }

    /**
     * Show alert dialog
     */
    public void run()
    {
        // Build an alert dialog builder.
        AlertDialogBuilder builder = new AlertDialogBuilder(GameActivity.instance);
        // A null text becomes an empty message, and setCancelable(false) blocks back-key
        // dismissal, so pressing OK is how the user closes it.
        builder.setStyle(styleID)
        .setMessage(text == null ? "" : text)
        .setPositiveButton(GameActivity.instance.getString(R.string.ok), new AlertClickListener(this))
        .setCancelable(false);
        // Show alert
        builder.show();
    }
}
