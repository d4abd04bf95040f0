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
        int nothingDone = CommonUtils.callLuaOnBackPressed();

        // 0 means Lua did not handle the back press. Dialog 1 is then shown on the UI thread.
        if (nothingDone == 0)
        {
            GameActivity.instance.runOnUiThread(new BackPressedDialogTask(this));
        }
    }
}
