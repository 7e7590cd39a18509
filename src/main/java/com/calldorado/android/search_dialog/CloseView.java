/*
 * Builds the target that FloatingBadge shows at the bottom of the screen while the badge is
 * pressed: a full-size FrameLayout holding one 50 dp square ImageView. The icon is not taken from
 * a drawable resource. init draws a glyph through SvgFontView over a cross-shaped background,
 * renders that view to a bitmap with DeviceUtils.viewToBitmap, and sets the bitmap as the image.
 * FloatingBadge finds the image by ID_CLOSE to run its appear animation.
 */
package com.calldorado.android.search_dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calldorado.android.R;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DeviceUtils;

public class CloseView extends FrameLayout {

	public static final int ID_CLOSE = 1004;

	public CloseView(@NonNull Context context) {
		super(context);
		init(context);
	}

	public CloseView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CloseView(@NonNull Context context, @Nullable AttributeSet attrs,
			@AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(21)
	public CloseView(@NonNull Context context, @Nullable AttributeSet attrs,
			@AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * This method is public, and each call adds another ImageView with the same ID. The
	 * constructors call it once.
	 */
	public void init(Context context) {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView ic = new ImageView(context);
		// 50 dp is rounded up to whole pixels by Math.ceil, e.g. 100 px at density 2.0. It is 0 px
		// if context is null.
		ic.setLayoutParams(new ViewGroup.LayoutParams(
				context != null
						? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						50,
						context.getResources().getDisplayMetrics()))
						: 0,
				context != null
						? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						50,
						context.getResources().getDisplayMetrics()))
						: 0));
		ic.setId(ID_CLOSE);

		int closePaddingDp = context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5,
				context.getResources().getDisplayMetrics()))
				: 0;

		ic.setPadding(closePaddingDp, closePaddingDp, closePaddingDp,
				closePaddingDp);

		SvgFontView v = new SvgFontView(context, "\uE927");

		int pad = context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				2,
				context.getResources().getDisplayMetrics()))
				: 0;

		v.setBackgroundResource(R.drawable.badge_cross_shape);
		v.setPadding(pad, pad, pad, pad);

		// The SvgFontView is not added to this layout. It only serves as the source of the bitmap,
		// so its 2 dp padding and cross-shaped background become part of the image.
		Bitmap bmp = DeviceUtils.viewToBitmap(v);

		ic.setImageBitmap(bmp);

		addView(ic);
	}
}
