/*
 * Single-method callback that ClickableTextBuilder's spans call when a matched phrase is tapped.
 */
package com.calldorado.android.ui;

public interface ClickListener
{
    void onLinkClicked();
}
