/*
 * Logs, then starts the activity returned by the games client's d() with request code 999, but
 * only when b() returns true.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.utils.system.Logger;

final class GoogleAchievementPageRunnable implements Runnable {
	public void run() {
		Logger.logInfo("SNSGoogleplus", "Googleplus AchievementPage");
		
		if (SNSGoogleplus.client.getGamesClient().b()) {
			GameActivity.instance.startActivityForResult(SNSGoogleplus.client.getGamesClient().d(), 999);
		}
	}
}
