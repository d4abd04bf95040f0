/*
 * Reports which alert button was pressed to Lua through the native callLuaOnAlertViewCanceled;
 * AlertClickListener queues it on the GL view's event queue.
 */
package com.brivitor.piratesjourney.utils.common;

class AlertCanceledTask implements Runnable
{
    final AlertClickListener clickListener;
    final int buttonIndex;

    AlertCanceledTask(AlertClickListener clickListener, int buttonIndex)
    {
        this.clickListener = clickListener;
        this.buttonIndex = buttonIndex;
    }

    public void run()
    {
        CommonUtils.callLuaOnAlertViewCanceled(buttonIndex);
    }
}
