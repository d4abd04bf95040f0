/*
 * Runnable holding a push message and its link; when run, it builds a dialog with
 * NotificationUtils.createDialog for GameActivity.instance and shows it, so instance must be
 * non-null at that point.
 */
package com.brivitor.piratesjourney;

import com.brivitor.piratesjourney.utils.notification.NotificationUtils;

class NotificationRunnable implements Runnable {
    
    private final GCMIntentService service;
    private final String message;
    private final String url;

    NotificationRunnable(GCMIntentService service,String message,String url) {
        this.service = service;
        this.message = message;
        this.url = url;
    }

    @Override
    public void run() {
        NotificationUtils.createDialog(
                GameActivity.instance, message, url).show();
    }
}
