/*
 * Collects device, connection, QoS, Wi-Fi scan and per-app data usage values and turns them into
 * database rows through DatabaseHelper.insertRow. It also decides which network test a QoS run
 * should queue. Some entry points do not write anything themselves: they pack values into a Bundle
 * tagged with a "Function" name, wrap it in a DbInsertRunnable and hand it to the shared executor
 * through dispatchInsert. The other write methods build ContentValues and insert them on the
 * calling thread, each under its own static lock. State shared across calls lives in SdkState
 * (context, test map, last Tx/Rx byte totals, executor) and in the static dkCheckRequested flag.
 * queueThroughputOrResponseTest tries a throughput test chosen by pickRandomTest, then the default
 * server response test, then a passive insert; the two nested Runnables repeat timing and quota
 * checks before they run a test.
 */
package com.pritavex.core.sdk.framework;

import android.content.ContentValues;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Has no instance fields; instances exist only to reach the instance methods pickRandomTest,
 * isTestUsable, insertWifiVisibility and queueThroughputOrResponseTest.
 */
class DatabaseInserter {

	private static final String TAG = "InsertDataHelper";

	/**
	 * Set by the first checkDkTimeout call that finds the archive threshold passed, so the expired
	 * flag is stored and background verification started once per expiry; cleared again by any
	 * call made before the threshold, or through setDkCheckRequested.
	 */
	private static boolean dkCheckRequested = false;

	/**
	 * Lets other code mark verification as already requested, so checkDkTimeout skips starting it,
	 * or clear the mark so the next expired check starts it again.
	 */
	protected static void setDkCheckRequested(boolean isDKCheckAlreadyRequested) {
		dkCheckRequested = isDKCheckAlreadyRequested;
	}

	/**
	 * Bundle.getLong gives 0 when "MEMORY_TOTAL" is absent, so a bundle without that key reports
	 * zero memory instead of failing.
	 */
	private static long getMemoryTotal(Context mContext)
	{
		Bundle memBundle = DeviceMetrics.getMemoryBundle(mContext);
		long memTotal    = memBundle.getLong("MEMORY_TOTAL");

		return memTotal;
	}

	/**
	 * Like getMemoryTotal, an absent "DISK_TOTAL" key yields 0; the cast to long does not change
	 * the value.
	 */
	private static long getDiskTotal(Context mContext)
	{
		Bundle   diskBundle = DeviceMetrics.getStorageBundle(mContext);
		long diskTotal  = (long)diskBundle.getLong("DISK_TOTAL");

		return diskTotal;
	}

	/**
	 * Writes one Device row synchronously and returns false only when insertRow reports -1 or
	 * building or inserting the row throws; a failed metadata lookup does not fail the call, it
	 * only replaces the looked-up values with defaults.
	 */
	static boolean insertDevice(String deviceID, long date) {

		SdkLogger2.logDebug(TAG,"*** Requesting DEVICE Insertion ***");

		String osVersion = android.os.Build.VERSION.RELEASE;
		String adid = DeviceIdFallback.getFallbackDeviceId();

		// These reads run outside any try block, so an exception from the locale, the fallback id
		// or PreferenceUtils reaches the caller instead of being logged.
		String country   = Locale.getDefault().getCountry();
		SimConfig simConfig = PreferenceUtils.getSdkInfo(SdkState.getContext());
		String simOperatorName = simConfig.getSimOperatorName() ;
		int mcc =  simConfig.getMcc2();
		int mnc  =  simConfig.getMnc2();

		// On API level 21 with the multi-SDK preference set, the SIM operator name, MCC and MNC
		// are replaced by the default error value (the name gets its string form) instead of the
		// SimConfig values.
		if (Build.VERSION.SDK_INT == 21 && PreferenceUtils.isMultiSdk(SdkState.getContext())) {

			simOperatorName = String.valueOf(TUException.getDefaultErrorValue());
			mcc  = TUException.getDefaultErrorValue();
			mnc  = TUException.getDefaultErrorValue();

		}
		// Defaults reported when the lookup block below throws.
		String DBVersion  = "0.0.0";
		int configVersion = 0;

		String orientation   = "";
		long totalMemory = 0;
		long totalDiskSpace  = 0;
		String primaryID  = "";
		String secondaryID = "";
		boolean result = true;
		try {
			DBVersion = SdkConfiguration.getSdkVersion();

			configVersion = SdkConfiguration.getMinSdkVersion();

			orientation   = UtilityFunctions.getScreenResolution(SdkState.getContext());
			totalMemory   = getMemoryTotal(SdkState.getContext());
			totalDiskSpace    = getDiskTotal(SdkState.getContext());
			primaryID  = DeviceIdentity.getDeviceId(SdkState.getContext());
			secondaryID = DeviceIdentity.getVersionInfo(SdkState.getContext());

		} catch (Exception e) {
			// Fall back to defaults for every value if any lookup fails
			DBVersion = "0.0.0";
			configVersion = 0;
			orientation = "";
			totalMemory = 0;
			totalDiskSpace = 0;
			primaryID = "";
			secondaryID = "";
			SdkLogger2.logWithThrowable(TAG,"Error inserting Dev row:" + e.getMessage(), e);
		}

		try {


			// date fills two timestamp columns, and the OS field gets an "Android_" prefix, so a
			// release string "13" is stored as "Android_13".
			ContentValues deviceRow = DeviceTable.toContentValues(
					deviceID,
					android.os.Build.MANUFACTURER,
					android.os.Build.MODEL,
					"Android_" + osVersion,
					DBVersion,
					configVersion,
					date,
					date,
					orientation,
					totalMemory,
					totalDiskSpace,
					primaryID,
					secondaryID,
					adid,
					country,
					simOperatorName,
					mcc,
					mnc);

			long Return = DatabaseHelper.insertRow(
					deviceRow,
					DeviceTable.TABLE_NAME,
					"TNAT_DBTABLE_Device");

			// Only -1 counts as a failed insert; any other returned id counts as success.
			if (Return == -1) {
				result = false;
				SdkLogger2.logWithStackTrace(TAG, "*** DB INSERT DONE:  DEVICE ROW :FAILED ***", "");
			} else
				SdkLogger2.logDebug(TAG,"*** DB INSERT DONE:  DEVICE ROW :SUCCESS ***");
		} catch (Exception e){
			result = false;
			SdkLogger2.logWithThrowable(TAG,"*** DB INSERT DONE:  DEVICE ROW#2 :FAILED ***", e);
		}

		return result;
	}

