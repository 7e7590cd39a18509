package com.calldorado.android;

import android.content.Context;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;

import app.callerid.PhoneState;

import com.calldorado.data.NumberMapCache;
import com.calldorado.util.EmergencyNumbers;

/**
 * The SDK's process-wide object: one instance per process, reached through getInstance, holding
 * the client settings and the state of the current call.
 */
public class CalldoradoApplication {

    /**
     * Base address of the SDK's own server. ClientConfig builds its server address list from it and
     * replaces it when communication keeps failing; a test or host may point it elsewhere.
     */
    public static String trafficBaseUrl = "https://traffic.vendor.example";

    private static CalldoradoApplication instance;

    private final Context context;
    private ClientConfig clientConfig;
    private PhoneState phoneState;
    private NumberMapCache numberMapCache;

    private CalldoradoApplication(Context context) {
        this.context = context;
    }

    public static synchronized CalldoradoApplication getInstance(Context context) {
        if (instance == null) {
            instance = new CalldoradoApplication(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Made once, from the application context, on first use.
     */
    public synchronized ClientConfig getClientConfig() {
        if (clientConfig == null) {
            clientConfig = new ClientConfig(context);
        }
        return clientConfig;
    }

    public synchronized PhoneState getPhoneState() {
        if (phoneState == null) {
            phoneState = new PhoneState(context);
        }
        return phoneState;
    }

    /** The call blocker's number lists, kept in the app's files. */
    public synchronized NumberMapCache getNumberMapCache() {
        if (numberMapCache == null) {
            numberMapCache = new NumberMapCache(context, getClientConfig());
        }
        return numberMapCache;
    }

    /**
     * The emergency numbers of the country whose network the phone is on (by its mobile country
     * code); none for a country EmergencyNumbers doesn't list.
     */
    public String[] getEmergencyNumbers(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        String[] numbers = operator != null && operator.length() >= 3
                ? EmergencyNumbers.EMERGENCY_NUMBERS.get(operator.substring(0, 3)) : null;
        return numbers != null ? numbers : new String[0];
    }

    /**
     * The typeface SvgFontView draws its icons in. No icon font ships with the SDK, so the default
     * typeface stands in.
     */
    public Typeface getIconTypeface() {
        return Typeface.DEFAULT;
    }
}
