package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Weibo SDK's status API: no server is asked. upload answers as the server
 * answers a new status, with a status object that starts with "created_at", or with an error when
 * there is no text.
 */
public class StatusesAPI {
    public StatusesAPI(Oauth2AccessToken accessToken) {
    }

    /**
     * Answers before returning, unlike the Weibo SDK, which calls the listener later after a
     * network request; lat and lon are ignored.
     */
    public void upload(String content, Bitmap pic, String lat, String lon, RequestListener listener) {
        Log.d("Weibo", "upload(" + content + ", " + (pic != null ? "picture" : "no picture") + ")");
        if (TextUtils.isEmpty(content)) {
            listener.onWeiboException(new WeiboException("content is null"));
            return;
        }
        String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
        listener.onComplete("{\"created_at\":" + JSONObject.quote(createdAt) + ",\"id\":" + System.currentTimeMillis()
                + ",\"text\":" + JSONObject.quote(content) + "}");
    }
}
