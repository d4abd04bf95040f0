/*
 * Watches resource loads in the web view that WebViewManager creates. Web and mail URLs load
 * normally, while URLs with any other prefix go to Lua through callLuaHandleWebViewURL. Load
 * errors are only logged.
 */
package com.brivitor.piratesjourney.utils.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivitor.piratesjourney.utils.common.CommonUtils;
import com.brivitor.piratesjourney.utils.system.Logger;

final class WebViewCallback extends WebViewClient
{
    @Override
    public void onLoadResource(WebView view, String url)
    {
        // This is only a prefix test, so "https" and "mailto" also match; for other URLs the
        // superclass is skipped.
        if (url.startsWith("http") || url.startsWith("mail"))
        {
            super.onLoadResource(view, url);
        }
        else
        {
            // Request lua to handle url from webview 
            CommonUtils.callLuaHandleWebViewURL(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // Error log message.
        Logger.logError("WebViewUtils", String.format("WebView onReceivedError, errorCode: %d, description: %s, failingUrl: %s", errorCode, description, failingUrl));
    }
}
