/*
 * Handles the inventory query result. A failure is only logged and leaves StoreUtils.inventory as
 * it was. A success stores the inventory and, if native code already asked for product data, calls
 * RequestProductData again so the data is sent now.
 */
package com.brivitor.piratesjourney.utils.store;

import android.util.Log;

import com.brivitor.piratesjourney.google.billing.BillingResult;
import com.brivitor.piratesjourney.google.billing.Inventory;
import com.brivitor.piratesjourney.google.billing.QueryInventoryListener;

final class InventoryListener implements QueryInventoryListener {
    @Override
    public void onInventoryFinished(BillingResult result, Inventory inventory) {
        if(result.isFailure()) {
            Log.d("StoreUtils", "Failed to query inventory: " + result);

            return;
        }

        StoreUtils.inventory = inventory;

        if(StoreUtils.requested) {
            StoreUtils.RequestProductData();
        }
    }
}
