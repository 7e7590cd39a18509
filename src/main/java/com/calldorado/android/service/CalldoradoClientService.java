/*
 * Bound and started service that seeds a private preferences file with an ID built from the app's
 * package name, and returns a greeting holding that ID through an AIDL binder. onCreate stores the
 * package name before initPreferences runs, so the seeded ID includes it. The binder calls
 * initPreferences again if prefs is still null.
 */
package com.calldorado.android.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.calldorado.android.Logger2;
import com.calldorado.IRemoteService;

public class CalldoradoClientService extends Service {
    private static final String logTag = CalldoradoClientService.class.getSimpleName();
    private SharedPreferences prefs;
    private static String packageName;

    @Override
    public void onCreate() {
        super.onCreate();
        this.packageName = getPackageName();
        initPreferences();
    }

    private void initPreferences() {
        prefs = getSharedPreferences("CDO_TEST_PREFS", MODE_PRIVATE);

        // CDO_ID is written only when it is absent, so an existing value survives restarts; commit
        // writes synchronously.
        if(!prefs.contains("CDO_ID")) {
            SharedPreferences.Editor editor = getSharedPreferences("CDO_TEST_PREFS", MODE_PRIVATE).edit();
            editor.putString("CDO_ID", "yaw=" + packageName);
            editor.commit();
            Logger2.logDebug(logTag, "Adding CDO ID");
        }

        Logger2.logDebug(logTag, "Calldorado service created from " + getPackageName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.logDebug(logTag, "Calldorado service onStartCommand from "+packageName);

        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private final IRemoteService.Stub binder = new IRemoteService.Stub() {
        @Override
        public final String getData() throws RemoteException {
            if(prefs == null) {
                initPreferences();
            }

            return "Hellow from " + prefs.getString("CDO_ID", "DEFAULT");
        }
    };
}
