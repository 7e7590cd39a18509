/*
 * Schedules delayed re-runs of the deployment key verification and keeps the number of attempts in
 * the "DKRetryAttempts" preference. retryCheck reads that count and uses it to pick a delay from
 * retryDelays. It then posts a task that raises the count before calling
 * DeploymentKeyRegistration.verifyInBackground with the session's application, key and flags.
 * resetRetryAttempts sets the count back to zero and clears the registration error code, so the
 * next failure starts again at the shortest delay.
 */
package com.pritavex.core.sdk.framework;

import android.content.Context;

class DeploymentKeyRetry {

    /**
     * Delays in milliseconds, indexed by how many attempts were already made: 2000 before the
     * first retry and 4000 before the second. getRetryDelays hands out this same array, so writing
     * into it changes later delays.
     */
    private final static int[] retryDelays = {2000, 4000};
    static final String TAG = "TNAT_SDK_Token_Check";

    static int[] getRetryDelays() {
        return retryDelays;
    }

    /**
     * Returns 0 and stores "0" when no count exists, so later reads find a value. A stored string
     * that is not an integer makes Integer.parseInt throw NumberFormatException.
     */
    static int getRetryAttempts(Context context) {
        String toReturnStr = PreferenceUtils.getPref(context, "DKRetryAttempts");
        int toReturn = 0;
        if (toReturnStr == null) {
            PreferenceUtils.setPref(context, "DKRetryAttempts", "0");
        } else {
            toReturn = Integer.parseInt(toReturnStr);
        }
        return toReturn;
    }

    static void resetRetryAttempts(Context context) {
        PreferenceUtils.setPref(context, "DKRetryAttempts", "0");
        DeploymentKeyRegistration.clearErrorCode();
    }

    /**
     * Treats a missing value as 0, so the first increment stores "1". The read and the write are
     * separate preference calls with no lock between them.
     */
    private static void incrementRetryAttempts(Context context) {
        String currentAttemptsStr = PreferenceUtils.getPref(context, "DKRetryAttempts");
        int currentAttempts = 0;
        if (currentAttemptsStr != null) {
            currentAttempts = Integer.parseInt(currentAttemptsStr);
        }
        currentAttempts++;
        PreferenceUtils.setPref(context, "DKRetryAttempts", String.valueOf(currentAttempts));
    }

    static void retryCheck(final AppSession appSession) {
        try {
            int retryAttempts = getRetryAttempts(((Context) appSession.getApplication()).getApplicationContext());
            long delay = 0;
            // Once the count reaches the table length of 2, the delay stays 0, so a third and any
            // later retry run at once; the count itself is not capped.
            if (retryAttempts < retryDelays.length) {
                delay = retryDelays[retryAttempts];
            }
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The count is raised inside the task, before verification runs, so a
                        // retryCheck made before this task runs still sees the old count and picks
                        // the same delay.
                        incrementRetryAttempts(((Context) appSession.getApplication()).getApplicationContext());
                        DeploymentKeyRegistration.verifyInBackground(appSession.getApplication(), appSession.getDepKey(), appSession.isFromCreate(), appSession.isShouldBroadcast());
                    } catch (Exception e) {
                        SdkLogger2.logWithThrowable(TAG, e.getMessage(), e);
                    }
                }
            }, delay);
        } catch (Exception e) {
            // Failures while reading the count or posting the task are logged and not rethrown.
            SdkLogger2.logWithThrowable(TAG, "Error in DK check retry.", e);
        }
    }
}
