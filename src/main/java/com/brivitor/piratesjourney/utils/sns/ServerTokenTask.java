/*
 * The blocking requestServerToken call runs in doInBackground, off the main thread; there is no
 * onPostExecute, so nothing comes back on the main thread from this task.
 */
package com.brivitor.piratesjourney.utils.sns;

import android.os.AsyncTask;

/**
 * Runs requestServerToken on an AsyncTask background thread. The result reaches the game through
 * the runnable it posts.
 */
class ServerTokenTask extends AsyncTask<Void, Void, Void>
{
	final GoogleSignInListener owner;
	
	ServerTokenTask(GoogleSignInListener listener)
	{
		owner = listener;
	}
	
	protected Void doInBackground(Void... params) {
		owner.requestServerToken();
		return null;
	}
}
