/*
 * Carries HTML and an unscaled frame from CommonUtils.createWebview to the UI thread, where
 * WebViewManager.createWebView replaces any existing web view and scales the frame by the device
 * scale.
 */
package com.brivitor.piratesjourney.utils.common;

import com.brivitor.piratesjourney.utils.webview.WebViewManager;

final class CreateWebViewTask implements Runnable
{
    final String html;
    final int x;
    final int y;
    final int width;
    final int height;
    
    CreateWebViewTask(String html, int x, int y, int width, int height)
    {
        this.html = html;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Actually creating web view
     */
    public void run()
    {
        WebViewManager.createWebView(html, x, y, width, height);
    }
}
