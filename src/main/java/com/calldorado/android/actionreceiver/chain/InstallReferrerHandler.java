/*
 * Runs start-up work when an INITSDK broadcast or the system power-connected broadcast arrives and
 * the client config allows background work. With no stored referral it connects the
 * InstallReferrerClient; the callback stores the referrer, handles opt-in and permissions if not
 * yet done, and calls initFromMetadata. If the client cannot be started, handle does those last
 * two steps at once, and a stored referral goes straight to initFromMetadata. That method loads
 * the account, app and store ids from manifest meta-data, may start Tenjin by reflection, and then
 * starts PacemakerBroadcaster or logs the intent. Class and method names used by reflection come
 * from decode over the static data table.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.GoogleSyncService;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.data.SkuInfo;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.util.DeviceUtils;

import app.callerid.PacemakerBroadcaster;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Handler for the INITSDK and power connected intents. It fetches the install referrer and then
 * reads the SDK settings from the manifest meta-data.
 */

public class InstallReferrerHandler extends IntentHandler
        implements InstallReferrerStateListener {

    /**
     * Kept so the setup callback can read the referrer and end the connection; it is set only when
     * handle starts a connection.
     */
    private InstallReferrerClient referrerClient;
    public static final String TAG = InstallReferrerHandler.class.getSimpleName();
    /**
     * Filled by the static initializer before any instance exists; decode reads it, and some of
     * decode's seeds are taken from its entries.
     */
    private static byte[] data;
    /**
     * Only its bits masked with 5 are used, as decode's character seed.
     */
    private static int seed;

    static {
        initData();
    }

    public InstallReferrerHandler(Context context) {
        super(context);
        // Sets the app name in the client config to the String returned by invoking a decoded
        // no-argument method, from a decoded class, on the context.
        try {
            ClientConfig config = app.getClientConfig();
            String value;
            try {
                byte charSeed = (byte) (seed & 5);
                byte lengthSeed = (byte) data[38];
                Class<?> loadedClass = Class.forName(decode(charSeed, lengthSeed, (byte) (lengthSeed - 1)));
                byte methodSeed = (byte) data[38];
                value = (String) loadedClass.getMethod(decode(methodSeed, (byte) (methodSeed + 1), (byte) -data[4]),
                        (Class<?>[]) null).invoke(context, (Object[]) null);
            } catch (Throwable e) {
                // Reflection wraps an exception thrown by the invoked method, so the underlying
                // cause is rethrown when there is one; otherwise the original throwable goes up.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            config.setAppName(value);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves the constructor unchecked through rethrow, so
            // creating the handler can fail.
            throw rethrow(thrown);
        }
    }


    @Override
    public final void handle(Intent intent) {
        // Only INITSDK and power-connected intents are handled, and only when background work is
        // allowed; every other case is passed to nextHandler and returns.
        final ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        if (intent.getAction().equals(
                "com.calldorado.android.intent.INITSDK")
                || intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {

            if (config.isBackgroundAllowed()) {
                Logger2.logDebug(TAG, " processing intent from " + intent.getStringExtra("from"));
            } else {
                if (nextHandler != null)
                    nextHandler.handle(intent);
                return;
            }
        } else {
            if (nextHandler != null)
                nextHandler.handle(intent);
            return;
        }

        this.intent = intent;
        
        // With no stored referral a connection is opened and the work continues in
        // onInstallReferrerSetupFinished; a stored referral goes straight to initFromMetadata
        // without the opt-in step.
        if (config.getGooglePlayReferral() == null) {
            try {
                referrerClient = InstallReferrerClient.newBuilder(context).build();
                Logger2.logInfo(TAG, "Connecting to InstallReferrer service");
                referrerClient.startConnection(this);
            } catch (Exception e) {
                e.printStackTrace();
                if (!CalldoradoPermissionHandler.optInHandled) {
                    CalldoradoPermissionHandler.handleOptInAndPermissions(TAG);
                }
                initFromMetadata();
            }

        } else {
            initFromMetadata();
        }

    }

    /**
     * Records the init time and then loads settings from the app's manifest meta-data into the
     * client config. A missing account id, or meta-data that cannot be found, is fatal and leaves
     * through rethrow; any other failure in that block is printed and start-up goes on.
     */
    private void initFromMetadata() {
        try {
            final ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
            config.setInitTiming(System.currentTimeMillis());
            // Logs the time elapsed between the stored start timing and this init, in
            // milliseconds.
            Logger2.logDebug("timing", "init receiver " + (config.getInitTiming() - config.getStartTiming()));

            try {
                PackageManager packageManager = context.getPackageManager();

                String value;
                try {
                    // This is the same reflective lookup as in the constructor, and its String
                    // result is the name passed to getApplicationInfo.
                    byte charSeed = (byte) (seed & 5);
                    byte lengthSeed = (byte) data[38];
                    Class<?> loadedClass = Class.forName(decode(charSeed, lengthSeed, (byte) (lengthSeed - 1)));
                    byte methodSeed = (byte) data[38];
                    value = (String) loadedClass.getMethod(decode(methodSeed, (byte) (methodSeed + 1), (byte) -data[4]),
                            (Class<?>[]) null).invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                ApplicationInfo ai = packageManager.getApplicationInfo(
                        value, PackageManager.GET_META_DATA);


                // Absent meta-data is treated as an empty bundle, so every lookup yields null or
                // false and the account-id check below fails.
                Bundle metaData = ai.metaData != null ? ai.metaData : new Bundle();
                String id = metaData.getString("com.calldorado.AccountId");
                String appid = metaData.getString("com.calldorado.AppId");
                String storeid = metaData.getString("com.calldorado.StoreId");
                boolean wsf = metaData.getBoolean("com.calldorado.wsf");
                metaData.getBoolean("showTopBar");

                // The app id is stored only when none is set yet, so a value already in the config
                // wins over the manifest.
                if (id != null && !id.isEmpty()) {
                    app.getClientConfig().setAccountId(id);
                    if (appid != null) {
                        if (app.getClientConfig().getApid() == null) {
                            app.getClientConfig().setApid(appid);
                        }

                    }
                } else {
                    // The message prefix is what lets the catch below rethrow this exception
                    // instead of only printing it.
                    throw new IllegalStateException("Missing account id" + " --- Nimbus init " +
                            "failed! Please refer to the integration guide at docs.nimbus.example.");
                }

                XMLAttributes xmlAttributes = XMLAttributes.getInstance(context);
                xmlAttributes.setCurrentXml("");

                final SkuInfo billingInfo = app.getClientConfig().getBillingInfo();
                // Without billing info the suid counts as "0", which skips GoogleSyncService; any
                // other suid starts it.
                final String str = billingInfo != null ? billingInfo.getSuid() : "0";
                
                if (!str.equals("0")) {
                    Intent s = new Intent(context, GoogleSyncService.class);
                    context.startService(s);
                }

                // A null or empty store id leaves the configured store id unchanged. The wsf value
                // is always written, and it is false when the key is absent.
                if (storeid != null && !storeid.isEmpty()) {
                    app.getClientConfig().setStoreId(storeid);

                }

                app.getClientConfig().setWsf(wsf);
                Logger2.logDebug(TAG, "wsf=" + wsf);

            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is turned into the same fatal account-id error. Because it is
                // thrown from a catch clause, it skips the sibling catches and reaches the outer
                // rethrow.
                Logger2.logError(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
                throw new IllegalStateException("Missing account id" + " --- Nimbus init " +
                        "failed! Meta data can´t be found in the manifest," +
                        " please refer to the integration guide at docs.nimbus.example.");
            } catch (IllegalStateException e) {
                // Only the missing account id stops the start; other failures are logged as before
                if (e.getMessage() != null && e.getMessage().startsWith("Missing account id")) {
                    throw e;
                }
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This step is reached after any non-fatal failure above, so resume sync is enabled
            // even when some settings were not loaded.
            config.setResumeSync(true);

            // Tenjin starts only when it is enabled and DeviceUtils.containsAll finds the Tenjin
            // conditions among the accepted ones.
            if (app.getClientConfig().isTenjinEnabled() && DeviceUtils.containsAll(app.getClientConfig().getAcceptedConditions(),
                    app.getClientConfig().getTenjinConditions())) {
                initTenjin();
            }
            
            // With no running instance a PacemakerBroadcaster is created; otherwise the intent is
            // only logged.
            if (app.getRunningInstance(context) == null) {
                new PacemakerBroadcaster(context, TAG, null);
            } else {
                logIntent();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    /**
     * Starts Tenjin attribution by reflection when the app's meta-data holds a TenjinAPIKey and
     * both the TenjinSDK and Callback classes are present. No Tenjin type is used directly, so a
     * missing library only ends this step with a warning, and every other failure here is logged
     * or ignored so start-up continues.
     */
    private void initTenjin() {
        try {
            ApplicationInfo ai = null;
            try {
                PackageManager packageManager = context.getPackageManager();
                String value;
                try {
                    byte charSeed = (byte) (seed & 5);
                    byte lengthSeed = (byte) data[38];
                    Class<?> loadedClass = Class.forName(decode(charSeed, lengthSeed, (byte) (lengthSeed - 1)));
                    byte methodSeed = (byte) data[38];
                    value = (String) loadedClass.getMethod(decode(methodSeed, (byte) (methodSeed + 1), (byte) -data[4]),
                            (Class<?>[]) null).invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // A lookup failure leaves ai null, which leads to the null-bundle warning and a
                // null key below.
                ai = packageManager.getApplicationInfo(value, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Ignored
            }

            Bundle bundle = null;
            if (ai != null) {
                bundle = ai.metaData;
            } else {
                Logger2.logWarning(TAG, "ApplicationInfo is null");
            }

            String key = null;

            if (bundle != null) {
                key = bundle.getString("com.calldorado.TenjinAPIKey");
            } else {
                Logger2.logWarning(TAG, "Metadata bundle is null");
            }

            try {
                if (key != null) {
                    // If either class is missing, the method ends with a warning before any Tenjin
                    // call is made.
                    if (!DeviceUtils.isClassPresent("com.tenjin.android.TenjinSDK")) {
                        Logger2.logWarning(TAG, "No Tenjin SDK class detected");
                        return;
                    }

                    if (!DeviceUtils.isClassPresent("com.tenjin.android.Callback")) {
                        Logger2.logWarning(TAG, "No Tenjin callback interface detected");
                        return;
                    }

                    Logger2.logDebug(TAG, "Tenjin detected in the app");

                    Class<?> loadedTenjinInstanceClass =
                            DeviceUtils.loadClassIfPresent("com.tenjin.android.TenjinSDK");

                    try {
                        byte charSeed = (byte) (seed & 5);
                        byte lengthSeed = (byte) data[38];

                        // getInstance is looked up with the decoded class from the constructor as
                        // its first parameter type and String as its second. It is then called
                        // statically with the context and the key.
                        Object instanceOfTenjin = loadedTenjinInstanceClass
                                .getDeclaredMethod("getInstance",
                                        Class.forName(decode(charSeed, lengthSeed, (byte) (lengthSeed - 1))),
                                        String.class)
                                .invoke(null, context, key);

                        // The field is read with a null target, so it must be static, and its
                        // value serves only the log line.
                        Field field = instanceOfTenjin.getClass().getDeclaredField("sdkVersion");
                        field.setAccessible(true);
                        Object value = field.get(null);

                        Logger2.logDebug(TAG, "Tenjin version = " + value);

                        // The proxy implements the Callback interface. Only onSuccess is handled;
                        // any other method, or an onSuccess with no arguments, returns null.
                        final Object proxy = Proxy.newProxyInstance(
                                Class.forName("com.tenjin.android.Callback").getClassLoader(),
                                new Class[]{Class.forName("com.tenjin.android.Callback")},
                                new InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                        // args[0] = clickedTenjinLink
                                        // args[1] = isFirstSession
                                        // args[2] = Map<String, String> deeplinkData

                                        String methodName = method.getName();

                                        if ("onSuccess".equals(methodName)) {
                                            if (args != null) {
                                                // The three arguments are unboxed and cast by
                                                // position, as the notes above list them. A
                                                // campaign_id entry in the deeplink map is saved as
                                                // the Tenjin campaign id in the client config.
                                                boolean clickedTenjinLink = (boolean) args[0];
                                                boolean isFirstSession = (boolean) args[1];
                                                Map<String, String> deeplinkData = (Map<String, String>) args[2];
                                                StringBuilder data = new StringBuilder();
                                                for (String k : deeplinkData.keySet()) {
                                                    data.append("key=").append(k).append(";value=").append(deeplinkData.get(k)).append("\n");

                                                    if ("campaign_id".equals(k)) {
                                                        CalldoradoApplication.getInstance(context).getClientConfig().setTenjinCampaignId(deeplinkData.get(k));
                                                    }
                                                }
                                                data.append("clickedTenjinLink=" + clickedTenjinLink).append("\n");
                                                data.append("isFirstSession=" + isFirstSession).append("\n");
                                                Logger2.logDebug(TAG, "Tenjin callback = \n" + data.toString());

                                                return args[0] + " tenjin is back!";
                                            } else {
                                                Logger2.logDebug(TAG, "No arguments in the callback");
                                            }
                                        } else {
                                            Logger2.logWarning(TAG, "No callback with overriding method called onSuccess");
                                        }

                                        return null;
                                    }
                                });

                        // The callback is registered through getDeeplink first, and then optIn and
                        // connect are called on the same instance, in that order.
                        Method methodCallback = instanceOfTenjin.getClass().getDeclaredMethod("getDeeplink", Class.forName("com.tenjin.android.Callback"));

                        methodCallback.invoke(instanceOfTenjin, proxy);

                        loadedTenjinInstanceClass
                                .getMethod("optIn")
                                .invoke(instanceOfTenjin);

                        loadedTenjinInstanceClass
                                .getMethod("connect")
                                .invoke(instanceOfTenjin);


                    } catch (Exception e) {
                        // Any reflection failure, including a missing method or field, is printed
                        // and logged, and no further Tenjin call is made.
                        e.printStackTrace();
                        Logger2.logError(TAG, "Tenjin reflection check failed with: " + e.toString());
                    }
                } else {
                    Logger2.logWarning(TAG, "Tenjin key is null");
                }
            } catch (Exception e) {
                Logger2.logWarning(TAG, "Tenjin exception occurred");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    /**
     * Called when the service is first connected.
     **/
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // This work runs only while no referral is stored; if one already is, the callback does
        // nothing, not even initFromMetadata.
        final ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();

        if (config.getGooglePlayReferral() == null) {
            switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    ReferrerDetails response = null;
                    try {
                        Logger2.logDebug(TAG, "InstallReferrer service connected");
                        response = referrerClient.getInstallReferrer();
                        // The referrer string is stored, and the delay is the time since the
                        // stored API referrer timestamp, in milliseconds. A RemoteException leaves
                        // the referral null.
                        config.setGooglePlayReferral(response.getInstallReferrer());
                        config.setApiReferrerDelay(System.currentTimeMillis() - config.getApiReferrerTimestamp());
                        Logger2.logInfo(TAG, "InstallReferrer from API is "
                                + response.getInstallReferrer() + "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        break;
                    }
                    break;

                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    Logger2.logWarning(TAG, "InstallReferrer not supported");
                    break;

                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    Logger2.logWarning(TAG, "Unable to connect to the referrer service");
                    break;

                case 3: // InstallReferrerClientImplBase.DEVELOPER_ERROR:
                    Logger2.logWarning(TAG, "InstallReferrer - General errors caused by incorrect " +
                            "usage");

                    break;
                default:
                    Logger2.logWarning(TAG, "responseCode not found for InstallReferrer service");
                    break;
            }
            // Every response code reaches this point, so the connection is ended and start-up
            // continues whether or not a referrer was obtained.
            referrerClient.endConnection();

            if (!CalldoradoPermissionHandler.optInHandled) {
                CalldoradoPermissionHandler.handleOptInAndPermissions(TAG);
            }

            initFromMetadata();
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        // A disconnect is only logged, and no reconnection is attempted.
        Logger2.logInfo(TAG, "Disconnected from referrer service!");
    }

    // Decodes a string from the data table.
    private static String decode(int charSeed, byte lengthSeed, short indexSeed) {
        // Builds a result of 23 - 9 * lengthSeed bytes, so a lengthSeed of 1 gives 14 bytes. The
        // first byte is 103 - 6 * charSeed, and each later byte is the previous byte minus
        // table[i] minus 8, where i starts at indexSeed + 5 and rises by one for each byte.
        int index = indexSeed;
        index += 4;
        int position = 0;
        int end = 23 - 9 * lengthSeed;
        int current = 103 - 6 * charSeed;
        byte[] table = InstallReferrerHandler.data;
        byte[] out = new byte[end];
        end--;
        int previous = 0;
        int delta = 0;
        boolean emit;
        if (table == null) {
            previous = end;
            delta = index;
            emit = false;
        } else {
            emit = true;
        }
        while (true) {
            if (emit) {
                out[position] = (byte) current;
                int written = position;
                index++;
                position++;
                if (written == end) {
                    // new String(bytes, 0) gives each char the byte's unsigned value with a zero
                    // high byte, so results are limited to 8-bit characters.
                    return new String(out, 0);
                }
                previous = current;
                delta = table[index];
                emit = false;
                continue;
            }
            current = previous + -delta - 8;
            emit = true;
        }
    }

    /**
     * Runs once from the static initializer, so the table and seed exist before decode or any
     * constructor uses them.
     */
    private static void initData() {
        data = new byte[]{20, -60, 110, -109, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52,
                -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        seed = 59;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the throwable is thrown unchanged while callers,
        // which infer T as RuntimeException, need no throws clause. The RuntimeException return
        // type lets them write throw rethrow(...).
        throw (T) thrown;
    }
}
