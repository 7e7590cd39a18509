/*
 * Click handler that hands its captured app, value and TextView to the activity's number selector
 * on each tap.
 */
package com.calldorado.android.ui;

import android.view.View;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

final class SettingsActivity$4 implements View.OnClickListener
{
    final CalldoradoApplication app;
    final String value;
    final TextView myTextView;
    final SettingsActivity activity;

    SettingsActivity$4(final SettingsActivity activity, final CalldoradoApplication app, final String value, final TextView myTextView) {
        super();
        this.activity = activity;
        this.app = app;
        this.value = value;
        this.myTextView = myTextView;
    }
    
    public void onClick(final View view) {
        // Holds no state of its own beyond the constructor's fields, so every click passes the
        // same three objects.
        this.activity.showNumberSelector(this.app, this.value, this.myTextView);
    }
}
