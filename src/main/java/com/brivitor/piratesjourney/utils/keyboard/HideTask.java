/*
 * Runs on gameHandler for hide(): it detaches and hides the shared field, closes the soft keyboard
 * and keeps it hidden for the window. It then sets hideDone and wakes hide(), which makes the
 * native end-of-editing calls itself.
 */
package com.brivitor.piratesjourney.utils.keyboard;

import android.view.WindowManager;

import com.brivitor.piratesjourney.GameActivity;

class HideTask implements Runnable {
	final TextObject owner;

	HideTask(TextObject object) {
		owner = object;
	}
    @Override
    public void run() {
        synchronized (owner.hideLock) {
            owner.releaseSelf();
            TextObject.inputMethodManager.hideSoftInputFromWindow(
                    TextObject.editText.getWindowToken(), 0);
            GameActivity.instance.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            owner.hideDone = true;
            owner.hideLock.notify();
        }
    }
}
