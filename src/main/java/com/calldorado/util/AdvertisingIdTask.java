/*
 * Fetches the device advertising ID through Google Play services off the main thread and hands it
 * to a callback on the UI thread. doInBackground does the blocking lookup. onPostExecute turns a
 * failed or missing result into "N/A", so the callback always receives a non-null string.
 */
package com.calldorado.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdTask extends AsyncTask<Void, Void, String>
{
    private static final String TAG = AdvertisingIdTask.class.getSimpleName();

    private Context context;
    private AdvertisingIdCallback callback;

    public interface AdvertisingIdCallback
    {
        public void onAdvertisingIdFetched(String id);
    }

    public AdvertisingIdTask(Context context, AdvertisingIdCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Any of the three caught exceptions leaves adInfo null, so this returns null, and
     * onPostExecute reports that as "N/A".
     */
    private String fetchAdvertisingId()
    {
        AdvertisingIdClient.Info adInfo = null;
        try
        {
            // getAdvertisingIdInfo blocks, so it must not run on the main thread; here it runs
            // from doInBackground.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (GooglePlayServicesNotAvailableException e)
        {
            e.printStackTrace();
        }
        catch (GooglePlayServicesRepairableException e)
        {
            e.printStackTrace();
        }

        if(adInfo == null)
        {
            return null;
        }

        return adInfo.getId();
    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);
        if(s != null)
        {
            callback.onAdvertisingIdFetched(s);
        }
        else
        {
            callback.onAdvertisingIdFetched("N/A");
        }
    }

    @Override
    protected String doInBackground(Void... params)
    {
        String toReturn = fetchAdvertisingId();

        return toReturn;
    }
}
