/*
 * Loads one interstitial for a zone by walking that zone's ad profiles in order until one
 * succeeds. load starts at the current index, and loadCurrentProfile builds a provider loader for
 * that profile. A failure callback, an invalid profile or a null loader each call tryNext, which
 * advances the index and loads the next profile or, past the end, reports onExhausted and clears
 * the targeting query. The last loader created is kept in currentInterstitial, and show, destroy
 * and setInterstitialCallback act on it.
 */
package com.calldorado.android.ad.interstitial;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.TargetingManager;
import com.calldorado.android.ad.AdLoaderSelector;
import com.calldorado.android.ad.interfaces.AdInterstitialListener;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AdProfileList;

public class InterstitialAd2 {


    private final String zoneId;

    private final static String TAG = InterstitialAd2.class.getSimpleName();
    private Context context;

    private CalldoradoApplication application;
    private TargetingManager adManager;
    private final InterstitialCallback listener;
    private AdProfileList adProfileList;

    /**
     * Only moves forward and is never reset here, so calling load again after exhaustion goes
     * straight back to onExhausted.
     */
    private int currentIndex = 0;
    private boolean exhausted = false;
    private boolean interstitialLoaded = false;

    private AdInterstitialLoader currentInterstitial;

    /**
     * Looks up the zone's profile list in the banner store; if the store, zone list or zone is
     * missing, adProfileList stays null and load later does nothing.
     */
    public InterstitialAd2(Context context, String zoneId, InterstitialCallback listener) {
        this.context = context;
        this.zoneId = zoneId;
        this.listener = listener;
        application = CalldoradoApplication.getInstance(context);
        adManager = application.getTargetingManager();

        if (application.getBannerStore() != null && application.getBannerStore().getZoneList() != null && application.getBannerStore().getZoneList().findByName(zoneId) != null) {
            adProfileList = application.getBannerStore().getZoneList().findByName(zoneId).getAdProfileList();
        } else {
            Logger2.logError(TAG, "adProfileList is null");
        }
    }

    public final void load() {

        // Nothing is requested unless the list has entries and the client config shows ads.
        // Otherwise no callback fires at all.
        if (adProfileList == null || adProfileList.isEmpty() || !application.getClientConfig().isShowAds()) {
            if (adProfileList == null) {
                Logger2.logError(TAG, "adProfileList is null");
            } else if (adProfileList.isEmpty()) {
                Logger2.logError(TAG, "adProfileList is empty");
            } else {
                Logger2.logWarning(TAG, "Show ads=" + application.getClientConfig().isShowAds());
            }
        } else {

            Logger2.logDebug(TAG, "loading, adProfileList size = " + adProfileList.size());
            loadCurrentProfile();
        }
    }

    /**
     * Cycles through the list of profiles and tries to load them. Calls tryNext() when doing so
     */
    private void loadCurrentProfile() {
        // Reaching index == size means the list is used up; tryNext then pushes the index past the
        // end and reports exhaustion.
        if (adProfileList == null || adProfileList.isEmpty() || currentIndex == adProfileList.size()) {
            tryNext();
            Logger2.logWarning(TAG, "Trying next because list is null, empty or reached the end");
            return;
        }

        AdProfile aux = adProfileList.get(currentIndex);
        // Profiles using a test ad unit are tried even when isValid fails.
        if (aux.isValid() || aux.isUseTestAdunit()) {
            Logger2.logDebug(TAG, "Adprofile is valid. Creating request");
            currentInterstitial = AdLoaderSelector.createInterstitialLoader(aux, new AdInterstitialListener() {

                @Override
                public void onSuccess() {
                    // Marks the zone as done and tells the caller; no further profile is tried
                    // from here.
                    exhausted = true;
                    interstitialLoaded = true;
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }

                @Override
                public void onFailure() {
                    // Each failure advances exactly one profile. With three profiles where the
                    // first two fail, the third is loaded, and if it fails too, index 3 >= 3
                    // triggers onExhausted.
                    tryNext();
                }
            });

            if (currentInterstitial != null) {

                // Only dfp loaders receive the targeting manager.
                if ("dfp".equals(aux.getProvider())) {
                    currentInterstitial.setAdListener(adManager);
                }

                Logger2.logDebug(TAG, "Valid provider " + aux.getProvider() + ", requesting ad");
                currentInterstitial.load(context);
            } else {
                Logger2.logDebug(TAG, "mCurrentInterstitial == null, trying next");
                tryNext();
            }
        } else {
            Logger2.logError(TAG, "Adprofile is not valid. May be caused by the format of the AdUnit ID. Trying next in list");
            Logger2.logError(TAG, aux.toString());
            tryNext();
        }
    }

    /**
     * Increments before checking, so from index 2 of a 3-item list it reaches 3 and exhausts; a
     * null list exhausts on the first call.
     */
    public final void tryNext() {
        Logger2.logDebug(TAG, "Trying next adprofile model on index${} " + currentIndex);
        currentIndex++;

        if (adProfileList == null || currentIndex >= adProfileList.size()) {
            exhausted = true;
            if (listener != null) {
                listener.onExhausted();
            }
            if(adManager != null){
                adManager.clearQuery();
            }
        } else {
            loadCurrentProfile();
        }
    }

    public final void destroy() {
        if (currentInterstitial != null) {
            currentInterstitial.destroy();
        } else {
            Logger2.logWarning(TAG, "Cannot destroy current interstitial because it is null");
        }
    }

    /**
     * Delegates to the latest loader; returns false when no loader was ever created, e.g. when the
     * profile list was null or no profile passed validation.
     */
    public final boolean show() {
        boolean toReturn = false;
        if (currentInterstitial != null) {
            toReturn = currentInterstitial.show();
            Logger2.logDebug(TAG, "showing interstitial " + String.valueOf(toReturn));
        } else {
            Logger2.logWarning(TAG, "Cannot show current interstitial because it is null");
        }

        return toReturn;
    }

    /**
     * Reaches only the current loader, so it must be called after load has created one; the holder
     * activity calls it just before show.
     */
    public final void setInterstitialCallback(InterstitialListener IAlistener) {

        if (currentInterstitial != null) {
            Logger2.logDebug(TAG, "Setting interface on interstitial ");
            currentInterstitial.setInterstitialListener(IAlistener);
        } else {
            Logger2.logWarning(TAG, "Cannot set interface on current interstitial because it is null");
        }
    }

    public final String getZoneId() {
        return zoneId;
    }
}
