/*
 * Click handler that opens the activity's number selector for the value and TextView captured at
 * construction.
 */
package com.calldorado.android.ui;

import android.view.View;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

final class SettingsActivity$5 implements View.OnClickListener
{
    final CalldoradoApplication app;
    final String value;
    final TextView myTextView;
    final SettingsActivity activity;

    SettingsActivity$5(final SettingsActivity activity, final CalldoradoApplication app, final String value, final TextView myTextView) {
        super();
        this.activity = activity;
        this.app = app;
        this.value = value;
        this.myTextView = myTextView;
    }
    
    public void onClick(final View view) {
        // Forwards the stored objects as they are; the selector receives the same TextView on each
        // click.
        this.activity.showNumberSelector(this.app, this.value, this.myTextView);
    }
}
