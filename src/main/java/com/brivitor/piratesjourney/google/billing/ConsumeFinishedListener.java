/*
 * Called by consumeAsync with the same purchase it was given, whatever the result.
 */
package com.brivitor.piratesjourney.google.billing;

/**
 * Gets, on the main thread, the result of consuming a purchase.
 */
public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, BillingResult result);
}
