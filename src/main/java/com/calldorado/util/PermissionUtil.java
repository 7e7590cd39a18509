package com.calldorado.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Permission checks: runtime permissions and the overlay ("draw over other apps") access that the
 * in-call window needs.
 */
public final class PermissionUtil {

    /**
     * Below API 23 permissions are granted at install time, so this holds whenever the manifest
     * asks for the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The SDK's permissions (phone state, contacts, location, and from API 28 the call log) and
     * overlay access.
     */
    public static boolean hasAllPermissions(Context context) {
        boolean callLog = Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                || hasPermission(context, Manifest.permission.READ_CALL_LOG);
        return callLog && hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                && hasPermission(context, Manifest.permission.WRITE_CONTACTS)
                && hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                && canDrawOverlays(context);
    }

    /**
     * Overlay access is granted on a settings screen from API 23; below it the manifest grants it.
     */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * The overlay settings action rides along in the permission lists but is no runtime
     * permission: its entry in a permission result says nothing.
     */
    public static boolean isIgnoredPermission(String permission) {
        return Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(permission);
    }

    /**
     * Drops repeated names from a list about to be requested, keeping the first of each, so that
     * each name gets one result.
     */
    public static void filterPermissions(List<String> permissions) {
        LinkedHashSet<String> unique = new LinkedHashSet<>(permissions);
        permissions.clear();
        permissions.addAll(unique);
    }
}
