/*
 * Sets up the Robolectric device, launches GameActivity, and keeps the test thread in step with
 * the game's two threads. The main looper is idled by hand. The GL render thread is waited on by
 * queuing a latch behind earlier events. Engine calls are read back as the ShadowLog lines under
 * ENGINE_TAG. prepareDevice must run before each GameActivity is built. The render-thread helpers
 * read GameActivity.instance and its glView, so they only work once awaitGameStarted has passed.
 */
package com.brivitor.piratesjourney;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.brivitor.piratesjourney.utils.data.AppDataManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The device's part of the README's start, shared by the start and the tests, and what the engine
 * stand-in heard.
 */
public final class GameTestSupport {
    /**
     * Every message under this tag counts as one engine call for engineCalls.
     */
    public static final String ENGINE_TAG = "piratesjourney";

    /** The Play Store's billing stand-in that prepareDevice last registered. */
    public static BillingServiceStandIn billingService;

    private GameTestSupport() {
    }

    /**
     * A fresh install with external storage mounted, installed from Google Play, with the Play
     * Store's billing service present and no Google account.
     */
    public static void prepareDevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AppDataManager fixes its data path when its class loads, in whichever test comes first:
        // external storage stays at that root in every later test.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppDataManager.appDataPath)
                .getParentFile().getParentFile().getParentFile().toPath());
        Application app = RuntimeEnvironment.getApplication();
        // Sets the Play Store as the installer. LaunchTest overrides this with another store and
        // then finds no billingHelper.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        billingService = new BillingServiceStandIn();
        // A bind with the billing intent now reaches the new BillingServiceStandIn. It is kept in
        // billingService so tests can reach the instance that this launch binds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", BillingServiceStandIn.class.getName()), billingService);
        // The class initialises once per sandbox, and releaseResources clears the handler.
        if (GameActivity.gameHandler == null) {
            GameActivity.gameHandler = new GameMessageHandler();
        }
    }

    /** Creates, starts and resumes GameActivity, and waits until startGame has run. */
    public static ActivityController<GameActivity> launch() {
        prepareDevice();
        // setup runs create, start, postCreate, resume and visible. startGame can still be pending
        // afterwards, hence the wait.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        awaitGameStarted();
        return controller;
    }

    /** Runs the main looper until startGame has created the GL view, for at most 30 seconds. */
    public static void awaitGameStarted() {
        long end = System.currentTimeMillis() + 30000;
        // The loop ends once glView exists, once instance is null, or after 30 s. The assert then
        // tells success from the other two. The 10 ms sleep between idles gives other threads time
        // to post work.
        while (GameActivity.instance != null && GameActivity.instance.glView == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        assertTrue("startGame ran", GameActivity.instance != null && GameActivity.instance.glView != null);
    }

    /** Waits until the render thread has run everything queued so far, then runs the main looper. */
    public static void drainRenderThread() {
        awaitRenderThread();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the render thread has run everything queued so far. */
    public static void awaitRenderThread() {
        CountDownLatch done = new CountDownLatch(1);
        // The render thread runs queued events in order. When this one counts down, everything
        // queued before it has run.
        GameActivity.instance.glView.queueEvent(done::countDown);
        try {
            // A 10 s limit turns a stuck render thread into a failed assertion instead of a hung
            // test.
            assertTrue("render thread drained", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Makes a call as the engine does, on the render thread, and waits for it as drainRenderThread does. */
    public static void fromEngine(Runnable call) {
        GameActivity.instance.glView.queueEvent(call);
        // The drain means that both the call and whatever it posts to the main looper have run
        // before this returns.
        drainRenderThread();
    }

    /** The calls that reached the engine stand-in so far, such as "touchEvent(1, 10, 20, 1)". */
    public static List<String> engineCalls() {
        // An empty prefix matches every line, so all messages under the tag are returned.
        return logs(ENGINE_TAG, "");
    }

    /** The lines logged so far under tag that start with prefix. */
    public static List<String> logs(String tag, String prefix) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The whole log for the tag is scanned on every call, so the result also holds lines
            // from earlier steps of the same test.
            if (item.msg.startsWith(prefix)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
