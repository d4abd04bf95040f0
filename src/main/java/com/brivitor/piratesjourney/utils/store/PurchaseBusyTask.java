/*
 * Runnable that keeps a PurchaseTask reference but, whenever run, only calls
 * StoreUtils.transactionFailed(false), once per run.
 */
package com.brivitor.piratesjourney.utils.store;

/**
 * Reports a failure with userCanceled false. The held task is not used in run.
 */
class PurchaseBusyTask implements Runnable {
    final PurchaseTask purchaseTask;

    PurchaseBusyTask(PurchaseTask purchaseTask) {
        this.purchaseTask = purchaseTask;
    }

    @Override
    public void run() {
        StoreUtils.transactionFailed(false);
    }
}
