/*
 * Tests the CommonUtils calls that the engine makes: opening URLs and mail through choosers;
 * device, app and network details; the stored language; the wake lock behind the idle timer; MD5
 * hex; and LanguageUtils' code table. Calls the engine makes from its render thread go through
 * fromEngine, which queues them there and drains both threads, so started activities and wake-lock
 * changes are visible when it returns. chosen reads started chooser intents, and handledBy
 * registers resolvers, both on GameActivity.instance's shadows.
 */
package com.brivitor.piratesjourney.utils.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.brivitor.piratesjourney.GameTestSupport.fromEngine;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.GameTestSupport;
import com.brivitor.piratesjourney.R;
import com.brivitor.piratesjourney.utils.data.AppDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    /** The engine calls from its render thread. */
    /** The intent a chooser was started for, after checking that a chooser was started. */
    private static Intent chosen() {
        // Reads and removes the next started activity, so each call consumes one start. The
        // wrapped intent sits in EXTRA_INTENT.
        Intent chooser = shadowOf(GameActivity.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void handledBy(Intent intent, String packageName) {
        // A ResolveInfo holding only a package and a class name is enough for the shadow
        // PackageManager to resolve the intent to packageName.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = packageName;
        handler.activityInfo.name = packageName + ".Handler";
        shadowOf(GameActivity.instance.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    @Test
    public void openUrlUsesAChooserAndMarketLinksOpenDirectlyOrOnTheWeb() {
        GameActivity game = GameTestSupport.launch().get();
        fromEngine(() -> CommonUtils.openURL("www.example.com"));
        assertEquals("http://www.example.com", chosen().getDataString());

        // Nothing handles a market link at first, so the Play web page opens; the Play Store then does.
        String market = "market://details?id=com.brivitor.piratesjourney";
        // checkActivities makes startActivity fail for intents that nothing resolves.
        // ACTION_CHOOSER is therefore registered first so choosers still start.
        shadowOf(game.getApplication()).checkActivities(true);
        handledBy(new Intent(Intent.ACTION_CHOOSER), "android");
        fromEngine(() -> CommonUtils.openURL(market));
        assertEquals("http://play.google.com/store/apps/details?id=com.brivitor.piratesjourney", chosen().getDataString());
        handledBy(new Intent(Intent.ACTION_VIEW, Uri.parse(market)), "com.android.vending");
        fromEngine(() -> CommonUtils.openURL(market));
        // Once com.android.vending handles the market intent, it is started directly rather than
        // through a chooser.
        assertEquals(market, shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void sendMailStartsAChooserForTheMail() {
        GameTestSupport.launch();
        fromEngine(() -> CommonUtils.sendMail("captain@example.com", "Ahoy", "Land ho"));
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The recipient goes in as a one-element EXTRA_EMAIL array, and the subject and body go in
        // as their own extras.
        assertArrayEquals(new String[] {"captain@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Ahoy", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Land ho", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deviceAndNetworkInformationForTheEngine() {
        GameActivity game = GameTestSupport.launch().get();
        assertEquals("1.0", CommonUtils.getAppVersion());
        assertEquals("com.brivitor.piratesjourney", CommonUtils.getBundleIdentifier());
        assertEquals("Pirates Journey", CommonUtils.getGameName());
        assertEquals("en", CommonUtils.getDeviceLanguage());
        assertEquals(Build.VERSION.RELEASE, CommonUtils.getOSVersion());
        assertEquals(TimeZone.getDefault().getID(), CommonUtils.getTimeZone());
        // The UDID is checked only for its form: 32 uppercase hex digits.
        assertTrue(CommonUtils.getUDID().matches("[0-9A-F]{32}"));
        assertEquals(7, CommonUtils.getDragPixes());

        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each network type's state is set separately. Wi-Fi alone up gives connected 1 and Wi-Fi
        // 1. Neither up gives 0 and 0. Mobile alone up gives connected 1 and Wi-Fi 0.
        setNetwork(connectivity, ConnectivityManager.TYPE_MOBILE, false);
        setNetwork(connectivity, ConnectivityManager.TYPE_WIFI, true);
        assertEquals(1, CommonUtils.isNetConnected());
        assertEquals(1, CommonUtils.isReachableWifi());
        setNetwork(connectivity, ConnectivityManager.TYPE_WIFI, false);
        assertEquals(0, CommonUtils.isNetConnected());
        assertEquals(0, CommonUtils.isReachableWifi());
        setNetwork(connectivity, ConnectivityManager.TYPE_MOBILE, true);
        assertEquals(1, CommonUtils.isNetConnected());
        assertEquals(0, CommonUtils.isReachableWifi());
    }

    private static void setNetwork(ConnectivityManager connectivity, int type, boolean connected) {
        // DetailedState and State always agree, both connected or both disconnected. The subtype
        // is 0 and the network is marked available.
        shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void setLocaleStoresTheUserLanguage() {
        GameActivity game = GameTestSupport.launch().get();
        // setLocale stores the locale code, not the game code: cn is stored as zh_Hans, and an
        // unknown code such as xx as en.
        CommonUtils.setLocale("cn");
        assertEquals("zh_Hans", AppDataManager.getUserLanguage());
        CommonUtils.setLocale("xx");
        assertEquals("en", AppDataManager.getUserLanguage());
        assertEquals(game.getString(R.string.sp_language), LanguageUtils.getLanguageName("zh"));
    }

    @Test
    public void disablingTheIdleTimerHoldsTheWakeLock() {
        GameTestSupport.launch();
        // The order is off, on, on, off. The first off, with no lock held, must not fail, and one
        // off releases the lock after two ons.
        fromEngine(() -> CommonUtils.disableIdleTimer(false));
        fromEngine(() -> CommonUtils.disableIdleTimer(true));
        fromEngine(() -> CommonUtils.disableIdleTimer(true));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        fromEngine(() -> CommonUtils.disableIdleTimer(false));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void md5HexIsUppercaseHex() {
        // Each digest byte becomes two uppercase hex digits, so the 16-byte MD5 gives 32
        // characters.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", CommonUtils.md5Hex("abc"));
    }

    @Test
    public void toLocaleCodeMapsGameCodesAndFallsBackToEnglish() {
        // Game codes differ from locale codes in places: cn is zh_Hans, zh is zh_Hant, jp is ja,
        // kr is ko, po is pt and sp is es. Any code not in the table maps to en.
        String[][] codes = {{"cn", "zh_Hans"}, {"zh", "zh_Hant"}, {"jp", "ja"}, {"de", "de"}, {"fr", "fr"},
            {"kr", "ko"}, {"it", "it"}, {"po", "pt"}, {"sp", "es"}, {"ru", "ru"}, {"xx", "en"}};
        for (String[] code : codes) {
            assertEquals(code[1], LanguageUtils.toLocaleCode(code[0]));
        }
    }
}
