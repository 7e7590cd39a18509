package com.calldorado.android.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

/**
 * Base of the SDK's services that take their work through enqueueWork: each intent is handled on a
 * worker thread, one at a time, as a job from Android O and as a started service before. The
 * support library's JobIntentService does that work; JobIntentServiceCDO holds the pieces the SDK
 * kept of it.
 */
public abstract class JobIntentServiceCDO2 extends JobIntentService {

    /**
     * The job id is the service class's, so each service keeps one id.
     */
    public static void enqueueWork(Context context, Class<?> serviceClass, Intent work) {
        enqueueWork(context, serviceClass, serviceClass.getName().hashCode(), work);
    }
}
