/*
 * GL-thread task that passes a finished purchase's data and signature to native code through
 * StoreUtils.transactionCompleted. The purchase stays in the pending queue until it is consumed.
 */
package com.brivitor.piratesjourney.utils.store;

import com.brivitor.piratesjourney.google.billing.Purchase;

class PurchaseCompletedTask implements Runnable {
    final PurchaseListener listener;
    final Purchase purchase;

    PurchaseCompletedTask(PurchaseListener listener, Purchase purchase) {
        this.listener = listener;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        StoreUtils.transactionCompleted(purchase.getPurchaseData(), purchase.getPurchaseSignature());
    }
}
