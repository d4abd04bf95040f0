/*
 * Checks two engine-facing paths using logs read through GameTestSupport. An analytics event
 * raised on the render thread is logged under the Flurry tag only once the main looper runs. A
 * back press reaches Chartboost and the engine before the quit dialog finishes the activity.
 */
package com.brivitor.piratesjourney.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.GameTestSupport;
import com.brivitor.piratesjourney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The engine's analytics event and the back key, with the ad and analytics stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

    @Test
    public void flurryEventFromEngine() throws Exception {
        GameTestSupport.launch();
        CountDownLatch called = new CountDownLatch(1);
        GameActivity.instance.glView.queueEvent(() -> {
            // Parameters arrive as one comma-separated list of alternating names and values.
            // level,3,gold,120,mode gives level=3 and gold=120, and the trailing mode has no
            // value, so it is absent from the map.
            CommonUtils.AddFlurryEvent("chest_opened", "level,3,gold,120,mode");
            called.countDown();
        });
        assertTrue(called.await(10, TimeUnit.SECONDS));
        // The latch has counted down, yet nothing is logged, because the main looper has not been
        // idled.
        assertTrue(GameTestSupport.logs("Flurry", "").stream().noneMatch(l -> l.startsWith("logEvent")));

        shadowOf(Looper.getMainLooper()).idle();
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        params.put("gold", "120");
        // The expected line is built from a HashMap, so its toString gives the form the logged
        // line uses.
        assertTrue(GameTestSupport.logs("Flurry", "").contains("logEvent(chest_opened, " + params + ")"));
    }

    @Test
    public void backKeyAsksEngineThenQuits() {
        GameActivity game = GameTestSupport.launch().get();
        game.onBackPressed();
        // The drain lets the render thread run callLuaOnBackPressed and the main looper show the
        // quit dialog.
        GameTestSupport.drainRenderThread();
        assertTrue(GameTestSupport.logs("Chartboost", "").contains("onBackPressed()"));
        assertTrue(GameTestSupport.engineCalls().contains("callLuaOnBackPressed()"));

        AlertDialog quit = (AlertDialog) shadowOf(game).getDialogById(GameActivity.DIALOG_QUIT);
        assertTrue(quit.isShowing());
        assertEquals(game.getString(R.string.dialog_msg_exit_game), shadowOf(quit).getMessage().toString());
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }
}
