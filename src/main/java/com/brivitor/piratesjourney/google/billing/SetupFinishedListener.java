/*
 * Called from startSetup itself when binding fails, otherwise when the service connects.
 */
package com.brivitor.piratesjourney.google.billing;

/**
 * Told on the main thread whether the billing service was bound and supports in-app billing.
 */
public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
