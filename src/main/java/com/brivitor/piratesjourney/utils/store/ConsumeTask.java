package com.brivitor.piratesjourney.utils.store;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.google.billing.Purchase;

/**
 * If the helper is busy, it shows DIALOG_PURCHASE_IN_PROGRESS_ID and leaves the purchase queued. Otherwise it starts
 * consumption and tracks the sale at once, before the consume result is known.
 */
final class ConsumeTask implements Runnable {
    final Purchase purchase;

    ConsumeTask(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void run() {
        if(GameActivity.instance.billingHelper.isBusy()) {
            GameActivity.instance.showDialog(GameActivity.DIALOG_PURCHASE_IN_PROGRESS_ID);
        }else {
            GameActivity.instance.billingHelper.consumeAsync(purchase, StoreUtils.consumeListener);

            StoreUtils.trackPurchase(purchase.getSku());
        }
    }
}
