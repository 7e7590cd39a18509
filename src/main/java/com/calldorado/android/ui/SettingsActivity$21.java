package com.calldorado.android.ui;

import android.view.View;

final class SettingsActivity$21 implements View.OnClickListener
{
    final SettingsActivity this$0;

    SettingsActivity$21(final SettingsActivity this$0) {
        super();
        this.this$0 = this$0;
    }
    
    /**
     * Each click builds and shows a new SupportInfoDialog for this activity.
     */
    public void onClick(final View view) {
        new SupportInfoDialog(this.this$0).show();
    }
}
