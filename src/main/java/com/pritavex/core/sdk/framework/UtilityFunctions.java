/*
 * Static helpers for zipping files, checking permissions, reading device and app facts, comparing
 * versions and timestamps, and matching locations against configured zones. archiveDatabase ties
 * the zip helpers together under dbLock: it copies a database into the app's files directory,
 * creates or extends TEMPZIP.zip, then removes leftovers through deleteTempFiles. Permission
 * checks go through checkPermissionGranted, which reads the host app's target SDK (cached in
 * preferences until resetSdkVersionPrefs writes "0") to choose between a runtime check, a
 * reflective support-library check and soft device probes. Several methods get the package name by
 * reflection, using names built by decodeString from stringTable, which the static initializer
 * fills before any method runs. Most failures come back as false, 0, "Failed" or
 * TUException.getDefaultErrorValue() instead of exceptions.
 */
package com.pritavex.core.sdk.framework;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;

class UtilityFunctions {

  /**
   * Byte table read by decodeString; each byte after the first in a decoded name is the previous
   * byte plus one table entry minus 8. It is also read directly for the seed that names the
   * reflected class.
   */
  private static byte[] stringTable;
  /**
   * Its low two bits (stringKey & 3) are the seed decodeString uses to build the reflected method
   * name.
   */
  private static int stringKey;
  /**
   * Name of the archive that archiveDatabase keeps in the app's files directory; deleteTempFiles
   * treats any name containing "TEMPZIP" as temporary unless that exact path is passed to keep it.
   */
  private static final String TEMP_ZIP_NAME = "TEMPZIP.zip";
  private static final String TAG = "TUUtilityFunctions";

  static {
    // Runs before any static method can call decodeString, which reads stringTable.
    initStringTable();
  }

  /**
   * Permission flags latch only true: once a check succeeds it is never repeated, while a false
   * result is checked again on every call.
   */
  private static boolean locationPermissionCached = false;
  private static boolean storagePermissionCached = false;
  private static boolean phoneStatePermissionCached = false;
  private static boolean wifiStatePermissionCached = false;
  /**
   * Serializes archiveDatabase so two callers never copy, rename and rewrite TEMPZIP.zip at the
   * same time.
   */
  private static final Object dbLock = new Object();

  /**
   * The check expects an HTTP 204 from this address; any other status is read as a walled garden.
   */
  private static final String CONNECTIVITY_CHECK_URL = "http://clients3.google.com/generate_204";
  /**
   * Used for both the connect and the read timeout of the walled-garden request.
   */
  private static final int TIMEOUT_MS = 10000;

  /**
   * Start of valid range for the current time timestamp.
   */
  private final static long validFromMillis = 1485823139L * 1000;
  /**
   * End of the valid range for the current time timestamp.
   */
  private final static long validUntilMillis = 7260712739L * 1000;

  /**
   * Archives every file under directory into zip, naming entries relative to directory; the zip
   * itself may sit inside the directory and is skipped. Errors inside the walk are only logged, so
   * this method can return normally with a partial archive, and the stream is closed only on the
   * normal path.
   */
  protected static void zipDirectory(final File directory, final File zip) throws IOException {
    final ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
    zipDirectoryEntries(directory, directory, zos, zip);

    zos.close();
  }

  /**
   * Zip all the files in a directory recursively
   *
   * @param directory the directory which files / directories to be added
   * @param rootDirectory the archived root directory; entry names are relative to it
   * @param zos zip output stream
   * @param zip the zip file itself, which is excluded from the archive
   */
  private static void zipDirectoryEntries(File directory, File rootDirectory, ZipOutputStream zos,
      File zip) {
    // Any failure, including one on a single file, ends the walk at that point and is logged
    // instead of thrown, because the caller's stream is still closed afterwards.
    try {
      final File[] files = directory.listFiles();

      // listFiles returns null when the path is not a readable directory.
      if (files == null) {
        Logger2.log(LogLevel.INFO.highCode, TAG, "There is no file to archive", null);
        return;
      }

      byte bytes[] = new byte[8192];
      for (File file : files) {
        // Skipping the archive itself stops it being read into its own entries while it is being
        // written.
        if (file.getAbsolutePath().equals(zip.getAbsolutePath())) {
          Logger2.log(LogLevel.INFO.highCode, TAG, "Excluding files", null);
        } else {
          if (file.isDirectory()) {
            // Recursion passes the same rootDirectory down so nested entries keep paths relative
            // to the top, for example root "/a/b" and file "/a/b/c/d.txt" give entry "c/d.txt".
            zipDirectoryEntries(file, rootDirectory, zos, zip);
          } else {
            InputStream fis = new FileInputStream(file);
            zos.putNextEntry(
                new ZipEntry(file.getPath().substring(rootDirectory.getPath().length() + 1)));
            int bytesRead;
            while ((bytesRead = fis.read(bytes)) != -1) {
              zos.write(bytes, 0, bytesRead);
            }
            closeQuietly(fis);
          }
        }
      }
    } catch (Exception e) {
      Logger2.log(LogLevel.INFO.highCode, TAG, e.getMessage(), e);
    }
  }

