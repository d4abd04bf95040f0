package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Session;

/**
 * This runnable calls the lua login callback with the access token of the
 * active session.
 */
final class LuaLoginCallbackRunnable implements Runnable {
	/**
	 * Requires an active session; the pending login id and token are read when run, not when
	 * queued.
	 */
	@Override
	public void run() {
		// Call lua
		SNSFacebook.callLuaLoginCallback(SNSFacebook.pendingLoginId,
				Session.getActiveSession().getAccessToken(),
				SNSFacebook.pendingLoginName);
	}
}
