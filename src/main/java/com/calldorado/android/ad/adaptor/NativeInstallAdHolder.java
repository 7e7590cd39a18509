/*
 * Builds the view tree for a Google native app-install ad and binds one ad's assets into it.
 * destroy creates a NativeAppInstallAdView around a white RelativeLayout that holds an "Ad" label,
 * icon, headline, star rating, body text, media view and call-to-action button. These children are
 * placed relative to each other by fixed numeric view ids. bindAd needs that tree: it registers
 * the children with the ad view, fills them from the ad and attaches the ad. AdmobLoader calls
 * destroy and then bindAd, in that order.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.Logger2;
import com.calldorado.android.ad.LocationHelper;
import com.calldorado.util.DeviceUtils;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

class NativeInstallAdHolder extends NativeAdLoader {
   /**
    * Continues the 9990 to 9996 id series. The call-to-action button is placed below the view with
    * this id.
    */
   private final int mediaViewId;
   private ImageView iconView;
   private Button callToActionView;
   private MediaView mediaView;
   private RatingBar starRatingView;
   private TextView headlineView;
   private TextView bodyView;
   private static final String TAG = NativeInstallAdHolder.class.getSimpleName();
   /**
    * destroy uses the literal numbers rather than these fields, so the literals there are what the
    * RIGHT_OF and BELOW rules resolve against.
    */
   private final int adLabelId = 9990;
   private final int iconId = 9991;
   private final int headlineId = 9992;
   private final int bodyId = 9993;
   private final int starRatingId = 9994;
   private final int callToActionId = 9995;
   private final int spacerId = 9996;


   public NativeInstallAdHolder(Context context) {
      super(context);
      mediaViewId = 9997;
   }

   // dp to px, rounded up; 0 when there is no context
   private static int dipToPx(float dp, Context context) {
      // Rounds up. For example, 5 dp at density 1.5 is 7.5, which becomes 8 px, while 4 dp at the
      // same density is exactly 6 px.
      return context != null
            ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()))
            : 0;
   }

   @Override
   protected final void destroy() {
      // Each call replaces adView with a fresh, unbound view, so any earlier ad binding is
      // dropped.
      adView = new NativeAppInstallAdView(context);
      adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      RelativeLayout relativeLayout = new RelativeLayout(context);
      relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      relativeLayout.setGravity(Gravity.CENTER);
      // -1 is 0xFFFFFFFF, opaque white.
      relativeLayout.setBackgroundColor(-1);
      relativeLayout.setMinimumHeight(DeviceUtils.dpToPx(50, context));
      // The same 6 dp value is used for all four sides of the padding.
      int left = DeviceUtils.dpToPx(6, context);
      relativeLayout.setPadding(left, left, left, left);
      TextView textView = new TextView(context);
      RelativeLayout.LayoutParams adLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      adLabelParams.addRule(RelativeLayout.ALIGN_RIGHT);
      adLabelParams.addRule(RelativeLayout.ALIGN_TOP);
      adLabelParams.rightMargin = dipToPx(4.0F, context);
      textView.setId(9990);
      textView.setTextSize(11.0F);
      textView.setText("Ad");
      // White text that stays readable because of the orange rounded background applied below.
      textView.setTextColor(-1);
      // 0 dp converts to 0 px, so the label has no vertical padding and 3 dp on each side.
      int adLabelPaddingTop = dipToPx(0.0F, context);
      int paddingLeftRight = dipToPx(3.0F, context);
      textView.setPadding(paddingLeftRight, adLabelPaddingTop, paddingLeftRight, adLabelPaddingTop);
      LocationHelper.applyRoundedBackground(textView, Color.parseColor("#ffb025"), dipToPx(4.0F, context));
      relativeLayout.addView(textView, adLabelParams);
      this.iconView = new ImageView(context);
      RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DeviceUtils.dpToPx(40, context), DeviceUtils.dpToPx(40, context));
      // Chains the row: the icon sits right of the label, the headline right of the icon, and the
      // rating right of the headline.
      iconParams.addRule(RelativeLayout.RIGHT_OF, 9990);
      this.iconView.setAdjustViewBounds(true);
      this.iconView.setId(9991);
      relativeLayout.addView(this.iconView, iconParams);
      this.headlineView = new TextView(context);
      RelativeLayout.LayoutParams headlineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      headlineParams.addRule(RelativeLayout.RIGHT_OF, 9991);
      this.headlineView.setTextSize(14.0F);
      this.headlineView.setId(9992);
      this.headlineView.setPadding(dipToPx(5.0F, context), 0, 0, 0);
      this.headlineView.setTextColor(Color.parseColor("#000000"));
      // One line, ellipsized at the end, keeps the rating bar beside the headline instead of
      // pushing it down.
      this.headlineView.setSingleLine(true);
      this.headlineView.setMaxLines(1);
      this.headlineView.setEllipsize(TextUtils.TruncateAt.END);
      relativeLayout.addView(this.headlineView, headlineParams);
      // The small style, set as an indicator, is read-only. With half-star steps, for example, a
      // rating of 4.3 shows as 4.5 of 5 stars.
      this.starRatingView = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
      this.starRatingView.setId(9994);
      RelativeLayout.LayoutParams starRatingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      starRatingParams.addRule(RelativeLayout.RIGHT_OF, 9992);
      this.starRatingView.setIsIndicator(true);
      this.starRatingView.setNumStars(5);
      this.starRatingView.setPadding(dipToPx(5.0F, context), 0, 0, 0);
      this.starRatingView.setStepSize(0.5F);
      relativeLayout.addView(this.starRatingView, starRatingParams);
      this.bodyView = new TextView(context);
      this.bodyView.setId(9993);
      RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // Placed under the headline and right of the icon, so the body shares the headline's left
      // edge.
      bodyParams.addRule(RelativeLayout.BELOW, 9992);
      bodyParams.addRule(RelativeLayout.RIGHT_OF, 9991);
      this.bodyView.setPadding(dipToPx(5.0F, context), 0, 0, 0);
      this.bodyView.setTextColor(Color.parseColor("#000000"));
      this.bodyView.setTextSize(10.0F);
      this.bodyView.setMaxLines(2);
      this.bodyView.setEllipsize(TextUtils.TruncateAt.END);
      relativeLayout.addView(this.bodyView, bodyParams);
      this.mediaView = new MediaView(context);
      // The height comes from AdRequestHelper.getAdHeight and is used as pixels, because
      // LayoutParams sizes are in pixels.
      RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AdRequestHelper.getAdHeight(context));
      this.mediaView.setForegroundGravity(Gravity.CENTER);
      this.mediaView.setId(mediaViewId);
      mediaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      mediaParams.addRule(RelativeLayout.BELOW, 9993);
      mediaParams.addRule(RelativeLayout.BELOW, 9991);
      this.mediaView.setPadding(0, dipToPx(5.0F, context), 0, 0);
      relativeLayout.addView(this.mediaView, mediaParams);
      this.callToActionView = new Button(context);
      this.callToActionView.setId(9995);
      RelativeLayout.LayoutParams callToActionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // The -5 dp side and bottom margins pull the button out against the layout's 6 dp padding,
      // leaving about 1 dp to the edge.
      callToActionParams.bottomMargin = -dipToPx(5.0F, context);
      callToActionParams.leftMargin = -dipToPx(5.0F, context);
      callToActionParams.rightMargin = -dipToPx(5.0F, context);
      callToActionParams.topMargin = dipToPx(5.0F, context);
      callToActionParams.addRule(RelativeLayout.BELOW, mediaViewId);
      this.callToActionView.setGravity(Gravity.CENTER);
      this.callToActionView.setTextSize(12.0F);
      this.callToActionView.setPadding(0, 0, 0, dipToPx(5.0F, context));
      this.callToActionView.setTypeface(null, Typeface.BOLD);
      this.callToActionView.setTextColor(Color.WHITE);
      // A placeholder from the locale's strings, until bindAd sets the ad's own call-to-action
      // text.
      this.callToActionView.setText(StringsRegistry.getStringsForLocale(context).install);
      this.callToActionView.setBackgroundDrawable(DeviceUtils.createColorSelector(Color.parseColor("#b0b4ba"), Color.parseColor("#636b77")));
      relativeLayout.addView(this.callToActionView, callToActionParams);
      ((NativeAppInstallAdView)adView).addView(relativeLayout);
   }

   @Override
   protected final void bindAd(NativeAd ad) {
      // Only app-install ads are accepted here; any other NativeAd subtype fails this cast.
      NativeAppInstallAd install = (NativeAppInstallAd) ad;

      // The video controller is only inspected for logging. Video plays through the registered
      // mediaView.
      VideoController vc = install.getVideoController();
      if (vc != null) {
         if (vc.hasVideoContent()) {
            Logger2.logDebug(TAG, "install ad has video content");
         } else {
            Logger2.logDebug(TAG, "install ad has no video content ");
         }
      }

      ((NativeAppInstallAdView)adView).setHeadlineView(this.headlineView);
      ((NativeAppInstallAdView)adView).setBodyView(this.bodyView);
      ((NativeAppInstallAdView)adView).setCallToActionView(this.callToActionView);
      ((NativeAppInstallAdView)adView).setIconView(this.iconView);
      ((NativeAppInstallAdView)adView).setStarRatingView(this.starRatingView);
      ((NativeAppInstallAdView)adView).setMediaView(mediaView);

      ((TextView)((NativeAppInstallAdView)adView).getHeadlineView()).setText(install.getHeadline());
      ((TextView)((NativeAppInstallAdView)adView).getBodyView()).setText(install.getBody());
      ((Button)((NativeAppInstallAdView)adView).getCallToActionView()).setText(install.getCallToAction());
      ((ImageView)((NativeAppInstallAdView)adView).getIconView()).setImageDrawable(install.getIcon().getDrawable());
      // INVISIBLE rather than GONE keeps the rating's space, so the row layout does not shift when
      // an ad has no rating.
      if (install.getStarRating() == null) {
         ((NativeAppInstallAdView)adView).getStarRatingView().setVisibility(View.INVISIBLE);
      } else {
         ((RatingBar)((NativeAppInstallAdView)adView).getStarRatingView()).setRating(install.getStarRating().floatValue());
         ((NativeAppInstallAdView)adView).getStarRatingView().setVisibility(View.VISIBLE);
      }
      // Called after every asset view is registered and filled, so the ad is attached to a
      // complete view.
      adView.setNativeAd(install);

      // Forces a redraw so the newly set texts, icon and rating show at once.
      adView.invalidate();
   }
}
