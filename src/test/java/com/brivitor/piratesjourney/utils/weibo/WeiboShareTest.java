/*
 * Checks the Weibo share that CommonUtils.ShareWeibo starts. With no stored token it authorizes
 * first and stores the token it gets; with a valid stored token it uploads at once. Every failure
 * answer from the auth or share listener clears the stored token and reports weibo_shareFail.
 * Requests are read from the log under the Weibo tag, and results from what the engine is told.
 */
package com.brivitor.piratesjourney.utils.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.GameTestSupport;
import com.brivitor.piratesjourney.utils.common.CommonUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

    /** The engine asks from its render thread; the share runs on the UI thread. */
    private static void shareFromEngine(String text) {
        GameTestSupport.fromEngine(() -> CommonUtils.ShareWeibo(text));
    }

    /** What the Weibo SDK stand-in was asked after the game registered with it, pictures left out. */
    private static List<String> weiboRequests() {
        // Skips the WeiboAuth( construction entries and drops the picture note, so upload(Ahoy
        // from the sea, no picture) becomes upload(Ahoy from the sea).
        List<String> requests = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Weibo")) {
            if (!item.msg.startsWith("WeiboAuth(")) {
                requests.add(item.msg.replaceFirst(", (no )?picture\\)$", ")"));
            }
        }
        return requests;
    }

    private static void storeToken(String value) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(value);
        // Expires an hour ahead, so the token counts as a valid session when the share reads it.
        token.setExpiresTime(System.currentTimeMillis() + 3600000);
        AccessTokenStore.writeAccessToken(GameActivity.instance, token);
    }

    @Test
    public void shareWithoutTokenAuthorizesStoresTheTokenAndSharesTheText() {
        GameTestSupport.launch();
        // A fresh launch holds no token, so this share has to authorize before it uploads.
        assertNull(AccessTokenStore.readAccessToken(GameActivity.instance));

        shareFromEngine("Ahoy from the sea");

        assertEquals(Arrays.asList("authorize()", "upload(Ahoy from the sea)"), weiboRequests());
        assertTrue(AccessTokenStore.readAccessToken(GameActivity.instance).isSessionValid());
        assertTrue(GameTestSupport.engineCalls().contains("NotifySNS(weibo_shareSucc)"));
    }

    @Test
    public void shareWithStoredValidTokenPostsStraightAway() {
        GameTestSupport.launch();
        storeToken("stored-token");

        shareFromEngine("Treasure found");

        assertEquals(Arrays.asList("upload(Treasure found)"), weiboRequests());
        // The stored token is left as it was, with no new authorization replacing it.
        assertEquals("stored-token", AccessTokenStore.readAccessToken(GameActivity.instance).getToken());
        assertTrue(GameTestSupport.engineCalls().contains("NotifySNS(weibo_shareSucc)"));
    }

    @Test
    public void anyOtherAnswerReportsFailureAndClearsTheToken() {
        GameTestSupport.launch();
        // Each answer is given straight to a listener after a token is stored; an auth completion
        // with an empty Bundle and a share reply carrying an error JSON both count as failures.
        Runnable[] answers = {
            () -> new AuthListener().onCancel(),
            () -> new AuthListener().onWeiboException(new WeiboException("access denied")),
            () -> new AuthListener().onComplete(new Bundle()),
            () -> new ShareRequestListener().onComplete("{\"error\":\"expired_token\",\"error_code\":21327}"),
            () -> new ShareRequestListener().onWeiboException(new WeiboException("timeout")),
        };
        for (Runnable answer : answers) {
            storeToken("about-to-fail");
            answer.run();
            assertNull(AccessTokenStore.readAccessToken(GameActivity.instance));
        }

        List<String> calls = GameTestSupport.engineCalls();
        // One failure notice per answer, five in all, and no success from any of them.
        assertEquals(answers.length, Collections.frequency(calls, "NotifySNS(weibo_shareFail)"));
        assertFalse(calls.contains("NotifySNS(weibo_shareSucc)"));
    }
}
