/*
 * Describes runtime permissions for display, and checks or requests them. buildPermissionObjects
 * turns permission names into entries, each holding a localized label, a granted and a denied
 * message, and a grant flag captured at construction. setGranted can later set that flag to true
 * without checking again. The static helpers treat the overlay-settings action name as a special
 * permission handled through PermissionUtil, and report every permission as granted before API 23.
 * requestPermission sends the overlay name to the system settings screen and any other name to the
 * standard runtime request.
 */
package com.calldorado.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import app.callerid.StringsRegistry;

import com.calldorado.android.Logger2;
import com.calldorado.util.PermissionUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class PermissionChecker2 implements Serializable {

    private String permissionName;
    private String label;
    private String grantedMessage;
    private String deniedMessage;
    private boolean granted;

    private ArrayList<PermissionChecker2> permissionObjects;

    /**
     * Leaves every field null or false. Populated entries are made only by buildPermissionObjects
     * through the private constructor.
     */
    public PermissionChecker2() {
    }

    /**
     * The grant state is checked once, against the application context. After that it changes only
     * through setGranted.
     */
    private PermissionChecker2(String permissionName, String label, String grantedMessage, String deniedMessage, Context context) {
        this.permissionName = permissionName;
        this.label = label;
        this.grantedMessage = grantedMessage;
        this.deniedMessage = deniedMessage;
        this.granted = isPermissionGranted(context.getApplicationContext(), permissionName);
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Picks the message for the state passed in, not for the stored flag.
     */
    public final String getMessage2(boolean granted) {
        return granted ? grantedMessage : deniedMessage;
    }

    public final boolean isGranted() {
        return granted;
    }

    public final String getPermissionName() {
        return permissionName;
    }

    public final void setGranted() {
        this.granted = true;
    }

    /**
     * Keeps input order and duplicates, and logs each denied name. A null list gives an empty
     * list, not null.
     */
    public static ArrayList<String> getDeniedPermissions(Context context, ArrayList<String> permissionsToCheck) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        if (permissionsToCheck != null) {
            for (int i = 0; i < permissionsToCheck.size(); i++) {
                if (!isPermissionGranted(context, permissionsToCheck.get(i))) {
                    Logger2.logDebug("PermissionObject", "permission is not granted: " + permissionsToCheck.get(i));
                    deniedPermissions.add(permissionsToCheck.get(i));
                }
            }
        }
        return deniedPermissions;
    }

    /**
     * Replaces this instance's permissionObjects list on every call and returns that same list. A
     * null input returns null and leaves the previous list in place. The localized strings are
     * looked up separately for the label, the granted message and the denied message of each
     * permission.
     */
    public final ArrayList<PermissionChecker2> buildPermissionObjects(Context context, ArrayList<String> permissions) {

        if (permissions == null) return null;

        permissionObjects = new ArrayList<>();
        ArrayList<String> tempPermissionsArray = new ArrayList<>();

        for (int i = 0; i < permissions.size(); i++) {
            PermissionChecker2 permissionObject = new PermissionChecker2(
                    permissions.get(i),
                    StringsRegistry.getStringsForLocale(context).getPermissionName(permissions.get(i)),
                    StringsRegistry.getStringsForLocale(context).getPermissionGrantedMessage(permissions.get(i)),
                    StringsRegistry.getStringsForLocale(context).getPermissionDeniedMessage(permissions.get(i)),
                    context
            );

            permissionObjects.add(permissionObject);
        }

        return permissionObjects;
    }

    /**
     * Before API 23 permissions are granted at install time, so every name counts as granted. The
     * overlay settings action is not a manifest permission and is answered by
     * PermissionUtil.canDrawOverlays.
     */
    public static boolean isPermissionGranted(Context context, String permissionName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        switch (permissionName) {
            case "android.settings.action.MANAGE_OVERLAY_PERMISSION":
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtil.canDrawOverlays(context);
        }

        return checkPermission(context, permissionName);

    }

    /**
     * Uses the support library's PermissionChecker, which also accounts for app-op denials. If
     * that class cannot be loaded, the check falls back to the app's targetSdkVersion: 23 or above
     * reports false, lower reports true, and a package that cannot be found reports false.
     */
    private static boolean checkPermission(Context context, String permissionName) {
        try {

            if (PermissionChecker.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED) { //Permission granted

                Logger2.logInfo("PermissionObject", "GRANTED " + permissionName);
                return true;

            } else { //Permission denied
                Logger2.logError("PermissionObject", "DENIED " + permissionName);
                return false;
            }

        } catch (NoClassDefFoundError e) { //PermissionChecker class not found

            int targetSdkVersion;

            //Getting the package name of the app, and asking the package manager which SDK version
            //the app targets.
            try {
                PackageManager packageManager = context.getPackageManager();

                String packageName = null;
                try {
                    // The package name is resolved by reflection. Any failure's cause is rethrown
                    // unchecked, so these errors leave the method instead of reaching the
                    // NameNotFoundException handler.
                    Class clazz = Class.forName(decodeString(-1, (byte) 1, (byte) 1));
                    Method method = clazz.getMethod(decodeString(21, (byte) 0, (byte) 0));
                    packageName = (String) method.invoke(context);
                } catch (Throwable reflectionError) {
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(reflectionError);
                }

                PackageInfo packageInfo = packageManager.getPackageInfo(
                        packageName, 0);

                targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e1) {
                Logger2.logDebug("PermissionObject", "NameNotFoundException: " + e1.getMessage());

                return false;
            }

            //This is odd, we cannot find PermissionChecker for some reason, when the
            //targetSdk is at least 23
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                Logger2.logDebug("PermissionObject", "NoClassDefFoundError when looking for android.support.v4.content.PermissionChecker -"
                        + "a bad version of v4 may be used");

                return false;

            } else { //We are targeting below 23

                return true;
            }
        }
    }

    /**
     * The overlay name opens this package's overlay settings screen with startActivityForResult,
     * so the outcome arrives as an activity result with requestCode. It does nothing below API 23
     * or when overlays are already allowed. Any other name is requested through ActivityCompat as
     * a one-item array.
     */
    public static void requestPermission(Activity context, String permissionName, int requestCode) {
        switch (permissionName) {
            case "android.settings.action.MANAGE_OVERLAY_PERMISSION":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtil.canDrawOverlays(context)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                    context.startActivityForResult(intent, requestCode);
                }
                return;

        }

        ActivityCompat.requestPermissions(context, new String[] {permissionName}, requestCode);
    }

    /**
     * Byte table read only by decodeString.
     */
    private static final byte[] encodedData = {119, -46, -105, 23, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};

    private static int seed = 184;

    // Rebuilds an obfuscated string from encodedData
    private static String decodeString(int offset, byte length, short startingPoint) {
        int arrayIndex = offset + 4;
        int i = 0;
        // The result always holds 14 + 9 × length bytes. Each byte after the first is the previous
        // byte plus the next table entry minus 8, starting from 103 − 6 × startingPoint.
        byte[] decodedString = new byte[14 + length * 9];
        int arrayIndexDecodedString = decodedString.length - 1;
        byte[] data = encodedData;
        int currentCharacter = 103 - 6 * startingPoint;
        int previousCharacter = 0;
        int delta = 0;
        boolean write;

        if (data == null) {
            previousCharacter = currentCharacter;
            delta = arrayIndexDecodedString;
            write = false;
        } else {
            write = true;
        }

        while (true) {
            if (write) {
                arrayIndex++;
                decodedString[i] = (byte) currentCharacter;

                if (i == arrayIndexDecodedString) {
                    // The hibyte constructor maps each byte to one char whose high byte is 0.
                    return new String(decodedString, 0);
                }

                i++;
                previousCharacter = currentCharacter;
                delta = data[arrayIndex];
                write = false;
                continue;
            }

            currentCharacter = previousCharacter + delta - 8;
            write = true;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast to T unchecked, so any Throwable is thrown as it is and
        // the declared RuntimeException is never returned. Callers write throw sneakyThrow(...)
        // only so that the compiler accepts the statement as terminating.
        throw (T) thrown;
    }
}
