/*
 * A ClickableSpan that draws its text in one of two colours depending on a pressed flag.
 * Subclasses supply onClick, and whoever calls setPressed must trigger a redraw of the text for
 * the new colour to appear.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class LinkSpan extends ClickableSpan
{
	private boolean pressed;
	private int normalColor;
	private int pressedColor;
	private Context context;

	public LinkSpan(Context context, int normalColor, int pressedColor)
	{
		this.context = context;
		this.normalColor = normalColor;
		this.pressedColor = pressedColor;
	}


	public final void setPressed(boolean pressed)
	{
		this.pressed = pressed;
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		// super sets the link colour and underline. Setting the colour afterwards overrides that
		// colour but keeps the underline.
		super.updateDrawState(ds);
		ds.setColor(pressed ? pressedColor : normalColor);
	}

}
