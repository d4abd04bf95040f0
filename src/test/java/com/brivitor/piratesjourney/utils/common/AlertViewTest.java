/*
 * Checks CommonUtils.showAlertView. The dialog appears through the main looper with the text and
 * an OK button, and it ignores the back key. The press is reported to the engine only on the
 * render thread. Holding the render thread with a latch separates the click, handled on the main
 * thread, from that report.
 */
package com.brivitor.piratesjourney.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class AlertViewTest {

    @Test
    public void alertShowsTextAndReportsOkOnTheRenderThread() throws Exception {
        GameTestSupport.launch();
        // The dialog is shown through the main looper, which is idled before the latest dialog is
        // read.
        CommonUtils.showAlertView("Ship sunk", 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ship sunk", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Back on the dialog leaves it showing, because it is not cancelable.
        dialog.onBackPressed();
        assertTrue("not cancelable", dialog.isShowing());

        // The render thread is held, so the report can only come once it runs again.
        CountDownLatch hold = new CountDownLatch(1);
        GameActivity.instance.glView.queueEvent(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The dialog closed on the main thread, but the report for id 0 is still queued behind the
        // held event.
        assertFalse(GameTestSupport.engineCalls().contains("callLuaOnAlertViewCanceled(0)"));
        hold.countDown();
        GameTestSupport.drainRenderThread();
        assertTrue(GameTestSupport.engineCalls().contains("callLuaOnAlertViewCanceled(0)"));

        // A null message shows an empty text instead of failing.
        CommonUtils.showAlertView(null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