  /**
   * Replaces or appends newFileToAdd in an existing zip: the zip is renamed to a ".tuttmp" file,
   * each kept entry is copied into a fresh zip at the original path, then the new file is written
   * under its simple name. Because entries with the same name are dropped during the copy, adding
   * "x.sqlite" twice leaves only the latest copy.
   */
  protected static void addFileToZip(File zipFile, File newFileToAdd) throws Exception {
    final File tempFile = new File(zipFile.getAbsolutePath() + ".tuttmp");
    // A leftover temp file from an earlier run would make renameTo fail, so it is removed first; a
    // failed delete is only logged and the rename below decides.
    if (tempFile.exists() && !tempFile.delete()) {
      Logger2.log(LogLevel.WARNING.highCode, TAG,
          "File " + tempFile.getAbsoluteFile() + " could not be deleted", null);
    }

    // rename original file so it can be moved into the new one
    if (!zipFile.renameTo(tempFile)) {
      Logger2.log(LogLevel.WARNING.highCode, TAG,
          "Could not rename the file " + zipFile.getAbsolutePath() + " to " + tempFile.getAbsolutePath(),
          null);
      // Once the rename fails nothing has been touched, so throwing here leaves the original zip
      // in place.
      throw new TUException("Could not rename the file "
          + zipFile.getAbsolutePath()
          + " to "
          + tempFile.getAbsolutePath()
          + ", zipFile exist:"
          + zipFile.exists()
          + " temp exist:"
          + tempFile.exists());
    }

    byte[] buf = new byte[1024];

    ZipInputStream zin = new ZipInputStream(new FileInputStream(tempFile));
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));

    try {

      ZipEntry entry = zin.getNextEntry();
      while (entry != null) {
        String name = entry.getName();
        boolean notInFiles = true;
        if (newFileToAdd.getName().equals(name)) {
          notInFiles = false;
        }

        // Add ZIP entry to output stream, if not connected to the file to be added
        if (entry.getCompressedSize() != 0 && notInFiles) {
          out.putNextEntry(new ZipEntry(name));
          // Transfer bytes from the ZIP file to the output file
          int len;
          // ZipInputStream.read returns data for the current entry only, so this loop stops at the
          // entry boundary.
          while ((len = zin.read(buf)) > 0) {
            out.write(buf, 0, len);
          }
          out.closeEntry();
        }

        entry = zin.getNextEntry();
      }

      closeQuietly(zin);
    } catch (Exception e) {
      // On a copy failure both streams are closed before rethrowing; the renamed ".tuttmp" file
      // stays behind and is later matched by listTempFiles.
      closeQuietly(zin);
      closeQuietly(out);
      throw e;
    }

    // Add ZIP entry to output stream.

    Logger2.log(LogLevel.INFO.highCode, TAG,
        "Adding file " + newFileToAdd.getAbsoluteFile() + " into zip: " + zipFile.getAbsolutePath(),
        null);
    InputStream in = new FileInputStream(newFileToAdd);
    try {
      // add the file to zip
      out.putNextEntry(new ZipEntry(newFileToAdd.getName()));

      // Transfer bytes from the file to the ZIP file
      int len1;
      while ((len1 = in.read(buf)) > 0) {
        out.write(buf, 0, len1);
      }
      out.closeEntry();
      // The output zip is closed here, after the new entry, so its central directory covers both
      // the copied entries and the added file.
      closeQuietly(out);
      closeQuietly(in);
    } catch (Exception e) {
      closeQuietly(out);
      closeQuietly(in);
      throw e;
    }

    // The temp copy is removed only after the new zip is complete; if this fails the file is left
    // for deleteTempFiles.
    if (!tempFile.delete()) {
      Logger2.log(LogLevel.WARNING.highCode, TAG,
          "File " + tempFile.getAbsoluteFile() + " could not be deleted", null);
    }
  }

  /**
   * Closes the provided InputStream or OutputStream quietly, if not null.
   *
   * @param stream the stream to close
   */
  protected static void closeQuietly(Object stream) {
    // Accepts Object so callers can pass either stream type or null; any other type is silently
    // ignored.
    if (stream == null) {
      return;
    }

    if (stream instanceof InputStream) {
      try {
        ((InputStream) stream).close();
      } catch (Exception e) {
        Logger2.log(LogLevel.WARNING.lowCode, TAG, "Error closing input stream.", e);
      }
    } else if (stream instanceof OutputStream) {
      try {
        ((OutputStream) stream).close();
      } catch (Exception e) {
        Logger2.log(LogLevel.WARNING.lowCode, TAG, "Error closing output stream.", e);
      }
    }
  }

  /**
   * Writes each path in files as one flat entry (the text after the last "/") into a MODE_PRIVATE
   * file in the app's files directory. Returns zipFile on success and the literal "Failed" on any
   * error, so callers that build a path from the result must then check that file.
   */
  protected static String zipFilesToAppStorage(String[] files, String zipFile,
                                               Context context) {
    BufferedInputStream origin = null;
    ZipOutputStream dest = null;

    try {

      dest = new ZipOutputStream(
          new BufferedOutputStream(context.openFileOutput(zipFile, Context.MODE_PRIVATE)));

      byte data[] = new byte[2048];

      for (String f : files) {
        FileInputStream fi = new FileInputStream(f);
        origin = new BufferedInputStream(fi, 2048);
        // Two source files with the same base name would produce two entries of that name, since
        // only the last path segment is kept.
        dest.putNextEntry(new ZipEntry(f.substring(f.lastIndexOf("/") + 1)));
        int count;
        while ((count = origin.read(data, 0, 2048)) != -1) {
          dest.write(data, 0, count);
        }
        // Each source stream is closed before the next is opened; on a failure the catch closes
        // whichever one origin last held.
        closeQuietly(origin);
      }
      closeQuietly(dest);
    } catch (Exception e) {
      closeQuietly(origin);
      closeQuietly(dest);
      Logger2.log(LogLevel.WARNING.highCode, TAG, "Zip failed: " + e.getMessage(), e);
      return "Failed";
    }

    return zipFile;
  }

  /**
   * Copies src to dst byte for byte, overwriting dst; returns true only when the whole copy
   * finished without an exception, and false after logging otherwise.
   */
  protected static boolean copyFile(File src, File dst) {
    InputStream in = null;
    OutputStream out = null;
    try {
      in = new FileInputStream(src);
      out = new FileOutputStream(dst);

      // Transfer bytes from in to out
      byte[] buf = new byte[1024];
      int len;
      while ((len = in.read(buf)) > 0) {
        out.write(buf, 0, len);
      }
      closeQuietly(in);
      closeQuietly(out);

    } catch (Exception e) {
      Logger2.log(LogLevel.WARNING.lowCode, TAG,
          "Error while copying file(" + src.getAbsolutePath() + ") to" + dst.getAbsolutePath(), e);
      closeQuietly(in);
      closeQuietly(out);
      return false;
    }

    return true;
  }

  /**
   * Returns only direct children whose name ends with "." + ext, so ext is given without the dot,
   * e.g. "zip" matches "a.zip" but not "azip"; subdirectories are not searched.
   */
  protected static ArrayList<File> listFilesWithExtension(File dir, String ext) {
    ArrayList<File> files = new ArrayList<>();
    if (!dir.isDirectory()) {
      return files;
    }
    final File[] listFiles = dir.listFiles();
    if (listFiles == null) {
      return files;
    }
    for (final File file : listFiles) {
      if (file.getName().endsWith("." + ext)) {
        files.add(file);
      }
    }
    return files;
  }

  /**
   * Collects absolute paths of direct children of the files directory whose text after the last
   * dot is "zip", e.g. "a.b.zip" matches.
   */
  private static ArrayList<String> listZipFilesInFilesDir(Context context) {
    ArrayList<String> files = new ArrayList<>();
    File dir = context.getFilesDir();
    File[] listFiles = dir.listFiles();
    if (listFiles == null) {
      return files;
    }
    for (File file : listFiles) {
      String ext = "";
      int pos = file.getName().lastIndexOf('.');
      // pos > 0 leaves out names whose only dot is the first character, such as ".zip", so they
      // keep an empty extension.
      if (pos > 0) {
        ext = file.getName().substring(pos + 1);
      }

      if (ext.equals("zip")) {
        files.add(file.getAbsolutePath());
      }
    }

    return files;
  }

  /**
   * Returns the app's uid from its ApplicationInfo, or 0 when cont is null or any Exception
   * occurs. Throwables that are not Exceptions are passed on unchecked through rethrow.
   */
  protected static int getAppUid(Context cont) {
    try {
      try {
        ApplicationInfo info = null;
        if (cont != null) {
          String pkgName;
          try {
            byte tableByte = stringTable[38];
            // Loads a class whose name decodeString builds from the seed stored in stringTable;
            // the no-argument method named from the stringKey seed is then invoked on cont and its
            // String result is used as the package name.
            Class<?> contextClass = Class.forName(decodeString(tableByte, tableByte, tableByte));
            byte keyByte = (byte) (stringKey & 3);
            pkgName = (String) contextClass.getMethod(decodeString(keyByte, keyByte, keyByte))
                .invoke(cont);
          } catch (Throwable localThrowable) {
            // Reflective invoke wraps failures in an exception whose cause is the real error;
            // throwing the cause makes the outer catch see that original exception.
            Throwable localCause = localThrowable.getCause();
            if (localCause != null) {
              throw localCause;
            }
            throw localThrowable;
          }
          info = cont.getPackageManager().getApplicationInfo(pkgName, 0);
        }
        return info != null ? info.uid : 0;
      } catch (Exception e) {
        return 0;
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Sets a thread policy that permits network access and returns the previous policy.
   * It has to be restored after the network task is executed.
   *
   * @see UtilityFunctions#restoreThreadPolicy(StrictMode.ThreadPolicy)
   */
  static StrictMode.ThreadPolicy enableNetworkPolicyOverride() {
    // StrictMode thread policies exist above API 9; on older levels null is returned, which
    // restoreThreadPolicy ignores.
    if (Build.VERSION.SDK_INT > 9) {
      StrictMode.ThreadPolicy policy = StrictMode.getThreadPolicy();
      // The replacement allows network calls and only logs violations; other detections from the
      // previous policy are not carried over until it is restored. The policy is per thread, so
      // restore on the same thread.
      android.os.StrictMode.setThreadPolicy(
          new StrictMode.ThreadPolicy.Builder().permitNetwork().penaltyLog().build());
      return policy;
    }
    return null;
  }

  /**
   * Restores the given thread policy.
   *
   * @param threadPolicy the orig thread policy, received from the
   *      {@link UtilityFunctions#enableNetworkPolicyOverride()} call.
   * @see UtilityFunctions#enableNetworkPolicyOverride()
   */
  static void restoreThreadPolicy(StrictMode.ThreadPolicy threadPolicy) {
    // Null is what enableNetworkPolicyOverride returns on old API levels, so nothing is restored
    // then.
    if (threadPolicy != null && Build.VERSION.SDK_INT > 9) {
      StrictMode.setThreadPolicy(threadPolicy);
    }
  }

  /**
   * Convert double array into String format
   *
   * @param flavors double array
   * @return flavors as String
   */
  protected static String formatDoubleArray(double[] flavors) {
    // Example: {1.5, 2.0} gives "[1.5,2.0]" and an empty array gives "[]"; a comma goes after
    // every element except the last.
    StringBuilder sb = new StringBuilder();

    sb.append("[");
    String comma = ",";
    for (int i = 0; i < flavors.length; i++) {
      sb.append(String.valueOf(flavors[i]));
      if (i + 1 != flavors.length) {
        sb.append(comma);
      }
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * Returns the app's version code.
   *
   * @param cont the interface to global information about an application environment
   * @return value of app's version code.
   */

  static int getAppVersionCode(Context cont) {
    // Same reflective package-name lookup as getAppUid; any Exception, including a missing
    // package, yields TUException.getDefaultErrorValue() instead of a version code.
    try {
      try {
        PackageManager pManager = cont.getPackageManager();

        String pkgName;

        try {
          byte tableByte = stringTable[38];
          Class<?> contextClass = Class.forName(decodeString(tableByte, tableByte, tableByte));
          byte keyByte = (byte) (stringKey & 3);
          pkgName = (String) contextClass.getMethod(decodeString(keyByte, keyByte, keyByte))
              .invoke(cont);
        } catch (Throwable localThrowable) {
          Throwable localCause = localThrowable.getCause();
          if (localCause != null) {
            throw localCause;
          }
          throw localThrowable;
        }

        PackageInfo packageInfo = pManager.getPackageInfo(pkgName, 0);
        return packageInfo.versionCode;
      } catch (Exception e) {
        return TUException.getDefaultErrorValue();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  protected static int getTimeZoneOffsetSeconds() {
    try {
      // getOffset at the current instant includes daylight saving, and integer division truncates,
      // e.g. UTC+05:30 gives 19800.
      return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    } catch (Exception e) {
      return -1;
    }

  }

  /**
   * Reports the full physical display size as "[long,short]", so it does not change with
   * orientation; a missing WindowManager or display, or any exception, gives the error value in
   * both slots.
   */
  protected static String getScreenResolution(Context cont) {
    try {
      WindowManager wm = (WindowManager) cont.getSystemService(Context.WINDOW_SERVICE);
      if (wm == null) {
        return "[" + TUException.getDefaultErrorValue() + "," + TUException.getDefaultErrorValue() + "]";
      }

      Display display = wm.getDefaultDisplay();
      if (display == null) {
        return "[" + TUException.getDefaultErrorValue() + "," + TUException.getDefaultErrorValue() + "]";
      }
      DisplayMetrics dm = new DisplayMetrics();
      display.getMetrics(dm);
      Point size = new Point();
      // getRealSize counts system bars, unlike the app window size.
      display.getRealSize(size);

      // Putting the larger side first makes a 1080x2340 portrait screen and a 2340x1080 landscape
      // one both report "[2340,1080]".
      int width = Math.max(size.x, size.y);
      int height = Math.min(size.x, size.y);

      return "[" + width + "," + height + "]";
    } catch (Exception e) {
      Logger2.log(LogLevel.WARNING.lowCode, TAG, "getScreenResolution failed: " + e.getMessage(), e);
    }
    return "[" + TUException.getDefaultErrorValue() + "," + TUException.getDefaultErrorValue() + "]";
  }

  /**
   * Compares dot-separated versions number by number after skipping equal leading parts: "1.10.0"
   * against "1.9.5" stops at index 1 and 10 > 9 gives true, so the comparison is numeric, not
   * text. A non-numeric part where they first differ throws NumberFormatException.
   */
  protected static boolean isNewerVersion(String newVersion, String oldVersion) {
    String[] vals1 = newVersion.split("\\.");
    String[] vals2 = oldVersion.split("\\.");
    int i = 0;
    // Parts are compared as strings here, so "01" and "1" count as different and fall through to
    // the numeric compare below.
    while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
      i++;
    }

    if (i < vals1.length && i < vals2.length) {
      int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
      return Integer.signum(diff) > 0;
    } else {
      return Integer.signum(vals1.length - vals2.length) < 0;
    }
  }

  /**
   * Mirror of isNewerVersion with the sign reversed: "1.9.5" against "1.10.0" gives true because 9
   * < 10.
   */
  protected static boolean isOlderVersion(String newVersion, String oldVersion) {
    String[] vals1 = newVersion.split("\\.");
    String[] vals2 = oldVersion.split("\\.");
    int i = 0;
    while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
      i++;
    }

    if (i < vals1.length && i < vals2.length) {
      int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
      return Integer.signum(diff) < 0;
    } else {
      return Integer.signum(vals1.length - vals2.length) > 0;
    }
  }

  /**
   * Throws at the first permission that is missing, with manifest text to add. The location
   * permission group counts as present when either coarse or fine location passes
   * hasAnyLocationPermission.
   */
  protected static void checkPermissions(Context context,
                                         String[] permissions) throws TUException {
    for (String permission : permissions) {
      if (permission.equals(Manifest.permission_group.LOCATION)) {
        if (!hasAnyLocationPermission(context)) {
          throw new TUException(
              "Missing Permission: "
                  + "<uses-permission android:name=\""
                  + Manifest.permission.ACCESS_COARSE_LOCATION
                  + "\"/>"
                  + " or "
                  + "<uses-permission android:name=\""
                  + Manifest.permission.ACCESS_FINE_LOCATION
                  + "\"/> Please add it to the AndroidManifest.xml");
        }
      } else {
        if (!hasPermission(context, permission)) {
          throw new TUException(
              "Missing Permission: <uses-permission android:name=\""
                  + permission
                  + "\" /> Please add it to the AndroidManifest.xml");
        }
      }
    }
  }

  /**
   * Uses the platform grant check; if that call throws, falls back to whether the manifest
   * requests the permission.
   */
  private static boolean hasPermission(Context context, String permission) {
    int perm;
    try {
      perm = context.checkCallingOrSelfPermission(permission);
    } catch (Exception ex) {
      return isPermissionRequested(context, new String[]{permission});
    }
    return perm == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * True when any of the given permissions appears in the app's manifest-requested list; it says
   * nothing about whether the user granted it.
   */
  protected static boolean isPermissionRequested(Context context,
                                                 String[] permissions) {
    try {
      try {
        PackageManager packageManager = context.getPackageManager();
        String packageName;
        try {
          byte tableByte = stringTable[38];
          Class<?> contextClass = Class.forName(decodeString(tableByte, tableByte, tableByte));
          byte keyByte = (byte) (stringKey & 3);
          packageName = (String) contextClass.getMethod(decodeString(keyByte, keyByte, keyByte))
              .invoke(context);
        } catch (Throwable localThrowable) {
          Throwable localCause = localThrowable.getCause();
          if (localCause != null) {
            throw localCause;
          }
          throw localThrowable;
        }
        // requestedPermissions is null when the manifest requests none; the loop then throws,
        // which the catch turns into false.
        String[] packageRequestedPermissions =
            packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;

        for (String requestedPermission : packageRequestedPermissions) {
          for (String searchedPermission : permissions) {
            if (requestedPermission.equals(searchedPermission)) {
              return true;
            }
          }
        }
      } catch (Exception e) {
        // Exception failures are logged and end as false; other Throwables reach rethrow below.
        Logger2.log(LogLevel.WARNING.lowCode, TAG, "Check permission requested exc: " + e.getMessage(), e);
      }
      return false;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Above API 22 this only checks that a location permission is declared, since runtime grants are
   * checked elsewhere; on older levels, where declared permissions are granted at install, it asks
   * for an actual grant of either one.
   */
  private static boolean hasAnyLocationPermission(Context context) {
    try {
      if (Build.VERSION.SDK_INT > 22) {
        final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
        return isPermissionRequested(context, locationPermissions);
      } else if (!hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
          && !hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
        return false;
      } else {
        return true;
      }
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Calls PermissionChecker.checkSelfPermission by reflection so there is no compile-time
   * dependency; a missing class or method throws, and the caller treats that as "not available".
   */
  private static boolean checkSupportLibPermission(Context context, String permission)
      throws Exception {
    String className = "android.support.v4.content" + ".PermissionChecker";
    Class<?> permissionCheckerClass = Class.forName(className);

    Class<?>[] paramTypes = new Class<?>[2];
    byte tableByte = stringTable[38];
    // The first parameter type is the class decoded from stringTable, which must match the
    // method's declared first parameter for getMethod to find it.
    paramTypes[0] = Class.forName(decodeString(tableByte, tableByte, tableByte));
    paramTypes[1] = String.class;
    int res = ((Integer) permissionCheckerClass.getMethod("checkSelfPermission", paramTypes)
        .invoke(null, context, permission)).intValue();
    return res == PackageManager.PERMISSION_GRANTED;
  }

  @SuppressLint("MissingPermission")
  protected static boolean checkPermissionGranted(Context cont, String permission) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        int targetSDKVersion = 0;
        try {
          // The cached target SDK avoids a PackageManager lookup; "0", a missing value, or text
          // that fails to parse all lead to a fresh lookup or a fallback.
          String storedTargetVersion = PreferenceUtils.getPref(cont, "AppSDKTargetVersion");

          // A non-numeric stored value throws here; the catch below leaves targetSDKVersion at 0,
          // which sends the check down the legacy-target path.
          if (storedTargetVersion != null && Integer.parseInt(storedTargetVersion) != 0) {
            targetSDKVersion = Integer.parseInt(storedTargetVersion);
          } else {
            PackageManager manager = cont.getPackageManager();
            String pkgName;
            try {
              byte tableByte = stringTable[38];
              Class<?> contextClass = Class.forName(decodeString(tableByte, tableByte, tableByte));
              byte keyByte = (byte) (stringKey & 3);
              pkgName = (String) contextClass.getMethod(decodeString(keyByte, keyByte, keyByte))
                  .invoke(cont);
            } catch (Throwable localThrowable) {
              Throwable localCause = localThrowable.getCause();
              if (localCause != null) {
                throw localCause;
              }
              throw localThrowable;
            }
            PackageInfo info = manager.getPackageInfo(pkgName, 0);
            targetSDKVersion = info.applicationInfo.targetSdkVersion;
            // Cache the target SDK version in preferences
            PreferenceUtils.setPref(cont, "AppSDKTargetVersion",
                String.valueOf(targetSDKVersion));

            // Also save the host app's version name and version code
            PreferenceUtils.setPref(cont, "VersionNameAndVersionCode",
                DeviceIdentity.formatVersion(info));
          }
        } catch (Exception e) {
          Logger2.log(LogLevel.WARNING.lowCode, TAG,
              "Error retrieving host app targetSDKversion: " + e.getMessage(), e);
        }

        // Apps targeting API 23+ get runtime grants, so only an explicit grant counts.
        if (targetSDKVersion >= Build.VERSION_CODES.M) {
          boolean granted = false;
          try {
            granted = cont.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
          } catch (Exception e) {
            Logger2.log(LogLevel.INFO.lowCode, TAG,
                permission + " is FALSE due to exception:" + e.getMessage(), e);
            return false;
          }
          return granted;
        } else {
          try {
            // Any failure here, such as a missing support library, falls through to the soft
            // checks below.
            return checkSupportLibPermission(cont, permission);
          } catch (Exception e) {
          }
          // Support library unavailable: fall back to soft checks
          boolean flag = false;
          try {
            // Location counts as granted only if a last known network location is readable; a null
            // location falls through to the final false.
            if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)
                || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
              LocationManager lm = (LocationManager) cont.getSystemService(Context.LOCATION_SERVICE);
              if (lm != null) {
                if (lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
                  return true;
                }
              }
            } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
              // Storage counts as granted when the external storage directory exists.
              if (!Environment.getExternalStorageDirectory().exists()) {
                return false;
              } else {
                return true;
              }
            } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
              TelephonyManager telephonyManager =
                  (TelephonyManager) cont.getSystemService(Context.TELEPHONY_SERVICE);
              // Phone state counts as granted when a device software version is readable; a
              // SecurityException lands in the catch and gives false.
              if (!(telephonyManager != null && telephonyManager.getDeviceSoftwareVersion() != null)) {
                return false;
              } else {
                return true;
              }
            } else {
              // Any other permission is assumed granted for apps with a pre-23 target.
              return true;
            }
          } catch (Exception e) {
            return flag;
          }
          return false;
        }
      } else if (!hasPermission(cont, permission)) {
        return false;
      } else {
        return true;
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  //*** Permission check helpers
  //***

  protected static boolean isLocationAllowed(Context context) {
    // Either coarse or fine location is enough; the second check runs only when the first is
    // false.
    if (!locationPermissionCached) {
      locationPermissionCached =
          checkPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
              || checkPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
    return locationPermissionCached;
  }

  protected static boolean isPhoneStateAllowed(Context context) {
    if (!phoneStatePermissionCached) {
      phoneStatePermissionCached =
          checkPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
    }
    return phoneStatePermissionCached;
  }

  protected static boolean isStorageAllowed(Context context) {
    // Once true, the flag is kept for the life of the process and the checks below are not
    // repeated.
    if (!storagePermissionCached) {
      /*
       * STORAGE counts as allowed if neither permission is requested by the host app,
       * or if either one is granted
       */

      // both of these permissions were not requested
      if (!isPermissionRequested(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
          && !isPermissionRequested(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
        storagePermissionCached = true;
      } else if (checkPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
          || checkPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
        storagePermissionCached = true;
      }
    }
    return storagePermissionCached;
  }

  protected static boolean isWifiStateAllowed(Context cont) {
    if (!wifiStatePermissionCached) {
      // Unlike the other helpers this uses the plain grant check, not checkPermissionGranted.
      wifiStatePermissionCached = hasPermission(cont, Manifest.permission.ACCESS_WIFI_STATE);
    }
    return wifiStatePermissionCached;
  }

  /**
   * Reports the cached flag without running any check, so it is false until isWifiStateAllowed has
   * seen a grant.
   */
  protected static boolean isWifiStateCached() {
    return wifiStatePermissionCached;
  }

  //***
  //*** end permission checks

  protected static boolean isServiceRegistered(Context c, Class<?> cls) {
    // True when PackageManager resolves an explicit intent for cls to at least one service, that
    // is when cls is declared as a service in the manifest.
    PackageManager pkgManager = c.getPackageManager();
    Intent tempIntent = new Intent(c, cls);
    List<ResolveInfo> list = pkgManager.queryIntentServices(
        tempIntent, PackageManager.MATCH_DEFAULT_ONLY);

    if (list.size() > 0) {
      return true;
    }

    return false;
  }

  protected static boolean isServiceRunning(Context context, String className) {
    try {
      final ActivityManager manager =
          (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

      if (manager == null) {
        return false;
      }

      // Only a service whose class name matches and that is running in the foreground counts;
      // background instances give false.
      for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
          Integer.MAX_VALUE)) {
        if (className.equals(service.service.getClassName()) && service.foreground) {
          return true;
        }
      }
    } catch (Exception e) {
      return false;
    }
    return false;
  }

  /**
   * Deletes temporary files in the files directory (see listTempFiles); a non-null fileToBeSaved
   * is an absolute path that is kept. Returns false if any delete failed.
   */
  protected static boolean deleteTempFiles(Context cont, String fileToBeSaved) {
    //Deletes leftover temp files
    ArrayList<String> garbageFiles = listTempFiles(cont);

    if (fileToBeSaved == null) {
      return deleteAllFiles(garbageFiles);
    } else {
      return deleteFilesExcept(garbageFiles, fileToBeSaved);
    }
  }

  private static ArrayList<String> listTempFiles(Context cont) {
    ArrayList<String> files = new ArrayList<>();
    File dir = cont.getFilesDir();
    File[] listFiles = dir.listFiles();
    if (listFiles == null) {
      return files;
    }
    for (File file : listFiles) {
      // Matching is by substring, so TEMPZIP.zip and renamed ".tuttmp" zips are both included
      // unless the caller names one to keep.
      if (file.getName().contains("TNData_")
          || file.getName().contains(".tuttmp")
          || file.getName().contains("TEMPZIP")) {
        files.add(file.getAbsolutePath());
      }
    }
    return files;
  }

  protected static boolean deleteAllFiles(ArrayList<String> garbageFiles) {
    boolean status = true;
    try {
      for (String f : garbageFiles) {
        final File f1 = new File(f);
        // A failed delete marks the result false but the loop goes on with the remaining files.
        if (!f1.delete()) {
          status = false;
        }
      }
    } catch (Exception e) {
      status = false;
    }
    return status;
  }

  protected static boolean deleteFilesExcept(ArrayList<String> garbageFiles, String fileToBeSaved) {
    boolean status = true;
    try {
      for (String filename : garbageFiles) {
        File f = new File(filename);
        // Comparison is on exact absolute path strings, so the kept path must be given in the same
        // absolute form.
        if (!f.getAbsolutePath().equals(fileToBeSaved)) {
          if (!f.delete()) {
            status = false;
          }
        }
      }
    } catch (Exception e) {
      status = false;
    }

    return status;
  }

  /**
   * Returns the size of a zip if it exists, else 0L
   *
   * @return size of the zip file, if it exists
   */
  static long getTempZipSize(Context cont) {
    // Returns 0 both when the archive is absent and when it exists but is empty.
    File zip = new File(cont.getFilesDir() + "/" + TEMP_ZIP_NAME);
    if (zip.exists()) {
      return zip.length();
    }
    return 0L;
  }

  /**
   * Appends a copy of database dbName to TEMPZIP.zip. The copy is named
   * "<dbName>_<seconds>.sqlite", e.g. at 1234567 ms it ends "_1235.sqlite"; it is zipped, or
   * appended when the archive exists, then deleted. Returns true only if every step succeeded.
   */
  protected static boolean archiveDatabase(Context cont, String dbName) {
    synchronized (dbLock) {
      File zip = new File(cont.getFilesDir() + "/" + TEMP_ZIP_NAME);
      File dbFile = cont.getDatabasePath(dbName);

      final File mybackupfile = new File(cont.getFilesDir()
          + "/"
          + dbName
          + "_"
          + toSeconds(System.currentTimeMillis())
          + ".sqlite");
      if (!copyFile(dbFile, mybackupfile)) {
        // Cleanup keeps the existing archive so earlier entries survive a failed copy.
        deleteTempFiles(cont, zip.getAbsolutePath());
        return false;
      }

      if (!mybackupfile.exists()) {
        Logger2.log(LogLevel.WARNING.lowCode, TAG,
            "Error while archiving - " + mybackupfile.getAbsolutePath() + " doesn't exist!", null);
        deleteTempFiles(cont, zip.getAbsolutePath());
        return false;
      }

      File zippedFile;
      if (!zip.exists()) {
        try {
          String[] paths = new String[1];
          paths[0] = mybackupfile.getAbsolutePath();
          // On failure zipFilesToAppStorage returns "Failed", so this path names a file of that
          // name and the checks below decide.
          String zipFilePath = cont.getFilesDir()
              + "/"
              + zipFilesToAppStorage(paths, TEMP_ZIP_NAME, cont);
          zippedFile = new File(zipFilePath);

          if (!zippedFile.isFile() || !zippedFile.exists()) {
            Logger2.log(LogLevel.WARNING.lowCode, TAG,
                "Zipped File is file: " + zippedFile.isFile() + " Zipped File Exists: " + zippedFile.exists(),
                null);
            return false;
          }
        } catch (Exception e) {
          Logger2.log(LogLevel.ERROR.lowCode, TAG,
              "Error while creating " + TEMP_ZIP_NAME + " in " + mybackupfile.getAbsolutePath(), e);
          // Passing null also deletes TEMPZIP.zip, so an exception while creating the archive
          // discards it entirely.
          deleteTempFiles(cont, null);
          return false;
        }
      } else {
        try {
          addFileToZip(zip, mybackupfile);
        } catch (Exception e) {
          Logger2.log(LogLevel.WARNING.lowCode, TAG,
              "Error while adding file "
                  + mybackupfile.getAbsolutePath()
                  + " to "
                  + zip.getAbsolutePath()
                  + " m:"
                  + e.getMessage(), e);
          // Here too the archive is deleted, because addFileToZip may have left it half written
          // after the rename.
          deleteTempFiles(cont, null);
          return false;
        }
      }

      // The backup name does not match listTempFiles' patterns, so unless dbName contains one of
      // them, only this explicit delete removes the copy.
      if (!mybackupfile.delete()) {
        Logger2.log(LogLevel.WARNING.lowCode, TAG,
            "Error trying to delete file: " + mybackupfile.getAbsolutePath(), null);
        deleteTempFiles(cont, zip.getAbsolutePath());
        return false;
      }

      deleteTempFiles(cont, zip.getAbsolutePath());
      Logger2.log(LogLevel.INFO.lowCode, TAG, "Archiving DB was successful", null);
      return true;
    }
  }

  /**
   * Rounds to the nearest second with halves going up, e.g. 1499 ms gives 1 and 1500 ms gives 2.
   */
  protected static long toSeconds(long milliseconds) {
    if ((milliseconds % 1000) >= 500) {
      return (milliseconds / 1000) + 1;
    } else {
      return milliseconds / 1000;
    }
  }

  /**
   * Returns a valid seconds only timestamp if possible, else
   * TUException.getDefaultErrorValue()
   *
   * @param timestampUnix UNIX timestamp
   * @return valid seconds only timestamp
   */
  protected static long validTimestampSeconds(long timestampUnix) {
    // Starts at the error value so an exception returns it.
    long sec = TUException.getDefaultErrorValue();
    try {
      String timestamp = String.valueOf(timestampUnix);

      // Keeping the first ten decimal digits turns both seconds and milliseconds into seconds,
      // e.g. 1500000000123 becomes 1500000000; values with fewer than ten digits are rejected.
      if (timestamp.length() < 10) {
        return sec;
      }

      sec = Long.parseLong(timestamp.substring(0, 10));
      // A result later than the current second is rejected as a future time.
      if (sec <= System.currentTimeMillis() / 1000) {
        return sec;
      }

      return TUException.getDefaultErrorValue();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return sec;
  }

  /**
   * Maps the sentinel values -1, Integer.MAX_VALUE and the default error value onto the default
   * error value; every other value passes through.
   */
  protected static int sanitizeErrorValue(int value) {
    List<Integer> errValues =
        new ArrayList<>(Arrays.asList(new Integer[]{-1, TUException.getDefaultErrorValue(),
            Integer.MAX_VALUE}));
    if (errValues.contains(value)) {
      return TUException.getDefaultErrorValue();
    }

    return value;
  }

  /**
   * Check if the device is connected to the captive portal network, or if the network is a
   * walled-garden.
   *
   * @param walledGardenCheck if true, then the check should call an URL to determine walled-garden;
   *     if false the captive portal capability is checked (no network call is made)
   * @return true if is connected to a captive portal or if is a walled-garden
   */
  @SuppressLint("MissingPermission")
  protected static boolean isCaptivePortal(Context cont, boolean walledGardenCheck) {
    ConnectivityManager cm;
    try {
      cm = (ConnectivityManager) cont.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (cm == null) {
        return false;
      }

      // From API 23 the first network reported as WiFi decides the result; networks of other types
      // are skipped, and no WiFi network gives false.
      if (Build.VERSION.SDK_INT >= 23) {
        // May be null when the process is unbound; binding back to null removes the temporary
        // binding.
        Network origNetwork = cm.getBoundNetworkForProcess();
        Network[] networks = cm.getAllNetworks();

        if (networks == null || networks.length == 0) {
          return false;
        }

        for (Network network : networks) {
          NetworkInfo networkInfo = cm.getNetworkInfo(network);
          if (networkInfo == null) {
            continue;
          }

          if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            // Check if the network is walled-garden
            if (walledGardenCheck) {
              // Bind the process to the wifi network for the check, then restore the original binding
              StrictMode.ThreadPolicy threadPolicy = enableNetworkPolicyOverride();
              // Binding the process forces the HTTP check over this WiFi network even when another
              // network is the default.
              cm.bindProcessToNetwork(network);
              boolean walledGarden = isWalledGardenConnection();
              // The binding and the thread policy are restored before returning so later traffic
              // uses the process's original routing.
              cm.bindProcessToNetwork(origNetwork);
              restoreThreadPolicy(threadPolicy);
              return walledGarden;
            } else { // Check if network is captive-portal (without launching a network request)

              NetworkCapabilities networkCapabilities =
                  cm.getNetworkCapabilities(network);

              if (networkCapabilities != null
                  && networkCapabilities.hasCapability(
                  NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
                return true;
              }

              return false;
            }
          }
        }
      } else if (Build.VERSION.SDK_INT >= 21) {
        // On API 21 and 22 the first connected network of any type decides, using only its
        // captive-portal capability; walledGardenCheck is not used here.
        Network[] networks = cm.getAllNetworks();

        for (Network network : networks) {
          NetworkInfo networkInfo = cm.getNetworkInfo(network);
          NetworkCapabilities networkCapabilities;

          if (networkInfo != null && networkInfo.isConnected()) {
            networkCapabilities = cm.getNetworkCapabilities(network);

            if (networkCapabilities != null
                && networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
              return true;
            }

            return false;
          }
        }
      }

    } catch (Exception e) {
      Logger2.log(LogLevel.ERROR.lowCode, TAG, "Error in checkIfOnCaptivePortal(): ", e);
    }

    return false;
  }

  /**
   * Determines if the device is connected to a walled-garden, by connecting to the Google connectivity
   * check server.
   *
   * @return true if is a walled-garden
   */
  private static boolean isWalledGardenConnection() {
    HttpURLConnection urlConnection = null;

    try {
      urlConnection = (HttpURLConnection) new URL(CONNECTIVITY_CHECK_URL).openConnection();

      // Redirects are not followed so a portal redirect shows up as a 3xx status instead of the
      // page it leads to.
      urlConnection.setInstanceFollowRedirects(false);
      urlConnection.setConnectTimeout(TIMEOUT_MS);
      urlConnection.setReadTimeout(TIMEOUT_MS);
      urlConnection.setUseCaches(false);

      // For statuses of 400 or above HttpURLConnection throws here, which the catch turns into
      // false.
      urlConnection.getInputStream();

      closeQuietly(urlConnection.getInputStream());

      // Any status other than 204, such as 200 or 302, counts as a walled garden.
      return urlConnection.getResponseCode() != 204;
    } catch (Exception e) {
      Logger2.log(LogLevel.WARNING.highCode, TAG,
          "Error during isWalledGardenConnection: " + e.getMessage(), e);
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }

    return false;
  }

  /**
   * Writing "0" makes checkPermissionGranted re-read the target SDK from PackageManager and store
   * it again with the version string.
   */
  protected static void resetSdkVersionPrefs(Context con) {
    PreferenceUtils.setPref(con, "AppSDKTargetVersion", "0");
    PreferenceUtils.setPref(con, "VersionNameAndVersionCode", "0");
  }

  /**
   * True when at least the refresh interval, rounded to whole days, has passed between the UTC
   * calendar dates of creationTS and now. A creationTS in the future always gives false.
   */
  protected static boolean shouldRefresh(long creationTS, long refreshFreqMinutes) {

    long now = System.currentTimeMillis();
    if (creationTS > now) {
      return false;
    }

    long partFilRefFreqDays_;

    //Round the refresh frequency to whole days (in millis);
    //a remainder of 12 hours (i.e. 1440/2 minutes) or more is rounded up

    long MINUTESINHALFADAY = 720;

    // The interval is rounded to days: 2000 minutes (remainder 560) becomes one day, 2200 minutes
    // (remainder 760) becomes two. Under 720 minutes rounds to zero, so any non-future creationTS
    // then refreshes.
    if (refreshFreqMinutes % 1440 == 0
        || refreshFreqMinutes % 1440 < MINUTESINHALFADAY) {
      partFilRefFreqDays_ = (refreshFreqMinutes / 1440) * 1440 * 60 * 1000;
    } else {
      partFilRefFreqDays_ = ((refreshFreqMinutes / 1440) + 1) * 1440 * 60 * 1000;
    }

    SimpleDateFormat sdf_UTC = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    sdf_UTC.setTimeZone(TimeZone.getTimeZone("UTC"));

    //Get the current partfile timestamp
    Date currentPartfileStart = new Date(creationTS);

    //Get the current timestamp
    Date currentTimestamp = new Date(now);

    long currentTimestampMillis = currentTimestamp.getTime();
    long currentPartfileStartMillis_ = currentPartfileStart.getTime();

    SimpleDateFormat simpleformatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    simpleformatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    try {

      // Formatting as yyyyMMdd in UTC and parsing back truncates each time to UTC midnight, so
      // only calendar days count.
      currentPartfileStartMillis_ = simpleformatter.parse(sdf_UTC.format(currentPartfileStart)).getTime();
      currentTimestampMillis = simpleformatter.parse(sdf_UTC.format(currentTimestamp)).getTime();

    } catch (Exception e) {
      Logger2.log(LogLevel.WARNING.highCode, TAG,
          "Parsing UTC date string failed. " + e.getMessage(), e);
      return false;
    }

    // Example with a one-day interval: created at 23:00 UTC and checked at 01:00 UTC the next day
    // gives a difference of one day, so refresh is true even though two hours passed.
    long differenceInTiming_ = currentTimestampMillis - currentPartfileStartMillis_;

    // After truncation this only happens if the clock moved backwards across midnight between the
    // check above and here.
    if (currentTimestampMillis < currentPartfileStartMillis_) {
      Logger2.log(LogLevel.WARNING.highCode, TAG,
          "creationTS:"
              + creationTS
              + "/"
              + currentPartfileStartMillis_
              + " currentTS:"
              + currentTimestamp.getTime()
              + "/"
              + currentTimestampMillis
              + " diff[minutes]: "
              + (differenceInTiming_ / 60000), null);
      return false;
    }

    //Check if it's time for a refresh
    if (partFilRefFreqDays_ <= differenceInTiming_) {
      return true;
    }
    return false;
  }

  /**
   * True when the current clock lies inclusively between validFromMillis and validUntilMillis.
   */
  protected static boolean isWithinValidRange() {
    return isTimeInRange(System.currentTimeMillis(), validFromMillis, validUntilMillis);
  }

  /**
   * Checks if the given time is within the given range.
   *
   * @param time current time (in ms)
   * @param validFromMs start timestamp
   * @param validUntilMs end timestamp
   * @return true if given time is valid, false otherwise
   */
  private static boolean isTimeInRange(long time, long validFromMs, long validUntilMs) {
    if (time < validFromMs || time > validUntilMs) {
      return false;
    }
    return true;
  }

  protected static String getInstallerPackage(Context context, String packageName) {
    // Stays the error value as a string if the lookup throws, e.g. for an unknown package.
    String installerPackage = String.valueOf(TUException.getDefaultErrorValue());
    try {
      installerPackage = context.getPackageManager().getInstallerPackageName(packageName);
      // A null installer, as for sideloaded apps, is reported as "NOT_AVAILABLE".
      if (installerPackage != null) {
        return installerPackage;
      } else {
        installerPackage = "NOT_AVAILABLE";
        return installerPackage;
      }
    } catch (Exception e) {
      Logger2.log(LogLevel.WARNING.highCode, TAG,
          "Getting installer for app " + packageName + " failed.", e);
    }
    return installerPackage;
  }

  protected static void clearPreferences(Context thisContext) {

    // commit writes synchronously, so the three preference files are empty when this returns.
    thisContext.getSharedPreferences(PreferenceUtils.getConfigPrefsName(thisContext), Context.MODE_PRIVATE)
        .edit()
        .clear()
        .commit();

    thisContext.getSharedPreferences("TUCPPSharedPreferences", Context.MODE_PRIVATE)
        .edit()
        .clear()
        .commit();

    thisContext.getSharedPreferences("com.Tutela.NAT.SDK", Context.MODE_PRIVATE)
        .edit()
        .clear()
        .commit();
  }

  /**
   * Retrieves SDK version from shared preferences.
   *
   * @param context - the interface to global information about an application environment
   * @param defaultSDKVersion SDK version used when no version is stored
   * @return String that represents stored SDK Version
   */
  protected static String getSdkVersion(Context context, String defaultSDKVersion) {
    String version = PreferenceUtils.getPref(context, PreferenceUtils.getMultiSdkPrefsName(context),
        "sdk_vrs");
    // A missing stored value falls back to the given default, and an empty string is reported as
    // "0.0.0".
    if (version == null) {
      version = defaultSDKVersion;
    }
    return version.equals("") ? "0.0.0" : version;
  }

  /**
   * Stores SDK version in shared preferences.
   *
   * @param context - the interface to global information about an application environment
   * @param sdkVersion - version of the SDK that called this method
   */
  protected static void setSdkVersion(Context context, String sdkVersion) {
    PreferenceUtils.savePref(context, PreferenceUtils.getMultiSdkPrefsName(context),
        "sdk_vrs", sdkVersion);
  }

  /**
   * Returns {@link DbErrorType} for the given error throwable.
   *
   * @param throwable the error that occurred during database operation.
   * @return {@link DbErrorType} for the given error throwable; {@link
   *     DbErrorType#NOT_DB_ERROR} if no valid db error type was returned.
   */
  protected static DbErrorType toDbErrorType(Throwable throwable) {
    // Order matters: the specific SQLite exceptions are tested before their common SQLiteException
    // parent, which would otherwise match them all.
    if (throwable instanceof SQLiteFullException) {
      return DbErrorType.DB_DISK_FULL;
    }

    if (throwable instanceof SQLiteDiskIOException) {
      return DbErrorType.DB_DISK_IO_ERROR;
    }

    if (throwable instanceof SQLiteDatabaseCorruptException) {
      return DbErrorType.DB_DISK_MALFORMED;
    }

    if (throwable instanceof SQLiteCantOpenDatabaseException) {
      return DbErrorType.DB_CANTOPEN;
    }

    if (throwable instanceof SQLiteReadOnlyDatabaseException) {
      return DbErrorType.DB_READ_ONLY;
    }

    if (throwable instanceof SQLiteDatabaseLockedException) {
      return DbErrorType.DB_LOCKED;
    }

    if (throwable instanceof SQLiteException) {
      return DbErrorType.DB_SQL_EXCEPTION;
    }

    return DbErrorType.NOT_DB_ERROR;

  }

  /**
   * Parses the location filter JSON array into ArrayList
   *
   * @param jsonArray json array containing location filters
   * @return ArrayList containing location filters
   */
  static ArrayList<Double[]> parseLocationFilter(JSONArray jsonArray) {
    // Each inner array is read in the order isLocationInFilter expects: lower latitude, higher
    // latitude, lower longitude, higher longitude.
    ArrayList<Double[]> list = new ArrayList<Double[]>();
    try {
      if (jsonArray == null) {
        return list;
      }
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONArray tempArray = jsonArray.getJSONArray(i);
        // Inner arrays without exactly four values are skipped; an element that is not an array or
        // a non-numeric value throws, which ends parsing and returns the boxes read so far.
        if (tempArray.length() != 4) {
          continue;
        }
        Double[] d = new Double[4];
        d[0] = tempArray.getDouble(0);
        d[1] = tempArray.getDouble(1);
        d[2] = tempArray.getDouble(2);
        d[3] = tempArray.getDouble(3);
        list.add(d);
      }
    } catch (Exception e) {
      SdkLogger2.logWithThrowable(TAG, " JSONException getting Location Filter: ", e);
    }
    return list;
  }

  /**
   * Checks if the location is in the filter
   *
   * @param filter filter
   * @param defaultAction result for an empty filter
   * @param location location
   * @return true is location is in filter; false otherwise
   */
  static boolean isLocationInFilter(ArrayList<Double[]> filter, boolean defaultAction,
      Location location) {
    // A null filter always gives false, while an empty one gives defaultAction.
    if (filter == null) {
      return false;
    }

    try {

      if (filter.isEmpty()) {
        return defaultAction;
      }

      if (location == null) {
        // A missing location is replaced by an empty location, and the validity check below
        // decides whether it can match.
        location = LocationProvider.createEmptyLocation();
      }

      if (!LocationProvider.isValidCoordinate(location)) {
        return false;
      }

      for (Double[] coord : filter) {
        // A single malformed or invalid box makes the whole check false, even if a later box would
        // contain the location.
        if (coord.length != 4) {
          return false;
        }

        double lowerLat = coord[0];
        double higherLat = coord[1];
        double lowerLon = coord[2];
        double higherLon = coord[3];

        if (!LocationProvider.isValidCoordinate(lowerLat, lowerLon) || !LocationProvider.isValidCoordinate(higherLat,
            higherLon)) {
          return false;
        }
        // The first box containing the location gives true; boxes are not combined otherwise.
        if (LocationProvider.isWithinBounds(location, lowerLat, lowerLon, higherLat, higherLon)) {
          return true;
        }
      }

    } catch (Exception e) {
      SdkLogger2.logWithThrowable(TAG, "isCurrentLocationInRange error", e);
    }
    return false;

  }

  /**
   * Compares threads directly, so it works before any Looper exists on the calling thread.
   */
  protected static boolean isMainThread() {
    return Thread.currentThread() == Looper.getMainLooper().getThread();
  }

  /**
   * Passes no location, so an empty location is used; with defaultAction false, no included zones
   * means false, and any exception is swallowed as false.
   */
  protected static boolean isCurrentLocationInRange(Context con) {

    boolean outcome = false;
    try {
      outcome = isLocationInFilter(SettingsProvider.getSettingsSource(con).getIncludedZones(), false, null);
    } catch (Exception e) {
    }
    return outcome;
  }

  protected static boolean isLocationInRange(Context con, double latitude, double longitude) {

    boolean outcome = false;
    try {
      // The provider name is irrelevant here; only the coordinates are checked against the
      // included zones.
      Location location = new Location("");
      location.setLatitude(latitude);
      location.setLongitude(longitude);

      outcome = isLocationInFilter(SettingsProvider.getSettingsSource(con).getIncludedZones(), false, location);
    } catch (Exception e) {
    }
    return outcome;
  }

  /**
   * Same check against the excluded zones; errors and an empty zone list both give false.
   */
  protected static boolean isCurrentLocationExcluded(Context con) {

    boolean outcome = false;
    try {
      outcome = isLocationInFilter(SettingsProvider.getSettingsSource(con).getExcludedZones(), false, null);
    } catch (Exception e) {
    }

    return outcome;
  }

  /**
   * Tells the SDK's service that collection is not running: after a stop the service stops
   * itself, and after a start that failed it stops or cancels its job.
   *
   * @param thisContext the context to broadcast with
   * @param stopped whether collection was stopped, rather than failed to start
   */
  protected static void broadcastSdkState(Context thisContext, boolean stopped) {
    if (thisContext == null) {
      return;
    }
    Intent stateIntent = new Intent(stopped ? BundleKeys.getStopAction() : BundleKeys.getStartAction());
    // The stop-request extra is always sent as false, whichever action is chosen.
    stateIntent.putExtra(BundleKeys.getStopRequestExtra(), false);
    LocalBroadcaster.getInstance(thisContext).sendBroadcast(stateIntent);
  }

  /**
   * Broadcasts a location update intent, adding the current location as an extra when
   * invalidLocation is set, and cancels the running check job.
   */
  protected static void broadcastLocationUpdate(Context thisContext, boolean invalidLocation) {
    Intent broadcastIntent = new Intent(BundleKeys.getLocationUpdateAction());
    if (invalidLocation) {
      // The extra is added only when invalidLocation is true, and it always holds an empty
      // location.
      broadcastIntent.putExtra(BundleKeys.getLocationExtraKey(), LocationProvider.createEmptyLocation());
    }
    LocalBroadcaster.getInstance(thisContext).sendBroadcast(broadcastIntent);
    // Broadcasting comes first so receivers get the update before the check job is cancelled.
    SdkRunningCheck.cancelJob(thisContext);
  }

  /**
   * Decodes a string from the string table.
   */
  private static String decodeString(short lengthSeed, short valueSeed, byte indexSeed) {
    // The first output byte is valueSeed * 6 + 97 and reading starts at table index indexSeed * 22
    // + 4; the output length is 23 - lengthSeed * 9.
    int value = valueSeed * 6 + 97;
    int index = indexSeed * 22 + 4;
    byte[] table = stringTable;
    int length = 23 - lengthSeed * 9;
    int pos = -1;
    byte[] decoded = new byte[length];
    int last = length - 1;
    int previous = 0;
    int delta = 0;
    boolean emit;
    if (table == null) {
      previous = index;
      delta = last;
      emit = false;
    } else {
      emit = true;
    }
    // Alternates two steps: store the current value, then read the next table entry and compute
    // value = previous + entry - 8, until the last position is filled.
    while (true) {
      if (emit) {
        pos++;
        decoded[pos] = (byte) value;
        if (pos == last) {
          // The String(byte[], int) constructor puts 0 in the high byte of each char, so each
          // decoded byte becomes one char.
          return new String(decoded, 0);
        }
        previous = value;
        delta = table[index];
        emit = false;
        continue;
      }
      index++;
      value = previous + delta - 8;
      emit = true;
    }
  }

  /**
   * Sets both static values read by decodeString and the reflection helpers; called only from the
   * static initializer.
   */
  private static void initStringTable() {
    stringTable = (new byte[]{53, 2, -119, -61, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0});
    stringKey = 181;
  }

  /**
   * Rethrows the given throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets checked Throwables escape methods that do not declare them. The
    // RuntimeException return type lets callers write "throw rethrow(t)" so the compiler sees the
    // method end there.
    throw (T) thrown;
  }
}
