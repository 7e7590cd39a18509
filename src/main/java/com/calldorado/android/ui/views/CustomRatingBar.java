/*
 * Shows a horizontal row of five star images that reflect a float score and, unless display-only,
 * lets the user set that score by tapping or dragging across the row. After the drawables and
 * padding are set, setupStars must run once to build the star views, because refreshStars and the
 * touch code index into that array. A touch position becomes a score through getScoreForPosition,
 * and that score picks a star index for a small press animation. refreshStars then swaps each
 * star's drawable, and the callback hears only changes made by touch, not by setScore.
 */
package com.calldorado.android.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CustomRatingBar extends LinearLayout {
    /**
     * Fixed at five; it sizes the star array and divides the view width in the position-to-score
     * math.
     */
    private final int mMaxStars = 5;
    private float mCurrentScore = 1;
    private Drawable mStarOnResource, mStarOffResource, mStarHalfResource;
    private float mStarPadding = 10;
    private boolean mHalfStars = false;

    /**
     * Null until setupStars runs; refreshStars and getImageView read it.
     */
    private ImageView[] mStarsViews;
    /**
     * X of the last ACTION_DOWN, used only for the 50 px drag threshold in ACTION_MOVE.
     */
    private double mLastX;
    /**
     * Index of the star currently scaled up, or -1 after ACTION_UP; getImageView turns -1 into
     * null, so no animation runs.
     */
    private int mLastStarId;
    private boolean mOnlyForDisplay;

    private IRatingBarCallbacks onScoreChanged;

    public IRatingBarCallbacks getOnScoreChanged() {
        return onScoreChanged;
    }

    public void setOnScoreChanged(IRatingBarCallbacks onScoreChanged) {
        this.onScoreChanged = onScoreChanged;
    }

    public CustomRatingBar(Context context) {
        super(context);
        init();
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public CustomRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mOnlyForDisplay = false;
        mHalfStars = false;
    }

    /**
     * createStar reads mStarOffResource and mStarPadding, so set those first; calling this again
     * adds five more views and replaces the array.
     */
    public void setupStars() {
        mStarsViews = new ImageView[mMaxStars];
        for (int i = 0; i < mMaxStars; i++) {
            ImageView star = createStar();
            addView(star);
            mStarsViews[i] = star;
        }

        refreshStars();
    }

    public float getScore() {
        return mCurrentScore;
    }

    public void setScore(float score) {
        // Rounds to the nearest half, then to a whole number unless half stars are on: 2.3 becomes
        // 2.5, and with half stars off Math.round(2.5) gives 3.
        score = Math.round(score * 2) / (float) 2;
        if (!mHalfStars) {
            score = Math.round(score);
        }
        mCurrentScore = score;
        refreshStars();
    }

    /**
     * Writes the same flag as setOnlyForDisplay, inverted.
     */
    public void setScrollToSelect(boolean enabled) {
        mOnlyForDisplay = !enabled;
    }

    public Drawable getStarOnResource() {
        return mStarOnResource;
    }

    public void setStarOnResource(Drawable resource) {
        mStarOnResource = resource;
    }

    public Drawable getStarOffResource() {
        return mStarOffResource;
    }

    public void setStarOffResource(Drawable resource) {
        mStarOffResource = resource;
    }

    public void setOnlyForDisplay(boolean display) {
        mOnlyForDisplay = display;
    }

    /**
     * Only stars created afterwards by setupStars use the new padding.
     */
    public void setStarPadding(float starPadding) {
        mStarPadding = starPadding;
    }

    public boolean isHalfStars() {
        return mHalfStars;
    }

    /**
     * Affects later setScore calls and touches; the current score is neither re-rounded nor
     * redrawn.
     */
    public void setHalfStars(boolean halfStars) {
        mHalfStars = halfStars;
    }

    /**
     * With half stars, the width is split into 15 slots: at width 300, pos 130 is 6.5 slots,
     * 6.5/3*2 = 4.33, which rounds to 4 and gives 2.0. With whole stars, 130/60 = 2.17 rounds to
     * 2. A touch in the first half of star one gives 0, and a negative rounded result becomes 1.
     */
    private float getScoreForPosition(float pos) {
        if (mHalfStars) {
            float unroundedScore = pos / (getWidth() / (float) (mMaxStars * 3));
            return Math.round(unroundedScore / 3 * 2) / (float) 2;
        }
        float nbr = pos / (getWidth() / (float) mMaxStars);
        if ((nbr = Math.round(nbr)) < 0)
            return 1;
        return nbr;
    }

    /**
     * Maps a score to a star index for the animations: 2.5 rounds up to 3, giving index 2, while a
     * score of 0 or less gives -1.
     */
    private int getImageForScore(float score) {
        if (score > 0)
            return (int) Math.round(score) - 1;
        return -1;
    }

    /**
     * Star i is on when i <= score, half when half stars apply and i - 0.5 <= score, and off
     * otherwise; a score of 2.5 gives on, on, half, off, off.
     */
    private void refreshStars() {
        boolean useHalfStars = mHalfStars && (mCurrentScore == 0 ? false : (mCurrentScore % 0.5 == 0));
        for (int i = 1; i <= mMaxStars; i++) {

            if (i <= mCurrentScore) {
                mStarsViews[i - 1].setImageDrawable(mStarOnResource);
            } else if (useHalfStars && (i - 0.5) <= mCurrentScore) {
                mStarsViews[i - 1].setImageDrawable(mStarHalfResource);
            } else {
                mStarsViews[i - 1].setImageDrawable(mStarOffResource);
            }
        }
    }

    private ImageView createStar() {
        ImageView star = new ImageView(getContext());
        // Equal weights make the five stars share the bar width evenly, and FIT_CENTER keeps each
        // drawable's aspect ratio inside its slot.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1;

        star.setPadding((int) mStarPadding, 0, (int) mStarPadding, 0);
        star.setAdjustViewBounds(true);
        star.setScaleType(ImageView.ScaleType.FIT_CENTER);
        star.setLayoutParams(params);
        star.setImageDrawable(mStarOffResource);
        return star;

    }

    /**
     * Returns null for -1, for any index outside the array, or before setupStars has built it.
     */
    public ImageView getImageView(int i) {
        try {
            return mStarsViews[i];
        } catch (Exception e) {
            return null;
        }
    }

    public interface IRatingBarCallbacks {
        void onRatingChanged(final float newScore);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {

        // Display-only mode still consumes every event, so touches change nothing.
        if (mOnlyForDisplay)
            return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                // The callback fires only when the new score differs from the old one, so tapping
                // the current score stays silent.
                float mOldScore = mCurrentScore;
                mCurrentScore = getScoreForPosition(event.getX());
                animateStarPressed(getImageView(getImageForScore(mCurrentScore)));
                mLastStarId = getImageForScore(mCurrentScore);
                if (mOldScore != mCurrentScore) {
                    refreshStars();
                    if (onScoreChanged != null)
                        onScoreChanged.onRatingChanged(mCurrentScore);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mLastX) > 50) {
                    // The user is dragging along the bar, keep the parent from taking over the gesture
                    requestDisallowInterceptTouchEvent(true);
                }
                // On a change, the previously pressed star shrinks back and the star under the
                // finger grows.
                mOldScore = mCurrentScore;
                mCurrentScore = getScoreForPosition(event.getX());
                if (mOldScore != mCurrentScore) {
                    animateStarRelease(getImageView(mLastStarId));
                    animateStarPressed(getImageView(getImageForScore(mCurrentScore)));
                    mLastStarId = getImageForScore(mCurrentScore);
                    refreshStars();
                    if (onScoreChanged != null)
                        onScoreChanged.onRatingChanged(mCurrentScore);
                }
                break;
            case MotionEvent.ACTION_UP:
                animateStarRelease(getImageView(mLastStarId));
                mLastStarId = -1;
                break;
        }
        // Returning true keeps this view as the target for the rest of the gesture.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercept, so every touch goes to this view's onTouchEvent instead of the stars
        return true;
    }

    private void animateStarPressed(ImageView imageView) {
        if (imageView != null) {
            ViewCompat.animate(imageView).scaleX(1.2f).scaleY(1.2f).setDuration(100).start();
        }
    }

    private void animateStarRelease(ImageView imageView) {
        if (imageView != null) {
            ViewCompat.animate(imageView).scaleX(1f).scaleY(1f).setDuration(100).start();
        }
    }
}
