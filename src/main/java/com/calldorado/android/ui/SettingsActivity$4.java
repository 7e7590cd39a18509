package com.calldorado.android.ui;

import android.view.View;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

final class SettingsActivity$4 implements View.OnClickListener
{
    final CalldoradoApplication val$app;
    final String val$value;
    final TextView val$myTextView;
    final SettingsActivity this$0;

    SettingsActivity$4(final SettingsActivity this$0, final CalldoradoApplication val$app, final String val$value, final TextView val$myTextView) {
        super();
        this.this$0 = this$0;
        this.val$app = val$app;
        this.val$value = val$value;
        this.val$myTextView = val$myTextView;
    }
    
    /**
     * Passes the captured app, value and text view to the number selector. The value is the one
     * fixed at construction, not the current text.
     */
    public void onClick(final View view) {
        this.this$0.showNumberSelector(this.val$app, this.val$value, this.val$myTextView);
    }
}
