/*
 * Two list edits a touch helper can request, each addressed by adapter position.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
