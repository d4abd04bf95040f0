/*
 * Turns the Weibo upload response into a share result for ActivityBridge.
 */
package com.brivitor.piratesjourney.utils.weibo;

import android.text.TextUtils;

import com.brivitor.piratesjourney.utils.system.Logger;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class ShareRequestListener implements RequestListener {
    ShareRequestListener() {
    }

    @Override
	public void onComplete(String response) {
        // Only a response beginning with {"created_at" counts as success; any other non-empty body
        // is a failure, and an empty or null response reports nothing.
        if (!TextUtils.isEmpty(response)) {
            if (response.startsWith("{\"created_at\"")) {
                ActivityBridge.notifyShareResult("weibo_shareSucc");
                return;
            } else {
                ActivityBridge.notifyShareResult("weibo_shareFail");
                return;
            }
        }
	}

    @Override
    public void onWeiboException(WeiboException e) {
        // The exception is logged in three forms before failure is reported.
        Logger.logInfo("Debug post weibo", e.getLocalizedMessage());
        Logger.logInfo("Debug post weibo", e.getMessage());
        Logger.logInfo("Debug post weibo", e.toString());
        ActivityBridge.notifyShareResult("weibo_shareFail");
    }

}
