package com.calldorado.android.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class SettingsActivity$27 implements View.OnLongClickListener
{
    final String val$clientId;
    final SettingsActivity this$0;

    SettingsActivity$27(final SettingsActivity this$0, final String val$clientId) {
        super();
        this.this$0 = this$0;
        this.val$clientId = val$clientId;
    }
    
    /**
     * Copies the client ID under the label "ClientID" and shows a short toast. Returning true
     * consumes the long press, so no click follows.
     */
    public boolean onLongClick(final View view) {
        ((ClipboardManager)this.this$0.appContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("ClientID", this.val$clientId));
        Toast.makeText(this.this$0.appContext, "Client ID is copied to clipboard", Toast.LENGTH_SHORT).show();
        return true;
    }
}
