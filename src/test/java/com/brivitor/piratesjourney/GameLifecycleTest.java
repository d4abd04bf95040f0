/*
 * Robolectric tests of what GameActivity's pause, resume, stop and restart do to the engine, the
 * accelerometer and the local push service. The engine calls are read from the log that
 * GameTestSupport collects, and each test compares only the calls logged after a recorded index.
 * Accelerometer listeners are counted on the shadow SensorManager. Service starts and stops are
 * read from the shadow application. Each test first launches a fresh activity through
 * GameTestSupport.launch, because the render-thread helpers need startGame to have created glView.
 */
package com.brivitor.piratesjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.brivitor.piratesjourney.utils.gl.GL2JNILib;
import com.brivitor.piratesjourney.utils.notification.LocalNotificationService;
import com.brivitor.piratesjourney.utils.notification.NotificationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class GameLifecycleTest {

    /**
     * The log grows over the whole test and includes startup. Taking the tail from a recorded size
     * isolates the calls made by the step under test.
     */
    private static List<String> callsSince(int from) {
        List<String> calls = GameTestSupport.engineCalls();
        return calls.subList(from, calls.size());
    }

    @Test
    public void pauseStopsEngineAudioAndAccelerometerAndResumeRestoresThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // An accelerometer is registered with the shadow before launch, so enableAccelerometer has
        // one to listen to. The listener count is then checked across pause and resume.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<GameActivity> game = GameTestSupport.launch();
        GL2JNILib.enableAccelerometer(true, 30);
        // Recorded after launch and after enabling the accelerometer, so neither adds to the calls
        // compared below.
        int from = GameTestSupport.engineCalls().size();

        // Held, the render thread shows that Lua hears of the pause only there.
        CountDownLatch hold = new CountDownLatch(1);
        game.get().glView.queueEvent(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // pause runs on the main thread while the render thread is blocked. pauseJNI already
        // appears and the accelerometer listener is already gone, but callLuaOnPause has not been
        // logged yet because it waits behind the held event.
        game.pause();
        assertEquals(List.of("pauseJNI()"), callsSince(from));
        assertTrue(sensors.getListeners().isEmpty());
        // Releasing the latch lets the queued pause event run, and draining waits until it has.
        hold.countDown();
        GameTestSupport.drainRenderThread();
        assertEquals(List.of("pauseJNI()", "callLuaOnPause()"), callsSince(from));

        game.resume();
        GameTestSupport.drainRenderThread();
        // Resume follows the same split: resumeJNI is logged first, then callLuaOnResume once the
        // render thread runs.
        assertEquals(List.of("pauseJNI()", "callLuaOnPause()", "resumeJNI()", "callLuaOnResume()"), callsSince(from));
        assertEquals(1, sensors.getListeners().size());
        // Resuming also stops LocalNotificationService, which is the next stopped service the
        // shadow recorded.
        assertEquals(LocalNotificationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void leavingTheGameStartsThePushServiceOnceUntilResume() {
        ActivityController<GameActivity> game = GameTestSupport.launch();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Services started during launch are cleared, so the next started service read is the one
        // that leaving the game causes.
        app.clearStartedServices();
        // Queues a local push 60000 ms (one minute) ahead, so one is pending when the game is
        // left.
        NotificationUtils.addLocalPush("The fleet is back", System.currentTimeMillis() + 60000);

        game.pause().stop();
        assertEquals(LocalNotificationService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        // Once the service has started, a screen-off broadcast must not start it again. Idling the
        // main looper delivers the broadcast.
        game.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.getNextStartedService());

        game.restart().resume();
        // restart and resume reset localPushServiceStarted, so the next screen-off starts the
        // service again.
        assertFalse(game.get().localPushServiceStarted);
        game.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocalNotificationService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }
}
