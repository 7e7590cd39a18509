/*
 * Checks the user's Google Play purchases and turns ads off in the client config when an owned
 * in-app item or active subscription matches a SKU from the config's billing info. onStartCommand
 * loads the config and binds to the Play billing service, and all further work happens in the
 * connection callback. That callback queries in-app items first, and subscriptions only if no
 * match was found. Owned SKU lists are saved to the config, and a match raises the customer id and
 * triggers a settings send. The service unbinds when done.
 */
package com.calldorado.android;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.calldorado.data.SkuInfo;

import app.callerid.SettingsSync;

import java.util.ArrayList;
import java.util.List;

public class GoogleSyncService extends Service {
    private static final String TAG = GoogleSyncService.class.getSimpleName();
    /**
     * Set in onStartCommand before binding, so it is non-null by the time onServiceConnected reads
     * it.
     */
    ClientConfig config = null;
    List<String> skus;
    core.BillingService billingService;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
 
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        config = CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig();
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Not sticky: if the process is killed the service is not restarted, and the check runs
        // again only on the next start request.
        return START_NOT_STICKY;
    }
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }
 
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = core.BillingService.BillingServiceStub.fromBinder(service);

            SkuInfo skuInfo = config.getBillingInfo();
            // A null billing info leaves skus null, so the first comparison loop throws
            // NullPointerException; the catch below absorbs it before the owned list is saved.
            skus = skuInfo != null ? skuInfo.getSkus() : null;

            boolean itemBought = false;
            try {
                // Asks billing API version 3 for in-app purchases with no continuation token; a
                // RESPONSE_CODE of 0 is the success code.
                Bundle response = billingService.getPurchases(3, getPackageName(), "inapp", null);
                int responseCode = response.getInt("RESPONSE_CODE");
                Logger2.logDebug(TAG, "response inapp = " + responseCode+" : package = "+getPackageName());
 
                if (responseCode == 0) {
                    ArrayList<String> ownedSkus = response.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    Logger2.logDebug(TAG, "ownedSkus.size = "+ownedSkus.size());
                    String ownedSkusString = "";
                    // The inner break only ends the SKU comparison, so every owned SKU is still
                    // appended; owned items "a" and "b" give the string "a;\nb;\n".
                    for (int i = 0; i < ownedSkus.size(); i++) {
                    	Logger2.logDebug(TAG,"skuBought = "+ownedSkus.get(i));
                        String skuBought = ownedSkus.get(i);
                        ownedSkusString += skuBought+";\n";
						for (String sku : skus){
							if (skuBought.equals(sku)) {
								itemBought = true;
								break;
							}
						}
                    }
                    config.setOwnedItems(ownedSkusString);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
			} catch(NullPointerException e){
				e.printStackTrace();
			}

            // Subscriptions are queried only when no in-app purchase matched, so setActiveSubs is
            // left unchanged when an in-app item already counts.
            if (!itemBought){
                try {
                    Bundle response = billingService.getPurchases(3, getPackageName(), "subs", null);
                    int responseCode = response.getInt("RESPONSE_CODE");
                    Logger2.logDebug(TAG, "response subs = " + responseCode+" : package = "+getPackageName());

                    if (responseCode == 0) {

                        ArrayList<String> activeSubs = response.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        Logger2.logDebug(TAG,"activeSubs.size = "+activeSubs.size());

                        String ownedSkusString = "";

                        for (int i = 0; i < activeSubs.size(); i++) {
							Logger2.logDebug(TAG,"activeSubs = "+activeSubs.get(i));
							String skuBought = activeSubs.get(i);
                            ownedSkusString += skuBought+";\n";
                            for (String sku : skus){
                                if (skuBought.equals(sku)) {
                                    itemBought = true;
                                    break;
                                }
                            }
						}
						config.setActiveSubs(ownedSkusString);
                    }
                }catch (RemoteException e) {
                    e.printStackTrace();
                }catch(NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // Ads are shown unless a match was found; a failed or non-zero query leaves itemBought
            // false and so turns ads on.
            config.setShowAds(!itemBought);

			if (itemBought) {
				// The customer id goes up by one each time a purchase match is found, and this
				// happens before the settings send is triggered.
				config.setCstId(config.getCstId()+1);
				new SettingsSync();
				SettingsSync.triggerSend(GoogleSyncService.this, TAG);
			}
			// billingService is null after a disconnect, and in that case unbindService is
			// skipped.
			if (billingService != null) {
				unbindService(serviceConnection);
			}
        }
    };
}