	/**
	 * Copies every field of the container into a Bundle under short keys and queues it, so the
	 * return value says only whether the executor accepted the task, not whether a row was
	 * written.
	 */
	static boolean insertConnectionData(ConnectionDetails ConTainer, long CreationDate, boolean is_LegacyNormal, boolean isFromBR){

		// Get the data from the container
		int conn_type = ConTainer.getConnectionType().getRepNumber();
		int tech = ConTainer.getTechnology();
		String sp = ConTainer.getServiceProvider();
		// The container timestamp goes through validTimestampSeconds, while CreationDate is stored
		// unconverted under both "C5" and "SCTSMILLISECONDS".
		long scts = UtilityFunctions.validTimestampSeconds(ConTainer.getTimestamp());
		int ci = ConTainer.getCellId();
		int lac = ConTainer.getLocationAreaCode();
		String bssid   = ConTainer.getBssid();
		String ssid    = ConTainer.getSsid();
		long dhcp_response = ConTainer.getDhcpResponseTime();
		long authentication_time = ConTainer.getAuthenticationTime();

		int mcc        = ConTainer.getMobileCountryCode();
		int mnc        = ConTainer.getMobileNetworkCode();

		int timezone   = ConTainer.getTimeZone();
		int pci        = ConTainer.getPci();
		int cellChannel = ConTainer.getMobileChannel();
		int wifiFreq   = ConTainer.getWifiFrequency();
		int bsic = ConTainer.getBsic();
		Bundle connBundle = new Bundle();
		// Names the kind of record carried by the bundle; the other queued bundles built here use
		// "QoSData" and "ApplicationDataUsage".
		connBundle.putString("Function", "ConnectionData");
		connBundle.putInt("C0", conn_type);
		connBundle.putInt("C1", tech);
		connBundle.putString("C3", sp);
		connBundle.putLong("C4", scts);
		connBundle.putLong("C5", CreationDate);
		connBundle.putInt("C6", ci);
		connBundle.putInt("C7", lac);
		connBundle.putString("C8", bssid);
		connBundle.putString("C9", ssid);
		connBundle.putLong("T11", dhcp_response);
		connBundle.putLong("T12", authentication_time);
		connBundle.putInt("TC15", mcc);
		connBundle.putInt("TC16", mnc);
		connBundle.putInt("TC17", timezone);
		connBundle.putInt("TC18", pci);
		connBundle.putInt("TC19", cellChannel);
		connBundle.putInt("TC20", wifiFreq);
		// The two origin flags travel in the bundle unchanged; nothing in this method branches on
		// them.
		connBundle.putBoolean("FROM_START_CONN", is_LegacyNormal);
		connBundle.putBoolean("FROM_CONNECTIVITY_RECEIVER", isFromBR);
		connBundle.putLong("SCTSMILLISECONDS", CreationDate);
		connBundle.putInt("TC21", bsic);

		DbInsertRunnable dbInsertObj = new DbInsertRunnable(connBundle);

		return DatabaseInserter.dispatchInsert(dbInsertObj);

	}

	/**
	 * Serialises insertConnection calls so concurrent callers do not interleave their connection
	 * inserts.
	 */
	private static final Object bundleLock = new Object();

	/**
	 * Inserts a Connection row on the calling thread and returns a Bundle holding "Success",
	 * "MESSAGE" ("SUCCESS" or "FAILED") and "CONN_ID", which is the new row id or -1 when
	 * insertRow reports -1 or an exception is caught.
	 */
	static Bundle insertConnection(
			int conn_type,
			int tech,
			String sp,
			long scts,
			long CreationDate,
			int ci,
			int lac,
			String bssid,
			String ssid,
			long dhcp_response,
			long authentication_time,
			int mcc,
			int mnc,
			int timezone,
			int PCI,
			int cellChannel,
			int wifiFreq,
			int bsic
	) {

			synchronized(bundleLock){
			Bundle return_bundle = new Bundle();

			// Initialize Vars
			String message = "";
			boolean status = true;
			int conn_id = -1;

			try {

				ContentValues connValues = ConnectionTable.buildConnectionValues(conn_type, tech, sp, scts, CreationDate, ci, lac, bssid,
						ssid, dhcp_response, authentication_time, mcc,
						mnc, timezone, PCI, cellChannel, wifiFreq, bsic);

				// The row id is narrowed to int; a -1 from insertRow stays -1, so the check below
				// sees it.
				conn_id = (int) DatabaseHelper.insertRow(
						connValues,
						ConnectionTable.TABLE_NAME,
						"TNAT_DBTABLE_Connection");

				if (conn_id != -1) {
					message = "SUCCESS";
					status = true;
				} else {
					message = "FAILED";
					status = false;
				}

			} catch (Exception e) {
				SdkLogger2.logWithThrowable(TAG, "Could not insert Connection DB items", e);
				status = false;
				message = "FAILED";
			}

			return_bundle.putBoolean("Success", status);
			return_bundle.putString("MESSAGE", message);
			return_bundle.putInt("CONN_ID", conn_id);

			return return_bundle;
		}
	}

	/**
	 * Returns true on every call made after the archive threshold. Only the first such call while
	 * the flag is clear stores the expired flag and starts background verification. For threshold
	 * T, a call at T+1 triggers verification and returns true, and a call at T+5 only returns
	 * true. A call before the threshold returns false and clears the flag, so the next expiry
	 * triggers again.
	 */
	static boolean checkDkTimeout(){
		if( System.currentTimeMillis() > AutomatedCollection.getArchiveThresholdMillis(SdkState.getContext())) {
			if(!dkCheckRequested) {
				dkCheckRequested = true;
				DeploymentKeyRegistration.storeExpiredFlag(SdkState.getContext(), true);
				DeploymentKeyRegistration.verifyInBackground(SdkState.getApplication(), SdkState.getDeploymentKey(), false, true);
			}
			return true;
		}
		dkCheckRequested = false;
		return false;
	}

	/**
	 * Serialises insertQos; that method takes qosBundleLock inside this lock when it calls
	 * buildQosRow directly.
	 */
	private static final Object qosLock = new Object();



