/*
 * Builds the view tree for one native ad from the com.facebook.ads SDK and fills it with that ad's
 * content. A caller first picks one of five layouts through initViews. That builds a
 * RelativeLayout holding a "Sponsored" label, an AdChoices slot, a headline, a summary in most
 * layouts, an action button and a MediaView, and keeps them in fields. populateAd then reads those
 * fields, so it must run after initViews: it writes the ad's texts into them, sizes the container,
 * inserts the AdChoices icon and registers the clickable views with the SDK according to
 * clickZone. All sizes, colours and styles are set in code with fixed values.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.Logger2;
import com.calldorado.android.ad.AbstractNativeAd;
import com.calldorado.util.DeviceUtils;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each instance wraps one ad; every initLayout method overwrites the view fields below, so after
 * initViews they point at the views of the layout built most recently.
 */
public class FacebookCdoNativeAd extends AbstractNativeAd {

    /**
     * Log tag used by initViews and populateAd, while onWindowFocusChanged logs under a separate
     * literal tag.
     */
    private static final String TAG = FacebookCdoNativeAd.class.getSimpleName();

    /**
     * Call-to-action button; its text comes from the ad's call-to-action string and it is a click
     * target in clickZone cases 1, 3, 4 and the default.
     */
    private Button installBut;
    /**
     * Bold single-line label that populateAd fills with the advertiser name, not with the ad body.
     */
    private TextView textHead;
    /**
     * Summary label filled with the ad body; initLayout0 never creates it, so with layout 0 it
     * stays null unless an earlier initViews call set it, and populateAd then skips it.
     */
    private TextView textSummary;
    /**
     * Passed to registerViewForInteraction as the ad's MediaView; layouts 0 and 1 wrap it in a
     * grey LinearLayout, layouts 2 to 4 place it directly in imageContainer.
     */
    private MediaView imageBig;
    /**
     * Root RelativeLayout of each layout; populateAd replaces its layout params with a fixed size
     * of screen width by 250 dp.
     */
    private RelativeLayout imageContainer;
    private TextView sponsored;
    /**
     * Starts empty and receives an AdChoicesView in populateAd, so it has to exist before
     * populateAd runs.
     */
    private LinearLayout adChoicesContainer;

    /**
     * Content-type codes accepted by the constructor and kept in contentType.
     */
    public static final int FACEBOOK_CONTENT_AS_IMAGEVIEW = 0;
    public static final int FACEBOOK_CONTENT_AS_MEDIAVIEW = 1;
    private final int contentType;

    /**
     * Layout number last passed to initViews, stored as given even when the switch fell back to
     * layout 0.
     */
    private int layoutType = 0;

    /**
     * Holds the text and button part of each layout; it is also registered as a clickable view in
     * clickZone cases 1, 2 and the default.
     */
    private LinearLayout buttonTextArea;
    /**
     * The ad object from the most recent populateAd call.
     */
    private NativeAd nativeAd;

    /**
     * Only stores the context and the content type; no views exist until initViews runs.
     */
    public FacebookCdoNativeAd(Context context, int contentType) {
        super(context);
        this.context = context;
        this.contentType = contentType;
    }

    /**
     * Builds the view tree for the given layout number and adds it to this view. Codes 0 to 4
     * select initLayout0 to initLayout4; any other value, for example 7 or -1, falls through to
     * layout 0 while layoutType still records 7. Each call creates and adds a new imageContainer
     * without removing earlier ones, so a second call leaves the old tree beside the new one and
     * the fields then refer to the newest.
     */
    @Override
    public void initViews(int overraidingLayoutType) {
        layoutType = overraidingLayoutType;
        Logger2.logDebug(TAG, "Using Facebook layout: " + overraidingLayoutType);
        switch (overraidingLayoutType) {
            case 0:
                initLayout0();
                break;
            case 1:
                initLayout1();
                break;
            case 2:
                initLayout2();
                break;
            case 3:
                initLayout3();
                break;
            case 4:
                initLayout4();
                break;
            default:
                initLayout0();
                break;
        }
    }

