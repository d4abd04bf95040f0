/*
 * Tests GCM registration, message handling and error handling by starting GCMIntentService with
 * hand-built C2DM intents. deliver waits until the service stops itself, then idles the main
 * looper so that anything posted to the UI runs. Results are read from CommonUtils' device token,
 * the shadow application's started services and activities, alert dialogs, shadow notifications
 * and GameActivity's managed dialogs. Each test launches the game first because shownDialog reads
 * GameActivity.instance.
 */
package com.brivitor.piratesjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.brivitor.piratesjourney.google.gcm.GCMMessageActivity;
import com.brivitor.piratesjourney.google.gcm.GcmHandler;
import com.brivitor.piratesjourney.utils.common.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the GCM server sends, delivered to GCMIntentService as the GCM service would. */
@RunWith(RobolectricTestRunner.class)
public class GcmTest {
    private static final String URL = "http://example.com/sale";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the service with the intent and waits until its worker thread handled it. */
    private static void deliver(Intent intent) {
        ServiceController<GCMIntentService> service =
                Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
        // Polls at most 1000 times at 5 ms, about 5 s in all, for stopSelf. The assert below fails
        // the test if the worker never finishes.
        for (int i = 0; i < 1000 && !shadowOf(service.get()).isStoppedBySelf(); i++)
            GameTestSupport.sleep(5);
        assertTrue("handled", shadowOf(service.get()).isStoppedBySelf());
        // Destroying the service and idling the main looper lets UI work posted by the worker run
        // before the test checks it.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent message(String project, String text, String needAlert) {
        // need_alert is passed exactly as given, and null puts the extra with a null value. The
        // tests use null, TRUE, true and no.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("project", project)
                .putExtra("message", text).putExtra("url", URL).putExtra("need_alert", needAlert);
    }

    private static Intent error(String code) {
        return new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", code);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog shownDialog(int id) {
        AlertDialog dialog = (AlertDialog) shadowOf(GameActivity.instance).getDialogById(id);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void registration() {
        GameTestSupport.launch();
        Intent asked = shadowOf(app).getNextStartedService();
        // Launch can start several services. They are skipped until the REGISTER request appears.
        while (!"com.google.android.c2dm.intent.REGISTER".equals(asked.getAction()))
            asked = shadowOf(app).getNextStartedService();
        assertEquals("YOUR_GCM_SENDER_ID", asked.getStringExtra("sender"));

        // A REGISTRATION intent carrying registration_id is how the token arrives.
        // CommonUtils.getDeviceToken returns it afterwards.
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
        assertEquals("reg-42", CommonUtils.getDeviceToken());

        // A later start takes the registration held without asking again.
        GcmHandler.deviceToken = "";
        GcmHandler.register(GameActivity.instance);
        assertEquals("reg-42", CommonUtils.getDeviceToken());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void messages() {
        ActivityController<GameActivity> game = GameTestSupport.launch();
        // With the game in front and need_alert null, the message shows as an alert dialog.
        deliver(message("piratesjourney", "Double gold today", null));
        assertEquals("Double gold today", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Stopping the game sends the next messages down the background paths. Older started
        // activities are cleared so the next one read is the alert activity.
        game.pause().stop();
        shadowOf(app).clearNextStartedActivities();
        deliver(message("piratesjourney", "Ships are back", "TRUE"));
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(GCMMessageActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("Ships are back", alert.getStringExtra("message"));
        assertEquals(URL, alert.getStringExtra("url"));

        // GCMMessageActivity, built from that same intent, shows the text. OK then opens the url
        // and finishes the activity.
        GCMMessageActivity shown = Robolectric.buildActivity(GCMMessageActivity.class, alert).setup().get();
        assertEquals("Ships are back", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(URL, shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(shown.isFinishing());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // need_alert no, while in the background, posts one notification whose ticker text is the
        // message.
        deliver(message("piratesjourney", "A storm comes", "no"));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("A storm comes", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());

        // An empty message, and messages for another project, add no activity and no notification,
        // whatever need_alert says.
        deliver(message("piratesjourney", "", "true"));
        deliver(message("otherproject", "Not ours", "true"));
        deliver(message("otherproject", "Not ours", null));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void errors() throws Exception {
        // sDisabled is static and outlives a test, so it is cleared at both ends.
        GCMIntentService.sDisabled = false;
        GameTestSupport.launch();
        shadowOf(app).clearNextStartedActivities();
        // Each case holds the error code, the managed dialog id it shows, its message resource,
        // and the settings action that OK starts.
        Object[][] cases = {
                { "ACCOUNT_MISSING", 9, R.string.dialog_msg_gcm_error_account_missing, Settings.ACTION_ADD_ACCOUNT },
                { "AUTHENTICATION_FAILED", 10, R.string.dialog_msg_gcm_error_authentication_failed, Settings.ACTION_SYNC_SETTINGS } };
        for (Object[] c : cases) {
            deliver(error((String) c[0]));
            AlertDialog dialog = shownDialog((Integer) c[1]);
            assertEquals(app.getString((Integer) c[2]), shadowOf(dialog).getMessage().toString());
            click(dialog, AlertDialog.BUTTON_POSITIVE);
            assertEquals(c[3], shadowOf(app).getNextStartedActivity().getAction());
        }

        deliver(error("ACCOUNT_MISSING"));
        // Cancel on the account dialog sets sDisabled. After that a different error shows no new
        // dialog, and the last shown id stays 9.
        click(shownDialog(9), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(GCMIntentService.sDisabled);
        deliver(error("AUTHENTICATION_FAILED"));
        assertEquals(Integer.valueOf(9), shadowOf(GameActivity.instance).getLastShownDialogId());
        GCMIntentService.sDisabled = false;
    }
}
