/*
 * Wraps a single ad request in an Observable loader. The constructor gets an adaptor for the
 * profile from a selector and registers itself as that adaptor's callback. load() either reports a
 * forced no-fill or hands loading to the adaptor. Success and failure both end in one notify path
 * that marks the profile as requested, sets a status text, may send a local broadcast, and hands
 * an AdResultSet to the observers. Observers must be added before the adaptor reports back, or
 * they miss the result.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.ad.adaptor.AdAdapterBase;
import com.calldorado.data.AdProfile;

import java.util.Observable;

public class AdLoader2 extends Observable implements AdAdapterBase.AdCallback
{
    
    private static final String TAG = AdLoader2.class.getSimpleName();
    
    /**
     * Ordering value passed into the result set on success; every failure uses 50 instead.
     */
    private final int loadOrder;
    
    private ClientConfig config;
    
    private com.calldorado.android.ad.adaptor.AdLoader2 adapter;
    
    private Context context;
    
    private AdProfile request;
    
    /**
     * Passed unchanged into each AdResultSet this loader builds.
     */
    private AdResultSet.LoadReason listener;
    
    public AdLoader2(Context context,
                    AdProfile request,
                    int loadOrder,
                    AdResultSet.LoadReason listener)
    {
        this.context = context;
        this.request = request;
        this.loadOrder = loadOrder;
        this.listener = listener;
        
        AdLoaderSelector selector = new AdLoaderSelector(
                        context,
                        request);
        
        // Read once here; its flag later decides whether a fill broadcast is sent.
        this.config = CalldoradoApplication.getInstance(context).getClientConfig();
        this.adapter = selector.createAdLoader();
        
        if (this.adapter != null) {
            
            // The callback is set before the adaptor is set up, so that a failure reported while
            // setting up (destroy() builds the request) reaches this loader.
            adapter.setCallback(this);
            adapter.destroy();
            
        } else {
            
            Logger2.logError(TAG,
                            "adLoader==null - can't setup ad loading");
        }
    }
    
    public final void load()
    {
        // A profile not set to fill never reaches the adaptor: the failure is reported at once
        // through onAdFailed, so observers get a failed result with cause "Forced nofill". A null
        // request skips this check.
        if (request != null && !request.isSetToFill())
        {
            onAdFailed("Forced nofill");
            return;
        }
        
        this.adapter.load(context);
    }
    
    /**
     * True when the selector produced an adaptor, so callers can check this before calling load().
     */
    public final boolean isAdapterReady()
    {
        return this.adapter != null;
    }
    
    private void notifyLoadFinished(boolean result, String message)
    {
        // setChanged must come first, or java.util.Observable drops the notifyObservers call
        // below.
        this.setChanged();
        Logger2.logDebug(TAG, "loadFinished result: " + result);
        
        AdResultSet adResultSet = new AdResultSet(
                        this.adapter,
                        result,
                        System.currentTimeMillis(),
                        result ? this.loadOrder : 50,
                        this.request,
                        listener);
        
        // The request must be non-null by the time a result arrives, since it is dereferenced here
        // unconditionally.
        request.setDidSendRequest(true);
        if (result == false)
        {
            adResultSet.setNoFillCause(message);
            request.setRequestStatus("Failed="+message);
        }
        else
        {
            request.setRequestStatus("Success");
        }
        
        // Broadcast the fill result when enabled in the client config
        if(this.config.getQwcbEnabled())
        {
            Intent adFilledIntent = new Intent(
                            "ad-received-status");
            // Receivers of "ad-received-status" read the boolean extra "fill".
            adFilledIntent.putExtra("fill", result);
            LocalBroadcastManager.getInstance(this.context)
                            .sendBroadcast(adFilledIntent);
        }
        
        // Each observer receives the AdResultSet as the update argument.
        notifyObservers(adResultSet);
    }
    
    @Override
    public final void onAdLoaded()
    {
        Logger2.logDebug(TAG, "onAdSuccess");
        // A success carries no message; the message is only used to record the no-fill cause.
        this.notifyLoadFinished(true, null);
    }
    
    @Override
    public final void onAdFailed(String errorMsg)
    {
        Logger2.logDebug(TAG, "onAdFailed");
        this.notifyLoadFinished(false, errorMsg);
    }
}
