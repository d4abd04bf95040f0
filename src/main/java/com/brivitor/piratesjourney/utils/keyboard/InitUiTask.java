/*
 * Carries a TextObject's constructor arguments so the shared input field can be built or reused
 * later, outside the constructor. It hands them unchanged to initEditText and then marks that
 * object ready through initDone.
 */
package com.brivitor.piratesjourney.utils.keyboard;

/**
 * Runs on the UI thread when no field is currently visible, else 1000 ms later on gameHandler.
 */
class InitUiTask implements Runnable {
	final TextObject owner;
    final String instName;
	final String type;
	final String keyboardType;
	final String content;
	final int x;
	final int y;
	final int width;
	final int height;
	final boolean enable;
	final int alpha;
    final int fontSize;
    final int fontColor;
	
	InitUiTask(TextObject object, String instName, String type,
                    String keyboardType, String content, int x, int y, int width,
                    int height, boolean enable, int alpha, int fontSize, int fontColor) {
		owner = object;
        this.instName = instName;
		this.type = type;
		this.keyboardType = keyboardType;
		this.content = content;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.enable = enable;
		this.alpha = alpha;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
	}
    @Override
    public void run() {
        // isShowing is static, so clearing it makes the watcher callbacks of every instance ignore
        // the text reset inside initEditText. initEditText sets it back to true when it finishes.
        TextObject.isShowing = false;
        owner.initEditText(instName, type, keyboardType, content, x, y, width, height, enable, alpha, fontSize, fontColor);
        owner.initDone = true;
    }
}
