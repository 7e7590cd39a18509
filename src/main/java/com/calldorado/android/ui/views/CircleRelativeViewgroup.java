/*
 * Draws a filled circle ringed by a border behind a RelativeLayout's children, all centred in the
 * view. dispatchDraw paints the border circle at radius mDrawableRadius plus borderRadius, then
 * paints the fill circle on top, then the children, so the border shows as a ring. The defaults
 * are a 30dp radius, a 3dp border, a white border and a black fill; the setters change the paints
 * or the radii.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class CircleRelativeViewgroup
        extends RelativeLayout {
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
     */
    private static final int DEFAULT_BORDER_COLOR = -1;
    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_FILL_COLOR = 0;
    private Paint mBorderPaint;
    private int mBorderColor = DEFAULT_BORDER_COLOR;
    private int mBorderWidth = DEFAULT_BORDER_WIDTH;
    private int mFillColor = DEFAULT_FILL_COLOR;
    private Paint mFillPaint;
    private float mDrawableRadius;
    private float borderRadius = 0f;

    public CircleRelativeViewgroup(Context context) {
        super(context);
        Context radiusContext = getContext();
        // Converts dp to pixels, rounds up, then truncates to int, e.g. 30dp at density 1.5 is
        // 45px; with no context the radius is 0.
        this.mDrawableRadius = (radiusContext != null) ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f,
                        radiusContext
                                .getResources().getDisplayMetrics())) : 0;

        Context borderContext = getContext();
        this.borderRadius = (borderContext != null) ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f,
                        borderContext
                                .getResources().getDisplayMetrics())) : 0;

        init();
    }

    /**
     * Takes dp and converts it like the constructor does, whereas setmDrawableRadius stores a
     * pixel value unchanged.
     */
    public void setCircleRadius(int radius) {
        Context viewContext = this.getContext();
        this.mDrawableRadius = (viewContext != null) ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
                        viewContext
                                .getResources().getDisplayMetrics())) : 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The border circle is drawn first and larger, so the fill drawn next leaves a ring
        // exactly borderRadius wide, e.g. radius 60 plus border 6 gives a 6px ring.
        canvas.drawCircle(this.getWidth() / 2.0f, this.getHeight() / 2.0f, this.mDrawableRadius + borderRadius, this.mBorderPaint);

        // This uses integer division, so a width of 101 centres the fill at 50, while the border
        // above is centred at 50.5.
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.mDrawableRadius, this.mFillPaint);
        // Children are drawn last, so they sit on top of both circles.
        super.dispatchDraw(canvas);
    }

    private void init() {
        this.mFillPaint = new Paint();
        this.mFillPaint.setStyle(Paint.Style.FILL);
        this.mFillPaint.setAntiAlias(true);
        this.mFillPaint.setColor(Color.BLACK);
        this.mBorderPaint = new Paint();
        this.mBorderPaint.setStyle(Paint.Style.FILL);
        this.mBorderPaint.setAntiAlias(true);
        this.mBorderPaint.setColor(DEFAULT_BORDER_COLOR);
    }


    public int getBorderWidth() {
        return mBorderWidth;
    }

    /**
     * The value is used directly as a pixel ring width, with no dp conversion, unlike the 3dp
     * default in the constructor.
     */
    public void setBorderWidth(int borderWidth) {
        this.mBorderWidth = borderWidth;
        this.borderRadius = borderWidth;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mFillPaint.setColor(fillColor);
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setmDrawableRadius(float mDrawableRadius) {
        this.mDrawableRadius = mDrawableRadius;
    }

    /**
     * Renders the view into an offscreen bitmap, fills a full-size mask with the fill paint, and
     * draws the mask onto the canvas. It then draws the child bitmap with DST_IN, which keeps
     * canvas pixels only where the child bitmap is opaque.
     */
    private void substractChildren(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        Bitmap childsBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas childcanvas = new Canvas(childsBitmap);
        draw(childcanvas);

        Bitmap mask = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskcanvas = new Canvas(mask);
        Rect rect = new Rect(0, 0, w, h);

        maskcanvas.drawRect(rect, mFillPaint);


        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(childsBitmap, 0, 0, paint);
        paint.setXfermode(null);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_HARDWARE, paint);
        }
    }

    /**
     * Measures the layout exactly to its layout-params width and height, lays it out at the origin
     * and draws it into a new ARGB_8888 bitmap of that size; layout params must be set and both
     * sizes must be positive pixel values, or createBitmap throws.
     */
    public static Bitmap loadBitmapFromView(RelativeLayout w) {
        w.measure(MeasureSpec.makeMeasureSpec(w.getLayoutParams().width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(w.getLayoutParams().height, MeasureSpec.EXACTLY));
        w.layout(0, 0, w.getMeasuredWidth(), w.getMeasuredHeight());
        Bitmap mapIn = Bitmap.createBitmap(w.getLayoutParams().width, w.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas cvsIn = new Canvas(mapIn);
        w.draw(cvsIn);
        return mapIn;
    }
}
