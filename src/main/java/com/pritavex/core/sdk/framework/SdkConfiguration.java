/*
 * Holds fixed SDK facts (version string, target and minimum API levels, required permissions) and
 * two file size limits. The limits are stored in SdkPreferences using SdkState's context and fall
 * back to built-in defaults when nothing has been stored.
 */
package com.pritavex.core.sdk.framework;

class SdkConfiguration
{
	private static final String TNAT_SDK_VERSION = "4.7.59";
	
	private static final int TNAT_SDK_SOFTWARE_TARGET_VERSION = 15;
	
	private static final int TNAT_SYSTEM_MIN_SDK_VERSION = 9;
	
	private static String[] TNAT_SYSTEM_REQUIRED_PERMISSIONS = {"android.permission.ACCESS_NETWORK_STATE", 
																"android.permission.INTERNET",
																"android.permission-group.LOCATION",
																};
	
	/**
	 * 5 × 1024 × 1024 = 5,242,880 bytes, returned as the soft limit while no value has been
	 * stored.
	 */
	private static final long TNAT_SYSTEM_FILESIZE_SOFT_LIMITATION = 1024*1024*5;

    static void setSoftFileSizeLimit(long softLimit)
    {
    	// Must use the same key string as getSoftFileSizeLimit, otherwise the stored value is
    	// never read back.
    	SdkPreferences.putLong3(SdkState.getContext(), "TNAT_SDK_SystemConfiguration.getSoftFileSizeLimitation()", softLimit);
    }
	
	static long getSoftFileSizeLimit()
	{
		return SdkPreferences.getLongOrDefault(SdkState.getContext(), "TNAT_SDK_SystemConfiguration.getSoftFileSizeLimitation()", TNAT_SYSTEM_FILESIZE_SOFT_LIMITATION);
	}
	
	static void setHardFileSizeLimit(long hardLimit)
	{
        SdkPreferences.putLong3(SdkState.getContext(), "TNAT_SDK_SystemConfiguration.getHardFileSizeLimitation()", hardLimit);
	}
	
	static long getHardFileSizeLimit()
	{
		// Falls back to 1024 × 1024 × 8 = 8,388,608 bytes when no hard limit is stored.
		return SdkPreferences.getLongOrDefault(SdkState.getContext(), "TNAT_SDK_SystemConfiguration.getHardFileSizeLimitation()", 1024 * 1024 * 8);
	}

	static String getSdkVersion()
	{
		return TNAT_SDK_VERSION;
	}

	static int getTargetSdkVersion()
	{
		return TNAT_SDK_SOFTWARE_TARGET_VERSION;
	}
	
	static int getMinSdkVersion()
	{
		return TNAT_SYSTEM_MIN_SDK_VERSION;
	}

	static String[] getRequiredPermissions()
	{
		// Returns the static array itself, so a caller that changes an element changes it for
		// every later caller.
		return TNAT_SYSTEM_REQUIRED_PERMISSIONS;
	}
}
