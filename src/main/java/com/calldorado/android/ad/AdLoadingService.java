/*
 * Loads ads into a queue and hands them to at most one observer. onStartCommand turns the intent
 * action into a load reason, checks the config and queue, and may call loadAd. loadAd starts an
 * AdZoneRequest when online, or a network poll task when offline that calls back through
 * onStateChanged. Each finished request reaches onAdResult, which queues the result, serves any
 * waiting observer and, in load type 4, schedules the next timer load. activeWaterfalls, adQueue
 * and bufferSize are shared across these paths and gate every new load.
 */
package com.calldorado.android.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.NetworkPollTask;
import com.calldorado.android.StateCallback;
import com.calldorado.util.DeviceUtils;

import java.util.Observer;

import app.callerid.AdQueue;
import app.callerid.AdResultListener;
import app.callerid.ObservableState;

public class AdLoadingService extends Service implements AdResultListener, StateCallback {
	public static final String TAG = AdLoadingService.class.getSimpleName();

	private final IBinder binder = new LocalBinder();

	private ObservableState activityNotifier;
	private NetworkPollTask adLoadTask;

	/**
	 * Every AdZoneRequest gets bufferLoadType unchanged; loadReason keeps the last recognized
	 * action, so an unrecognized action reuses the previous reason.
	 */
	private int bufferLoadType = 2;
	private AdResultSet.LoadReason loadReason = AdResultSet.LoadReason.RECOVERED;

