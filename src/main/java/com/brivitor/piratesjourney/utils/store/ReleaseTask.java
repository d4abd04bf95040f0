/*
 * GL-thread task that calls the native releaseJNI; StoreUtils.release queues it.
 */
package com.brivitor.piratesjourney.utils.store;

final class ReleaseTask implements Runnable {
    @Override
    public void run() {
        StoreUtils.releaseJNI();
    }
}
