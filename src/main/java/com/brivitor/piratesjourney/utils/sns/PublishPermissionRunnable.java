/*
 * Unlocks an achievement when the active session is open: if publish_actions is already granted it
 * calls SNSFacebook.unlockAchievement at once, otherwise it asks for
 * SNSFacebook.publishPermissions and queues the achievement URL in SNSFacebook.pendingRequests.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Session;
import com.brivitor.piratesjourney.GameActivity;

/**
 * Requests the publish permissions if necessary
 * 
 */
final class PublishPermissionRunnable implements Runnable {
	
	final String achievementUrl;
	
	PublishPermissionRunnable(String achievementUrl) {
		this.achievementUrl = achievementUrl;
	}

	@Override
	public void run() {
		Session currentSession = Session.getActiveSession();
		// With a null or closed session the achievement is dropped and nothing is queued.
		if (currentSession != null && currentSession.isOpened()) {
			if (!currentSession.getPermissions().contains("publish_actions")) {
                currentSession.requestNewPublishPermissions(
						new Session.NewPermissionsRequest(GameActivity.instance, SNSFacebook.publishPermissions));
                SNSFacebook.pendingRequests.add(achievementUrl);
			} else {
				// Permission already granted
				SNSFacebook.unlockAchievement(achievementUrl);
			}
		}                    
	}
}
