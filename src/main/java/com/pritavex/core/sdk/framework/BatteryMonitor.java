package com.pritavex.core.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Receiver and flag are static, so there is at most one registration per process.
 */
class BatteryMonitor
{
	private static final String LOG_TAG = "TUDeviceBatteryReceiver";
	
	public static final String BATTERY_LEVEL_KEY = "BATTERY_LEVEL";
	public static final String BATTERY_STATE_KEY = "BATTERY_STATE";

	private static BatteryChangeReceiver receiver = null;

	private static boolean registered = false;


	//Receiver that tracks battery level and status changes.
	private static class BatteryChangeReceiver extends BroadcastReceiver
	{
		/**
		 * level and scale are static but status and batteryLevel are per instance. A newly created
		 * receiver therefore reports the default error value until its first broadcast.
		 */
		private static int scale = TUException.getDefaultErrorValue();
		private static int level = TUException.getDefaultErrorValue();
		private int status = TUException.getDefaultErrorValue();
		private double batteryLevel = TUException.getDefaultErrorValue();

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			//Retrieve values
			level = intent.getIntExtra("level", TUException.getDefaultErrorValue());
			scale = intent.getIntExtra("scale", TUException.getDefaultErrorValue());
			status = intent.getIntExtra("status", TUException.getDefaultErrorValue());

			//Calculate 0-1 battery level
			double highScoreBatterLevel = (float) level / (float) scale;
			// Only a change in level is broadcast. A status-only change, such as plugging in,
			// updates status silently.
			if(batteryLevel != highScoreBatterLevel)
			{
				batteryLevel = highScoreBatterLevel;
				Intent newIntent = new Intent();
				newIntent.setAction(ActionNames.getBatteryChange());
				newIntent.putExtra(ActionNames.getBatteryLevel(), batteryLevel);
				LocalBroadcaster.getInstance(context).sendBroadcast(newIntent);
			}
		}
	}

	/**
	 * Register's a Broadcast receiver to listen for battery events.
	 * @param context - the context used to retrieve the battery information.
	 */
	protected static void registerBatteryReceiver(Context context) 
	{
		//Register broadcast receiver to listen for battery events.
		try
		{
			// Unregistering a receiver that is not registered throws, so this flag keeps register
			// and unregister paired.
			if(!registered)
			{	
				//Do we already have a broadcast receiver active?
				if(receiver == null)
				{
					receiver = new BatteryChangeReceiver();
				}
				//Register receiver to listen for battery events.
				context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED),
						null, TaskExecutor.getHandler());
				registered = true;
			}
		}
		catch(Exception e)
		{
			Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "Error during registering battery receiver.", e);
		}
	}

	/**
	 * Unregisters the Broadcast receiver from listening for battery events.
	 * @param context - the context used to retrieve the battery information.
	 */
	protected static void unregisterBatteryReceiver(Context context) 
	{
		//UnRegister broadcast receiver to stop listening for battery events.
		try
		{
			if(registered)
			{
				//Unregister and clear receiver, to stop listening for battery events.
				context.unregisterReceiver(receiver);	
				// Dropping the instance means the next registration starts from the default
				// values.
				receiver = null;
				registered = false;
			}
		}
		catch(Exception e)
		{
			Logger2.log(LogLevel.WARNING.highCode, LOG_TAG, "Error during removing battery receiver.", e);
		}
	}

	/**
	 * Returns the current battery level and state in a Bundle.
	 * The battery level of a device is represented by a double in the range [0.0 - 1.0].
	 * @return Bundle - holds the battery level and the battery state.
	 */
	protected static Bundle getBatteryInfo() 
	{
		int BATTERY_STATE = TUException.getDefaultErrorValue();

		Bundle batteryBundle = new Bundle();

		//Create the receiver if it doesn't exist yet.
		if(receiver == null)
		{
			receiver = new BatteryChangeReceiver();
		}
		//Retrieve the battery level and state information.
		try
		{
			batteryBundle.putDouble(BATTERY_LEVEL_KEY, receiver.batteryLevel);
			BATTERY_STATE = receiver.status;
		}
		catch(Exception e)
		{
			batteryBundle.putDouble(BATTERY_LEVEL_KEY, TUException.getDefaultErrorValue());
			BATTERY_STATE = TUException.getDefaultErrorValue();
		}

		//Convert undetermined battery state to unknown battery state.
		BATTERY_STATE = (BATTERY_STATE == TUException.getDefaultErrorValue()) ? 1 : BATTERY_STATE;

		//Convert to TU values.
		if(BATTERY_STATE == 1) {
			BATTERY_STATE = BatteryState.TUDeviceBatteryStateUnknown.getCode();
		}
		else if(BATTERY_STATE == 2) {
			BATTERY_STATE = BatteryState.TUDeviceBatteryStateCharging.getCode();
		}
		else if(BATTERY_STATE == 3) {
			BATTERY_STATE = BatteryState.TUDeviceBatteryStateDischarging.getCode();
		}
		else if(BATTERY_STATE == 4) {
			BATTERY_STATE = BatteryState.TUDeviceBatteryStateNotCharging.getCode();
		}
		else if(BATTERY_STATE == 5) {
			BATTERY_STATE = BatteryState.TUDeviceBatteryStateFull.getCode();
		}

		//Place current battery state (status) into the bundle.
		batteryBundle.putLong(BATTERY_STATE_KEY, BATTERY_STATE);

		return batteryBundle;
	}
}
