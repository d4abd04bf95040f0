/*
 * GL-thread task that reports a failed purchase flow to native code, always with userCanceled
 * false.
 */
package com.brivitor.piratesjourney.utils.store;

class PurchaseFailedTask implements Runnable {
    final PurchaseListener listener;

    PurchaseFailedTask(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        StoreUtils.transactionFailed(false);
    }
}