	/**
	 * Starts every metric at the default error value and, outside passive mode, fills in
	 * throughput, jitter, latency and packet figures. It then formats them, reads device metrics,
	 * computes byte deltas and filters signal values by connection type. After that it either
	 * writes the row at once through buildQosRow (mainThread false) or queues a "QoSData" bundle
	 * (mainThread true). The queued path returns the dispatchInsert result; every other path,
	 * including a caught exception, returns true.
	 */
	static boolean insertQos(SpeedTestResult qosCont, boolean inPassiveMode, boolean mainThread) {
		synchronized(qosLock) {
			int QoSTrigger = qosCont.getTrigger();

			double DownloadThroughput = TUException.getDefaultErrorValue();
			double UploadThroughput = TUException.getDefaultErrorValue();
			double JDeviationArray = TUException.getDefaultErrorValue();
			double JMaxArray = TUException.getDefaultErrorValue();
			double JMinArray = TUException.getDefaultErrorValue();

			double LMaxArray = TUException.getDefaultErrorValue();
			double LMinArray = TUException.getDefaultErrorValue();
			double LArray = TUException.getDefaultErrorValue();
			long txpack = TUException.getDefaultErrorValue();
			long rxpack = TUException.getDefaultErrorValue();
			double PLostArray = TUException.getDefaultErrorValue();
			long txpackdropped = TUException.getDefaultErrorValue();
			double PdArray = TUException.getDefaultErrorValue();
			int RSSI = TUException.getDefaultErrorValue();
			int LinkSpeed = TUException.getDefaultErrorValue();
			int RSRP = TUException.getDefaultErrorValue();
			int RSRQ = TUException.getDefaultErrorValue();
			int RSSNR = TUException.getDefaultErrorValue();
			int CQI = TUException.getDefaultErrorValue();
			int TimingAdvance = TUException.getDefaultErrorValue();

			// In passive mode the throughput, jitter, latency and packet values stay at the
			// default error value; only signal, byte and device figures are filled in.
			if (!inPassiveMode) {

				// Fill in the throughput variables
				boolean had_tp = qosCont.getThroughputOccurred();
				// Without a throughput run both throughput values stay at the default error value
				// set above.
				if (!had_tp) {

					DownloadThroughput = TUException.getDefaultErrorValue();
					UploadThroughput = TUException.getDefaultErrorValue();

				} else {

					UploadThroughput = qosCont.getUploadThroughput();
					DownloadThroughput = qosCont.getDownloadThroughput();


				}

				JDeviationArray = qosCont.getAvgJitter();
				JMaxArray = qosCont.getMaxJitter();
				JMinArray = qosCont.getMinJitter();

				LArray = qosCont.getAvgLatency();
				LMaxArray = qosCont.getMaxLatency();
				LMinArray = qosCont.getMinLatency();
				txpack = qosCont.getTxPackets();
				rxpack = qosCont.getRxPackets();
				PLostArray = qosCont.getPacketsLostPercent();
				txpackdropped = qosCont.getPacketsDiscarded();
				PdArray = qosCont.getDiscardPercent();
			}
			try {

				// Each string packs three values in a fixed order: latency and jitter as max, min,
				// average; ltres as Tx packets, Rx packets, lost percent; pTxres as Tx packets,
				// discarded packets, discard percent. The long packet counts are widened to double
				// for formatting.
				String lrd = UtilityFunctions.formatDoubleArray(new double[]{LMaxArray, LMinArray, LArray});

				String jrd = UtilityFunctions.formatDoubleArray(new double[]{JMaxArray, JMinArray, JDeviationArray});
				String ltres = UtilityFunctions.formatDoubleArray(new double[]{txpack, rxpack, PLostArray});

				String pTxres = UtilityFunctions.formatDoubleArray(new double[]{txpack, txpackdropped, PdArray});

				String LocationArray = qosCont.getLocationArray();

				String velocity = LocationProvider.coordinatesString();
				// Obtain device metrics
				Bundle dmBundle = DeviceMetrics.getMemoryBundle(SdkState.getContext());
				Bundle bmBundle = BatteryMonitor.getBatteryInfo();
				Bundle diskbundle = DeviceMetrics.getStorageBundle(SdkState.getContext());
				long devFreeMem = dmBundle.getLong("MEMORY_FREE");
				double devCPU = SdkState.getCpuUsage();
				double battLvl = bmBundle.getDouble("BATTERY_LEVEL");
				// Battery state is read as a long from the bundle and narrowed to int for the row.
				int battState = (int) bmBundle.getLong("BATTERY_STATE");
				long devFreeStorage =
						diskbundle.getLong("DISK_FREE");


				// Get Tx and Rx related variables
				long total_txpack = qosCont.getTxPackets();
				long total_rxpack = qosCont.getRxPackets();
				long total_tx_bytes = qosCont.getTxBytes();
				long total_rx_bytes = qosCont.getRxBytes();
				long deltaTxBytes = TUException.getDefaultErrorValue();
				long deltaRxBytes = TUException.getDefaultErrorValue();
				// When a byte total is lower than the stored baseline (for example, last 5000 and
				// now 2000), the baseline is lowered to 2000 and the delta stays at the error
				// value. Otherwise the delta is total minus baseline, so 8000 against 5000 gives
				// 3000. buildQosRow moves the baseline to the new totals once a row passes
				// validation.
				if (total_tx_bytes < SdkState.getLastTxBytes()) {
					SdkState.setLastTxBytes(total_tx_bytes);
				} else {

					deltaTxBytes = total_tx_bytes
							- SdkState.getLastTxBytes();
				}
				if (total_rx_bytes < SdkState.getLastRxBytes()) {
					SdkState.setLastRxBytes(total_rx_bytes);
				} else {

					deltaRxBytes = total_rx_bytes
							- SdkState.getLastRxBytes();
				}

				// Signal metrics are skipped for connection-end triggers
				if (QoSTrigger != TriggerType.ConnectionEnd.getCode()) {

					RSSI = qosCont.getRssi();
					LinkSpeed = qosCont.getLinkSpeed();

					// Traced by case. For connection type 0 or 1 with an unknown link speed and a
					// known RSSI, both are reset and the cellular metrics stay at default. For any
					// other type-0/1 case, the cellular metrics are read and RSSI and link speed
					// are kept. For other types with an unknown link speed, the cellular metrics
					// are read. For other types with a known link speed, RSSI and link speed are
					// reset and the cellular metrics stay at default.
					if ((SdkState.getConnectionType() == 0 || SdkState.getConnectionType() == 1) && LinkSpeed == TUException.getDefaultErrorValue() && RSSI != TUException.getDefaultErrorValue()) {

						RSSI = TUException.getDefaultErrorValue();
						LinkSpeed = TUException.getDefaultErrorValue();
					} else {
						if ((SdkState.getConnectionType() == 0 || SdkState.getConnectionType() == 1) || LinkSpeed == TUException.getDefaultErrorValue()) {
							RSRP = qosCont.getRsrp();
							RSRQ = qosCont.getRsrq();
							RSSNR = qosCont.getRssnr();
							CQI = qosCont.getCqi();
							TimingAdvance = qosCont.getTimingAdvance();
						} else {
							RSSI = TUException.getDefaultErrorValue();
							LinkSpeed = TUException.getDefaultErrorValue();
						}

					}
				}

				// Get the DLTP and ULTP size
				long dltp_size = qosCont.getDownloadSize();
				long ultp_size = qosCont.getUploadSize();
				int conn_id = qosCont.getConnId();
				// Get the server names
				String dltpServer = qosCont.getDownloadServer();
				String ultpServer = qosCont.getUploadServer();
				String srServerName = qosCont.getSrServer();

				// Grab the fallback value
				long fallbackValue = android.os.SystemClock.elapsedRealtime();

				// The direct path writes on the caller's thread, using the current time in seconds
				// form as currentDate, and then broadcasts the test's start and end time,
				// throughput flag and pass result.
				if(!mainThread) {
					long currentDate = UtilityFunctions.validTimestampSeconds(System.currentTimeMillis());
					buildQosRow(conn_id, qosCont.getStartTime(), UploadThroughput, DownloadThroughput,
							lrd, LinkSpeed, RSSI, LocationArray, jrd, pTxres, total_tx_bytes, total_txpack,
							total_rx_bytes, total_rxpack, ltres, currentDate, velocity, devFreeMem, devCPU, battLvl,
							battState, devFreeStorage, deltaTxBytes, deltaRxBytes, RSRP, RSRQ, RSSNR,
							CQI, TimingAdvance, dltp_size, ultp_size, QoSTrigger, fallbackValue,
							dltpServer,  ultpServer, srServerName,  inPassiveMode);
					DbInsertRunnable.broadcastQos(qosCont.getStartTime(), qosCont.getEndTime(), qosCont
							.getThroughputOccurred(), qosCont.getPassed());
				} else {


					// In the queued bundle, "CD" carries the test end time, whereas the direct
					// path passes the current time as currentDate.
					Bundle qosBundle = new Bundle();

					qosBundle.putString("Function", "QoSData");
					qosBundle.putInt("CID", conn_id );
					qosBundle.putLong("Q0", qosCont.getStartTime());
					qosBundle.putDouble("Q1", UploadThroughput);
					qosBundle.putDouble("Q2", DownloadThroughput);

					qosBundle.putString("Q3", lrd);
					qosBundle.putInt("Q4", (int)LinkSpeed);
					qosBundle.putInt("Q5", (int)RSSI);
					qosBundle.putString("Q6", LocationArray);

					qosBundle.putString("T1", jrd);
					qosBundle.putString("T2", pTxres);
					qosBundle.putLong("T3", total_tx_bytes);
					qosBundle.putLong("T4", total_txpack);
					qosBundle.putLong("T5", total_rx_bytes);
					qosBundle.putLong("T6", total_rxpack);
					qosBundle.putString("T10", ltres);
					qosBundle.putLong("CD", qosCont.getEndTime());
					qosBundle.putString("TQ11", velocity);
					qosBundle.putLong("TQ13", devFreeMem);
					qosBundle.putDouble("TQ14", devCPU);
					qosBundle.putDouble("TQ15", battLvl);
					qosBundle.putInt("TQ16", (int)battState);
					qosBundle.putLong("TQ17", devFreeStorage);
					qosBundle.putLong("TQ18", deltaTxBytes);
					qosBundle.putLong("TQ19", deltaRxBytes);
					qosBundle.putInt("TQ20", (int)RSRP);
					qosBundle.putInt("TQ21", (int)RSRQ);
					qosBundle.putInt("TQ22", (int)RSSNR);
					qosBundle.putInt("TQ23", (int)CQI);
					qosBundle.putInt("TQ24", (int)TimingAdvance);
					qosBundle.putLong("TQ25", dltp_size);
					qosBundle.putLong("TQ26", ultp_size);
					qosBundle.putInt("TQ27", QoSTrigger);

					qosBundle.putString("TQ29", dltpServer);
					qosBundle.putString("TQ30", ultpServer);
					qosBundle.putString("TQ31", srServerName);


					// Start and end time, throughput flag and pass result go under BundleKeys
					// names; these are the same four values the direct path passes to
					// broadcastQos.
					qosBundle.putLong(BundleKeys.getStartTimeKey(), qosCont.getStartTime());
					qosBundle.putLong(BundleKeys.getEndTimeKey(), qosCont.getEndTime());
					qosBundle.putBoolean(BundleKeys.getThroughputOccurredKey(), qosCont.getThroughputOccurred());

					qosBundle.putBoolean(BundleKeys.getTestPassedKey(), qosCont.getPassed());

					qosBundle.putLong("TQ28", fallbackValue);


					qosBundle.putBoolean("IN_PASSIVE_MODE", inPassiveMode);

					DbInsertRunnable dbInsertObj = new DbInsertRunnable(qosBundle);

					return DatabaseInserter.dispatchInsert(dbInsertObj);
				}


			} catch (Exception e) {
				SdkLogger2.logWithThrowable(TAG, "Could not insert QOS row", e);
			}
		}
		return true;
	}

