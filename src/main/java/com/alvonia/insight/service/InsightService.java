/*
 * Runs as a long-lived Android service whose only work is to keep itself in the foreground when
 * asked. On creation it stops itself if the core is not initialized. Otherwise, when the config
 * asks for foreground services on Jelly Bean or newer, it builds a notification, on its own
 * channel from Oreo on, and calls startForeground. It refuses binding and asks the system to
 * recreate it after being killed.
 */
package com.alvonia.insight.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.alvonia.insight.InsightCore;

public class InsightService extends android.app.Service {

    // TAG for logging
    private static final String TAG = InsightService.class.getSimpleName();

    /**
     * Taken from the class's hash code, so within one process the same value serves as the
     * foreground notification id and as part of the channel id.
     */
    private final static int notificationId = InsightService.class.hashCode();

    /**
     * Called by the system when the service is first created.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate() {

        // Log
        Log.i(TAG, "Service created");

        // Check if Insight was initialized
        if (!InsightCore.isInitialized()) {

            // Kill the service
            stopSelf();
            // stopSelf only requests the stop, so this return is needed to keep onCreate from
            // going on to the foreground setup.
            return;
        }

        // Show default dummy notification, for starting service in foreground
        if (InsightCore.getInsightConfig().START_SERVICES_IN_FOREGROUND() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
            Notification.Builder notificationBuilder;
            // From Oreo on a notification must name an existing channel, so the channel is created
            // before the builder uses its id; older builders take no channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = TAG + notificationId;
                createChannel(channelId);
                notificationBuilder = new Notification.Builder(getApplicationContext(), channelId);
            } else {
                notificationBuilder = new Notification.Builder(getApplicationContext());
            }
            Notification notification = notificationBuilder
                    .setContentTitle("insightService running")
                    // system drawable resource id
                    .setSmallIcon(17301543)
                    .build();
            startForeground(notificationId, notification);
        }
    }

    @Override
    public void onDestroy() {

        // Log
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {

        // We do not provide a binding
        return null;
    }

    /**
     * The intent and start id are ignored; START_STICKY makes the system recreate the service
     * after killing it, without redelivering the intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Make sure that we return START_STICKY
        return START_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String channelId) {
        NotificationChannel mChannel = new NotificationChannel(channelId, TAG, NotificationManager.IMPORTANCE_DEFAULT);
        // Configure the notification channel.
        mChannel.enableLights(false);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // If the notification manager is unavailable, no channel is created and the builder still
        // names the channel id.
        if (nm != null) {
            nm.createNotificationChannel(mChannel);
        }
    }
}
