/*
 * Carries a successful sign-in from the background token request to the GL view's queue. There it
 * hands the access token, server auth code and account name to the native login callback, then
 * clears loginPending.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.brivitor.piratesjourney.utils.system.Logger;

class GoogleLoginCallbackRunnable implements Runnable
{
	final String serverAuthCode;
	final String accessToken;
	final String accountName;
	final GoogleSignInListener owner;
	
	GoogleLoginCallbackRunnable(GoogleSignInListener listener, String _accessToken, String _serverAuthCode, String _accountName)
	{
		owner = listener;
		accessToken = _accessToken;
		serverAuthCode = _serverAuthCode;
		accountName = _accountName;
	}
	
	public void run()
	{
		Logger.logInfo("SNSGoogleplus", "onSignInSucceeded here2");
		SNSGoogleplus.callLuaLoginCallback(accessToken, serverAuthCode, accountName);
		SNSGoogleplus.loginPending = false;
	}
}
