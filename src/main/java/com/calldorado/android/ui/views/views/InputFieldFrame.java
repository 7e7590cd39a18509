/*
 * Builds a white 48dp-high input field: a CEditText filling the frame, edged by 1dp border lines
 * on the bottom, left, right and optionally the top. Each child gets a fixed id, and the public
 * methods later find the lines and the edit text by those ids to recolour the border grey or red,
 * or to focus the field. hasTopBar, set once in the constructor, tells those methods whether a top
 * line exists.
 */
package com.calldorado.android.ui.views.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * View that will host a EditText surrounded by input looking layout
 */
public class InputFieldFrame extends FrameLayout {
	/**
	 * Fixed ids given to the children so the methods below can look them up; every instance reuses
	 * the same values, and findViewById searches only within the frame it is called on.
	 */
	public static final int LINE_RIGHT = 3530;
	public static final int LINE_LEFT = 3531;
	public static final int LINE_TOP = 3532;
	public static final int LINE_BOTTOM = 3533;
	public static final int CEDIT_TEXT = 3534;

	/**
	 * Opaque ARGB colours: light grey for the normal border and red for invalid input.
	 */
	private final static int BORDER_LINE_COLOR_CORRECT = 0xffcccccc;
	private final static int BORDER_LINE_COLOR_WRONG = 0xffff0000;

	private boolean hasTopBar;



	public InputFieldFrame(Context context, String inputHint, int layoutId, int cEditTextType, boolean hasTopBar) {
		super(context);

		this.hasTopBar = hasTopBar;

		// set InputFieldFrame-wide layoutParams
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				(context != null) ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						48, context.getResources().getDisplayMetrics())) : 0));
		// set the background
		setBackgroundColor(Color.WHITE);
		// set the Id for the InputFieldFrame
		setId(layoutId);

		// individual view sibling layoutParams
		FrameLayout.LayoutParams layoutParamsTopBar = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(context != null) ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						1, context.getResources().getDisplayMetrics())) : 0);
		// Each dp size is converted to pixels and rounded up, so at density 1.5 a 1dp line is
		// ceil(1.5) = 2px and the 48dp frame is 72px; a null context gives zero sizes.
		layoutParamsTopBar.gravity = Gravity.TOP;

		// individual view sibling layoutParams
		FrameLayout.LayoutParams layoutParamsBottomBar = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(context != null) ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						1, context.getResources().getDisplayMetrics())) : 0);
		layoutParamsBottomBar.gravity = Gravity.BOTTOM;

		// individual view sibling layoutParams
		FrameLayout.LayoutParams layoutParamsVerticalLeft = new FrameLayout.LayoutParams((context != null) ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1, context.getResources().getDisplayMetrics())) : 0,
				LayoutParams.MATCH_PARENT);
		layoutParamsVerticalLeft.gravity = Gravity.LEFT;

		// individual view sibling layoutParams
		FrameLayout.LayoutParams layoutParamsVerticalRight = new FrameLayout.LayoutParams((context != null) ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1, context.getResources().getDisplayMetrics())) : 0,
				LayoutParams.MATCH_PARENT);
		layoutParamsVerticalRight.gravity = Gravity.RIGHT;

		// top layout frame. for border-lines
		FrameLayout topBar = new FrameLayout(context);
		topBar.setLayoutParams(layoutParamsTopBar);
		topBar.setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
		topBar.setId(LINE_TOP);

		// bottom layout frame. for border-lines
		FrameLayout bottomBar = new FrameLayout(context);
		bottomBar.setLayoutParams(layoutParamsBottomBar);
		bottomBar.setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
		bottomBar.setId(LINE_BOTTOM);

		// left layout frame. for border-lines
		FrameLayout leftBar = new FrameLayout(context);
		leftBar.setLayoutParams(layoutParamsVerticalLeft);
		leftBar.setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
		leftBar.setId(LINE_LEFT);

		// right layout frame. for border-lines
		FrameLayout rightBar = new FrameLayout(context);
		rightBar.setLayoutParams(layoutParamsVerticalRight);
		rightBar.setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
		rightBar.setId(LINE_RIGHT);

		// The top line is added only when hasTopBar is set. The edit text is added last so that,
		// because FrameLayout draws children in order, it sits above the lines it overlaps, and
		// its empty background lets them show through.
		if (hasTopBar) {
			addView(topBar);
		}
		addView(bottomBar);
		addView(leftBar);
		addView(rightBar);

		// edit text layoutParams
		LayoutParams layoutParamsCEditText = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParamsCEditText.gravity = Gravity.CENTER_VERTICAL;
		CEditText editText = new CEditText(context, inputHint, cEditTextType);
		editText.setLayoutParams(layoutParamsCEditText);
		editText.setId(CEDIT_TEXT);
		addView(editText);
	}

	/**
	 * Restores the grey border. The top line is recoloured only when hasTopBar, because otherwise
	 * it was never added and findViewById would return null.
	 */
	public void resetInputBorderColors() {
		findViewById(LINE_BOTTOM).setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
		findViewById(LINE_LEFT).setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
		findViewById(LINE_RIGHT).setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
		if (hasTopBar) {
			findViewById(LINE_TOP).setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
		}
	}

	/**
	 * Uses the same lookups as resetInputBorderColors but paints the lines red to mark invalid
	 * input.
	 */
	public void setWrongInputBorderColors() {
		findViewById(LINE_BOTTOM).setBackgroundColor(BORDER_LINE_COLOR_WRONG);
		findViewById(LINE_LEFT).setBackgroundColor(BORDER_LINE_COLOR_WRONG);
		findViewById(LINE_RIGHT).setBackgroundColor(BORDER_LINE_COLOR_WRONG);
		if (hasTopBar) {
			findViewById(LINE_TOP).setBackgroundColor(BORDER_LINE_COLOR_WRONG);
		}
	}

	/**
	 * requestFocusFromTouch also lets the edit text take focus while the device is in touch mode.
	 */
	public void setFocusOnCEditText() {
		findViewById(CEDIT_TEXT).requestFocus();
		findViewById(CEDIT_TEXT).requestFocusFromTouch();
	}
	

}
