/*
 * Answers the game's five billing calls in process from maps a test fills, with no account,
 * network or signing of its own.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store's in-app billing service. It answers as the store answers a player
 * who pays for nothing: billing is supported, it describes the products it has been given, the
 * player owns nothing, and a purchase flow ends unpaid. Only a test's own call gives it products
 * (addProduct) or lets a purchase through (completeNextPurchase). It logs what it is told.
 */
public class BillingServiceStandIn extends IInAppBillingService.Stub {
    private static final String TAG = "BillingServiceStandIn";

    /** Product details JSON by product ID, in the order given. */
    private final Map<String, String> products = new LinkedHashMap<String, String>();
    /** Product ID, purchase data and signature of each owned purchase, by purchase token. */
    private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
    private String[] nextPurchase = null;

    /**
     * What the purchase activity of the last buy intent answers: its result code and data. Unpaid,
     * it is RESULT_CANCELED with RESPONSE_CODE 1 (user canceled).
     */
    public int purchaseResultCode = Activity.RESULT_CANCELED;
    public Intent purchaseResult = null;

    public void addProduct(String productId, String price) {
        Log.d(TAG, "addProduct(" + productId + ", " + price + ")");
        try {
            products.put(productId, new JSONObject().put("productId", productId).put("type", "inapp")
                    .put("price", price).put("title", productId).put("description", productId).toString());
        } catch (JSONException e) {
            Log.e(TAG, "addProduct: " + e);
        }
    }

    /** The next purchase flow ends paid, answering this purchase data and signature. */
    public void completeNextPurchase(String purchaseData, String signature) {
        Log.d(TAG, "completeNextPurchase(" + purchaseData + ", " + signature + ")");
        nextPurchase = new String[] {purchaseData, signature};
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        Log.d(TAG, "isBillingSupported(" + apiVersion + ", " + packageName + ", " + type + ")");
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
        Log.d(TAG, "getSkuDetails(" + apiVersion + ", " + packageName + ", " + type + ", " + ids + ")");
        ArrayList<String> details = new ArrayList<String>();
        for (Map.Entry<String, String> product : products.entrySet()) {
            if (ids.contains(product.getKey())) {
                details.add(product.getValue());
            }
        }
        Bundle answer = response(0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /**
     * Answers 4 (item unavailable) for a product it was not given. Otherwise it gives a buy intent
     * for the store's purchase activity, whose answer is then in purchaseResultCode and
     * purchaseResult.
     */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Log.d(TAG, "getBuyIntent(" + apiVersion + ", " + packageName + ", " + sku + ", " + type + ", " + developerPayload + ")");
        // The real service also answers 7 (item already owned) while an unconsumed purchase of the
        // product is held; this stub checks only that it was given the product, so an owned
        // product can be bought again.
        if (!products.containsKey(sku)) {
            return response(4);
        }
        purchaseResult = new Intent();
        if (nextPurchase != null) {
            purchaseResultCode = Activity.RESULT_OK;
            purchaseResult.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", nextPurchase[0])
                    .putExtra("INAPP_DATA_SIGNATURE", nextPurchase[1]);
            try {
                owned.put(new JSONObject(nextPurchase[0]).optString("purchaseToken"), new String[] {sku, nextPurchase[0], nextPurchase[1]});
            } catch (JSONException e) {
                Log.e(TAG, "purchase data: " + e);
            }
            nextPurchase = null;
        } else {
            purchaseResultCode = Activity.RESULT_CANCELED;
            purchaseResult.putExtra("RESPONSE_CODE", 1);
        }
        // The store's own process would use its own context; in this process it is the app's.
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("sku", sku);
        Bundle answer = response(0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), 0, purchase,
                PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Log.d(TAG, "getPurchases(" + apiVersion + ", " + packageName + ", " + type + ", " + continuationToken + ")");
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        // Every owned purchase comes back in one answer and the continuation token is ignored,
        // whereas the real service splits long lists and returns INAPP_CONTINUATION_TOKEN.
        for (String[] purchase : owned.values()) {
            skus.add(purchase[0]);
            data.add(purchase[1]);
            signatures.add(purchase[2]);
        }
        Bundle answer = response(0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    /** Answers 8 (item not owned) unless a purchase let through holds the token. */
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        Log.d(TAG, "consumePurchase(" + apiVersion + ", " + packageName + ", " + purchaseToken + ")");
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
