/*
 * Keeps a set of broadcast receivers alive while the job service runs, and dispatches scheduled
 * work by a numeric source code. scheduleJob packs the source into the job's extras under
 * JOB_SOURCE. onStartJob reads it back, runs the matching task and marks the job finished at once.
 * Receivers are registered in onCreate and unregistered in onDestroy, so they only hear broadcasts
 * between those two lifecycle calls. Every call to scheduleJob uses the same job id, so a newer
 * request replaces an older pending one.
 */
package com.calldorado.android;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PersistableBundle;

import app.callerid.PacemakerBroadcaster;

import com.calldorado.analytics.WifiReceiver;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.android.actionreceiver.ReferrerReceiver;
import com.calldorado.android.actionreceiver.chain.OreoReplacedReceiver;
import com.calldorado.permissions.CalldoradoPermissionHandler;

public class CalldoradoJobSchedulerService extends JobService {

    public static final String TAG = CalldoradoJobSchedulerService.class.getSimpleName();

    public static final String JOB_SOURCE = "job_scheduler_source";

    /**
     * One ActionReceiver instance serves the phone-state, event and package filters, and the
     * single unregisterReceiver call in onDestroy removes all three registrations at once.
     */
    private ActionReceiver actionReceiver = new ActionReceiver();
    private ReferrerReceiver referrerReceiver = new ReferrerReceiver();
    private OreoReplacedReceiver oreoReplacedReceiver = new OreoReplacedReceiver();
    private WifiReceiver wifiReceiver = new WifiReceiver();

    private IntentFilter phoneStateFilter = new IntentFilter();
    private IntentFilter eventFilter = new IntentFilter();
    private IntentFilter packageFilter = new IntentFilter();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.logDebug(TAG, "OnCreate called");

        phoneStateFilter.addAction("android.intent.action.PHONE_STATE");
        // Priority only matters for ordered broadcasts, where receivers with higher values get the
        // intent before those with lower ones.
        phoneStateFilter.setPriority(100);

        eventFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        eventFilter.addAction("com.calldorado.android.intent.SEND_RATING_REQ");
        eventFilter.addAction("com.calldorado.android.intent.SEARCH");
        eventFilter.addAction("com.calldorado.android.intent.CDOID");
        eventFilter.addAction("WHITELABEL_ID");
        eventFilter.addAction("com.calldorado.android.intent.INITSDK");
        eventFilter.addAction("com.calldorado.android.intent.COMM_END");
        eventFilter.addAction("com.calldorado.android.intent.WIC_POSITION");
        eventFilter.addAction("com.calldorado.android.intent.MAKE_CALL");
        eventFilter.addAction("com.calldorado.android.intent.TRIGGER_SEND");
        eventFilter.addAction("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT");
        eventFilter.addAction("com.calldorado.android.intent.PACEMAKER");
        eventFilter.addAction("PACEMAKER");
        eventFilter.addAction("com.calldorado.android.intent.PRIORITY");
        eventFilter.addAction("com.calldorado.android.intent.HEARTBEAT");
        eventFilter.addAction("com.calldorado.android.intent.CONTACT_MANUAL");
        eventFilter.addAction("com.calldorado.android.intent.TARGETING");
        eventFilter.addAction("com.calldorado.android.intent.SPAM_REQUEST");
        eventFilter.addAction("com.calldorado.android.intent.SCRAPPING_COMM_END");

        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_MY_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI as data, and a filter with no data scheme
        // matches only intents without data, so without this scheme none of the four package
        // actions would be delivered.
        packageFilter.addDataScheme("package");

        registerReceiver(actionReceiver, phoneStateFilter);
        if (Build.VERSION.SDK_INT >= 33) {
            // The SDK's own actions are sent from this app; other apps may not send them here.
            registerReceiver(actionReceiver, eventFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, eventFilter);
        }
        registerReceiver(actionReceiver, packageFilter);
        registerReceiver(referrerReceiver, new IntentFilter("com.android.vending.INSTALL_REFERRER"));
        registerReceiver(oreoReplacedReceiver, new IntentFilter(Intent.ACTION_MY_PACKAGE_REPLACED));
        registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        Logger2.logDebug(TAG, "Action Receiver registered");
    }

    @TargetApi(21)
    @Override
    public boolean onStartJob(JobParameters params) {
        Logger2.logDebug(TAG, "OnStartJob called");
        // getInt returns 0 when the key is absent, so a missing source and an explicit 0 both fall
        // to the "No job to do" branch.
        if (params != null && params.getExtras() != null && params.getExtras().getInt(JOB_SOURCE) != 0) {
            int jobSource = params.getExtras().getInt(JOB_SOURCE);
            Logger2.logInfo(TAG, "jobSchedulerSource=" + jobSource);
            // Example: a job queued with scheduleJob(context, 2) arrives here with jobSource 2 and
            // builds the pacemaker broadcaster; any value other than 0, 1 or 2 only logs an error.
            switch (jobSource) {
                case 1:
                    CalldoradoPermissionHandler.init(this);
                    break;
                case 2:
                    new PacemakerBroadcaster(this, TAG, null);
                    break;
                default:
                    Logger2.logError(TAG, "No job source");
            }
        } else {
            Logger2.logError(TAG, "No job to do");
        }

        // The work above runs synchronously within this call, so the job is reported done straight
        // away, and false asks the scheduler not to reschedule it.
        jobFinished(params, false);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger2.logDebug(TAG, "OnStopJob called");
        // Returning false tells the scheduler not to retry the job if the system stops it early.
        return false;
    }

    @Override
    public void onDestroy() {
        Logger2.logDebug(TAG, "OnDestroy called");
        Logger2.logDebug(TAG, "Action Receiver unregistered");
        unregisterReceiver(actionReceiver);
        unregisterReceiver(referrerReceiver);
        unregisterReceiver(oreoReplacedReceiver);
        unregisterReceiver(wifiReceiver);
    }

    /**
     * Queues a job that runs this service with jobSchedulerSource in its extras; only 1 or 2 lead
     * to work in onStartJob, since 0 is read as no job.
     */
    @TargetApi(21)
    public static void scheduleJob(Context context, int jobSchedulerSource) {
        Logger2.logDebug(TAG, "Starting JobScheduler");

        JobScheduler js = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        PersistableBundle bundle = new PersistableBundle();
        bundle.putInt(JOB_SOURCE, jobSchedulerSource);

        ComponentName cm = new ComponentName(context, CalldoradoJobSchedulerService.class);

        // The id is fixed, and JobScheduler.schedule replaces a pending job with the same id, so
        // scheduling source 2 while a source 1 job is still waiting drops the source 1 job.
        JobInfo.Builder builder = new JobInfo.Builder(666, cm);
        // A persisted job survives a device reboot, which the platform allows only when the app
        // holds the RECEIVE_BOOT_COMPLETED permission; a zero minimum latency lets the job run as
        // soon as the system permits.
        builder.setExtras(bundle)
                .setPersisted(true)
                .setMinimumLatency(0);
        // If the system service is unavailable the request is only logged and no job is queued.
        if (js != null) {
            js.schedule(builder.build());
        } else {
            Logger2.logError(TAG, "Jobscheduler is null");
        }
    }
}
