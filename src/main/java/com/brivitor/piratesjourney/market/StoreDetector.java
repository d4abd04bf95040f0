/*
 * getStore reads the installer package afresh on every call, while billingAvailable is a static
 * flag that stays false until setBillingAvailable(true) is called.
 */
package com.brivitor.piratesjourney.market;

import com.brivitor.piratesjourney.GameActivity;

/**
 * The store the game was installed from, and whether that store's billing was set up.
 */
public class StoreDetector {
    private static boolean billingAvailable = false;

    /**
     * Asks the package manager which app installed the game. Google Play installs as
     * "com.android.vending". Needs GameActivity.instance.
     */
    public static StoreType getStore() {
        GameActivity activity = GameActivity.instance;
        String installer = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());

        // getInstallerPackageName returns null when no installer is recorded; comparing from the
        // constant's side turns that into Unknown instead of throwing.
        return "com.android.vending".equals(installer) ? StoreType.GooglePlay : StoreType.Unknown;
    }

    public static void setBillingAvailable(boolean available) {
        billingAvailable = available;
    }

    public static boolean isBillingAvailable() {
        return billingAvailable;
    }
}
