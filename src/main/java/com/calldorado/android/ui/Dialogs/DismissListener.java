/*
 * Callback with no arguments that implementers run when notified of a dismissal.
 */
package com.calldorado.android.ui.Dialogs;

public interface DismissListener
{
    void onDismiss();
}
