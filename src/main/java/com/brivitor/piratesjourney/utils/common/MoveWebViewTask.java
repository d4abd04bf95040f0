package com.brivitor.piratesjourney.utils.common;

import com.brivitor.piratesjourney.utils.webview.WebViewManager;

final class MoveWebViewTask implements Runnable
{
    final int x;
    final int y;
    
    MoveWebViewTask(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
    
    /**
     * Move web view. Execute UI logic and just call web view manager's moveWebView method.
     */
    public void run()
    {
        // Posted to the UI thread. x and y are unscaled until moveWebView scales them.
        WebViewManager.moveWebView(x, y);
    }
}
