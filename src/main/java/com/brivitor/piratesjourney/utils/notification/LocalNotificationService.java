package com.brivitor.piratesjourney.utils.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Service that shows locally scheduled notifications from a timer and stops itself once the
 * notification with the latest end time has been shown.
 */
public class LocalNotificationService extends Service {
    
    private Timer timer;
    private CharSequence title;
    NotificationManager notificationManager;
    /**
     * Largest end time scheduled by the running timer, so NotificationTask stops the service only
     * after this latest one fires.
     */
    long latestEndTime = 0;
    
    private int getNotificationId(int index) {
        // Notification ids are the array index plus 200, so index 0 becomes id 200. Reusing an
        // index with the same id replaces the notification already shown.
        return 200 + index;
    }
    
    Notification buildNotification(String contentMsg, long endTime) {
        Notification n = new Notification(R.drawable.icon, contentMsg, endTime);
        n.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.flags |= Notification.FLAG_SHOW_LIGHTS;
        n.ledARGB = Color.RED;
        n.ledOnMS = 1000;
        n.ledOffMS = 500;
        n.setLatestEventInfo(this, this.title, contentMsg, buildContentIntent());
        return n;
    }
    
    private PendingIntent buildContentIntent() {
        // Create a new Intent to handle clicks.
        Intent intent = new Intent(this, GameActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running GameActivity instead of stacking another copy
        // on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Set up the pending activity.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    private TimerTask createTask(int notificationId, String contentMsg, long endTime) {
        return new NotificationTask(this, notificationId, contentMsg, endTime);
    }
    
    private boolean hasNotificationExtras(final Intent intent, final int startId) {
        // Validate the intent. Stop this service if the intent is invalid.
        if (intent == null)
            return false;
        // Both arrays must be present. The loop in onStartCommand reads endTimes by contentMsgs'
        // length, so endTimes must be at least that long.
        if (intent.getStringArrayExtra("NOTIFICATION_CONTENTS") == null)
            return false;
        if (intent.getLongArrayExtra("NOTIFICATION_TIMES") == null)
            return false;
        return true;
    }

    /**
     * Nothing to override here.
     * @param intent Ignored.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Get the notification manager and the title message.
     */
    @Override
    public void onCreate() {
        // Initialize variables.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        this.title = getText(R.string.local_notification_title);
        super.onCreate();
    }

    /**
     * Close the timer and stop it.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            // Cancelling drops every pending task, so no notification fires after the service is
            // destroyed.
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }

        super.onDestroy();
    }
    
    /**
     * Schedule the specified notifications; the service stops itself once the last one has been shown.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Validate the intent. Stop this service if the intent is invalid.
        if (!hasNotificationExtras(intent, startId)) {
            this.stopSelf();
            return START_NOT_STICKY;
        }

        final String[] contentMsgs = intent.getStringArrayExtra("NOTIFICATION_CONTENTS");
        final long[] endTimes = intent.getLongArrayExtra("NOTIFICATION_TIMES");

        // A new start brings the whole queue again, so the earlier schedule is cancelled first.
        if (timer != null) {
            timer.cancel();
            latestEndTime = 0;
        }
        // Daemon timer, so its thread does not keep the process alive on its own.
        timer = new Timer("LocalNotificationService Timer", true);
        // Times up to one second in the past are still accepted. For example, with now at 10000,
        // validTime is 9000, and an end time of 9500 is scheduled and fires at once.
        long validTime = System.currentTimeMillis() - 1000;
        int validNum = 0;

        // Create notifications and display them using the timer.
        for (int i = 0; i < contentMsgs.length; i++) {
            if (endTimes[i] > validTime) {
                validNum ++;
                if (latestEndTime < endTimes[i])
                    latestEndTime = endTimes[i];
                Date scheduledTime = new Date(endTimes[i]);
                timer.schedule(createTask(getNotificationId(i), contentMsgs[i], endTimes[i]), scheduledTime);
            }
        }

        // Nothing lies in the future, so stop now and do not ask to be restarted.
        if (validNum == 0) {
            this.stopSelf();
            return START_NOT_STICKY;
        }
        // If the process is killed, the system restarts the service with this same intent. The
        // schedule is then rebuilt, and entries already past are filtered out again.
        return START_REDELIVER_INTENT;
    }
}
