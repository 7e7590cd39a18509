/*
 * Builds one address-book row entirely in code. On the left is a circular image inside an oval
 * frame, on the right a call icon, and between them a vertical stack of title, description and
 * rating stars, with a divider across the bottom. Every constructor calls init once to create the
 * whole hierarchy. Callers then fill the row through the getters, which return the live child
 * views. Colors, star colors and divider size are read from the XMLAttributes singleton at build
 * time, so later changes to those settings do not reach rows that already exist.
 */
package com.calldorado.android.ui.addressbook;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.CircleRelativeViewgroup;
import com.calldorado.android.ui.views.CustomRatingBar;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DeviceUtils;

/**
 * Deprecation warnings are suppressed for the setBackgroundDrawable call used on devices below API
 * 16.
 */
@SuppressWarnings("deprecation")
public class ABEntryView extends FrameLayout {
    /**
     * Outer frame on the left, with an oval background; its view id is the anchor for the text
     * stack's RIGHT_OF rule.
     */
    private FrameLayout abImageFrame;
    private CircleImageView abImageView;
    private TextView abTitleView;
    private TextView abDescriptionView;
    private CustomRatingBar abRatingBar;
    private SvgFontView svgCallBtn;
    private Context context;
    /**
     * Wraps the image and clips it to a rounded shape; it is exposed through getCrv.
     */
    private CircleRelativeViewgroup circleRelativeViewGroup;

    public ABEntryView(Context context) {
        super(context);
        init(context);
    }

    public ABEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ABEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, so this overload may only
     * be reached on such devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ABEntryView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Build order matters here. The image frame and the call button get ids from setViewId and are
     * created before the text container, because the container's RIGHT_OF and LEFT_OF rules refer
     * to those ids.
     */
    private void init(Context context) {
        // The row fills its parent's width and wraps its height, so its height follows the tallest
        // child plus padding.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        setClickable(true);
        DeviceUtils.setRippleBackground(context, this, false);

        RelativeLayout parent = new RelativeLayout(context);
        parent.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Applies 10dp of padding on every side of the inner layout, converted to pixels for the
        // current density.
        int elementPadding = DeviceUtils.dpToPx(10, context.getApplicationContext());
        parent.setPadding(elementPadding, elementPadding, elementPadding, elementPadding);

        abImageFrame = new FrameLayout(context);
        DeviceUtils.setViewId(abImageFrame);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            abImageFrame.setBackground(ovalBg());
        } else {
            abImageFrame.setBackgroundDrawable(ovalBg());
        }

        RelativeLayout.LayoutParams abImageFrame_lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        abImageFrame_lp.addRule(RelativeLayout.CENTER_VERTICAL);

        abImageFrame.setLayoutParams(abImageFrame_lp);

