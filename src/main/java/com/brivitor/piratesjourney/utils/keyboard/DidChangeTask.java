/*
 * Tells native code that an accepted edit has finished, then sets callbackDone and wakes
 * handleAfterTextChange, which waits on textLock.
 */
package com.brivitor.piratesjourney.utils.keyboard;

class DidChangeTask implements Runnable {
	final TextObject owner;
	
	DidChangeTask(final TextObject object) {
		owner = object;
	}
    @Override
    public void run() {
        synchronized (owner.textLock) {
            owner.jniDidChange();
            owner.callbackDone = true;
            owner.textLock.notify();
        }
    }
}
