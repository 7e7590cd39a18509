/*
 * Holds the data for one card-list entry (title, body, type code, banner, action text, an extra
 * view, and a listener with its position) and builds the small icon views that go with it. The
 * type code chooses the icon. setIconForType fills iconLayout with a drawable, or with a gradient
 * circle for type 440, and setBannerIcon fills secondaryIconLayout with a colored font glyph.
 * setReengagementIcon maps an index to a drawable, and the two public build methods fill the
 * tertiary and quaternary slots with black glyphs. Each builder replaces its slot with a fresh
 * FrameLayout, so callers must run it before reading the matching getter, and must set the type
 * first where the builder depends on it.
 */
package com.calldorado.android.ui.CardList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DeviceUtils;

public final class CardListItem {
	private Bitmap icon;
	private String title;
	private String bodyText;
	private int type;
	private boolean hasBanner;
	private Bitmap bannerImage;
	/**
	 * The icon slots start null and stay null until the matching build method runs. The getters
	 * return them as they are, so callers must handle null.
	 */
	private FrameLayout iconLayout = null;
	private FrameLayout secondaryIconLayout = null;
	private LinearLayout contentLayout = null;
	private String actionText;
	private View extraView;
	private Listener listener;
	private int position;

	/**
	 * Starts at -1 and is read only by toString in this class.
	 */
	private int rating = -1;
	private FrameLayout tertiaryIconLayout = null;
	private FrameLayout quaternaryIconLayout = null;

	public interface Listener {
		void onItemClicked(CardListItem item);

		void onItemDismissed(CardListItem item);

		void onActionClick(CardListItem item);
	}

