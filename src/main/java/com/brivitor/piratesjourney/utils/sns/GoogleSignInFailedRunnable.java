/*
 * On the GL view's queue, reports a logout through the native callback and clears loginPending.
 */
package com.brivitor.piratesjourney.utils.sns;

class GoogleSignInFailedRunnable implements Runnable
{
	final GoogleSignInListener owner;
	
	GoogleSignInFailedRunnable(GoogleSignInListener listener)
	{
		owner = listener;
	}
	
	public void run()
	{
		SNSGoogleplus.callLuaLogoutCallback();
		SNSGoogleplus.loginPending = false;
	}
}
