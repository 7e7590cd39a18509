/*
 * Adapts Smaato's BannerView to the AdLoader2 waterfall, reporting outcomes through the inherited
 * callback and through stats broadcasts tagged "smaato". destroy() builds and configures the
 * banner: it parses the ad space and publisher ids, maps the configured size name to an
 * AdDimension, turns off scaling and auto reload, and registers the load and landing-page
 * listeners. load() then sets location, gender, age and keyword targeting and starts an
 * asynchronous request whose outcome arrives in that listener. load() and getView() use the banner
 * that only destroy() creates, so destroy() must run first.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calldorado.analytics.AnalyticsBroadcaster;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.ad.AdTargeting;
import com.calldorado.data.AdProfile;
import com.calldorado.data.UserDemographics;
import com.calldorado.util.DeviceUtils;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerStateListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.BaseView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.exception.AdReceiveFailed;
import com.smaato.soma.exception.ClosingLandingPageFailed;
import com.smaato.soma.internal.requests.settings.UserSettings;

import java.util.Calendar;

public class SmaatoAdLoader extends AdLoader2
{

	// TAG
	private final String logTag = SmaatoAdLoader.class.getSimpleName();

	public static int loaderCount = 1;

	private BannerView bannerView;

	/**
	 * Constructor
	 * 
	 * @param c
	 * @param adProfile
	 */
	public SmaatoAdLoader(Context c, AdProfile adProfile)
	{
		super(c, adProfile);
		providerName = "smaato";

	}

	/**
	 * Creates the banner view and registers its listeners
	 */
	@Override
	public void destroy()
	{
		// Create Banner
		long adSpaceId = 0;
		// Both ids stay 0 when the ad unit is flagged to use a test unit; in that case only a
		// warning is logged and zeros are passed to the SDK.
		long publisherId = 0;

		// The banner is created before the ids are parsed, so it exists even when parsing fails
		// and the method returns early with no ids or listeners set.
		bannerView = new BannerView(context);

		// Get Ad Unit Id
		try {
			if (!adUnit.isUseTestAdunit()) {
				adSpaceId = Long.parseLong(adUnit.getAdUnitId());
				publisherId = Long.parseLong(adUnit.getPublisherId());

			} else {
				Logger2.logWarning(logTag, "Using fixed adunitid and publisherid");
			}
		} catch (NumberFormatException e) {
			// A non-numeric, empty or null id makes parseLong throw. The failure then goes to
			// analytics, the stats broadcast and the callback, and setup stops.
			AnalyticsBroadcaster
					.broadcastWaterfallExceptions(context, "SmaatoLoader", "setup()", e.toString());
			Logger2.logDebug(logTag, "AdUnitId: " + adUnit
					.getAdUnitId() + ",      publisherId: " + adUnit.getPublisherId());
			Logger2.logDebug(logTag, "onAdFailed " + e.getMessage());

			StatsReceiver
					.broadCastAdCallbackEventProvider(context, "ad_failed", "smaato");

			callback.onAdFailed(e.getMessage());
			e.printStackTrace();
			return;
		}

		Logger2.logDebug(logTag, "adSpaceId: " + adSpaceId + ", publisherId: " + publisherId);

		bannerView.getAdSettings().setAdspaceId(adSpaceId);
		bannerView.getAdSettings().setPublisherId(publisherId);


		// String.valueOf turns a null size into "null", which matches no case. Any unknown name,
		// including that one, falls to MEDIUMRECTANGLE.
		switch (String.valueOf(adUnit.getAdSize())) {
			case "MEDIUMRECTANGLE":
				bannerView.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);
				break;

			case "WIDESKYSCRAPER":
				bannerView.getAdSettings().setAdDimension(AdDimension.WIDESKYSCRAPER);
				break;

			case "INTERSTITIAL_PORTRAIT":
				bannerView.getAdSettings().setAdDimension(AdDimension.INTERSTITIAL_PORTRAIT);
				break;

			case "INTERSTITIAL_LANDSCAPE":
				bannerView.getAdSettings().setAdDimension(AdDimension.INTERSTITIAL_LANDSCAPE);
				break;

			case "LEADERBOARD":
				bannerView.getAdSettings().setAdDimension(AdDimension.LEADERBOARD);
				break;

			case "NOT_SET":
				bannerView.getAdSettings().setAdDimension(AdDimension.NOT_SET);
				break;

			case "SKYSCRAPER":
				bannerView.getAdSettings().setAdDimension(AdDimension.SKYSCRAPER);
				break;

			case "DEFAULT":
				bannerView.getAdSettings().setAdDimension(AdDimension.DEFAULT);
				break;
			default:
				bannerView.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);
				break;
		}

		bannerView.setBackgroundColor(Color.TRANSPARENT);
		bannerView.setScalingEnabled(false); //disabling auto-scaling
		bannerView.setAutoReloadEnabled(false); //disabling auto-reloading

		bannerView.addAdListener(new AdListenerInterface() {
			public void onReceiveAd(AdDownloaderInterface adDownloaderInterface,
					final ReceivedBannerInterface receivedBannerInterface) throws AdReceiveFailed {

				// Marks that the SDK answered, whether the result is a success or a failure.
				if (response == false) {
					response = true;
				}

				// Only BannerStatus.SUCCESS counts as loaded; any other status reports a failure
				// carrying the SDK's error message.
				if (receivedBannerInterface.getStatus() == BannerStatus.SUCCESS) {
					Logger2.logDebug(logTag,
							"onAdLoaded on thread = " + Thread.currentThread());

					StatsReceiver.broadCastAdCallbackEventProvider(
							context, "ad_loaded", "smaato");

					callback.onAdLoaded();
				} else {
					Logger2.logError(logTag, "onAdFailed \nBanner.getErrorCode() = "
							+ receivedBannerInterface
							.getErrorMessage() + "\nStatus = "
							+ receivedBannerInterface.getStatus());
					StatsReceiver
							.broadCastAdCallbackEventProvider(context, "ad_failed",
									"smaato");
					callback.onAdFailed(receivedBannerInterface.getErrorMessage());
				}
			}
		});

		bannerView.setBannerStateListener(new BannerStateListener() {
			public void onWillOpenLandingPage(BaseView baseView) {
				Logger2.logDebug(logTag, "onAdClicked" + Thread.currentThread());

				// A landing page opening is counted as a click in both the stats broadcast and the
				// Firebase event.
				StatsReceiver.broadCastAdClickEventProvider(bannerView.getContext(), "smaato");

				DeviceUtils.sendFirebaseEvent(context, "ad_clicked", "image_name", "clicked_" + String.valueOf("Smaato"));
			}

			public void onWillCloseLandingPage(BaseView baseView)
					throws ClosingLandingPageFailed {
				Logger2.logDebug(logTag, "onAdClosed" + Thread.currentThread());

				StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_closed", "smaato");
				// Closing the landing page hides the banner; getView() makes it visible again.
				if(bannerView != null){
					bannerView.setVisibility(View.GONE);
				}

			}

		});

	}

	@Override
	public void load(Context c) {

		Logger2.logDebug(logTag, "requestAd  " + Thread.currentThread());
		// A known location is passed on as coordinates; without one, location updating is switched
		// on in the banner.
		Location newLocation =  AdTargeting.getLocation(c);

		if (newLocation != null) {
			bannerView.getUserSettings().setLatitude(newLocation.getLatitude());
			bannerView.getUserSettings().setLongitude(newLocation.getLongitude());
		} else
			bannerView.setLocationUpdateEnabled(true);

		UserDemographics genderDemographics = CalldoradoApplication.getInstance(c).getTargetingManager().getUserDemographics("allInOne");
		String genderString = genderDemographics != null ? genderDemographics.gender : null;
		// Only "male" and "female" map to a gender, and any other non-empty value is sent as
		// UNSET. An empty or missing value sends nothing.
		if (!TextUtils.isEmpty(genderString)) {
			UserSettings.Gender userGender = UserSettings.Gender.UNSET;
			if (genderString.equals("male")) {
				userGender = UserSettings.Gender.MALE;
			} else if (genderString.equals("female")) {
				userGender = UserSettings.Gender.FEMALE;
			}

			bannerView.getUserSettings().setUserGender(userGender);
		}

		UserDemographics birthdayDemographics = CalldoradoApplication.getInstance(c).getTargetingManager().getUserDemographics("allInOne");
		Calendar ddbly = birthdayDemographics != null ? AdTargeting.parseBirthday(birthdayDemographics.birthDate) : null;
		int age = AdTargeting.getAge(ddbly);

		// An age of -1 is not sent.
		if (age != -1)
			bannerView.getUserSettings().setAge(age);

		UserDemographics interestsDemographics = CalldoradoApplication.getInstance(c).getTargetingManager().getUserDemographics("allInOne");
		String interests = interestsDemographics != null ? interestsDemographics.interests : null;
		// The interests string is passed as the keyword list only when it is non-empty.
		if (!TextUtils.isEmpty(interests))
			bannerView.getUserSettings().setKeywordList(interests);

		try {
			// The request is asynchronous, and its result arrives in onReceiveAd, not here. The
			// size read next comes from the AdDimension chosen in destroy().
			bannerView.asyncLoadNewBanner();

			int bannerHeight = bannerView.getAdSettings().getBannerHeight();
			int bannerWidth = bannerView.getAdSettings().getBannerWidth();
			Logger2.logDebug(logTag, "bannerHeight = " + bannerHeight + ", " + "    bannerWidth = "
					+ bannerWidth);
			// The width wraps the content, and the height is the settings' banner height converted
			// from dp to pixels.
			final ViewGroup.LayoutParams params =
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils
							.dpToPx(bannerHeight, c));

			bannerView.setLayoutParams(params);
		} catch (Exception e) {
			// Any exception from the request or the sizing is reported as a failure through
			// analytics, stats and the callback.
			AnalyticsBroadcaster
					.broadcastWaterfallExceptions(c, "SmaatoLoader", "requestAd()", e.toString());
			e.printStackTrace();
			Logger2.logDebug(logTag, "onAdFailed " + e.getMessage());
			StatsReceiver
					.broadCastAdCallbackEventProvider(c, "ad_failed", "smaato");
			callback.onAdFailed(e.getMessage());
		}

	}

	@Override
	public ViewGroup getView() {
		Logger2.logDebug(logTag, "getAdView  " + Thread.currentThread());
		// Visibility is restored because closing the landing page hides the banner. This returns
		// null if destroy() has not run yet.
		if(bannerView != null){
			bannerView.setVisibility(View.VISIBLE);
		}
		return bannerView;
	}
}
