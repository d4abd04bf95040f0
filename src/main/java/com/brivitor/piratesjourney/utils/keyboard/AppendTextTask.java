/*
 * Appends text to the end of the shared EditText's content by rebuilding it through setText;
 * TextObject.addText posts it to the UI thread.
 */
package com.brivitor.piratesjourney.utils.keyboard;

class AppendTextTask implements Runnable {
	final TextObject owner;
    final String text;

	AppendTextTask(final TextObject object, String text) {
		this.owner = object;
        this.text = text;
	}
    @Override
    public void run() {
        TextObject.editText.setText(TextObject.editText.getText().toString()
                + text);
    }
}
