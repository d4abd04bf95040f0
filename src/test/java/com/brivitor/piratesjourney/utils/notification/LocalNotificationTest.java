/*
 * Checks scheduled local notifications end to end. NotificationUtils queues texts with absolute
 * times and starts LocalNotificationService with them as two parallel intent extras. The service,
 * built by Robolectric from that intent, posts each text at its time and stops itself when none
 * are left. Real time passes here, so the tests poll or sleep rather than advance a clock.
 */
package com.brivitor.piratesjourney.utils.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brivitor.piratesjourney.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    private static ShadowApplication startGame() {
        GameTestSupport.launch();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // This clears the services started during launch, so getNextStartedService returns the
        // push service's intent.
        app.clearStartedServices();
        return app;
    }

    private static LocalNotificationService runService(Intent intent) {
        return Robolectric.buildService(LocalNotificationService.class, intent).create().startCommand(0, 1).get();
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls every 20 ms for up to 5 s and returns quietly on timeout; the assertions that
        // follow are what fail.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            GameTestSupport.sleep(20);
        }
    }

    @Test
    public void queuedPushesArePostedAtTheirTimesWithIds200And201() {
        ShadowApplication app = startGame();
        long now = System.currentTimeMillis();
        NotificationUtils.addLocalPush("Crew rested", now + 300);
        NotificationUtils.addLocalPush("Ship repaired", now + 2500);
        NotificationUtils.startLocalPushService();

        Intent intent = app.getNextStartedService();
        // Contents and times travel as arrays in queue order, with index i of one matching index i
        // of the other.
        assertArrayEquals(new String[] {"Crew rested", "Ship repaired"}, intent.getStringArrayExtra("NOTIFICATION_CONTENTS"));
        assertArrayEquals(new long[] {now + 300, now + 2500}, intent.getLongArrayExtra("NOTIFICATION_TIMES"));
        LocalNotificationService service = runService(intent);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.getNotification(200) != null);
        assertEquals("Crew rested", notifications.getNotification(200).tickerText.toString());
        // At 300 ms only the first push is due, so 201 stays empty and the service keeps running
        // until the 2500 ms push is posted.
        assertNull(notifications.getNotification(201));
        assertFalse(shadowOf(service).isStoppedBySelf());
        // The service stopping itself signals that the last push has gone out, so 201 must be
        // posted by then.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("Ship repaired", notifications.getNotification(201).tickerText.toString());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aSecondStartReplacesTheScheduleAndDestroyCancelsIt() {
        ShadowApplication app = startGame();
        NotificationUtils.addLocalPush("Crew rested", System.currentTimeMillis() + 300);
        NotificationUtils.startLocalPushService();
        Intent intent = app.getNextStartedService();
        // A second start and then destroy happen well before the 300 ms mark. The 800 ms sleep
        // passes that mark, and notification 200 must still not appear.
        Robolectric.buildService(LocalNotificationService.class, intent).create().startCommand(0, 1)
                .startCommand(0, 2).destroy();
        GameTestSupport.sleep(800);
        assertNull(shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(200));
    }

    @Test
    public void pastTimesAreNotScheduledAndAnEmptiedQueueStartsNothing() {
        ShadowApplication app = startGame();
        NotificationUtils.addLocalPush("Too late", System.currentTimeMillis() - 5000);
        NotificationUtils.startLocalPushService();
        // A time 5 s in the past is not scheduled, which leaves nothing to wait for, so the
        // service stops itself at once.
        assertTrue(shadowOf(runService(app.getNextStartedService())).isStoppedBySelf());

        NotificationUtils.cancelAllLocalPush();
        // Once the queue is emptied, starting sends no intent at all.
        NotificationUtils.startLocalPushService();
        assertNull(app.getNextStartedService());
    }
}
