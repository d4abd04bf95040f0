package com.brivitor.piratesjourney.utils.notification;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Static bridge for local pushes and dialogs. init() must run before queuing, because
 * pendingPushes is null until then and again after release().
 */
public class NotificationUtils {
    
    private static List<PendingPush> pendingPushes;
    
    private static native void initJNI();
    static native void releaseJNI();

    /**
     * Creates a dialog with the provided text and an optional URL.
     * <p>
     * If the url param is not empty or null, a 'No' button is also added along
     * with the 'OK' button, and clicking 'OK' opens the passed URL in an android activity.
     */
    public static AlertDialog createDialog(final Context context, final String text, final String url) {
        final AlertDialog.Builder builder
        = new AlertDialog.Builder(context)
        .setMessage(Html.fromHtml(text))
        .setCancelable(false);
        // A URL made only of whitespace counts as empty and gives a single OK button.
        if (url != null && url.trim().length() != 0) {
            builder.setPositiveButton(R.string.ok,
                    new OpenUrlListener(url, context))
                    .setNegativeButton(R.string.no, null);
        } else {
            builder.setPositiveButton(R.string.ok,  null);
        }

        return builder.create();
    }

    /**
     * Creates a status bar notification with the provided text and an optional URL.
     */
    public static void showNotification(final Context context, final String message, final String url) {
 
        // Show the status bar notification.
        final long when = System.currentTimeMillis();
        // The message is parsed as HTML, so markup is rendered and literal angle brackets must be
        // escaped.
        final Spanned text = Html.fromHtml(message);

        // Get the Notification Manager service object.
        final NotificationManager notificationMgr = (NotificationManager) 
        context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create the status bar notification.
        final Notification notification = new Notification(R.drawable.icon, text, when);
        final String title = context.getString(R.string.app_name);
        final Intent notificationIntent = new Intent(context, GameActivity.class);
        // With a URL, the intent still names GameActivity but carries ACTION_VIEW and the URL as
        // its data. Without one, it just opens the game.
        if (url != null && url.trim().length() != 0) {
            notificationIntent.setAction(Intent.ACTION_VIEW);
            notificationIntent.setData(Uri.parse(url));
        }
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;

        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;

        notification.ledARGB = Color.RED;
        notification.ledOnMS = 1000 ;
        notification.ledOffMS = 500;

        // The title is the app name, not the title string used by the scheduled notifications.
        notification.setLatestEventInfo(context, title, text, contentIntent);

        // Use the elapsed real time as the notification id.
        final int notificationId = (int) SystemClock.elapsedRealtime();

        // Send the status bar notification.
        notificationMgr.notify(notificationId, notification);
    }
    
    /**
     * Create the list of pending push notifications and initialize the native bridge.
     */
    public static void init() {
        // Replaces any earlier list, so pushes queued before this call are dropped.
        pendingPushes = new ArrayList<PendingPush>();
        initJNI();
    }
    
    /**
     * Add a push notification to a list of pending push notifications.
     * <p>
     * @param contentMsg The main content of the push notification.
     * @param endTime The time when the push notification is displayed, in milliseconds
     * since the epoch.
     */
    public static void addLocalPush(String contentMsg, long endTime) {
        PendingPush pendingPush = new PendingPush();
        pendingPush.content = contentMsg;
        pendingPush.time = endTime;
        // Duplicates are not merged. Each entry becomes its own notification, with an id taken
        // from its position in the queue.
        pendingPushes.add(pendingPush);
    }
    
    /**
     * Start the LocalNotificationService with the pending pushes, if there are any.
     */
    public static void startLocalPushService() {
        Intent intent = createServiceIntent();
        // The intent is null when nothing is queued, and then no service is started.
        if (intent != null)
            GameActivity.instance.startService(intent);
    }

    /**
     * Accepts the arguments and does nothing.
     */
    public static void setLocalPushSwitch(String id, boolean on) {}

    /**
     * Create an intent for the LocalNotificationService containing the contents and end times
     * of the pending pushes, or null if there are none.
     */
    public static Intent createServiceIntent() {
        Intent serviceIntent;
        final int pendingCount = pendingPushes.size();
        if (pendingCount == 0) {
            serviceIntent = null;
        } else {
            String[] contents = new String[pendingCount];
            long[] endTimes = new long[pendingCount];
            // Queue order is kept. Position i later becomes notification id 200 + i in the
            // service.
            int i = 0;
            for (PendingPush push : pendingPushes) {
                contents[i] = push.content;
                endTimes[i] = push.time;
                i++;
            }
            serviceIntent = new Intent(GameActivity.instance, LocalNotificationService.class);
            serviceIntent.putExtra("NOTIFICATION_CONTENTS", contents);
            serviceIntent.putExtra("NOTIFICATION_TIMES", endTimes);
        }
        return serviceIntent;
    }
    
    /**
     * Clear the list of queued push notifications.
     */
    public static void cancelAllLocalPush() {
        // Only the queue is cleared. Notifications already scheduled in a running service still
        // fire; stopLocalPushService ends those.
        pendingPushes.clear();
    }
    
    /**
     * Cancel all shown notifications and stop the LocalNotificationService.
     */
    public static void stopLocalPushService() {
        NotificationManager nm = (NotificationManager) GameActivity.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app shows, including ones posted by showNotification.
        nm.cancelAll();
        Intent serviceIntent = new Intent(GameActivity.instance, LocalNotificationService.class);
        GameActivity.instance.stopService(serviceIntent);
    }

    public static void release() {
        // releaseJNI is posted to the render thread and runs later, while the list is cleared
        // right away on this thread.
        GameActivity.instance.glView.queueEvent(new ReleaseJniRunnable());
        if (pendingPushes.size() > 0) {
            pendingPushes.clear();
        }
        pendingPushes = null;
    }
}
