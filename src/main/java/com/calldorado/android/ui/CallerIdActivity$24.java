package com.calldorado.android.ui;

import com.calldorado.android.Logger2;

final class CallerIdActivity$24
  implements FirstTimeDialog.FirstTimeDialogListener
{
  final CallerIdActivity activity;
  
  CallerIdActivity$24(CallerIdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFirstTimeDialogEnded()
  {
    Logger2.logDebug(CallerIdActivity.TAG, "onFirsttimeDialogEnded()");
    // Ad setup waits until the first-time dialog has been dismissed.
    this.activity.setupAdService();
  }
}
