/*
 * Applies a width and height, already scaled by setSize, to the shared field's layout params on
 * the UI thread and marks its owner resized; nothing waits for it.
 */
package com.brivitor.piratesjourney.utils.keyboard;

import android.widget.RelativeLayout;

class ResizeTask implements Runnable {
	final TextObject owner;
	final int width;
	final int height;

	ResizeTask(TextObject object, int width, int height) {
		owner = object;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		owner.resized = true;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) TextObject.editText
				.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		TextObject.editText.setLayoutParams(layoutParams);
	}
}
