/*
 * Calls TextObject.releaseJNI; releaseAll queues it on glView.
 */
package com.brivitor.piratesjourney.utils.keyboard;

final class ReleaseJniTask implements Runnable {
    @Override
	public void run() {
		TextObject.releaseJNI();
	}
}
