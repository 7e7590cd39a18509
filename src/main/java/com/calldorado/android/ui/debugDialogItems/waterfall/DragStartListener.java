/*
 * Callback a list row uses to ask its host to begin dragging that row's view holder.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall;

import android.support.v7.widget.RecyclerView;

public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder holder);
}
