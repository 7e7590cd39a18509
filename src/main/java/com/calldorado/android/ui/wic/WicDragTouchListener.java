/*
 * Handles drag, swipe and tap on a floating layout placed through WindowManager. Each event goes
 * first to the GestureDetector; if it consumes the event, a dismiss statistic is sent and handling
 * stops. Otherwise DOWN records the starting window offset and raw touch point. MOVE moves the
 * window vertically through layoutParams.y and the layout horizontally through translationX. UP
 * chooses between minimizing or expanding, dismissing, or snapping back and saving the vertical
 * position. The minimized flag and saved positions live in ClientConfig, which UP persists with
 * saveSettings.
 */
package com.calldorado.android.ui.wic;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.ui.wic.animation.AnimationCompat;
import com.calldorado.util.DeviceUtils;

@SuppressLint("ClickableViewAccessibility")
public class WicDragTouchListener implements View.OnTouchListener
{
	private static final String TAG = WicDragTouchListener.class.getSimpleName();

	private Context context;
	private final GestureDetector gestureDetector;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private RelativeLayout layout;
	private WICLayoutType wicLayout;
	private WICController wicController;

	private float downRawY, downRawX;
	private int initialY, initialX;
	private int touchSlop;

	/**
	 * Once isHorizontalLocked is set, the vertical offset stops following the finger; once
	 * isVerticalDrag is set, horizontal translation stops and is reset to 0. Both are cleared on
	 * UP and CANCEL.
	 */
	private boolean isHorizontalLocked = false;
	private boolean isVerticalDrag = false;

	private int screenHeight;
	private int screenWidth;

	/**
	 * Set during MOVE when the layout touches the status bar or the screen bottom, and read on UP
	 * to save an edge position; each keeps its value until the next MOVE recomputes it.
	 */
	private boolean wicDraggedToTop = false;
	private boolean wicDraggedToBottom = false;

	/**
	 * Seeded from ClientConfig and flipped only by toggleMinimized, which also writes it back.
	 */
	private boolean isMinimized;

