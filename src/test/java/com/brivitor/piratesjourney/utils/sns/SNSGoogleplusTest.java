/*
 * Drives SNSGoogleplus through a GameActivity launched under Robolectric, calling its static
 * Login, SendAchievement, AchievementPage and Logout entry points as the engine does, and checks
 * what the engine is told through GameTestSupport.engineCalls. Each test launches the game and
 * idles the main looper so startup work has run before the first call. Login finishes
 * asynchronously, so awaitLoginResult must follow it before any assertion. The account chooser and
 * the token step are steered by adding or removing the Google account in the shadow AccountManager
 * and by answering the activities the code starts.
 */
package com.brivitor.piratesjourney.utils.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Google sign-in and Play Games, called the way the engine calls SNSGoogleplus. */
@RunWith(RobolectricTestRunner.class)
public class SNSGoogleplusTest {
    private static final String EMAIL = "pirate@example.com";

    private static void addGoogleAccount() {
        // com.google is the Google account type; with this account present before Login,
        // signedInPlayer expects no chooser and a direct login.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(EMAIL, "com.google"));
    }

    /** Runs the main looper until the login result reached the engine. */
    private static void awaitLoginResult() {
        // Bounded at 1000 rounds of about 10 ms, so a login that never reports fails the assertion
        // below after roughly ten seconds instead of hanging the run.
        for (int i = 0; i < 1000 && SNSGoogleplus.loginPending; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            GameTestSupport.sleep(10);
        }
        // Drained after the loop so work queued for the render thread has run before callers
        // inspect engineCalls.
        GameTestSupport.drainRenderThread();
        assertFalse("loginPending", SNSGoogleplus.loginPending);
    }

    private static String loginLine() throws Exception {
        // The expected line is built at run time from the client and this token call, with the
        // email last, so the test compares whatever they return rather than fixed text.
        String token = com.google.android.gms.c.b.a(GameActivity.instance, EMAIL,
                "audience:server:client_id:YOUR_SERVER_CLIENT_ID");
        return "callLuaLoginCallback(" + SNSGoogleplus.client.getPlusClient().b().p() + ", " + token + ", " + EMAIL + ")";
    }

    @Test
    public void signedInPlayer() throws Exception {
        addGoogleAccount();
        GameTestSupport.launch();
        shadowOf(Looper.getMainLooper()).idle();

        SNSGoogleplus.Login();
        awaitLoginResult();
        assertTrue(GameTestSupport.engineCalls().contains(loginLine()));

        // Only 5 unlocks, and it maps to achievementIds[4], one below the number given; 0 and 43
        // are expected to unlock nothing, so the list holds exactly one id.
        SNSGoogleplus.SendAchievement(0);
        SNSGoogleplus.SendAchievement(5);
        SNSGoogleplus.SendAchievement(43);
        assertEquals(Arrays.asList(SNSGoogleplus.achievementIds[4]),
                SNSGoogleplus.client.getGamesClient().unlocked);

        SNSGoogleplus.AchievementPage();
        // AchievementPage must start its activity for result with request code 999 and the same
        // action as the intent the games client's d() gives.
        IntentForResult page = shadowOf(GameActivity.instance).getNextStartedActivityForResult();
        assertEquals(999, page.requestCode);
        assertEquals(SNSGoogleplus.client.getGamesClient().d().getAction(), page.intent.getAction());

        assertTrue(SNSGoogleplus.Logged());
        // Logout is expected to report to the engine and clear Logged synchronously, with no
        // looper idling in between.
        SNSGoogleplus.Logout();
        assertTrue(GameTestSupport.engineCalls().contains("callLuaLogoutCallback()"));
        assertFalse(SNSGoogleplus.Logged());
    }

    /** Without an account, Login shows the account chooser: cancelled it fails, else it retries. */
    @Test
    public void loginWithoutAccount() throws Exception {
        GameTestSupport.launch();
        shadowOf(Looper.getMainLooper()).idle();

        SNSGoogleplus.Login();
        // Without an account, the chooser is started only once the main looper runs, so it is
        // idled before the started activity is taken.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult chooser = shadowOf(GameActivity.instance).getNextStartedActivityForResult();
        // Cancelling the chooser ends the login: awaitLoginResult then sees loginPending cleared
        // and the engine hears a logout.
        shadowOf(GameActivity.instance).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        awaitLoginResult();
        assertTrue(GameTestSupport.engineCalls().contains("callLuaLogoutCallback()"));

        SNSGoogleplus.Login();
        shadowOf(Looper.getMainLooper()).idle();
        chooser = shadowOf(GameActivity.instance).getNextStartedActivityForResult();
        // The account is added before the OK result is delivered, so the retry that result
        // triggers finds it and the full login line is sent.
        addGoogleAccount();
        shadowOf(GameActivity.instance).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        awaitLoginResult();
        assertTrue(GameTestSupport.engineCalls().contains(loginLine()));
    }

    /** The account is gone when the token is asked for: the engine hears a logout. */
    @Test
    public void failedTokenCallReportsALogout() {
        addGoogleAccount();
        GameTestSupport.launch();
        shadowOf(Looper.getMainLooper()).idle();
        List<Runnable> background = new ArrayList<>();
        // Background AsyncTask work is collected instead of run, so the account can be removed
        // after Login has queued its token task but before that task runs; run at once, the task
        // could finish first and the failure path would not be reached.
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        SNSGoogleplus.Login();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).removeAllAccounts();
        background.forEach(Runnable::run);
        awaitLoginResult();
        assertTrue(GameTestSupport.engineCalls().contains("callLuaLogoutCallback()"));
    }

    @Test
    public void failureReasonNamesCodes() {
        // Code 4 prints by name; the two-argument form appends the activity result code by name as
        // well, here RESULT_CANCELED.
        assertEquals("SignInFailureReason(serviceErrorCode:SIGN_IN_REQUIRED)",
                new SignInFailureReason(4).toString());
        assertEquals("SignInFailureReason(serviceErrorCode:SIGN_IN_REQUIRED,activityResultCode:RESULT_CANCELED)",
                new SignInFailureReason(4, Activity.RESULT_CANCELED).toString());
    }
}
