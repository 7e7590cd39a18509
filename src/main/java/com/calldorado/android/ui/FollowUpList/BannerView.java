/*
 * Builds in code a full-width ad banner: a RelativeLayout of configured height with an image at
 * the left, an install button at the right with a sponsored label above it, and, between them, a
 * vertical column of title, description and a display-only star rating. A divider of configured
 * height and colour is laid over the bottom edge of the frame. Colours and sizes come from the
 * XMLAttributes singleton. Every constructor runs the same init, and callers fill in the content
 * through the getters after construction.
 */
package com.calldorado.android.ui.FollowUpList;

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

public class BannerView extends FrameLayout
{
	private Context context;
	private ImageView bannerImageView;
	private TextView bannerTitleTextView;
	private TextView bannerDescriptionTextView;
	private CustomRatingBar bannerRatingBar;
	private Button bannerInstallButton;
	private TextView bannerSponsoredTextView;

	public BannerView(Context context)
	{
		super(context);
		init(context);
	}

	public BannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * The four-argument FrameLayout constructor exists only from API 21, hence the TargetApi
	 * annotation.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP) public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context)
	{
		// Both pairs of minimum-size setters below use this 0, so the button can shrink to its
		// text and padding. TextView keeps its own minimum apart from View's, so each pair is
		// cleared.
		int bannerInstallButtonPadding = 0;

		// The frame spans the parent's width, and its height wraps the banner, which has a fixed
		// height.
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		RelativeLayout bannerRelativeLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams bannerRelativeLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getBannerHeight(), context));
		bannerRelativeLayout.setLayoutParams(bannerRelativeLayoutParams);
		// Padding is horizontal only; vertical placement comes from the CENTER_VERTICAL rules on
		// the children.
		int paddingDp = 15;
		int paddingPx = DeviceUtils.dpToPx(paddingDp, context.getApplicationContext());
		bannerRelativeLayout.setPadding(paddingPx, 0, paddingPx, 0);

		bannerImageView = new ImageView(context);
		// An id is needed because the text column's RIGHT_OF rule refers to this view by getId().
		DeviceUtils.setViewId(bannerImageView);
		RelativeLayout.LayoutParams bannerImageViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		bannerImageView.setLayoutParams(bannerImageViewParams);
		bannerRelativeLayout.addView(bannerImageView);

		bannerInstallButton = new Button(context);
		// The sponsored label's ABOVE rule and the text column's LEFT_OF rule both refer to this
		// id.
		DeviceUtils.setViewId(bannerInstallButton);

		bannerInstallButton.setMinimumWidth(bannerInstallButtonPadding);
		bannerInstallButton.setMinimumHeight(bannerInstallButtonPadding);

		bannerInstallButton.setMinWidth(bannerInstallButtonPadding);
		bannerInstallButton.setMinHeight(bannerInstallButtonPadding);

		// setAllCaps exists only from API 14; turning it off shows the label in its own case
		// instead of the button's default capitals.
		if (Build.VERSION.SDK_INT >= 14)
		{
			bannerInstallButton.setAllCaps(false);
		}
		bannerInstallButton.setGravity(Gravity.CENTER);
		bannerInstallButton.setTextColor(XMLAttributes.getInstance(context.getApplicationContext()).getInstallButtonTextColor());

		// Sizes in dip scale with screen density but not with the user's font scale.
		bannerInstallButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

		int bannerInstallButtonPaddingHorizontal = DeviceUtils.dpToPx(12, this.getContext());
		int bannerInstallButtonPaddingVertical = DeviceUtils.dpToPx(3, this.getContext());

		bannerInstallButton.setPadding(bannerInstallButtonPaddingHorizontal, bannerInstallButtonPaddingVertical, bannerInstallButtonPaddingHorizontal, bannerInstallButtonPaddingVertical);
		// setBackground exists only from API 16; older versions use the deprecated
		// setBackgroundDrawable. Each branch builds its own drawable.
		if (Build.VERSION.SDK_INT >= 16)
		{
			bannerInstallButton.setBackground(installButtonShape(context));
		} else
		{
			bannerInstallButton.setBackgroundDrawable(installButtonShape(context));
		}

		RelativeLayout.LayoutParams bannerInstallButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bannerInstallButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bannerInstallButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		bannerInstallButton.setLayoutParams(bannerInstallButtonLayoutParams);

		bannerRelativeLayout.addView(bannerInstallButton);

		/**************** Sponsored **************************/
		bannerSponsoredTextView = new TextView(context);

		bannerSponsoredTextView.setTextColor(XMLAttributes.getInstance(context).getAdSponsoredTextColor());

		bannerSponsoredTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

		RelativeLayout.LayoutParams bannerSponsoredTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bannerSponsoredTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The label sits right-aligned, directly above the install button, with a small gap below
		// it.
		bannerSponsoredTextViewParams.addRule(RelativeLayout.ABOVE, bannerInstallButton.getId());
		bannerSponsoredTextViewParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(5, context));
		bannerSponsoredTextView.setLayoutParams(bannerSponsoredTextViewParams);

		bannerRelativeLayout.addView(bannerSponsoredTextView);

		/*************Textlayout ********************************************/

		LinearLayout bannerTextLayout = new LinearLayout(context);
		bannerTextLayout.setOrientation(LinearLayout.VERTICAL);
		bannerTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		// MATCH_PARENT combined with the RIGHT_OF and LEFT_OF rules makes the column fill exactly
		// the gap between the image and the button, less the side margins.
		RelativeLayout.LayoutParams bannerTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		bannerTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, bannerImageView.getId());

		bannerTextLayoutParams.addRule(RelativeLayout.LEFT_OF, bannerInstallButton.getId());

		bannerTextLayoutParams.setMargins(DeviceUtils.dpToPx(10, context), 0, DeviceUtils.dpToPx(10, context), 0);
		bannerTextLayout.setLayoutParams(bannerTextLayoutParams);

		/************** adtitleview ***************/
		bannerTitleTextView = new TextView(context);

		bannerTitleTextView.setTextColor(XMLAttributes.getInstance(context).getBannerTitleColor());

		bannerTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		LinearLayout.LayoutParams bannerTitleTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bannerTitleTextViewParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(2, context));
		bannerTitleTextView.setLayoutParams(bannerTitleTextViewParams);

		bannerTextLayout.addView(bannerTitleTextView);

		/************** addescview **********************/
		bannerDescriptionTextView = new TextView(context);

		bannerDescriptionTextView.setTextColor(XMLAttributes.getInstance(context).getDescriptionColor());
		bannerDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		bannerDescriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
		LinearLayout.LayoutParams bannerDescriptionTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bannerDescriptionTextView.setLayoutParams(bannerDescriptionTextViewParams);

		bannerTextLayout.addView(bannerDescriptionTextView);

		/*************** Ratingbar *******************************/
		bannerRatingBar = new CustomRatingBar(context);
		LinearLayout.LayoutParams bannerRatingBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		bannerRatingBarParams.setMargins(0, DeviceUtils.dpToPx(3, context), 0, 0);
		bannerRatingBar.setLayoutParams(bannerRatingBarParams);
		// The negative left padding shifts the first star slightly left.
		bannerRatingBar.setPadding(DeviceUtils.dpToPx(-1, context), 0, 0, 0);
		bannerRatingBar.setStarPadding(DeviceUtils.dpToPx(1, context));
		// one star icon, recoloured for the on and off states
		SvgFontView star = new SvgFontView(context, "\ue907");
		star.setColor(XMLAttributes.getInstance(context).getAdListItemStarColor());
		star.setSize(12);
		bannerRatingBar.setStarOnResource(DeviceUtils.viewToDrawable(context, star));

		star.setColor(XMLAttributes.getInstance(context).getAdListEmptyStarColor());
		bannerRatingBar.setStarOffResource(DeviceUtils.viewToDrawable(context, star));

		// setupStars is called only after every star setting above is in place.
		bannerRatingBar.setOnlyForDisplay(true);
		bannerRatingBar.setHalfStars(false);
		bannerRatingBar.setupStars();
		bannerTextLayout.addView(bannerRatingBar);
		bannerRelativeLayout.addView(bannerTextLayout);

		View divider = new View(this.getContext());

		// FrameLayout stacks its children, so with BOTTOM gravity this shorter divider is drawn
		// over the bottom strip of the banner rather than below it.
		LayoutParams dividerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getDividerHeight(), this.getContext()));
		dividerLayoutParams.gravity = Gravity.BOTTOM;

		divider.setLayoutParams(dividerLayoutParams);

		divider.setBackgroundColor(XMLAttributes.getInstance(context).getDividerColor());

		// The banner is added first and the divider second, so the divider draws on top.
		addView(bannerRelativeLayout);
		addView(divider);

	}

	public ImageView getBannerImageView()
	{
		return bannerImageView;
	}

	public TextView getBannerTitleTextView()
	{
		return bannerTitleTextView;
	}

	public TextView getBannerDescriptionTextView()
	{
		return bannerDescriptionTextView;
	}

	public CustomRatingBar getBannerRatingBar()
	{
		return bannerRatingBar;
	}

	public Button getBannerInstallButton()
	{
		return bannerInstallButton;
	}

	public TextView getBannerSponsoredTextView()
	{
		return bannerSponsoredTextView;
	}

	/**
	 * A transparent fill (colour 0) with a thin stroke in the configured colour and rounded
	 * corners; it is static, so it needs no BannerView instance.
	 */
	public static Drawable installButtonShape(Context ctx)
	{
		GradientDrawable drawable = new GradientDrawable();
		drawable.setStroke(DeviceUtils.dpToPx(1, ctx), XMLAttributes.getInstance(ctx.getApplicationContext()).getInstallButtonStrokeColor());
		drawable.setColor(0);
		drawable.setCornerRadius(DeviceUtils.dpToPx(4, ctx));
		return drawable;
	}

	/**
	 * Builds a three-layer drawable with the ids that ProgressBar looks up, in the order
	 * background, secondaryProgress, progress. The array needs at least three bitmaps, or indexing
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private Drawable buildRatingBarDrawables(Bitmap[] bitmaps)
	{
		int[] stars = { android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress };
		// Eight radii give an x and a y radius for each of the four corners.
		float[] rads = { 5, 5, 5, 5, 5, 5, 5, 5 };

		Drawable[] layers = new Drawable[3];

		for (int i = 0; i < 3; i++)
		{
			ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(rads, null, null));
			// The bitmap is tiled horizontally and its edge pixels are stretched vertically.
			BitmapShader shader = new BitmapShader(bitmaps[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);

			shape.getPaint().setShader(shader);
			ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL);

			// Layer 0 uses the unclipped shape, so the background always shows in full; layers 1
			// and 2 are clipped from the left by their level.
			if (i == 0)
			{
				layers[0] = shape;
			} else
			{
				layers[i] = clip;
			}
		}

		LayerDrawable drawable = new LayerDrawable(layers);

		for (int i = 0; i < stars.length; i++)
		{
			// Assigns each layer index its id, so layer i gets stars[i].
			drawable.setId(i, stars[i]);
		}
		return drawable;
	}

	private ShapeDrawable applyBackground()
	{
		ShapeDrawable sd = new ShapeDrawable();
		sd.getPaint().setStyle(Paint.Style.FILL);
		sd.getPaint().setColor(Color.TRANSPARENT);

		sd.getPaint().setStyle(Paint.Style.STROKE);
		sd.getPaint().setStrokeWidth(1);
		sd.getPaint().setColor(Color.RED);

		return null;

	}
}
