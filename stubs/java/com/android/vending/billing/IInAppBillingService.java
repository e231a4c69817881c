// Stand-in for the Play billing service interface (normally generated from its AIDL), which is not available here: nothing is bought.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;

    abstract class Stub {

        /** A service that answers: no purchases, no sku details. */
        public static IInAppBillingService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            // This stub never uses the binder and answers every call with response code 0 and an
            // empty list, unlike the generated service proxy, which forwards each call to the
            // billing service.
            return new IInAppBillingService() {
                @Override
                public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("RESPONSE_CODE", 0);
                    bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
                    return bundle;
                }

                @Override
                public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("RESPONSE_CODE", 0);
                    bundle.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
                    return bundle;
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
