/*
 * Replaces the shared field's whole content on the UI thread; TextObject.setText posts it.
 */
package com.brivitor.piratesjourney.utils.keyboard;

class SetTextTask implements Runnable {
	final TextObject owner;
    final String text;
	
	SetTextTask(TextObject object, String text) {
		owner = object;
        this.text = text;
	}
    @Override
    public void run() {
        TextObject.editText.setText(text);
    }
}
