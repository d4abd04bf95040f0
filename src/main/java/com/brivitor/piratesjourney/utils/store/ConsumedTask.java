/*
 * Runnable queued through glView.queueEvent once the consume queue is empty, notifying native code
 * through StoreUtils.transactionConsumed.
 */
package com.brivitor.piratesjourney.utils.store;

class ConsumedTask implements Runnable {
    final ConsumeListener listener;

    ConsumedTask(ConsumeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        StoreUtils.transactionConsumed();
    }
}
