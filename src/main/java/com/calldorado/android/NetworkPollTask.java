package com.calldorado.android;

import android.content.Context;
import android.os.AsyncTask;

import com.calldorado.util.DeviceUtils;

/**
 * Polls the network state with an exponentially growing pause (1 s, 2 s, 4 s ... up to 10
 * minutes) until the device is online, then tells the callback once. Cancelling stops the poll
 * without a callback.
 */
public class NetworkPollTask extends AsyncTask<Void, Void, Boolean>
{
    private static final String TAG = NetworkPollTask.class.getSimpleName();
    private static final long FIRST_PAUSE_MS = 1000L;
    private static final long MAX_PAUSE_MS = 10 * 60 * 1000L;

    private final Context context;
    private final StateCallback callback;

    public NetworkPollTask(Context context, StateCallback callback)
    {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        long pause = FIRST_PAUSE_MS;
        while (!isCancelled())
        {
            if (DeviceUtils.isNetworkConnected(context))
            {
                return Boolean.TRUE;
            }
            Logger2.logDebug(TAG, "No network, polling again in " + pause + " ms");
            try
            {
                Thread.sleep(pause);
            }
            catch (InterruptedException e)
            {
                return Boolean.FALSE;
            }
            pause = Math.min(pause * 2, MAX_PAUSE_MS);
        }
        return Boolean.FALSE;
    }

    @Override
    protected void onPostExecute(Boolean connected)
    {
        if (connected)
        {
            callback.onStateChanged(true);
        }
    }
}
