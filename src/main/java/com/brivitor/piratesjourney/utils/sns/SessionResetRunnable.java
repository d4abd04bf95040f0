/*
 * Logs out locally and restores the initial state. It closes an opened session and clears its
 * token, then installs a fresh unopened session wired to SNSFacebook.statusCallback. Last, it
 * clears the cached login and friend flags.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Session;
import com.brivitor.piratesjourney.GameActivity;

final class SessionResetRunnable implements Runnable {
    @Override
    public void run() {
        Session activeSession = Session.getActiveSession();
        if (activeSession != null && activeSession.isOpened()) {
            // Clearing the token information means the next login cannot reuse the cached
            // credentials.
            activeSession.closeAndClearTokenInformation();
        }
        activeSession = new Session(GameActivity.instance);
        Session.setActiveSession(activeSession);
        activeSession.addCallback(SNSFacebook.statusCallback);
        // Resetting these values makes the next login fetch the profile and the friend list again.
        SNSFacebook.friendsFetched = false;
        SNSFacebook.pendingLoginId = null;
        SNSFacebook.pendingLoginName = null;
        SNSFacebook.sessionInitialized = false;
    }
}
