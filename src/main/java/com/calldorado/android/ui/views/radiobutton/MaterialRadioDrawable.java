/*
 * Draws a radio-button circle and animates between its two states: unchecked shows only a stroked
 * outer ring, and checked shows the ring plus a filled inner dot. When the view's state changes,
 * onStateChange reads the checked flag and a color from the ColorStateList, and starts the
 * animation whenever the checked flag flips. start reschedules animationRunnable about every 16
 * ms. On each run it recomputes progress from elapsed uptime and invalidates, so draw sends each
 * frame to the checked or unchecked path. The overridden scheduleSelf is what sets running, so
 * isRunning stays true from start until progress reaches 1 or stop is called.
 */
package com.calldorado.android.ui.views.radiobutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.calldorado.android.XMLAttributes;
import com.calldorado.util.ColorBlender;
import com.calldorado.util.DeviceUtils;

public final class MaterialRadioDrawable extends Drawable implements Animatable {

	/**
	 * Maps view state sets to colors; a state set with no matching spec yields currentColor
	 * through bgColor.
	 */
	private ColorStateList colorStates;

	/**
	 * Fraction of the animation elapsed, from 0 at start to 1 at the end; only read while running.
	 */
	private float progress;

	private int width;

	private int height;

	private int outerRadius;

	private int innerRadius;

	private int strokeWidth;

	/**
	 * Color that the first animation phase blends from; kept equal to currentColor whenever no
	 * animation is running.
	 */
	private int previousColor;

	private int currentColor;

	private Paint paint;

	private long startTime;

	private int animationDuration;

	private boolean checked = false;

	/**
	 * When true, a checked change redraws at once instead of animating.
	 */
	private boolean inEditMode = false;

	private boolean animationEnabled = true;

	private boolean running = false;

	/**
	 * Private, so instances come only from Builder; all sizes are in pixels and are not scaled to
	 * the drawable's bounds.
	 */
	private MaterialRadioDrawable(final int width, final int height, final int strokeWidth,
								  final ColorStateList colorStates, final int outerRadius,
								  final int innerRadius, final int animationDuration) {

		this.animationDuration = animationDuration;
		this.strokeWidth = strokeWidth;
		this.width = width;
		this.height = height;
		this.outerRadius = outerRadius;
		this.innerRadius = innerRadius;
		this.colorStates = colorStates;
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
	}

	public final void setInEditMode(final boolean inEditMode) {
		this.inEditMode = inEditMode;
	}

	public final void setAnimationEnabled(final boolean animationEnabled) {
		this.animationEnabled = animationEnabled;
	}

	@Override
	public final int getIntrinsicWidth() {
		return textureWidth();
	}

	@Override
	public final int getIntrinsicHeight() {
		return textureHeight();
	}

	@Override
	public final int getMinimumWidth() {
		return textureWidth();
	}

	@Override
	public final int getMinimumHeight() {
		return textureHeight();
	}

	@Override
	public final boolean isStateful() {
		return true;
	}

	@Override
	public final void draw(final Canvas canvas) {
		if (checked)
			draw(canvas, bounds().exactCenterX(), bounds().exactCenterY());
		else
			unChecked(canvas, bounds().exactCenterX(), bounds().exactCenterY());
	}

	/**
	 * Returns true when either the checked flag or the state color changed, so the framework
	 * redraws. start is called before the color check, so scheduleSelf has already set running and
	 * the old color becomes previousColor for the blend. With animation off, previousColor takes
	 * the new color and the change shows at once.
	 */
	protected final boolean onStateChange(final int[] stateSet) {
		boolean invalidate = false;
		final boolean checked = DeviceUtils.hasStateChecked(stateSet);
		final int currentTextureColor = textureColor(stateSet);
		if (this.checked != checked) {
			this.checked = checked;
			invalidate = true;
			if (!inEditMode && animationEnabled)
				start();
		}
		if (this.currentColor != currentTextureColor) {
			this.previousColor = isRunning() ? this.currentColor : currentTextureColor;
			this.currentColor = currentTextureColor;
			invalidate = true;
		} else if (!isRunning())
			this.previousColor = currentTextureColor;

		return invalidate;
	}

