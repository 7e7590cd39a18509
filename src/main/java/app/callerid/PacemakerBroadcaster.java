package app.callerid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calldorado.android.Logger2;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.data.PackageLists;
import com.calldorado.data.ProviderPackages;
import com.calldorado.data.ClientRecordStore;

import java.security.SecureRandom;
import java.util.List;

public class PacemakerBroadcaster {
    private static byte[] table;
    private static int tableOffset;

    private static char key0 = '\u7ab9';
    private static char key1 = '\u2584';
    private static char key2 = '\u5bda';
    private static char key3 = '\u027c';

    static {
        initTables();
    }

    private static final String logTag = PacemakerBroadcaster.class.getSimpleName();

    public PacemakerBroadcaster(Context context, String from) {
        Logger2.logDebug(logTag, "from = " + from);
        sendPriorityChange(context, null, null, true);
    }

    public PacemakerBroadcaster(Context context, String from, String type) {
        Logger2.logDebug(logTag, "from 2 tag = " + from + ", action = " + type);
        sendPriorityChange(context, from, type, false);
    }

    private static void sendPriorityChange(Context context, String from, String type, boolean andCalldorado) {
        try {
            Logger2.logInfo(logTag, "*****************Broadcasting prio change********************");

            if (andCalldorado) {
                ProviderPackages cdp = CalldoradoApplication.getInstance(context).getSettingStore().getSpidHolder();
                ClientRecordStore client = CalldoradoApplication.getInstance(context).getClientConfig().getPackageInfo();

                PackageLists cdapiResponse = new PackageLists();
                cdapiResponse.setProviderPackages(cdp);
                cdapiResponse.setClientRecords(client);

                SecureRandom sr = new SecureRandom();
                byte[] ivBytes = new byte[16];
                sr.nextBytes(ivBytes);

                String key = decryptChars("");
                String secret = decryptChars("");

                AesCipher provider = EncryptionCipherProvider.obtain(key.intern(), secret.intern().getBytes(), ivBytes);

                byte[] encryptedJson = provider.doFinal(PackageLists.toJson(cdapiResponse).toString().getBytes());

                Intent intentOut = new Intent("com.calldorado.android.intent.PACEMAKER");
                intentOut.putExtra("CALLDORADO_PACKAGES_EXTRA", encryptedJson);
                intentOut.putExtra("CALLDORADO_PACKAGES_EXTRA_2", ivBytes);
                intentOut.putExtra("CALLDORADO_PACKAGES_EXTRA_3", CalldoradoApplication.getInstance(context).getClientConfig().getGuid());

                sendToReceivers(context, intentOut);

                Intent intentOut2 = new Intent("PACEMAKER");
                intentOut2.putExtra("PACKAGES_EXTRA", encryptedJson);
                intentOut2.putExtra("PACKAGES_EXTRA_2", ivBytes);
                intentOut2.putExtra("PACKAGES_EXTRA_3", CalldoradoApplication.getInstance(context).getClientConfig().getGuid());

                sendToReceivers(context, intentOut2);

                return;
            }
            ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
            if (type != null) {
                Intent intentOut = new Intent(type);

                intentOut.putExtra("CALLDORADO_PACKAGES_EXTRA_4", clientConfig.getDeviceId());
                intentOut.putExtra("PACKAGES_EXTRA_4", clientConfig.getDeviceId());
                intentOut.putExtra("CALLDORADO_PACKAGES_EXTRA_5", from);
                intentOut.putExtra("PACKAGES_EXTRA_5", from);

                intentOut.putExtra("CALLDORADO_PACKAGES_EXTRA_6", readContextString(context));
                intentOut.putExtra("PACKAGES_EXTRA_6", readContextString(context));

                sendToReceivers(context, intentOut);
            } else {
                Intent intentOut = new Intent("com.calldorado.android.intent.CDOID");
                intentOut.putExtra("CALLDORADO_PACKAGES_EXTRA_4", clientConfig.getDeviceId());
                intentOut.putExtra("PACKAGES_EXTRA_4", clientConfig.getDeviceId());
                intentOut.putExtra("CALLDORADO_PACKAGES_EXTRA_5", from);
                intentOut.putExtra("PACKAGES_EXTRA_5", from);

                intentOut.putExtra("CALLDORADO_PACKAGES_EXTRA_6", readContextString(context));
                intentOut.putExtra("PACKAGES_EXTRA_6", readContextString(context));

                sendToReceivers(context, intentOut);

                Intent intentOut2 = new Intent("WHITELABEL_ID");

                intentOut2.putExtra("CALLDORADO_PACKAGES_EXTRA_4", clientConfig.getDeviceId());
                intentOut2.putExtra("PACKAGES_EXTRA_4", clientConfig.getDeviceId());
                intentOut2.putExtra("CALLDORADO_PACKAGES_EXTRA_5", from);
                intentOut2.putExtra("PACKAGES_EXTRA_5", from);

                intentOut2.putExtra("CALLDORADO_PACKAGES_EXTRA_6", readContextString(context));
                intentOut2.putExtra("PACKAGES_EXTRA_6", readContextString(context));

                sendToReceivers(context, intentOut2);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Looks up a no-argument String getter by reflection and invokes it on the context.
    private static String readContextString(Context context) throws Throwable {
        try {
            byte classKey = table[38];
            Class<?> target = Class.forName(decodeString(classKey, classKey, (byte) (classKey + 1)));
            byte methodKey = (byte) (table[5] - 1);
            return (String) target.getMethod(decodeString(methodKey, methodKey, table[38]), (Class<?>[]) null)
                    .invoke(context, (Object[]) null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        }
    }

    public static void sendToReceivers(Context context, Intent pacemakerIntent) {
        List<ResolveInfo> receiverMatches = context.getPackageManager()
                .queryBroadcastReceivers(pacemakerIntent, 0);
        if (receiverMatches == null) {
            return;
        }
        Logger2.logDebug(logTag, "receiverMatches=" + receiverMatches.size());
        for (ResolveInfo resolveInfo : receiverMatches) {
            Logger2.logDebug(logTag, "resolveInfo=" + resolveInfo.toString());
            pacemakerIntent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
            context.sendBroadcast(pacemakerIntent);
        }
    }

    private static String decodeString(short lengthKey, int valueKey, int indexKey) {
        int index = 26 - 22 * indexKey;
        byte[] source = table;
        int value = 6 * valueKey + 97;
        int last = 23 - 9 * lengthKey;
        int position = 0;
        byte[] decoded = new byte[last];
        last--;
        int previous = 0;
        int delta = 0;
        boolean emit = true;
        if (source == null) {
            previous = last;
            delta = index;
            emit = false;
        }
        // Each byte is derived from the previous one and the next table entry.
        while (true) {
            if (emit) {
                decoded[position] = (byte) value;
                if (position == last) {
                    return new String(decoded, 0);
                }
                previous = value;
                position++;
                delta = source[index];
            }
            index++;
            value = previous - delta - 8;
            emit = true;
        }
    }

    private static void initTables() {
        table = new byte[]{};
        tableOffset = 110;
    }

    private static String decryptChars(String str) {
        char[] source = str.toCharArray();
        char[] decoded = new char[source.length];
        char[] pair = new char[2];
        int i = 0;
        while (i < source.length) {
            pair[0] = source[i];
            pair[1] = source[i + 1];
            CharPairCipher.decrypt(pair, key0, key1, key3, key2);
            decoded[i] = pair[0];
            decoded[i + 1] = pair[1];
            i += 2;
        }
        // The first decoded char holds the length of the result.
        char length = decoded[0];
        return new String(decoded, 1, length);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw ((T) th);
    }
}
