/*
 * asInterface gives null for a binder from another process, where a generated AIDL Stub would wrap
 * it in a proxy; this Stub also has no onTransact.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the interface of the Play Store's in-app billing service (version 3): the
 * interface, with the five calls BillingHelper makes, and Stub, the service's side of the binder.
 * The service stand-in runs in the game's process, so its binder is handed over as it is.
 */
public interface IInAppBillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    public static abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service itself, which lives in this process; null for any other binder.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IInAppBillingService ? (IInAppBillingService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
