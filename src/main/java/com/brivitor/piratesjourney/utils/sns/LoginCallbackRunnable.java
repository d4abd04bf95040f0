/*
 * Passes the stored login id and name, with the active session's token, to the game's login
 * callback. The values are read when the runnable runs on the GL queue, not when it is created.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Session;

class LoginCallbackRunnable implements Runnable {
    final UserInfoCallback userCallback;

    LoginCallbackRunnable(UserInfoCallback userInfoCallback) {
        userCallback = userInfoCallback;
    }

    @Override
    public void run() {
        SNSFacebook.callLuaLoginCallback(SNSFacebook.pendingLoginId, Session.getActiveSession().getAccessToken(), SNSFacebook.pendingLoginName);
    }
}
