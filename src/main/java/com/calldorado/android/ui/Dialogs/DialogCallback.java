/*
 * Callback that hands a dialog and a string result to a listener.
 */
package com.calldorado.android.ui.Dialogs;

import android.app.Dialog;

public interface DialogCallback
{
    void onDialogResult(Dialog dialog, String result);
}
