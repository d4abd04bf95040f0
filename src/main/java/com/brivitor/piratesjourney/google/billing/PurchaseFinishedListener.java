/*
 * Called either from launchPurchaseFlow, when the flow cannot start, or from handleActivityResult,
 * when it ends.
 */
package com.brivitor.piratesjourney.google.billing;

/**
 * Gets, on the main thread, the end of a purchase flow. The purchase is null unless the result is
 * a success.
 */
public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
