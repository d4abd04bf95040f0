/*
 * Removes and destroys the shared web view on the UI thread, if any.
 */
package com.brivitor.piratesjourney.utils.common;

import com.brivitor.piratesjourney.utils.webview.WebViewManager;

final class DestroyWebViewTask implements Runnable
{
    public void run()
    {
        WebViewManager.removeWebView();
    }
}
