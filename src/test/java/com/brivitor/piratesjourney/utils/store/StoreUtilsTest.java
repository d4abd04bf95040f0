/*
 * Exercises StoreUtils' purchase entry points as the engine calls them, with BillingServiceStandIn
 * answering as the billing service, and checks what the engine is told through
 * GameTestSupport.logs under the engine tag. setUp clears the static inventory, request flag and
 * pending purchases before launching. It then waits for the launch's billing setup and inventory
 * query, so every test starts with an inventory and an idle helper. Engine calls run on the GL
 * thread and are drained before assertions. Purchase flows are finished by replaying the billing
 * service's prepared answer into onActivityResult.
 */
package com.brivitor.piratesjourney.utils.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.GameTestSupport;
import com.brivitor.piratesjourney.market.StoreDetector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StoreUtilsTest {
    private static final String SKU_300 = "com.brivitor.piratesjourney.skulls.300";
    private static final String SKU_500 = "com.brivitor.piratesjourney.skulls.500";

    private GameActivity activity;
    private BillingServiceStandIn store;

    @Before
    public void setUp() {
        // Reset before launch, so the inventory awaitInventory waits for is the one this launch's
        // query delivers, not one left by an earlier test.
        StoreUtils.inventory = null;
        StoreUtils.requested = false;
        StoreUtils.pendingPurchases.clear();
        activity = GameTestSupport.launch().get();
        store = GameTestSupport.billingService;
        awaitInventory();
    }

    /** Statics outlive the test in the sandbox: a request left set would answer a later test's inventory before its GL view exists. */
    @After
    public void tearDown() {
        StoreUtils.requested = false;
    }

    /** Runs the main looper until billing setup and the inventory query have reported. */
    private void awaitInventory() {
        long end = System.currentTimeMillis() + 10000;
        // Stops once the inventory is set and the helper is no longer busy, or after ten seconds,
        // when a missing inventory fails the assertion below.
        while ((StoreUtils.inventory == null || activity.billingHelper.isBusy()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            GameTestSupport.sleep(10);
        }
        assertNotNull("inventory arrived", StoreUtils.inventory);
    }

    /** Makes the call on the GL thread, as the engine does, and lets both threads run. */
    private static void engine(Runnable call) {
        GameTestSupport.fromEngine(call);
        GameTestSupport.drainRenderThread();
    }

    @Test
    public void productDataReachesEngineOnceInventoryIsThere() {
        store.addProduct(SKU_300, "$0.99");
        store.addProduct(SKU_500, "$4.99");
        // Expected line: each product ID followed by its price, every field separated by the
        // character with code 1, in the order SKU_300 then SKU_500.
        String data = "productDataReceived(" + SKU_300 + (char) 1 + "$0.99" + (char) 1 + SKU_500 + (char) 1 + "$4.99)";

        // Asked before the inventory arrived: sent once the query that setup starts reports.
        StoreUtils.inventory = null;
        engine(StoreUtils::RequestProductData);
        assertEquals(0, GameTestSupport.logs(GameTestSupport.ENGINE_TAG, "productDataReceived").size());
        // Reruns the inventory query by hand with the listener StoreUtils itself uses, so its
        // arrival answers the request left waiting.
        activity.billingHelper.queryInventoryAsync(true, new ArrayList<String>(StoreUtils.prices.keySet()), StoreUtils.inventoryListener);
        awaitInventory();
        // The listener runs while awaitInventory idles the main looper; draining the render thread
        // lets what it sends to the engine run before the log is read.
        GameTestSupport.drainRenderThread();
        assertEquals(Arrays.asList(data), GameTestSupport.logs(GameTestSupport.ENGINE_TAG, "productDataReceived"));

        // With the inventory there, the request is answered at once.
        engine(StoreUtils::RequestProductData);
        // No new query is needed: the second request is answered from the inventory already held,
        // giving two identical lines.
        assertEquals(Arrays.asList(data, data), GameTestSupport.logs(GameTestSupport.ENGINE_TAG, "productDataReceived"));
    }

    /** Answers the running purchase flow as the store's purchase activity does. */
    private void finishPurchaseFlow() {
        // The buy intent's PendingIntent is started for result; reusing its request code makes the
        // helper take this answer as its own flow's.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // purchaseResultCode and purchaseResult were set when getBuyIntent ran, so this replays
        // what that buy was given: unpaid unless completeNextPurchase came first.
        shadowOf(activity).callOnActivityResult(request.requestCode, store.purchaseResultCode, store.purchaseResult);
        GameTestSupport.drainRenderThread();
    }

    @Test
    public void buyFailsUnpaidOrUnverifiedAndWhileBusy() {
        store.addProduct(SKU_300, "$0.99");

        // The second buy finds the first one's purchase flow running.
        engine(() -> {
            // Both buys run in one GL task, so the second starts while the first flow is still
            // waiting for its activity result.
            StoreUtils.buy(SKU_300);
            StoreUtils.buy(SKU_300);
        });
        assertEquals(Integer.valueOf(GameActivity.DIALOG_PURCHASE_IN_PROGRESS_ID), shadowOf(activity).getLastShownDialogId());
        // So far only the refused second buy has failed; the first fails once its unpaid flow is
        // answered, making two.
        assertEquals(1, GameTestSupport.logs(GameTestSupport.ENGINE_TAG, "transactionFailed(false)").size());
        finishPurchaseFlow();
        assertEquals(2, GameTestSupport.logs(GameTestSupport.ENGINE_TAG, "transactionFailed(false)").size());

        // A paid purchase whose signature does not verify against the game's key is refused.
        store.completeNextPurchase("{\"productId\":\"" + SKU_300 + "\",\"purchaseToken\":\"t1\"}", "c2lnbmF0dXJl");
        engine(() -> StoreUtils.buy(SKU_300));
        finishPurchaseFlow();
        assertEquals(3, GameTestSupport.logs(GameTestSupport.ENGINE_TAG, "transactionFailed(false)").size());
        assertEquals(0, GameTestSupport.logs(GameTestSupport.ENGINE_TAG, "transactionCompleted").size());
    }

    /** Clicks "learn more" on the billing alert that shows, and returns the page it opens. */
    private String learnMore(int id) {
        // The dialog is looked up by id, so the id must be one the activity has shown; its
        // negative button is the learn-more action.
        AlertDialog dialog = (AlertDialog) shadowOf(activity).getDialogById(id);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button click reaches its listener through a handler message, so the looper runs
        // before the started view intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void buyWithoutBillingShowsDialog6WhoseHelpFollowsTheLocale() {
        Locale saved = Locale.getDefault();
        // With billing unavailable, buy fails without starting a purchase flow and shows the
        // not-supported dialog instead.
        StoreDetector.setBillingAvailable(false);
        try {
            Locale.setDefault(Locale.US);
            engine(() -> StoreUtils.buy(SKU_300));
            assertEquals(Integer.valueOf(GameActivity.DIALOG_BILLING_NOT_SUPPORTED_ID), shadowOf(activity).getLastShownDialogId());
            // Filtering by the transaction prefix shows exactly one failure and no other
            // transaction call.
            assertEquals(Arrays.asList("transactionFailed(false)"), GameTestSupport.logs(GameTestSupport.ENGINE_TAG, "transaction"));
            // Locale.US gives language en and country us in the help link.
            assertEquals("https://support.google.com/googleplay/?hl=en&co=us", learnMore(GameActivity.DIALOG_BILLING_NOT_SUPPORTED_ID));

            // No country: the language stands for the region.
            Locale.setDefault(Locale.FRENCH);
            // Shown directly rather than through buy: the cannot-connect dialog builds its
            // learn-more link from the locale in the same way.
            activity.showDialog(GameActivity.DIALOG_CANNOT_CONNECT_TO_BILLING_SERVICE);
            assertEquals("https://support.google.com/googleplay/?hl=fr&co=fr", learnMore(GameActivity.DIALOG_CANNOT_CONNECT_TO_BILLING_SERVICE));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void withoutPurchasesNothingIsPendingOrConsumed() {
        assertFalse(StoreUtils.hasPendingTransaction());
        // Nothing is owned, because no purchase was let through, so confirming must start no
        // consume, leave the helper idle and show no dialog.
        engine(StoreUtils::confirmTranctions);
        assertFalse(activity.billingHelper.isBusy());
        assertNull(shadowOf(activity).getLastShownDialogId());
        assertEquals(0, GameTestSupport.logs(GameTestSupport.ENGINE_TAG, "transactionConsumed").size());
    }
}
