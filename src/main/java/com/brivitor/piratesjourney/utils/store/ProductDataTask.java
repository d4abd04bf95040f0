/*
 * GL-thread task that runs StoreUtils.sendProductData for native code.
 */
package com.brivitor.piratesjourney.utils.store;

final class ProductDataTask implements Runnable {
    @Override
    public void run() {
        StoreUtils.sendProductData();
    }
}
