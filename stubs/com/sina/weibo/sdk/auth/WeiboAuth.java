package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Weibo SDK's app registration: it logs the app key, redirect URL and scope the
 * game registers with, and asks no server.
 */
public class WeiboAuth {
    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        Log.d("Weibo", "WeiboAuth(" + appKey + ", " + redirectUrl + ", " + scope + ")");
    }
}
