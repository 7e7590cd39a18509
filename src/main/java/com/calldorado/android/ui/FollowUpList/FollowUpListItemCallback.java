package com.calldorado.android.ui.FollowUpList;

/**
 * Set on FollowUpListAdapter with setCallback and read when a contact row is clicked. The adapter
 * calls nothing on it, so it has no methods.
 */
public interface FollowUpListItemCallback {
}