        {
            circleRelativeViewGroup = new CircleRelativeViewgroup(context);
            // The corner radius is 22dp rounded up to whole pixels; at density 1.5 this is
            // ceil(33.0) = 33 px. If getContext returns null the radius stays 0.
            int rounding = 0;
            Context thisContext = getContext();
            if (thisContext != null) {
                rounding = (int) Math.ceil(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
                                thisContext.getResources().getDisplayMetrics()));
            }
            circleRelativeViewGroup.setmDrawableRadius(rounding);
            abImageView = new CircleImageView(context);
            // The image area is a fixed 55dp square, whatever the image size.
            FrameLayout.LayoutParams abImageView_circleRelativeViewGroup = new FrameLayout.LayoutParams(
                    DeviceUtils.dpToPx(55, context), DeviceUtils.dpToPx(55, context));
            circleRelativeViewGroup.setLayoutParams(abImageView_circleRelativeViewGroup);
            abImageView.setcXY(2.8f);
            abImageView.setBorderWidth(0);
            circleRelativeViewGroup.addView(abImageView);
            abImageFrame.addView(circleRelativeViewGroup);
        }

        parent.addView(abImageFrame);

        RelativeLayout.LayoutParams callBtn_lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The call icon is pinned to the right edge and centered vertically in the row.
        callBtn_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        callBtn_lp.addRule(RelativeLayout.CENTER_VERTICAL);
        svgCallBtn = new SvgFontView(context, "\ue91e");
        DeviceUtils.setViewId(svgCallBtn);
        svgCallBtn.setColor(XMLAttributes.getInstance(context.getApplicationContext()).getCallButtonColor());

        DeviceUtils.setRippleBackground(context, svgCallBtn, false);

        // Gives 5dp of right padding, rounded up (ceil(7.5) = 8 px at density 1.5), so the icon
        // sits in from the edge while its ripple still covers the whole view. If there is no
        // context the padding is 0.
        int svgCallRightMargin = 0;
        Context thisContext = getContext();
        if (thisContext != null) {
            svgCallRightMargin = (int) Math.ceil(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                            thisContext.getResources().getDisplayMetrics()));
        }
        svgCallBtn.setPadding(0, 0, svgCallRightMargin, 0);
        svgCallBtn.setLayoutParams(callBtn_lp);
        parent.addView(svgCallBtn);

        LinearLayout abContainer = new LinearLayout(context);
        abContainer.setOrientation(LinearLayout.VERTICAL);
        abContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The stack fills the space left between the image frame and the call button, with 10dp
        // margins on both sides.
        RelativeLayout.LayoutParams abContainer_lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        abContainer_lp.addRule(RelativeLayout.RIGHT_OF, abImageFrame.getId());
        abContainer_lp.addRule(RelativeLayout.LEFT_OF, svgCallBtn.getId());
        abContainer_lp.setMargins(DeviceUtils.dpToPx(10, context), 0,
                DeviceUtils.dpToPx(10, context), 0);
        abContainer.setLayoutParams(abContainer_lp);

        abTitleView = new TextView(context);
        abTitleView.setTextColor(XMLAttributes.getInstance(context).getTitleColor());
        abTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.LayoutParams abTitleView_lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 2dp bottom margin separates the title from the description.
        abTitleView_lp.setMargins(0, 0, 0, DeviceUtils.dpToPx(2, context));
        abTitleView.setLayoutParams(abTitleView_lp);
        abContainer.addView(abTitleView);

        abDescriptionView = new TextView(context);
        abDescriptionView.setTextColor(XMLAttributes.getInstance(context).getDescriptionColor());
        abDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LinearLayout.LayoutParams abItemVicinity_lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        abDescriptionView.setEllipsize(TextUtils.TruncateAt.END);
        abDescriptionView.setLayoutParams(abItemVicinity_lp);
        abContainer.addView(abDescriptionView);

        abRatingBar = new CustomRatingBar(context);
        LinearLayout.LayoutParams ratingBar_lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratingBar_lp.setMargins(0, DeviceUtils.dpToPx(3, context), 0, 0);
        abRatingBar.setLayoutParams(ratingBar_lp);
        // A negative 1dp left padding pulls the first star slightly left, so it lines up with the
        // text above.
        abRatingBar.setPadding(DeviceUtils.dpToPx(-1, context), 0, 0, 0);
        abRatingBar.setStarPadding(DeviceUtils.dpToPx(1, context));
        // One icon view serves both star states. It is rendered to the "on" drawable in the
        // filled-star color, then recolored and rendered again for the "off" drawable, so each
        // conversion must follow its own setColor call.
        SvgFontView svgFontViewOn = new SvgFontView(context, "\ue907");
        svgFontViewOn.setColor(XMLAttributes.getInstance(context).getAdListItemStarColor());

        svgFontViewOn.setSize(12);
        abRatingBar.setStarOnResource(DeviceUtils.viewToDrawable(
                context, svgFontViewOn));
        svgFontViewOn.setColor(XMLAttributes.getInstance(context).getAdListEmptyStarColor());

        abRatingBar.setStarOffResource(DeviceUtils.viewToDrawable(
                context, svgFontViewOn));

        // The bar only displays a value: it takes no touch input and shows whole stars. setupStars
        // comes after the star drawables and these flags are set.
        abRatingBar.setOnlyForDisplay(true);
        abRatingBar.setHalfStars(false);
        abRatingBar.setupStars();

        abContainer.addView(abRatingBar);
        parent.addView(abContainer);

        // The divider uses FrameLayout params with BOTTOM gravity, so it overlays the bottom edge
        // of the row instead of stacking below it. Its height is the configured divider height in
        // dp, converted to pixels.
        View divider = new View(getContext());
        LayoutParams divider_lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DeviceUtils.dpToPx(
                        XMLAttributes.getInstance(context).getDividerHeight(), getContext()));
        divider_lp.gravity = Gravity.BOTTOM;
        divider.setLayoutParams(divider_lp);

        divider.setBackgroundColor(XMLAttributes.getInstance(context).getDividerColor());

        // The content is added before the divider, so the divider draws on top of it.
        addView(parent);
        addView(divider);
    }

    /**
     * This getter and the ones below return the same child instances created in init. Setting
     * text, images or ratings on them updates this row directly.
     */
    public FrameLayout getAbImageFrame() {
        return abImageFrame;
    }

    public CircleImageView getAbImageView() {
        return abImageView;
    }

    public TextView getAbTitleView() {
        return abTitleView;
    }

    public TextView getAbDescriptionView() {
        return abDescriptionView;
    }

    public CustomRatingBar getAbRatingBar() {
        return abRatingBar;
    }

    public SvgFontView getSvgCallBtn() {
        return svgCallBtn;
    }

    private ShapeDrawable applyBackground() {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable.getPaint().setColor(Color.TRANSPARENT);

        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        shapeDrawable.getPaint().setStrokeWidth(1.0f);
        shapeDrawable.getPaint().setColor(Color.RED);
        return null;
    }

    /**
     * Returns a new oval GradientDrawable with no color set, so each caller gets its own instance
     * and can tint it without affecting other rows.
     */
    public static GradientDrawable ovalBg() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);

        return drawable;
    }

    private Drawable buildRatingBarDrawables(Bitmap[] bmp) {

        final int[] ids = new int[] {
                android.R.id.background,
                android.R.id.secondaryProgress,
                android.R.id.progress
        };

        final int pad = 5;
        final float[] rad = new float[] {
                pad, pad, pad, pad, pad, pad, pad, pad
        };
        Drawable[] layers = new Drawable[3];
        for (int i = 0; i < layers.length; i++) {
            ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(
                    rad, null, null));
            BitmapShader bitmapShader = new BitmapShader(
                    bmp[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            sd.getPaint().setShader(bitmapShader);

            ClipDrawable clipDrawable = new ClipDrawable(sd, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL);

            if (i == 0) {
                layers[i] = sd;
            } else {
                layers[i] = clipDrawable;
            }
        }
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        for (int i = 0; i < 3; i++) {
            layerDrawable.setId(i, ids[i]);
        }

        return layerDrawable;
    }

    /**
     * Returns the rounded container around the image, whose radius was set in init.
     */
    public CircleRelativeViewgroup getCrv() {
        return circleRelativeViewGroup;
    }
}