	/**
	 * Serialises buildQosRow. insertQos already holds qosLock when it calls in, so the locks are
	 * taken in the order qosLock, then qosBundleLock.
	 */
	private static final Object qosBundleLock = new Object();

	/**
	 * Validates the trigger and the connection id, resets the cursor for OnStop, moves the Tx/Rx
	 * baselines and inserts the QoS row. The returned Bundle carries "Success" and "MESSAGE", and
	 * "Success" reflects only whether building and inserting the row threw.
	 */
	static Bundle buildQosRow(int Conn_ID, long date,
							  double UploadThroughput, double DownloadThroughput,  String LArray,
							  int LinkSpeed,  int RSSI,  String LocationArray, String JArray,
							  String PDiscardArray, long txbytes, long txpack,
							  long rxbytes, long rxpack, String PLostArray, long currentDate,
							  String velocity, long devFreeMem,
							  double devCPU, double battLvl, int battState, long devFreeStorage,
							  long deltaTxBytes, long deltaRxBytes, int rsrp, int rsrq, int rssnr, int cqi, int ta,
							  long DLTPSize, long ULTPSize, int QoSTrigger, long whenExpDone,
							  String dltpServer, String ultpServer, String srServerName, boolean inPassive) {

		Bundle return_bundle = new Bundle();
		String message = "";
		boolean insert_success = true;

		synchronized (qosBundleLock) {

			// Validate the test trigger
			if (!AutomatedCollection.isQosTestAllowed(date, QoSTrigger)) {

				message = "QOS DROPPED - Failed to pass sanity filter - Trigger: " + QoSTrigger;
				SdkLogger2.logInfo(TAG, message);
				return_bundle.putBoolean("Success", false);
				return_bundle.putString("MESSAGE", message);
				return return_bundle;

			}

			// For ConnectionEnd and ExportStart the id is kept only if that connection's "C5"
			// value equals date exactly; with C5 = 500, a date of 500 keeps the id and 501 turns
			// it into -1.
			if (QoSTrigger == TriggerType.ConnectionEnd.getCode()) {
				if (ConnectionTable.getColumnValue(Conn_ID, "C5") != date) {

					Conn_ID = -1;

				}

			} else if (QoSTrigger == TriggerType.ExportStart.getCode()) {
				if (ConnectionTable.getColumnValue(Conn_ID, "C5") != date) {

					Conn_ID = -1;

				}

			} else if (QoSTrigger == TriggerType.ConnectionChange.getCode()
					|| QoSTrigger == TriggerType.LocationChange.getCode()) {
				// ConnectionChange and LocationChange always resolve the connection with the
				// passive flag false; every other trigger passes inPassive through.
				Conn_ID = AutomatedCollection.getDeviceBoundConnection(date, Conn_ID, false);
			} else {
				Conn_ID = AutomatedCollection.getDeviceBoundConnection(date, Conn_ID, inPassive);
			}
			if (Conn_ID == -1) {
				message = "QOS DROPPED - FAILED to validate connection ID - Trigger: " + QoSTrigger;
				SdkLogger2.logDebug(TAG, message);
				return_bundle.putBoolean("Success", false);
				return_bundle.putString("MESSAGE", message);
				return return_bundle;
			}

			// Reset the cursor when the trigger is OnStop
			if(QoSTrigger == TriggerType.OnStop.getCode()) {
				// The reset happens only after the connection id is validated, so a dropped OnStop
				// row does not move the cursor.
				CursorUtils.resetCursor(date);

			}


			// Set the last used values
			SdkState.setLastTxBytes(txbytes);
			// The baselines move before the insert is attempted, so a row whose insert throws
			// still becomes the reference for the next delta.
			SdkState.setLastRxBytes(rxbytes);

			try {
				// Build and insert QoS row
				ContentValues qosValues = QoSTable.buildQoSValues(
						Conn_ID,
						date,
						UploadThroughput,
						DownloadThroughput,
						LArray,
						LinkSpeed,
						RSSI,
						LocationArray,
						JArray,
						PDiscardArray,
						txbytes,
						txpack,
						rxbytes,
						rxpack,
						PLostArray,
						currentDate,
						velocity,
						devFreeMem,
						devCPU,
						battLvl,
						battState,
						devFreeStorage,
						deltaTxBytes,
						deltaRxBytes,
						rsrp,
						rsrq,
						rssnr,
						cqi,
						ta,
						DLTPSize,
						ULTPSize,
						QoSTrigger,
						whenExpDone,
						dltpServer,
						ultpServer,
						srServerName);


				DatabaseHelper.insertRow(qosValues, QoSTable.TABLE_NAME, "TNAT_DBTABLE_QoS");

				insert_success = true;
				message = "SUCCESS";
			} catch (Exception e) {
				insert_success = false;
				message = "FAILED";
				SdkLogger2.logWithThrowable(TAG, "Could not insert QoS items into DB", e);
			}

			return_bundle.putBoolean("Success", insert_success);
			return_bundle.putString("MESSAGE", message);
			return return_bundle;
		}

	}

