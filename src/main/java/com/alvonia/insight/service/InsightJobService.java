package com.alvonia.insight.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.alvonia.insight.manager.JobIds;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class InsightJobService extends JobService {

    private static final String TAG = InsightJobService.class.getSimpleName();

    /**
     * Each run queues the next one before returning, so the job repeats at least one minute apart.
     * Returning false means no work remains after this call.
     */
    public boolean onStartJob(JobParameters jobParameters) {
        // We schedule the next iteration of our job
        scheduleJob();

        // Returns true if a new thread was forked to handle long-running operations, or false if no
        // long-running operations are required.

        return false;
    }

    /**
     * Returning true asks the system to reschedule the job if it is stopped early.
     */
    public boolean onStopJob(JobParameters jobParameters) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void scheduleJob() {
        JobScheduler js = (JobScheduler) getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (js != null) {
            // Scheduling under the same job id replaces any pending job with that id, so the
            // repeating runs never pile up.
            js.schedule(new JobInfo.Builder(JobIds.INSIGHT_JOB_ID, new ComponentName(getApplicationContext(), InsightJobService.class))
                    .setPersisted(true)
                    .setMinimumLatency(1000 * 60)
                    .build());
        }
    }
}