	private ClientConfig clientConfig;
	private AdListener2 waterfallCallback;
    private AdQueue adQueue = new AdQueue();
	private int lastStartId = 0;
	/**
	 * Counts AdZoneRequests started by loadAd and not yet reported to onAdResult.
	 */
	private int activeWaterfalls = 0;
	private int bufferSize = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
		activityNotifier = new ObservableState();
		// Without this, bufferSize stays 0, and the skip test in onStartCommand would pass for any
		// queue with nothing pending.
		updateBufferSize();
	}


	private void loadAd() {
		if (DeviceUtils.isNetworkConnected(this)) {
			Logger2.logDebug(TAG, "loadAd started with network from " + loadReason.toString());
			if (clientConfig.getSettings().isLocationEnabled()) {
				LocationHelper.refreshLocation(this);
			}
			// onAdResult decrements this once per result, so a request that never reports back
			// keeps the count high and blocks later loads.
			activeWaterfalls++;
			Logger2.logDebug(TAG, "activeWaterfalls=" + activeWaterfalls);
			new AdZoneRequest(this, this, bufferLoadType, loadReason);
		} else {
			Logger2.logDebug(TAG, "loadAd no network - starting exponential network poll thread");
			startLoadTask();
		}
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        if (intent != null && intent.getAction() != null) {
            action = intent.getAction();
			if ("REBOOT_INTENT".equals(action)) {
				loadReason = AdResultSet.LoadReason.REBOOT;
			} else if ("INIT_SDK_INTENT".equals(action)) {
				loadReason = AdResultSet.LoadReason.INIT_SDK;
			} else if ("UPGRADE_INTENT".equals(action)) {
				loadReason = AdResultSet.LoadReason.UPGRADE;
			} else if ("TIMER_INTENT".equals(action)) {
				loadReason = AdResultSet.LoadReason.TIMER;
			} else if ("START_CALL_INTENT".equals(action)) {
				loadReason = AdResultSet.LoadReason.CALL;
			} else if ("SEARCH_INTENT".equals(action)) {
				loadReason = AdResultSet.LoadReason.SEARCH;
			} else if (action == null || "SERVICE_RECOVERED_INTENT".equals(action)) {
				loadReason = AdResultSet.LoadReason.RECOVERED;
			}
		}

		Logger2.logDebug(TAG, "onStartCommand - Start id=" + startId + ", action=" + action + ", flags=" + flags);
		lastStartId = startId;
		// The config is read again on each start so that premium status and load type are current.
		clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
		if (!clientConfig.isShowAds()) {
			Logger2.logWarning(TAG, "Not loading ads, user is premium");
			return Service.START_NOT_STICKY;
		}

		// A cache size change only resizes the buffer and loads nothing.
		if ("NEW_CACHE_SIZE".equals(action)) {
			updateBufferSize();
			return START_STICKY;
		}

		// The end of a call starts no ad request; it only starts the network poll when offline.
		if ("END_CALL_INTENT".equals(action)) {
			if (!DeviceUtils.isNetworkConnected(this)) {
				startLoadTask();
			}
		} else if (adQueue.size() >= bufferSize && !adQueue.hasPending() || activeWaterfalls >= bufferSize) {
			// Timer loads go ahead even when the buffer is full.
			if (!"TIMER_INTENT".equals(action)) {
				Logger2.logError(TAG, "Skipping load. \n" + " currentAds=" + adQueue.size() + ", bufferTotalSize="
						+ bufferSize + ", activeWaterfalls=" + activeWaterfalls + ", containsNoFillResults="
						+ adQueue.hasPending() + ", action=" + action);

			} else {
				loadAd();
			}
		} else {
			loadAd();
		}

		// Only load type 4 runs on timers, so only it asks the system to restart the service.
		if (clientConfig.getLoadType() == 4) {
			return START_STICKY;
		}
		return START_NOT_STICKY;
	}

	/**
	 * Replaces any earlier observer. With an empty queue and no request running, it starts a load
	 * whose result onAdResult delivers. With completed ads queued, it serves one at once;
	 * otherwise it serves from the queue only when no request is still running.
	 */
	public final void setObserver(Observer observer) {
		Logger2.logDebug(TAG, "setObserver=" + observer.toString());
		removeObservers("setObserver1");
		activityNotifier.addObserver(observer);

		if (adQueue.isEmpty()) {
			if (activeWaterfalls == 0) {
				loadAd();
			}
		} else if (adQueue.hasCompleted()) {
			notifyObservers("setObserver");
		} else if (activeWaterfalls == 0) {
			notifyObservers("setObserver2");
		}

	}


	/**
	 * Takes one result from the queue (which may be null), passes it to the observers, then drops
	 * them all, so each observer is served at most once.
	 */
	private void notifyObservers(String functionName) {

		// broadcast stats
		if (adQueue.size() > 1 && adQueue.isSorted()) {
			StatsReceiver.broadCastAdStats(this, "ad_double_buffer_oldest_served");
		}
		if (!adQueue.isEmpty() && !DeviceUtils.isNetworkConnected(this)) {
			StatsReceiver.broadCastAdStats(this, "ad_double_buffer_no_network_served");
		}



		AdResultSet result = adQueue.pollAd();
		Logger2.logDebug(TAG, "notifyObserver from " + functionName + " countObservers()=" + activityNotifier.countObservers());
		activityNotifier.markChanged();
		activityNotifier.notifyObservers(result);

		if (result != null) {
			// broadcast the fill type of the notified result
			if (result.isFillResultSuccess()) {
				StatsReceiver.broadCastFillType(getApplicationContext(), "ActivityFill");
			} else {
				StatsReceiver.broadCastFillType(getApplicationContext(), "ActivityNoFill");
			}
		}

		// After this, new results stay in the queue until setObserver registers an observer again.
		removeObservers("notifyObserver");
		Logger2.logInfo(TAG, "notifyObserver adPriorityQueue size()="
				+ adQueue.size() + " countObservers()="
				+ activityNotifier.countObservers());
	}


	@Override
	public final void onAdResult(AdResultSet result) {
		// The count drops even for a null result, so a failed request still frees its slot.
		activeWaterfalls--;
		Logger2.logDebug(TAG, "activeWaterfalls=" + activeWaterfalls);
        // The result is queued before the null check, so addAd also receives null.
        adQueue.addAd(this, result);

		if (result != null) {
			Logger2.logDebug(TAG, "activityNotifier.countObservers()=" + activityNotifier.countObservers());
			if (activityNotifier.countObservers() > 0) {
				notifyObservers("onAdLoadingFinished");
			}

			// Loads for a call or a search do not reschedule the timer; only other reasons keep
			// the timer chain going.
			if (result.getLoadedFrom() != AdResultSet.LoadReason.CALL &&
					result.getLoadedFrom() != AdResultSet.LoadReason.SEARCH) {
				if (clientConfig.getLoadType() == 4) {
					// The delay uses the load reason the result was loaded for.
					scheduleTimer(result.getProfileModel().getNextLoadDelay(this, result.getLoadedFrom()));
				}
			}

			Logger2.logDebug(TAG, "onAdResult==" + result.toString());
			Logger2.logDebug(TAG,"adPriorityQueue.size()==" + adQueue.size());

			if (clientConfig.getSettings().isLocationEnabled()) {
				if (waterfallCallback != null) {
					waterfallCallback.onLoadFinished();
				}
			}


		} else {
			Logger2.logWarning(TAG,"adResultSet==null - waterfall list might be empty");
		}

		Logger2.logInfo(TAG,
				"onAdLoadingFinished adPriorityQueue size()="
						+ adQueue.size());

	}

	private void startLoadTask() {
		if (adLoadTask != null) {
			adLoadTask.cancel(true);
		}
		adLoadTask = new NetworkPollTask(this, this);
		adLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent is reused, and
	 * AlarmManager.set replaces its earlier alarm, so only the latest timer stays. RTC uses
	 * wall-clock time and does not wake the device.
	 */
	private void scheduleTimer(long delayMs) {
		Intent intent = new Intent(this, AdLoadingService.class);
		intent.setAction("TIMER_INTENT");

		PendingIntent pi = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// For example, a delay of 60000 makes TIMER_INTENT reach onStartCommand about one minute
		// from now.
		long when = System.currentTimeMillis() + delayMs;
		alarmManager.set(AlarmManager.RTC, when, pi);
	}


	@Override
	public void onDestroy() {
		Logger2.logInfo(TAG, "onDestroy");
		removeObservers("onDestroy");
		if (adLoadTask != null) {
			adLoadTask.cancel(true);
		}

		super.onDestroy();
	}


	@Override
	public final void onStateChanged(boolean state) {
		if (state) { // network available? Then load more ads!
			Logger2.logInfo(TAG, "Network restored!");

			// Only running requests are compared with bufferSize here; queue size is not checked.
			if (activeWaterfalls < bufferSize) {
				loadAd();
			} else {
				Logger2.logWarning(TAG, "Skipping load on network connected since the buffer is full!");
			}

		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public final int getBufferSize() {
		return bufferSize;
	}

    public final class LocalBinder extends Binder {
        public final AdLoadingService getService() {
            return AdLoadingService.this;
        }
    }

	public static void startAction(Context context, String action) {
		Intent intent = new Intent(context, AdLoadingService.class);
		intent.setAction(action);
		try {
			// Any exception from startService is printed and not rethrown.
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startActionWithCallState(Context context, int callState, String action) {
		Intent intent = new Intent(context, AdLoadingService.class);
		intent.setAction(action);
		intent.putExtra("CALL_STATE", callState);
		try {
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeObservers(String functionName) {
		if (activityNotifier != null) {
			Logger2.logDebug(TAG, "removingObservers from " + functionName);
			activityNotifier.deleteObservers();
		}
	}

	public final AdQueue getAdQueue() {
		return adQueue;
	}


	public final void setDebugTime(long milliseconds) {
		Logger2.logDebug(TAG, "Setting debug time to " + milliseconds);
		// Outside load type 4 the debug time is ignored; otherwise it replaces the pending timer.
		if (clientConfig.getLoadType() == 4) {
			scheduleTimer(milliseconds);
		}
	}


	public final void setWaterfallCallback(AdListener2 waterfallCallback) {
		this.waterfallCallback = waterfallCallback;
	}

	public final int getLastStartId() {
		return lastStartId;
	}

	public final int getActiveWaterfalls() {
		return activeWaterfalls;
	}

	private void updateBufferSize() {
		int cacheSize = CalldoradoApplication.getInstance(this).getClientConfig().getEnableCache();

		// A cache setting of 0 keeps one ad, 1 keeps two, and any other value allows 99;
		// bufferSize is then read back from the queue.
		if (cacheSize == 0) {
			adQueue.setMaxSize(1);
		} else if (cacheSize == 1) {
			adQueue.setMaxSize(2);
		} else {
			adQueue.setMaxSize(99);
		}
		bufferSize = adQueue.getMaxSize();
	}
}
