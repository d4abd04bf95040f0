/*
 * Drives the game as a player would and prints the log along the way. After each step it waits on
 * the render thread through GameTestSupport. Its only assertion is that OK on the quit dialog
 * finishes the activity.
 */
package com.brivitor.piratesjourney;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start, run by "mvn -q test -Dtest=GameStart" (its name keeps it out of the suite).
 * A fresh install starts the game, which pauses, resumes, and quits with the back key through the
 * quit dialog. The Android log, the engine stand-in's lines included, goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() {
        // Set before launch because ShadowLog prints lines to the stream as they are logged, and
        // startup lines would otherwise not appear.
        ShadowLog.stream = System.out;
        ActivityController<GameActivity> game = GameTestSupport.launch();
        GameTestSupport.drainRenderThread();

        game.pause();
        GameTestSupport.drainRenderThread();
        game.resume();
        GameTestSupport.drainRenderThread();

        // A back press is sent as a down and an up event. The drain then lets the engine's part of
        // the press run before the quit dialog is looked up.
        game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        GameTestSupport.drainRenderThread();
        AlertDialog quit = (AlertDialog) shadowOf(game.get()).getDialogById(GameActivity.DIALOG_QUIT);
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button listeners run through the main looper's message queue, so it is idled
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("quit", game.get().isFinishing());

        // Finishing the lifecycle tears the activity down, so the engine's shutdown lines are also
        // printed.
        game.pause().stop().destroy();
        System.out.println("The game has ended.");
    }
}
