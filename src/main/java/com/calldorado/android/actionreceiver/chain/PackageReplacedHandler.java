package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calldorado.android.Logger2;
import com.calldorado.util.SdkInitHelper;

/**
 * Handler for the package replaced intents. When this app was upgraded, the SDK is started again
 * for the new version.
 */
public class PackageReplacedHandler extends IntentHandler {

    public static final String TAG = PackageReplacedHandler.class.getSimpleName();

    public PackageReplacedHandler(Context context) {
        super(context);
    }

    @Override
    public final void handle(Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)
                || (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) && isOwnPackage(intent.getData()))) {
            Logger2.logDebug(TAG, " processing intent ...");
            this.intent = intent;

            SdkInitHelper.initSdk(context, TAG);
        } else if (nextHandler != null) {
            nextHandler.handle(intent);
        }
    }

    private boolean isOwnPackage(Uri data) {
        return data != null && context.getPackageName().equals(data.getSchemeSpecificPart());
    }
}
