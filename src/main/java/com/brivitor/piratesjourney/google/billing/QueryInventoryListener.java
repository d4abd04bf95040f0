/*
 * Called by queryInventoryAsync; when the helper is busy or not set up, the call comes at once
 * with an empty inventory.
 */
package com.brivitor.piratesjourney.google.billing;

/**
 * Gets, on the main thread, the result of an inventory query and the inventory it filled.
 */
public interface QueryInventoryListener {
    void onInventoryFinished(BillingResult result, Inventory inventory);
}
