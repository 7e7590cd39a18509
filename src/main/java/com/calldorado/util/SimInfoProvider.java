/*
 * Reads the MCC, MNC or country ISO of the active SIM subscriptions on API 22 and later, provided
 * READ_PHONE_STATE is granted. It can also register a listener that re-reads the MCC whenever
 * subscriptions change. getSimValue stores the SubscriptionManager in a field that
 * registerListener then uses, so getSimValue must have run on this instance on an API 22+ device
 * before a listener is registered.
 */
package com.calldorado.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.calldorado.android.Logger2;

import java.util.List;

public class SimInfoProvider
{
	private static final String TAG = SimInfoProvider.class.getSimpleName();
	
	private SubscriptionManager subscriptionManager;
	private SubscriptionChangeListener listener;
	private boolean listenerRegistered = false;
	
	// type: 0 = MCC, 1 = MNC, 2 = country ISO
	public final String getSimValue(Context context, int type)
	{
		// Stays null below API 22, so those devices always get null.
		String value = null;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
		{
			subscriptionManager = SubscriptionManager.from(context);
			if(subscriptionManager != null && (
					PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE) &&
					subscriptionManager.getActiveSubscriptionInfoList() != null))
			{
				try
				{
					List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
					// Walks the subscriptions in list order and stops at the first non-null value.
					// The exception is an MCC from a subscription whose carrier name is "No
					// service", which is passed over for the next subscription. Example: SIM1 "No
					// service" with MCC 238 and SIM2 with MCC 310 gives "310". If every
					// subscription is passed over, the last value read is returned. A type outside
					// 0 to 2 returns null.
					for (SubscriptionInfo info : subscriptionInfoList)
					{
						switch (type)
						{
							case 0:
								value = String.valueOf(info.getMcc());
								Logger2.logDebug(TAG, "MCC " + value);
								break;
							case 1:
								value = String.valueOf(info.getMnc());
								Logger2.logDebug(TAG, "MNC " + value);
								break;
							case 2:
								value = info.getCountryIso();
								Logger2.logDebug(TAG, "COUNTRY_ISO " + value);
								break;
						}
						
						if (type == 0 && value != null
								&& info.getCarrierName() != null
								&& info.getCarrierName().toString().equalsIgnoreCase("No service"))
						{
							Logger2.logInfo(TAG, "Trying next MCC");
						}
						else if (value != null)
						{
							break;
						}
						// If MCC is "No service" check if there are other SubscriptionInfo and get the MCC from there
					}
				}
				catch (NullPointerException e)
				{
					return null;
				}
			}
			else
				return null;
		}
		else
		{
			Logger2.logDebug(TAG, "multipleSim not compatible");
		}
		
		Logger2.logDebug(TAG, "Returning: " + value);
		return value;
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
	public final void registerListener(final Context context)
	{
		// The guard keeps the listener from being registered twice. The callback discards the
		// re-read MCC, so its only effect is the debug logging inside getSimValue.
		if (listener == null && !listenerRegistered)
		{
			listener = new SubscriptionChangeListener(new SubscriptionChangeListener.SubscriptionChangeCallback()
			{
				@Override
				public void onSubscriptionsChanged2()
				{
					getSimValue(context, 0);
				}
			});
			subscriptionManager.addOnSubscriptionsChangedListener(listener);
			listenerRegistered = true;
		}
	}
	
	public final boolean isListenerRegistered()
	{
		return listenerRegistered;
	}
}
