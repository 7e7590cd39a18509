/*
 * Interface with no methods, so implementing it only tags a type.
 */
package com.calldorado.android.ui.Dialogs;

public interface Marker
{
}
