/*
 * Reports whether the current process's name matches a string got by reflectively invoking, on the
 * given Context, a method whose class and method names are rebuilt at runtime from a byte table.
 * getClassName and getMethodName each call decodeString with selectors taken from key and the
 * table. Any failure in the lookup or the call is rethrown unchecked. A missing process list or an
 * unmatched pid counts as a match.
 */
package com.alvonia.insight.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {

    public static boolean processEqualsPackageName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();

        // With no process list to check, the method passes rather than fails.
        if (processes == null) {
            return true;
        }

        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {

                try {
                    // Class and method are looked up from encoded names
                    Class clazz = Class.forName(getClassName());
                    Method method = clazz.getMethod(getMethodName());
                    // A null result makes the equals call below throw inside the try, and that
                    // NullPointerException has no cause, so it is rethrown as itself.
                    String name = (String) method.invoke(context);

                    return (name.equals(info.processName));
                } catch (Throwable t) {
                    // A reflective call wraps the real failure as the cause of the thrown
                    // exception, so the cause is rethrown when present.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    } else {
                        throw sneakyThrow(t);
                    }
                }
            }
        }

        // Fallback when no process with this pid is listed
        return true;
    }

    private static String getClassName() {

        // 75 is binary 1001011, so key & 5 is 1, and entry 38 is 0; this asks for a 23-byte name
        // built from entries 4 onward.
        String className = decodeString(key & 5, encodedNames[38], encodedNames[38]);

        return className;
    }

    private static String getMethodName() {

        byte next = (byte) (encodedNames[38] + 1);
        // Offset selector 0 and length selector 1 give a 14-byte name built from entries 26
        // onward.
        String methodName = decodeString(encodedNames[38], next, next);

        return methodName;
    }

    private static int key = 75;

    private static final byte[] encodedNames = new byte[]{
            0x17, 0x72, 0x6C, -0x6E, -0x15, 0x02, -0x16, -0x05, -0x02, -0x03, 0x2E, -0x3D, -0x14, -0x07, -0x0E, 0x07, -0x11, -0x0E, 0x3E, -0x1D, -0x34, -0x07, -0x0E, 0x07, -0x1B, -0x04, -0x06, -0x17, 0x1C, -0x19, -0x0A, -0x10, 0x02, -0x0E, -0x06, 0x0F, -0x1B, -0x14, 0x00
    };

    // Rebuilds a name from the table: each byte is derived from the previous byte and the next table entry
    private static String decodeString(int offsetSelector, int lengthSelector, short startSelector) {
        byte[] encoded = encodedNames;
        // The length is 23 - 9 × lengthSelector, so selector 0 gives 23 bytes and selector 1 gives
        // 14.
        byte[] decoded = new byte[23 - 9 * lengthSelector];
        int last = decoded.length - 1;
        int index = 25 - 22 * offsetSelector;
        int value = 6 * startSelector + 97;
        int position = -1;

        while (true) {
            position++;
            // The byte is stored before index advances, so the start value becomes the first
            // character and entry index+1 shapes the next.
            decoded[position] = (byte) value;
            index++;
            if (position == last) {
                // The hibyte constructor with 0 maps each byte to the char with that low byte, so
                // negative bytes become chars above 0x7F.
                return new String(decoded, 0);
            }
            // The next byte is the previous value minus the table entry minus 8, and only the low
            // 8 bits survive the cast above.
            value = value - encoded[index] - 8;
        }
    }

    /**
     * The erased generic cast lets checked exceptions escape without a throws clause, and the
     * RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