	/**
	 * Serialises insertWifiData calls.
	 */
	private static final Object wifiLock = new Object();

	/**
	 * Reads the "ScanResults" list and writes up to ten of its entries. A null or empty list
	 * returns a Bundle with only a "MESSAGE", and an exception returns only "Success" false; in
	 * both cases getBoolean("Success") on the result gives false.
	 */
	static Bundle insertWifiData(Bundle data_wifi_bundle, String locationInfo, long currDate) {
		synchronized(wifiLock) {
			Bundle return_bundle = new Bundle();
			boolean insert_success = true;
			String message = "";

			try {
				// insertWifiVisibility is an instance method, so a throwaway instance is created
				// to reach it.
				DatabaseInserter dih = new DatabaseInserter();
				ArrayList<ScanResult> scanResults = data_wifi_bundle.getParcelableArrayList("ScanResults");

				if (scanResults == null || scanResults.size() == 0) {
					message = "No Access Points Detected";
					return_bundle.putString("MESSAGE", message);
					return return_bundle;
				}
				insert_success = dih.insertWifiVisibility(scanResults, currDate, locationInfo);
				if (insert_success) {
					return_bundle.putBoolean("Success", true);
					return_bundle.putString("MESSAGE", "Wifi Data Inserted");
				} else {
					return_bundle.putBoolean("Success", false);
					return_bundle.putString("MESSAGE", "Could not input wifi data into DB");
				}


			} catch (Exception e) {
				insert_success = false;
				SdkLogger2.logWithThrowable(TAG,
						"Error sending data to Asyc for Wifi insertion.", e);
				return_bundle.putBoolean("Success", insert_success);
			}
			return return_bundle;
		}
	}

	/**
	 * Serialises insertAppDataUsage calls.
	 */
	private static final Object appUsageLock = new Object();

