/*
 * Builds the floating badge's content: a full-size FrameLayout, focusable in touch mode, holding
 * one ImageView that shows the badge drawable against the frame's right edge. Every constructor
 * calls init, which sets the frame's layout params and then calls createBadge, so the child exists
 * as soon as construction returns. FloatingBadge looks that child up by ID_BADGE to animate it and
 * to attach its drag and tap handling.
 */
package com.calldorado.android.search_dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calldorado.android.R;

public class BadgeView extends FrameLayout {

	private static final String TAG = BadgeView.class.getSimpleName();
	public static final int ID_CONTENT = 1002;
	private EditText searchEt;
	public static final int ID_SEARCH_ET = 1003;
	/**
	 * Assigned to the badge ImageView in createBadge. FloatingBadge passes it to findViewById to
	 * get the icon it fades, pulses and drags.
	 */
	public static final int ID_BADGE = 1001;

	public BadgeView(@NonNull Context context) {
		super(context);
		init(context);
	}

	public BadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BadgeView(@NonNull Context context, @Nullable AttributeSet attrs,
			@AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(21)
	public BadgeView(@NonNull Context context, @Nullable AttributeSet attrs,
			@AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setFocusableInTouchMode(true);

		createBadge(context);
	}

	private void createBadge(Context context) {
		ImageView imgView = new ImageView(context);
		imgView.setId(ID_BADGE);
		// The image is a 75 dp square, and Math.ceil rounds it up to whole pixels. At density 1.5
		// that is 112.5, so 113 px. With a null context both sides fall to 0 px.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				context != null
						? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						75,
						context.getResources().getDisplayMetrics()))
						: 0,
				context != null
						? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						75,
						context.getResources().getDisplayMetrics()))
						: 0);
		flp.gravity = Gravity.RIGHT;
		imgView.setLayoutParams(flp);

		int padLeftRightDp = context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5,
				context.getResources().getDisplayMetrics()))
				: 0;

		int padTopDp = context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5,
				context.getResources().getDisplayMetrics()))
				: 0;

		int padBottomDp = context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				4,
				context.getResources().getDisplayMetrics()))
				: 0;

		int padRightDp = context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				8,
				context.getResources().getDisplayMetrics()))
				: 0;

		int padBottom2Dp = context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				4,
				context.getResources().getDisplayMetrics()))
				: 0;

		// setPadding takes left, top, right and bottom, so the icon is inset by 5, 4, 8 and 4 dp.
		// At density 2.0 that is 10, 8, 16 and 8 px.
		imgView.setPadding(padLeftRightDp, padBottomDp, padRightDp, padBottom2Dp);
		imgView.setImageResource(R.drawable.badge);
		addView(imgView);

	}
}
