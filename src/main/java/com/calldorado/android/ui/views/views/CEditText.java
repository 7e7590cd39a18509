/*
 * Configures a single-line EditText for the hint-and-type constructor: number-only or
 * sentence-capitalised text input, a bold default typeface, fixed text and hint colours, 13dp
 * text, no background and the given hint. The two AttributeSet constructors only pass through to
 * EditText and apply none of this.
 */
package com.calldorado.android.ui.views.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class CEditText extends EditText {

	private int textColor = Color.parseColor("#58585A");
	private int hintColor = Color.parseColor("#44444f");

	public static final int TYPE_NUMBER = 0;
	public static final int TYPE_NAME = 1;

	public CEditText(Context context, String hint, int type) {
		super(context);
		setSingleLine(true);

		// A type other than TYPE_NUMBER or TYPE_NAME matches no case and keeps EditText's default
		// input type.
		switch (type) {
			case TYPE_NUMBER:
				setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case TYPE_NAME:
				setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
				break;
		}

		setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		setHintTextColor(hintColor);

		setTextColor(textColor);

		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

		setBackgroundResource(0);
		setDrawingCacheEnabled(true);

		setHint(hint);
	}


	public CEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
