package com.calldorado.android.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import app.callerid.StringsRegistry;

import com.calldorado.android.Logger2;
import com.calldorado.data.Item;
import com.calldorado.data.Search;

/**
 * The caller window's reminder: schedules, for delayMillis from now, a notification that asks to
 * call the number back (by the caller's name when the search has one) and dials it when tapped.
 */
public class AlarmNotificationTask extends AsyncTask<Object, Void, Void> {

    private static final String TAG = AlarmNotificationTask.class.getSimpleName();
    static final String EXTRA_NOTIFICATION = "reminderNotification";
    static final String EXTRA_ID = "reminderId";

    private final Context context;
    private final String phoneNumber;
    private final long delayMillis;
    private final Search search;

    public AlarmNotificationTask(Context context, String phoneNumber, long delayMillis, Search search) {
        this.context = context.getApplicationContext();
        this.phoneNumber = phoneNumber;
        this.delayMillis = delayMillis;
        this.search = search;
    }

    @Override
    protected Void doInBackground(Object... params) {
        StringsRegistry.BaseStrings strings = StringsRegistry.getStringsForLocale(context);
        Item item = search != null ? Search.getFirstItem(search) : null;
        String caller = item != null && item.getName() != null && !item.getName().isEmpty() ? item.getName() : phoneNumber;
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);

        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new NotificationCompat.Builder(context, "reminder")
                .setSmallIcon(android.R.drawable.ic_menu_call)
                .setContentTitle(strings.reminder)
                .setContentText(strings.callBackTemplate.replace("###", caller))
                .setContentIntent(PendingIntent.getActivity(context, id, dial,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();

        Intent fire = new Intent(context, ReminderReceiver.class);
        fire.putExtra(EXTRA_NOTIFICATION, notification);
        fire.putExtra(EXTRA_ID, id);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis,
                PendingIntent.getBroadcast(context, id, fire, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Logger2.logDebug(TAG, "Reminder for " + caller + " in " + delayMillis + " ms");
        return null;
    }

    /**
     * Posts the reminder when its alarm goes off.
     */
    public static class ReminderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Notification notification = intent.getParcelableExtra(EXTRA_NOTIFICATION);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notification != null && manager != null) {
                manager.notify(intent.getIntExtra(EXTRA_ID, 0), notification);
            }
        }
    }
}