	/**
	 * Paints the checked state. Animation time is split in proportion to how far each edge
	 * travels. With the defaults (outer 18, stroke 4, inner 10) the split is 16 / (16 + 4) = 0.8.
	 */
	private void draw(final Canvas canvas, final float centerX, final float centerY) {
		if (isRunning()) {
			final float strokeInnerCircleRadiusBorderAnimation;
			final float outerCircleRadiusBorderAnimation;
			final float strokeAnimation = strokeWidth / 2.0f;
			final float strokeAndFillCircleBorder =
					(outerRadius - strokeAnimation) /
							(outerRadius - strokeAnimation + outerRadius - strokeWidth - innerRadius);
			// First phase: a thick stroke whose outer edge shrinks from 20 to 18 and whose inner
			// edge closes from 16 to 0, filling the whole disc while the color blends.
			if (progress < strokeAndFillCircleBorder) {
				final float value = progress / strokeAndFillCircleBorder;
				outerCircleRadiusBorderAnimation = outerRadius + strokeAnimation * (1.0f - value);
				strokeInnerCircleRadiusBorderAnimation = (outerRadius - strokeAnimation) * (1.0f - value);
				paint.setColor(ColorBlender.blendColors(previousColor, currentColor, value));
				// Stroke width is the gap between the two edges, and the circle is drawn at their
				// midpoint, because a stroke straddles its path.
				paint.setStrokeWidth(outerCircleRadiusBorderAnimation - strokeInnerCircleRadiusBorderAnimation);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(centerX, centerY,
						(outerCircleRadiusBorderAnimation + strokeInnerCircleRadiusBorderAnimation) * 0.5f,
						paint);
			} else {
				// Second phase: the fill shrinks from outerRadius - strokeWidth (14) to
				// innerRadius (10). The ring's path moves from 16 to 18, ending where the static
				// checked ring sits.
				final float middleCircleRadius;
				final float value = (progress - strokeAndFillCircleBorder) / (1.0f - strokeAndFillCircleBorder);
				middleCircleRadius = (outerRadius - strokeWidth) * (1.0f - value) + innerRadius * value;
				paint.setColor(currentColor);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX, centerY, middleCircleRadius, paint);
				final float outerCircleRadiusBorderAnimationChecked = outerRadius + strokeAnimation * value;
				paint.setStrokeWidth(strokeWidth);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(centerX, centerY,
						outerCircleRadiusBorderAnimationChecked - strokeAnimation,
						paint);
			}
		} else {
			paint.setColor(currentColor);
			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerX, centerY, outerRadius, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(centerX, centerY, innerRadius, paint);
		}
	}

	/**
	 * Paints the unchecked state, reversing the checked animation. With the defaults the split is
	 * 4 / 20 = 0.2, so the short phase comes first here.
	 */
	private void unChecked(final Canvas canvas, final float centerX, final float centerY) {
		if (isRunning()) {
			final float strokeInnerCircleRadiusBorderAnimation;
			final float outerCircleRadiusBorderAnimation;
			final float strokeAnimation = strokeWidth / 2.0f;
			final float strokeAndFillCircleBorder =
					(outerRadius - strokeWidth - innerRadius) /
							(outerRadius - strokeAnimation + outerRadius - strokeWidth - innerRadius);
			// First phase: the dot grows from 10 to 14 while the color blends, and the ring's path
			// moves from 18 in to 16.
			if (progress < strokeAndFillCircleBorder) {
				final float middleCircleRadius;
				final float value = progress / strokeAndFillCircleBorder;
				middleCircleRadius = innerRadius * (1.0f - value) + (outerRadius - strokeWidth) * value;
				paint.setColor(ColorBlender.blendColors(previousColor, currentColor, value));
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX, centerY, middleCircleRadius, paint);
				final float outerCircleRadiusBorderAnimationUnChecked = outerRadius + strokeAnimation * (1.0f - value);
				paint.setStrokeWidth(strokeWidth);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(centerX, centerY,
						outerCircleRadiusBorderAnimationUnChecked - strokeAnimation,
						paint);
			} else {
				// Second phase: the inner edge of a thick stroke opens from 0 to 16 and its outer
				// edge grows from 18 to 20, hollowing the disc into a ring of width 4.
				final float value = (progress - strokeAndFillCircleBorder) / (1.0f - strokeAndFillCircleBorder);
				outerCircleRadiusBorderAnimation = outerRadius + strokeAnimation * value;
				strokeInnerCircleRadiusBorderAnimation = (outerRadius - strokeAnimation) * value;
				paint.setColor(currentColor);
				paint.setStrokeWidth(outerCircleRadiusBorderAnimation - strokeInnerCircleRadiusBorderAnimation);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(centerX, centerY,
						(outerCircleRadiusBorderAnimation + strokeInnerCircleRadiusBorderAnimation) * 0.5f,
						paint);
			}
		} else {
			paint.setColor(currentColor);
			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerX, centerY, outerRadius, paint);

		}
	}

	@Override
	public final void setAlpha(final int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public final void setColorFilter(final ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public final void start() {
		// progress is reset so that the first frame before the runnable fires draws the start of
		// the animation, not the last one's end.
		startTime = SystemClock.uptimeMillis();
		progress = 0.0f;
		// Goes through the overridden scheduleSelf, which marks the drawable as running.
		scheduleSelf(this.animationRunnable, SystemClock.uptimeMillis() + 16);
		invalidateSelf();
	}

	@Override
	public final void stop() {
		running = false;
		unscheduleSelf(this.animationRunnable);
		invalidateSelf();
	}

	@Override
	public final boolean isRunning() {
		return running;
	}

	@Override
	public final void scheduleSelf(final Runnable runnable, final long when) {
		// The only place running becomes true; every frame is scheduled through here.
		running = true;
		super.scheduleSelf(runnable, when);
	}

	private final Runnable animationRunnable = new Runnable() {

		@Override
		public final void run() {
			// Elapsed time over duration, capped at 1. For example, 100 ms into the 200 ms default
			// gives 0.5, and 250 ms gives 1.
			progress = Math.min(1.0f, (float) (SystemClock.uptimeMillis() - startTime) / animationDuration);

			// At 1 the runnable stops rescheduling, and the last invalidate draws the static
			// state.
			if (progress == 1.0f)
				running = false;

			if (isRunning())
				scheduleSelf(this, SystemClock.uptimeMillis() + 16);

			invalidateSelf();
		}
	};

	private int bgColor(final int[] state) {
		return colorStates.getColorForState(state, currentColor);
	}

	private int textureWidth() {
		return width;
	}

	private int textureHeight() {
		return height;
	}

	private int textureColor(final int[] state) {
		return bgColor(state);
	}

	private Rect bounds() {
		return getBounds();
	}

	/**
	 * The builder class for creating the MaterialRadioDrawable instance.
	 */
	public static final class Builder {

		/**
		 * Stroke width of the circle outline, default is 4 px.
		 */
		private int strokeWidth = 4;

		/**
		 * Texture width, default 64 px
		 */
		private int width = 64;

		/**
		 * Texture height, default 64 px
		 */
		private int height = 64;

		/**
		 * Outer radius for the whole circle, default 18px
		 */
		private int outerRadius = 18;

		/**
		 * Inner radius of fill circle, default 10px
		 */
		private int innerRadius = 10;

		/**
		 * Colors for the unchecked and checked states
		 */
		private ColorStateList colorStates;

		/**
		 * The animation duration, default is 200ms.
		 */
		private int animationDuration = 200;

		public Builder() {}

		/**
		 * Builds a two-entry list: the not-checked spec first, then the checked one, with colors
		 * from XMLAttributes. ColorStateList picks the first spec that matches the state set.
		 */
		public Builder(final Context context) {
			if (colorStates == null) {
				final int[][] colorsStates = new int[][]{
						{-android.R.attr.state_checked},
						{android.R.attr.state_checked}};
				final int[] colors = new int[]{
						XMLAttributes.getInstance(context).getRadioButtonColor(),
						XMLAttributes.getInstance(context).getRadioButtonCheckedColor()};
				colorStates = new ColorStateList(colorsStates, colors);
			}
		}

		/**
		 * Sets the texture width.
		 *
		 * @param width texture width.
		 * @return this builder.
		 */
		public final Builder setWidth(final int width) {
			this.width = width;
			return this;
		}

		/**
		 * Sets the texture height.
		 *
		 * @param height texture height.
		 * @return this builder.
		 */
		public final Builder setHeight(final int height) {
			this.height = height;
			return this;
		}

		/**
		 * Sets the stroke width of the circle outline.
		 * If no size is specified then 4 pixels is used.
		 *
		 * @param strokeWidth stroke width.
		 * @return this builder.
		 */
		public final Builder setStrokeWidth(final int strokeWidth) {
			this.strokeWidth = strokeWidth;
			return this;
		}

		/**
		 * Sets the outer radius for the whole circle.
		 *
		 * @param outerRadius outer radius of the whole circle.
		 * @return this builder.
		 */
		public final Builder setOuterRadius(final int outerRadius) {
			this.outerRadius = outerRadius;
			return this;
		}

		/**
		 * Sets the inner radius of the fill circle.
		 *
		 * @param innerRadius inner radius.
		 * @return this builder.
		 */
		public final Builder setInnerRadius(final int innerRadius) {
			this.innerRadius = innerRadius;
			return this;
		}

		/**
		 * Creates an instance of {@link MaterialRadioDrawable} based on the
		 * configuration of this builder.
		 *
		 * @return Instance of {@link MaterialRadioDrawable}.
		 */
		public final MaterialRadioDrawable build() {
			// Without a color list, as with the no-argument constructor, every state draws in
			// black.
			if (colorStates == null) {
				colorStates = ColorStateList.valueOf(Color.BLACK);
			}
			// The builder has no setter for animationDuration, so it is always 200 ms.
			return new MaterialRadioDrawable(width, height, strokeWidth,
					colorStates, outerRadius, innerRadius, animationDuration);
		}
	}
}
