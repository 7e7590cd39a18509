/*
 * Receives each broadcast sent to this receiver. It stops at once when the client config's kill
 * switch is on, logs the intent, and then either drops it or passes it to a chain of intent
 * handlers. Unless the action is one of a few package or ID actions, or the config asks for a
 * bypass, the chain runs only when READ_PHONE_STATE is granted. The chain is rebuilt on every
 * broadcast as a singly linked list through setNext, from DeviceIdReceiver to SearchResultHandler,
 * and the intent enters at the first link. A small byte table is turned into names for a
 * reflective call whose result is only logged.
 */
package com.calldorado.android.actionreceiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.actionreceiver.chain.BannerStateIntentHandler;
import com.calldorado.android.actionreceiver.chain.BootCompletedHandler;
import com.calldorado.android.actionreceiver.chain.BroadcastIntentHandler;
import com.calldorado.android.actionreceiver.chain.CustomIconHandler;
import com.calldorado.android.actionreceiver.chain.ContactManualHandler;
import com.calldorado.android.actionreceiver.chain.CommReplyReceiver;
import com.calldorado.android.actionreceiver.chain.IntentHandler;
import com.calldorado.android.actionreceiver.chain.InstallReferrerHandler;
import com.calldorado.android.actionreceiver.chain.MakeCallIntentHandler;
import com.calldorado.android.actionreceiver.chain.PackageRemovedHandler;
import com.calldorado.android.actionreceiver.chain.PacemakerHandler;
import com.calldorado.android.actionreceiver.chain.PackageReplacedHandler;
import com.calldorado.android.actionreceiver.chain.PhoneStateHandler;
import com.calldorado.android.actionreceiver.chain.PremiumUpdateIntentHandler;
import com.calldorado.android.actionreceiver.chain.PriorityIntentHandler;
import com.calldorado.android.actionreceiver.chain.RatingRequestIntentHandler;
import com.calldorado.android.actionreceiver.chain.ReEngagementIntentHandler;
import com.calldorado.android.actionreceiver.chain.SearchIntentHandler;
import com.calldorado.android.actionreceiver.chain.SearchResultHandler;
import com.calldorado.android.actionreceiver.chain.SpamRequestHandler;
import com.calldorado.android.actionreceiver.chain.HeartbeatHandler;
import com.calldorado.android.actionreceiver.chain.TargetingIntentHandler;
import com.calldorado.android.actionreceiver.chain.TriggerSendIntentHandler;
import com.calldorado.android.actionreceiver.chain.WicPositionIntentHandler;
import com.calldorado.util.PermissionUtil;

public class ActionReceiver extends BroadcastReceiver {

    private static final String TAG;
    private Context context;

    /**
     * Byte table read by decodeString; the static initializer fills it before TAG is assigned, so
     * it is ready before any instance exists.
     */
    private static byte[] encodedBytes;
    private static int key;

    static {
        initEncodedBytes();
        TAG = ActionReceiver.class.getSimpleName();
    }

    private static void initEncodedBytes() {
        encodedBytes = new byte[]{77, -72, -50, -31, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7,
                -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2,
                -14, -6, 15, -27, -20, 0};
        key = 93;
    }