	public Listener getListener() {
		return listener;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Stores the listener and the item's position in one call, so the two refer to the same
	 * placement. Neither value is checked for null or range.
	 */
	public void setListener(Listener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	public View getExtraView() {
		return extraView;
	}

	public void setExtraView(View extraView) {
		this.extraView = extraView;
	}

	/**
	 * Leaves every field at its default. Type is then 0, so setIconForType builds nothing until
	 * setType is called.
	 */
	public CardListItem() {

	}

	public CardListItem(String title, String bodyText, int type) {
		this.title = title;
		this.bodyText = bodyText;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getBodyText() {
		return bodyText;
	}

	public int getType() {
		return type;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setHasBanner(boolean hasBanner) {
		this.hasBanner = hasBanner;
	}

	public void setBannerImage(Bitmap bannerImage) {
		this.bannerImage = bannerImage;
	}

	public FrameLayout getIconLayout() {
		return iconLayout;
	}

	public FrameLayout getSecondaryIconLayout() {
		return secondaryIconLayout;
	}

	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	public void setActionText(String actionText) {
		this.actionText = actionText;
	}

	public String getActionText() {
		return actionText;
	}

	public FrameLayout getTertiaryIconLayout() {
		return tertiaryIconLayout;
	}

	public FrameLayout getQuaternaryIconLayout() {
		return quaternaryIconLayout;
	}

	@Override
	public String toString() {
		// The bitmaps print through their own toString. Action text, the extra view, the listener,
		// the position and the icon layouts are left out.
		return "CardListItem{" +
				"icon=" + icon +
				", title='" + title + '\'' +
				", bodyText='" + bodyText + '\'' +
				", type=" + type +
				", hasBanner=" + hasBanner +
				", bannerImage=" + bannerImage +
				", rating=" + rating +
				'}';
	}

	/**
	 * Takes the type value of the item in the cardlist and based on it, generates an icon and
	 * stores it in the iconLayout property
	 * 
	 * @param context
	 */
	public void setIconForType(Context context) {
		// Types 360 and 380, and any unlisted code, build nothing and leave iconLayout as it was,
		// which is null if it was never built. Type 440 takes the gradient path instead of a
		// drawable.
		switch (type) {
		case 300:
			buildIconLayout(context, R.drawable.call_stats);
			break;
		case 310:
			buildIconLayout(context, R.drawable.weather);
			break;
		case 320:
			buildIconLayout(context, R.drawable.map);
			break;
		case 340:
			buildIconLayout(context, R.drawable.email);
			break;
		case 350:
			buildIconLayout(context, R.drawable.alternative_bizz);
			break;
		case 360:
			break;
		case 370:
			buildIconLayout(context, R.drawable.warning);
			break;
		case 380:
			break;
		case 390:
			buildIconLayout(context, R.drawable.like);
			break;
		case 400:
			buildIconLayout(context, R.drawable.arrow);
			break;
		case 430:
			buildIconLayout(context, R.drawable.goodmorning);
			break;
		case 440:
			setIconLargeCenterSmall(context);
			break;
		case 450:
			buildIconLayout(context, R.drawable.thumps_up);
			break;
		case 460:
			buildIconLayout(context, R.drawable.search);
			break;
		case 490:
			buildIconLayout(context, R.drawable.news);
			break;
		case 510:
			buildIconLayout(context, R.drawable.facts);
			break;
		case 670:
			buildIconLayout(context, R.drawable.favourite);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the secondary icon layout based on the type
	 * 
	 * @param context
	 */
	public void setBannerIcon(Context context) {
		// Only types 350, 510 and 670 build a banner icon, and 350 and 670 get the same glyph and
		// color. Any other type leaves secondaryIconLayout untouched.
		switch (type) {
		case 350:
			buildColoredIconLayout(context, "\ue91e", "#3cb878");
			break;
		case 510:
			buildColoredIconLayout(context, "\ue92b", "#3b5f99");
			break;
		case 670:
			buildColoredIconLayout(context, "\ue91e", "#3cb878");
			break;
		default:

			break;
		}
	}

	/**
	 * Wraps the given drawable resource in a layout and stores it as the icon layout
	 *
	 * @param context
	 * @param iconTextResource
	 */
	private void buildIconLayout(Context context, int iconTextResource) {
		Logger2.logDebug("CardListItem",
				"setIconLargeCenterSmall()     iconResource = " + String.valueOf(iconTextResource));

		FrameLayout mLayout = new FrameLayout(context);
		// Icon side in dp: the arrow drawable gets 30 and every other drawable gets 50. At density
		// 2.625, 50 dp is 131.25 px, which Math.ceil rounds up to 132.
		int sizeWH = 50;
		if (iconTextResource == R.drawable.baseline_arrow_forward_black_18) {
			sizeWH = 30;
		}
		// The same value is used for width and height, giving a square. When context is null, the
		// ternary yields 0 for both.
		FrameLayout.LayoutParams LayoutParams = new FrameLayout.LayoutParams(
				context != null ? (int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeWH, context.getResources().getDisplayMetrics()))) : 0,
				context != null ? (int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeWH, context.getResources().getDisplayMetrics()))) : 0);

		ImageView drawableView = new ImageView(context);
		// Only the arrow is tinted gray. It is also padded 7 dp on the left, top and bottom, with
		// no right padding.
		if (iconTextResource == R.drawable.baseline_arrow_forward_black_18) {
			drawableView.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
			int mPadding = context != null ? (int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics()))) : 0;
			mLayout.setPadding(mPadding, mPadding, 0, mPadding);
		}

		drawableView.setImageResource(iconTextResource);
		drawableView.setLayoutParams(LayoutParams);

		mLayout.addView(drawableView);

		// Replaces any earlier icon layout; the old one is not detached from a parent here.
		iconLayout = mLayout;
	}

	/**
	 * Maps index i from 1 to 10 to a drawable. Index 3, and any other value including 0 or a
	 * negative number, falls back to the arrow drawable, which buildIconLayout sizes at 30 dp and
	 * tints gray.
	 */
	public void setReengagementIcon(Context context, int i) {

		String iconCode = null;
		int iconRes = R.drawable.baseline_arrow_forward_black_18;
		switch (i) {
		case 1:
			iconCode = "\ue914";
			iconRes = R.drawable.pensel;
			break;
		case 2:
			iconCode = "\ue901";
			iconRes = R.drawable.crown;
			break;
		case 3:
			iconCode = "\ue911";
			iconRes = R.drawable.baseline_arrow_forward_black_18;
			break;
		case 4:
			iconCode = "\ue912";
			iconRes = R.drawable.music;
			break;
		case 5:
			iconCode = "\ue915";
			iconRes = R.drawable.food_print;
			break;
		case 6:
			iconCode = "\ue913";
			iconRes = R.drawable.pen;
			break;
		case 7:
			iconCode = "\ue916";
			iconRes = R.drawable.price;
			break;
		case 8:
			iconCode = "\ue907";
			iconRes = R.drawable.star;
			break;
		case 9:
			iconCode = "\ue911";
			iconRes = R.drawable.weather2;
			break;
		case 10:
			iconCode = "\ue917";
			iconRes = R.drawable.arrow;
			break;
		default:
			iconCode = "\ue911";
			iconRes = R.drawable.baseline_arrow_forward_black_18;
			break;

		}
		Logger2.logDebug("CardListItem", "Set reengagement icon:     iconResource = " + String.valueOf(iconCode));
		buildIconLayout(context, iconRes);
	}

