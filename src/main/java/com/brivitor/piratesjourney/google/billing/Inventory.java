/*
 * Filled in place on BillingHelper's query thread and handed to the listener on the main thread;
 * both maps are keyed by product ID, so a repeated ID keeps only the last entry. The getters
 * return new lists, so changing one leaves the maps untouched.
 */
package com.brivitor.piratesjourney.google.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Product details and owned purchases from one inventory query, by product ID, in the order the
 * service listed them.
 */
public class Inventory {
    final Map<String, ProductDetails> details = new LinkedHashMap<String, ProductDetails>();
    final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();

    public List<ProductDetails> getAllProductDetails() {
        return new ArrayList<ProductDetails>(details.values());
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(purchases.values());
    }

    /**
     * Does nothing when the ID is absent.
     */
    public void erasePurchase(String sku) {
        purchases.remove(sku);
    }
}
