/*
 * Posts one scheduled notification on the service's timer thread, building it through the service
 * so it gets the service's title, icon, lights and click intent.
 */
package com.brivitor.piratesjourney.utils.notification;

import java.util.TimerTask;

class NotificationTask extends TimerTask {
    final LocalNotificationService service;
    final int id;
    final String content;
    final long time;
    
    NotificationTask(LocalNotificationService localNotificationService, int id, String content, long time) {
        super();
        this.service = localNotificationService;
        this.id = id;
        this.content = content;
        this.time = time;
    }

    @Override
    public void run() {
        service.notificationManager.notify(id, service.buildNotification(content, time));
        // An equal time also stops the service, so the task holding the latest time always ends
        // it.
        if (time >= service.latestEndTime)
            service.stopSelf();
    }
}
