/*
 * Process-wide registry of zone interstitial loaders. loadInterstitial creates an InterstitialAd2,
 * adds it to the list and starts loading. The holder activity later reads the same list through
 * getLoaders to show the ad and removes it on close. clear empties the list.
 */
package com.calldorado.android.ad.interstitial;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;

/**
 * Singleton holding a list of {@link InterstitialAd2} loaders, one per requested zone.
 */

public class InterstitialManager{

    private static final String TAG = InterstitialManager.class.getSimpleName();

    private InterstitialLoaderList loaders;
    private Context context;
    private static InterstitialManager instance;
    private CalldoradoApplication application;

    /**
     * Double-checked lock creates the single instance once; the context passed on later calls is
     * ignored.
     */
    public static InterstitialManager getInstance(Context context) {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    instance = new InterstitialManager(context);
                    Logger2.logDebug(TAG, "Creating new interstitial controller singleton");
                }
            }
        }
        return instance;
    }
    private InterstitialManager(Context context) {
        // Keeps the first caller's context, which each later InterstitialAd2 receives until
        // setContext replaces it.
        this.context = context;
        application = CalldoradoApplication.getInstance(context.getApplicationContext());
        loaders = new InterstitialLoaderList();
    }

    /**
     * Creates a new {@link InterstitialAd2} object and loads it
     *
     * @param zoneId Zone for the ad
     * @param callback to get load state changes
     */

    public final void loadInterstitial(String zoneId, InterstitialCallback callback) {
        InterstitialAd2 loader;
        loader = new InterstitialAd2(context, zoneId,callback);
        // Added before load so the zone can be found even while loading; calling twice for one
        // zone keeps both loaders, and lookups return the newer one.
        loaders.add(loader);
        loader.load();
    }

    public final InterstitialLoaderList getLoaders() {
        if (loaders != null) {
            Logger2.logDebug(TAG, "interstitial list size = " + loaders.size());
        } else {
            Logger2.logWarning(TAG, "interstitial list is null");
        }
        return loaders;
    }

    public final void clear() {
        if (loaders != null) {
            loaders.clear();
        }
    }

    public final void setContext(Context context) {
        this.context = context;
    }

}
