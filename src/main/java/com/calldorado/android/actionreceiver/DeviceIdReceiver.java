/*
 * Serves as the first link in the handler chain and keeps the device ID stored in the client
 * config in step with ID broadcasts. For the two ID actions it reads the device ID, the caller tag
 * and the source app from extras. It then compares the source app with a value taken reflectively
 * from the context, and copies, replaces or generates the ID, or starts a PacemakerBroadcaster.
 * Every other action goes to the next handler. logAndResetOptIn runs after some of these changes
 * and acts only while the config's opt-in reset flag is pending.
 */
package com.calldorado.android.actionreceiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.callerid.PacemakerBroadcaster;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.actionreceiver.chain.IntentHandler;
import com.calldorado.android.actionreceiver.chain.InstallReferrerHandler;
import com.calldorado.android.actionreceiver.chain.PackageReplacedHandler;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class DeviceIdReceiver extends IntentHandler
{

    private static final String TAG;
    private String deviceId;
    private String sourceApp;

    /**
     * Tag of the component that sent the ID broadcast. It is package-private so the delayed tasks
     * and logAndResetOptIn can read it after handle returns.
     */
    String calledFrom;

    private static byte [] encodedBytes;
    private static int key;

    static {
        initEncodedBytes();
        TAG = DeviceIdReceiver.class.getSimpleName();
    }

    private static void initEncodedBytes() {
        encodedBytes = new byte[]{62, -60, -52, -5, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        key = 54;
    }

    // decodes a string stored in encodedBytes
    private static String decodeString(int count, byte offset, int first)
    {
        byte[] obf = encodedBytes;
        int obfPos = (-first)*6 + 103 + 0;
        // The table cursor starts at 25 - 22*offset and moves forward before each read; offset 1
        // starts it at 3 and offset 0 starts it at 25.
        final int keyFinal = 25 - 22*offset;
        int obfNext = keyFinal;
        // Same length rule as in ActionReceiver: count 1 gives 14 characters, count 2 gives 5, and
        // a negative result makes the allocation throw.
        final byte length = (byte) (23 + -9*count);

        final byte[] dst = new byte[length];
        byte dstPos = 0;

        while (dstPos != length)
        {
            dst[dstPos] = (byte)obfPos;
            dstPos += 1;
            if (dstPos == length)
            {
                return new String(dst,0);
            }
            obfNext += 1;
            obfPos = (-(obf[obfNext])+obfPos-8)+0;
        }

        return new String(dst,0);

    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public DeviceIdReceiver(Context context) {
        super(context);
    }

    /**
     * If action is Calldorado or Whitelabel:
     * 1. get deviceId, calling component and source app from the intent extras
     * 2. sync the stored deviceId with the one sent by the source app,
     * generating a new one when the intent comes from this app and none is stored
     * <p>
     * Otherwise continue the chain
     */
    @Override
    public final void handle(final Intent intent) {
        // Only these two actions are consumed here. They are never passed on, even when no extra
        // is present.
        if (intent.getAction().equals("com.calldorado.android.intent.CDOID") || intent.getAction().equals("WHITELABEL_ID")) {
            Logger2.logDebug(TAG, "Processing intent ..." + intent.getAction());
            this.intent = intent;

            this.deviceId = this.intent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_4");
            this.calledFrom = this.intent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_5");
            this.sourceApp = this.intent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_6");
            // The prefixed extra keys win; an unprefixed key is read only as a fallback for a
            // value that is still null.
            if (this.deviceId == null) {
                this.deviceId = this.intent.getStringExtra("PACKAGES_EXTRA_4");
            }
            if (this.calledFrom == null) {
                this.calledFrom = this.intent.getStringExtra("PACKAGES_EXTRA_5");
            }
            if (this.sourceApp == null) {
                this.sourceApp = this.intent.getStringExtra("PACKAGES_EXTRA_6");
            }

            final ComponentName component = this.intent.getComponent();
            if (component != null) {
                Logger2.logDebug(TAG, "Received component = " + component.toString());
            }

            final ClientConfig conf = CalldoradoApplication.getInstance(this.context).getClientConfig();
            // Without a source app extra the stored ID is left unchanged, and the intent stops
            // here.
            if (this.sourceApp != null) {
                Object contextValue;
                try {
                    // Reflective no-argument call on the context whose result decides below
                    // whether the sender is this app or another one.
                    contextValue = Class.forName(decodeString(encodedBytes[38], (byte) (encodedBytes[38] + 1), (encodedBytes[38] + 1))).getMethod(decodeString((byte) (encodedBytes[5] - 1), (byte) encodedBytes[38], encodedBytes[38]), null).invoke(this.context, null);
                } catch (final Throwable cause) {
                    if (cause.getCause() != null)
                        throw rethrow(cause.getCause());

                    throw rethrow(cause);
                }
                if (!this.sourceApp.equals(contextValue)) {
                    Logger2.logInfo(TAG, "From OTHER app = " + this.sourceApp + ", called from = " + this.calledFrom);
                    // The other app sent no ID, so a PacemakerBroadcaster is started with the
                    // sender's tag instead of changing the stored ID.
                    if (this.deviceId == null) {
                        Logger2.logDebug(TAG, "App with NULL deviceId " + this.calledFrom);
                        new PacemakerBroadcaster(this.context, this.calledFrom, this.intent.getAction());
                    } else if ((PackageReplacedHandler.TAG.equals(this.calledFrom) || CalldoradoJobSchedulerService.TAG.equals(this.calledFrom))) {
                        if (!this.deviceId.equals(conf.getDeviceId())) {
                            Logger2.logDebug(TAG, "Apps with DIFFERENT deviceIds " + this.calledFrom);
                            new PacemakerBroadcaster(this.context, TAG, this.intent.getAction());
                        } else {
                            Logger2.logDebug(TAG, "Apps with SAME deviceId " + this.calledFrom);
                        }
                    } else if (conf.getDeviceId() == null) {
                        conf.setDeviceId(this.deviceId);
                        logAndResetOptIn("INIT - deviceId COPIED " + this.deviceId);
                    } else if (!this.deviceId.equals(conf.getDeviceId())) {
                        conf.setDeviceId(this.deviceId);
                        Logger2.logDebug(TAG, "UPGRADE - deviceId REPLACED  " + this.deviceId);
                    }
                } else if (conf.getDeviceId() == null) {
                    Logger2.logInfo(TAG, "From ITSELF... " + this.calledFrom);
                    // Waits 1500 ms and checks the stored ID again before generating a random
                    // UUID, so an ID stored during the wait is kept. Each call creates a new Timer
                    // with its own thread.
                    new Timer().schedule(new TimerTask() {
                        public final void run() {
                            if (conf.getDeviceId() == null) {
                                conf.setDeviceId(UUID.randomUUID().toString());
                                logAndResetOptIn("INIT - deviceId ORIGINAL " + conf.getDeviceId());
                            }
                        }
                    }, 1500);
                } else {
                    Logger2.logInfo(TAG, "From ITSELF... " + this.calledFrom);
                    // When this app sends the broadcast and an ID is already stored, only upgrade
                    // or job-service senders schedule the delayed opt-in reset check.
                    if (PackageReplacedHandler.TAG.equals(this.calledFrom) || CalldoradoJobSchedulerService.TAG.equals(this.calledFrom)) {
                        new Timer().schedule(new TimerTask() {
                            public final void run() {
                                logAndResetOptIn("Resuming UPGRADE " + DeviceIdReceiver.this.calledFrom);
                            }
                        }, 1500);
                    }
                }
            }
        } else if (this.nextHandler != null) {
            this.nextHandler.handle(intent);
        }
    }

    final void logAndResetOptIn(String str) {
        ClientConfig conf = CalldoradoApplication.getInstance(this.context).getClientConfig();
        // The pending flag is cleared before acting, so later calls do nothing until it is set
        // again. When no reset is pending, even the message is not logged.
        if (conf.isOptInResetPending()) {
            Logger2.logDebug(TAG, str);
            conf.setOptInResetPending(false);
            // Senders tagged as the install referrer handler take logIntent; every other sender,
            // including a null tag, takes clearState.
            if (InstallReferrerHandler.TAG.equals(this.calledFrom)) {
                this.logIntent();
            } else {
                this.clearState();
            }
        }
    }
}
