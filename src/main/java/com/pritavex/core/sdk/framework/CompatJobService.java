/*
 * Runs jobs through the platform JobServiceEngine on API 26 and up, with subclasses supplying the
 * start and stop logic. onBind builds the engine on first bind, forwards its start and stop
 * callbacks to the abstract methods, and hands the system its binder; on older versions it returns
 * null. jobFinished reports completion through that same engine, so it needs a prior bind.
 */
package com.pritavex.core.sdk.framework;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * A base class for JobServices that can take advantage of JobEngine on API 26+
 */
abstract class CompatJobService extends Service {
    private Object jobEngine;

    /**
     * Exposes the underlying JobEngine on API 26+ for the system to bind to
     */
    @Override
    public final IBinder onBind(Intent intent) {
        if (Build.VERSION.SDK_INT > 25) {
            // Built once and reused, so later binds return the same engine's binder.
            if (jobEngine == null) {
                this.jobEngine = new JobServiceEngine(this) {
                    @Override
                    public boolean onStartJob(JobParameters jobParameters) {
                        return CompatJobService.this.onStartJob(jobParameters);
                    }

                    @Override
                    public boolean onStopJob(JobParameters jobParameters) {
                        return CompatJobService.this.onStopJob(jobParameters);
                    }
                };
            }
            return ((JobServiceEngine) jobEngine).getBinder();
        }

        return null;
    }

    /**
     * See JobService.onStartJob
     */
    public abstract boolean onStartJob(JobParameters params);

    /**
     * See JobService.onStopJob
     */
    public abstract boolean onStopJob(JobParameters params);

    /**
     * See JobService.jobFinished
     */
    public final void jobFinished(JobParameters params, boolean wantsReschedule) {
        // If no bind has happened, jobEngine is still null and the call throws a
        // NullPointerException.
        if (Build.VERSION.SDK_INT >= 26) {
            ((JobServiceEngine) jobEngine).jobFinished(params, wantsReschedule);
        }
    }
}