	/**
	 * Validates the connection id as buildQosRow does, except that it has no ExportStart or
	 * LocationChange case. It then fetches the top apps and, for each one, inserts a new row or
	 * updates the existing one for its package. It returns "Success" and "MESSAGE".
	 */
	static Bundle insertAppDataUsage(long currDate, int conn_id, boolean inPassiveMode, int QoSTrigger) {
		synchronized (appUsageLock) {
			Bundle return_bundle = new Bundle();
			boolean success = true;
			String message = "";

			// Validate Conn ID
			if (QoSTrigger == TriggerType.ConnectionEnd.getCode()) {
				if (ConnectionTable.getColumnValue(conn_id, "C5") != currDate) {
					conn_id = -1;
				}

			} else if (QoSTrigger == TriggerType.ConnectionChange.getCode()) {
				conn_id = AutomatedCollection.getDeviceBoundConnection(currDate, conn_id, false);
			} else {
				conn_id = AutomatedCollection.getDeviceBoundConnection(currDate, conn_id, inPassiveMode);
			}
			if (conn_id == -1) {

				message = "ADU insert DROPPED for connection ID: " + conn_id;
				SdkLogger2.logWarning(TAG, message);
				return_bundle.putBoolean("Success", false);
				return_bundle.putString("MESSAGE", message);
				return return_bundle;

			}

			// The raw List from getTopApps is cast unchecked to List<AppDataUsage>; a null result
			// skips to the else branch below.
			List<AppDataUsage> appList = (List) ApplicationDataUsage.getTopApps(SdkState.getContext(), SdkState.getConfig().includeSystemApps,
						SdkState.getConfig().systemAppsToInclude, SdkState.getConfig().numberOfApplicationsToTrack);

			if (appList != null) {
				try {
					// Packages already recorded for this connection map to an int; a missing
					// package reads as -1 and gets a new row, otherwise that int is passed to
					// updateUsageRow. If package "p" maps to 7, its values update entry 7.
					Bundle appsInDb = AppDataUsageRecord.getUsageBundle(conn_id);
					for (AppDataUsage app : appList) {
						ContentValues aduValues = AppDataUsageRecord.buildUsageValues(
								currDate, conn_id, app.getAppName(), app.getPackageName(),
								app.getUploadDelta(), app.getDownloadDelta(), app.getFirstInstallTime(), app.getLastUpdateTime(),
								app.getUploadBytesTotal(), app.getDownloadBytesTotal(), app.getForegroundUptimeDelta(), app.getTotalUptime());

						int idx = appsInDb.getInt(app.getPackageName(), -1);
						if (idx == -1) {
							DatabaseHelper.insertRow(aduValues, AppDataUsageRecord.TABLE_NAME,
									"TNAT_DBTABLE_AppDataUsage");
						} else {
							AppDataUsageRecord.updateUsageRow(aduValues, idx);
						}
						// On API levels above 25 each processed package name is added to the
						// collection returned by getExcludedApps.
						if (Build.VERSION.SDK_INT > 25) {
							ApplicationDataUsage.getExcludedApps().add(app.getPackageName());
						}
					}
					message = "SUCCESS";
					success = true;
				} catch ( Exception e) {
					success = false;
					message = "FAILED";
					SdkLogger2.logWithThrowable(TAG, "Could not insert Application Data Usage items into DB", e);
				}

			} else {
				success = false;
				message = "Android O+ - insert skipped.";
			}
			return_bundle.putBoolean("Success", success);
			return_bundle.putString("MESSAGE", message);
			return return_bundle;
		}

	}

	/**
	 * Serialises requestAppDataUsageInsert. The synchronous branch takes appUsageLock while
	 * holding this lock, so the order is appUsageRequestLock, then appUsageLock.
	 */
	private static final Object appUsageRequestLock = new Object();

	static boolean requestAppDataUsageInsert(long currDate, int conn_id,
										  boolean exportAdu, boolean inPassiveMode, int QoSTrigger) {
		synchronized (appUsageRequestLock) {
			// A currDate of 0 means "now" and is replaced by the current time in
			// validTimestampSeconds form.
			if (currDate == 0) {
				currDate = UtilityFunctions.validTimestampSeconds(System.currentTimeMillis());
			}

			// With exportAdu the work is queued and the dispatch result returned; otherwise
			// insertAppDataUsage runs here and true is returned whatever its Bundle says.
			if (exportAdu) {
				SdkLogger2.logDebug(TAG, "*** Requesting ADU Insertion ***");
				Bundle adu_Bundle = new Bundle();
				adu_Bundle.putString("Function", "ApplicationDataUsage");
				adu_Bundle.putLong("CD", currDate);
				adu_Bundle.putInt("CID", conn_id);
				adu_Bundle.putBoolean("IN_PASSIVE_MODE", inPassiveMode);
				adu_Bundle.putInt("TQ27", QoSTrigger);
				DbInsertRunnable dbInsertObj = new DbInsertRunnable(adu_Bundle);

				return DatabaseInserter.dispatchInsert(dbInsertObj);

			} else {

				insertAppDataUsage(currDate, conn_id, inPassiveMode,
						QoSTrigger);
				return true;

			}
		}

	}

	/**
	 * Carries a trigger, request timestamp, test config and signal bundle into a queued task. run
	 * checks, in order, for a null config, a DK timeout and an OnStart or ConnectionChange request
	 * older than the last SDK time. It then checks the test gate, falling back to a passive
	 * insert, and runs the test unless the network state is paused. Every exception is logged
	 * inside run.
	 */
	protected static class ServerResponseRunnable implements Runnable {

		// Local storage of input variables
		int trigger = -1;
		long requestTimestamp = 0;
		TestConfig testToRun = null;
		Bundle signalInfo = null;

		ServerResponseRunnable(int triggerToUse, long timestampToUse, TestConfig tpContainer,
							   Bundle signalStrengthInfo) {
			trigger = triggerToUse;
			requestTimestamp = timestampToUse;
			testToRun = tpContainer;
			signalInfo = signalStrengthInfo;
		}

