/*
 * Decides whether Oreo restrictions can be ignored: the answer is true when the device runs below
 * API 26 or the app targets below it. The target level comes from PackageManager, for a package
 * name got by reflectively invoking, on the Context, a method whose class and method names
 * decodeString rebuilds from a byte table. Failures in that lookup are rethrown unchecked, while a
 * package that is not found falls back to the device's SDK level.
 */
package com.alvonia.insight.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public class TargetSdkChecker {

    public static boolean isCompatibleWithOreo(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        } else if (getTargetSdkVersion(context) < Build.VERSION_CODES.O) {
            return true;
        } else {
            return false;
        }
    }

    public static int getTargetSdkVersion(Context context) {
        int currentSdkVersion = Build.VERSION.SDK_INT;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = getPackageName(context);
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            // Fall back to the device's SDK level
            e.printStackTrace();
            // When reached through isCompatibleWithOreo, the device level is at least 26 here, so
            // this fallback makes that method return false.
            return currentSdkVersion;
        }
    }

    private static String getPackageName(Context context) {
        String packageName;
        try {
            // Class and method are looked up from encoded names
            Class clazz = Class.forName(getClassName());
            Method method = clazz.getMethod(getMethodName());
            packageName = (String) method.invoke(context);
        } catch (Throwable t) {
            // A reflective failure carries the real exception as its cause, which is rethrown in
            // place of the wrapper.
            Throwable cause = t.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            } else {
                throw sneakyThrow(t);
            }
        }
        return packageName;
    }

    private static String getClassName() {

        // 167 & 1 is 1 and entry 38 is 0, so this builds 23 bytes from entries 4 onward with start
        // selector 1.
        String className = decodeString(key & 1, encodedText[38], (byte) (encodedText[38] + 1));

        return className;
    }

    private static String getMethodName() {

        // Offset selector 0 and length selector 1 give 14 bytes from entries 26 onward, with start
        // selector 0.
        String methodName = decodeString(encodedText[38], (byte) (encodedText[38] + 1), encodedText[38]);

        return methodName;
    }

    private static int key = 167;

    private static final byte[] encodedText = new byte[]{
            0x17, -0x48, 0x24, -0x72, 0x15, -0x02, 0x16, 0x05, 0x02, 0x03, -0x2E, 0x3D, 0x14, 0x07, 0x0E, -0x07, 0x11, 0x0E, -0x3E, 0x1D, 0x34, 0x07, 0x0E, -0x07, 0x1B, 0x04, 0x06, 0x17, -0x1C, 0x19, 0x0A, 0x10, -0x02, 0x0E, 0x06, -0x0F, 0x1B, 0x14, 0x00
    };

    // Rebuilds a name from the table: each byte is derived from the previous byte and the next table entry
    private static String decodeString(int offsetSelector, short lengthSelector, byte startSelector) {
        // Unlike the ProcessUtils version, the start value falls as startSelector rises, and each
        // step adds the entry instead of subtracting it.
        int value = 103 - 6 * startSelector;
        byte[] encoded = encodedText;
        byte[] decoded = new byte[23 - 9 * lengthSelector];
        int last = decoded.length - 1;
        int index = 25 - 22 * offsetSelector;
        int position = 0;

        while (true) {
            decoded[position] = (byte) value;
            index++;
            if (position == last) {
                // Hibyte 0 maps each stored byte to the char with that low byte.
                return new String(decoded, 0);
            }
            position++;
            // The next byte is the previous value plus the entry minus 8, cut to 8 bits when
            // stored.
            value = value + encoded[index] - 8;
        }
    }

    /**
     * Rethrows any Throwable unchecked through an erased generic cast, and the return type only
     * lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
