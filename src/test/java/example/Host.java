package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.JobIntentService;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import app.callerid.BlockDatabase;
import app.callerid.CallLogReader;
import app.callerid.InterruptibleThread;

import com.calldorado.CalldoradoEventsManager;
import com.calldorado.analytics.StatsDatabase;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.TelephonyInvoker;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.interstitial.InterstitialManager;
import com.calldorado.android.blocking.BlockDbHelper;
import com.calldorado.android.db.dao.DaoManager;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.CardViews.CallLogDbHelper;
import com.calldorado.android.ui.CardViews.NewsCardDbHelper;
import com.calldorado.android.ui.wic.WICLayout;
import com.calldorado.android.ui.wic.WICLayoutA;
import com.calldorado.manual_search.ManualSearchManager;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.permissions.PermissionCheckActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the host app and Android for the SDK under Robolectric. As the host: its manifest
 * meta-data and the phone and contacts permissions its user grants. As Android: it delivers the
 * broadcasts, runs the services started (a started service stays alive until it stops itself; a
 * bind is answered by {@link Services}), the jobs scheduled and the SDK's worker threads, stops a
 * component that throws, as Android would, keeps the phone's contacts and tells of a call's
 * states. What the SDK did (screens started, broadcasts sent, services and jobs run, requests
 * built) is written down in {@link #did}, and the screens started are kept in {@link #screens}.
 */
public final class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<String> did = new ArrayList<>();
    public final List<Intent> screens = new ArrayList<>();
    /** The host app's screen, once started */
    public HostActivity main;
    private int broadcastsSeen;
    private int startId;

    /** The SDK's objects that live as long as its process */
    private static final Class<?>[] SINGLETONS = {CalldoradoApplication.class, XMLAttributes.class, DaoManager.class,
            StatsDatabase.class, CallLogReader.class, BlockDbHelper.class, BlockDatabase.class, ManualSearchManager.class,
            CalldoradoEventsManager.class, InterstitialManager.class, CallerIdActivity.class, PermissionCheckActivity.class,
            NewsCardDbHelper.class, CallLogDbHelper.class, WICLayout.class, WICLayoutA.class, TelephonyInvoker.class};

    public Host() {
        // A fresh process: the SDK's process-wide objects start anew, and no service runs.
        for (Class<?> singleton : SINGLETONS) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        JobWork.reset();
        Services.reset();
        for (Thread thread : workers()) {
            thread.interrupt();
        }
        CalldoradoPermissionHandler.optInHandled = false;
        // No request leaves this machine: the SDK's server address is a setting pointed here.
        CalldoradoApplication.trafficBaseUrl = "http://127.0.0.1";
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.nonLocalizedLabel = "Example host";
        info.metaData = new Bundle();
        info.metaData.putString("com.calldorado.AccountId", "example-account");
        info.metaData.putString("com.calldorado.AppId", "example-app");
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.BLUE));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        PhoneContacts.contacts.clear();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Logger2.setLoggingEnabled(true);
        ShadowLog.clear();
        if (Boolean.getBoolean("example.log")) {
            ShadowLog.stream = System.out;
        }
    }

    public ClientConfig config() {
        return CalldoradoApplication.getInstance(app).getClientConfig();
    }

    /**
     * Opens the host app's screen, which starts the SDK, then lets Android run what follows.
     */
    public void start() {
        main = Robolectric.buildActivity(HostActivity.class).setup().get();
        settle();
    }

    /**
     * Sends a broadcast as the system or another app would, then lets Android run what follows.
     */
    public void send(Intent broadcast) {
        app.sendBroadcast(broadcast);
        note();
        settle();
    }

    /**
     * Puts the number in the phone's contacts under the name.
     */
    public void addContact(String number, String name) {
        PhoneContacts.contacts.add(new String[]{number, name});
    }

    /**
     * The phone's call state changes (TelephonyManager.EXTRA_STATE_RINGING, _OFFHOOK, _IDLE): Android
     * tells the apps that may read the phone's state, with the caller's number.
     */
    public void phoneState(String state, String number) {
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    /**
     * The windows the app has added over other apps' screens (system windows, as the caller window).
     */
    public List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> windows = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                windows.add(view);
            }
        }
        return windows;
    }

    /**
     * Delivers the pending broadcasts and runs the started services, the SDK's worker threads and
     * the scheduled jobs until nothing is pending.
     */
    public void settle() {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (int round = 0; round < 50; round++) {
            run("a broadcast receiver", new Runnable() {
                @Override
                public void run() {
                    shadowOf(Looper.getMainLooper()).idle();
                }
            });
            // A worker that ends between the look below and joinWorkers is looked at next round
            boolean workersRan = !workers().isEmpty();
            note();
            final Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                runService(service);
                continue;
            }
            if (joinWorkers()) {
                continue;
            }
            List<JobInfo> jobs = scheduler.getAllPendingJobs();
            if (!jobs.isEmpty()) {
                scheduler.cancel(jobs.get(0).getId());
                runJob(jobs.get(0));
            } else if (!workersRan && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    private static List<Thread> workers() {
        List<Thread> workers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof InterruptibleThread && thread.isAlive()) {
                workers.add(thread);
            }
        }
        return workers;
    }

    /**
     * Waits for the SDK's worker threads that are running (a thread waiting for the server's reply
     * gives up after its 30 seconds); false when there were none.
     */
    private static boolean joinWorkers() {
        List<Thread> workers = workers();
        for (Thread thread : workers) {
            try {
                thread.join(40000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return !workers.isEmpty();
    }

    private void note() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CalldoradoCommunicationService")) {
            if (item.msg.trim().startsWith("req: ")) {
                did.add("request built: " + item.msg.trim().substring(5));
            }
        }
        ShadowLog.clear();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
            Intent broadcast = broadcasts.get(broadcastsSeen);
            did.add("broadcast: " + broadcast.getAction()
                    + (broadcast.hasExtra("from") ? " from " + broadcast.getStringExtra("from") : "")
                    + (broadcast.hasExtra("errorString") ? " error " + broadcast.getStringExtra("errorString") : ""));
        }
        Intent screen;
        while ((screen = shadowOf(app).getNextStartedActivity()) != null) {
            screens.add(screen);
            did.add("screen started: " + (screen.getComponent() != null
                    ? screen.getComponent().getClassName() : screen.getAction() + " " + screen.getData()));
        }
    }

    @SuppressWarnings("unchecked")
    private void runService(final Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            did.add("service asked for, not on this device: " + intent.getAction());
            return;
        }
        final Class<? extends Service> type = (Class<? extends Service>) classOf(intent.getComponent().getClassName());
        if (Services.wasBound(intent)) {
            did.add("service bound: " + type.getSimpleName());
            return;
        }
        did.add("service run: " + type.getSimpleName()
                + (intent.hasExtra("command") ? " command " + intent.getStringExtra("command") : ""));
        run(type.getSimpleName(), new Runnable() {
            @Override
            public void run() {
                if (IntentService.class.isAssignableFrom(type)) {
                    // It handles the intent on its worker thread, then stops itself
                    ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
                    invoke(type, "onHandleIntent", controller.get(), intent);
                    controller.destroy();
                    return;
                }
                ServiceController<? extends Service> controller = Services.live(intent);
                controller.withIntent(intent).startCommand(0, ++startId);
                if (shadowOf(controller.get()).isStoppedBySelf()) {
                    Services.stopped(intent);
                }
            }
        });
        note();
    }

    @SuppressWarnings("unchecked")
    private void runJob(final JobInfo job) {
        final Class<?> service = classOf(job.getService().getClassName());
        if (JobIntentService.class.isAssignableFrom(service)) {
            did.add("job run: " + service.getSimpleName());
            run(service.getSimpleName(), new Runnable() {
                @Override
                public void run() {
                    JobWork.run((Class<? extends JobIntentService>) service);
                }
            });
            note();
            return;
        }
        Class<? extends JobService> type = (Class<? extends JobService>) service;
        did.add("job run: " + type.getSimpleName() + " " + job.getExtras());
        final ServiceController<? extends JobService> controller = Robolectric.buildService(type);
        run(type.getSimpleName(), new Runnable() {
            @Override
            public void run() {
                controller.create().bind().get().onStartJob(new JobParameters(null, null, job.getId(),
                        job.getExtras(), null, null, 0, false, false, false, null, null, null));
                shadowOf(Looper.getMainLooper()).idle();
                note();
                controller.destroy();
            }
        });
        note();
    }

    /**
     * Runs a component's work; when it throws, Android stops the component, and that is written
     * down.
     */
    private void run(String component, Runnable work) {
        try {
            work.run();
        } catch (RuntimeException e) {
            Throwable cause = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e;
            did.add("stopped: " + component + " threw " + cause
                    + (cause.getStackTrace().length > 0 ? " at " + cause.getStackTrace()[0] : ""));
        }
    }

    private static void invoke(Class<?> type, String name, Object target, Intent intent) {
        try {
            Method method = type.getDeclaredMethod(name, Intent.class);
            method.setAccessible(true);
            method.invoke(target, intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
