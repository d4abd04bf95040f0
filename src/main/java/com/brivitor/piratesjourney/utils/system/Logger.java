/*
 * Static wrappers over android.util.Log, one per priority, each passing the tag and message
 * through unchanged.
 */
package com.brivitor.piratesjourney.utils.system;

import android.util.Log;

public class Logger {
	/**
	 * Logs the exception's full stack trace at error priority.
	 */
	public static void logException(String tag, Exception e) {
		Log.e(tag, Log.getStackTraceString(e));
	}

	public static void logError(String tag, String message) {
		Log.e(tag, message);
	}

	public static void logVerbose(String tag, String message) {
		Log.v(tag, message);
	}

	public static void logInfo(String tag, String message) {
		Log.i(tag, message);
	}

	public static void logDebug(String tag, String message) {
		Log.d(tag, message);
	}
	
	public static void logWarning(String tag, String message) {
		Log.w(tag, message);
	}
}
