package com.brivitor.piratesjourney.utils.store;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.google.billing.BillingResult;
import com.brivitor.piratesjourney.google.billing.ConsumeFinishedListener;
import com.brivitor.piratesjourney.google.billing.Purchase;

/**
 * On success the purchase leaves the inventory and the head of the queue is dropped. On failure it
 * stays queued and DIALOG_CANNOT_CONNECT_TO_BILLING_SERVICE is shown.
 */
final class ConsumeListener implements ConsumeFinishedListener {
    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
            if(result.isSuccess()) {
                StoreUtils.inventory.erasePurchase(purchase.getSku());
                StoreUtils.pendingPurchases.remove(0);
            }else {
                GameActivity.instance.runOnUiThread(new ConsumeFailedTask(this));
            }

        // transactionConsumed fires only when the queue is empty, so it never follows a failed
        // consume.
        if(StoreUtils.pendingPurchases.size() == 0) {
            GameActivity.instance.glView.queueEvent(new ConsumedTask(this));
        }
    }
}
