/*
 * Switches the shared web view between INVISIBLE and VISIBLE on the UI thread; nothing happens
 * without one.
 */
package com.brivitor.piratesjourney.utils.common;

import com.brivitor.piratesjourney.utils.webview.WebViewManager;

final class HideWebViewTask implements Runnable
{
    final boolean hidden;

    HideWebViewTask(boolean hidden)
    {
        this.hidden = hidden;
    }

    /**
     * 执行UI相关方法，隐藏或显示WebView
     */
    public void run()
    {
        WebViewManager.setWebViewHidden(hidden);
    }
}
