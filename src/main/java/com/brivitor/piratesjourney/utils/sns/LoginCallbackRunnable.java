package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Session;

class LoginCallbackRunnable implements Runnable {
    final UserInfoCallback userCallback;

    LoginCallbackRunnable(UserInfoCallback c) {
        userCallback = c;
    }

    @Override
    public void run() {
        // Same Lua call as LoginTokenRunnable; the token can still be null here.
        SNSFacebook.callLuaLoginCallback(SNSFacebook.pendingLoginId, Session.getActiveSession().getAccessToken(), SNSFacebook.pendingLoginToken);
    }
}
