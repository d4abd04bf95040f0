/*
 * Runs the MSG codes from GameActivity against the static GameActivity.instance, which must be set
 * whenever such a message is handled. The unzip messages drive the progress dialog and, on
 * success, start the game; the wake-lock messages turn the splash lock on and off. Unknown codes
 * go to Handler's default handling.
 */
package com.brivitor.piratesjourney;

import android.os.Handler;
import android.os.Message;

final class GameMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GameActivity.MSG_SHOW_UNZIP_DIALOG:
                GameActivity.instance.showUnzipDialog();
                break;

            case GameActivity.MSG_ON_UNZIP_FAILED:
                GameActivity.instance.dismissUnzipDialog();
                GameActivity.instance.showDialog(GameActivity.DIALOG_UNZIP_FAILED);
                break;

            case GameActivity.MSG_SET_UNZIP_PROGRESS: {
                // arg1 holds the percentage.
                GameActivity.instance.setUnzipProgress(msg.arg1);
            }
            break;

            case GameActivity.MSG_ON_UNZIP_SUCCESS:
                GameActivity.instance.dismissUnzipDialog();
                GameActivity.instance.startGame();
                break;
                
            case GameActivity.MSG_ACQUIRE_WAKE_LOCK:
                GameActivity.instance.acquireWakeLock();
                break;
                
            case GameActivity.MSG_RELEASE_WAKE_LOCK:
                GameActivity.instance.releaseWakeLock();
                break;

            default:
                super.handleMessage(msg);
        }
    }
}
