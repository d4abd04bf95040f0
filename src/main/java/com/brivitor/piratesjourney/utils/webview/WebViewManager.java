package com.brivitor.piratesjourney.utils.webview;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout.LayoutParams;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.utils.system.DeviceInfo;

/**
 * Create, display and destroy webview with specified html.
 */
public class WebViewManager
{
    // WebView
    private static WebView webView = null;

    /**
     * Remove web view form parent layout.
     * May be not called on UI thread.
     */
    public static void removeWebView()
    {
        // All callers in CommonUtils post through runOnUiThread, and view changes must stay on
        // that thread.
        if (webView != null)
        {
            GameActivity.instance.getGameLayout().removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * x and y are in the same unscaled units as createWebView. Only the margins change; the size
     * stays the same.
     */
    public static void moveWebView(int x, int y)
    {
        if (webView != null)
        {
            // Get layout params
            LayoutParams layoutParams = (LayoutParams)webView.getLayoutParams();

            // Get display scale
            float widthScale = DeviceInfo.getWidthScale();
            float heightScale = DeviceInfo.getHeightScale();

            // The cast truncates. For example, x = 100 with a width scale of 1.5 gives a
            // leftMargin of 150.
            layoutParams.leftMargin = (int)(x * widthScale);
            layoutParams.topMargin = (int)(y * heightScale);

            // Set new layout params
            webView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Create web view from specified html.
     * May be not called on UI thread.
     * @param html
     */
    public static void createWebView(String html, int x, int y, int w, int h)
    {
        // Release previous web view
        if (webView != null)
        {
            // Only one web view exists at a time, so the previous one is removed before a new one
            // is made.
            removeWebView();
        }

        // Create web view
        webView = new WebView(GameActivity.instance);

        // Scale web view frame size
        w = (int)(w * DeviceInfo.getWidthScale());
        // Size and origin are scaled by the same DeviceInfo factors moveWebView uses, and
        // truncated toward zero.
        h = (int)(h * DeviceInfo.getHeightScale());
        // Scale web view origin
        x = (int)(x * DeviceInfo.getWidthScale());
        y = (int)(y * DeviceInfo.getHeightScale());
        // Create layout params from specified size
        LayoutParams layoutParams = new LayoutParams(w, h);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        // Set transparent background color
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Turn off scroll bar
        webView.setHorizontalScrollBarEnabled(false);

        // Set web view client
        webView.setWebViewClient(new WebViewCallback());

        // Set layout params
        GameActivity.instance.getGameLayout().addView(webView, layoutParams);

        // Load specified html
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Set web view hidden or not.
     * @param hidden If true, host webview will be hidden, otherwise, it will be display.
     */
    public static void setWebViewHidden(boolean hidden)
    {
        // This does nothing when no web view exists.
        if (webView != null)
        {
            if (hidden)
            {
                // INVISIBLE hides the view but keeps its space in the layout.
                webView.setVisibility(View.INVISIBLE);
            }
            else
            {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }
}
