/*
 * Parsed by the inventory query from one DETAILS_LIST entry; a JSON without productId throws
 * JSONException, and a missing price becomes an empty string.
 */
package com.brivitor.piratesjourney.google.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product as the billing service describes it in JSON. The price is already formatted in the
 * player's currency, e.g. "$0.99".
 */
public class ProductDetails {
    private final String sku;
    private final String price;

    ProductDetails(String json) throws JSONException {
        JSONObject fields = new JSONObject(json);
        sku = fields.getString("productId");
        price = fields.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
