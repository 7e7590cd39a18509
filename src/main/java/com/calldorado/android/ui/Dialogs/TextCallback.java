/*
 * Callback that passes one selected text string to its implementer.
 */
package com.calldorado.android.ui.Dialogs;

public interface TextCallback
{
    void onTextSelected(String text);
}
