package com.smaato.soma;

import android.content.Context;

import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.internal.requests.settings.UserSettings;

import java.util.ArrayList;
import java.util.List;

import standin.PlaceholderAd;

/**
 * Stand-in for the Smaato SDK, which is not served: see standin.PlaceholderAd. A banner: a request without an ad space id (0) gets an error answer (no fill), any other the
 * placeholder ad at the banner's size.
 */
public class BannerView extends BaseView {
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private final List<AdListenerInterface> adListeners = new ArrayList<>();
    private BannerStateListener bannerStateListener;
    private boolean scalingEnabled = true;
    private boolean autoReloadEnabled = true;
    private boolean locationUpdateEnabled;

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void setScalingEnabled(boolean enabled) {
        scalingEnabled = enabled;
    }

    public void setAutoReloadEnabled(boolean enabled) {
        autoReloadEnabled = enabled;
    }

    public void setLocationUpdateEnabled(boolean enabled) {
        locationUpdateEnabled = enabled;
    }

    public void addAdListener(AdListenerInterface listener) {
        adListeners.add(listener);
    }

    public void setBannerStateListener(BannerStateListener listener) {
        bannerStateListener = listener;
    }

    public void asyncLoadNewBanner() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                final boolean fills = adSettings.adspaceId != 0;
                if (fills) {
                    removeAllViews();
                    addView(PlaceholderAd.box(getContext(), adSettings.getBannerHeight()));
                }
                ReceivedBannerInterface answer = new ReceivedBannerInterface() {
                    @Override
                    public BannerStatus getStatus() {
                        return fills ? BannerStatus.SUCCESS : BannerStatus.ERROR;
                    }

                    @Override
                    public String getErrorMessage() {
                        return fills ? null : "No ad available";
                    }
                };
                for (AdListenerInterface listener : adListeners) {
                    try {
                        listener.onReceiveAd(null, answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
