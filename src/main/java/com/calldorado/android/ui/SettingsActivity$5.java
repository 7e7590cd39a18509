package com.calldorado.android.ui;

import android.view.View;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

final class SettingsActivity$5 implements View.OnClickListener
{
    final CalldoradoApplication val$app;
    final String val$value;
    final TextView val$myTextView;
    final SettingsActivity this$0;

    SettingsActivity$5(final SettingsActivity this$0, final CalldoradoApplication val$app, final String val$value, final TextView val$myTextView) {
        super();
        this.this$0 = this$0;
        this.val$app = val$app;
        this.val$value = val$value;
        this.val$myTextView = val$myTextView;
    }
    
    /**
     * Hands the number selector the values captured at construction. The text view given is the
     * one this listener was created for.
     */
    public void onClick(final View view) {
        this.this$0.showNumberSelector(this.val$app, this.val$value, this.val$myTextView);
    }
}
