/*
 * Passes the text from CommonUtils.ShareWeibo to ActivityBridge.share, which runs on the UI thread
 * via runOnUiThread.
 */
package com.brivitor.piratesjourney.utils.common;

import com.brivitor.piratesjourney.utils.weibo.ActivityBridge;

final class ShareWeiboTask implements Runnable
{
    final String text;

    ShareWeiboTask(String text)
    {
        this.text = text;
    }

    /**
     * Actual share weibo in UI thread.
     */
    public void run()
    {
        ActivityBridge.share(text);
    }
}
