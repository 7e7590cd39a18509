package com.calldorado.analytics;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * Plays Android's job scheduler for StatsCommunicationService: Robolectric's scheduler keeps the
 * job but drops the work given with it, so this keeps each piece of work and hands it to the
 * service in order, as JobIntentService does once Android starts the job.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class StatsJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    private static final List<Intent> work = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        if (job.getService().getClassName().equals(StatsCommunicationService.class.getName())) {
            work.add(item.getIntent());
        }
        return super.enqueue(job, item);
    }

    /** Android runs the stats job: the service handles its work, and the work it enqueues */
    public static void run() {
        StatsCommunicationService service = Robolectric.setupService(StatsCommunicationService.class);
        while (!work.isEmpty()) {
            service.onHandleWork(work.remove(0));
        }
    }

    @Resetter
    public static void reset() {
        work.clear();
    }
}
