/*
 * Handles Google Play Games sign-in and achievements through a GoogleClientHelper. initClient
 * builds the helper, registers a GoogleSignInListener and fills the achievement id table, while
 * connect, disconnect and onActivityResult forward lifecycle calls to it. Login, Logout,
 * SendAchievement, SetScore, GetFriendList and AchievementPage each post a runnable to the UI
 * thread. Sign-in results come back through the listener and reach the game through the two native
 * callbacks. loginPending marks a Login whose result has not come back yet.
 */
package com.brivitor.piratesjourney.utils.sns;

import android.content.Intent;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.utils.system.Logger;

public class SNSGoogleplus {

	/**
	 * Set only by initClient; connect, Logged, onActivityResult and the runnables dereference it,
	 * so initClient must run first.
	 */
	protected static GoogleClientHelper client;

	/**
	 * Private and never assigned, so setup receives null scopes.
	 */
	private static String[] scopes;
	/**
	 * Google Play Games achievement ids.
	 */
	public static String[] achievementIds;
	
	/**
	 * Set by Login and cleared by the success and failure runnables; the listener ignores sign-in
	 * results while it is false.
	 */
	public static boolean loginPending = false;
	
	private static GoogleSignInListener signInListener;
	
	private static native void initJNI();
	public static native void callLuaLoginCallback(String _accessToken, String _serverAuthCode, String _email);
	public static native void callLuaLogoutCallback();
	
	
	/**
	 * Init GooglePlus controller.
	 */
	public static void init()
	{	
		// Only sets up the native bridge; the client itself is built by initClient.
		initJNI();
	}
	
	/**
	 * Forwards activity results to the client.
	 */
	public static void onActivityResult(final int requestCode, int resultCode, Intent data) {
		
		client.onActivityResult(requestCode, resultCode, data);
	}

	

	/**
	 * initClient
	 */
	public static void initClient() {

		// Create the client helper.
		client = new GoogleClientHelper(GameActivity.instance);

		client.enableDebugLog(true, "SNSGoogleplus");

		// Initialize and register a new sign in listener.
		signInListener = new GoogleSignInListener();
		// Registers the listener and requests both the games and plus clients in one bitmask.
		client.setup(signInListener, GoogleClientHelper.CLIENT_GAMES | GoogleClientHelper.CLIENT_PLUS, scopes);


		// Slot i holds achievement index i + 1 as used by SendAchievement, so the table covers
		// indices 1 to 42.
		achievementIds = new String[42];
		achievementIds[0] = "CgkIrNbr8qkMEAIQAQ";
		achievementIds[1] = "CgkIrNbr8qkMEAIQAg";
		achievementIds[2] = "CgkIrNbr8qkMEAIQAw";
		achievementIds[3] = "CgkIrNbr8qkMEAIQBA";
		achievementIds[4] = "CgkIrNbr8qkMEAIQBQ";
		achievementIds[5] = "CgkIrNbr8qkMEAIQBg";
		achievementIds[6] = "CgkIrNbr8qkMEAIQBw";
		achievementIds[7] = "CgkIrNbr8qkMEAIQCA";
		achievementIds[8] = "CgkIrNbr8qkMEAIQCQ";
		achievementIds[9] = "CgkIrNbr8qkMEAIQCg";
		achievementIds[10] = "CgkIrNbr8qkMEAIQCw";
		achievementIds[11] = "CgkIrNbr8qkMEAIQDA";
		achievementIds[12] = "CgkIrNbr8qkMEAIQDQ";
		achievementIds[13] = "CgkIrNbr8qkMEAIQDg";
		achievementIds[14] = "CgkIrNbr8qkMEAIQDw";
		achievementIds[15] = "CgkIrNbr8qkMEAIQEA";
		achievementIds[16] = "CgkIrNbr8qkMEAIQEQ";
		achievementIds[17] = "CgkIrNbr8qkMEAIQEg";
		achievementIds[18] = "CgkIrNbr8qkMEAIQEw";
		achievementIds[19] = "CgkIrNbr8qkMEAIQFA";
		achievementIds[20] = "CgkIrNbr8qkMEAIQFQ";
		achievementIds[21] = "CgkIrNbr8qkMEAIQFg";
		achievementIds[22] = "CgkIrNbr8qkMEAIQFw";
		achievementIds[23] = "CgkIrNbr8qkMEAIQGA";
		achievementIds[24] = "CgkIrNbr8qkMEAIQGQ";
		achievementIds[25] = "CgkIrNbr8qkMEAIQGg";
		achievementIds[26] = "CgkIrNbr8qkMEAIQGw";
		achievementIds[27] = "CgkIrNbr8qkMEAIQHA";
		achievementIds[28] = "CgkIrNbr8qkMEAIQHQ";
		achievementIds[29] = "CgkIrNbr8qkMEAIQHg";
		achievementIds[30] = "CgkIrNbr8qkMEAIQHw";
		achievementIds[31] = "CgkIrNbr8qkMEAIQIA";
		achievementIds[32] = "CgkIrNbr8qkMEAIQIQ";
		achievementIds[33] = "CgkIrNbr8qkMEAIQIg";
		achievementIds[34] = "CgkIrNbr8qkMEAIQIw";
		achievementIds[35] = "CgkIrNbr8qkMEAIQJA";
		achievementIds[36] = "CgkIrNbr8qkMEAIQJQ";
		achievementIds[37] = "CgkIrNbr8qkMEAIQJg";
		achievementIds[38] = "CgkIrNbr8qkMEAIQJw";
		achievementIds[39] = "CgkIrNbr8qkMEAIQKA";
		achievementIds[40] = "CgkIrNbr8qkMEAIQKQ";
		achievementIds[41] = "CgkIrNbr8qkMEAIQKg";
	}
	
