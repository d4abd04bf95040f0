/*
 * Shows the activity's quit dialog on the UI thread; BackPressedTask posts it when Lua returns 0,
 * meaning the back press was not handled.
 */
package com.brivitor.piratesjourney.utils.common;

import com.brivitor.piratesjourney.GameActivity;

class BackPressedDialogTask implements Runnable
{
    final BackPressedTask backPressedTask;

    BackPressedDialogTask(BackPressedTask backPressedTask)
    {
        this.backPressedTask = backPressedTask;
    }

    public void run()
    {
        // Show alert dialog
        GameActivity.instance.showDialog(GameActivity.DIALOG_QUIT);
    }

}
