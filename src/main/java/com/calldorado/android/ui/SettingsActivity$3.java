/*
 * Click handler that opens the activity's number selector for the value and TextView captured when
 * this listener was built.
 */
package com.calldorado.android.ui;

import android.view.View;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

final class SettingsActivity$3 implements View.OnClickListener
{
    final CalldoradoApplication app;
    final String value;
    final TextView myTextView;
    final SettingsActivity activity;

    SettingsActivity$3(final SettingsActivity activity, final CalldoradoApplication app, final String value, final TextView myTextView) {
        super();
        this.activity = activity;
        this.app = app;
        this.value = value;
        this.myTextView = myTextView;
    }
    
    public void onClick(final View view) {
        // Passes the three captured objects unchanged; all state lives in the fields set by the
        // constructor.
        this.activity.showNumberSelector(this.app, this.value, this.myTextView);
    }
}
