/*
 * Layout that turns back-key events into listener calls before the input method sees them. Every
 * other key, and every key while no listener is set, goes through RelativeLayout's normal pre-IME
 * dispatch.
 */
package com.brivitor.piratesjourney.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * The root of game_layout. While a listener is set (an input field is open), the back key goes to
 * the listener before the input method takes it, and is used up.
 */
public class MyRelativeLayout extends RelativeLayout {
    /**
     * Set from outside on any thread that calls the setter; read on each key event.
     */
    private IImeBackKeyListener imeBackKeyListener = null;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // null stops the forwarding
    public void setImeBackKeyListener(IImeBackKeyListener listener) {
        imeBackKeyListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (imeBackKeyListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The whole press is kept from the input method; the listener hears the release.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                imeBackKeyListener.onImeBackKey();
            }
            // Returning true for both the down and the up event marks the whole press handled, so
            // the input method receives neither.
            return true;
        }
        // With no listener, or for any key but back, the default pre-IME dispatch runs unchanged.
        return super.dispatchKeyEventPreIme(event);
    }
}
