/*
 * Sends every session state change, with any exception, to SNSFacebook.onSessionStateChanged, so
 * all status handling lives there.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback {
    @Override
    public void call(Session session, SessionState state, Exception exception) {
        SNSFacebook.onSessionStateChanged(session, state, exception);
    }
}
