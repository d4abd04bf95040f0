/*
 * Starts the client's sign-in; Login posts it to the UI thread after setting loginPending.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.brivitor.piratesjourney.utils.system.Logger;

final class GoogleLoginRunnable implements Runnable {
	public void run() {
		Logger.logInfo("SNSGoogleplus", "Googleplus Login begin");
		SNSGoogleplus.client.beginSignIn();
	}
}
