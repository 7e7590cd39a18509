package com.calldorado.android.ui;

import android.view.View;

/**
 * One entry of a quick action bar: its type (one of QuickActionView's MENU_ values) and the view
 * that shows it, the icon QuickActionView builds or, for the custom type 10, the host's own view.
 */
public class QuickActionItem {

    private final int type;
    private View view;

    public QuickActionItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
