/*
 * Builds, entirely in code, one fixed-height ad banner row. An image sits on the left and an
 * outlined install button on the right, with a small sponsored label above the button. Between
 * them is a vertical stack holding a title, a description and a display-only star rating. Every
 * constructor calls init, which creates each child once and reads banner height, colors and
 * divider size from the XMLAttributes singleton, converting dp to pixels through
 * DeviceUtils.dpToPx. The getters hand out these live views so callers fill in the content. A
 * divider is laid over the bottom edge, and the static installButtonShape supplies the button's
 * rounded outline.
 */
package com.calldorado.android.ui.CardList;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.views.CustomRatingBar;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DeviceUtils;

public class BannerCardView extends FrameLayout {

    /**
     * Each of these six views is assigned only in init and never replaced. The getters therefore
     * return the same instances that sit in the layout, and setting text or images on them changes
     * the banner directly.
     */
    private ImageView bannerImageView;
    private TextView bannerTitleTextView;
    private TextView bannerDescriptionTextView;
    private CustomRatingBar bannerRatingBar;
    private Button bannerInstallButton;
    private TextView bannerSponsoredTextView;

    private Context context;

    public ImageView getBannerImageView() {
        return bannerImageView;
    }

    public TextView getBannerTitleTextView() {
        return bannerTitleTextView;
    }

    public TextView getBannerDescriptionTextView() {
        return bannerDescriptionTextView;
    }

    public CustomRatingBar getBannerRatingBar() {
        return bannerRatingBar;
    }

    public Button getBannerInstallButton() {
        return bannerInstallButton;
    }

    public TextView getBannerSponsoredTextView() {
        return bannerSponsoredTextView;
    }

    public BannerCardView(Context context) {
        super(context);
        init(context);
    }

