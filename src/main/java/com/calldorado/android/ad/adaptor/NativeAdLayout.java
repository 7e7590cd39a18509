/*
 * Builds a native content ad view entirely in code and fills it with a loaded content ad. destroy
 * creates the NativeContentAdView and a white RelativeLayout inside it, holding in order an Ad
 * label, a logo, a headline, a body, a media view and a call-to-action button, and keeps
 * references to the asset views in fields. bindAd later registers those same views with the ad
 * view, copies the ad's text and logo into them and attaches the ad, so destroy must run first or
 * bindAd works on null views. Children are positioned by RIGHT_OF and BELOW rules that refer to
 * each other through the fixed view ids.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.ad.LocationHelper;
import com.calldorado.util.DeviceUtils;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

final class NativeAdLayout extends NativeAdLoader
{

    private static final String TAG       =
            NativeInstallAdHolder.class.getSimpleName();
    /**
     * Each id constant is set on one child and used as the anchor of RelativeLayout rules for the
     * others, so the ids must stay distinct within the layout.
     */
    private final        int    adLabelId = 9990;
    private final        int    logoId    = 9991;
    private final        int    headlineId = 9992;
    private final        int    bodyId    = 9993;
    private              TextView headlineView;
    private final        int    ctaId     = 9995;
    private Button ctaButton;
    private final        int    spareId   = 9996;
    private final        int    mediaId   = 9997;
    private              MediaView mediaView;
    private              TextView  bodyView;
    private              ImageView logoView;

    public NativeAdLayout(Context context)
    {
        super(context);
    }

    /**
     * Despite its name, this builds the view hierarchy. It allocates new views on each call,
     * replacing the fields' previous references.
     */
    @Override
    protected final void destroy()
    {
        final RelativeLayout rl;

        adView = new NativeContentAdView(context);

        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        rl = new RelativeLayout(context);
        rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        rl.setGravity(Gravity.CENTER);
        rl.setBackgroundColor(Color.WHITE);
        // Minimum height is 50 dp and padding is 6 dp on every side, both converted to pixels by
        // DeviceUtils.dpToPx.
        rl.setMinimumHeight(DeviceUtils.dpToPx(50, context));

        int padding = DeviceUtils.dpToPx(6, context);
        rl.setPadding(padding, padding, padding, padding);

        // ad text label
        {

            final TextView ad = new TextView(context);
            {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP);
                // The dp value is converted with applyDimension and rounded up, so 4 dp is 8 px at
                // density 2.0 and 6 px at 1.5. With a null context the margin falls back to 0. The
                // same pattern is used for every dp value below.
                layoutParams.rightMargin =
                        !(context == null) ? (int) Math.ceil(
                                TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 4,
                                        context.getResources().getDisplayMetrics()
                                )
                        ) : 0;
                ad.setId(adLabelId);
                ad.setTextSize(11);
                ad.setText("Ad");
                ad.setTextColor(Color.WHITE);

                // A 0 dp value gives 0 px at any density, so the label has no vertical padding and
                // only 3 dp on each side.
                final int pad_top_bot = context == null ? 0 : (int) Math
                        .ceil(TypedValue
                                .applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        0,
                                        context.getResources().getDisplayMetrics()));

                final int pad_right_left = context == null ? 0 : (int) Math
                        .ceil(TypedValue
                                .applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        3,
                                        context.getResources().getDisplayMetrics()));


                ad.setPadding(pad_right_left, pad_top_bot, pad_right_left, pad_top_bot);


                // The label's background is set by LocationHelper.applyRoundedBackground from a
                // fixed color and a 4 dp value converted the same way as the margin above.
                LocationHelper.applyRoundedBackground(ad,
                        Color.parseColor("#ffb025"), !(context == null) ?
                                (int) Math.ceil(
                                        TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP, 4,
                                                context.getResources().getDisplayMetrics()
                                        )
                                ) : 0);

                rl.addView(ad, layoutParams);
            }
        }
        //logo
        {


            logoView = new ImageView(context);
            {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        DeviceUtils.dpToPx(40, context),
                        DeviceUtils.dpToPx(40, context));

                // The logo is a 40 by 40 dp box placed to the right of the label; adjustViewBounds
                // lets the image keep its aspect ratio inside that box.
                layoutParams.addRule(RelativeLayout.RIGHT_OF, adLabelId);
                logoView.setAdjustViewBounds(true);
                logoView.setId(logoId);
                rl.addView(logoView, layoutParams);
            }
        }
        //headline
        {

            headlineView = new TextView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The headline fills the width to the right of the logo. The body anchors below it by
            // its id, so changing the headline id moves the body.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, logoId);
            headlineView.setTextSize(14);

            headlineView.setId(headlineId);
            headlineView.setPadding(!(context == null) ? (int) Math.ceil(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5,
                            context.getResources().getDisplayMetrics()
                    )
            ) : 0, 0, 0, 0);
            headlineView.setTextColor(Color.parseColor("#000000"));
            // The headline is kept to one line and cut with an ellipsis at the end when too long.
            headlineView.setSingleLine(true);
            headlineView.setMaxLines(1);
            headlineView.setEllipsize(TextUtils.TruncateAt.END);

            rl.addView(headlineView, layoutParams);

        }
        //description
        {


            bodyView = new TextView(context);
            bodyView.setId(bodyId);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // The body sits under the headline and beside the logo. It wraps to at most two lines
            // and ends with an ellipsis beyond that.
            layoutParams.addRule(RelativeLayout.BELOW, headlineId);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, logoId);

            bodyView.setPadding(!(context == null) ? (int) Math.ceil(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5,
                            context.getResources().getDisplayMetrics()
                    )
            ) : 0, 0, 0, 0);
            bodyView.setTextColor(Color.parseColor("#000000"));
            bodyView.setTextSize(10);
            bodyView.setMaxLines(2);
            bodyView.setEllipsize(TextUtils.TruncateAt.END);

            rl.addView(bodyView, layoutParams);

        }
        //media
        {
            mediaView = new MediaView(context);

            // Width matches the parent, and height comes from AdRequestHelper.getAdHeight.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AdRequestHelper.getAdHeight(context));

            mediaView.setForegroundGravity(Gravity.CENTER);
            mediaView.setId(mediaId);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.BELOW, bodyId);
            layoutParams.addRule(RelativeLayout.BELOW, logoId);
            // A 5 dp top padding separates the media from the views above it.
            mediaView.setPadding(0, !(context == null) ? (int) Math.ceil(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5,
                            context.getResources().getDisplayMetrics()
                    )
            ) : 0, 0, 0);

            rl.addView(mediaView, layoutParams);
        }
        //cta button
        {


            ctaButton = new Button(context);
            ctaButton.setId(ctaId);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Negative bottom, left and right margins of 5 dp let the button extend past the
            // container's 6 dp padding, leaving 1 dp on each of those sides. The top margin keeps
            // a positive 5 dp gap under the media.
            layoutParams.bottomMargin = -(!(context == null) ? (int) Math.ceil(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5,
                            context.getResources().getDisplayMetrics()
                    )
            ) : 0);
            layoutParams.leftMargin = -(!(context == null) ? (int) Math.ceil(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5,
                            context.getResources().getDisplayMetrics()
                    )
            ) : 0);
            layoutParams.rightMargin = -(!(context == null) ? (int) Math.ceil(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5,
                            context.getResources().getDisplayMetrics()
                    )
            ) : 0);
            layoutParams.topMargin = !(context == null) ? (int) Math.ceil(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5,
                            context.getResources().getDisplayMetrics()
                    )
            ) : 0;

            layoutParams.addRule(RelativeLayout.BELOW, mediaId);
            ctaButton.setGravity(Gravity.CENTER);
            ctaButton.setTextSize(12);
            ctaButton.setTypeface(null, Typeface.BOLD);
            // Only bottom padding is added inside the button: 5 dp, converted like the margins.
            ctaButton.setPadding(0, 0, 0, !(context == null) ? (int) Math.ceil(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5,
                            context.getResources().getDisplayMetrics()
                    )
            ) : 0);
            ctaButton.setTextColor(Color.WHITE);

            // The button text is the localized install string for the context's locale; bindAd
            // does not replace it with text from the ad.
            ctaButton.setText(
                    StringsRegistry.getStringsForLocale(context).install);

            // The background is a selector built by DeviceUtils.createColorSelector from two fixed
            // colors.
            ctaButton.setBackgroundDrawable(
                    DeviceUtils.createColorSelector(Color.parseColor("#b0b4ba"),
                            Color.parseColor("#636b77")));
            rl.addView(ctaButton, layoutParams);
        }

        // The RelativeLayout is the ad view's single child, and all asset views live inside it.
        adView.addView(rl);


    }

    @Override
    protected final void bindAd(NativeAd nativeAd)
    {


        // The cast throws ClassCastException if any other NativeAd subtype is passed, so only
        // content ads can be bound here. The asset views are then registered as the ad's headline,
        // body, call to action, media and logo, and the headline and body text is set through
        // those registrations.
        NativeContentAd contentAd = (NativeContentAd) nativeAd;
        ((NativeContentAdView) adView).setHeadlineView(headlineView);
        ((NativeContentAdView) adView).setBodyView(bodyView);
        ((NativeContentAdView) adView).setCallToActionView(ctaButton);
        ((NativeContentAdView) adView).setMediaView(mediaView);
        ((NativeContentAdView) adView).setLogoView(logoView);
        ((TextView) ((NativeContentAdView) adView).getHeadlineView())
                .setText(contentAd.getHeadline());
        ((TextView) ((NativeContentAdView) adView).getBodyView())
                .setText(contentAd.getBody());

        contentAd.getImages().size();

        NativeAd.Image logo = contentAd.getLogo();

        // A missing logo is hidden with INVISIBLE rather than GONE, so its 40 dp box still takes
        // up space and the headline and body keep their positions to its right.
        if (logo == null)
        {
            ((NativeContentAdView) adView).getLogoView().setVisibility(View.INVISIBLE);
        } else
        {
            ((ImageView) ((NativeContentAdView) adView).getLogoView())
                    .setImageDrawable(logo.getDrawable());
            ((NativeContentAdView) adView).getLogoView().setVisibility(View.VISIBLE);

        }


        // The ad is attached only after every asset view is registered and filled. invalidate then
        // asks for a redraw with the new content.
        adView.setNativeAd(contentAd);
        adView.invalidate();

    }
}
