package com.calldorado.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.calldorado.android.Logger2;

/**
 * Forwards every "ad-received-status" broadcast to the dialog to refresh its waterfall status.
 */
class DebugDialog$10 extends BroadcastReceiver
{
	final DebugDialog dialog;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The "fill" extra is only logged and defaults to false when it is absent.
		Logger2.logDebug("mAdReceiver", "Got Fill: "+intent.getBooleanExtra("fill",false));
		dialog.updateWaterfallStatus();
		
	}
	
	DebugDialog$10(DebugDialog dialog2)
	{
		
		super();
		this.dialog = dialog2;
	}
}
