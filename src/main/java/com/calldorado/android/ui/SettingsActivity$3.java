package com.calldorado.android.ui;

import android.view.View;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

final class SettingsActivity$3 implements View.OnClickListener
{
    final CalldoradoApplication val$app;
    final String val$value;
    final TextView val$myTextView;
    final SettingsActivity this$0;

    SettingsActivity$3(final SettingsActivity this$0, final CalldoradoApplication val$app, final String val$value, final TextView val$myTextView) {
        super();
        this.this$0 = this$0;
        this.val$app = val$app;
        this.val$value = val$value;
        this.val$myTextView = val$myTextView;
    }
    
    /**
     * Opens the number selector with the app, value and text view captured when this listener was
     * built. Later changes to the value are not seen here.
     */
    public void onClick(final View view) {
        this.this$0.showNumberSelector(this.val$app, this.val$value, this.val$myTextView);
    }
}