	// Achievement indices are 1-based.
	public static void SendAchievement(int index) {
		// Index 42 passes and reads achievementIds[41]; 0 and 43 return without posting anything.
		if (index < 1 || index > achievementIds.length)
			return;
		
		GameActivity.instance.runOnUiThread(new GoogleAchievementRunnable(index));
		
	}

	/**
	 * Score submission is not implemented.
	 */
	public static void SetScore(final int score) {
		
		GameActivity.instance.runOnUiThread(new GoogleSetScoreRunnable());

	}

	/**
	 * connect
	 */
	public static void connect() {
		client.connect(GameActivity.instance);
	}
	
	/**
	 * disconnect
	 */
	public static void disconnect() {
		client.disconnect();
	}
	
	/**
	 * Logout
	 */
	public static void Logout() {
		Logger.logInfo("SNSGoogleplus", "Googleplus Logout");
		
		// The native logout callback runs at once on the calling thread, before the sign-out
		// itself runs on the UI thread.
		callLuaLogoutCallback();
		
		GameActivity.instance.runOnUiThread(new GoogleLogoutRunnable());
	}

	/**
	 * Login
	 */
	public static void Login() {
		Logger.logInfo("SNSGoogleplus", "Googleplus Login");
		
		// Set before the sign-in is posted, so the listener acts on the results it produces.
		loginPending = true;
		
		GameActivity.instance.runOnUiThread(new GoogleLoginRunnable());
	}

	/**
	 * Get friends list
	 */
	public static void GetFriendList() {
		GameActivity.instance.runOnUiThread(new GoogleFriendListRunnable());
	}

	/**
	 * Returns whether the client is signed in.
	 */
	public static boolean Logged() {
		// Reads the client directly on the calling thread, without posting to the UI thread.
		return (client.isSignedIn());
	}

	/**
	 * Produce the achievements pages
	 */
	public static void AchievementPage() {
		GameActivity.instance.runOnUiThread(new GoogleAchievementPageRunnable());
	}
}
