package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.widget.FrameLayout;

import standin.PlaceholderAd;

/**
 * Stand-in for the MoPub SDK, which is not served: see standin.PlaceholderAd. A banner: an empty ad unit id gets no fill, any other the placeholder ad.
 */
public class MoPubView extends FrameLayout {
    private String adUnitId;
    private String keywords;
    private Location location;
    private boolean autorefreshEnabled = true;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        autorefreshEnabled = enabled;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (!PlaceholderAd.fills(adUnitId)) {
                    if (listener != null) {
                        listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                    }
                    return;
                }
                removeAllViews();
                addView(PlaceholderAd.box(getContext(), 50));
                if (listener != null) {
                    listener.onBannerLoaded(MoPubView.this);
                }
            }
        });
    }
}
