/*
 * Loads a Google Mobile Ads publisher interstitial for one ad profile and shows it on demand. load
 * builds the ad and attaches a listener that forwards load, failure, close, click, open and
 * impression events to the two listeners and to analytics broadcasts. It then assembles a request
 * from location, demographics, keywords and custom targeting extras before loading it. show works
 * only after the SDK reports the ad as loaded, and destroy drops the ad so later show calls return
 * false.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.ad.AdTargeting;
import com.calldorado.android.ad.interfaces.AdInterstitialListener;
import com.calldorado.android.ad.interstitial.AdInterstitialLoader;
import com.calldorado.data.AdProfile;
import com.calldorado.data.UserDemographics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class DfpInterstitialAdapter extends AdInterstitialLoader
{

	private static final String TAG = DfpInterstitialAdapter.class.getSimpleName();

	private PublisherInterstitialAd interstitialAd;

	private Thread loadThread = null;

	public DfpInterstitialAdapter(AdProfile adProfile, AdInterstitialListener listener)
	{

		this.adProfile = adProfile;
		this.adLoadListener = listener;

	}

	@Override
	public final void load(final Context context)
	{

		// Stored first because the listener, buildExtras and the targeting lookups below all read
		// this context.
		this.context = context;

		interstitialAd = new PublisherInterstitialAd(context);

		// When adProfile is null, no unit id is set on the ad at all.
		if (adProfile != null)
		{
			// The test unit id is written into the profile itself, so later reads of getAdUnitId
			// on this profile also return it.
			if (adProfile.isUseTestAdunit())
			{
				// Google's sample interstitial ad unit
				adProfile.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
			} else
			{
				adProfile.setAdUnitId(adProfile.getAdUnitId());
			}
			Logger2.logDebug(TAG, "adProfileModel.getAdunitID() = " + adProfile.getAdUnitId());
			interstitialAd.setAdUnitId(adProfile.getAdUnitId());

		}
		interstitialAd.setAdListener(new AdListener()
		{

			@Override
			public void onAdLoaded()
			{
				Logger2.logInfo(TAG, "Interstitial ready");

				// adLoadListener.onSuccess runs before loaded is set, so code inside that callback
				// still sees loaded as false.
				if (adLoadListener != null)
				{
					adLoadListener.onSuccess();
				}

				loaded = true;
				if (interstitialListener != null)
				{
					interstitialListener.onLoaded();
				}
				StatsReceiver.broadCastAdCallbackEventProvider(
						context, "ad_interstitial_loaded", "dfp");
			}

			@Override
			public void onAdFailedToLoad(int errorcode)
			{
				Logger2.logError(TAG, "An errorcode " + errorcode + " = " + errorMessage(errorcode));
				// Marks the failure and notifies both listeners, then records in the client config
				// that the interstitial load did not succeed.
				failed = true;
				if (adLoadListener != null)
				{
					adLoadListener.onFailure();
				}
				if (interstitialListener != null)
				{
					interstitialListener.onError(errorcode);
				}
				CalldoradoApplication.getInstance(context).getClientConfig().setInterstitialLoadSuccess(false);

				StatsReceiver.broadCastAdCallbackEventProvider(
						context, "ad_interstitial_failed", "dfp");
			}

			@Override
			public void onAdClosed()
			{
				Logger2.logDebug(TAG, "onAdClosed");
				if (interstitialListener != null)
				{
					interstitialListener.onClosed();
				}
				StatsReceiver.broadCastAdCallbackEventProvider(context,
						"ad_interstitial_closed", "dfp");
				super.onAdClosed();
			}

			@Override
			public void onAdLeftApplication()
			{
				Logger2.logDebug(TAG, "onAppExit, onAdClicked");
				// Only this path registers the click in the client config; onAdClicked broadcasts
				// the same click event name but does not register it.
				CalldoradoApplication.getInstance(context).getClientConfig().registerAdClick();
				StatsReceiver.broadCastAdCallbackEventProvider(context,
						"ad_interstitial_click", "dfp");
				super.onAdLeftApplication();
			}

			@Override
			public void onAdOpened()
			{
				Logger2.logDebug(TAG, "onAdOpened");
				StatsReceiver.broadCastAdCallbackEventProvider(context,
						"ad_interstitial_displayed", "dfp");
				super.onAdOpened();
			}

			@Override
			public void onAdClicked()
			{
				Logger2.logDebug(TAG, "onAdClicked");
				StatsReceiver.broadCastAdCallbackEventProvider(context,
						"ad_interstitial_click", "dfp");
				super.onAdClicked();
			}

			@Override
			public void onAdImpression()
			{
				Logger2.logDebug(TAG, "onAdImpression");
				StatsReceiver.broadCastAdCallbackEventProvider(context,
						"ad_interstitial_impression", "dfp");
				super.onAdImpression();
			}
		});

		AdMobExtras extras = new AdMobExtras(buildExtras());

		PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
		Location location = AdTargeting.getLocation(context);

		if (location != null)
		{
			builder.setLocation(location);
		}

		String gender = null;

		UserDemographics ud = CalldoradoApplication.getInstance(context)
				.getTargetingManager().getUserDemographics("allInOne");
		if (ud != null)
		{
			gender = ud.gender;
		}

		if (!TextUtils.isEmpty(gender))
		{
			// Only the exact lowercase values male and female map to a gender, and any other
			// non-empty value is sent as unknown. An empty or null gender sets nothing.
			builder.setGender(gender.equals("male") ? PublisherAdRequest.GENDER_MALE :
					gender.equals("female") ?
							PublisherAdRequest.GENDER_FEMALE : PublisherAdRequest.GENDER_UNKNOWN);
		}
		Calendar birthday = null;
		ud = CalldoradoApplication.getInstance(context)
				.getTargetingManager().getUserDemographics("allInOne");
				if (ud != null)
				{
					// If parsing yields null, no birthday is set on the request.
					birthday = AdTargeting.parseBirthday(ud.birthDate);
				}
		if (birthday != null)
		{
			builder.setBirthday(birthday.getTime());
		}
		// The families flag is set on every request, from whether AdTargeting reports the user as
		// a parent.
		builder.setIsDesignedForFamilies(AdTargeting.isParent(context));

		String interests = null;
		ud = CalldoradoApplication.getInstance(context)
				.getTargetingManager().getUserDemographics("allInOne");

		if (ud != null)
		{
			interests = ud.interests;
		}

		if (!TextUtils.isEmpty(interests))
		{
			// Each comma-separated piece becomes one keyword as is, without trimming: "sports,
			// music" yields "sports" and " music".
			String[] interestsarray = interests.split(",");
			for (String item : interestsarray)
			{
				builder.addKeyword(item);
			}
		}
		// The custom targeting bundle travels with the request as AdMob network extras.
		builder.addNetworkExtras(extras);

		final PublisherAdRequest request = builder.build();

		if (interstitialAd != null)
		{
			loadThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					Logger2.logDebug(TAG, "loading DFP interstitial from loadThread");
					// scheduleRetry runs once loadAd returns, not once the ad has loaded.
					interstitialAd.loadAd(request);
					scheduleRetry();
				}
			});

			// run() executes on the calling thread
			loadThread.run();
		}
	}



	@Override
	public final boolean show()
	{
		if (interstitialAd != null)
		{
			Logger2.logDebug(TAG, "Trying to display interstitial");
			// Returns true only when the ad exists and the SDK reports it loaded; otherwise it
			// logs why and returns false.
			if (interstitialAd.isLoaded())
			{
				Logger2.logDebug(TAG, "Displaying loaded interstitial");
				interstitialAd.show();
				return true;
			} else
			{
				Logger2.logWarning(TAG, "Interstitial not loaded");
			}
		} else
		{
			Logger2.logWarning(TAG, "Can't display interstitial because it is null");
		}
		return false;
	}

	@Override
	public final void destroy()
	{
		// After this, show returns false until load builds a new ad.
		interstitialAd = null;
		System.gc();
	}

	private Bundle buildExtras()
	{

		// As a side effect, the inherited adController is set from the application's banner store
		// each time extras are built.
		adController = CalldoradoApplication.getInstance(context).getBannerStore();

		Bundle b = new Bundle();

		Hashtable<String, String> providedTargeting = buildTargeting();
		for (String key : providedTargeting.keySet())
		{
			try
			{
				// Values are URL-encoded before going into the bundle, so a value "a b" is stored
				// as "a+b". UTF-8 is always supported by Java, so the catch is not expected to
				// run.
				String value = URLEncoder.encode(providedTargeting.get(key), "UTF-8");
				b.putString(key, value);
				Logger2.logDebug(TAG, "Tageting info: " + key + "=" + value);
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}

		return b;
	}

	private Hashtable<String, String> buildTargeting()
	{

		Hashtable<String, String> targetingInfoTable = new Hashtable<String, String>();

		List<String> providedTargetingList = null;

		// Without an adListener the table stays empty, and the extras bundle carries no targeting.
		if (adListener != null)
		{
			providedTargetingList = adListener.getCustomTargeting();
		}

		if (providedTargetingList != null)
		{
			// entries alternate key, value
			Iterator<String> iterator = providedTargetingList.iterator();
			while (iterator.hasNext())
			{
				try
				{
					// The key is read first, then the value. For a list of odd length, the final
					// next() throws before put, so the lone last key is dropped. A null key or
					// value makes Hashtable.put throw, and that pair is skipped.
					targetingInfoTable.put(iterator.next(), iterator.next());
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return targetingInfoTable;
	}

	static String errorMessage(int errorCode)
	{
		// Package-private and also used by the banner loader. Codes 0 to 3 have fixed texts, and
		// every other code gives Unknown error.
		switch (errorCode)
		{
			case 0:
				return "Internal error";
			case 1:
				return "Invalid request";
			case 2:
				return "Network Error";
			case 3:
				return "No fill";
			default:
				return "Unknown error";
		}
	}

}
