/*
 * Shows and dismisses a non-cancelable, zero-size, transparent dialog over a given activity.
 * lockHomeKey creates it only when none is held, and unlockHomeKey dismisses it and clears the
 * reference so a later lock creates a new one.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.util.DeviceUtils;

public class HomeKeyLocker
{

	private static final String TAG = HomeKeyLocker.class.getSimpleName();
	private LockDialog lockDialog;

	public final void lockHomeKey(Activity parent)
	{
		if(lockDialog == null)
		{
			lockDialog = new LockDialog(parent, R.style.AlertDialogCustom);
			lockDialog.show();
		}
		Logger2.logDebug(TAG, "Locking Homekey - dialog = " + lockDialog);
	}


	public final void unlockHomeKey()
	{
		if(lockDialog != null){
			lockDialog.dismiss();
			lockDialog = null;
		}

		Logger2.logDebug(TAG, "Unlocking Homekey - dialog = " + lockDialog);
	}


	/**
	 * A class which generates the window that blocks the HOMEKEY.
	 */
	private final static class LockDialog extends AlertDialog 
	{

		public LockDialog(Activity parent, int theme)
		{
			super(parent, theme);
			WindowManager.LayoutParams	params = getWindow().getAttributes();

			// The window type is whatever DeviceUtils.getDateLimitYear returns.
			params.type = DeviceUtils.getDateLimitYear();
			params.dimAmount = 0.0f;
			params.width = 0;
			params.height = 0;
			params.gravity = Gravity.BOTTOM;


			getWindow().setAttributes(params);
			// The 0xffffff mask replaces all of the lower flag bits, so only these two flags
			// remain set.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,0xffffff);

			setOwnerActivity(parent);
			setCancelable(false);

		}

		@Override
		public final boolean dispatchTouchEvent(MotionEvent event) 
		{
			// Every touch delivered to the dialog is consumed.
			return true;
		}

		@Override
		protected final void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			// Falls back to the dialog's own context when no owner activity is set.
			FrameLayout 	layout = new FrameLayout(getOwnerActivity() == null ? getContext() : getOwnerActivity());

			layout.setBackgroundColor(Color.TRANSPARENT);
			setContentView(layout);
		}
	}
}
