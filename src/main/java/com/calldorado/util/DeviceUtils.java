package com.calldorado.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.data.Setting;

import app.callerid.StringsRegistry;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Device, view and consent helpers shared by the SDK's screens and services: unit conversion,
 * backgrounds and bitmaps built in code, screen and network facts, phone-number splitting and
 * formatting, and the consent state kept in ClientConfig.
 */
public final class DeviceUtils {
    private static final String TAG = DeviceUtils.class.getSimpleName();

    /** Dial code by lowercase ISO country code; filled from CountryCodeMaps on first use. */
    public static HashMap<String, Integer> isoToPrefix;

    private static CountryCodeMaps countryCodeMaps;

    /**
     * The two answers of a dialog made by showDialog.
     */
    public interface DialogCallback {
        void onYes(Dialog dialog);

        void onNo(Dialog dialog);
    }

    // ---- units and screen

    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int readScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The window type for the SDK's overlays: from Android O only TYPE_APPLICATION_OVERLAY may be
     * drawn over other apps.
     */
    public static int getDateLimitYear() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    // ---- views

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static void setViewId(View view) {
        view.setId(View.generateViewId());
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * The theme's touch feedback (a ripple from Lollipop on); borderless spreads past the view's
     * bounds, as icons want.
     */
    public static void setRippleBackground(Context context, View view, boolean borderless) {
        int attr = borderless && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? android.R.attr.selectableItemBackgroundBorderless
                : android.R.attr.selectableItemBackground;
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        setBackgroundCompat(view, drawable);
    }

    public static void setRoundedBackground(View view, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        setBackgroundCompat(view, drawable);
    }

    /**
     * A pill in the given colour.
     */
    public static Drawable createBadgeBackground(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dpToPx(12, context));
        return drawable;
    }

    /**
     * A ripple for API 21 and up. With colorIsRipple the colour is the ripple's, drawn over the
     * view's background; otherwise the colour fills the view and a light ripple runs over it.
     */
    public static Drawable createRipple(Context context, View view, int color, boolean colorIsRipple) {
        if (colorIsRipple) {
            return new RippleDrawable(ColorStateList.valueOf(color), view.getBackground(), new ColorDrawable(Color.WHITE));
        }
        return new RippleDrawable(ColorStateList.valueOf(applyAlpha(Color.WHITE, 0.4f)), new ColorDrawable(color), null);
    }

    /**
     * The pressed colour while pressed, the normal colour otherwise.
     */
    public static Drawable createColorSelector(int pressedColor, int normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        drawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return drawable;
    }

