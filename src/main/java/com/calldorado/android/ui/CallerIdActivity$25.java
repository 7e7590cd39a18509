package com.calldorado.android.ui;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.permissions.CalldoradoPermissionHandler;

import java.util.TimerTask;

final class CallerIdActivity$25
  extends TimerTask
{
  final ClientConfig config;
  final CallerIdActivity activity;
  
  CallerIdActivity$25(CallerIdActivity activity, ClientConfig config)
  {
    this.activity = activity;
    this.config = config;
  }
  
  @Override
  public final void run()
  {
    // Scheduled task that opens the permission opt-in, passing the config flag for requesting
    // permissions only once.
    Logger2.logDebug(CallerIdActivity.TAG, "starting DynamicOptIn activity");
    CalldoradoPermissionHandler.showOptIn(this.activity, this.config.getShouldRequestPermissionsOnlyOnce(), null);
  }
}
