/*
 * Draws a string, typically one or two letters, centred over a filled rectangle, oval or rounded
 * rectangle, with an optional darker outline. Callers start from newBuilder(), which returns a
 * ShapeStarter. They may switch to ShapeOptions through options() and come back with toStarter().
 * One of rectangle, round or roundRect then builds the drawable from the Builder's current fields.
 * In draw, ShapeDrawable paints the fill with getPaint(). The outline is drawn with strokePaint
 * and the text with textPaint, and both paints are set up once in the constructor.
 */
package com.calldorado.android.ui.wic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Drawable that draws a text, such as a letter, centered on a rectangle or rounded rectangle,
 * with an optional border.
 */
public final class LetterShapeDrawable extends ShapeDrawable {
    /**
     * Also passed to ShapeDrawable for the fill; drawBorder checks its runtime type to pick an
     * oval, rounded or plain rectangle outline.
     */
    private final RectShape shape;
    private final String text;
    private final int strokeWidth;
    private final float cornerRadius;
    private final int fillColor;
    /**
     * Pixel size or the builder default -1. With -1, draw uses the bounds instead and
     * getIntrinsicWidth/Height report -1, which Drawable treats as having no intrinsic size.
     */
    private final int width;
    private final int height;
    private final Paint textPaint;
    private final Paint strokePaint;

    /**
     * With -1, draw derives the font size from the smaller side of the drawn area.
     */
    private final int textSize;

