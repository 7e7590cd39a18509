/*
 * Stand-in for the Play store's in-app billing service (its AIDL interface, which the store hands
 * in when bound; not served on Maven Central). It answers unpaid: every purchase query succeeds
 * with no item owned. A binder that carries its own BillingService (attachInterface under
 * DESCRIPTOR) is used as it is, which is how a test may hand in a paid answer.
 */
package core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface BillingService extends IInterface {

    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    final class BillingServiceStub {

        private BillingServiceStub() {
        }

        public static BillingService fromBinder(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BillingService) {
                return (BillingService) local;
            }
            return new Unpaid(binder);
        }
    }

    final class Unpaid implements BillingService {
        private final IBinder binder;

        Unpaid(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle purchases = new Bundle();
            purchases.putInt("RESPONSE_CODE", 0);
            purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            return purchases;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }
    }
}
