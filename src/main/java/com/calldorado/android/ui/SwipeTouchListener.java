/*
 * Lets a RecyclerView row's foreground view be dragged sideways to reveal its background view; on
 * release it rests at ±46dp or returns to 0. Touch down picks the child under the finger and asks
 * the CardListAdapter whether that row has actions. Move starts a swipe once horizontal motion
 * dominates past the touch slop, and up chooses the resting offset. A row left open slides closed
 * when the next touch lands on a different row, and releases are ignored while the list is being
 * scrolled by drag. Exceptions raised during handling are caught and printed.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calldorado.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class SwipeTouchListener implements RecyclerView.OnItemTouchListener{

	private long animationDuration = 300; // ms
	/**
	 * Starts at 1 as a sentinel and is re-read from the RecyclerView on each event until it is at
	 * least 2, which happens once the list has been laid out.
	 */
	private int viewWidth = 1;
	private long resetDelay = 2200;
	private int targetOffset = 0;
	private int settleCount = 0;


	private RecyclerView recyclerView;
	private SwipeListener swipeListener;
	private int foregroundViewId;
	private int backgroundViewId;
	private int maxFlingVelocity;
	private int minFlingVelocity;
	private List<Object> pendingItems = new ArrayList<Object>();
	private boolean dragging;

	private View swipingView;
	private int childPosition;
	private boolean swipeable;
	private VelocityTracker velocityTracker;

	private float downX;
	private float downY;
	private boolean swiping;
	private int touchSlop;
	private float deltaX;
	private int swipeSlopOffset;
	/**
	 * Adapter position of the row currently left open; -1 means no row has been left open yet.
	 */
	private int swipedPosition = -1;
	private View backgroundView;
	private View foregroundView;
	

	private Context context;


	public SwipeTouchListener(Context context, RecyclerView recyclerView, int foregroundViewId, int backgroundViewId, SwipeListener swipeListener) {
		this.foregroundViewId = foregroundViewId;
		this.backgroundViewId = backgroundViewId;

		ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();

		this.recyclerView = recyclerView;
		this.swipeListener = swipeListener;
		this.context = context; // Store context

		// This is the RecyclerView's single-listener setter, so it replaces any scroll listener
		// set earlier.
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				setScrollIdle(newState != RecyclerView.SCROLL_STATE_DRAGGING);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

			}
		});
	}

	/**
	 * dragging is true only while the list reports SCROLL_STATE_DRAGGING.
	 */
	public void setScrollIdle(final boolean enabled){
		dragging = !enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
		// Returns true only from MOVE once a swipe has started; from then on RecyclerView routes
		// the gesture to onTouchEvent, which uses the same handler.
		return handleTouchEvent(motionEvent);
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
		handleTouchEvent(motionEvent);
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean b) {
	}

	private boolean handleTouchEvent(MotionEvent event){

		try{
			if ( viewWidth < 2 )
			{
				viewWidth = recyclerView.getWidth();
			}
			
			switch (event.getActionMasked())
			{
				case MotionEvent.ACTION_DOWN : {
					Rect childRect = new Rect();
					
					int count = recyclerView.getChildCount();
					int[] listViewCoor = new int[2];
					recyclerView.getLocationOnScreen(listViewCoor);
					
					// Raw screen coordinates minus the list's screen position give coordinates in
					// the list's own frame, matching the children's hit rectangles.
					int x = (int) event.getRawX() - listViewCoor[0];
					int y = (int) event.getRawY() - listViewCoor[1];
					View child;
					for (int i = 0; i < count; i++)
					{
						child = recyclerView.getChildAt(i);
						child.getHitRect(childRect);
						if (childRect.contains(x, y))
						{
							swipingView = child;
							break;
						}
					}

					childPosition = recyclerView.getChildPosition(swipingView);


					// The adapter must be a CardListAdapter. Any other adapter throws in
					// the cast, which is caught below.
					swipeable = ((com.calldorado.android.ui.CardList.CardListAdapter)recyclerView.getAdapter()).hasActions(childPosition);
					// Slides a previously opened row back to 0 when the new touch goes down on a
					// different position.
					if(foregroundView!=null && swipedPosition != childPosition){
						foregroundView.animate()
								.translationX(0)
								.setDuration(animationDuration)
								.setListener(null);
					}

					if (swipingView != null && swipeable ){
						downX = event.getRawX();
						downY = event.getRawY();

						velocityTracker = VelocityTracker.obtain();
						velocityTracker.addMovement(event);

						foregroundView = swipingView.findViewById(foregroundViewId);
					}

					return false;
				}

				case MotionEvent.ACTION_CANCEL : {
					if(swipingView != null && swiping){
						foregroundView.animate()
								.translationX(0)
								.setDuration(animationDuration)
								.setListener(null);
					}
					if(velocityTracker != null){
						velocityTracker.recycle();
					}
					velocityTracker = null;
					downX = 0;
					downY = 0;
					swipingView = null;
					childPosition = ListView.INVALID_POSITION;
					swiping = false;
					backgroundView = null;

					return false;
				}

				case MotionEvent.ACTION_UP : {

					// If the list is scrolling or the row has no actions, the tracking state is
					// reset and the foreground is left where it is.
					if(dragging || !swipeable){
						if(velocityTracker != null){
							velocityTracker.recycle();
							velocityTracker = null;
						}
						swipingView = null;
						childPosition = ListView.INVALID_POSITION;
						swiping = false;
						return false;
					}

					deltaX = event.getRawX() - downX;

					velocityTracker.addMovement(event);
					velocityTracker.computeCurrentVelocity(1000);

					float absVelocityX = Math.abs(velocityTracker.getXVelocity());
					float absVelocityY = Math.abs(velocityTracker.getYVelocity());

					if(!(Math.abs(deltaX) > viewWidth/2 && swiping)
							&& minFlingVelocity <= absVelocityX
							&& absVelocityX <= maxFlingVelocity
							&& absVelocityY < absVelocityX
							&& swiping ){
						velocityTracker.getXVelocity();
					}

					// Worked example at density 2: 46dp is 92 px. A deltaX of -150 gives -92, so
					// the row stays open to the left; a deltaX of 60 is below 92, so the offset
					// becomes 0 and the row snaps back.
					targetOffset = DeviceUtils.dpToPx(46, context);

					targetOffset = deltaX > 0 ? targetOffset : -targetOffset;


					targetOffset = (Math.abs(deltaX) < Math.abs(targetOffset))? 0 : targetOffset;

					// swipedPosition changes only when the row stays open, so the next down on
					// another row knows which one to close.
					if(targetOffset != 0){
						swipedPosition = childPosition;
					}

					foregroundView.animate()
							.translationX(targetOffset)
							.setDuration(animationDuration)
							.setListener(null);

					velocityTracker.recycle();
					velocityTracker = null;
					downX = 0;
					downY = 0;
					swipingView = null;
					childPosition = ListView.INVALID_POSITION;
					swiping = false;
					backgroundView = null;

					return false;
				}

				case MotionEvent.ACTION_MOVE : {
					velocityTracker.addMovement(event);
					float deltaX = event.getRawX() - downX;
					float deltaY = event.getRawY() - downY;
					// Example with a touch slop of 16: deltaX 20 and deltaY 8 start a swipe,
					// because 8 is less than 20 / 2. The slop offset of 16 makes the translation
					// begin at 4 instead of jumping to 20.
					if(!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2){
						swiping = true;
						swipeSlopOffset = deltaX > 0 ? touchSlop : -touchSlop;
					}

					if(swiping){
						// The background is looked up and made visible on every move while
						// swiping; returning true keeps the RecyclerView from scrolling.
						backgroundView = swipingView.findViewById(backgroundViewId);
						backgroundView.setVisibility(View.VISIBLE);
						foregroundView.setTranslationX(event.getRawX() - downX - swipeSlopOffset);
						return true;
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}


	public interface SwipeListener{
		
	}
}
