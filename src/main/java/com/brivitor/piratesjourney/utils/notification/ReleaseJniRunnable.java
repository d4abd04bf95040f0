package com.brivitor.piratesjourney.utils.notification;

/**
 * Releases the native notification bridge.
 */
final class ReleaseJniRunnable implements Runnable {
    
    /**
     * Posted by NotificationUtils.release so that releaseJNI runs on the render thread.
     */
    public void run() {
        NotificationUtils.releaseJNI();
    }
}