    public static boolean hasStateChecked(int[] stateSet) {
        for (int state : stateSet) {
            if (state == android.R.attr.state_checked) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the view as it is; a view not laid out yet is measured at its wanted size first.
     */
    public static Bitmap viewToBitmap(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Drawable viewToDrawable(Context context, View view) {
        return new BitmapDrawable(context.getResources(), viewToBitmap(view));
    }

    /**
     * The host's own root view of a custom view, or null when the host's code fails.
     */
    public static View getRootView2(View customView) {
        try {
            return customView.getRootView();
        } catch (Exception e) {
            Logger2.logError(TAG, "Custom view failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * A flag emoji fills its box: the text shrinks to fit and sits in the middle.
     */
    public static void styleFlagTextView(TextView textView) {
        textView.setGravity(Gravity.CENTER);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A dialog with a yes button and, when noText is given, a no button; each hands the dialog to
     * the callback.
     */
    public static void showDialog(Activity activity, String title, String message, String yesText, String noText,
                                  final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onYes((Dialog) dialog);
                    }
                });
        if (noText != null) {
            builder.setNegativeButton(noText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onNo((Dialog) dialog);
                }
            });
        }
        builder.show();
    }

    /**
     * Offers the device's ad settings, where the user turns personalized ads off.
     */
    public static void showPersonalizedAdsDialog(final Activity activity) {
        DeviceUtils.showDialog(activity, StringsRegistry.getStringsForLocale(activity).customizeAdPersonalization, StringsRegistry.getStringsForLocale(activity).customizeAdPersonalizationDescription,
                StringsRegistry.getStringsForLocale(activity).continueAction, StringsRegistry.getStringsForLocale(activity).cancelButton.toUpperCase(),
                new DeviceUtils.DialogCallback() {
                    @Override
                    public void onYes(Dialog dialog) {

                        Logger2.logDebug(TAG, "callback yes on personalized ads dialog " + " = disable");
                        dialog.dismiss();
                        // take user to the ads settings
                        try {
                            // If this action cannot be started, the exception is
                            // caught and only logged.
                            Intent intent = new Intent("com.google.android.gms.settings.ADS_PRIVACY");
                            activity.startActivity(intent);

                        } catch (Exception e) {
                            Logger2.logError(TAG, "Failed to take user to Device/Settings/Google/Ads");
                        }

                    }

                    @Override
                    public void onNo(Dialog dialog) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Logger2.logDebug(TAG, "callback no on personalized ads dialog " + " = 'Keep on'");

                    }
                });
    }

    // ---- colours

    /**
     * The colour with its alpha scaled by factor (0.5f halves it).
     */
    public static int applyAlpha(int color, float factor) {
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static String toHexColor(int color) {
        return String.format("#%08X", color);
    }

    /**
     * Perceived brightness, 0 to 255.
     */
    public static int getBrightness(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    public static boolean isBright(int brightness) {
        return brightness >= 128;
    }

    public static boolean isDarkColor(String hexColor) {
        return !isBright(getBrightness(Color.parseColor(hexColor)));
    }

    // ---- bitmaps

    public static Bitmap decodeSampledBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The package's launcher icon, or null when it is not installed.
     */
    public static Bitmap getAppIconBitmap(PackageManager packageManager, String packageName) {
        try {
            return drawableToBitmap(packageManager.getApplicationIcon(packageName), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The host app's icon, sizeDp square.
     */
    public static Bitmap getLogoBitmap(Context context, int sizeDp) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        return drawableToBitmap(icon, dpToPx(sizeDp, context));
    }

    private static Bitmap drawableToBitmap(Drawable drawable, int size) {
        int width = size > 0 ? size : Math.max(1, drawable.getIntrinsicWidth());
        int height = size > 0 ? size : Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // ---- app and device facts

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Both the device and the host app are at Android O or later, so O's background limits apply.
     */
    public static boolean targetsOreo(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getTargetSdkVersion(context) >= Build.VERSION_CODES.O;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether this app's foreground task shows the activity with that simple class name on top.
     */
    public static boolean isActivityOnTop(Activity activity, String activitySimpleName) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        return tasks.get(0).topActivity.getClassName().endsWith("." + activitySimpleName);
    }

    /**
     * CallLogReader ends a call on every platform level: through TelephonyInvoker's hidden
     * telephony interface where it answers, else with the headset key; muting needs no telephony.
     * Only a device without a phone has no call to block.
     */
    public static boolean isBlockingUnsupported(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * The block action is left out when the server turned blocking off or the device can't block.
     */
    public static boolean shouldHideBlock(Context context) {
        return CalldoradoApplication.getInstance(context).getClientConfig().getServerBlockControl() == 0
                || isBlockingUnsupported(context);
    }

    public static boolean isClassPresent(String className) {
        return loadClassIfPresent(className) != null;
    }

    public static Class<?> loadClassIfPresent(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Logs the event to Firebase Analytics when the host app ships it; otherwise only to the log.
     */
    public static void sendFirebaseEvent(Context context, String event, String paramName, String paramValue) {
        Logger2.logDebug(TAG, "event " + event + ": " + paramName + "=" + paramValue);
        Class<?> analytics = loadClassIfPresent("com.google.firebase.analytics.FirebaseAnalytics");
        if (analytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(paramName, paramValue);
        try {
            Object instance = analytics.getMethod("getInstance", Context.class).invoke(null, context);
            analytics.getMethod("logEvent", String.class, Bundle.class).invoke(instance, event, params);
        } catch (Exception e) {
            Logger2.logError(TAG, "Firebase event failed: " + e.getMessage());
        }
    }

    /**
     * Logs text longer than logcat's line limit in pieces.
     */
    public static void logLong(String tag, String message) {
        for (int start = 0; start < message.length(); start += 4000) {
            Logger2.logDebug(tag, message.substring(start, Math.min(message.length(), start + 4000)));
        }
    }

    // ---- text

    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    /**
     * Whether every name in the comma-separated required list stands in the accepted list.
     */
    public static boolean containsAll(String accepted, String required) {
        List<String> acceptedNames = accepted == null ? new ArrayList<String>() : Arrays.asList(accepted.split(","));
        if (required == null) {
            return true;
        }
        for (String name : required.split(",")) {
            if (!name.trim().isEmpty() && !acceptedNames.contains(name.trim())) {
                return false;
            }
        }
        return true;
    }

    // ---- countries and phone numbers

    private static synchronized CountryCodeMaps countryCodeMaps() {
        if (countryCodeMaps == null) {
            countryCodeMaps = new CountryCodeMaps();
        }
        if (isoToPrefix == null) {
            isoToPrefix = countryCodeMaps.getDialCodes();
        }
        return countryCodeMaps;
    }

    /**
     * The dial code (digits, no '+') of a lowercase ISO country code, "" for an unknown one.
     */
    public static String getPhonePrefix(String iso) {
        countryCodeMaps();
        Integer prefix = isoToPrefix.get(iso);
        return prefix == null ? "" : String.valueOf(prefix);
    }

    /**
     * Every country with a dial code, sorted by name.
     */
    public static List<Country> getCountries() {
        List<Country> countries = new ArrayList<>();
        CountryCodeMaps maps = countryCodeMaps();
        for (Map.Entry<String, String> entry : maps.getIsoCodesByName().entrySet()) {
            Country country = createCountry(entry.getValue(), entry.getKey());
            if (!country.prefix.isEmpty()) {
                countries.add(country);
            }
        }
        java.util.Collections.sort(countries);
        return countries;
    }

    /**
     * The SIM's country, or null without a SIM country.
     */
    public static Country getSimCountry(Context context) {
        String iso = deviceCountryIso(context);
        if (iso == null) {
            return null;
        }
        String name = null;
        for (Map.Entry<String, String> entry : countryCodeMaps().getIsoCodesByName().entrySet()) {
            if (entry.getValue().equals(iso)) {
                name = entry.getKey();
            }
        }
        return createCountry(iso, name);
    }

    private static Country createCountry(String iso, String name) {
        Country country = new Country();
        country.code = iso;
        country.name = name;
        country.prefix = getPhonePrefix(iso);
        return country;
    }

    /**
     * Lowercase ISO code of the SIM's country, else the network's, else null.
     */
    private static String deviceCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        String iso = tm.getSimCountryIso();
        if (iso == null || iso.isEmpty()) {
            iso = tm.getNetworkCountryIso();
        }
        return iso == null || iso.isEmpty() ? null : iso.toLowerCase(Locale.US);
    }

    private static String defaultRegion(Context context) {
        String iso = deviceCountryIso(context);
        return iso != null ? iso.toUpperCase(Locale.US) : Locale.getDefault().getCountry();
    }

    /**
     * Splits a number into {national number, dial code}, reading it as a number of the device's
     * country when it has no country code. Both parts are null when it can't be parsed.
     */
    public static String[] splitPhoneNumber(Context context, String number) {
        try {
            Phonenumber.PhoneNumber parsed = PhoneNumberUtil.getInstance().parse(number, defaultRegion(context));
            return new String[]{String.valueOf(parsed.getNationalNumber()), String.valueOf(parsed.getCountryCode())};
        } catch (NumberParseException | NullPointerException e) {
            return new String[2];
        }
    }

    /**
     * The number written for display: nationally when it belongs to the device's country,
     * internationally otherwise, as given when it can't be parsed. The search result the number
     * came from plays no part in the format.
     */
    public static String formatPhoneNumber(Context context, String number, Object searchResult) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        String region = defaultRegion(context);
        try {
            Phonenumber.PhoneNumber parsed = util.parse(number, region);
            boolean local = region.equalsIgnoreCase(util.getRegionCodeForNumber(parsed));
            return util.format(parsed, local ? PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                    : PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException | NullPointerException e) {
            return number;
        }
    }

    // ---- consent and settings kept in ClientConfig

    /**
     * Records the user's answer to the EEA terms.
     */
    public static void applyConsent(Context context, boolean accepted) {
        CalldoradoApplication.getInstance(context).getClientConfig().setEeaTermsAccepted(accepted);
    }

    /**
     * Stores the accepted conditions, a comma-separated list such as "eula,privacy".
     */
    public static void storeReferrer(Context context, String acceptedConditions) {
        CalldoradoApplication.getInstance(context).getClientConfig().setAcceptedConditions(acceptedConditions);
    }

    /**
     * Every caller-ID screen setting on or off.
     */
    public static void resetSettings(Context context, boolean enabled) {
        CalldoradoApplication.getInstance(context).getClientConfig().setSettings(new Setting(enabled, enabled,
                enabled, enabled, enabled, enabled, enabled, enabled, enabled, enabled, enabled));
    }

    /**
     * The SDK's own opt-in and permission handling run on every install (the opt-in's type, page
     * and timeout come from the config); a host that runs its own starts the SDK with
     * startCalldoradoNoPermissionHandling instead.
     */
    public static boolean isLocalOptinEnabled(Context context) {
        return true;
    }

    /**
     * Installed from the store with no campaign: Play hands such installs the referrer
     * "utm_medium=organic".
     */
    public static boolean isOrganicInstall(Context context) {
        String referral = CalldoradoApplication.getInstance(context).getClientConfig().getGooglePlayReferral();
        return referral != null && referral.contains("utm_medium=organic");
    }

    /**
     * The multi-screen opt-in may show only while no schedule is set.
     */
    public static boolean isWithinSchedule(String schedule) {
        return schedule == null || schedule.isEmpty();
    }

    /**
     * Notes that the user is sent to the app's system settings, so the return can be told.
     */
    public static void onOpenAppSettings(Activity activity) {
        CalldoradoApplication.getInstance(activity).getClientConfig().setBackFromAppSettings(true);
    }

    /**
     * Wipes the app's data after the user's revocation of consent was accepted by the server.
     */
    public static void clearAppData(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.clearApplicationUserData();
        }
    }

    /**
     * Whether the SIM or network country is in the European Economic Area (or the UK).
     */
    public static boolean isCountryInEea(Context context) {
        String iso = deviceCountryIso(context);
        return iso != null && Arrays.asList("at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr",
                "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "is", "li",
                "no", "gb").contains(iso);
    }
}
