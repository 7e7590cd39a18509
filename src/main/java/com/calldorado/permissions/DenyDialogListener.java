/*
 * Forwards a negative dialog click to the opt-in page by posting a DialogResponseRunnable with
 * false onto the DynamicOptIn activity's UI thread.
 */
package com.calldorado.permissions;

import android.app.Activity;
import android.content.DialogInterface;

final class DenyDialogListener implements DialogInterface.OnClickListener {
    final DynamicOptIn optIn;

    DenyDialogListener(DynamicOptIn optIn) {
        this.optIn = optIn;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ((Activity) this.optIn).runOnUiThread(new DialogResponseRunnable(this.optIn, false));
    }
}
