/*
 * Drives SNSFacebook's login, logout, score, achievement, friend-list and app-request calls on the
 * render thread, as the engine makes them. Session and Request answer from in-memory graph objects
 * that each test sets up. Results are read back from the engine callbacks logged under
 * GameTestSupport's engine tag and from the requests logged under "Facebook". Since all of this
 * state is static, loggedOut resets it before each test.
 */
package com.brivitor.piratesjourney.utils.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.GameTestSupport;
import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

/** The Facebook jobs as the engine starts them, against the Facebook SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SNSFacebookTest {

    /** Session, Graph and SNSFacebook state are static: every test starts logged out, with no Graph objects. */
    @Before
    public void loggedOut() {
        Session.setActiveSession(null);
        Request.clearGraph();
        SNSFacebook.sessionInitialized = false;
        SNSFacebook.friendsFetched = false;
        // This list holds the scores and achievement URLs that wait for publish permission.
        SNSFacebook.pendingRequests.clear();
        SNSFacebook.friends = null;
        SNSFacebook.pendingLoginId = "";
        SNSFacebook.pendingLoginName = "";
    }

    /** Runs the call on the render thread, as Lua makes it. */
    private static void engine(Runnable call) {
        // queueEvent runs the call on the render thread and awaitRenderThread waits for it.
        // Main-thread answers stay queued, so a test can step through them with the main looper.
        GameActivity.instance.glView.queueEvent(call);
        GameTestSupport.awaitRenderThread();
    }

    /** Makes the call as Lua does, then lets the main thread and the render thread answer it. */
    private static void engineAndAnswers(Runnable call) {
        // fromEngine makes the call, and drainRenderThread then runs whatever the main thread and
        // render thread post in reply, so the callbacks are in the engine log on return.
        GameTestSupport.fromEngine(call);
        GameTestSupport.drainRenderThread();
    }

    private static void login() {
        engineAndAnswers(() -> SNSFacebook.Login("1234", "pirate@example.com"));
    }

    private static List<String> engineCallsOf(String name) {
        return GameTestSupport.logs(GameTestSupport.ENGINE_TAG, name + "(");
    }

    @Test
    public void loginReportsTheSessionAndLogoutClosesIt() throws Exception {
        GameTestSupport.launch();
        login();
        Session session = Session.getActiveSession();
        assertNotNull(session.getAccessToken());
        assertTrue(GameTestSupport.engineCalls().contains(
                "callLuaLoginCallback(1234, " + session.getAccessToken() + ", pirate@example.com)"));
        assertTrue(SNSFacebook.Logged());

        engine(SNSFacebook::Logout);
        GameTestSupport.drainRenderThread();
        assertTrue(session.isClosed());
        // Logout closes the session and puts a different session object in its place, so Logged
        // reports false.
        assertNotSame(session, Session.getActiveSession());
        assertFalse(SNSFacebook.Logged());
    }

    @Test
    public void newPlayersLoginReportsTheProfilesIdAndEmail() throws Exception {
        GameTestSupport.launch();
        Request.setGraphObject("me", new JSONObject("{\"id\":\"5678\",\"name\":\"Ann\",\"email\":\"ann@example.com\"}"));
        // With an empty id and email, both come from the "me" profile the graph answers, and
        // exactly one login callback is made.
        engineAndAnswers(() -> SNSFacebook.Login("", ""));
        assertEquals(Collections.singletonList("callLuaLoginCallback(5678, " + Session.getActiveSession().getAccessToken()
                + ", ann@example.com)"), engineCallsOf("callLuaLoginCallback"));
    }

    @Test
    public void declinedLoginReportsALogout() throws Exception {
        GameTestSupport.launch();
        Session.declineNextLogin();
        login();
        assertEquals(Collections.singletonList("callLuaLogoutCallback()"), engineCallsOf("callLuaLogoutCallback"));
        assertTrue(engineCallsOf("callLuaLoginCallback").isEmpty());
        assertFalse(SNSFacebook.Logged());
    }

    @Test
    public void scoreAndAchievementWaitForPublishPermission() throws Exception {
        GameTestSupport.launch();
        login();
        engine(() -> SNSFacebook.SetScore(1200));
        // One main-thread task moves the score into pendingRequests as the string "1200" without
        // posting it. Only idling the looper lets the permission step finish, posts the score and
        // empties the list.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(Collections.singletonList("1200"), SNSFacebook.pendingRequests);
        assertTrue(GameTestSupport.logs("Facebook", "POST me/scores").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("POST me/scores Bundle[{score=1200}]"), GameTestSupport.logs("Facebook", "POST me/scores"));
        assertTrue(SNSFacebook.pendingRequests.isEmpty());

        engine(SNSFacebook::Logout);
        login();
        String url = "http://static.game.example/achievements/captain.xml";
        engine(() -> SNSFacebook.Give(url));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(Collections.singletonList(url), SNSFacebook.pendingRequests);
        shadowOf(Looper.getMainLooper()).idle();
        // The achievement URL is posted under the carpenter key of the unlock action.
        assertEquals(Collections.singletonList("POST me/piratesjourney:unlock Bundle[{carpenter=" + url + "}]"),
                GameTestSupport.logs("Facebook", "POST me/piratesjourney:unlock"));
        assertTrue(SNSFacebook.pendingRequests.isEmpty());
    }

    @Test
    public void friendListIsParsedAndReadByIndex() throws Exception {
        GameTestSupport.launch();
        login();
        // The entry without a uid is skipped, so three entries give two friends, and the friend at
        // index 1 is the third entry, uid 12.
        Request.setGraphObject("/fql", new JSONObject(
                "{\"data\":[{\"uid\":11,\"name\":\"Ann\"},{\"name\":\"No id\"},{\"uid\":12,\"name\":\"Bob\"}]}"));
        engineAndAnswers(SNSFacebook::GetFriendList);
        assertEquals(Collections.singletonList("callLuaGetFriendsCallback()"), engineCallsOf("callLuaGetFriendsCallback"));
        assertEquals(2, SNSFacebook.GetFriendsCount());
        assertEquals("12", SNSFacebook.GetFriendId(1));
        assertEquals("Ann", SNSFacebook.GetFriendName(0));
        // Index 2 is past the end and gives empty strings.
        assertEquals("", SNSFacebook.GetFriendId(2));
        assertEquals("", SNSFacebook.GetFriendName(2));

        Request.setGraphObject("/fql", new JSONObject("{\"data\":[]}"));
        // An empty list still triggers the callback, making two in all, and the count falls to 0.
        engineAndAnswers(SNSFacebook::GetFriendList);
        assertEquals(2, engineCallsOf("callLuaGetFriendsCallback").size());
        assertEquals(0, SNSFacebook.GetFriendsCount());
        assertEquals("", SNSFacebook.GetFriendName(0));
    }

    @Test
    public void onlyThisApplicationsCompleteRequestsAreReportedAndDeleted() throws Exception {
        GameTestSupport.launch();
        login();
        String app = Session.getActiveSession().getApplicationId();
        String from = "\"from\":{\"id\":\"77\",\"name\":\"Ann\"},\"created_time\":1700000000";
        // Only r1 comes from this application and has both a message and data: r2 belongs to
        // another application, r3 lacks a message and r4 lacks data.
        Request.setGraphObject("me/apprequests", new JSONObject("{\"data\":["
                + "{\"id\":\"r1\",\"application\":{\"id\":\"" + app + "\"}," + from + ",\"message\":\"Help!\",\"data\":\"wood\"},"
                + "{\"id\":\"r2\",\"application\":{\"id\":\"other\"}," + from + ",\"message\":\"Hi\",\"data\":\"gold\"},"
                + "{\"id\":\"r3\",\"application\":{\"id\":\"" + app + "\"}," + from + ",\"data\":\"rope\"},"
                + "{\"id\":\"r4\",\"application\":{\"id\":\"" + app + "\"}," + from + ",\"message\":\"Hey\"}]}"));
        engineAndAnswers(SNSFacebook::GetRequest);
        // Fetching twice still reports r1 once and deletes it once, and created_time reaches the
        // callback as its last argument.
        engineAndAnswers(SNSFacebook::GetRequest);
        assertEquals(Collections.singletonList("callLuaGetRequestCallback(77, Ann, Help!, wood, 1700000000)"),
                engineCallsOf("callLuaGetRequestCallback"));
        assertEquals(Collections.singletonList("DELETE r1 null"), GameTestSupport.logs("Facebook", "DELETE"));
    }

    @Test
    public void notificationLinkFetchesAppRequestsOnce() throws Exception {
        ActivityController<GameActivity> controller = GameTestSupport.launch();
        login();
        controller.pause().stop();
        // A view intent that arrives while the activity is stopped brings one app-request fetch
        // after resume.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/open?ref=notif")));
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is cleared once handled, so the later pause and resume fetch nothing more.
        assertNull(controller.get().getIntent());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("GET me/apprequests Bundle[{date_format=U}]"), GameTestSupport.logs("Facebook", "GET me/apprequests"));
    }
}
