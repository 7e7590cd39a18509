/*
 * Draws text whose first line, when wider than the view, fades to transparent across the right 30%
 * of the view. Every onDraw reads the current text colour and sets or clears a horizontal gradient
 * shader on the text paint before the normal draw.
 */
package com.calldorado.android.ui.views.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FadeEndTextView extends AppCompatTextView {


	public int textColor = Color.BLACK;

	public FadeEndTextView(Context context) {
		super(context);
		init();
	}

	public FadeEndTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FadeEndTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		requestLayout();
	}

	@Override
	public void onDraw(Canvas canvas) {
		int viewWidth = getMeasuredWidth();
		textColor = getCurrentTextColor();
		// Clears the shader when the text has at most one character, there is no layout yet or the
		// first line fits, so a fade left over from an earlier draw does not persist.
		if (getText() == null || getText().length() <= 1 || getLayout() == null || getLayout().getLineWidth(0) <= viewWidth) {
			getPaint().setShader(null);
		} else {
			int viewWidth1 = getMeasuredWidth();
			// fade over the last 30% of the view width
			int fadeWidth = getMeasuredWidth() * 30 / 100;
			float position;
			if (getLayout().getLineWidth(0) > viewWidth1) {
				// With a 200px view, fadeWidth is 200*30/100 = 60, so the gradient keeps full
				// colour up to 140/200 = 0.7 and then fades to the transparent colour 0 at the
				// right edge.
				position = (float) (viewWidth1 - fadeWidth) / (float) viewWidth1;
			} else {
				position = (float) viewWidth1 / (float) viewWidth1;
			}
			LinearGradient shader = new LinearGradient(
					0,
					0,
					viewWidth1,
					0,
					new int[] {textColor, 0, textColor, textColor, 0},
					new float[] {0, 0, 0, position, 1},
					Shader.TileMode.CLAMP);
			getPaint().setShader(shader);
		}

		super.onDraw(canvas);
	}

	public void setFadeEndTextViewListener(FadeEndTextViewListener fadeEndTextViewListener) {
		this.fadeEndTextViewListener = fadeEndTextViewListener;
	}
	private FadeEndTextViewListener fadeEndTextViewListener;

	public interface FadeEndTextViewListener {

	}
}
