/*
 * Handles the end of billing setup. It records whether billing is available, and on success it
 * queries the inventory for every SKU in the price table and hands the result to
 * InventoryListener.
 */
package com.brivitor.piratesjourney.utils.store;

import android.util.Log;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.google.billing.BillingResult;
import com.brivitor.piratesjourney.google.billing.SetupFinishedListener;
import com.brivitor.piratesjourney.market.StoreDetector;

import java.util.ArrayList;

final class SetupListener implements SetupFinishedListener {
    @Override
    public void onSetupFinished(BillingResult result) {
        // Recorded before the failure check, so buy sees billing as unavailable after a failed
        // setup.
        StoreDetector.setBillingAvailable(result.isSuccess());

        if(!result.isSuccess()) {
            Log.d("StoreUtils", "Problem setting up In-app Billing: " + result);

            return;
        }

        // The SKU list comes from the price table, so initProducts has to fill it before setup
        // starts.
        ArrayList<String> productIds = new ArrayList<String>();

        for(String productId : StoreUtils.prices.keySet()) {
            productIds.add(productId);
        }

        GameActivity.instance.billingHelper.queryInventoryAsync(true, productIds, StoreUtils.inventoryListener);
    }
}
