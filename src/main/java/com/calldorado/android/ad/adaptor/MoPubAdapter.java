/*
 * Serves a MoPub banner through the callback inherited from AdLoader2. destroy() creates the
 * MoPubView, sets its ad unit id, turns auto-refresh off and installs a listener that reports
 * loads, failures, clicks, expansion and collapse. load() then gives that view the location and a
 * gender, age and marital-status keyword string, and asks it for an ad. Because load() and
 * getView() use the view made by destroy(), destroy() must run first. The listener and load()
 * share failureReported, which destroy() resets, so that only the first failure of a cycle reaches
 * callback.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.ad.AdTargeting;
import com.calldorado.data.AdProfile;
import com.calldorado.data.UserDemographics;
import com.calldorado.util.DeviceUtils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Calendar;

public class MoPubAdapter extends AdLoader2
{
    public static int ADAPTER_VERSION = 52;

    private final String TAG = MoPubAdapter.class.getSimpleName();
    /**
     * Replaced by every destroy() call and null before the first one.
     */
    private MoPubView mopubView;
    private boolean failureReported = false;

    public MoPubAdapter(Context context, AdProfile adUnit)
    {
        super(context, adUnit);

        providerName = "mopub";
    }

    @Override
    public final void destroy()
    {
        mopubView = new MoPubView(context);

        // Test mode uses a fixed test ad unit id; otherwise the profile's id is used.
        if (adUnit.isUseTestAdunit())
        {
            mopubView.setAdUnitId("YOUR_MOPUB_TEST_AD_UNIT_ID");
        } else
        {
            mopubView.setAdUnitId(adUnit.getAdUnitId());
        }

        // With auto-refresh off, a new ad is requested only when load() calls loadAd().
        mopubView.setAutorefreshEnabled(false);
        failureReported = false;

        mopubView.setBannerAdListener(new MoPubView.BannerAdListener()
        {
            @Override
            public void onBannerLoaded(MoPubView moPubView)
            {
                Logger2.logInfo(TAG, "onAdLoaded  " + Thread.currentThread());
                StatsReceiver.broadCastAdCallbackEventProvider(context,
                        "ad_loaded", "mopub");
                callback.onAdLoaded();
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode)
            {
                Logger2.logDebug(TAG, "onAdFailed  " + Thread.currentThread());
                Logger2.logInfo(TAG, "onAdFailed errorCode = "
                        + (errorCode != null ? errorCode.name() : null));
                // Only the first failure of a cycle, from here or from a loadAd exception, sends
                // stats and reaches callback.
                if (!failureReported)
                {
                    StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "mopub");
                    if (errorCode != null)
                    {
                        callback.onAdFailed(errorCode.toString());
                    } else
                    {
                        callback.onAdFailed("MoPubErrorCode is null");
                    }
                    failureReported = true;
                }
            }

            @Override
            public void onBannerClicked(MoPubView moPubView)
            {
                Logger2.logDebug(TAG, "onAdClicked  " + Thread.currentThread());
                StatsReceiver.broadCastAdClickEventProvider(moPubView
                        .getContext(), "mopub");

                // Sends a Firebase ad_clicked event with image_name "clicked_Mopub".
                String psAd = "Mopub";
                String psClicked = "clicked_" + String.valueOf(psAd);
                DeviceUtils.sendFirebaseEvent(context, "ad_clicked",
                        "image_name", psClicked);

            }

            @Override
            public void onBannerExpanded(MoPubView moPubView)
            {
                Logger2.logInfo(TAG, "onAdExpanded");
                StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_expanded", "mopub");
            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView)
            {
                Logger2.logInfo(TAG, "onAdCollapsed");
                StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_collapsed", "mopub");
            }
        });
    }

    @Override
    public final ViewGroup getView()
    {
        Logger2.logDebug(TAG, "getAdView  " + Thread.currentThread());
        return mopubView;
    }

    @Override
    public final void load(Context context)
    {
        Logger2.logDebug(TAG, "requestAd  " + Thread.currentThread());
        
        Location location = AdTargeting.getLocation(context);
        if (location != null)
        {
            mopubView.setLocation(location);
        }

        // Builds a comma-separated keyword string. For a male user aged 34 with no marital status
        // it is "m_gender:m,m_age:34". Each later part gets a leading comma only when something
        // comes before it.
        String targeting = "";

        String genderString = "";
        UserDemographics userDemographics = CalldoradoApplication.getInstance(context).getTargetingManager().getUserDemographics("allInOne");
        if (userDemographics != null)
            genderString = userDemographics.gender;

        // Only an exact "male" or "female" adds a gender part; any other value adds nothing.
        if (!TextUtils.isEmpty(genderString))
        {
            String gender = "";
            if (genderString.equals("male"))
            {
                gender = "m";
            } else if (genderString.equals("female"))
            {
                gender = "f";
            }

            if (!gender.isEmpty())
            {
                targeting = "m_gender:" + gender;
            }
        }
        
        UserDemographics userDemographics2 = CalldoradoApplication.getInstance(context).getTargetingManager().getUserDemographics("allInOne");
        Calendar cal = userDemographics2 != null ? AdTargeting.parseBirthday(userDemographics2.birthDate) : null;

        // An age of -1 means none could be derived, so no m_age part is added.
        int age = AdTargeting.getAge(cal);
        if (age != -1)
        {
            if (!targeting.isEmpty())
            {
                targeting += ",m_age:" + String.valueOf(age);
            } else
            {
                targeting = "m_age:" + String.valueOf(age);
            }
        }

        String maritalStatus = AdTargeting.getMaritalStatus(context);
        if (!TextUtils.isEmpty(maritalStatus))
        {
            if (!targeting.isEmpty())
            {
                targeting += ",m_marital:" + maritalStatus;
            } else
            {
                targeting = "m_marital:" + maritalStatus;
            }
        }

        // Keywords are set only when at least one part exists, so a user with no usable
        // demographics gets a request without keywords.
        if (!targeting.isEmpty())
        {
            mopubView.setKeywords(targeting);
        }

        try
        {
            // A throwing loadAd is reported as a failure here, provided the listener has not
            // already reported one this cycle.
            mopubView.loadAd();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger2.logDebug(TAG, "onAdFailed " + e.getMessage());

            if (callback != null && !failureReported)
            {
                StatsReceiver.broadCastAdCallbackEventProvider(context,
                        "ad_failed", "mopub");
                callback.onAdFailed(e.getMessage());
                failureReported = true;
            }
        }
    }
}
