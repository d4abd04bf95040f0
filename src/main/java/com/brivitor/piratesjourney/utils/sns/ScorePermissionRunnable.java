/*
 * Posts a score through SNSFacebook when the active Facebook session already holds
 * publish_actions; otherwise it asks for publish permissions on behalf of GameActivity.instance
 * and queues the score in SNSFacebook.pendingRequests, where a score of 1200 is stored as "1200".
 */
package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Session;
import com.brivitor.piratesjourney.GameActivity;

final class ScorePermissionRunnable implements Runnable {
    final int score;

    ScorePermissionRunnable(int score) {
        this.score = score;
    }

    @Override
    public void run() {
        Session activeSession = Session.getActiveSession();
        // Without an open session nothing happens and the score is dropped.
        if (activeSession != null && activeSession.isOpened()) {
            if (!(activeSession.getPermissions().contains("publish_actions"))) {
                // The permission request is asynchronous and is not awaited: the score is queued
                // straight after asking, and GameActivity.instance must be set.
                activeSession.requestNewPublishPermissions(
                        new Session.NewPermissionsRequest(GameActivity.instance, SNSFacebook.publishPermissions));
                // Lacking publish_actions, the score is queued as a string instead of being
                // posted.
                SNSFacebook.pendingRequests.add("" + score);
            } else {
                SNSFacebook.postScore(score);
            }
        }
    }
}
