/*
 * Adapts the platform's subscription-change callback to a one-method callback interface, logging
 * each change and forwarding it. The callback passed to the constructor must be non-null, since
 * onSubscriptionsChanged calls it unconditionally.
 */
package com.calldorado.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.SubscriptionManager;

import com.calldorado.android.Logger2;

@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class SubscriptionChangeListener extends SubscriptionManager.OnSubscriptionsChangedListener
{
	private static final String TAG = SubscriptionChangeListener.class.getSimpleName();
	
	private SubscriptionChangeCallback callback;
	
	public interface SubscriptionChangeCallback
	{
		void onSubscriptionsChanged2();
	}
	
	public SubscriptionChangeListener(SubscriptionChangeCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void onSubscriptionsChanged()
	{
		super.onSubscriptionsChanged();
		Logger2.logDebug(TAG, "onSubscriptionsChanged");
		callback.onSubscriptionsChanged2();
	}

}
