/*
 * Moves the shared field on the UI thread by setting its left and top margins, which setPos has
 * already scaled, then wakes setPos.
 */
package com.brivitor.piratesjourney.utils.keyboard;

import android.widget.RelativeLayout;

class MoveTask implements Runnable {
	final TextObject owner;
	final int left;
	final int top;

	MoveTask(TextObject object, int left, int top) {
		owner = object;
		this.left = left;
		this.top = top;
	}
    @Override
    public void run() {
        synchronized (owner.positionLock) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) TextObject.editText
                    .getLayoutParams();
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            TextObject.editText.setLayoutParams(layoutParams);
            // hideDone doubles as the completion flag that setPos clears and waits on under
            // positionLock.
            owner.hideDone = true;
            owner.positionLock.notify();
        }
    }
}
