package com.calldorado.android.actionreceiver.chain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered at run time by CalldoradoJobSchedulerService for MY_PACKAGE_REPLACED, which carries
 * no data and so misses the ActionReceiver's package filter there: the upgrade is handled as the
 * chain's PackageReplacedHandler does.
 */
public class OreoReplacedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            new PackageReplacedHandler(context).handle(intent);
        }
    }
}
