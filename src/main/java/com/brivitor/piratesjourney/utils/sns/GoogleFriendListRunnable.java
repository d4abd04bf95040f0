/*
 * Runs no code, so posting it has no effect.
 */
package com.brivitor.piratesjourney.utils.sns;

final class GoogleFriendListRunnable implements Runnable {
	public void run() {
	}
	
}
