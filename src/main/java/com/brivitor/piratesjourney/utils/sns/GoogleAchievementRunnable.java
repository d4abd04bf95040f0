/*
 * Passes one achievement id, chosen by 1-based index, to the games client's a() when b() returns
 * true.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.brivitor.piratesjourney.utils.system.Logger;

final class GoogleAchievementRunnable implements Runnable {

	final int achievementIndex;

	GoogleAchievementRunnable(int index) {
		this.achievementIndex = index;
	}

	public void run() {
		// Index 1 reads achievementIds[0]; SendAchievement has range-checked the index.
		Logger.logInfo("SNSGoogleplus", "Googleplus SendAchievement " + achievementIndex + " id:" + SNSGoogleplus.achievementIds[achievementIndex - 1]);
		if (SNSGoogleplus.client.getGamesClient().b())
			SNSGoogleplus.client.getGamesClient().a(SNSGoogleplus.achievementIds[achievementIndex - 1]);
	}
}
