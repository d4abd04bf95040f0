/*
 * Saves, loads and erases a Weibo OAuth2 token as two private SharedPreferences entries: the token
 * string and its expiry time. readAccessToken rebuilds an Oauth2AccessToken from them,
 * writeAccessToken stores one, and clear removes both, so the three share only the file name and
 * the two keys.
 */
package com.brivitor.piratesjourney.utils.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token in the game's own preferences (AppDataManager's file), so a share after a
 * restart needs no new authorization.
 */
public class AccessTokenStore {
    private static final String PREF_NAME = "piratesjourney_config";
    private static final String KEY_WEIBO_TOKEN = "KEY_WEIBO_TOKEN";
    private static final String KEY_WEIBO_EXPIRES_TIME = "KEY_WEIBO_EXPIRES_TIME";

    /**
     * MODE_PRIVATE limits the file to this app, and every call reopens it by name.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no token is stored.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Only the token key decides presence: if the expiry entry alone is missing, the token
        // still comes back, with an expiry time of 0.
        if (!prefs.contains(KEY_WEIBO_TOKEN)) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(prefs.getString(KEY_WEIBO_TOKEN, ""));
        token.setExpiresTime(prefs.getLong(KEY_WEIBO_EXPIRES_TIME, 0));
        return token;
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // Both keys go through one editor and one commit, so they are written together and
        // synchronously, before the method returns.
        getPreferences(context).edit()
                .putString(KEY_WEIBO_TOKEN, token.getToken())
                .putLong(KEY_WEIBO_EXPIRES_TIME, token.getExpiresTime())
                .commit();
    }

    public static void clear(Context context) {
        // After both keys are removed, readAccessToken returns null until the next write.
        getPreferences(context).edit()
                .remove(KEY_WEIBO_TOKEN)
                .remove(KEY_WEIBO_EXPIRES_TIME)
                .commit();
    }
}
