/*
 * Passes on the final outcome of a profile list load. loadProfiles creates an AdProfileListLoader,
 * subscribes to it and starts it. update forwards whatever that loader reports to this object's
 * own observers, including null when the list is null, empty or exhausted.
 */
package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.Logger2;
import com.calldorado.data.AdProfileList;

import java.util.Observable;
import java.util.Observer;

public class AdZoneLoader extends Observable implements Observer
{
	private static final String LOG_TAG = AdZoneLoader.class.getSimpleName();

	public AdZoneLoader()
	{
	
	}

	public final void loadProfiles(Context context, AdProfileList adProfileList, AdResultSet.LoadReason loadReason)
	{

		if (adProfileList != null)
		{
			Logger2.logDebug(LOG_TAG, "adProfileModels.size() = " + adProfileList.size());
		} else 
		{
			Logger2.logDebug(LOG_TAG, "adProfileModels=null");
		}
        // A new list loader per call means each call starts from the first profile, whatever
        // earlier calls did.
        AdProfileListLoader profileListHandler = new AdProfileListLoader(context, adProfileList, loadReason);
    	profileListHandler.addObserver(this);
    	profileListHandler.loadNextProfile();
    }
	
	@Override
	public synchronized void update(Observable observable, Object data)
	{
		AdResultSet adResultSet = (AdResultSet)data;
		if (adResultSet != null) {
			Logger2.logDebug(LOG_TAG, "Zone loaded" + adResultSet.toString());
		} else
		{	
			Logger2.logDebug(LOG_TAG, "adResultSet=" + adResultSet);
		}
		// setChanged is required, or Observable.notifyObservers does nothing.
		this.setChanged();
		this.notifyObservers(adResultSet);
	}
}
