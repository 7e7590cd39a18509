/*
 * Serves a Flurry native ad through the callback inherited from AdLoader2. The constructor picks
 * the API key and ad unit id, using test values when the profile asks for test ads, and configures
 * the Flurry agent. destroy() must run next: it creates the FlurryAdNative with location, gender
 * and age targeting, registers this object as its listener and starts the session, and only then
 * can load() fetch. Flurry answers through the listener methods. onFetched wraps the ad in the
 * layout that getView() returns, and onError reports fetch failures. The response and
 * failureReported flags keep a loaded ad from being failed afterwards and stop the exception and
 * error paths from both reporting.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.ad.AdTargeting;
import com.calldorado.data.AdProfile;
import com.calldorado.data.UserDemographics;
import com.calldorado.util.DeviceUtils;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.flurry.android.ads.FlurryAdTargeting;
import com.flurry.android.ads.FlurryGender;

import java.util.Calendar;

public class FlurryAdapter extends AdLoader2 implements FlurryAdNativeListener
{
    private static final String TAG = FlurryAdapter.class.getSimpleName();
    /**
     * Guards destroy(), load() and getView() against each other; the Flurry listener methods run
     * without it.
     */
    private final Object lock = new Object();
    private FlurryAdNative flurryAdNative = null;
    /**
     * Set once the fetch-exception path or the FETCH-error path has reported a failure to
     * callback; destroy() clears it for the next cycle.
     */
    private boolean failureReported = false;
    /**
     * The FlurryNativeAd built in onFetched; null until an unexpired ad arrives.
     */
    private RelativeLayout adLayout;

    public FlurryAdapter(final Context context, final AdProfile adUnit)
    {
        super(context, adUnit);
        providerName = "flurry";
        adUnit.setUseTestAdunit(adUnit.isUseTestAdunit());
        
        // An invalid profile leaves the key, the ad unit id and the agent untouched, and destroy()
        // then builds no loader.
        if(!adUnit.isValid())
        {
            Logger2.logWarning(TAG, "Flurry profile not valid!");
            return;
        }
        
        String apiKey = null;
        
        // Test mode uses a fixed test API key and the "aftercall_test" ad unit id. Both are
        // written back into the profile, where destroy() and load() read them.
        if (adUnit.isUseTestAdunit())
        {
            apiKey = "YOUR_FLURRY_API_KEY";
        } else
        {
            apiKey = adUnit.getApiKey();
        }
        
        adUnit.setApiKey(apiKey);
        
        Logger2.logDebug(TAG, "API key: " + apiKey);
        if (adUnit.isUseTestAdunit())
            adUnit.setAdUnitId("aftercall_test");
        else
            adUnit.setAdUnitId(adUnit.getAdUnitId());
        
        Logger2.logDebug(TAG, "AdUnitId: " + adUnit.getAdUnitId());
        
        CalldoradoApplication.getInstance(this.context).isEeaMode();
        
        int logLevel;
        
        boolean enableLog;
        
        // With getQwcbEnabled set, Flurry logging is turned on with level 0; otherwise logging is
        // off and the level is Log.WARN.
        if (CalldoradoApplication.getInstance(this.context).getClientConfig().getQwcbEnabled())
        {
            enableLog = true;
            logLevel = 0;
        } else
        {
            enableLog = false;
            logLevel = Log.WARN;
        }
        
        FlurryAgentListener flurryAgentListener = new FlurryAgentListener()
        {
            @Override
            public void onSessionStarted()
            {
                Logger2.logInfo(TAG, "Flurry onSessionStarted");
            }
        };
        
        // withContinueSessionMillis(10000) lets a session resumed within 10 seconds continue the
        // previous one. Background sessions count in metrics, and uncaught exceptions are captured
        // by Flurry.
        new FlurryAgent.Builder()
                .withListener(flurryAgentListener)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogLevel(logLevel).withLogEnabled(enableLog)
                .build(this.context, apiKey);
    }
    
    /**
     * Creates the native ad loader with its targeting and starts the Flurry session
     */
    @Override
    public final void destroy()
    {
        synchronized (lock)
        {
            // Without a valid profile flurryAdNative stays null, so a later load() fails with
            // "loader is null".
            if (!adUnit.isValid())
            {
                Logger2.logError(TAG, "Flurry profile not valid");
                return;
            }
            
            // With an empty ad unit id nothing is built, which gives the same "loader is null"
            // outcome. A null API key instead makes load() fail with "API key is null" before the
            // loader is checked.
            if(!TextUtils.isEmpty(adUnit.getAdUnitId()) && adUnit.getApiKey() != null)
            {
                if (CalldoradoApplication.getInstance(this.context).getClientConfig().getQwcbEnabled())
                {
                    Logger2.logDebug(TAG, "Flurry adProfileModel = " + adUnit.toString());
                }
                
                flurryAdNative = new FlurryAdNative(context,
                        adUnit.getAdUnitId());
                FlurryAdTargeting flurryAdTargeting = new FlurryAdTargeting();
                flurryAdTargeting.setEnableTestAds(adUnit.isUseTestAdunit());
    
                Location location = AdTargeting.getLocation(context);
                if (location != null)
                {
                    // Flurry takes float coordinates, so latitude and longitude keep only about
                    // seven significant digits.
                    flurryAdTargeting.setLocation((float) location.getLatitude(),
                            (float) location.getLongitude());
                }
                String genderString = "";
                UserDemographics userDemographics = CalldoradoApplication.getInstance(context).getTargetingManager().getUserDemographics("allInOne");
                if (userDemographics != null)
                    genderString = userDemographics.gender;
    
                // Exact, case-sensitive "male" or "female" map to MALE or FEMALE. Any other
                // non-empty value is sent as UNKNOWN, and an empty or missing one sets no gender.
                if (!TextUtils.isEmpty(genderString))
                {
                    FlurryGender gender = FlurryGender.UNKNOWN;
                    if (genderString.equals("male"))
                    {
                        gender = FlurryGender.MALE;
                    } else if (genderString.equals("female"))
                    {
                        gender = FlurryGender.FEMALE;
                    }
                    flurryAdTargeting.setGender(gender);
                }
                UserDemographics userDemographics2 = CalldoradoApplication.getInstance(context).getTargetingManager().getUserDemographics("allInOne");
                Calendar cal = userDemographics2 != null ? AdTargeting.parseBirthday(userDemographics2.birthDate) : null;
    
                // The birthday may be null here. A result of -1 means no age, so only a derived
                // age reaches the targeting.
                int age = AdTargeting.getAge(cal);
                if (age != -1)
                    flurryAdTargeting.setAge(age);
    
                flurryAdNative.setTargeting(flurryAdTargeting);
    
                // Cleared before the listener is attached, so this cycle can report its own
                // failure even if the previous cycle already did.
                failureReported = false;
                flurryAdNative.setListener(this);
                
                // The Flurry session starts only on this path, after the ad object and its
                // listener are set up.
                FlurryAgent.onStartSession(this.context);
            }
        }
    }
    
    @Override
    public final ViewGroup getView()
    {
        synchronized (lock)
        {
            return adLayout;
        }
    }
    
    @Override
    public final void load(Context context)
    {
        synchronized (lock)
        {
            // A missing API key fails the request at once, without the ad_failed stats event that
            // the other failure paths send.
            if (adUnit.getApiKey() == null)
            {
                callback.onAdFailed("API key is null");
            } else
            {
                if (flurryAdNative != null)
                {
                    try
                    {
                        // fetchAd only starts the request; the outcome arrives later through
                        // onFetched or onError.
                        flurryAdNative.fetchAd();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Logger2.logError(TAG, "onAdFailed " + e.getMessage());
                        if (callback != null && !failureReported)
                        {
                            StatsReceiver.broadCastAdCallbackEventProvider(
                                    context, "ad_failed", "flurry");
                            callback.onAdFailed(e.getMessage());
                            failureReported = true;
                        }
                    }
                } else
                {
                    Logger2.logError(TAG, "onAdFailed loader is null");
                    StatsReceiver.broadCastAdCallbackEventProvider(context,
                            "ad_failed", "flurry");
                    callback.onAdFailed("loader is null");
                }
            }
        }
    }

    /**
     * Only an unexpired ad is shown; an expired one triggers no callback and leaves response
     * false. Setting response before onAdLoaded stops a later FETCH error for this cycle from
     * being reported as a failure. setTrackingView hands the layout to Flurry so that Flurry can
     * track impressions and clicks on it.
     */
    @Override
    public void onFetched(FlurryAdNative flurryAdNative)
    {
        Logger2.logInfo(TAG, "onAdLoaded  " + Thread.currentThread());
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_loaded", "flurry");

        if (!flurryAdNative.isExpired())
        {
            FlurryNativeAd fna = new FlurryNativeAd(context);
            fna.populateAd(flurryAdNative, 0);
            adLayout = fna;
            flurryAdNative.setTrackingView(adLayout);
            response = true;
            callback.onAdLoaded();
        }
    }

    @Override
    public void onShowFullscreen(FlurryAdNative flurryAdNative)
    {
        Logger2.logInfo(TAG, "onShowFullscreen");
        StatsReceiver.broadCastAdCallbackEventProvider(context,
                "ad_show_fullscreen", "flurry");
    }
    
    @Override
    public void onCloseFullscreen(FlurryAdNative nativeAd) {
        Logger2.logInfo(TAG, "onCloseFullscreen");
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_close_fullscreen", "flurry");
    }
    
    @Override
    public void onAppExit(FlurryAdNative nativeAd) {
        Logger2.logInfo(TAG, "onAppExit");
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_app_exit", "flurry");
    }
    
    @Override
    public void onClicked(FlurryAdNative flurryAdNative)
    {
        // Besides the click stats event, sends a Firebase ad_clicked event with image_name set to
        // "clicked_Flurry".
        StatsReceiver.broadCastAdClickEventProvider(context, "flurry");
        Logger2.logInfo(TAG, "onAdClicked");
        
        String psAd = "Flurry";
        String psClicked = "clicked_" + String.valueOf(psAd);
        DeviceUtils.sendFirebaseEvent(context, "ad_clicked", "image_name",
                psClicked);
        
    }

    @Override
    public void onImpressionLogged(FlurryAdNative flurryAdNative)
    {
        Logger2.logInfo(TAG, "onAdClicked");
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_impression", "flurry");
    }

    @Override
    public void onExpanded(FlurryAdNative flurryAdNative)
    {
        Logger2.logInfo(TAG, "onExpanded");
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_expanded", "flurry");
    }

    @Override
    public void onCollapsed(FlurryAdNative flurryAdNative)
    {
        Logger2.logInfo(TAG, "onCollapsed");
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_collapsed", "flurry");
    }

    @Override
    public void onError(FlurryAdNative adNative, FlurryAdErrorType adErrorType,
            int errorCode)
    {
        Logger2.logError(TAG, "onError errorCode=" + errorCode
                + ", adErrorType=" + adErrorType.toString() + ", adSpace="
                + adNative.getAdSpace());
        // Only FETCH errors reach callback; CLICK, RENDER and other types are just logged above.
        switch (adErrorType)
        {
            case CLICK:
            {
                break;
            }
            case FETCH:
            {
                Logger2.logDebug(TAG, "response=" + response);
                // A FETCH error after a successful load, or a second FETCH error, is dropped
                // because response is already true. failureReported also blocks a report when the
                // fetchAd exception path has already failed this cycle.
                if (!response)
                {
                    response = true;
                    Logger2.logDebug(TAG, "failAlreadyReported="
                            + failureReported);
                    if (!failureReported)
                    {
                        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "flurry");
                        if (adErrorType != null)
                        {
                            callback.onAdFailed(adErrorType.toString());
                        } else
                        {
                            callback.onAdFailed("FlurryAdErrorType is null");
                        }
                        failureReported = true;
                    }
                }
                break;
            }
            case RENDER:
            {
                break;
            }
            default:
                break;
        }
    }
}
