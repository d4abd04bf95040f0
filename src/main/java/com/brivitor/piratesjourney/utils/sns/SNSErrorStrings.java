/*
 * Two static lookups for log messages; a code without a name comes back as text that includes the
 * number, for example 7 gives "Unknown activity result code 7".
 */
package com.brivitor.piratesjourney.utils.sns;

import android.app.Activity;

/**
 * Names of the codes a SignInFailureReason carries: the service error codes of a failed
 * connection and the result codes of the activity that tried to resolve it.
 */
public class SNSErrorStrings {

	public static String serviceErrorCodeToString(int errorCode) {
		switch (errorCode) {
		case com.google.android.gms.common.a.SIGN_IN_REQUIRED:
			return "SIGN_IN_REQUIRED";
		default:
			return "Unknown service error code " + errorCode;
		}
	}

	public static String activityResultCodeToString(int resultCode) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			return "RESULT_OK";
		// In Android, RESULT_CANCELED is 0 and RESULT_OK is -1.
		case Activity.RESULT_CANCELED:
			return "RESULT_CANCELED";
		default:
			return "Unknown activity result code " + resultCode;
		}
	}
}
