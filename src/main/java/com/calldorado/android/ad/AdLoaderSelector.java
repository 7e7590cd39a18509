/*
 * Chooses and builds a banner ad loader for an AdProfile by matching its provider string. Each
 * provider branch may add a minimum OS level check, a Class.forName probe for the provider's SDK,
 * and a comparison of the installed SDK version against a fixed expected version. A version
 * mismatch only logs, except for Flurry, where it stops creation. createAdLoader returns null when
 * the profile is null, the provider is unrecognised, a required class is missing or the OS is too
 * old. Versions come from BuildConfig VERSION_NAME fields, from Flurry's release string, or from
 * Google Play services meta-data in the host app's manifest; the DFP lookup also uses names built
 * by decode from a static byte table.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.calldorado.android.Logger2;
import com.calldorado.android.ad.adaptor.AdLoader2;
import com.calldorado.android.ad.adaptor.AdmobLoader;
import com.calldorado.android.ad.adaptor.DfpBannerLoader;
import com.calldorado.android.ad.adaptor.DfpInterstitialAdapter;
import com.calldorado.android.ad.adaptor.ExpressAdLoader;
import com.calldorado.android.ad.adaptor.FacebookInterstitialLoader;
import com.calldorado.android.ad.adaptor.FacebookLoader;
import com.calldorado.android.ad.adaptor.FlurryAdapter;
import com.calldorado.android.ad.adaptor.MoPubAdapter;
import com.calldorado.android.ad.adaptor.SmaatoAdLoader;
import com.calldorado.android.ad.interfaces.AdInterstitialListener;
import com.calldorado.android.ad.interstitial.AdInterstitialLoader;
import com.calldorado.data.AdProfile;
import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;

/**
 * Class that returns the chosen AdLoader
 *
 */
public class AdLoaderSelector{

    /**
     * Provider codes used only as switch keys for checkVersion; they are separate from the
     * provider strings in AdProfile.
     */
    private static final int DFP = 0;
    private static final int FACEBOOK = 1;
    private static final int MOPUB = 2;
    private static final int SMAATO = 3;
    private static final int FLURRY = 4;

    private static final String LOG_TAG = AdLoaderSelector.class.getSimpleName();

    // Encoded table read by decode(...)
    private static byte[] encodedTable;
    private static int tableSeed;

    /**
     * Used to construct the chosen loader and, in the DFP version check, to reach the
     * PackageManager.
     */
    private AdProfile adProfileModel;
    private Context context;

    static {
        // Filling the table at class load ensures it exists before any decode call, which the DFP
        // branch of checkVersion needs.
        initTable();
    }

    /**
     * A null profile is accepted here; createAdLoader then returns null without logging.
     */
    public AdLoaderSelector(Context context, AdProfile adProfileModel) {
        this.context = context;
        this.adProfileModel = adProfileModel;
    }

