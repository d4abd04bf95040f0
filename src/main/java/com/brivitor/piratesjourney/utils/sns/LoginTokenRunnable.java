/*
 * Reports a login for which an id is already known to the game, along with the current access
 * token. It is queued by LoginRunnable on the GL view.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Session;

class LoginTokenRunnable implements Runnable {
    final LoginRunnable owner;

    LoginTokenRunnable(LoginRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SNSFacebook.callLuaLoginCallback(SNSFacebook.pendingLoginId, Session.getActiveSession().getAccessToken(), SNSFacebook.pendingLoginName);
    }
}
