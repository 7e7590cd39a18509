/*
 * Decides whether the client should be asked to send its data and, if so, broadcasts a
 * TRIGGER_SEND intent. initSend first sends the stored package record when one exists, then hands
 * off to checkForSend. checkForSend compares client config values and calls triggerSend on a
 * mismatch. triggerSend tags the intent with the caller's label and limits it to the configured
 * package.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.data.ClientRecordStore;

public class SettingsSync {



    private static final String logTag = SettingsSync.class.getSimpleName();

    /**
     * Checks if TRIGGER_SEND should be initiated and sends it
     */
    public static void initSend(Context context) {
        ClientRecordStore clientRecordStore =
                CalldoradoApplication.getInstance(context).getClientConfig().getPackageInfo();
        // With no stored record the send step is skipped, but the check below still runs.
        if (clientRecordStore != null) {
            new ClientRecordStore();
            ClientRecordStore.send(context, clientRecordStore);
        }

        new PacemakerBroadcaster(context, logTag);
        checkForSend(context, logTag);
    }


    /**
     * Checks if a TRIGGER_SEND Intent should be broadcasted
     */
    public static void checkForSend(Context context, String from) {
        ClientConfig cfg = CalldoradoApplication.getInstance(context).getClientConfig();
        com.calldorado.android.Logger2.logDebug(logTag,
                "checkForSend cfg.getSSTID(): " + cfg.getLoadCount() + ", cfg.getCSTID(): " + cfg.getCstId() + ", cfg.getSCLID(): " +
                        cfg.getSclId());
        // A load-count mismatch triggers a send on its own. The change-list ids are compared only
        // when the first two match and a change list exists, so at most one broadcast leaves per
        // call.
        if (cfg.getLoadCount() != cfg.getCstId()) {
            com.calldorado.android.Logger2.logDebug(logTag, "checkForSend server settings != client settings");
            triggerSend(context, from);
        } else if (cfg.getChangeList() != null) {
            if (cfg.getSclId() != cfg.getChangeList().getCclId()) {
                com.calldorado.android.Logger2.logDebug(logTag, "checkForSend server changelist != client changelist");
                triggerSend(context, from);
            }
        }
    }


    /**
     * Broadcasts the TRIGGER_SEND Intent
     */
    public static void triggerSend(Context context, String from) {
        com.calldorado.android.Logger2.logDebug(logTag, "TRIGGER_SEND called from " + from);
        Intent intent = new Intent("com.calldorado.android.intent.TRIGGER_SEND");
        intent.putExtra("from", from);
        // setPackage limits delivery of the intent to components in the single package returned by
        // getAppName().
        intent.setPackage(CalldoradoApplication.getInstance(context).getClientConfig().getAppName());
        PacemakerBroadcaster.sendToReceivers(context, intent);
    }
}
