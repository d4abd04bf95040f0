/*
 * Hooks that a caller implements to learn whether sign-in succeeded or failed.
 */
package com.brivitor.piratesjourney.utils.sns;

public interface SNSCallback {
	public void onSignInSucceeded();
	public void onSignInFailed();
}
