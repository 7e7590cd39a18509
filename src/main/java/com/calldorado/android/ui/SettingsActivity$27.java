/*
 * Long-press handler that copies the client ID to the clipboard and confirms with a short toast.
 */
package com.calldorado.android.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class SettingsActivity$27 implements View.OnLongClickListener
{
    final String clientId;
    final SettingsActivity activity;

    SettingsActivity$27(final SettingsActivity activity, final String clientId) {
        super();
        this.activity = activity;
        this.clientId = clientId;
    }
    
    public boolean onLongClick(final View view) {
        ((ClipboardManager)this.activity.appContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("ClientID", this.clientId));
        Toast.makeText(this.activity.appContext, "Client ID is copied to clipboard", Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
