package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.data.ClientRecord;
import com.calldorado.data.ClientRecordStore;

/**
 * Handler for the package removed intent. When the removed app was another host of the SDK, its
 * record is dropped from the stored package list.
 */
public class PackageRemovedHandler extends IntentHandler {

    private static final String TAG = PackageRemovedHandler.class.getSimpleName();

    public PackageRemovedHandler(Context context) {
        super(context);
    }

    @Override
    public final void handle(Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            Logger2.logDebug(TAG, " processing intent ...");
            this.intent = intent;

            // An update also sends PACKAGE_REMOVED, with EXTRA_REPLACING set: the app stays.
            if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            String removedPackage = intent.getData().getSchemeSpecificPart();
            ClientConfig config = app.getClientConfig();
            ClientRecordStore store = config.getPackageInfo();
            if (store == null || store.getPackages() == null) {
                return;
            }
            for (ClientRecord record : store.getPackages()) {
                if (removedPackage.equals(record.getName())) {
                    Logger2.logInfo(TAG, "Host app removed: " + removedPackage);
                    store.getPackages().remove(record);
                    config.setPackageInfo(store);
                    return;
                }
            }
        } else if (nextHandler != null) {
            nextHandler.handle(intent);
        }
    }
}
