package com.calldorado.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calldorado.android.Logger2;

/**
 * This receiver listens for connectivity changes and dispatches the stat
 * events once the device is connected via WiFi
 *
 */
public class WifiReceiver extends BroadcastReceiver {
    private static final String TAG = WifiReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Comparing the constant with the action means a null action simply fails the test; all
        // other actions are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Logger2.logDebug(TAG, "CONNECTIVITY_ACTION");
            boolean isConnectedViaWifi = isConnectedViaWifi(context);
            if (isConnectedViaWifi) {
                Logger2.logDebug(TAG, "isConnectedViaWifi");
                // Events are dispatched only on a WiFi connection; a change to any other network
                // dispatches nothing.
                StatsCommunicationService.dispatchStatEvent(context);
            }
        }
    }

    /**
     * Get the network info to determine the type of connection
     *
     * @param context
     * @return true if the WiFi network is connected
     */
    private boolean isConnectedViaWifi(Context context) {
        boolean connected = false;
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connectivity service is unavailable, the device is treated as not connected to
        // WiFi.
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // null on devices without WiFi support
            connected = activeNetwork != null && activeNetwork.isConnected();
        }
        Logger2.logDebug(TAG, "connected2WiFi=" + connected);
        return connected;
    }


}