		@Override
		public void run() {

			try{

				if( testToRun == null){
					return; // The supplied testContainer was null.
				}

				// Check if DK time out, if so, request DK verification and return.
				if (checkDkTimeout()) {
					return;
				}


				// Only OnStart and ConnectionChange requests are dropped for being older than the
				// last SDK time; other triggers run whatever their age.
				if ((trigger == TriggerType.OnStart.getCode() || trigger ==
						TriggerType.ConnectionChange.getCode()) && requestTimestamp < SdkState.getLastSdkTime()) {
					return;
				}


				// Get a new connectionId associated with this test.
				int connId = AutomatedCollection.getConnectionId();
				if (connId == 0 ) {
					connId = 1; // There is currently no connID in the database
				}


				// Perform the test, if possible
				if (!NetworkTestGate.canRunServerResponseTest(SdkState.getContext(),
						Integer.parseInt(testToRun.getNumberOfServerResponseTestPackets()), Integer.parseInt(testToRun.getServerResponseTestPacketSize())) ) {
					// The retry path reads the connection id again instead of using connId, so it
					// passes the raw value, including 0.
					int conn_id = AutomatedCollection.getConnectionId();

					AutomatedCollection.processPassiveInsert(requestTimestamp, false, true,
							TriggerType.fromCode(trigger), false, conn_id, signalInfo); // Schedule a retry attempt
				} else {

					// Perform the Request, if not Paused
					if (!NetworkState.isPaused()) {
						TestExecutor.runServerResponseTest(testToRun, connId,
								trigger, signalInfo);
					}

				}
			} catch (TUException e ) {
				SdkLogger2.logWithThrowable(TAG,
						" server Response Runnable error1 ", e);
			} catch (InterruptedException e) {
				SdkLogger2.logWithThrowable(TAG,
						" server Response Runnable error2 ", e);

			} catch (Exception e) {
				SdkLogger2.logWithThrowable(TAG,
						" server Response Runnable error3 ", e);
			}
		}
	}

	/**
	 * Performs the same null, DK timeout and staleness checks as ServerResponseRunnable, but
	 * before the try block, so an exception from them leaves run uncaught. Unlike the server
	 * response task, it does not turn a connection id of 0 into 1.
	 */
	protected static class ThroughputRunnable implements Runnable {

		// Local storage of input variables
		int trigger = -1;
		long requestTimestamp = 0;
		TestConfig testToRun = null;
		Bundle signalInfo = null;

		ThroughputRunnable(int triggerToUse, long timestampToUse, TestConfig tpContainer,
						   Bundle signalStrengthInfo) {
			trigger = triggerToUse;
			requestTimestamp = timestampToUse;
			testToRun = tpContainer;
			signalInfo = signalStrengthInfo;
		}

		@Override
		public void run() {

			if (testToRun == null) {
				return; // The supplied testContainer was null.
			}

			// Check if DK time out, if so, request DK verification and return.
			if (checkDkTimeout()) {
				return;
			}

			if ((trigger == TriggerType.OnStart.getCode() || trigger ==
					TriggerType.ConnectionChange.getCode()) && requestTimestamp < SdkState.getLastSdkTime()) {
				return;

			}

			try {

				// Grab the current connection Id

				int connId = AutomatedCollection.getConnectionId();

				if (!NetworkTestGate.canRunThroughputTest(SdkState.getContext(),
						TestSize.fromValue(Integer.parseInt(testToRun.getThroughputTestSize())))) {
					DataQuotaChecker.isDownloadAllowed(SdkState.getContext(),testToRun);

					AutomatedCollection.processPassiveInsert(requestTimestamp, false, true,
							TriggerType.fromCode(trigger), false, connId, signalInfo);

				} else {
					// The last test time is stored in seconds form before the pause check, so it
					// is recorded even when the test is then skipped.
					TestSizePreferences.setLastTestTime(SdkState.getContext(),testToRun.getTestId(),UtilityFunctions.validTimestampSeconds(System.currentTimeMillis
									()));
					if (!NetworkState.isPaused()) {
						TestExecutor.runThroughputTest(testToRun, connId, trigger, signalInfo);
					}
				}
			} catch (TUException e ) {
						SdkLogger2.logWithThrowable(TAG,
								" throughput test error1 ", e);
			} catch (InterruptedException e) {
				SdkLogger2.logWithThrowable(TAG,
						" throughput test error2 ", e);

			} catch (Exception e) {
				SdkLogger2.logWithThrowable(TAG,
						" throughput test error3 ", e);
			}

		}
	}

