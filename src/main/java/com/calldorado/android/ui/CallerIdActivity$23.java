package com.calldorado.android.ui;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.util.SnackbarHelper;

final class CallerIdActivity$23
  implements Runnable
{
  final CallerIdActivity activity;
  
  CallerIdActivity$23(CallerIdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    // The notice appears only when the activity and its root layout exist and the client config
    // reports staging mode.
    if ((this.activity != null) && (this.activity.rootLayout != null) && (CalldoradoApplication.getInstance(this.activity).getClientConfig().getStaging()))
    {
      SnackbarHelper.show(this.activity, this.activity.rootLayout, "STAGING MODE ENABLED!");
      CallerIdActivity.access$4000(this.activity);
    }
  }
}
