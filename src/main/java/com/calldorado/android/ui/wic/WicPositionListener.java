/*
 * On the first global layout after construction, and only when a WIC layout is present, the
 * listener reads the lock state and saved client configuration, pins the window params to the
 * top-right corner with a restored vertical offset, and pushes them to the window manager. Only
 * after that does it start the slide-in animation and install the drag touch listener, which
 * shares the same params, window manager and controller. Each callback ends by detaching this
 * listener from the observer if that observer is still alive.
 */
package com.calldorado.android.ui.wic;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;

/**
 * Global layout listener that positions the WIC window on its first layout, slides it in
 * and attaches the drag touch listener, then removes itself from the view tree observer.
 */
public class WicPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final GestureDetector gestureDetector;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private RelativeLayout mFloatingView;
    private Context mContext;
    private WICController mController;
    private WICLayoutType mWicLayout;
    /**
     * Starts true and is cleared before any positioning, so the block runs at most once even if
     * another layout pass arrives before removal succeeds.
     */
    private boolean firstLayout;
    private ViewTreeObserver viewTreeObserver;
    private static final String TAG = WicPositionListener.class.getSimpleName();


    /**
     * Constructor
     * @param context Context
     * @param gestureDetector Gesture detector for dragging on the WIC
     * @param windowManager the window manager for this WIC
     * @param params the layout params for this window manager
     * @param mFloatingView The wic view
     * @param wicLayout The wic layout
     * @param controller The WicController
     * @param viewTreeObserver The viewtree observer attached to the floating view
     */
    public WicPositionListener(Context context, GestureDetector gestureDetector, WindowManager windowManager,
                               WindowManager.LayoutParams params, RelativeLayout mFloatingView, WICLayoutType wicLayout,
                               WICController controller, ViewTreeObserver viewTreeObserver)
    {

        this.mContext = context;
        this.gestureDetector = gestureDetector;
        this.mWindowManager = windowManager;
        this.mParams = params;
        this.mFloatingView = mFloatingView;
        this.mWicLayout = wicLayout;
        this.mController = controller;
        this.firstLayout = true;
        this.viewTreeObserver = viewTreeObserver;
    }

    @Override
    public void onGlobalLayout() {

        // With a null layout nothing is positioned, yet the listener still removes itself below,
        // so it never retries.
        if(mWicLayout != null && firstLayout)
        {
            firstLayout = false;
            Display screenDisplay = mWindowManager.getDefaultDisplay();
            int height = screenDisplay.getHeight();
            int width = screenDisplay.getWidth();
            int viewHeight = mWicLayout.getHeight();
            ClientConfig cfg = CalldoradoApplication.getInstance(mContext.getApplicationContext()).getClientConfig();

            Logger2.logDebug(TAG, "isCfgWindowLastLocationSetFromWIC() = " + cfg.getWindowLastLocationSetFromWic());
            KeyguardManager myKM = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
            // The lock state decides which of the two saved vertical offsets is restored.
            boolean isPhoneLocked = myKM.inKeyguardRestrictedInputMode();
            Logger2.logDebug(TAG, "isPhoneLocked " + isPhoneLocked);

            float x = 5;

            if(mContext != null)
            {
                // Converts 20 dp to pixels with the display density; at density 2.0 this gives 40
                // px.
                x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics());
            }
            // With TOP|RIGHT gravity, x is an inset from the right edge and y an offset from the
            // top.
            mParams.gravity = Gravity.TOP | Gravity.RIGHT;
            mParams.x = (int)x;
            // The first WIC is placed at the very top; later ones reuse the last saved position
            // for the current screen state.
            if (cfg.isFirstTimeWic()) {
                mParams.y = 0;
            }
            else{
                if (isPhoneLocked)
                {
                    mParams.y = cfg.getLastWicLocationOnLockedScreen();
                }
                else {
                    mParams.y = cfg.getLastWicLocation();
                }
            }
            Logger2.logDebug(TAG, "wic start lp.y = "+mParams.y + ", lp.x = "+mParams.x +", cfg.isFirstTimeWic()="+cfg.isFirstTimeWic());
            // The window is moved to its final place before the slide-in, so the animation only
            // shifts the content horizontally.
            mWindowManager.updateViewLayout(mFloatingView, mParams);
            WicAnimations.slideInFromRight(mWicLayout, mController);
            // The drag listener gets this same params object, so drags continue from the position
            // set here.
            mFloatingView.setOnTouchListener(new WicDragTouchListener(mContext, gestureDetector, mWindowManager,
                    mParams, mFloatingView, mWicLayout, mController));
        }

        // Removing a listener from an observer that is no longer alive throws, hence the check.
        if(viewTreeObserver != null && viewTreeObserver.isAlive())
        {
            // The non-deprecated remove method exists only from Jelly Bean on; older versions need
            // the older name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            } else {
                viewTreeObserver.removeGlobalOnLayoutListener(this);
            }
        }
    }
}