    /**
     * Layout 0: a full-width container with the AdChoices slot at the top left, a white bar at the
     * bottom and the grey media area between them. The bar holds a "Sponsored" label and headline
     * on the left and a 150 dp button on the right. No summary view is created in this layout.
     */
    private void initLayout0() {
        imageContainer = new RelativeLayout(context);
        DeviceUtils.setViewId(imageContainer);
        RelativeLayout.LayoutParams paramsImageCont =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageContainer.setLayoutParams(paramsImageCont);

        RelativeLayout.LayoutParams paramsAdChoices = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the AdChoices slot to the top; the media area is later placed with a BELOW rule on
        // this view's id, which is assigned a few lines down before that rule reads it.
        paramsAdChoices.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        adChoicesContainer = new LinearLayout(context);

        adChoicesContainer.setLayoutParams(paramsAdChoices);
        DeviceUtils.setViewId(adChoicesContainer);
        imageContainer.addView(adChoicesContainer);

        buttonTextArea = new LinearLayout(context);
        RelativeLayout.LayoutParams paramsButtonArea =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinning the bar to the bottom lets the media area stretch between it and the AdChoices
        // slot.
        paramsButtonArea.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        buttonTextArea.setLayoutParams(paramsButtonArea);
        buttonTextArea.setBackgroundColor(Color.WHITE);
        buttonTextArea.setOrientation(LinearLayout.HORIZONTAL);
        // Only bottom padding is set: 8 dp below the row, while spacing at the top comes from the
        // children's margins.
        buttonTextArea.setPadding(0, 0, 0, DeviceUtils.dpToPx(8, context));
        DeviceUtils.setViewId(buttonTextArea);

        LinearLayout headSummaryArea = new LinearLayout(context);
        DeviceUtils.setViewId(headSummaryArea);
        // Weight 1 makes this column take whatever width the fixed-width, weight-0 button leaves
        // in the horizontal bar.
        LinearLayout.LayoutParams paramsHeadSummaryArea =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                              RelativeLayout.LayoutParams.WRAP_CONTENT, 1);
        paramsHeadSummaryArea.topMargin = DeviceUtils.dpToPx(5, context);
        paramsHeadSummaryArea.rightMargin = DeviceUtils.dpToPx(10, context);
        headSummaryArea.setLayoutParams(paramsHeadSummaryArea);
        headSummaryArea.setOrientation(LinearLayout.VERTICAL);
        headSummaryArea.setGravity(Gravity.FILL_HORIZONTAL | Gravity.CLIP_HORIZONTAL);



