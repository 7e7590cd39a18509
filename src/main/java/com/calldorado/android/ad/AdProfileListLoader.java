package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AdProfileList;

import java.util.Observable;
import java.util.Observer;

/**
 * class to load a list of AdProfileModel, goes to the next profile every time a profile fails to
 * load
 */
public class AdProfileListLoader extends Observable implements Observer{
	
	private Context context;
	private ClientConfig clientConfig;
	private AdProfileList profiles;
	/**
	 * Index of the next profile to try. It is never reset, so an instance walks its list only
	 * once.
	 */
	private int index = 0;
    private static final String LOG_TAG = AdProfileListLoader.class.getSimpleName();
    
    
    private AdResultSet.LoadReason loadReason;

    
    /**
     * Set before loading the last profile, so that profile's result is published even when it has
     * no fill.
     */
    private boolean isLastProfile = false;
	
	
	public AdProfileListLoader(Context context, AdProfileList profiles, AdResultSet.LoadReason loadReason) {
		this.context = context;
        this.profiles = profiles;
        this.loadReason = loadReason;

		CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(context);
		clientConfig = calldoradoApplication.getClientConfig();
		
	}
	
	/**
	 * function that loads the next profile in the list 
	 * if there are no profiles left, observers are notified with null
	 */
	public void loadNextProfile() {
        if (profiles != null && !profiles.isEmpty() && index < profiles.size())
        {
            AdProfile adProfile = profiles.get(index);
            if (adProfile != null)
            {
                Logger2.logDebug(LOG_TAG, "adProfileModel" + adProfile.toString());
            }
        	
        	if (index == profiles.size() - 1) {
        		isLastProfile = true;
        	}
            AdLoader2 adLoader = new AdLoader2(context, adProfile, index, loadReason);        
            if (adLoader.isAdapterReady())
            {
                adLoader.addObserver(this);
                adLoader.load();
            } else 
            {
            	advanceToNextProfile();
            }
        } else
        {	
            Logger2.logDebug(LOG_TAG, "loadFinished=" + (AdResultSet)null);

            this.setChanged();
            this.notifyObservers(null);  // done loading
        }
	}
	

	/*
	 * this function gets called by the profileHandler when a ad has been loaded
	 */
	@Override
	public synchronized void update(Observable observable, Object data) {
		// data must be a non-null AdResultSet, or this throws.
		Logger2.logDebug(LOG_TAG, "update result: " + data.toString());
		AdResultSet finalResultSet = (AdResultSet)data;
        // Either a fill or the last profile ends the walk. A failed non-last profile moves on to
        // the next one instead of notifying.
        if (finalResultSet.isFillResultSuccess() || isLastProfile) {
            Logger2.logDebug(LOG_TAG, "loadFinished=" + finalResultSet);

            this.setChanged();
            this.notifyObservers(finalResultSet);
        } else { // fill not success, try for next profile
            advanceToNextProfile();
        }
	}
	
	
	private void advanceToNextProfile() {
        index++;
        Logger2.logDebug(LOG_TAG, "listcounter " + index);
        loadNextProfile();		
	}
	

}
