/*
 * Links native game code and the billing helper through static state. initProducts fills the price
 * table and starts setup, and the setup listeners then query the inventory. RequestProductData has
 * sendProductData push prices and replay owned purchases to native code. Purchases wait in a
 * first-in queue until confirmTranctions consumes the head; native callbacks go to the GL thread,
 * while dialogs and billing flows run on the UI thread.
 */
package com.brivitor.piratesjourney.utils.store;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.google.billing.ConsumeFinishedListener;
import com.brivitor.piratesjourney.google.billing.Inventory;
import com.brivitor.piratesjourney.google.billing.ProductDetails;
import com.brivitor.piratesjourney.google.billing.Purchase;
import com.brivitor.piratesjourney.google.billing.PurchaseFinishedListener;
import com.brivitor.piratesjourney.google.billing.QueryInventoryListener;
import com.brivitor.piratesjourney.market.StoreDetector;
import com.brivitor.piratesjourney.market.StoreType;
import com.brivitor.piratesjourney.utils.system.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreUtils {
    /**
     * USD price for each SKU, used by trackPurchase; the keys are also the SKU list queried at
     * setup.
     */
    static Map<String, Float> prices = new HashMap<String, Float>();
    /**
     * Null until the first successful inventory query; RequestProductData and
     * hasPendingTransaction treat null as not ready.
     */
    public static Inventory inventory = null;

    private static String productData = "";
    /**
     * Remembers a request made before the inventory arrived, so InventoryListener can replay it.
     */
    static boolean requested = false;
    /**
     * PurchaseListener and sendProductData append to it; index 0 is consumed next and is removed
     * only when its consume succeeds.
     */
    static List<Purchase> pendingPurchases = new ArrayList<Purchase>();

    public static QueryInventoryListener inventoryListener = new InventoryListener();

    /*
     * Purchase Listener
     */
    static PurchaseFinishedListener purchaseListener = new PurchaseListener();

    /**
     * Consume Listener
     */
    static ConsumeFinishedListener consumeListener = new ConsumeListener();

    native static void releaseJNI();

    /**
     * The flag is set first, so whichever comes second, this call or the inventory result,
     * triggers the send.
     */
    public static void RequestProductData() {
        requested = true;

        if(inventory != null) {
            GameActivity.instance.glView.queueEvent(new ProductDataTask());
        }
    }

    public static native void transactionCompleted(String productId, String receipt);
    public static native void transactionFailed(boolean userCanceled);
    public static native void transactionConsumed();
    public static native void productDataReceived(String productData);

    public static void init() {
        initJNI();
    }

    private native static void initJNI();

    /**
     * Prices have to be filled before startSetup, because SetupListener reads the keys.
     */
    public static void initProducts() {
        prices.put("com.brivitor.piratesjourney.skulls.300", 0.99f);
        prices.put("com.brivitor.piratesjourney.skulls.500", 4.99f);
        prices.put("com.brivitor.piratesjourney.skulls.1200", 9.99f);
        prices.put("com.brivitor.piratesjourney.skulls.2500", 19.99f);
        prices.put("com.brivitor.piratesjourney.skulls.6500", 49.99f);
        prices.put("com.brivitor.piratesjourney.skulls.14000", 99.99f);

        GameActivity.instance.billingHelper.startSetup(new SetupListener());
    }

    static void trackPurchase(String productId) {
        try {
            // An unknown SKU gives null, and unboxing it throws NullPointerException; the
            // exception is caught and logged, and nothing is tracked.
            float price = prices.get(productId);
            GameActivity.instance.appTracker.trackAction(productId, price, "USD");
        }catch(Exception e) {
            Logger.logException("StoreUtils", e);
        }
    }

    public static void buy(String productId) {
        // For stores other than Google Play this does nothing and sends no failure callback.
        // Without billing, the failure is reported directly on the calling thread.
        if(StoreDetector.getStore().equals(StoreType.GooglePlay)) {
            if (StoreDetector.isBillingAvailable()) {
                GameActivity.instance.runOnUiThread(new PurchaseTask(productId));
            } else {
                GameActivity.instance.runOnUiThread(new ShowErrorDialogTask());
                transactionFailed(false);
            }
        }
    }

    public static void sendProductData() {
        productData = "";

        List<ProductDetails> details = inventory.getAllProductDetails();

        // Joins SKU and price with character code 1 and uses the same separator between pairs,
        // with none at the start, so two products give four fields: a, $0.99, b, $4.99.
        for(int i = 0; i < details.size(); ++i) {
            if(i != 0) {
                productData += (char) 1;
            }

            productData += details.get(i).getSku();

            productData += (char) 1;

            productData += details.get(i).getPrice();
        }

        productDataReceived(productData);

        List<Purchase> purchases = inventory.getAllPurchases();

        // Owned purchases from the inventory are queued and reported just like fresh ones, so
        // native code handles both the same way.
        for(int i = 0; i < purchases.size(); ++i) {
            Purchase purchase = purchases.get(i);

            pendingPurchases.add(purchase);

            transactionCompleted(purchase.getPurchaseData(), purchase.getPurchaseSignature());
        }
    }

    /**
     * Consumes only the head on each call. ConsumeListener removes it on success and tells native
     * code only once the queue is empty.
     */
    public static void confirmTranctions() {
        if(pendingPurchases.size() > 0) {
            GameActivity.instance.runOnUiThread(new ConsumeTask(pendingPurchases.get(0)));
        }
    }

    public static void release() {
        GameActivity.instance.glView.queueEvent(new ReleaseTask());
    }

    public static boolean hasPendingTransaction() {
        // Reads the purchases held by the inventory, which ConsumeListener erases when a consume
        // succeeds, rather than pendingPurchases.
        return StoreDetector.getStore().equals(StoreType.GooglePlay) && inventory != null && inventory.getAllPurchases().size() > 0;
    }
}
