/*
 * Tests GameActivity's startup paths under Robolectric: a first start that unpacks data to
 * external storage behind a progress dialog, a start with storage unmounted, an install from a
 * store other than Google Play, and a start where the data is already unpacked. Each test prepares
 * the device through GameTestSupport and changes one setting before building the activity.
 */
package com.brivitor.piratesjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstStartUnpacksBehindProgressThenStartsGame() {
        GameActivity game = GameTestSupport.launch().get();

        // The unpack dialog is found among all dialogs shown. By the time launch returns, it has
        // been shown and dismissed again.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(ProgressDialog.class::isInstance).findFirst().get();
        assertEquals(game.getString(R.string.dialog_title_unzipping_file), shadowOf(progress).getTitle());
        assertEquals(String.format(game.getString(R.string.dialog_msg_unzipping_file), 0),
                shadowOf(progress).getMessage());
        assertFalse(progress.isShowing());
        // A file from the packed data now exists under brivitor/piratesjourney/AppData on external
        // storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                "brivitor/piratesjourney/AppData/placeholder.txt").isFile());
        // The GL view ends up as a direct child of the game layout rather than nested deeper.
        assertSame(game.getGameLayout(), game.glView.getParent());
    }

    @Test
    public void startWithoutStorageAsksToMountAndOkFinishes() {
        GameTestSupport.prepareDevice();
        // Set after prepareDevice, because prepareDevice mounts storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();

        AlertDialog mount = (AlertDialog) shadowOf(game).getDialogById(GameActivity.DIALOG_NEED_MOUNT_SD);
        assertTrue(mount.isShowing());
        assertEquals(game.getString(R.string.dialog_msg_need_mount_sd), shadowOf(mount).getMessage());
        mount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        // OK finishes the activity, and startGame never runs, so glView stays null.
        assertNull(game.glView);
        controller.pause().stop().destroy();
    }

    @Test
    public void installFromAnotherStoreHasNoBillingAndTakesActivityResults() {
        GameTestSupport.prepareDevice();
        // Replaces the installer that prepareDevice set. With this installer, billingHelper stays
        // null.
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.example.store");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameTestSupport.awaitGameStarted();
        assertNull(game.billingHelper);
        Intent chooser = new Intent(Intent.ACTION_PICK);
        // A canceled result delivered while billing is absent must be accepted. Any exception from
        // onActivityResult fails the test.
        game.startActivityForResult(chooser, 1);
        shadowOf(game).receiveResult(chooser, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void laterStartWithDataUnpackedStartsAtOnce() {
        // A full first launch unpacks the data. The dialog count after it is the baseline.
        GameTestSupport.launch().pause().stop().destroy();
        int dialogs = ShadowDialog.getShownDialogs().size();

        GameTestSupport.prepareDevice();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // glView exists right after setup, without awaitGameStarted. No further dialog was shown,
        // so this start showed no progress dialog.
        assertNotNull(game.glView);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
