/*
 * Moves the shared field's cursor to the given index on the UI thread for setCursorPosition.
 */
package com.brivitor.piratesjourney.utils.keyboard;

class SetSelectionTask implements Runnable {
	final TextObject owner;
    final int position;
	
	SetSelectionTask(TextObject object, int position) {
		owner = object;
        this.position = position;
	}
    @Override
    public void run() {
        TextObject.editText.setSelection(position);
    }
}