    public BannerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The order of steps matters here. The image and the button get their ids through
     * DeviceUtils.setViewId and are added first, because the sponsored label and the text column
     * later refer to them through getId() in their ABOVE, RIGHT_OF and LEFT_OF rules.
     */
    private void init(final Context context) {
        // The card spans the parent's width and wraps its height. Since a FrameLayout stacks its
        // children, the card ends up as tall as bannerMainLayout's fixed banner height.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        RelativeLayout bannerMainLayout = new RelativeLayout(context);
        bannerMainLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getBannerHeight(), context)
        ));

        // The 15dp padding is applied only on the left and right. Vertical placement comes from
        // the CENTER_VERTICAL rules on the children inside the fixed height.
        int padding = DeviceUtils.dpToPx(15, context.getApplicationContext());
        bannerMainLayout.setPadding(padding, 0, padding, 0);


        bannerImageView = new ImageView(context);
        DeviceUtils.setViewId(bannerImageView);
        RelativeLayout.LayoutParams bannerImageViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bannerImageViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bannerImageView.setLayoutParams(bannerImageViewLayoutParams);
        bannerMainLayout.addView(bannerImageView);


        bannerInstallButton = new Button(context);
        DeviceUtils.setViewId(bannerInstallButton);
        // Both View minimums (setMinimumWidth/Height) and TextView minimums (setMinWidth/Height)
        // are zeroed. This lets the button's size come only from its 12sp text plus the 12dp by
        // 3dp padding, not from the default minimum size of the button style.
        bannerInstallButton.setMinimumWidth(0);
        bannerInstallButton.setMinimumHeight(0);
        bannerInstallButton.setMinWidth(0);
        bannerInstallButton.setMinHeight(0);

        // setAllCaps only exists from API 14, so on older releases the label keeps whatever case
        // the platform applies.
        if (Build.VERSION.SDK_INT >= 14) {
            bannerInstallButton.setAllCaps(false);
        }
        bannerInstallButton.setGravity(Gravity.CENTER);
        bannerInstallButton.setTextColor(XMLAttributes.getInstance(context.getApplicationContext()).getInstallButtonTextColor());
        bannerInstallButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        // getContext() returns the context passed to super, so this matches the context parameter.
        // For example, at density 2.0 this gives 24px horizontal and 6px vertical padding.
        int hPad = DeviceUtils.dpToPx(12, getContext());
        int vPad = DeviceUtils.dpToPx(3, getContext());
        bannerInstallButton.setPadding(hPad, vPad, hPad, vPad);

        // setBackground is only available from API 16, so older releases go through
        // setBackgroundDrawable. Either way the button gets its own new drawable from
        // installButtonShape.
        if (Build.VERSION.SDK_INT >= 16) {
            bannerInstallButton.setBackground(installButtonShape(context));
        } else {
            bannerInstallButton.setBackgroundDrawable(installButtonShape(context));
        }
        RelativeLayout.LayoutParams bannerInstallButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bannerInstallButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bannerInstallButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bannerInstallButton.setLayoutParams(bannerInstallButtonLayoutParams);
        bannerMainLayout.addView(bannerInstallButton);

        // The label is right-aligned and placed directly above the install button, with a 5dp gap
        // below it. It gets no id because no other rule refers to it.
        bannerSponsoredTextView = new TextView(context);
        bannerSponsoredTextView.setTextColor(XMLAttributes.getInstance(context).getAdSponsoredTextColor());
        bannerSponsoredTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams bannerSponsoredTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bannerSponsoredTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bannerSponsoredTextViewLayoutParams.addRule(RelativeLayout.ABOVE, bannerInstallButton.getId());
        bannerSponsoredTextViewLayoutParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(5, context));
        bannerSponsoredTextView.setLayoutParams(bannerSponsoredTextViewLayoutParams);
        bannerMainLayout.addView(bannerSponsoredTextView);


        // The text column stretches between the image and the button, with 10dp margins on each
        // side, and fills the full height. Gravity CENTER_VERTICAL then keeps the title,
        // description and stars centered as a group.
        LinearLayout bannerTextLayout = new LinearLayout(context);
        bannerTextLayout.setOrientation(LinearLayout.VERTICAL);
        bannerTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textLayoutParams.addRule(RelativeLayout.RIGHT_OF, bannerImageView.getId());
        textLayoutParams.addRule(RelativeLayout.LEFT_OF, bannerInstallButton.getId());
        textLayoutParams.setMargins(DeviceUtils.dpToPx(10, context), 0, DeviceUtils.dpToPx(10, context), 0);
        bannerTextLayout.setLayoutParams(textLayoutParams);


        bannerTitleTextView = new TextView(context);
        bannerTitleTextView.setTextColor(XMLAttributes.getInstance(context).getBannerTitleTextColor());
        bannerTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams titleTextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleTextViewLayoutParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(2, context));
        bannerTitleTextView.setLayoutParams(titleTextViewLayoutParams);
        bannerTextLayout.addView(bannerTitleTextView);


        bannerDescriptionTextView = new TextView(context);
        bannerDescriptionTextView.setTextColor(XMLAttributes.getInstance(context).getBannerDescriptionTextColor());
        bannerDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bannerDescriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams descriptionTextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bannerDescriptionTextView.setLayoutParams(descriptionTextViewLayoutParams);
        bannerTextLayout.addView(bannerDescriptionTextView);

        bannerRatingBar = new CustomRatingBar(context);

        LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rbParams.setMargins(0, DeviceUtils.dpToPx(3, context), 0, 0);
        bannerRatingBar.setLayoutParams(rbParams);
        // The negative 1dp left padding shifts the row of stars left by that amount. The stars are
        // also spaced 1dp apart.
        bannerRatingBar.setPadding(DeviceUtils.dpToPx(-1, context), 0, 0, 0);
        bannerRatingBar.setStarPadding(DeviceUtils.dpToPx(1, context));

        // A single glyph view is rendered twice. It is drawn into the "on" drawable in the
        // filled-star color, then recolored and drawn again for the "off" drawable. The first
        // viewToDrawable call must therefore happen before the second setColor.
        SvgFontView star = new SvgFontView(context, "\ue907");
        star.setColor(XMLAttributes.getInstance(context).getAdListItemStarColor());
        star.setSize(12);
        bannerRatingBar.setStarOnResource(DeviceUtils.viewToDrawable(context, star));
        star.setColor(XMLAttributes.getInstance(context).getAdListEmptyStarColor());
        bannerRatingBar.setStarOffResource(DeviceUtils.viewToDrawable(context, star));

        // The bar is set to display-only with whole stars, and setupStars runs after the drawables
        // and these options are in place.
        bannerRatingBar.setOnlyForDisplay(true);
        bannerRatingBar.setHalfStars(false);
        bannerRatingBar.setupStars();
        bannerTextLayout.addView(bannerRatingBar);

        bannerMainLayout.addView(bannerTextLayout);


        // The divider height comes from XMLAttributes in dp. With gravity BOTTOM inside the
        // FrameLayout, the divider overlaps the bottom edge of the banner row rather than adding
        // height below it.
        View bottomLine = new View(getContext());
        LayoutParams bottomLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getCardDividerHeight(), getContext()));
        bottomLineLayoutParams.gravity = Gravity.BOTTOM;
        bottomLine.setLayoutParams(bottomLineLayoutParams);
        bottomLine.setBackgroundColor(XMLAttributes.getInstance(context).getCardDividerColor());

        // The divider is added after the banner row, so it is drawn on top of the row where the
        // two overlap.
        addView(bannerMainLayout);
        addView(bottomLine);
    }

    /**
     * Returns a new drawable on every call: a 1dp stroke in the configured install-button stroke
     * color, a transparent fill and 4dp rounded corners. Because each call makes a fresh instance,
     * views never share drawable state.
     */
    public static Drawable installButtonShape(final Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(DeviceUtils.dpToPx(1, context), XMLAttributes.getInstance(context.getApplicationContext()).getInstallButtonStrokeColor());
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(DeviceUtils.dpToPx(4, context));

        return gradientDrawable;
    }

    private Drawable buildRatingBarDrawables(Bitmap[] starBitmaps) {
        int[] ids = {
                android.R.id.background,
                android.R.id.secondaryProgress,
                android.R.id.progress
        };
        float[] corners = {5, 5, 5, 5, 5, 5, 5, 5};
        Drawable[] layers = new Drawable[ids.length];

        for (int lu = 0; lu < ids.length; lu++) {
            ShapeDrawable s = new ShapeDrawable(new RoundRectShape(corners, null, null));
            BitmapShader tileBitmap = new BitmapShader(starBitmaps[lu], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            s.getPaint().setShader(tileBitmap);
            ClipDrawable c = new ClipDrawable(s, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            if (lu == 0) {
                layers[lu] = s;
            } else {
                layers[lu] = c;
            }
        }
        LayerDrawable ld = new LayerDrawable(layers);
        for (int j = 0; j < layers.length; j++) {
            int k = ids[j];
            ld.setId(j, k);
        }

        return ld;
    }

    private ShapeDrawable applyBackground() {
        ShapeDrawable rect = null;
        rect = new ShapeDrawable();
        rect.getPaint().setStyle(Paint.Style.FILL);
        rect.getPaint().setColor(Color.TRANSPARENT); // Background color
        rect.getPaint().setStyle(Paint.Style.STROKE);
        rect.getPaint().setStrokeWidth(1f);
        rect.getPaint().setColor(Color.RED); // Stroke color
        return null;
    }

}
