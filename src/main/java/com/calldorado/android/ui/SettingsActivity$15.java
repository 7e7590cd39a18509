/*
 * Yes/no callback for a confirmation dialog opened from SettingsActivity.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.calldorado.android.Logger2;
import com.calldorado.util.DeviceUtils;

final class SettingsActivity$15 implements DeviceUtils.DialogCallback
{
    final SettingsActivity activity;

    SettingsActivity$15(final SettingsActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onNo(final Dialog dialog) {
        // No only logs and does not dismiss the dialog here.
        Logger2.logDebug(SettingsActivity.LOG_TAG, "callback no on delete info dialog  = cancel");
    }
    
    @Override
    public void onYes(final Dialog dialog) {
        // Only on API 24 and above does yes open the system overlay-permission screen for this
        // app's package, with request code 58. Below that it only dismisses the dialog.
        if (Build.VERSION.SDK_INT > 23) {
            activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName())), 58);
        }
        dialog.dismiss();
    }
}