	public WicDragTouchListener(Context context, GestureDetector gestureDetector, WindowManager windowManager, WindowManager.LayoutParams layoutParams, RelativeLayout layout, WICLayoutType wicLayout, WICController wicController)
	{
		this.context = context;
		this.gestureDetector = gestureDetector;
		this.windowManager = windowManager;
		this.layoutParams = layoutParams;
		this.layout = layout;
		this.wicLayout = wicLayout;
		this.wicController = wicController;

		// Drag distance past which a move locks an axis: 50dp rounded up, so 100 px at density
		// 2.0, or 0 without a context.
		touchSlop = (context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics())) : 0);

		Display display = windowManager.getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		isMinimized = CalldoradoApplication.getInstance(context).getClientConfig().getWicMinimized();
	}

	/**
	 * Limits the move statistic to one broadcast for this listener's lifetime.
	 */
	private boolean clickMoveLogged = false;

	@Override
	public boolean onTouch(View v, MotionEvent ev)
	{

		// A consumed gesture only records which dismiss statistic applies; none of the cases below
		// runs for that event.
		if (gestureDetector.onTouchEvent(ev))
		{
			Logger2.logInfo(TAG, "RETURNING WIC FLING");
			if (wicLayout instanceof WICLayoutA)
			{
				if (isMinimized)
				{
					StatsReceiver.broadCastWicClickEvent(context, "wic_a_minimized_dismiss");//WIC_A Minimized swiped to dismiss

				}
				else if (wicLayout instanceof WICLayoutA && ((WICLayoutA) wicLayout).hasDisplayCustomView())
				{
					StatsReceiver.broadCastWicClickEvent(context, "wic_a_customized_dismiss");//WIC_A Customized swiped to dismiss
				} else
				{
					StatsReceiver.broadCastWicClickEvent(context, "wic_a_expanded_dismiss");//WIC_A Expanded swiped to dismiss
				}
			} else
			{
				StatsReceiver.broadCastWicClickEvent(context, "wic_dismiss");//WIC Dismiss
			}
			return true;
		}
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Both start points are kept so MOVE can place the window at the start offset plus
				// total finger travel.
				initialY = layoutParams.y;
				downRawY = ev.getRawY();

				initialX = layoutParams.x;
				downRawX = ev.getRawX();

				if (wicLayout instanceof WICLayoutA)
				{
					((WICLayoutA) wicLayout).setTransparentOnDrag();
				}
				return true;

			case MotionEvent.ACTION_UP:

				if (wicLayout instanceof WICLayoutA)
				{
					((WICLayoutA) wicLayout).revertTransparentcy();
				}
				// A negative horizontal translation means the WIC was dragged to the left
				boolean wicDraggedLeft = (String.valueOf(AnimationCompat.NEEDS_PROXY ? AnimationCompat.wrap(wicLayout).getTranslationX() : wicLayout.getTranslationX())).contains("-");

				// Minimized WIC: dragging left expands it, dragging right dismisses it
				if (wicLayout instanceof WICLayoutA && isMinimized)
				{
					// A minimized WICLayoutA reacts only past a third of its width, so a width of
					// 300 needs more than 100 px. Left expands and slides back, right destroys;
					// each branch resets the locks and saves settings itself because it returns
					// early.
					if(Math.abs((AnimationCompat.NEEDS_PROXY ? AnimationCompat.wrap(wicLayout).getTranslationX() : wicLayout.getTranslationX())) > wicLayout.getWidth() / 3)
					{
						if(wicDraggedLeft)
						{
							toggleMinimized();
							WicAnimations.slideBackIn(wicLayout);
							CalldoradoApplication.getInstance(context).getClientConfig().saveSettings();
							isVerticalDrag = false;
							isHorizontalLocked = false;
							return true;
						}else
						{
							wicController.destroy(false,"swipe right");
							CalldoradoApplication.getInstance(context).getClientConfig().saveSettings();
							isVerticalDrag = false;
							isHorizontalLocked = false;
							return true;
						}

					}
				}
				//Minimizing Wic to arrow
				if (wicLayout instanceof WICLayoutA && !isMinimized)
				{
					// An expanded WICLayoutA uses a lower bar, a sixth of its width (more than 50
					// px at width 300); only a rightward drag minimizes, while a leftward one just
					// slides back.
					if (Math.abs((AnimationCompat.NEEDS_PROXY ? AnimationCompat.wrap(wicLayout).getTranslationX() : wicLayout.getTranslationX())) > wicLayout.getWidth() / 6)
					{
						if (!wicDraggedLeft)
						{
							toggleMinimized();
						}
						WicAnimations.slideBackIn(wicLayout);
						CalldoradoApplication.getInstance(context).getClientConfig().saveSettings();
						isVerticalDrag = false;
						isHorizontalLocked = false;
						return true;
					}
				}
				// A long, mostly horizontal swipe dismisses the WIC
				if (Math.abs((AnimationCompat.NEEDS_PROXY ? AnimationCompat.wrap(wicLayout).getTranslationX() : wicLayout.getTranslationX())) > screenWidth / 2
						&& Math.abs((int) ev.getRawY() - (int) downRawY) < (context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics())) : 0))
				{
					// Dismisses when translation passes half the screen width and the finger has
					// drifted vertically less than 150dp; the controller is destroyed only after
					// the slide-out animation finishes.
					WicAnimations.animateSlide(wicLayout, wicDraggedLeft, new WicAnimations.AnimationEndCallback()
					{
						@Override
						public void onAnimationFinished()
						{
							wicController.destroy(false,"swipe lefter or right");
						}
					});
				} else
				{
					// Otherwise the layout snaps back and its vertical position is saved; on API
					// 23 and above a locked screen has its own stored location, matching the
					// choice made in savePosition.
					WicAnimations.slideBackIn(wicLayout);

					KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
					boolean isPhoneLocked = myKM.inKeyguardRestrictedInputMode();
					final ClientConfig config = CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig();

					Logger2.logDebug(TAG, "isPhoneLocked " + isPhoneLocked);
					int originalMargin = isPhoneLocked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? config.getLastWicLocationOnLockedScreen() : config.getLastWicLocation();

					int currentPosition = originalMargin;
					if (wicDraggedToTop)
					{
						Logger2.logDebug(TAG, "WIC SCREEN save top position at 0");
						// Edge positions are stored as minus and plus half the screen height (-960
						// and 960 on a 1920 px screen), not as the window's actual y.
						currentPosition = -screenHeight / 2;
						savePosition(currentPosition);
					} else if (wicDraggedToBottom)
					{
						Logger2.logDebug(TAG, "WIC SCREEN save bottom position at " + ((screenHeight - (((View) wicLayout).getHeight() + DeviceUtils.getStatusBarHeight(context)))));
						currentPosition = screenHeight / 2;
						savePosition(currentPosition);
					} else
					{
						try
						{
							currentPosition = layoutParams.y;
							savePosition(currentPosition);
							Logger2.logDebug(TAG, "WIC SCREEN current position at " + currentPosition);
						} catch (IllegalArgumentException ex)
						{
							Logger2.logErrorWithException(TAG, "windowManager IllegalArgumentException ", ex);
						}
					}

					// A release within 10 px of the previously saved position counts as a tap and
					// toggles the minimized state, which only WICLayoutA acts on; a larger move
					// sends the move statistic once.
					if (Math.abs(originalMargin - currentPosition) <= 10)
					{
						toggleMinimized();
					}else if(!clickMoveLogged)
					{
						if (wicLayout instanceof WICLayoutA)
						{
							if (isMinimized)
							{
								StatsReceiver.broadCastWicClickEvent(context, "wic_a_minimized_move");//WIC_A Minimized move click
							}
							else if (wicLayout instanceof WICLayoutA && ((WICLayoutA) wicLayout).hasDisplayCustomView())
							{
								StatsReceiver.broadCastWicClickEvent(context, "wic_a_customized_move");//WIC_A Customized move click
							} else
							{
								StatsReceiver.broadCastWicClickEvent(context, "wic_a_expanded_move");//WIC_A Expanded move click
							}
						} else
						{
							StatsReceiver.broadCastWicClickEvent(context, "wic_click_move");//Wic move click
						}
						clickMoveLogged = true;
					}
					// Marks in ClientConfig that the last window location was set by this drag
					// handling.
					CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig().setWindowLastLocationSetFromWic(true);
				}
				CalldoradoApplication.getInstance(context).getClientConfig().saveSettings();
				isVerticalDrag = false;
				isHorizontalLocked = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (wicLayout == null)
				{
					return false;
				}
				if (!isHorizontalLocked)
				{
					// The window's y follows total travel since DOWN: a start y of 200 with 80 px
					// of downward travel gives 280.
					int topMargin = initialY + (int) (ev.getRawY() - downRawY);
					layoutParams.y = topMargin;
				}

				if (!isVerticalDrag)
				{
					if (wicLayout instanceof WICLayoutA)
					{
						// WICLayoutA follows only rightward finger travel; leftward moves leave
						// its translation as last set.
						if ((int) (ev.getRawX() - downRawX) > 0)
						{
							if (AnimationCompat.NEEDS_PROXY)
							{
								AnimationCompat.wrap(wicLayout).setTranslationX(initialX + (int) (ev.getRawX() - downRawX));
							} else
							{
								wicLayout.setTranslationX(initialX + (int) (ev.getRawX() - downRawX));
							}
						}
					} else
					{
						if (AnimationCompat.NEEDS_PROXY)
						{
							AnimationCompat.wrap(wicLayout).setTranslationX(initialX + (int) (ev.getRawX() - downRawX));
						} else
						{
							wicLayout.setTranslationX(initialX + (int) (ev.getRawX() - downRawX));
						}
					}
				}

				// this prevents switching between translation horizontally or vertically during a single touch movement
				if (Math.abs((int) ev.getRawX() - (int) downRawX) > touchSlop)
				{
					isHorizontalLocked = true;
				}
				// Crossing the slop vertically also resets horizontal translation to 0, so a
				// vertical drag cannot end as a swipe.
				if (Math.abs((int) ev.getRawY() - (int) downRawY) > touchSlop)
				{
					isVerticalDrag = true;
					if (AnimationCompat.NEEDS_PROXY)
					{
						AnimationCompat.wrap(wicLayout).setTranslationX(0);
					} else
					{
						wicLayout.setTranslationX(0);
					}
				}
				try
				{
					if (layout != null)
					{
						int [] leftTop = new int[]{0,0};
						layout.getLocationOnScreen(leftTop);
						// Edge detection needs exact equality: either the layout's on-screen top
						// equals the status bar height, or its top plus height equals the screen
						// height; any other position clears both flags.
						if (leftTop[1] == DeviceUtils.getStatusBarHeight(context))
						{
							wicDraggedToTop = true;
						} else if (leftTop[1] + ((View) wicLayout).getHeight() == screenHeight)
						{
							wicDraggedToBottom = true;
						} else
						{
							wicDraggedToTop = false;
							wicDraggedToBottom = false;
						}
						Logger2.logDebug(TAG, "lp.y=" + layoutParams.y + ", wicDraggedToTop=" + wicDraggedToTop + ", wicDraggedToBottom=" + wicDraggedToBottom);
						// Applies the new layoutParams.y to the window; an
						// IllegalArgumentException from WindowManager is logged and the drag
						// continues.
						windowManager.updateViewLayout(layout, layoutParams);
					}
				} catch (IllegalArgumentException ex)
				{
					Logger2.logErrorWithException(TAG, "windowManager IllegalArgumentException ", ex);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				// CANCEL only restores transparency and clears the axis locks; position and
				// translation stay as they are, and nothing is saved.
				if (wicLayout instanceof WICLayoutA)
				{
					((WICLayoutA) wicLayout).revertTransparentcy();
				}
				isVerticalDrag = false;
				isHorizontalLocked = false;
				return true;
			default:
				break;
		}

		return false;
	}

	/**
	 * Writes to the locked-screen key only when the keyguard is active on API 23 or above, and to
	 * the normal key otherwise; persisting is left to the caller's saveSettings.
	 */
	private void savePosition(int positionY)
	{
		if(((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig().setLastWicLocationOnLockedScreen(positionY);
		} else
		{
			CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig().setLastWicLocation(positionY);
		}
	}

	/**
	 * Has an effect only for WICLayoutA: flips the flag, stores it in ClientConfig, switches the
	 * layout's view, and sends a statistic for the new state.
	 */
	private void toggleMinimized()
	{
		if (wicLayout instanceof WICLayoutA)
		{
			isMinimized = !isMinimized;
			CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig().setWicMinimized(isMinimized);
			if (wicLayout instanceof WICLayoutA)
			{
				((WICLayoutA) wicLayout).minimizeOrExpand(isMinimized);
			}

			if(isMinimized)
			{
				StatsReceiver.broadCastWicClickEvent(context, "wic_a_minimized");//WIC_A Minimized click
			} else if (wicLayout instanceof WICLayoutA && ((WICLayoutA) wicLayout).hasDisplayCustomView())
			{
				StatsReceiver.broadCastWicClickEvent(context, "wic_a_customized");//WIC_A customized click
			} else
			{
				StatsReceiver.broadCastWicClickEvent(context, "wic_a_expanded");//WIC_A Expanded click
			}
		}
	}
}
