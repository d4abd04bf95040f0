/*
 * Opens the Facebook requests dialog on the game activity for the open active session. Recipient,
 * title, message and data become dialog parameters. A RequestDialogListener receives the result
 * and logs it.
 */
package com.brivitor.piratesjourney.utils.sns;

import android.os.Bundle;

import com.facebook.Session;
import com.facebook.widget.WebDialog.RequestsDialogBuilder;
import com.brivitor.piratesjourney.GameActivity;

/**
 * Shows the Facebook requests dialog for the active session.
 */
final class SendRequestRunnable implements Runnable {
	
	final String to;
	final String title;
	final String message;
	final String data;
	
	SendRequestRunnable(String to, String title, String message, String data) {
		this.to 	  = to;
		this.title 	  = title;
		this.message  = message;
		this.data 	  = data;
	}
	
	@Override
	public void run() {
		// Request widget
		Session currentSession = Session.getActiveSession();
		if (currentSession != null && currentSession.isOpened()) {
			Bundle params = new Bundle();
			// Null fields are left out of the bundle rather than stored as null.
			if (to != null)      params.putString("to", to);
			if (title != null)   params.putString("title", title);
			// The dialog is shown only when a message is given, so a null message means nothing
			// appears, and data is attached only alongside a message.
			if (message != null) {
				params.putString("message", message);
				if (data != null) params.putString("data", data);
				
				(new RequestsDialogBuilder(GameActivity.instance,
						currentSession, params)).setOnCompleteListener(new RequestDialogListener(this)).build().show();
			}
		}
	}
}
