/*
 * A ViewPager whose paging can be switched off and whose height follows the measured height of its
 * first child. While paging is on, a GestureDetector watches each touch, and once a scroll is more
 * horizontal than vertical the parent is told not to intercept until the finger lifts. With paging
 * off, both touch methods return false, so the pager neither swipes nor claims touches.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CustomViewPager extends ViewPager {

	private boolean pagingEnabled;
	/**
	 * Never changed here, so onMeasure always sizes the pager to child 0.
	 */
	private int childIndex = 0;
	
	public CustomViewPager(Context context) {
		super(context);
		this.pagingEnabled = true;
		this.gestureDetector = new GestureDetector(context, new ScrollGestureListener());
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pagingEnabled = true;
		this.gestureDetector = new GestureDetector(context, new ScrollGestureListener());
	}

	private GestureDetector gestureDetector;

	private boolean gestureHandled = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.pagingEnabled) {
			// The flag sticks for the gesture: after the first horizontal scroll returns true, the
			// detector is not consulted again until ACTION_UP clears the flag.
			if (!gestureHandled) {
				gestureHandled = gestureDetector.onTouchEvent(event);
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				gestureHandled = false;
			}

			getParent().requestDisallowInterceptTouchEvent(gestureHandled);
			return super.onTouchEvent(event);

		} else {
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.pagingEnabled) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

	private final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		private ScrollGestureListener() {
		}

		/**
		 * A distanceX of -12 with a distanceY of 5 counts as horizontal; equal magnitudes do not.
		 */
		public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				return true;
			}
			return false;
		}
	}

	@SuppressWarnings("SuspiciousNameCombination")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			View tab = getChildAt(childIndex);
			if (tab != null) {
				// Measuring with an UNSPECIFIED height lets the child report its natural height,
				// which becomes an EXACTLY spec for the pager; any exception leaves the incoming
				// spec unchanged.
				tab.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(tab.getMeasuredHeight(), MeasureSpec.EXACTLY);
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
