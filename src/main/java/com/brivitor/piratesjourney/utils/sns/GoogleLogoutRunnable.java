/*
 * Signs the client out; Logout runs it on the UI thread.
 */
package com.brivitor.piratesjourney.utils.sns;

final class GoogleLogoutRunnable implements Runnable {
	public void run() {
		SNSGoogleplus.client.signOut();
	}
	
}
