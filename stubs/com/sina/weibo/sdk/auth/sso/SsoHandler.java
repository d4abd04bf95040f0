package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's single sign-on: no Weibo app or server is asked. authorize grants
 * the login at once, as a player who approves would, with a fresh token valid for a day.
 */
public class SsoHandler {
    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    /**
     * onComplete runs before authorize returns, whereas the Weibo SDK delivers the result later
     * through authorizeCallBack.
     */
    public void authorize(WeiboAuthListener listener) {
        Log.d("Weibo", "authorize()");
        Bundle values = new Bundle();
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }

    /** No sign-in activity is ever started, so no result is waited for. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.d("Weibo", "authorizeCallBack(" + requestCode + ", " + resultCode + ")");
    }
}
