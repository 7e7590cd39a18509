/*
 * A View that, on every draw, fills a circle of the given radius at (centerX, centerY), reusing
 * the single Paint made in the constructor.
 */
package com.calldorado.android.ui.wic.handle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class HandleView extends View {

	Paint paint;
	private int radius;
	private int centerX, centerY;

	public HandleView(Context context) {
		super(context);
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(centerX, centerY, radius, paint);

	}

}
