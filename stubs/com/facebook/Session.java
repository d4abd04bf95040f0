package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's session. No login service is asked: the player approves every
 * permission asked for, and the session opens with an access token made here, unless a test's own
 * call (declineNextLogin) has the player decline the next login: that session then goes to
 * CLOSED_LOGIN_FAILED. State changes reach the status callbacks on the main thread. The application
 * id is the package name.
 */
public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        StatusCallback callback;
        List<String> permissions = new ArrayList<String>();

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }

    private static final String KEY_TOKEN = "com.facebook.Session.token";
    private static final String KEY_STATE = "com.facebook.Session.state";
    private static final String KEY_PERMISSIONS = "com.facebook.Session.permissions";

    private static Session activeSession;
    private static boolean declineNextLogin = false;

    private final String applicationId;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private final ArrayList<String> permissions = new ArrayList<String>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    public Session(Context context) {
        applicationId = context.getPackageName();
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** The session saved in the bundle by saveSession, or null when none was. */
    public static Session restoreSession(Context context, Object tokenCache, StatusCallback callback, Bundle bundle) {
        // tokenCache is ignored here; the SDK uses it to keep the token.
        if (!bundle.containsKey(KEY_STATE)) {
            return null;
        }
        Session session = new Session(context);
        session.state = SessionState.valueOf(bundle.getString(KEY_STATE));
        session.accessToken = bundle.getString(KEY_TOKEN);
        session.permissions.addAll(bundle.getStringArrayList(KEY_PERMISSIONS));
        session.addCallback(callback);
        return session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        bundle.putString(KEY_STATE, session.state.name());
        bundle.putString(KEY_TOKEN, session.accessToken);
        bundle.putStringArrayList(KEY_PERMISSIONS, session.permissions);
    }

    /** The player declines the next login. */
    public static void declineNextLogin() {
        declineNextLogin = true;
    }

    public void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The SDK shows Facebook's login screen and first passes through OPENING; here no screen is
     * shown, and the callbacks see only OPENED or CLOSED_LOGIN_FAILED.
     */
    public void openForRead(OpenRequest request) {
        addCallback(request.callback);
        if (declineNextLogin) {
            declineNextLogin = false;
            changeState(SessionState.CLOSED_LOGIN_FAILED);
            return;
        }
        permissions.addAll(request.permissions);
        accessToken = UUID.randomUUID().toString().replace("-", "");
        changeState(SessionState.OPENED);
    }

    /**
     * The SDK asks the player to approve the new permissions; here they are granted at once.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        permissions.addAll(request.permissions);
        changeState(SessionState.OPENED_TOKEN_UPDATED);
    }

    public void closeAndClearTokenInformation() {
        if (!isClosed()) {
            accessToken = null;
            permissions.clear();
            changeState(SessionState.CLOSED);
        }
    }

    /** No login screen is ever started, so no result is the session's. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public String getApplicationId() {
        return applicationId;
    }

    private void changeState(final SessionState newState) {
        state = newState;
        Log.i("Facebook", "session " + newState + " " + permissions);
        Handler handler = new Handler(Looper.getMainLooper());
        for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The exception is always null here, even for CLOSED_LOGIN_FAILED; the SDK
                    // passes the reason the login failed.
                    callback.call(Session.this, newState, null);
                }
            });
        }
    }
}
