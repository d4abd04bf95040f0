package com.brivitor.piratesjourney.utils.store;

import com.brivitor.piratesjourney.GameActivity;

/**
 * Runs on the UI thread. If the billing helper is busy, it shows dialog 7 and reports failure on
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
            GameActivity.instance.showDialog(7);

            GameActivity.instance.renderer.queueEvent(new PurchaseCancelTask(this));
        }else {
            GameActivity.instance.billingHelper.launchPurchaseFlow(GameActivity.instance, sku, 10001, StoreUtils.purchaseListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
        }
    }
}
