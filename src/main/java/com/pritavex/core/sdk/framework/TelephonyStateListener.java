package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * A non-exported class that captures signal strength changes and reacts to cell location changes.
 * @exclude
 */
class TelephonyStateListener extends PhoneStateListener {
    
    private static final String TAG = "TU_PhoneStateListener";
    /**
     * These fields are static, so every listener instance shares one manager and one last signal
     * reading.
     */
    private static TelephonyManager telephonyManager = null;
    private static long lastSignalTimestamp = 0;
    private static SignalStrength lastSignalStrength = null;
    
    private Context context = null;
    private boolean ready = true;
    
    /**
     * Returns the last recorded signal strength if it was recorded no earlier than the given timestamp.
     * 
     * @param lastConnectionTimestamp The timestamp the signal strength must not be older than.
     */
    protected static SignalStrength getSignalStrength(long lastConnectionTimestamp)
    {
    	// Example: a reading stored at 5000 ms is returned for 5000 or earlier and null for 5001.
    	// Before any reading the result is always null.
    	if (lastConnectionTimestamp<=lastSignalTimestamp) return lastSignalStrength; else return null;
    }
    
    private static void setSignalStrength(SignalStrength s)
    {
    	lastSignalTimestamp = System.currentTimeMillis();
    	lastSignalStrength = s;
    }
    
    protected TelephonyStateListener()
    {
        super();
    }
    
    private static void setTelephonyManager(TelephonyManager teleManager)
    {
        telephonyManager = teleManager;
    }
    
    protected static void initTelephonyManager(Context context)
    {
    	// Once a manager is stored, later calls change nothing, even with another context.
    	if (telephonyManager==null)
    	{
    		setTelephonyManager((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
    	}
    }
    
    /**
     * Refreshes the connection state when the mobile cell location changes while not on WiFi.
     * The first call after listening starts is skipped.
     */
    @Override
    public void onCellLocationChanged(CellLocation cell)
    {
        // The first callback after startListening only clears ready, so it never triggers
        // collection. A null context always takes the else branch and only logs.
        if(context!=null && !ready)
        {
            final ConnectionType connectionType = ConnectionInformation.getConnectivityState(context);
            /*
            * Only when not on WiFi or WiFi roaming
            */
            if(connectionType!=ConnectionType.Wifi && connectionType!=ConnectionType.WifiRoaming)
            {
                /*
                 * Collect the connection information.
                 */
                ConnectionDetails connectionDetails = ConnectivityMonitor.collectConnectionInfo(context, System.currentTimeMillis(), connectionType);
                ConnectivityMonitor.handleConnectionState(context, connectionDetails);
            }
        }
        else
        {
            ready = false;
            if(context==null)
            {
                Logger2.log(LogLevel.WARNING.highCode, TAG, "Context is null in TU_PhoneStateListener", null);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onSignalStrengthsChanged(SignalStrength sigStr)
    {
    	setSignalStrength(sigStr);
    }
    
    /**
     * Starts listening for cell location and, where applicable, signal strength changes.
     * 
     * @param context The application context that the listener is used in.
     */
    protected void startListening(Context context)
    {
        this.context = context;

        try
        {
            // Without a manager from initTelephonyManager or without location permission, nothing
            // is registered, yet ready is still reset below.
            if(telephonyManager!=null && UtilityFunctions.isLocationAllowed(this.context))
            {
            	int eventMask = PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION;
            	// On API 28+ or in multi-SDK mode only cell location is requested, so this
            	// registration never calls onSignalStrengthsChanged and getSignalStrength returns
            	// only older readings or null.
            	if (android.os.Build.VERSION.SDK_INT>27 || PreferenceUtils.isMultiSdk(context)) eventMask = PhoneStateListener.LISTEN_CELL_LOCATION;
                telephonyManager.listen(this, eventMask);
            }
            // If listen throws, this is skipped and ready keeps its previous value.
            ready = true;
        }
        catch(Exception e)
        {
            Logger2.log(LogLevel.WARNING.highCode, TAG, "Start Telephony Listener failed: " + e.getMessage(), e);
        }
    }
    
    /**
     * Stops the PhoneStateListener.
     */
    protected void stopListening()
    {
        try
        {
            if(telephonyManager!=null)
            {
                // LISTEN_NONE removes every event for this listener. context and ready are left
                // unchanged.
                telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
            }
        }
        catch(Exception e)
        {
            Logger2.log(LogLevel.WARNING.highCode, TAG, "Stop Telephony Listener failed: " + e.getMessage(), e);
        }
    }
}
