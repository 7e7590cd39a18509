/*
 * Callback pair that reports float offset and alpha changes to an implementer.
 */
package com.calldorado.android.ui.Dialogs;

public interface ProgressListener
{
    void onOffsetChanged(float offset);
    void onAlphaChanged(float alpha);
}
