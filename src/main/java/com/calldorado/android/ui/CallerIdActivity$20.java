package com.calldorado.android.ui;

import android.content.Intent;
import android.view.View;

final class CallerIdActivity$20
  implements View.OnClickListener
{
  final CallerIdActivity activity;
  
  CallerIdActivity$20(CallerIdActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    try
    {
      // After the first showing this button only goes back; otherwise it opens the host app's
      // launcher activity, flagged as an icon click.
      if (this.activity.shownOnce)
      {
        this.activity.onBackPressed();
        return;
      }
      Intent launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage(this.activity.getPackageName());
      launchIntent.putExtra("onAppIconClick", true);
      this.activity.startActivity(launchIntent);
      this.activity.finish();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
