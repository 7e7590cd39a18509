/*
 * Reports Home-button presses by listening for the system broadcast that closes system dialogs and
 * checking its reason extra. setListener must be called before startWatch, because it creates the
 * receiver that startWatch registers and stopWatch unregisters.
 */
package com.calldorado.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeWatcher {
	static final String TAG = HomeWatcher.class.getSimpleName();
	HomeListener listener;
	private final Context context;
	private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	private InnerRecevier receiver;

	public interface HomeListener {
		void onHomePressed();
	}

	public HomeWatcher(Context context) {
		this.context = context;
	}

	public void setListener(HomeListener listener) {
		this.listener = listener;
		this.receiver = new InnerRecevier();
	}

	/**
	 * Does nothing when no listener has been set, because the receiver is only created in
	 * setListener.
	 */
	public void startWatch() {
		if (receiver != null) {
			context.registerReceiver(receiver, filter);
		}
	}

	public void stopWatch() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	class InnerRecevier extends BroadcastReceiver {
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
		final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null) {
					Logger2.logError(TAG, "action:" + action + ", reason:"
							+ reason);
					if (listener != null) {
						// Only the "homekey" reason reaches the listener; other reasons such as
						// "recentapps" or "globalactions" are logged and otherwise ignored.
						if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
							listener.onHomePressed();
						} else if (reason
								.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
						}
					}
				}
			}
		}
	}
}
