/*
 * Runs a connectivity check as a scheduled job. If the core is not initialized, it reports no
 * work. Otherwise it starts a ConnectivityChecker and keeps the job active until the checker's
 * finish callback calls jobFinished without asking for a reschedule.
 */
package com.alvonia.insight.service.ct;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;

import com.alvonia.insight.InsightCore;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ConnectivityJobService extends JobService {

    private static final String TAG = ConnectivityJobService.class.getSimpleName();

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        if (!InsightCore.isInitialized()) {
            return false;
        }
        ConnectivityChecker connectivityChecker = new ConnectivityChecker(getApplicationContext());
        connectivityChecker.setListener(new ConnectivityListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onFinished() {

                // Tell the system that we're done
                jobFinished(jobParameters, false);
            }
        });
        connectivityChecker.start();
        // True tells the scheduler the work goes on after this method returns, so the job holds
        // until onFinished calls jobFinished.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False asks the scheduler not to retry the job when the system stops it early.
        return false;
    }
}
