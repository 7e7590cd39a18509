package com.calldorado.android.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger2;
import com.calldorado.android.blocking.BlockActivity;

final class SettingsActivity$23 implements View.OnClickListener
{
    final String val$hostAppActivity;
    final Context val$context;
    final SettingsActivity this$0;

    SettingsActivity$23(final SettingsActivity this$0, final String val$hostAppActivity, final Context val$context) {
        super();
        this.this$0 = this$0;
        this.val$hostAppActivity = val$hostAppActivity;
        this.val$context = val$context;
    }
    
    /**
     * With no host activity name, the built-in BlockActivity opens. Otherwise the named class is
     * tried first.
     */
    public void onClick(final View view) {
        Logger2.logDebug(SettingsActivity.LOG_TAG, "Settings block item pressed    hostAppActivity = " + this.val$hostAppActivity);
        if (this.val$hostAppActivity != null) {
            try {
                // This event is sent before the class lookup. So when the launch fails, both the
                // local and the fallback event are reported.
                StatsReceiver.broadcastStats(this.val$context, "call_blocking_settings_local_ui", null);
                // Class.forName needs a fully qualified class name. An unknown name throws, and
                // the catch below falls back to BlockActivity.
                final Intent intent = new Intent(this.val$context, Class.forName(this.val$hostAppActivity));
                intent.putExtra("fromCalldorado", true);
                this.val$context.startActivity(intent);
            }
            catch (Exception ex) {
                StatsReceiver.broadcastStats(this.val$context, "call_blocking_settings_cdo_ui", null);
                Logger2.logError(SettingsActivity.LOG_TAG, "Failed to start designated block Activity: " + this.val$hostAppActivity + " Make sure to give a full path like com.appname.ActivityName");
                final Intent intent2 = new Intent((Context)this.this$0, (Class)BlockActivity.class);
                // Uses the same flag value as the null branch below; keep the two in step.
                intent2.setFlags(411041792);
                this.val$context.startActivity(intent2);
            }
        }
        else {
            StatsReceiver.broadcastStats(this.val$context, "call_blocking_settings_cdo_ui", null);
            Logger2.logDebug(SettingsActivity.LOG_TAG, "Blocking activated and CDO set to manage blocking");
            final Intent intent3 = new Intent((Context)this.this$0, (Class)BlockActivity.class);
            intent3.setFlags(411041792);
            this.val$context.startActivity(intent3);
        }
    }
}
