package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Session;
import com.brivitor.piratesjourney.GameActivity;

/**
 * Requests the publish permissions if necessary
 * 
 */
final class PublishPermissionRunnable implements Runnable {
	
	final String pendingAction;
	
	PublishPermissionRunnable(String pendingAction) {
		this.pendingAction = pendingAction;
	}

	@Override
	public void run() {
		Session currentSession = Session.getActiveSession();
		// Nothing is requested or queued when no session is open.
		if (currentSession != null && currentSession.isOpened()) {
			// Without publish_actions, permissions are requested and the action is queued; with
			// it, the achievement is unlocked at once.
			if (!currentSession.getPermissions().contains("publish_actions")) {
				Session.NewPermissionsRequest newPermissionsRequest = 
						new Session.NewPermissionsRequest(GameActivity.instance, SNSFacebook.publishPermissions);
                currentSession.requestNewPublishPermissions(newPermissionsRequest);
                SNSFacebook.pendingRequests.add(pendingAction);
			} else {
				// Permission already granted
				SNSFacebook.unlockAchievement(pendingAction);
			}
		}                    
	}
}
