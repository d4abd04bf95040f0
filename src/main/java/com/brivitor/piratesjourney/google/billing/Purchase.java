/*
 * Built by the inventory query, and by handleActivityResult once the signature check has passed
 * when verification is on. The two strings are kept exactly as received. A JSON without productId
 * makes the constructor throw JSONException, and a missing purchaseToken becomes an empty string.
 */
package com.brivitor.piratesjourney.google.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it: the JSON purchase data, its signature, and from
 * the data the product ID and the token that consumes it.
 */
public class Purchase {
    private final String purchaseData;
    private final String signature;
    private final String sku;
    /**
     * Package-visible so that consumeAsync can send it to the service.
     */
    final String token;

    Purchase(String purchaseData, String signature) throws JSONException {
        JSONObject fields = new JSONObject(purchaseData);
        this.purchaseData = purchaseData;
        this.signature = signature;
        sku = fields.getString("productId");
        token = fields.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getPurchaseSignature() {
        return signature;
    }
}
