/*
 * Drives login from the current session state. With no active session it returns at once. With an
 * opened session, it either reports the stored login, if an id is already known, or asks for the
 * user's profile. Otherwise it installs a new session, hooks up SNSFacebook.statusCallback and
 * opens it for reading with SNSFacebook.readPermissions. SNSFacebook.onSessionStateChanged then
 * receives the result.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Session;
import com.brivitor.piratesjourney.GameActivity;

final class LoginRunnable implements Runnable {
    @Override
    public void run() {
        Session activeSession = Session.getActiveSession();
        if (activeSession == null) {
            return;
        }
        if (activeSession.isOpened()) {
            // A non-empty stored id means the profile was already fetched, so the token can be
            // reported without another request.
            if (SNSFacebook.pendingLoginId != null && SNSFacebook.pendingLoginId.length() > 0) {
                GameActivity.instance.glView.queueEvent(new LoginTokenRunnable(this));
                // friendsFetched keeps the friend list from being queried a second time.
                if (!(SNSFacebook.friendsFetched)) {
                    SNSFacebook.queryFriends();
                }
            } else {
                // With no stored id, requestMe fetches the profile, and UserInfoCallback then
                // fills the id and name.
                SNSFacebook.requestMe();
            }
        } else {
            Session newSess = new Session(GameActivity.instance);
            Session.setActiveSession(newSess);
            // The callback is added to the session and also set on the open request, so state
            // changes reach SNSFacebook either way.
            newSess.addCallback(SNSFacebook.statusCallback);
            Session.OpenRequest openReq = new Session.OpenRequest(GameActivity.instance);
            openReq = openReq.setCallback(SNSFacebook.statusCallback);
            openReq = openReq.setPermissions(SNSFacebook.readPermissions);
            newSess.openForRead(openReq);
        }
    }
}