    /**
     * Returns a new loader for the profile's provider, or null. Provider matching ignores case for
     * every provider except "admobnativeexpress", which uses equals, so "AdMobNativeExpress" falls
     * through and yields null.
     */
    public final AdLoader2 createAdLoader() {
        AdLoader2 adLoader2 = null;

        if (adProfileModel != null) {
            Logger2.logDebug(LOG_TAG, "adProfileModel = " + adProfileModel.toString());

            String provider = adProfileModel.getProvider();

            // DFP splits on ad size. Any size containing "NATIVE" (case-sensitive) goes to
            // AdmobLoader with no class probe. Otherwise the publisher view class must be present,
            // or the result stays null.
            if ("dfp".equalsIgnoreCase(provider)) {
                Logger2.logDebug(LOG_TAG, "AdProfileModel=" + adProfileModel.toString());
                Logger2.logDebug(LOG_TAG, "adSize=" + adProfileModel.getAdSize());
                Logger2.logDebug(LOG_TAG, "config=" + adProfileModel.getConfig());

                //Check for New Native Ad
                if (adProfileModel.getAdSize() != null && adProfileModel.getAdSize().contains("NATIVE")) {
                    Logger2.logInfo(LOG_TAG, "Using native DFP");
                    // The version check only logs on mismatch; the loader is created either way.
                    if (!checkVersion(DFP)) {
                        Log.e("Calldorado", "Different version of " +
                                "google ads detected, " +
                                "unexpected behavior might " +
                                "occur on ad loading");
                    }
                    adLoader2 = new AdmobLoader(context, adProfileModel);
                } else if (isClassAvailable("com.google.android.gms.ads." +
                        "doubleclick.PublisherAdView")) {

                    if (!checkVersion(DFP)) {
                        Log.e("Calldorado", "Different version of " +
                                "google ads detected, " +
                                "unexpected behavior might " +
                                "occur on ad loading");
                    }
                    Logger2.logInfo(LOG_TAG, "Using normal DFP");
                    adLoader2 = new DfpBannerLoader(context, adProfileModel);
                }
            } else if ("facebook".equalsIgnoreCase(provider)) {
                // Facebook, and MoPub below, need API 16 (JELLY_BEAN) or higher. On older devices
                // they return null so the caller can move on to another profile.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (isClassAvailable("com.facebook.ads.Ad")) {
                        if (!checkVersion(FACEBOOK)) {
                            Log.e("Calldorado", "Different version of facebook ads detected," +
                                    " unexpected behavior might occur on ad loading");
                        }
                        adLoader2 = new FacebookLoader(context, adProfileModel);
                    }
                } else {
                    Logger2.logError(LOG_TAG, "Skipped trying to load banner from Facebook" +
                            " as we know it will fail to load on older device." +
                            " Trying to load other ad.");
                }
            } else if ("mopub".equalsIgnoreCase(provider)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (isClassAvailable("com.mopub.mobileads.MoPubView")) {
                        if (!checkVersion(MOPUB)) {
                            Log.e("Calldorado", "Different version of Mopub ads " +
                                    "detected, unexpected behavior might" +
                                    " occur on ad loading");
                        }
                        adLoader2 = new MoPubAdapter(context, adProfileModel);
                    }
                } else {
                    Logger2.logError(LOG_TAG, "Skipped trying to load banner from " +
                            "Mopub as we know it will fail to load on older device." +
                            " Trying to load other ad.");
                }
            } else if ("smaato".equalsIgnoreCase(provider)) {
                // Smaato has no OS gate, only the class probe and the log-only version check.
                if (isClassAvailable("com.smaato.soma.BannerView")) {
                    if (!checkVersion(SMAATO)) {
                        Log.e("Calldorado", "Different version of Smaato ads " +
                                "detected, unexpected behavior might " +
                                "occur on ad loading");
                    }
                    adLoader2 = new SmaatoAdLoader(context, adProfileModel);

                }
            } else if ("flurry".equalsIgnoreCase(provider)) {
                // Flurry returns null on API 16 and below, so it needs 17 or higher. It is also
                // the only provider whose loader is created only when checkVersion passes, so a
                // version mismatch yields null.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    Logger2.logError(LOG_TAG, "Flurry doesn't work on API's below 17 due to the " +
                            "WebView getDefaultAgent issue that was added in API level 17");
                    return null;
                }
                if (isClassAvailable("com.flurry.android.ads.FlurryAdNative")) {
                    if (checkVersion(FLURRY)) {
                        adLoader2 = new FlurryAdapter(context, adProfileModel);
                    }
                }
            } else if ("admobnativeexpress".equals(provider)) {
                ExpressAdLoader adLoader = new ExpressAdLoader(context, adProfileModel);

                // Profiles with this provider are served by AdmobLoader, the same class used for
                // native DFP sizes.
                adLoader2 = new AdmobLoader(context, adProfileModel);
            }
        }
        if (adLoader2 != null) {
            Logger2.logDebug(LOG_TAG, "Current adloader instanciated=" + adLoader2.toString());
        }
        return adLoader2;
    }

    /**
     * Returns true only when the installed SDK version equals the hard-coded one for the provider
     * code. Any failure to read the version leaves the result false. Codes outside the five
     * constants hit default and count as a mismatch.
     */
    private boolean checkVersion(int provider) {
        boolean correctAppVersion = false;

        String packageToCheck = "";
        String googleGmsVersion = null;
        Bundle metaData = null;
        switch (provider) {

            case FACEBOOK:
                packageToCheck = "com.facebook.ads" + ".BuildConfig";
                String desiredVersion2 = "4.99.3";

                // readVersionName returns null when the BuildConfig class or field is missing.
                // equalsIgnoreCase(null) is false, so a missing class counts as a mismatch instead
                // of throwing.
                String currentVersion2 = readVersionName(packageToCheck);
                if (desiredVersion2.equalsIgnoreCase(currentVersion2)) {
                    correctAppVersion = true;
                } else {
                    Logger2.logError(LOG_TAG, "Facebook version for Calldorado does not match." +
                            " Used version is:" + currentVersion2 + " Calldorado needs:"
                            + desiredVersion2);
                }
                Logger2.logInfo(LOG_TAG, "Current facebook version detected is="
                        + currentVersion2);
                break;

            case SMAATO:
                packageToCheck = "com.smaato.soma" + ".BuildConfig";
                String desiredVersion5 = "6.1.1";


                String currentVersion5 = readVersionName(packageToCheck);
                if (desiredVersion5.equalsIgnoreCase(currentVersion5)) {
                    correctAppVersion = true;
                } else {

                    Logger2.logError(LOG_TAG, "Smaato version for Calldorado does not match." +
                            " Used version is:" + currentVersion5 + " Calldorado needs:"
                            + desiredVersion5);
                }
                break;
            // DFP reads the integer Play services version from the host app's manifest meta-data
            // rather than from a BuildConfig class.
            case DFP:
                try {
                    PackageManager app = context.getPackageManager();
                    // The package name is looked up reflectively from the context
                    try {
                        // The class name and the method name are both produced by decode from
                        // entries of encodedTable. The method is looked up with no parameter types
                        // and invoked on the context with no arguments. Its result, cast to
                        // String, is the package passed to getApplicationInfo.
                        byte first = encodedTable[38];
                        byte second = (byte) (first + 1);
                        packageToCheck = (String) Class.forName(decode(first, second, (byte) -second))
                                .getMethod(decode((byte) (encodedTable[5] - 1), encodedTable[38],
                                        (byte) -encodedTable[4]), (Class[]) null)
                                .invoke(context, (Object[]) null);
                    } catch (Throwable e) {
                        // A failure inside the invoked method arrives wrapped, so its cause is
                        // rethrown unchecked. That lets a NullPointerException or
                        // ClassCastException reach the catch blocks below. Other throwables, such
                        // as reflection lookup errors, are not caught there and propagate out of
                        // checkVersion.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw AdLoaderSelector.<RuntimeException>rethrow(cause);
                        }
                        throw AdLoaderSelector.<RuntimeException>rethrow(e);
                    }
                    ApplicationInfo ai = app.getApplicationInfo(packageToCheck,
                            PackageManager.GET_META_DATA);

                    metaData = ai.metaData;

                    String gmsVersion = "com.google.android.gms.version";
                    // Bundle.getInt returns 0 for a missing key, giving "0", which fails the
                    // length test below. A null metaData throws NullPointerException, which is
                    // caught and logged.
                    googleGmsVersion = String.valueOf(metaData.getInt(gmsVersion));

                    Logger2.logDebug(LOG_TAG, "googleGmsVersion=" + googleGmsVersion);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger2.logError(LOG_TAG, "Failed to load meta-data, " +
                            "NameNotFound: " + e.getMessage());
                } catch (NullPointerException e) {
                    Logger2.logError(LOG_TAG, "Failed to load meta-data, " +
                            "NullPointer: " + e.getMessage());
                } catch (ClassCastException cce) {
                    Logger2.logError(LOG_TAG, "Failed to cast to string, " +
                            "trying int instead, ClassCastException: " + cce.getMessage());

                    if (metaData != null) {
                        googleGmsVersion =
                                String.valueOf(metaData.getInt("com.google.android.gms.version"));
                        Logger2.logError(LOG_TAG, "Trying to get int from google version");
                    }
                }
                // Only the first two digits are compared against "1500", the desired version with
                // its dots removed. Example: meta-data 15090000 gives "15", which "1500" starts
                // with, so the check passes. 12451000 gives "12", which is a mismatch. Values of
                // two characters or fewer leave the result false.
                if (googleGmsVersion != null) {
                    if (googleGmsVersion.length() > 2) {
                        // We only want the first two digits e.g for version 13.0.0, we care
                        // about the 13 part.
                        String desiredVersion3 = "15.0.0";
                        String googleGmsVersionStripped2 = googleGmsVersion.substring(0, 2);
                        Logger2.logDebug(LOG_TAG, "googleGmsVersionStripped="
                                + googleGmsVersionStripped2);
                        if (desiredVersion3.replace(".", "").startsWith(googleGmsVersionStripped2)) {
                            correctAppVersion = true;
                        } else {
                            Logger2.logError(LOG_TAG, "DFP google version for Calldorado does not match." +
                                    " Used version is:" + googleGmsVersion + " Calldorado needs:"
                                    + desiredVersion3);
                        }
                    }
                }
                break;
            case MOPUB:
                // MoPub's version is read from its banner module's BuildConfig, compared exactly
                // but ignoring case.
                packageToCheck = "com.mopub.mobileads.banner" + ".BuildConfig";
                String desiredVersion4 = "4.15.0";

                String currentVersion4 = readVersionName(packageToCheck);
                if (desiredVersion4.equalsIgnoreCase(currentVersion4)) {
                    correctAppVersion = true;
                } else {
                    Logger2.logError(LOG_TAG, "Mopub version for Calldorado does not match." +
                            " Used version is:" + currentVersion4 + " Calldorado needs:"
                            + desiredVersion4);
                }
                break;

            case FLURRY:
                String desiredVersion7 = "8.2.0";

                // The release string is split on "_" and only the last chunk is compared. For
                // example, a value ending in "_8.2.0" matches, and one with no underscore is
                // compared whole. A null release string leaves the result false.
                String currentVersion7 = FlurryAgent.getReleaseVersion();
                Logger2.logInfo(LOG_TAG, "Flurry version=" + currentVersion7);

                if (currentVersion7 != null) {

                    String flurrySplitted[] = currentVersion7.split("_");


                    if (flurrySplitted.length > 0) {
                        // The last chunk holds the actual version

                        String tmp = flurrySplitted[flurrySplitted.length - 1];
                        Logger2.logInfo(LOG_TAG, "flurrySplitted chunks=" + flurrySplitted.length
                                + ", last chunk is=" + tmp);
                        if (desiredVersion7.equalsIgnoreCase(tmp)) {
                            correctAppVersion = true;
                        } else {
                            Logger2.logError(LOG_TAG, "Flurry version for Calldorado does not match." +
                                    " Used version is:" + tmp + " Calldorado needs:"
                                    + desiredVersion7);
                        }
                    }

                }

                break;
            default:
                break;
        }

        // The provider is logged by its numeric code, for example 2 for MoPub.
        if (!correctAppVersion) {
            Logger2.logError(LOG_TAG, "The ad providers(" + provider + ") version does not match the version used in CDO, this can lead to unexpected behaviour");
        }
        return correctAppVersion;
    }

    /**
     * Static mapping for interstitials, with no class probe, OS check or version check. It handles
     * only "dfp" and "facebook" and returns null for any other provider. adModel must be non-null
     * because getProvider is called on it directly.
     */
    public static AdInterstitialLoader createInterstitialLoader(AdProfile adModel, AdInterstitialListener adInterstitialListener) {
        AdInterstitialLoader adInterstitialLoader = null;

        String provider = adModel.getProvider();
        if ("dfp".equalsIgnoreCase(provider)) {
            adInterstitialLoader = new DfpInterstitialAdapter(adModel, adInterstitialListener);
        } else if ("facebook".equalsIgnoreCase(provider)) {
            adInterstitialLoader = new FacebookInterstitialLoader(adModel, adInterstitialListener);
        }
        return adInterstitialLoader;
    }

    /**
     * Class.forName also initialises the class when it is found. Only ClassNotFoundException is
     * caught, logged and turned into false; other linkage errors propagate.
     */
    private static boolean isClassAvailable(String classPath) {
        try {
            Class.forName(classPath);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger2.logError(LOG_TAG, e.toString());
            return false;
        }
        return true;
    }

    /**
     * Loads the named class with this class's own class loader and reads its public static
     * VERSION_NAME field through get(null). Any of the four caught reflection exceptions is logged
     * and makes the method return null.
     */
    private String readVersionName(String packageToReadFrom) {
        String appVersion = null;
        String packageToLoad = packageToReadFrom;
        String versionFieldName = "VERSION_NAME";

        ClassLoader loader = this.getClass().getClassLoader();

        try {
            Class<?> aClass = loader.loadClass(packageToLoad);

            Field vName = aClass.getField(versionFieldName);

            appVersion = String.valueOf(vName.get(null));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger2.logError(LOG_TAG, e.toString());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Logger2.logError(LOG_TAG, e.toString());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logger2.logError(LOG_TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger2.logError(LOG_TAG, e.toString());
        }
        return appVersion;
    }

    // Builds a string from the encoded table
    private static String decode(short lengthKey, short startKey, short offsetKey) {
        // Builds a string from three keys and the table. The first byte is 103 - 6 * startKey. The
        // output length is 23 - 9 * lengthKey, so lengthKey must be at most 2 for a positive
        // length. Each later byte is the previous byte minus table[offset] minus 8, with offset
        // starting at offsetKey + 5 and advancing by one per byte. Bytes wrap through the byte
        // cast. The String(byte[], int) constructor with high byte 0 turns each byte into one
        // character.
        int offset = offsetKey;
        int value = 103 - 6 * startKey;
        int length = 23 - 9 * lengthKey;
        offset += 4;
        byte[] table = encodedTable;
        int position = 0;
        byte[] result = new byte[length];
        length--;
        int previous = 0;
        int delta = 0;
        boolean emit;
        if (table == null) {
            previous = value;
            delta = offset;
            emit = false;
        } else {
            emit = true;
        }
        while (true) {
            if (emit) {
                result[position] = (byte) value;
                // The loop ends right after the byte at index length - 1 is written, so exactly
                // the computed number of bytes is produced.
                if (position == length) {
                    return new String(result, 0);
                }
                previous = value;
                offset++;
                position++;
                delta = table[offset];
                emit = false;
                continue;
            }
            value = previous + -delta - 8;
            emit = true;
        }
    }

    /**
     * Assigns the static table that decode reads; static initialisation calls it once per class
     * load.
     */
    private static void initTable() {
        encodedTable = new byte[]{15, 27, -19, 99, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29,
                -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        tableSeed = 98;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic casts are erased at run time, so the original throwable, checked or not, is
        // thrown unchanged. The RuntimeException return type only lets callers write throw in
        // front of the call so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}
