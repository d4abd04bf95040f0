/*
 * Runs no code, so posting it for a score sends nothing.
 */
package com.brivitor.piratesjourney.utils.sns;

final class GoogleSetScoreRunnable implements Runnable {
	public void run() {
	}
}
