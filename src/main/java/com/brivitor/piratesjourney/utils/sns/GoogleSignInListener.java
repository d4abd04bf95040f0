/*
 * Receives sign-in results from the client and reports them to the game on the GL view's queue,
 * but only while loginPending is set. A failure is queued at once as GoogleSignInFailedRunnable. A
 * success first reads the access token, the account name and a server auth code on a background
 * task, then queues GoogleLoginCallbackRunnable. Both runnables clear loginPending, so later
 * callbacks are only logged until it is set again.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.utils.system.Logger;

class GoogleSignInListener implements SNSCallback {

	@Override
	public void onSignInFailed() {
		Logger.logInfo("SNSGoogleplus", "onSignInFailed ");
		
		// Without a pending login, a failure is only logged.
		if (SNSGoogleplus.loginPending)
			GameActivity.instance.glView.queueEvent(new GoogleSignInFailedRunnable(this));
	}

	@Override
	public void onSignInSucceeded() {
		Logger.logInfo("SNSGoogleplus", "onSignInSucceeded ");
		
		// requestServerToken runs on a ServerTokenTask background thread, not on the thread
		// delivering this callback.
		if (SNSGoogleplus.loginPending)
			new ServerTokenTask(this).execute((Void)null);
	}
	
	void requestServerToken()
	{
		String accessToken = "";
		String serverAuthCode = "";
		String email = "";
		// On any exception the failure is posted, so the game hears a logout and loginPending is
		// cleared.
		try {
			Logger.logInfo("SNSGoogleplus", "onSignInSucceeded here1");
			
			accessToken = SNSGoogleplus.client.getPlusClient().b().p();
			email = SNSGoogleplus.client.getPlusClient().a();
			// The auth code is requested for the account name read on the line above, so the order
			// of these reads matters.
			serverAuthCode = com.google.android.gms.c.b.a(GameActivity.instance, 
																	email, 
																	"audience:server:client_id:YOUR_SERVER_CLIENT_ID");

			Logger.logInfo("SNSGoogleplus", "Googleplus onConnected " + SNSGoogleplus.client.getPlusClient().b().n() + " account:" + SNSGoogleplus.client.getPlusClient().a());
			// Queued only after all three values were read, so the game never gets a partial
			// login.
			GameActivity.instance.glView.queueEvent(new GoogleLoginCallbackRunnable(this, accessToken, serverAuthCode, email));
		} catch (com.google.android.gms.c.d e) {
			GameActivity.instance.glView.queueEvent(new GoogleSignInFailedRunnable(this));
		} catch (Exception e) {
			GameActivity.instance.glView.queueEvent(new GoogleSignInFailedRunnable(this));
		}
	}
}
