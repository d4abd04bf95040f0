package com.brivitor.piratesjourney;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gcm.a;
import com.brivitor.piratesjourney.google.gcm.GCMMessageActivity;
import com.brivitor.piratesjourney.google.gcm.GcmHandler;
import com.brivitor.piratesjourney.utils.notification.NotificationUtils;
import com.brivitor.piratesjourney.utils.system.Logger;

public class GCMIntentService extends a {

	/**
	 * When true, only the error callback b returns early; message handling still runs.
	 */
	public static boolean sDisabled = false;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	public void b(Context context, String errorId) {
		if (sDisabled || GameActivity.instance == null)
			return;

		// Only ACCOUNT_MISSING and AUTHENTICATION_FAILED are handled while the activity runs, and
		// any other code is dropped. The first goes to the game handler, the second to the
		// activity's UI thread.
		if ("ACCOUNT_MISSING".equals(errorId)) {
			GameActivity.gameHandler.post(new GcmAccountMissingRunnable(this));
		} else {
			if (!"AUTHENTICATION_FAILED".equals(errorId))
				return;
			GameActivity.instance.runOnUiThread(new GcmAuthFailedRunnable(this));
		}
	}

	@Override
	protected boolean a(Context context, String errorId) {
		return super.a(context, errorId);
	}

	@Override
	protected void a(Context context, int total) {
	}

	@Override
	protected void a(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		String project = intent.getStringExtra("project");
		// Drops messages that lack text or a project, or that name a different project.
		if ((TextUtils.isEmpty(message)) || (TextUtils.isEmpty(project)) || (!project.equals("piratesjourney")))
			return;
		
		String url = intent.getStringExtra("url");
		String needAlert = intent.getStringExtra("need_alert");
		// While the game runs and the local push service is not started, the message is shown in-game. Otherwise
		// it becomes an alert activity or a system notification.
		if ((GameActivity.instance != null) && (!GameActivity.instance.localPushServiceStarted)) {
			Logger.logDebug("GCMIntentService", "show gcm , is running");
			GameActivity.instance.runOnUiThread(new NotificationRunnable(this, message, url));
		} else {
			// need_alert must parse as "true", ignoring case; null or any other text falls back to
			// a notification.
			if ((needAlert != null) && (Boolean.parseBoolean(needAlert))) {
				Logger.logDebug("GCMIntentService", "show gcm , not running, need alert");
				Intent alertIntent = new Intent(this, GCMMessageActivity.class);
				// Starting an activity from a service context requires a new task.
				alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				alertIntent.putExtra("message", message);
				if (url != null)
					alertIntent.putExtra("url", url);
				startActivity(alertIntent);
			}else {
				Logger.logDebug("GCMIntentService", "show gcm , not running, notification");
				NotificationUtils.showNotification(this, message, url);
			}
		}
	}

	@Override
	protected void c(Context context, String registrationId) {
		GcmHandler.handleRegistration(registrationId);
	}

	@Override
	protected void d(Context context, String registrationId) {
	}
}
