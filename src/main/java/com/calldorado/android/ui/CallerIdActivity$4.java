package com.calldorado.android.ui;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.ui.CardViews.CardCallerInfo;

final class CallerIdActivity$4
  implements CardCallerInfo.AcContentViewListener
{
  final CallerIdActivity activity;
  
  CallerIdActivity$4(CallerIdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onActionClick()
  {
    // The call is placed first; the click is then reported under a search or aftercall event name.
    this.activity.onCall(this.activity.phoneNumber);
    if (this.activity.isSearch)
    {
      StatsReceiver.broadCastAfterCallClickEvent(this.activity, "search_click_call");
      return;
    }
    StatsReceiver.broadCastAfterCallClickEvent(this.activity, "aftercall_click_call");
  }
}
