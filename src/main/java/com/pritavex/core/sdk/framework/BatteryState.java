package com.pritavex.core.sdk.framework;

/**
 * This enumeration Represents the different states a Battery can be in.
 *
 */
enum BatteryState
{
	/**
	 * The battery is in an unknown state.
	 */
	TUDeviceBatteryStateUnknown (1), 
	/**
	 * The battery is currently charging.
	 */
	TUDeviceBatteryStateCharging (4), 
	/**
	 * The battery is currently Discharging.
	 */
	TUDeviceBatteryStateDischarging (2), 
	/**
	 * The battery is not charging.
	 */
	TUDeviceBatteryStateNotCharging (3), 
	/**
	 * The battery is plugged in and fully charged.
	 */
	TUDeviceBatteryStateFull (5);
	
	/**
	 * The codes do not follow declaration order or the platform status numbers. getBatteryInfo
	 * translates between them, so change a code here rather than by reordering.
	 */
	private int code;
	
	private BatteryState(int c) 
	{ 
	    code = c; 
	}

	/**
	 * @return the code value representing this enumeration
	 */
	protected final int getCode() 
	{ 
		return code; 
	}  
}