    // decodes a string stored in encodedBytes
    private static String decodeString(int first, byte offset, int count) {
        byte[] obf = encodedBytes;
        // The first output code is 103 - 6*first, taken from the argument alone; for example first
        // = 2 gives 91.
        int obfPos = (-first) * 6 + 103 + 0;
        // The table cursor starts at offset + 4 and moves forward before each read, so the first
        // byte read is at offset + 5.
        final int keyFinal = offset + 1 + 1 + 2;
        int obfNext = keyFinal;
        // Output length is 23 - 9*count cast to a byte: count 1 gives 14 and count 2 gives 5. A
        // count that makes it negative would make the allocation throw NegativeArraySizeException.
        final byte length = (byte) (23 + -9 * count);

        final byte[] dst = new byte[length];
        byte dstPos = 0;

        while (dstPos != length) {
            dst[dstPos] = (byte) obfPos;
            dstPos += 1;
            if (dstPos == length) {
                // String(byte[], int hibyte) builds each char from one byte with high byte 0, so
                // only codes 0 to 255 can come out.
                return new String(dst, 0);
            }
            obfNext += 1;
            // Each next code is the previous code minus the table byte minus 8, so the characters
            // are chained deltas and one changed byte shifts every later character.
            obfPos = (-(obf[obfNext]) + obfPos - 8) + 0;
        }

        return new String(dst, 0);

    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast is unchecked, so any Throwable, checked or not, leaves a
        // method that declares nothing. The RuntimeException return type only lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        // This check runs before the intent is null-checked, so with the kill switch on nothing
        // about the intent is logged and no handler runs.
        if (CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig().isKillSwitch()) {
            Logger2.logError(TAG, "Kill switch on!!!");
            return;
        }

        if (intent != null && intent.getAction() != null) {

            String str = "processIntent(s): intent=[";
            str += intent.getAction() + ", " + intent.getType() + ", " + intent.getData();

            String str2 = "] context=";
            String contextValue;

            try {
                // Loads a class and calls a no-argument method on the context, using names built
                // by decodeString. The result is cast to String and used only in the log line
                // below.
                contextValue = (String) Class.forName(decodeString(key & 3, (byte) -(key & 3), encodedBytes[38])).getMethod(decodeString((byte) encodedBytes[38], (byte) -encodedBytes[4], -encodedBytes[4] & 3), null).invoke(context, null);
            } catch (final Throwable cause) {
                // Method.invoke wraps failures in InvocationTargetException, so the cause, when
                // present, is rethrown instead of the wrapper and the broadcast fails with it.
                if (cause.getCause() != null)
                    throw rethrow(cause.getCause());

                throw rethrow(cause);
            }

            str2 += contextValue;
            Logger2.logInfo(TAG, str + str2);


            ClientConfig conf = CalldoradoApplication.getInstance(context).getClientConfig();
            boolean bypass = false;
            // filter out intents that should bypass the permission check
            if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")
                    || intent.getAction().equals("android.intent.action.MY_PACKAGE_REPLACED")
                    || intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")
                    || intent.getAction().equals("WHITELABEL_ID")
                    || intent.getAction().equals("com.calldorado.android.intent.CDOID") || conf.getBypassActionReceiver())
            {
                bypass = true;
                Logger2.logInfo(TAG, "Bypassing chain");
            }

            Logger2.logDebug(TAG, "conf.getCfgIsOptInAccepted() " + conf.isOptInAccepted());
            // Without a bypass, a missing READ_PHONE_STATE permission ends processing here, so
            // none of the handlers sees the intent.
            if (!bypass && !PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE))
            {
                Logger2.logError(TAG, "Dropping chain, Caller ID or phone permission was rejected");
                Logger2.logDebug(TAG, "Bypass=" + bypass +
                        "\n GetBypassActionReciever=" + conf.getBypassActionReceiver() +
                        "\n SecurityChecker.PERMISSION_PHONE=" + PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE) +
                        "\n GetCfgIsOptInAccepted=" + conf.isOptInAccepted());

                // The inactive-user ping is sent only when the config reports it has not been sent
                // yet.
                if (!conf.isInactiveUserPingSent())
                {
                    StatsReceiver.broadcastInactiveUserPing(context);
                }

                return;
            }

            class ChainHolder {

                private ChainHolder() {
                }

            }

            // Part of a chain - this is the last handler linked so far
            IntentHandler nextHandler;
            // Part of a chain - this is the first handler of the chain
            IntentHandler firstHandler;
            // Part of a chain - this is the handler being linked
            IntentHandler handler;

            ChainHolder objContainer = new ChainHolder();

            // getResultData returns the current result data of an ordered broadcast, or null
            // otherwise. Copying it into the intent lets handlers read it, because they receive
            // only the intent.
            intent.putExtra("resultData", getResultData());

            // Order matters here: each handler is linked after the previous one, so
            // DeviceIdReceiver sees the intent first and SearchResultHandler sees it last.
            // DeviceIdReceiver passes on every action other than its two ID actions.
            firstHandler = new DeviceIdReceiver(context);
            nextHandler = firstHandler;
            handler = new InstallReferrerHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new BannerStateIntentHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new BootCompletedHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new CommReplyReceiver(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new TriggerSendIntentHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new PhoneStateHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new WicPositionIntentHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new MakeCallIntentHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new SearchIntentHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new RatingRequestIntentHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new BroadcastIntentHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new PackageRemovedHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new ReEngagementIntentHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new PremiumUpdateIntentHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new CustomIconHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new PacemakerHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new PriorityIntentHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new HeartbeatHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new PackageReplacedHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new ContactManualHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new TargetingIntentHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            handler = new SpamRequestHandler(context);
            nextHandler.setNext(handler);
            nextHandler = handler;
            // SearchResultHandler is the tail; its next link is never set here.
            nextHandler.setNext(new SearchResultHandler(context));

            // Begin handling the chain
            firstHandler.handle(intent);
        } else {
            // Null intents and null actions are only logged. Every action comparison above calls
            // getAction().equals, which is why this check must come first.
            Logger2.logError(TAG, "Skipping chain, intent or its action == null");
        }
    }

}