        sponsored = new TextView(context);
        DeviceUtils.setViewId(sponsored);
        LinearLayout.LayoutParams paramsSponsored =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                              LinearLayout.LayoutParams.WRAP_CONTENT);

        // Indents the label 10 dp from the left and the top so it lines up with the headline's 10
        // dp left margin below it.
        paramsSponsored.setMargins(DeviceUtils.dpToPx(10, context), DeviceUtils.dpToPx(10, context), 0, 0);
        sponsored.setLayoutParams(paramsSponsored);
        sponsored.setText("Sponsored");
        sponsored.setTextColor(Color.parseColor("#44444f"));
        sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        headSummaryArea.addView(sponsored);

        textHead = new TextView(context);
        DeviceUtils.setViewId(textHead);
        LinearLayout.LayoutParams paramsHead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                             LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsHead.setMargins(DeviceUtils.dpToPx(10, context), 0, DeviceUtils.dpToPx(10, context), 0);
        if (textHead != null) {
            textHead.setLayoutParams(paramsHead);
            textHead.setTextColor(Color.parseColor("#44444f"));
            textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textHead.setTypeface(null, Typeface.BOLD);
            // Single line with an end ellipsis keeps a long advertiser name from making the bottom
            // bar taller.
            textHead.setEllipsize(TextUtils.TruncateAt.END);
            textHead.setSingleLine(true);
            headSummaryArea.addView(textHead);
        }


        buttonTextArea.addView(headSummaryArea); // Add head/summary to the bottom area

        // Fixed button width of 150 dp converted to pixels; with weight 0 the button keeps this
        // width and the text column absorbs the rest of the bar.
        int widthButton = DeviceUtils.dpToPx(150, context);
        installBut = new Button(context);
        LinearLayout.LayoutParams paramsInstallBut = new LinearLayout.LayoutParams(widthButton,
                                                                                   LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DeviceUtils.dpToPx(10, context);
        paramsInstallBut.weight = 0;
        // 10 dp on the left, top and right and none below, because the bar's own 8 dp bottom
        // padding supplies that space.
        paramsInstallBut.setMargins(margin, margin, margin, 0);

        installBut.setLayoutParams(paramsInstallBut);
        // A transparent shadow layer draws no visible shadow behind the text.
        installBut.setShadowLayer(0.2f, 0, 1, Color.TRANSPARENT);
        installBut.setFocusable(true);
        installBut.setClickable(true);
        // View.setBackground exists from API 16 (Jelly Bean); older devices need the deprecated
        // setBackgroundDrawable, which takes the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"),
                                                             Color.parseColor("#73a13f")));
        } else {
            installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"),
                                                                     Color.parseColor("#73a13f")));
        }
        // setAllCaps exists from API 14; below that the button text is left as the platform styles
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            installBut.setAllCaps(false);
        }
        installBut.setTextColor(Color.WHITE);
        // One line with an end ellipsis, so a long call-to-action is cut off instead of wrapping
        // inside the fixed-width button.
        installBut.setLines(1);
        installBut.setEllipsize(TextUtils.TruncateAt.END);

        buttonTextArea.addView(installBut);

        imageContainer.addView(buttonTextArea);

        RelativeLayout.LayoutParams paramsMediaAd =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The media area sits between the AdChoices slot and the bottom bar; both ids are read
        // here, which is why buttonTextArea and adChoicesContainer get their ids earlier in this
        // method.
        paramsMediaAd.addRule(RelativeLayout.BELOW, adChoicesContainer.getId());
        paramsMediaAd.addRule(RelativeLayout.ABOVE, buttonTextArea.getId());
        LinearLayout mediaContainer = new LinearLayout(context);
        // The grey wrapper fills whatever space the centred, WRAP_CONTENT media view does not
        // cover.
        mediaContainer.setBackgroundColor(Color.parseColor("#C7C8Cd"));
        mediaContainer.setLayoutParams(paramsMediaAd);
        // The media view keeps its WRAP_CONTENT size and is centred both ways inside the grey
        // wrapper.
        imageBig = new MediaView(context);
        LinearLayout.LayoutParams paramsImageBig =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                              LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsImageBig.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        imageBig.setLayoutParams(paramsImageBig);
        imageBig.setBackgroundColor(Color.parseColor("#C7C8Cd"));
        mediaContainer.addView(imageBig);
        DeviceUtils.setViewId(imageBig);
        imageContainer.addView(mediaContainer);

        // Attaches the finished tree to this ad view.
        addView(imageContainer);

    }

    /**
     * Layout 1 has a top bar with "Sponsored" and the AdChoices slot, and below it a white column
     * on the left, one third of the screen wide. The column holds the headline, a two-line summary
     * and a full-width button, and the grey media area fills the space to its right.
     */
    private void initLayout1() {
        imageContainer = new RelativeLayout(context);
        DeviceUtils.setViewId(imageContainer);
        RelativeLayout.LayoutParams paramsImageCont = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageContainer.setLayoutParams(paramsImageCont);

        RelativeLayout.LayoutParams paramsTopBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTopBar.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        LinearLayout linearTopBar = new LinearLayout(context);
        linearTopBar.setLayoutParams(paramsTopBar);
        linearTopBar.setOrientation(LinearLayout.HORIZONTAL);
        DeviceUtils.setViewId(linearTopBar);

        sponsored = new TextView(context);
        DeviceUtils.setViewId(sponsored);
        // Width 0 with weight 1 makes the label take all the space the weight-0 AdChoices slot
        // leaves, which pushes the slot to the right edge of the bar.
        LinearLayout.LayoutParams paramsSponsored = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        paramsSponsored.gravity = Gravity.CENTER_VERTICAL;
        paramsSponsored.setMargins(DeviceUtils.dpToPx(8, context), 0, 0, 0);
        sponsored.setLayoutParams(paramsSponsored);
        sponsored.setText("Sponsored");
        sponsored.setTextColor(Color.parseColor("#44444f"));
        sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        linearTopBar.addView(sponsored);

        LinearLayout.LayoutParams paramsAdChoicesContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        paramsAdChoicesContainer.setMargins(0, 0, DeviceUtils.dpToPx(8, context), 0);
        adChoicesContainer = new LinearLayout(context);
        adChoicesContainer.setLayoutParams(paramsAdChoicesContainer);
        linearTopBar.addView(adChoicesContainer);


        imageContainer.addView(linearTopBar);

        buttonTextArea = new LinearLayout(context);
        // The column is one third of the width from DeviceUtils.readScreenWidth by integer
        // division, for example 1080 becomes 360; MATCH_PARENT height makes it fill the container
        // below the top bar.
        RelativeLayout.LayoutParams paramsButtonArea = new RelativeLayout.LayoutParams(DeviceUtils.readScreenWidth(context) / 3, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsButtonArea.addRule(RelativeLayout.BELOW, linearTopBar.getId());
        paramsButtonArea.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        buttonTextArea.setLayoutParams(paramsButtonArea);
        DeviceUtils.setViewId(buttonTextArea);
        buttonTextArea.setBackgroundColor(Color.WHITE);
        buttonTextArea.setGravity(Gravity.CENTER_VERTICAL);
        buttonTextArea.setPadding(DeviceUtils.dpToPx(8, context), DeviceUtils.dpToPx(8, context), DeviceUtils.dpToPx(8, context), DeviceUtils.dpToPx(8, context));
        buttonTextArea.setOrientation(LinearLayout.VERTICAL);

        textHead = new TextView(context);
        DeviceUtils.setViewId(textHead);
        LinearLayout.LayoutParams paramsHead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (textHead != null) {
            textHead.setLayoutParams(paramsHead);
            textHead.setTextColor(Color.parseColor("#44444f"));
            textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textHead.setTypeface(null, Typeface.BOLD);
            textHead.setEllipsize(TextUtils.TruncateAt.END);
            textHead.setSingleLine(true);
            buttonTextArea.addView(textHead);
        }

        textSummary = new TextView(context);
        if (textSummary != null) {
            // The summary reuses paramsHead, so the headline and the summary share one
            // LayoutParams instance.
            textSummary.setLayoutParams(paramsHead);
            textSummary.setTextColor(Color.parseColor("#44444f"));
            textSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textSummary.setEllipsize(TextUtils.TruncateAt.END);
            // Up to two lines here, whereas layouts 2 to 4 keep the summary on a single line.
            textSummary.setMaxLines(2);
            buttonTextArea.addView(textSummary);
        }

        installBut = new Button(context);
        LinearLayout.LayoutParams paramsInstallBut =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsInstallBut.setMargins(0, DeviceUtils.dpToPx(10, context), 0, 0);
        installBut.setLayoutParams(paramsInstallBut);
        installBut.setShadowLayer(0.2f, 0, 1, Color.TRANSPARENT);
        installBut.setFocusable(true);
        installBut.setClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            installBut.setAllCaps(false);
        }
        installBut.setTextColor(Color.WHITE);
        installBut.setLines(1);

        installBut.setEllipsize(TextUtils.TruncateAt.END);

        buttonTextArea.addView(installBut);

        imageContainer.addView(buttonTextArea);

        RelativeLayout.LayoutParams paramsMediaAd =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);


        // The media area takes the rest of the container: below the top bar, down to the bottom
        // edge, and right of the column, whose id was assigned earlier.
        paramsMediaAd.addRule(RelativeLayout.BELOW, linearTopBar.getId());
        paramsMediaAd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsMediaAd.addRule(RelativeLayout.RIGHT_OF, buttonTextArea.getId());
        LinearLayout mediaContainer = new LinearLayout(context);
        mediaContainer.setBackgroundColor(Color.parseColor("#C7C8Cd"));
        mediaContainer.setLayoutParams(paramsMediaAd);
        imageBig = new MediaView(context);
        LinearLayout.LayoutParams paramsImageBig =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                              LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsImageBig.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        imageBig.setLayoutParams(paramsImageBig);
        imageBig.setBackgroundColor(Color.parseColor("#C7C8Cd"));
        mediaContainer.addView(imageBig);
        DeviceUtils.setViewId(imageBig);
        imageContainer.addView(mediaContainer);
        addView(imageContainer);
    }

    /**
     * Layout 2 uses the same top bar as layout 1 and a centred white area pinned to the bottom
     * with the headline, a one-line summary and the button. The media view sits directly in the
     * container between the top bar and that area, with no grey wrapper.
     */
    private void initLayout2() {
        imageContainer = new RelativeLayout(context);
        DeviceUtils.setViewId(imageContainer);
        RelativeLayout.LayoutParams paramsImageCont = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageContainer.setLayoutParams(paramsImageCont);

        RelativeLayout.LayoutParams paramsTopBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTopBar.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        LinearLayout linearTopBar = new LinearLayout(context);
        linearTopBar.setLayoutParams(paramsTopBar);
        linearTopBar.setOrientation(LinearLayout.HORIZONTAL);
        DeviceUtils.setViewId(linearTopBar);

        sponsored = new TextView(context);
        DeviceUtils.setViewId(sponsored);
        LinearLayout.LayoutParams paramsSponsored = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        paramsSponsored.gravity = Gravity.CENTER_VERTICAL;
        paramsSponsored.setMargins(DeviceUtils.dpToPx(8, context), 0, 0, 0);
        sponsored.setLayoutParams(paramsSponsored);
        sponsored.setText("Sponsored");
        sponsored.setTextColor(Color.parseColor("#44444f"));
        sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        linearTopBar.addView(sponsored);

        LinearLayout.LayoutParams paramsAdChoicesContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        paramsAdChoicesContainer.setMargins(0, 0, DeviceUtils.dpToPx(8, context), 0);
        adChoicesContainer = new LinearLayout(context);
        adChoicesContainer.setLayoutParams(paramsAdChoicesContainer);
        linearTopBar.addView(adChoicesContainer);


        imageContainer.addView(linearTopBar);

        buttonTextArea = new LinearLayout(context);
        // Full width and pinned to the bottom; the media view's ABOVE rule reads this area's id,
        // assigned at the end of this block.
        RelativeLayout.LayoutParams paramsButtonArea = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsButtonArea.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonTextArea.setLayoutParams(paramsButtonArea);
        buttonTextArea.setBackgroundColor(Color.WHITE);
        // CENTER_HORIZONTAL centres the WRAP_CONTENT headline and summary inside the full-width
        // area.
        buttonTextArea.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonTextArea.setPadding(DeviceUtils.dpToPx(8, context), DeviceUtils.dpToPx(8, context), DeviceUtils.dpToPx(8, context), DeviceUtils.dpToPx(8, context));
        buttonTextArea.setOrientation(LinearLayout.VERTICAL);
        DeviceUtils.setViewId(buttonTextArea);

        textHead = new TextView(context);
        DeviceUtils.setViewId(textHead);
        LinearLayout.LayoutParams paramsHead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (textHead != null) {
            textHead.setLayoutParams(paramsHead);
            textHead.setTextColor(Color.parseColor("#44444f"));
            textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textHead.setTypeface(null, Typeface.BOLD);
            textHead.setEllipsize(TextUtils.TruncateAt.END);
            textHead.setSingleLine(true);
            textHead.setGravity(Gravity.CENTER_HORIZONTAL);
            buttonTextArea.addView(textHead);
        }

        textSummary = new TextView(context);
        if (textSummary != null) {
            textSummary.setLayoutParams(paramsHead);
            textSummary.setTextColor(Color.parseColor("#44444f"));
            textSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textSummary.setEllipsize(TextUtils.TruncateAt.END);
            textSummary.setSingleLine(true);
            textSummary.setGravity(Gravity.CENTER_HORIZONTAL);
            buttonTextArea.addView(textSummary);
        }

        installBut = new Button(context);
        LinearLayout.LayoutParams paramsInstallBut =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsInstallBut.setMargins(0, DeviceUtils.dpToPx(10, context), 0, 0);
        installBut.setLayoutParams(paramsInstallBut);
        installBut.setShadowLayer(0.2f, 0, 1, Color.TRANSPARENT);
        installBut.setFocusable(true);
        installBut.setClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            installBut.setAllCaps(false);
        }
        installBut.setTextColor(Color.WHITE);
        installBut.setLines(1);

        installBut.setEllipsize(TextUtils.TruncateAt.END);

        buttonTextArea.addView(installBut);

        imageContainer.addView(buttonTextArea);

        // No id is assigned to this media view because no layout rule refers to it.
        imageBig = new MediaView(context);

        RelativeLayout.LayoutParams paramsImageBig =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Stretches the media view from the top bar down to the bottom area; both ids were
        // assigned above.
        paramsImageBig.addRule(RelativeLayout.BELOW, linearTopBar.getId());
        paramsImageBig.addRule(RelativeLayout.ABOVE, buttonTextArea.getId());

        imageBig.setLayoutParams(paramsImageBig);
        imageContainer.addView(imageBig);

        addView(imageContainer);
    }

    /**
     * Layout 3: the top bar, then the white text and button area directly below it, then the media
     * view below that area, so the text comes before the media.
     */
    private void initLayout3() {
        imageContainer = new RelativeLayout(context);
        DeviceUtils.setViewId(imageContainer);
        RelativeLayout.LayoutParams paramsImageCont = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageContainer.setLayoutParams(paramsImageCont);

        RelativeLayout.LayoutParams paramsTopBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTopBar.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        LinearLayout linearTopBar = new LinearLayout(context);
        linearTopBar.setLayoutParams(paramsTopBar);
        linearTopBar.setOrientation(LinearLayout.HORIZONTAL);
        DeviceUtils.setViewId(linearTopBar);

        sponsored = new TextView(context);
        DeviceUtils.setViewId(sponsored);
        LinearLayout.LayoutParams paramsSponsored = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        paramsSponsored.gravity = Gravity.CENTER_VERTICAL;
        paramsSponsored.setMargins(DeviceUtils.dpToPx(8, context), 0, 0, 0);
        sponsored.setLayoutParams(paramsSponsored);
        sponsored.setText("Sponsored");
        sponsored.setTextColor(Color.parseColor("#44444f"));
        sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        linearTopBar.addView(sponsored);

        LinearLayout.LayoutParams paramsAdChoicesContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        paramsAdChoicesContainer.setMargins(0, 0, DeviceUtils.dpToPx(8, context), 0);
        adChoicesContainer = new LinearLayout(context);
        adChoicesContainer.setLayoutParams(paramsAdChoicesContainer);
        linearTopBar.addView(adChoicesContainer);


        imageContainer.addView(linearTopBar);

        buttonTextArea = new LinearLayout(context);
        RelativeLayout.LayoutParams paramsButtonArea = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Unlike layouts 2 and 4, the area follows the top bar instead of being pinned to the
        // bottom.
        paramsButtonArea.addRule(RelativeLayout.BELOW, linearTopBar.getId());
        buttonTextArea.setLayoutParams(paramsButtonArea);
        buttonTextArea.setBackgroundColor(Color.WHITE);
        buttonTextArea.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonTextArea.setPadding(DeviceUtils.dpToPx(8, context), DeviceUtils.dpToPx(8, context), DeviceUtils.dpToPx(8, context), DeviceUtils.dpToPx(8, context));
        buttonTextArea.setOrientation(LinearLayout.VERTICAL);
        DeviceUtils.setViewId(buttonTextArea);

        textHead = new TextView(context);
        DeviceUtils.setViewId(textHead);
        LinearLayout.LayoutParams paramsHead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (textHead != null) {
            textHead.setLayoutParams(paramsHead);
            textHead.setTextColor(Color.parseColor("#44444f"));
            textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textHead.setTypeface(null, Typeface.BOLD);
            textHead.setEllipsize(TextUtils.TruncateAt.END);
            textHead.setSingleLine(true);
            textHead.setGravity(Gravity.CENTER_HORIZONTAL);
            buttonTextArea.addView(textHead);
        }

        textSummary = new TextView(context);
        if (textSummary != null) {
            textSummary.setLayoutParams(paramsHead);
            textSummary.setTextColor(Color.parseColor("#44444f"));
            textSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textSummary.setEllipsize(TextUtils.TruncateAt.END);
            textSummary.setSingleLine(true);
            textSummary.setGravity(Gravity.CENTER_HORIZONTAL);
            buttonTextArea.addView(textSummary);
        }

        installBut = new Button(context);
        LinearLayout.LayoutParams paramsInstallBut =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsInstallBut.setMargins(0, DeviceUtils.dpToPx(10, context), 0, 0);
        installBut.setLayoutParams(paramsInstallBut);
        installBut.setShadowLayer(0.2f, 0, 1, Color.TRANSPARENT);
        installBut.setFocusable(true);
        installBut.setClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            installBut.setAllCaps(false);
        }
        installBut.setTextColor(Color.WHITE);
        installBut.setLines(1);

        installBut.setEllipsize(TextUtils.TruncateAt.END);

        buttonTextArea.addView(installBut);

        imageContainer.addView(buttonTextArea);

        imageBig = new MediaView(context);

        RelativeLayout.LayoutParams paramsImageBig =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The media view follows the text area, and no rule pins it to the bottom, so its height
        // comes from its own WRAP_CONTENT measurement.
        paramsImageBig.addRule(RelativeLayout.BELOW, buttonTextArea.getId());

        imageBig.setLayoutParams(paramsImageBig);
        imageContainer.addView(imageBig);

        addView(imageContainer);
    }

    /**
     * Layout 4 places its views like layout 2, but inside the bottom area the button is added
     * first, so it shows above the headline and summary.
     */
    private void initLayout4() {
        imageContainer = new RelativeLayout(context);
        DeviceUtils.setViewId(imageContainer);
        RelativeLayout.LayoutParams paramsImageCont = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageContainer.setLayoutParams(paramsImageCont);

        RelativeLayout.LayoutParams paramsTopBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTopBar.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        LinearLayout linearTopBar = new LinearLayout(context);
        linearTopBar.setLayoutParams(paramsTopBar);
        linearTopBar.setOrientation(LinearLayout.HORIZONTAL);
        DeviceUtils.setViewId(linearTopBar);

        sponsored = new TextView(context);
        DeviceUtils.setViewId(sponsored);
        LinearLayout.LayoutParams paramsSponsored = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        paramsSponsored.gravity = Gravity.CENTER_VERTICAL;
        paramsSponsored.setMargins(DeviceUtils.dpToPx(8, context), 0, 0, 0);
        sponsored.setLayoutParams(paramsSponsored);
        sponsored.setText("Sponsored");
        sponsored.setTextColor(Color.parseColor("#44444f"));
        sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        linearTopBar.addView(sponsored);

        LinearLayout.LayoutParams paramsAdChoicesContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        paramsAdChoicesContainer.setMargins(0, 0, DeviceUtils.dpToPx(8, context), 0);
        adChoicesContainer = new LinearLayout(context);
        adChoicesContainer.setLayoutParams(paramsAdChoicesContainer);
        linearTopBar.addView(adChoicesContainer);


        imageContainer.addView(linearTopBar);

        buttonTextArea = new LinearLayout(context);
        // Pinned to the bottom like layout 2, so the media view can be placed ABOVE it.
        RelativeLayout.LayoutParams paramsButtonArea = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsButtonArea.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonTextArea.setLayoutParams(paramsButtonArea);
        buttonTextArea.setBackgroundColor(Color.WHITE);
        buttonTextArea.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonTextArea.setPadding(DeviceUtils.dpToPx(8, context), DeviceUtils.dpToPx(8, context), DeviceUtils.dpToPx(8, context), DeviceUtils.dpToPx(8, context));
        buttonTextArea.setOrientation(LinearLayout.VERTICAL);
        DeviceUtils.setViewId(buttonTextArea);

        installBut = new Button(context);
        LinearLayout.LayoutParams paramsInstallBut =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10 dp margin goes below the button here, because in this layout the headline follows
        // the button instead of preceding it.
        paramsInstallBut.setMargins(0, 0, 0, DeviceUtils.dpToPx(10, context));
        installBut.setLayoutParams(paramsInstallBut);
        installBut.setShadowLayer(0.2f, 0, 1, Color.TRANSPARENT);
        installBut.setFocusable(true);
        installBut.setClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            installBut.setAllCaps(false);
        }
        installBut.setTextColor(Color.WHITE);
        installBut.setLines(1);

        installBut.setEllipsize(TextUtils.TruncateAt.END);

        // Adding the button before the text views is what puts it on top in this vertical
        // LinearLayout.
        buttonTextArea.addView(installBut);

        textHead = new TextView(context);
        DeviceUtils.setViewId(textHead);
        LinearLayout.LayoutParams paramsHead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (textHead != null) {
            textHead.setLayoutParams(paramsHead);
            textHead.setTextColor(Color.parseColor("#44444f"));
            textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textHead.setTypeface(null, Typeface.BOLD);
            textHead.setEllipsize(TextUtils.TruncateAt.END);
            textHead.setSingleLine(true);
            textHead.setGravity(Gravity.CENTER_HORIZONTAL);
            buttonTextArea.addView(textHead);
        }

        textSummary = new TextView(context);
        if (textSummary != null) {
            textSummary.setLayoutParams(paramsHead);
            textSummary.setTextColor(Color.parseColor("#44444f"));
            textSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textSummary.setEllipsize(TextUtils.TruncateAt.END);
            textSummary.setSingleLine(true);
            textSummary.setGravity(Gravity.CENTER_HORIZONTAL);
            buttonTextArea.addView(textSummary);
        }

        imageContainer.addView(buttonTextArea);

        imageBig = new MediaView(context);

        RelativeLayout.LayoutParams paramsImageBig =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsImageBig.addRule(RelativeLayout.BELOW, linearTopBar.getId());
        paramsImageBig.addRule(RelativeLayout.ABOVE, buttonTextArea.getId());

        imageBig.setLayoutParams(paramsImageBig);
        imageContainer.addView(imageBig);

        addView(imageContainer);
    }

    /**
     * Builds a background that shows colorPressed while the view is pressed and colorDefault
     * otherwise. A StateListDrawable uses the first entry whose state set matches, and WILD_CARD
     * matches every state. The pressed entry therefore has to be added first; in reverse order the
     * pressed colour would never show. Each call returns a new drawable, so no two buttons share
     * one.
     */
    private StateListDrawable selectorBackgroundColor(int colorDefault, int colorPressed) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(colorPressed));
        stateListDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(colorDefault));
        return stateListDrawable;
    }

    /**
     * Fills the views built by initViews with one ad and hooks up its click handling. obj must be
     * a com.facebook.ads NativeAd or the cast throws ClassCastException. initViews must have run
     * first because adChoicesContainer, imageContainer and installBut are used without null
     * checks.
     */
    @Override
    public void populateAd(Object obj) {
        nativeAd = (NativeAd) obj;

        String advertiserName = nativeAd.getAdvertiserName();
        String body = nativeAd.getAdBodyText();
        NativeAdBase.Image adCoverImage = nativeAd.getAdCoverImage();

        // A missing cover image gives 0 for both sizes; these values only feed the log line below.
        int imgWidth = adCoverImage != null ? adCoverImage.getWidth() : 0;
        int imgHeight = adCoverImage != null ? adCoverImage.getHeight() : 0;

        //Get Screen Metrics
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics matrix = new DisplayMetrics();
        display.getMetrics(matrix);
        // Screen size in pixels from the default display; only the width is used for the
        // container, while both go into the log.
        int screen_width = matrix.widthPixels;
        int screen_height = matrix.heightPixels;

        // Add the Ad Choices icon
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        // Each call adds another AdChoicesView, so populating the same instance twice leaves two
        // icons in the slot.
        adChoicesContainer.addView(adChoicesView);

        // Fixed container height of 250 dp, independent of the cover image size.
        int height = DeviceUtils.dpToPx(250, context);

        // Logs two alternative heights that the layout does not apply. The first scales the image
        // height to the screen by integer division: a 1080 px screen and a 600 by 315 image give
        // 1080 / 600 = 1, times 315 = 315. The second is a quarter of the screen height, and
        // imgWidth > 0 guards the division.
        Logger2.logDebug(TAG, "add height " + height + ",        1st = " + (imgWidth > 0 ? (screen_width / imgWidth) * imgHeight : 0) + ",        2nd = " + (screen_height / 4));
        RelativeLayout.LayoutParams paramsTemp = new RelativeLayout.LayoutParams(screen_width, height);
        // Replaces the WRAP_CONTENT params set by initLayout with screen width by 250 dp, so the
        // bottom-pinned and between-views rules resolve inside this fixed box.
        imageContainer.setLayoutParams(paramsTemp);

        String callToAction = nativeAd.getAdCallToAction();

        if (textHead != null) {
            textHead.setText(advertiserName);
        }
        // Null only when layout 0 was built and no earlier layout created a summary; in that case
        // the body text is not shown.
        if (textSummary != null) {
            textSummary.setText(body);
        }

        // installBut exists in every layout, so no check is needed; a null call-to-action leaves
        // the button text empty.
        installBut.setText(callToAction);

        // Register the views that react to clicks, depending on the click zone.
        Logger2.logDebug(TAG, "clickZone=" + clickZone);
        // clickZone picks the views passed as clickable to registerViewForInteraction, always with
        // this whole ad view as the container and imageBig as the MediaView. Zone 1 and any
        // unknown value register the text area and the button, 2 only the text area, 3 only the
        // button, and 4 the media view, headline and button.
        switch (clickZone) {
            case 1:
                // In layout 0 the text area is the bottom bar, which also contains the button; in
                // layouts 1 to 4 it holds the headline, summary and button, so installBut is
                // listed alongside its own parent.
                nativeAd.registerViewForInteraction(this, imageBig, Arrays.<View>asList(buttonTextArea, installBut));
                break;

            case 2:
                List<View> hl_button = new ArrayList<>();
                hl_button.add(buttonTextArea);
                nativeAd.registerViewForInteraction(this, imageBig, hl_button);
                break;

            case 3:
                List<View> hl_intbutton = new ArrayList<>();
                hl_intbutton.add(installBut);
                nativeAd.registerViewForInteraction(this, imageBig, hl_intbutton);
                break;

            case 4:
                List<View> hl_entirebutton = new ArrayList<>();
                hl_entirebutton.add(imageBig);
                // Every layout creates textHead, so this list holds no null once initViews has
                // run.
                hl_entirebutton.add(textHead);
                hl_entirebutton.add(installBut);
                nativeAd.registerViewForInteraction(this, imageBig, hl_entirebutton);
                break;

            default:
                nativeAd.registerViewForInteraction(this, imageBig, Arrays.<View>asList(buttonTextArea, installBut));
                break;
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // getWidth returns 0 until the button has been laid out; installBut is dereferenced here,
        // so initViews must run before the first focus change.
        Logger2.logDebug("test", "size = " + installBut.getWidth());
    }
}
