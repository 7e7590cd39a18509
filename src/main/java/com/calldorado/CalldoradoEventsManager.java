/*
 * Forwards the SDK loading lifecycle to one stored callback. getInstance lazily creates the shared
 * object, and the start, finished and error methods each notify the callback only when one has
 * been set. Finished and error clear the client config's post-loading flag first, while start
 * leaves it as it is. A private step decides, once per process, whether opt-in and permissions
 * run.
 */
package com.calldorado;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.permissions.CalldoradoPermissionHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalldoradoEventsManager {

    private static final String TAG = CalldoradoEventsManager.class.getSimpleName();
    public static CalldoradoEventsManager instance;
    private CalldoradoEventCallback callback;
    /**
     * Static, so after it is set, showOptinAndPermissions does nothing for the rest of the
     * process.
     */
    public static boolean permissionAlreadyRun = false;

    public static CalldoradoEventsManager getInstance() {
        if (instance == null) {
            instance = new CalldoradoEventsManager();
        }
        return instance;
    }

    public void setCalldoradoEventCallback(CalldoradoEventCallback callback) {
        this.callback = callback;
    }

    public void startLoadingSDK() {

        Logger2.logDebug(TAG, "Loading started... callback = " + callback);
        if (callback != null) {
            callback.onLoadingStarted();

        }
    }

    public void finishedLoadingSDK(Context context) {
        Logger2.logDebug(TAG, "Loading finished... callback = " + callback);
        CalldoradoApplication.getInstance(context).getClientConfig().setCfgPostLoading(false);

        if (callback != null) {
            callback.onLoadingFinished();
        }
    }

    public void onLoadingError(String message, Context context) {
        Logger2.logDebug(TAG, "Loading error... callback = " + callback);
        CalldoradoApplication.getInstance(context).getClientConfig().setCfgPostLoading(false);
        if (callback != null) {
            callback.onLoadingError(message);
        }
    }


    private void showOptinAndPermissions(Context context) {
        Date activationdate = new Date(
                CalldoradoApplication.getInstance(context.getApplicationContext())
                        .getClientConfig().getDelay().getTime());
        // A Date holds an instant, so the default time zone has no effect on this comparison. A
        // delay set for tomorrow gives false, and so does an equal time, because after is strict.
        boolean isActivated = Calendar.getInstance(TimeZone.getDefault()).getTime().after(activationdate);

        Logger2.logDebug(TAG, "isActivated = " + isActivated + ",        permissionAllreadyRun = " + permissionAlreadyRun);
        if (!permissionAlreadyRun) {
            if (isActivated) {
                CalldoradoPermissionHandler.handleOptInAndPermissions(TAG);
            } else {
                CalldoradoPermissionHandler.onInitFailed();
            }

            // Set on both branches, so an inactive result reports onInitFailed and is never
            // retried.
            permissionAlreadyRun = true;

        }
    }

    public interface CalldoradoEventCallback {
        void onLoadingStarted();

        void onLoadingFinished();

        void onLoadingError(String message);
    }


}
