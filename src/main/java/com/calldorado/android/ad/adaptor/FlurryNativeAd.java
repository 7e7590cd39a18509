/*
 * Builds a white native-ad card in code and fills it from a Flurry native ad. The constructor lays
 * out a full-width main image on top and, below it, a container holding a right-aligned marker
 * image, a bold title, an advertiser line and a full-width button. populateAd then loads each
 * named asset into its view when the ad supplies it. It also registers a one-shot layout listener
 * that resizes the main image to the screen width once the image has been measured. populateAd
 * depends on the views that initViews creates, so it can only follow construction.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.Logger2;
import com.calldorado.util.DeviceUtils;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;

public class FlurryNativeAd extends RelativeLayout {
    private static final String TAG = FlurryNativeAd.class.getSimpleName();
    /**
     * Kept from the constructor because views are built after super() returns and the screen
     * metrics are read later still, inside the layout listener in populateAd.
     */
    private Context context;
    private ImageView mainImage;
    private RelativeLayout container;
    private ImageView sponsoredMarker;
    private TextView adTitle;
    private TextView advertiserName;
    private Button installButton;

    public FlurryNativeAd(Context context) {
        super(context);
        this.context = context;
        // Runs inside the constructor so every view field is set before populateAd can touch it.
        initViews();
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);

        mainImage = new ImageView(context);
        // The image needs an id because the container's BELOW rule refers to mainImage.getId();
        // without it the rule would have nothing to anchor to.
        DeviceUtils.setViewId(mainImage);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainImage.setLayoutParams(imageParams);

        container = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerParams);
        // The rule is added after setLayoutParams, which still takes effect because the same
        // params object is changed before the view is attached and laid out.
        containerParams.addRule(RelativeLayout.BELOW, mainImage.getId());
        container.setPadding(0, 0, 0,
                DeviceUtils.dpToPx(6, context));

        sponsoredMarker = new ImageView(context);
        DeviceUtils.setViewId(sponsoredMarker);
        RelativeLayout.LayoutParams markerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The marker and the title both sit on the container's top edge, the marker at the right
        // and the title at the left; no rule keeps them apart horizontally.
        markerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        markerParams.setMargins(0, 0,
                DeviceUtils.dpToPx(10, context),
                0);
        sponsoredMarker.setLayoutParams(markerParams);

        adTitle = new TextView(context);
        // The title needs an id because the advertiser line is placed BELOW it.
        DeviceUtils.setViewId(adTitle);
        RelativeLayout.LayoutParams adTitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adTitleParams.setMargins(
                DeviceUtils.dpToPx(10, context),
                0, 0, 0);
        adTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adTitle.setLayoutParams(adTitleParams);
        adTitle.setTextColor(Color.parseColor("#44444f"));
        adTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                14);
        adTitle.setTypeface(null, Typeface.BOLD);
        adTitle.setIncludeFontPadding(false);

        advertiserName = new TextView(context);
        // The advertiser line needs an id because the install button is placed BELOW it.
        DeviceUtils.setViewId(advertiserName);
        RelativeLayout.LayoutParams advertiserNameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        advertiserNameParams.setMargins(
                DeviceUtils.dpToPx(10, context),
                DeviceUtils.dpToPx(1, context), 0, 0);
        advertiserNameParams.addRule(RelativeLayout.BELOW, adTitle.getId());
        advertiserName.setLayoutParams(advertiserNameParams);
        advertiserName.setTextColor(Color.parseColor("#44444f"));
        advertiserName.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                14);

        installButton = new Button(context);
        RelativeLayout.LayoutParams installButtonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        installButtonParams.addRule(RelativeLayout.BELOW, advertiserName.getId());
        // The same 10 dp is used on both sides, so the full-width button lines up with the 10 dp
        // left margin of the title and advertiser text.
        int margins = DeviceUtils.dpToPx(10, context);
        installButtonParams.setMargins(
                margins,
                DeviceUtils.dpToPx(3, context),
                margins, 0);
        installButton.setLayoutParams(installButtonParams);
        installButton.setShadowLayer((float) 0.2, 0, 1, 0);
        installButton.setFocusable(true);
        installButton.setClickable(true);
        installButton.setGravity(Gravity.CENTER);

        // setBackground exists only from API 16, so older versions get the same selector through
        // the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            installButton.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            //noinspection deprecation
            installButton.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }
        // setAllCaps exists only from API 14; turning it off keeps the call-to-action text in the
        // case the ad supplies.
        if (Build.VERSION.SDK_INT >= 14) {
            installButton.setAllCaps(false);
        }
        installButton.setTextColor(Color.WHITE);

        // Children are attached only after all layout rules are set: mainImage goes on this
        // layout, the other four views go into container, and container is added last.
        addView(mainImage);
        container.addView(sponsoredMarker);
        container.addView(adTitle);
        container.addView(advertiserName);
        container.addView(installButton);
        addView(container);
    }

    /**
     * Builds a two-entry StateListDrawable. StateListDrawable uses the first entry whose state set
     * matches the view's current state, so the entry keyed on the given state is listed first. The
     * empty state set matches any state, so it comes last as the idle fallback; in the other order
     * idleColor would always win.
     */
    private StateListDrawable selectorBackgroundColor(int idleColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{16842919}, new ColorDrawable(pressedColor));
        drawable.addState(new int[0], new ColorDrawable(idleColor));
        return drawable;
    }

    /**
     * Each asset is loaded only when it is non-null, so a missing asset leaves its view as
     * initViews built it.
     */
    public void populateAd(FlurryAdNative nativeAd, int clickZone) {
            FlurryAdNativeAsset mainImageAsset = nativeAd.getAsset("secHqImage");
            FlurryAdNativeAsset markerImage = nativeAd.getAsset("secHqBrandingLogo");
            FlurryAdNativeAsset title = nativeAd.getAsset("headline");
            FlurryAdNativeAsset body = nativeAd.getAsset("summary");
            FlurryAdNativeAsset advertiser = nativeAd.getAsset("source");
            FlurryAdNativeAsset callToAction = nativeAd.getAsset("callToAction");
            if (mainImageAsset != null) {
                mainImageAsset.loadAssetIntoView(this.mainImage);
            }
            if (markerImage != null) {
                markerImage.loadAssetIntoView(sponsoredMarker);
            }
            if (title != null) {
                title.loadAssetIntoView(adTitle);
            }
            if (advertiser != null) {
                advertiser.loadAssetIntoView(advertiserName);
            }
            if (callToAction != null) {
                callToAction.loadAssetIntoView(installButton);
            }

            // The image's real size is only known after layout, so the resize waits for a global
            // layout pass on mainImage's view tree.
            ViewTreeObserver vto = this.mainImage.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so the resize runs once; setLayoutParams
                    // below causes another layout pass, which would otherwise call it again.
                    // Before API 16 the removal method has an older name.
                    if (Build.VERSION.SDK_INT >= 16)
                        mainImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        //noinspection deprecation
                        mainImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int bannerWidth = mainImage.getMeasuredWidth();
                    int bannerHeight = mainImage.getMeasuredHeight();

                    // Full screen metrics from the default display give the target width and the
                    // height cap.
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics dm = new DisplayMetrics();
                    display.getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;

                    Logger2.logDebug(TAG, "Banner Width: " + bannerWidth);
                    Logger2.logDebug(TAG, "Banner Height: " + bannerHeight);
                    Logger2.logDebug(TAG, "Screen width: " + screenWidth);
                    Logger2.logDebug(TAG, "Screen height: " + screenHeight);

                    // The height keeps the image's aspect ratio at full screen width, capped at a
                    // quarter of the screen height. Example: screen 1080x1920 and image 540x300
                    // give 1080/540*300 = 600, capped to 1920/4 = 480. A measured height of 0
                    // gives 480 directly. A width of 0 makes the double division infinite, the int
                    // cast turns that into Integer.MAX_VALUE, and the cap wins again.
                    final RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(
                                    screenWidth,
                                    (bannerHeight != 0) ?
                                            Math.min((int) ((screenWidth / (double) bannerWidth) * bannerHeight), screenHeight / 4) :
                                            (screenHeight / 4));

                    // This replaces imageParams, which carried no rules; the container's BELOW
                    // rule keys on the image's id, so it still holds.
                    mainImage.setLayoutParams(params);
                }
            });
    }
}
