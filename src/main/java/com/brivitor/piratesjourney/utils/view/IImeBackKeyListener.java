/*
 * One-method callback that MyRelativeLayout invokes when a back press is released.
 */
package com.brivitor.piratesjourney.utils.view;

/**
 * Told of the back key that MyRelativeLayout takes before the input method does.
 */
public interface IImeBackKeyListener {
    void onImeBackKey();
}