	/**
	 * Builds a 30 dp square holding a font glyph tinted with the given hex color and stores it in
	 * secondaryIconLayout. Color.parseColor throws IllegalArgumentException on a malformed color
	 * string.
	 */
	private void buildColoredIconLayout(Context context, String iconTextResource, String color) {
		FrameLayout mLayout = new FrameLayout(context);
		FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
				context != null ? (int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()))) : 0,
				context != null ? (int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()))) : 0);
		SvgFontView iconView = new SvgFontView(context);
		iconView.setSize(30);
		iconView.setGravity(Gravity.CENTER);
		iconView.setIcon(iconTextResource);
		iconView.setColor(Color.parseColor(color));
		mLayout.addView(iconView, bannerLayoutParams);
		secondaryIconLayout = mLayout;
	}

	/**
	 * Builds the same 30 dp glyph layout as the banner icon, but black, and stores it in
	 * tertiaryIconLayout. Context is dereferenced without a null check, so it must be non-null.
	 */
	public void buildBlackIconLayout(Context context, String iconTextResource) {
		FrameLayout mLayout = new FrameLayout(context);
		FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
				(int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()))),
				(int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()))));
		SvgFontView iconView = new SvgFontView(context);
		iconView.setSize(30);
		iconView.setGravity(Gravity.CENTER);
		iconView.setIcon(iconTextResource);
		iconView.setColor(Color.BLACK);
		mLayout.addView(iconView, bannerLayoutParams);
		tertiaryIconLayout = mLayout;
	}

	/**
	 * Identical to buildBlackIconLayout except that the result goes to quaternaryIconLayout.
	 * Calling both with one glyph yields two separate view trees.
	 */
	public void buildQuaternaryIconLayout(Context context, String iconTextResource) {
		FrameLayout mLayout = new FrameLayout(context);
		FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
				(int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()))),
				(int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()))));
		SvgFontView iconView = new SvgFontView(context);
		iconView.setSize(30);
		iconView.setGravity(Gravity.CENTER);
		iconView.setIcon(iconTextResource);
		iconView.setColor(Color.BLACK);
		mLayout.addView(iconView, bannerLayoutParams);
		quaternaryIconLayout = mLayout;
	}

	public static final class Category {
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		private static final int[] valuesArray = { FIRST, SECOND, THIRD };

		/**
		 * Returns a copy, so callers cannot change the shared array. The order is FIRST, SECOND,
		 * THIRD.
		 */
		public static int[] values() {
			return valuesArray.clone();
		}
	}

	/**
	 * Used for type 440. It builds a 40 dp box whose background is a top-left to bottom-right
	 * gradient between two greens, with a white glyph padded 5 dp inside it.
	 */
	private void setIconLargeCenterSmall(Context context) {
		String iconTextResource = "\ue904";
		String color = "#5CEC27";
		String gradient = "#C5F2B5";
		Logger2.logDebug("CardListItem",
				"setIconLargeCenterSmall()     iconResource = " + String.valueOf(iconTextResource));
		FrameLayout mLayout = new FrameLayout(context);
		FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
				(int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics()))),
				(int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics()))));

		SvgFontView iconView = new SvgFontView(context);

		iconView.setTextColor(Color.WHITE);
		iconView.setSize(40);
		int padding = DeviceUtils.dpToPx(5, context);

		iconView.setPadding(padding, padding, padding, padding);
		iconView.setGravity(Gravity.CENTER);
		iconView.setIcon(iconTextResource);
		int radius = DeviceUtils.dpToPx(50, context);
		GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { Color.parseColor(gradient), Color.parseColor(color) });
		// A 50 dp radius on every corner is more than half of the 40 dp side, so the box draws
		// fully rounded.
		shape.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
		RelativeLayout relLayout = new RelativeLayout(context);
		// The same params object is both the RelativeLayout's own params and the params it is
		// added with. Its CENTER gravity therefore centers the circle inside the FrameLayout.
		bannerLayoutParams.gravity = Gravity.CENTER;
		relLayout.setLayoutParams(bannerLayoutParams);
		relLayout.setBackgroundDrawable(shape);
		relLayout.addView(iconView);
		mLayout.addView(relLayout, bannerLayoutParams);
		iconLayout = mLayout;
	}
}
