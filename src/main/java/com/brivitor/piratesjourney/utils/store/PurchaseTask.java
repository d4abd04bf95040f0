package com.brivitor.piratesjourney.utils.store;

import com.brivitor.piratesjourney.GameActivity;

/**
 * Runs on the UI thread. If the billing helper is busy, it shows DIALOG_PURCHASE_IN_PROGRESS_ID and reports failure on
 * the GL thread instead of starting a purchase flow.
 */
final class PurchaseTask implements Runnable {
    final String sku;

    PurchaseTask(String sku) {
        this.sku = sku;
    }

    @Override
    public void run() {
        if(GameActivity.instance.billingHelper.isBusy()) {
            GameActivity.instance.showDialog(GameActivity.DIALOG_PURCHASE_IN_PROGRESS_ID);

            GameActivity.instance.glView.queueEvent(new PurchaseBusyTask(this));
        }else {
            GameActivity.instance.billingHelper.launchPurchaseFlow(GameActivity.instance, sku, 10001, StoreUtils.purchaseListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
        }
    }
}
