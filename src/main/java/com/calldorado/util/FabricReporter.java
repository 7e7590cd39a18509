/*
 * Sends analytics event names out as a system broadcast with the action "fabricReportEvents" and
 * the name in the "event" extra, where any receiver registered for that action can pick them up.
 * The constants hold the event names for opt-in and permission answers.
 */
package com.calldorado.util;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger2;

public class FabricReporter
{
    private static final String TAG = "FabricReporter";

    public static void broadcastForFabric(Context context, String name)
    {
        // name.toString() throws NullPointerException for a null name, so callers must pass a
        // non-null name.
        Logger2.logDebug(TAG, "casting event for app! " + name.toString());

        // An implicit intent carrying only the action and the event extra; it names no target
        // component.
        Intent intent = new Intent();
        intent.setAction("fabricReportEvents");
        intent.putExtra("event", name);
        context.sendBroadcast(intent);
    }

    /**
     * Fabric Events Name
     */
    public static final String FABRIC_EVENT_OPTIN_GOOGLE_YES = "optin_google_yes";
    /**
     * Events come in _yes/_no pairs, one pair for each opt-in screen or permission answer.
     */
    public static final String FABRIC_EVENT_OPTIN_GOOGLE_NO = "optin_google_no";
    public static final String FABRIC_EVENT_OPTIN_FULLSCREEN_YES = "optin_fullscreen_yes";
    public static final String FABRIC_EVENT_OPTIN_FULLSCREEN_NO = "optin_fullscreen_no";
    public static final String FABRIC_EVENT_PERMISSION_PHONE_YES = "permission_phone_yes";
    public static final String FABRIC_EVENT_PERMISSION_PHONE_NO = "permission_phone_no";
    public static final String FABRIC_EVENT_PERMISSION_CONTACTS_YES = "permission_contacts_yes";
    public static final String FABRIC_EVENT_PERMISSION_CONTACTS_NO = "permission_contacts_no";
    public static final String FABRIC_EVENT_PERMISSION_LOCATION_YES = "permission_location_yes";
    public static final String FABRIC_EVENT_PERMISSION_LOCATION_NO = "permission_location_no";
    public static final String FABRIC_EVENT_PERMISSION_OVERLAY_YES = "permission_overlay_yes";
    public static final String FABRIC_EVENT_PERMISSION_OVERLAY_NO = "permission_overlay_no";

}