    private LetterShapeDrawable(final Builder builder) {
        super(builder.shape);

        // shape properties
        shape = builder.shape;
        width = builder.width;
        height = builder.height;
        cornerRadius = builder.cornerRadius;

        // text and color
        text = builder.allCapsEnabled ? builder.text.toUpperCase() : builder.text;

        fillColor = builder.fillColor;

        // text paint settings
        textSize = builder.textSize;
        textPaint = new Paint();
        textPaint.setColor(builder.textColor);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(builder.boldText);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(builder.typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(builder.strokeWidth);

        // border paint settings
        strokeWidth = builder.strokeWidth;
        strokePaint = new Paint();
        // Each RGB channel is 90% of the fill and alpha is dropped, so the outline is opaque. Fill
        // 0xFF888888 gives 136*0.9=122.4, which becomes 122 in each channel. Fill 0 from
        // rectangle() or round() gives opaque black.
        strokePaint.setColor(Color.rgb(
                (int) (Color.red(fillColor) * 0.9F),
                (int) (Color.green(fillColor) * 0.9F),
                (int) (Color.blue(fillColor) * 0.9F)));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        // drawable paint color
        getPaint().setColor(fillColor);
    }

    @Override
    public void draw(final Canvas canvas) {
        // Fills first so that the outline and text are painted on top of it.
        super.draw(canvas);
        final Rect r = getBounds();

        // draw border
        if (strokeWidth > 0) {
            drawBorder(canvas);
        }

        // The translate makes the text coordinates relative to the bounds' top-left, and
        // restoreToCount undoes it so the caller's canvas is unchanged.
        int count = canvas.save();
        canvas.translate(r.left, r.top);

        // compute text-size
        int width = this.width < 0 ? r.width() : this.width;
        int height = this.height < 0 ? r.height() : this.height;
        // Bounds 80x120 with no width, height or text size set give min(80,120)/2 = 40 px.
        int fontSize = textSize < 0 ? (Math.min(width, height) / 2) : textSize;
        textPaint.setTextSize(fontSize);

        // draw text
        canvas.drawText(text, width / 2, height / 2 - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);

        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(final int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }


    /**
     * draw border
     *
     * @param canvas the canvas to draw the border on
     */
    private void drawBorder(final Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // The stroke is centred on the path, so insetting by half its width keeps it inside the
        // bounds. With integer division, width 5 gives an inset of 2.
        rect.inset(strokeWidth / 2, strokeWidth / 2);

        if (shape instanceof OvalShape) {
            canvas.drawOval(rect, strokePaint);
        } else if (shape instanceof RoundRectShape) {
            // cornerRadius is set only by roundRect, so it is read only for that shape.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
        } else {
            canvas.drawRect(rect, strokePaint);
        }
    }

    /**
     * Creates a builder for creating {@link LetterShapeDrawable} instance.
     *
     * @return a new builder
     */
    public static LetterShapeDrawable.ShapeStarter newBuilder() {
        // Typed as ShapeStarter so that callers either choose a shape at once or call options()
        // first.
        return new LetterShapeDrawable.Builder();
    }


    /**
     * Optional builder properties.
     */
    public interface ShapeOptions {
        ShapeOptions allCaps();

        ShapeOptions setWidth(int width);

        ShapeOptions setTextSize(int textSize);

        ShapeOptions setTypeface(Typeface typeface);

        ShapeOptions setHeight(int height);

        ShapeOptions setTextColor(int textColor);

        ShapeOptions setStrokeWidth(int strokeWidth);

        ShapeOptions bold();

        LetterShapeDrawable.ShapeStarter toStarter();
    }

    /**
     * Builder pattern class for creating a rectangle or rounded rectangle and setting up its properties
     */
    public static final class Builder implements ShapeStarter, ShapeOptions {
        /**
         * -1 means use the drawable's bounds at draw time.
         */
        private int width = -1;
        private int height = -1;

        private int textSize = -1;
        public int textColor = Color.WHITE;
        private int strokeWidth = 0;
        public float cornerRadius;

        private String text = "";
        private int fillColor = Color.GRAY;

        /**
         * Replaced by each shape method, together with fillColor and text, so reusing a Builder
         * carries the last values into the next drawable.
         */
        private RectShape shape = new RectShape();
        private Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        private boolean boldText = false;
        private boolean allCapsEnabled = false;

        public Builder() {
        }

        @Override
        public ShapeOptions setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        @Override
        public ShapeOptions setHeight(int height) {
            this.height = height;
            return this;
        }

        @Override
        public ShapeOptions setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        @Override
        public ShapeOptions setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        @Override
        public ShapeOptions bold() {
            this.boldText = true;
            return this;
        }

        @Override
        public ShapeOptions allCaps() {
            this.allCapsEnabled = true;
            return this;
        }

        @Override
        public ShapeOptions setWidth(int width) {
            this.width = width;
            return this;
        }

        @Override
        public ShapeOptions setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        @Override
        public LetterShapeDrawable.ShapeStarter toStarter() {
            return this;
        }

        @Override
        public ShapeOptions options() {
            return this;
        }

        @Override
        public LetterShapeDrawable rectangle(String text) {
            this.shape = new RectShape();
            // Transparent fill. Any fill colour from a previous roundRect call on this Builder is
            // overwritten.
            this.fillColor = 0;
            this.text = text;
            return new LetterShapeDrawable(this);
        }

        @Override
        public LetterShapeDrawable round(String text) {
            this.shape = new OvalShape();
            this.fillColor = 0;
            this.text = text;
            return new LetterShapeDrawable(this);
        }

        @Override
        public LetterShapeDrawable roundRect(String text, int color, int radius) {
            this.cornerRadius = (float) radius;
            // RoundRectShape reads eight values as x/y radius pairs for the four corners. The null
            // inset and inner radii give a solid shape with no hole.
            float[] radii = new float[]{(float) radius, (float) radius, (float) radius, (float) radius,
                    (float) radius, (float) radius, (float) radius, (float) radius};
            this.shape = new RoundRectShape(radii, null, null);
            this.fillColor = color;
            this.text = text;
            return new LetterShapeDrawable(this);
        }
    }

    /**
     * The first interface in the optional builder-property setter-pattern.
     */
    public interface ShapeStarter {

        ShapeOptions options();

        LetterShapeDrawable rectangle(String text);

        LetterShapeDrawable round(String text);

        LetterShapeDrawable roundRect(String text, int color, int radius);
    }
}
