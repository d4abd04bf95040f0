/*
 * Moves the billing helper's purchase result onto the GL thread. A failure is reported through
 * transactionFailed. A non-null purchase is first added to the pending queue and then reported as
 * completed. A success with a null purchase reports nothing.
 */
package com.brivitor.piratesjourney.utils.store;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.google.billing.BillingResult;
import com.brivitor.piratesjourney.google.billing.Purchase;
import com.brivitor.piratesjourney.google.billing.PurchaseFinishedListener;

final class PurchaseListener implements PurchaseFinishedListener {
    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase)  {
        if (result.isFailure()) {
            GameActivity.instance.glView.queueEvent(new PurchaseFailedTask(this));
        }else if (purchase != null) {
            StoreUtils.pendingPurchases.add(purchase);

            GameActivity.instance.glView.queueEvent(new PurchaseCompletedTask(this, purchase));
        }
    }
}
