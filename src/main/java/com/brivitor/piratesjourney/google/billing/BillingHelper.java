/*
 * Talks to the Play Store's billing service through the bound AIDL interface that startSetup
 * stores in service, so setup must have connected before any query, purchase or consume. Every
 * operation sets the shared busy flag when it starts. For queries and consumes, deliver clears it
 * on the main thread. For a purchase, handleActivityResult clears it, and the activity has to
 * forward its results there. Purchase and product JSON from the service becomes Purchase and
 * ProductDetails objects collected in an Inventory. dispose unbinds, and results that arrive
 * afterwards are no longer reported.
 */
package com.brivitor.piratesjourney.google.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of Google Play's in-app billing service, version 3, for managed "inapp" products. It runs
 * one operation at a time: an inventory query, a purchase flow or a consume, and isBusy() is true
 * until its listener is called. Setup and the purchase flow run on the main thread, and the flow
 * ends in handleActivityResult. Queries and consumes run on a background thread and call their
 * listeners on the main thread. The public key is decoded only when a signature is checked, and a
 * key that does not decode fails the check.
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";
    /**
     * Sent with every service call, and checked by isBillingSupported at setup.
     */
    private static final int API_VERSION = 3;
    /**
     * Every service call passes this product type, so only in-app products are ever seen.
     */
    private static final String ITEM_TYPE = "inapp";

    /**
     * Codes 0, 1 and 3 come from the billing service; the codes below are negative so they stay
     * apart from the service's own.
     */
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int HELPER_REMOTE_EXCEPTION = -1001;
    static final int HELPER_BAD_RESPONSE = -1002;
    static final int HELPER_VERIFICATION_FAILED = -1003;
    static final int HELPER_SEND_INTENT_FAILED = -1004;

    private final Context context;
    private final String base64PublicKey;
    /**
     * Bound to the main looper so worker threads can post listener calls back to the main thread
     * through deliver.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Off by default, so verifies accepts every purchase until setVerifySignature(true) is called.
     */
    private boolean verifySignature = false;
    private ServiceConnection connection = null;
    /**
     * Null until the service connects, and null again after a disconnect or dispose;
     * queryInventoryAsync refuses to start while it is null.
     */
    private IInAppBillingService service = null;
    /**
     * Set by dispose and read by deliver, which then skips the listener.
     */
    private boolean disposed = false;
    /**
     * Read by isBusy and queryInventoryAsync and cleared in runnables posted to the main thread,
     * so volatile keeps the latest value visible across threads.
     */
    private volatile boolean busy = false;

    /**
     * The request code of the running purchase flow; handleActivityResult ignores results that
     * carry any other code.
     */
    private int requestCode;
    /**
     * Non-null only while a purchase flow waits for its activity result; handleActivityResult and
     * dispose clear it.
     */
    private PurchaseFinishedListener purchaseListener = null;

    public BillingHelper(Context context, String base64PublicKey) {
        // The application context outlives any activity, so the helper can keep it and bind and
        // unbind with it.
        this.context = context.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    public void setVerifySignature(boolean verify) {
        verifySignature = verify;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Binds the Play Store's billing service and asks whether it supports in-app billing.
     */
    public void startSetup(final SetupFinishedListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // asInterface gives null for a null binder, and the check below then leaves the
                // response at billing unavailable.
                service = IInAppBillingService.Stub.asInterface(binder);

                int response = RESULT_BILLING_UNAVAILABLE;

                try {
                    if(service != null) {
                        // A response of 0 means this API version supports in-app products for this
                        // package; any other code reaches the listener as a failure.
                        response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE);
                    }
                }catch(RemoteException e) {
                    response = HELPER_REMOTE_EXCEPTION;
                }

                // Service connection callbacks run on the main thread, so the listener is called
                // here directly, without posting.
                listener.onSetupFinished(new BillingResult(response, "Billing setup"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Later queries fail with HELPER_BAD_RESPONSE until onServiceConnected runs again.
                service = null;
            }
        };

        // The package is set explicitly because recent Android releases refuse to bind a service
        // from an implicit intent.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");

        if(!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            // Nothing was bound, so dispose must not unbind this connection.
            connection = null;

            listener.onSetupFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing service not found"));
        }
    }

    /**
     * Asks for the purchases the player owns and, if querySkuDetails, the details of the given
     * products. Purchases whose signature does not verify are left out.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus, final QueryInventoryListener listener) {
        // Created before the checks so that a refused query still hands the listener an empty
        // inventory rather than null.
        final Inventory inventory = new Inventory();

        // A refused query is answered at once on the caller's thread, not posted, and busy keeps
        // its current value.
        if(busy || service == null) {
            listener.onInventoryFinished(new BillingResult(HELPER_BAD_RESPONSE, "Billing busy or not set up"), inventory);

            return;
        }

        // Set before the thread starts so that a second call made in the meantime is refused;
        // deliver clears it.
        busy = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking binder calls run on this new thread, off the main thread.
                final BillingResult result = queryInventory(inventory, querySkuDetails, skus);

                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInventoryFinished(result, inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Fills the inventory in place and returns only the outcome: first every page of owned
     * purchases, then, if asked, a single details request for all the given products. An early
     * failure returns with whatever was already added, so the listener can receive a partly filled
     * inventory along with a failure result.
     */
    private BillingResult queryInventory(Inventory inventory, boolean querySkuDetails, List<String> skus) {
        String packageName = context.getPackageName();

        try {
            // A null token asks for the first page, and each reply's token asks for the next; a
            // reply without a token ends the loop. For example, with two pages the calls send
            // null, then the token from page one, and page two returns none.
            String continuation = null;

            do {
                Bundle owned = service.getPurchases(API_VERSION, packageName, ITEM_TYPE, continuation);

                if(responseOf(owned) != RESULT_OK) {
                    return new BillingResult(responseOf(owned), "Querying purchases");
                }

                // The two lists run in parallel: signature i belongs to purchase data i.
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                for(int i = 0; i < data.size(); ++i) {
                    // A purchase that fails verification is skipped without changing the result,
                    // so the query can still report success.
                    if(verifies(data.get(i), signatures.get(i))) {
                        Purchase purchase = new Purchase(data.get(i), signatures.get(i));
                        // Keyed by product ID, so a later purchase of the same product replaces an
                        // earlier one.
                        inventory.purchases.put(purchase.getSku(), purchase);
                    }
                }

                continuation = owned.getString("INAPP_CONTINUATION_TOKEN");
            }while(continuation != null);

            if(querySkuDetails) {
                Bundle query = new Bundle();
                // putStringArrayList takes an ArrayList, so the list is copied into one.
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));

                Bundle details = service.getSkuDetails(API_VERSION, packageName, ITEM_TYPE, query);

                if(responseOf(details) != RESULT_OK) {
                    return new BillingResult(responseOf(details), "Querying product details");
                }

                // Each entry is one product's JSON; a malformed entry throws JSONException, which
                // ends the query with HELPER_BAD_RESPONSE.
                for(String json : details.getStringArrayList("DETAILS_LIST")) {
                    ProductDetails product = new ProductDetails(json);
                    inventory.details.put(product.getSku(), product);
                }
            }

            return new BillingResult(RESULT_OK, "Inventory refreshed");
        }catch(RemoteException e) {
            // These exceptions become result codes, so the listener is still called and deliver
            // still clears busy.
            return new BillingResult(HELPER_REMOTE_EXCEPTION, "Querying inventory: " + e);
        }catch(JSONException e) {
            return new BillingResult(HELPER_BAD_RESPONSE, "Querying inventory: " + e);
        }
    }

    /**
     * Gets the buy intent and starts it for a result. handleActivityResult with the same
     * requestCode ends the flow.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
        BillingResult failure;

        // Set before the service is called. Every failure path below clears it again; on success
        // it stays set until handleActivityResult.
        busy = true;

        try {
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE, payload);

            if(responseOf(buy) == RESULT_OK) {
                // The service supplies the purchase screen as a PendingIntent, and its
                // IntentSender is what the activity can start for a result.
                PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");

                // Stored only on success, so a flow that failed to start leaves nothing for
                // handleActivityResult to match.
                this.requestCode = requestCode;
                purchaseListener = listener;

                // The empty Intent and zero flags add nothing to the buy intent; the purchase
                // activity's answer comes back to the activity's onActivityResult.
                activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);

                return;
            }

            failure = new BillingResult(responseOf(buy), "Getting the buy intent for " + sku);
        }catch(RemoteException e) {
            failure = new BillingResult(HELPER_REMOTE_EXCEPTION, "Getting the buy intent: " + e);
        }catch(IntentSender.SendIntentException e) {
            failure = new BillingResult(HELPER_SEND_INTENT_FAILED, "Starting the buy intent: " + e);
        }

        // Reached only on failure; clearing both lets a new operation start.
        purchaseListener = null;
        busy = false;

        // Called synchronously on the caller's thread, with no purchase.
        listener.onPurchaseFinished(failure, null);
    }

    /**
     * Returns false for a result that is not the running purchase flow's. Otherwise it reads the
     * purchase activity's answer, refuses purchase data whose signature does not verify, and calls
     * the flow's listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity can forward every result here; results that belong to other requests, or
        // that arrive when no flow is waiting, are left to the caller.
        if(purchaseListener == null || requestCode != this.requestCode) {
            return false;
        }

        PurchaseFinishedListener listener = purchaseListener;
        BillingResult result;
        Purchase purchase = null;

        // Cleared before the listener runs, so the listener can start a new operation at once.
        purchaseListener = null;
        busy = false;

        // A missing intent counts as a bad response, while extras without RESPONSE_CODE read as
        // success through responseOf.
        int response = data == null ? HELPER_BAD_RESPONSE : responseOf(data.getExtras());
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");

        if(resultCode != Activity.RESULT_OK || response != RESULT_OK) {
            // A non-OK activity result that carries a success response is reported as a user
            // cancel. For example, resultCode RESULT_CANCELED with an intent that lacks
            // RESPONSE_CODE gives response 0, which is reported as 1; with no intent at all the
            // report is -1002.
            result = new BillingResult(response == RESULT_OK ? RESULT_USER_CANCELED : response, "Purchase not made, activity result " + resultCode);
        }else if(purchaseData == null || signature == null || !verifies(purchaseData, signature)) {
            // A missing data string or signature fails the same way as a bad signature; with
            // verification off, only the null checks apply.
            result = new BillingResult(HELPER_VERIFICATION_FAILED, "Purchase signature not verified");
        }else {
            try {
                purchase = new Purchase(purchaseData, signature);
                result = new BillingResult(RESULT_OK, "Purchase made");
            }catch(JSONException e) {
                // Reached by data that passed the signature step but is not valid JSON or has no
                // productId.
                result = new BillingResult(HELPER_BAD_RESPONSE, "Purchase data: " + e);
            }
        }

        Log.d(TAG, "Purchase finished: " + result);

        // The result is logged first, so it shows in the log whatever the listener does with it.
        listener.onPurchaseFinished(result, purchase);

        // Returns true even on failure, because the result belonged to this flow and has been
        // handled.
        return true;
    }

    public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
        // Set on the caller's thread; deliver clears it on the main thread once the service
        // answers.
        busy = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                BillingResult consumed;

                try {
                    // Sends the token read from the purchase JSON; the service returns the
                    // response code itself rather than a Bundle.
                    int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.token);
                    // Any code, success or not, is passed on to the listener.
                    consumed = new BillingResult(response, "Consuming " + purchase.getSku());
                }catch(RemoteException e) {
                    consumed = new BillingResult(HELPER_REMOTE_EXCEPTION, "Consuming: " + e);
                }

                // A final copy, so the posted runnable can read it.
                final BillingResult result = consumed;

                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    /**
     * Unbinds the service. Results of operations still running are then dropped.
     */
    public void dispose() {
        // Set first, so callbacks that deliver has already posted see it and skip their listeners.
        disposed = true;
        // A purchase result that arrives later is then not matched, and handleActivityResult
        // returns false.
        purchaseListener = null;

        if(connection != null) {
            context.unbindService(connection);
            connection = null;
        }

        // Cleared even if the service never connected, so queryInventoryAsync refuses new queries
        // from now on.
        service = null;
    }

    /**
     * Ends the running operation and calls its listener on the main thread.
     */
    private void deliver(final Runnable callListener) {
        // Runs on the main thread; busy is cleared even after dispose, so the flag cannot stay
        // set.
        handler.post(new Runnable() {
            @Override
            public void run() {
                busy = false;

                if(!disposed) {
                    callListener.run();
                }
            }
        });
    }

    /**
     * The service omits RESPONSE_CODE on success, and sends it as an int or a long.
     */
    private static int responseOf(Bundle bundle) {
        // A null Bundle, such as an intent without extras, reads as success.
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");

        if(code == null) {
            return RESULT_OK;
        }

        // Any other type counts as a malformed reply: a Long 7 gives 7, and a String gives -1002.
        return code instanceof Number ? ((Number) code).intValue() : HELPER_BAD_RESPONSE;
    }

    /**
     * SHA1withRSA over the purchase data, with the X.509 public key given in base64. Any failure,
     * a key that does not decode included, counts as not verified.
     */
    private boolean verifies(String purchaseData, String signature) {
        // With verification off, every purchase is accepted.
        if(!verifySignature) {
            return true;
        }

        try {
            // The key is decoded from base64 on every call; a key that does not decode throws and
            // is caught below, so the purchase fails.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");

            verifier.initVerify(key);
            // The signature covers the exact UTF-8 bytes of the purchase JSON as the service sent
            // it.
            verifier.update(purchaseData.getBytes("UTF-8"));

            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        }catch(Exception e) {
            // Bad base64, an unusable key and a missing algorithm all end here alike.
            Log.w(TAG, "Signature not verified: " + e);

            return false;
        }
    }
}
