package com.brivitor.piratesjourney.utils.common;

import com.brivitor.piratesjourney.GameActivity;

/**
 * Task class to notify lua on back pressed event
 */
final class BackPressedTask implements Runnable
{
    /*
     * Call lua on back pressed in renderer thread.
     */
    public void run()
    {
        int handled = CommonUtils.callLuaOnBackPressed();

        // 0 means Lua did not handle the back press. The quit dialog is then shown on the UI thread.
        if (handled == 0)
        {
            GameActivity.instance.runOnUiThread(new BackPressedDialogTask(this));
        }
    }
}
