/*
 * Ends native editing and reports the keyboard hidden, then sets callbackDone under hideLock so
 * the wait loop in dismissKeyboard can finish.
 */
package com.brivitor.piratesjourney.utils.keyboard;

class EndEditingTask implements Runnable {
	final TextObject owner;

	EndEditingTask(TextObject object) {
		owner = object;
	}
    @Override
    public void run() {
        synchronized (owner.hideLock) {
            owner.jniEndEditing();
            owner.jniNotifyKeyboardHidden();
            owner.callbackDone = true;
            owner.hideLock.notify();
        }
    }
}
