/*
 * Draws a filled, anti-aliased, downward-pointing triangle across the view's full bounds, in a
 * colour set through setColorCode or the public field, green by default.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleView extends View {

    public int color = Color.GREEN;

    public void setColorCode(int colorCode)
    {
        // Only stores the colour and does not call invalidate, so the change shows at the next
        // redraw.
        color = colorCode;
    }

    public TriangleView(Context context) {
        super(context);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Integer halving trims odd sizes: a width of 101 gives halfWidth 50, so the right corner
        // lands at x 100.
        final int halfWidth = getWidth() / 2;
        final int halfHeight = getHeight() / 2;



        final Path path = new Path();
        path.moveTo(0, 0); // Top left
        path.lineTo(halfWidth, halfHeight*2);   // Bottom center
        path.lineTo(halfWidth*2, 0);  // Top right
        path.lineTo(0, 0);  // Back to top left
        path.close();
        final Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);
    }
}
