package com.brivitor.piratesjourney;

import com.brivitor.piratesjourney.utils.notification.NotificationUtils;

/**
 * Shows a notification dialog over GameActivity.instance; it must run on the main thread while the
 * activity exists.
 */
class NotificationRunnable implements Runnable {
    
    private final GCMIntentService service;
    private final String title;
    private final String message;

    NotificationRunnable(GCMIntentService service,String title,String message) {
        this.service = service;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        NotificationUtils.createDialog(
                GameActivity.instance, title, message).show();
    }
}
