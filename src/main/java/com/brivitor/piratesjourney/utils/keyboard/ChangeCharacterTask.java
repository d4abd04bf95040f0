/*
 * Sends one edit to native code through jniChangeCharacter and stores whether it was accepted in
 * canTextChange. It then sets callbackDone and wakes notifyTextChanged, which waits on textLock.
 */
package com.brivitor.piratesjourney.utils.keyboard;

class ChangeCharacterTask implements Runnable {
	final TextObject owner;
	final String text;
	final int start;
	final int range;

	ChangeCharacterTask(TextObject object, String text, int start, int range) {
		this.owner = object;
		this.text = text;
		this.start = start;
		this.range = range;
	}
    @Override
    public void run() {
        synchronized (owner.textLock) {
            owner.canTextChange = owner.jniChangeCharacter(text, start, range);
            owner.callbackDone = true;
            owner.textLock.notify();
        }
    }
}
