/*
 * Supplies a device identifier and an app version string, each backed by a static cache. A cache
 * counts as not fetched while it still equals defaultValue. fetchDeviceId builds a class name and
 * a method name with decodeString from the encodedBytes table and invokes that method reflectively
 * on the given Context. fetchVersionInfo first returns the "VersionNameAndVersionCode" preference
 * if it is set; otherwise it makes the same reflective call to get a string it passes as the
 * package name to getPackageInfo. It then saves the formatted version and the target SDK in
 * preferences. The static initializer must fill encodedBytes before any decoding happens.
 */
package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class DeviceIdentity {
    private static String cachedDeviceId;
    private static String cachedVersion;
    /**
     * Serves both as the "not yet fetched" marker for both caches and as the fallback result when
     * a lookup fails.
     */
    static final String defaultValue = String.valueOf(TUException.getHalfErrorValue());

    static {
        // Runs first in the initializer because decodeString reads encodedBytes.
        initEncodedBytes();
        cachedDeviceId = defaultValue;
        cachedVersion = defaultValue;
    }

    protected static String getDeviceId(Context context) {
        // A real identifier equal to defaultValue cannot be told apart from an unfetched one, so
        // it would be fetched again on every call.
        if (cachedDeviceId.equals(defaultValue)) {
            return fetchDeviceId(context);
        } else {
            return cachedDeviceId;
        }
    }

    protected static String getVersionInfo(Context context) {
        // The static cachedVersion is never reassigned in the code shown, so each call goes to
        // fetchVersionInfo; there, the stored preference acts as the cache.
        if (cachedVersion.equals(defaultValue)) {
            return fetchVersionInfo(context);
        } else {
            return cachedVersion;
        }
    }

    private static final int keySeed = 201;
    /**
     * Declared without an initializer, so the value set in the static block above stays in place.
     * Adding "= null" here would run after that block and wipe the table.
     */
    private static byte[] encodedBytes;

    private static void initEncodedBytes() {
        encodedBytes = new byte[] {
                0x2A, 0x63, (byte)0xA3, 0x0C, 0x15, (byte)0xFE, 0x16, 0x05,
                0x02, 0x03, (byte)0xD2, 0x3D, 0x14, 0x07, 0x0E, (byte)0xF9,
                0x11, 0x0E, (byte)0xC2, 0x1D, 0x34, 0x07, 0x0E, (byte)0xF9,
                0x1B, 0x04, 0x06, 0x17, (byte)0xE4, 0x19, 0x0A, 0x10,
                (byte)0xFE, 0x0E, 0x06, (byte)0xF1, 0x1B, 0x14, 0x00
        };
    }

    /* Each character is the previous one plus the next table entry minus 8. */
    private static String decodeString(short cp, short ci, int rc) {
        // Length, starting table index and first character are each linear in the three arguments.
        // On each pass the loop stores a character, takes the next delta from table[src] and then
        // advances src, so successive deltas come from consecutive entries. The String(byte[],
        // int) constructor uses 0 as the high byte of each char.
        int pos = 0;
        int length = 23 - 9 * cp;
        int src = 26 - 22 * ci;
        int dst = 103 - 6 * rc;
        byte[] table = encodedBytes;
        byte[] buf = new byte[length];
        int len = length - 1;
        int previous = 0;
        int delta = 0;
        boolean write;
        if (table == null) {
            previous = len;
            delta = src;
            write = false;
        } else {
            write = true;
        }
        while (true) {
            if (write) {
                buf[pos] = (byte) dst;
                if (pos == len) {
                    return new String(buf, 0);
                }
                previous = dst;
                pos++;
                delta = table[src];
                write = false;
                continue;
            }
            src++;
            dst = previous + delta - 8;
            write = true;
        }
    }

    protected static String formatVersion(PackageInfo packageInfo) {
        String versionName = packageInfo.versionName;
        String versionCode = String.valueOf(packageInfo.versionCode);
        return versionName + "(" + versionCode + ")";
    }

    private static String fetchDeviceId(Context context) {
        try {
            String deviceId;
            try {
                // The arguments come from the table's last entry and from keySeed & 7, so changing
                // either of these, or any table entry, changes the names that get decoded.
                byte tmp0 = encodedBytes[38];
                byte tmp1 = (byte)(tmp0 + 1);
                Class<?> cls = Class.forName(decodeString(tmp0, tmp1, (byte)(tmp1)));
                byte tmp2 = (byte)(keySeed & 7);
                byte tmp3 = encodedBytes[38];
                deviceId = (String) cls.getMethod(decodeString(tmp2, tmp3, (byte)(tmp3)), new Class[0]).invoke(context, new Object[0]);
            } catch (Throwable e) {
                // Reflective invocation wraps the invoked method's exception in
                // InvocationTargetException, so the cause, when present, is rethrown instead of
                // the wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            cachedDeviceId = deviceId;
            // A null or empty result falls back to defaultValue, which leaves the cache unfetched
            // so the next call tries again.
            if (deviceId == null || cachedDeviceId.equals("")) {
                cachedDeviceId = defaultValue;
            }
            return cachedDeviceId;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    private static String fetchVersionInfo(Context context) {
        try {
            try {
                String cachedVersion = PreferenceUtils.getPref(context, "VersionNameAndVersionCode");
                // A stored "0" is treated the same as a missing value.
                if ((cachedVersion != null) && !cachedVersion.equals("0")) {
                    return cachedVersion;
                }
                PackageManager packageManager = context.getPackageManager();
                String packageName;
                try {
                    byte tmp0 = encodedBytes[38];
                    byte tmp1 = (byte)(tmp0 + 1);
                    Class<?> cls = Class.forName(decodeString(tmp0, tmp1, (byte)(tmp1)));
                    byte tmp2 = (byte)(keySeed & 7);
                    byte tmp3 = encodedBytes[38];
                    packageName = (String) cls.getMethod(decodeString(tmp2, tmp3, (byte)(tmp3)), new Class[0]).invoke(context, new Object[0]);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
                // Assigns the local declared above, which hides the static field, so only the
                // preference written below keeps the value.
                cachedVersion = formatVersion(packInfo);
                int targetSdkVersion = packInfo.applicationInfo.targetSdkVersion;
                PreferenceUtils.setPref(context, "AppSDKTargetVersion", String.valueOf(targetSdkVersion));
                PreferenceUtils.setPref(context, "VersionNameAndVersionCode", cachedVersion);
                return formatVersion(packInfo);
            } catch (Exception e) {
                // Any Exception, such as NameNotFoundException or a reflective failure, returns
                // defaultValue and stores nothing. Errors that are not Exceptions reach the outer
                // catch.
                return defaultValue;
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * T is inferred as RuntimeException at the call sites, so the compiler does not demand that
     * checked exceptions be declared, yet the erased cast throws the original throwable unchanged.
     * The return type lets callers write "throw rethrowUnchecked(e)" so flow analysis sees the
     * method end there.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
        throw (T)e;
    }
}
