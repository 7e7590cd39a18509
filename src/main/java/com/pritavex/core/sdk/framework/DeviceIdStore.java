package com.pritavex.core.sdk.framework;

import android.content.Context;

import java.security.SecureRandom;

/**
 * This class stores and loads the device ID, its creation date and its refresh frequency.
 * 
 */
class DeviceIdStore {
	
	/** The TAG which appears in the logCat grouping filter. */
	private static final String LOG_TAG = "TUDeviceID";
	
	// Constructors
	
	/** Constructor. */
	DeviceIdStore() {
		
	}
	
	// Class methods
	
	/**
	 * Stores the device ID creation date.
	 * 
	 * @param context context for accessing shared preferences
	 * @param creationDate creation date, serialized in string format to a shared pref
	 * @return true if the date is saved, false otherwise
	 */
	protected static boolean saveCreationDate(final Context context, final long creationDate) {
		// Stored as a decimal string; loadCreationDate parses it back with Long.parseLong.
		try {
			PreferenceUtils.setPref(context, "DeviceCreationDate", String.valueOf(creationDate));
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Loads the device ID creation date.
	 * 
	 * @param context context for accessing shared preferences
	 * @return the device ID creation date, or 0 if none could be read
	 */
	static long loadCreationDate(final Context context) {
		// 0 stands for a missing, unreadable or non-numeric stored date.
		long date = 0;
		try {
			String time = PreferenceUtils.getPref(context, "DeviceCreationDate");
			if (time != null) {
				date = Long.parseLong(time);
			}
		} catch (Exception ex) {
			date = 0;
		}
		return date;
	}
	
	/**
	 * Stores the device ID refresh frequency.
	 * 
	 * @param context context for accessing shared preferences
	 * @param refreshFrequency refresh frequency, serialized in string format
	 * @return true if the frequency is saved, false otherwise
	 */
	protected static boolean saveRefreshFrequency(final Context context, 
			final long refreshFrequency) {
		try {
			PreferenceUtils.setPref(context, "DeviceIDRefreshFreq", String.valueOf(refreshFrequency));
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Loads the device ID refresh frequency.
	 * 
	 * @param context context for accessing the settings
	 * @return the refresh frequency
	 */
	static long loadRefreshFrequency(final Context context) {
		// If the settings cannot be read, the value from PreferenceUtils.getMinutesPerDay() is
		// used instead of 0.
		long freq = 0;
		try {
			freq = SettingsProvider.getSettingsSource(context).getDeviceIdRefreshFrequency();
		} catch (Exception e) {
			return PreferenceUtils.getMinutesPerDay();
		}
		return freq;
		
	}

	/**
	 * Generates a new random ID.
	 * 
	 * @return the generated random ID
	 */
	static String generateRandomId() {
		// 64 hex characters drawn with SecureRandom rather than java.util.Random.
		return DeviceIdHasher.randomHex(64, new SecureRandom());
	}
	
	/**
	 * Loads the device ID from shared preferences.
	 * 
	 * @param context for accessing shared preferences
	 * @return the stored device ID, or null if it could not be read
	 */
	protected static String loadDeviceId(Context context) {
		// Returns whatever the preference holds, which may be null. A read failure is logged and
		// also gives null.
		try {
			final String deviceId = PreferenceUtils.getPref(context, "DeviceID");
			return deviceId;
		} catch (Exception ex) {
			Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "Could not retrieve device ID from pref: " + ex.getMessage(),ex);
		}
		return null;
	}
	
	/**
	 * Saves the device ID as a shared preference.
	 * 
	 * @param context for accessing shared preferences
	 * @param deviceId the device ID to save
	 * @return true if the device ID is saved, false otherwise
	 */
	protected static boolean saveDeviceId(final Context context, final String deviceId) {
		// Any failure while writing is swallowed and reported only through the false return.
		try {
			PreferenceUtils.setPref(context, "DeviceID", deviceId);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
}