	/**
	 * Builds the test map lazily from stored and default configuration when it is null or empty,
	 * then works on a copy. For up to as many rounds as the map has keys, it picks a random key
	 * and scans that key's tests in order, returning the first usable one. Unusable tests are
	 * removed from the copy, and a key is dropped once its list is empty. It returns null when the
	 * map is still empty, no test qualifies or an exception is caught.
	 */
	private TestConfig pickRandomTest() {
		// First Check if QoS testMap is done.
		try {
			if(SdkState.getTestMap() == null || SdkState.getTestMap().isEmpty()) {

				SdkState.setTestMap(ConfigurationContainer.buildConfigurationMap(TestSizePreferences.getFullConfig(SdkState
																				.getContext(), null),
																								 ConfigurationContainer.getDefaultConfiguration()));
			}
			if (SdkState.getTestMap() == null || SdkState.getTestMap().isEmpty()) {
				return null;
			}
			// Make a clone of the QoS Test Map that we can alter
			Map<String, List<TestConfig>> mapCopy = copyTestMap(SdkState.getTestMap());

			// Determine how many tests we will have to scan through, assuming there are no duplicate
			// IDs in the testMap
			int times = SdkState.getTestMap().size();

			// Loop variable
			int index = 0;
			// Once every key has been dropped from the copy, nextInt(0) throws
			// IllegalArgumentException before the isEmpty check, and the catch turns that into
			// null.
			for (int i = 0; i < times; i++) {


				// Generate a random index
				index = (new Random()).nextInt(mapCopy.size());
				String fractionIdSelected;

				// Select a random key

				List<String> mapKeys = new ArrayList<>(mapCopy.keySet());

				if (mapKeys.isEmpty()) {
					return null;
				}
				fractionIdSelected = mapKeys.get(index);

				//Get the test list

				List<TestConfig> curTestList = new ArrayList<>(mapCopy.get(
						fractionIdSelected));


				//Scan the List, removing tests that cannot run now
				int listIndex = 0;
				// The loop walks a separate list copy, so removing tests from mapCopy does not
				// shift its indices. For key "A" with [t1, t2] and t1 unusable, t1 leaves mapCopy
				// and t2 is checked next.
				while(listIndex < curTestList.size()) {

					//Check if a test passes now
					if(isTestUsable(curTestList.get(listIndex))) {
						return curTestList.get(listIndex);
					} else {
						mapCopy.get(fractionIdSelected).remove(curTestList.get(listIndex));

						// Drop the key once no tests are left for it
						if (mapCopy.get(fractionIdSelected).size() == 0) {
							mapCopy.remove(fractionIdSelected);
						}
					}
					listIndex++;
				}
			}

			return null;

		} catch (Exception e) {
			SdkLogger2.logDebug(TAG,"Error trying to find a random test: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Makes a new map and new ArrayLists but shares the TestConfig objects, so removing entries
	 * from the copy leaves the SdkState map untouched.
	 */
	private static Map<String, List<TestConfig>> copyTestMap(Map<String, List<TestConfig>> in) {

		// Initialize
		Map<String, List<TestConfig>> returnMap = new HashMap<>();

		// Now go through all entries and copy as needed
		for (Map.Entry<String, List<TestConfig>> entry : in.entrySet()) {

			// Add the ArrayList version of the list
			returnMap.put(entry.getKey(), new ArrayList<TestConfig>(entry.getValue()));

		}

		return returnMap;

	}

	/**
	 * Serialises test selection and queueing, so two QoS runs cannot pick and submit tests at the
	 * same time.
	 */
	private static final Object testLock = new Object();
	/**
	 * Returns true once a choice has been made (a throughput task queued, a server response task
	 * queued or a passive insert scheduled), and false only when an exception is caught. A
	 * throughput test is tried only when PerformTPTest is set and NetworkFilter reports enough
	 * elapsed time.
	 */
	boolean queueThroughputOrResponseTest(boolean PerformTPTest, int Trigger, long requestTestTimestamp,
										  Bundle signalStrenghtInfo){
		synchronized (testLock) {
			try {

				// Declare a variable to hold the selected test configuration.
				TestConfig tut = null;



				if (PerformTPTest) {
					if (NetworkFilter.isTimeElapsed(SdkState.getContext(),
							UtilityFunctions.validTimestampSeconds(requestTestTimestamp),
							true)) {
						tut = pickRandomTest();
					}
				}

				// If there was a valid configuration queue the throughput test
				if (tut != null) {

					// Queue the throughput test
					SdkLogger2.logDebug(TAG,"Adding to Queue: Throughput test at time: " + System.currentTimeMillis());
					NetworkQueueController.submit(new DatabaseInserter.ThroughputRunnable(Trigger, requestTestTimestamp, tut,
									signalStrenghtInfo),
							"THROUGHPUT_TEST");
				} else {
					// Pick the server response test (no throughput test on
					// this QoS run)
					tut = ConfigurationContainer.getDefaultConfiguration();
					if(NetworkFilter.canRunTest(tut, SdkState.getContext(),
							UtilityFunctions.validTimestampSeconds(requestTestTimestamp), false)) {
						SdkLogger2.logDebug(TAG,"Adding to Queue: Server Response test at time: " + System.currentTimeMillis());
						NetworkQueueController.submit(new DatabaseInserter.ServerResponseRunnable(Trigger, requestTestTimestamp, tut,
										signalStrenghtInfo),
								"SERVER_RESPONSE_TEST");
					} else {
						int conn_id = AutomatedCollection.getConnectionId();
						AutomatedCollection.processPassiveInsert(requestTestTimestamp, false, true,
								TriggerType.fromCode(Trigger), false, conn_id, signalStrenghtInfo); // Schedule a retry attempt
					}
				}

				return true;

			} catch (Exception e) {
				SdkLogger2.logWithThrowable(TAG,
						"Error occurred while doing QoS with. Had_TP?: "
								+ String.valueOf(PerformTPTest), e);
				return false;
			}
		}
	}


	/**
	 * A test counts as usable only if every check passes, in this order: Wi-Fi or mobile
	 * connectivity, network filter, location filter, elapsed time limit, then download allowance;
	 * the first failing check returns false.
	 */
	private boolean isTestUsable(TestConfig testContainer) {

		if (!ConnectionInformation.isOnWifi(SdkState.getContext()) && !ConnectionInformation.isOnMobile(SdkState.getContext())) {
			// No connectivity to run the test
			return false;
		}

		if (!NetworkFilter.isNetworkAllowed(testContainer)) {
			return false;
		}

		// Check whether the test's location filter allows it to run here
		if (!UtilityFunctions.isLocationInFilter(UtilityFunctions.parseLocationFilter(testContainer
											 .getLocationFilter()),true, null)) {
			return false;

		}

		if(  !DataQuotaChecker.isTimeLimitElapsed(SdkState.getContext(),
				UtilityFunctions.validTimestampSeconds(System.currentTimeMillis()),
				testContainer)) {

			return false;
		} else if( !DataQuotaChecker.isDownloadAllowed(SdkState.getContext(),testContainer)){
			return false;

		} else {
			return true;
		}
	}

	/**
	 * Writes one row per scan result, in list order, for at most the first ten results, so 14
	 * results give 10 rows and 3 give 3. An exception partway leaves the earlier rows written and
	 * returns false.
	 */
	private boolean insertWifiVisibility(List<ScanResult> all_aps, long currDate, String loc_info) {

		boolean success = true;

		try {

			int num_val = all_aps.size();

			if (num_val >= 10) {
				num_val = 10;
			}

			for (int i = 0; i < num_val; i++) {

				ScanResult aScanResult = all_aps.get(i);
				ContentValues wifiRowValues = WifiVisibilityTable.buildWifiValues(currDate,
						aScanResult.BSSID, aScanResult.SSID, aScanResult.level, aScanResult.frequency, loc_info,
						aScanResult.capabilities);

				DatabaseHelper.insertRow(wifiRowValues, WifiVisibilityTable.TABLE_NAME,
						"TNAT_DBTABLE_WifiVisibility");
			}
		} catch (Exception e) {
			success = false;
			SdkLogger2.logWithThrowable(TAG,
					"Could not insert Wifi items into DB", e);
		}

		return success;
	}



	/**
	 * Create and Dispatch a DbInsertRunnable
	 *
	 * @param dbPutObj
	 *            DbInsertRunnable object
	 */
	protected static boolean dispatchInsert(DbInsertRunnable dbPutObj) {
		// True once execute returns without throwing; an exception such as a rejection by the
		// executor is logged and gives false.
		boolean success = false;

		try {
			SdkState.getExecutor().execute(dbPutObj);
			success = true;
		} catch (Exception e) {
			SdkLogger2.logWithThrowable(TAG, "Error while spawning thread - ES.", e);
		}

		return success;

	}


}
