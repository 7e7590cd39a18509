package com.calldorado.android.blocking;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.callerid.CallLogReader;
import app.callerid.PhoneState;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.util.CountryCodeMaps;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.PhoneUtils2;

import java.util.ArrayList;
import java.util.Map;

/**
 * Decides for one incoming number whether to block it. The country prefix and callback are static
 * fields, so every call overwrites the values from the one before.
 */
public class BlockChecker {
    private static final String LOG_TAG = BlockChecker.class.getSimpleName();
    private static String countryPrefix;
    private static PhoneState callback;

    /**
     * Determines wheter a number should be blocked. takes the
     * context for checking config value. takes the phone number so you can check against it.
     *
     * @param c           The context used for querying for config values.
     * @param callbackArg The phone state that is told whether the call was blocked.
     * @param number      The number being blocked (if needed).
     */
    public static void blockNumber(Context c, PhoneState callbackArg, String number) {
        // Starts every check as not blocked. Only a hang-up in blockCall sets it to true, and it
        // is stored statically so blockCall can reach it.
        callback = callbackArg;
        callback.setBlocked(false);

        ClientConfig clientConfigCb = CalldoradoApplication.getInstance(c).getClientConfig();

        boolean blockHidden = clientConfigCb.isWillBlockHidden();
        boolean blockInternationals = clientConfigCb.isWillBlockInternationals();
        String blockMethod = clientConfigCb.getHowToBlock();

        Logger2.logDebug(LOG_TAG, "CDO Blocking activated " +
                " -number: " + number +
                ",    blockHidden: " + blockHidden +
                ",    blockInternationals: " + blockInternationals +
                ",     blockMethod: " + blockMethod);


        //Setting the country prefix
        String countryCode = null;

        // The network country comes first and the locale country second. The code is upper-cased
        // here and lower-cased again for the prefix lookup.
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getNetworkCountryIso() != null && !tm.getNetworkCountryIso().isEmpty()) {
            countryCode = tm.getNetworkCountryIso().toUpperCase();
        }
        if (countryCode == null) {
            countryCode = c.getResources().getConfiguration().locale.getCountry().toUpperCase();
            if (countryCode == null) {
                countryCode = "US";
            }
        }
        countryPrefix = DeviceUtils.getPhonePrefix(countryCode.toLowerCase());

        Logger2.logDebug(LOG_TAG, "numberPrefix = " + countryPrefix);

        /** Blocking CHECK 1
         * blocking hidden
         */

        if (blockHidden) {
            // The checks do not exclude each other. One number can reach blockCall from the
            // hidden, international and DB checks in turn. This check runs before the null test
            // below.
            Logger2.logDebug(LOG_TAG, "BLOCK Hidden 1");
            if (PhoneUtils2.isHiddenNumber(number)) {
                Logger2.logDebug(LOG_TAG, "BLOCK Hidden 2");
                blockCall(c, "HangUp".equals(blockMethod));
            }
        }


        /*  Blocking CHECK 2 and  CHECK 3
            Step 1 : Check if the cleaned number starts with the prefix of your current country
            Step 2 : Check against the list of Block numbers table.
         */


        if (number != null) {

            String ownCountryPrefix = countryPrefix;

            /**
             * Blocking CHECK 2
             */
            if (blockInternationals) {

                // With a prefix of 45, the variations are "45", "+45" and "0045".
                ArrayList<String> ownCountryPrefixVariations = new ArrayList<String>();
                ownCountryPrefixVariations.add(ownCountryPrefix);
                ownCountryPrefixVariations.add("+" + ownCountryPrefix);
                ownCountryPrefixVariations.add("00" + ownCountryPrefix);

                boolean shouldBlock = true;
                for (String ownCountryPrefixVariation : ownCountryPrefixVariations) {
                    Logger2.logDebug(LOG_TAG, "ownCountryPrefix " + ownCountryPrefixVariation +
                            ", number " + number );

                    // A number that starts with neither "+" nor "00" counts as domestic and is
                    // never blocked here. An international-format number is blocked only if it
                    // matches none of the variations. For example, with prefix 45, "+4512345678"
                    // passes and "+4412345678" is blocked.
                    if (((!number.startsWith("+") &&
                            !number.startsWith("00"))) || (ownCountryPrefixVariation != null &&
                            number.startsWith(ownCountryPrefixVariation))) {
                        shouldBlock = false;
                        break;
                    }
                }


                if (shouldBlock) {
                    blockCall(c, "HangUp".equals(blockMethod));
                    Logger2.logDebug(LOG_TAG, "BLOCK International shouldBlock" + true);

                }
                Logger2.logDebug(LOG_TAG, "BLOCK International");


            }

            /**
             * Blocking CHECK 3
             */
            /* blocking using the list of numbers in the Bd */

            BlockDbHandler blockDbHandler = new BlockDbHandler(c);
            // Looks up the current country prefix together with the number stripped of its
            // international part. A null result from getCleanPhoneNumber is passed on as it is.
            if (blockDbHandler.shouldBlockNumber(countryPrefix,
                    getCleanPhoneNumber(number))) {
                Logger2.logDebug(LOG_TAG,
                        "Blocking number based on DB entry " +
                                "      numberPrefix = " + countryPrefix +
                                ",     number = " + number +
                                ",      cleanNumber = " + getCleanPhoneNumber(number));
                blockCall(c, "HangUp".equals(blockMethod));
            }
        }
    }

    /**
     * Hang-up mode records the hang-up, ends the call and marks the callback blocked. Otherwise
     * the call is only muted and the mute is recorded, and the callback's blocked flag stays
     * false.
     */
    private static void blockCall(Context c, boolean blockTypeHangup) {
        Logger2.logDebug(LOG_TAG, "Blocking, " +
                "    blockTypeHangup=" + blockTypeHangup);
        CallLogReader p = CallLogReader.getInstance(c);
        if (blockTypeHangup) {
            CalldoradoApplication.getInstance(c).getClientConfig().setPreventAcIfBlocked(true);
            boolean hangup = p.endCall();
            Logger2.logDebug(LOG_TAG, "determineBlockMethod()    test hangup = " + hangup);

            callback.setBlocked(true);

        } else {
            CalldoradoApplication.getInstance(c).getPhoneState().setMuted(true);
            p.muteCall2(true);
        }
    }

    /**
     * Gets the phone number formatted (cleaned up). this can be used for checking phone numbers
     * with the block DB, phoneNumbers need to be stripped from +/00 and 'country code'.
     *
     * @param phone The phone number to clean.
     * @return The stripped phone number as a String or null if the number is invalid.
     */
    private static String getCleanPhoneNumber(String phone) {
        // Returns null for null or one-character input. A number not starting with "+", "00" or
        // "(" comes back unchanged. Otherwise the first dial code in map iteration order that
        // matches is stripped, and if none matches the result is null. For example, with code 45,
        // "+4512345678" and "004512345678" both give "12345678". For the "(" form the part before
        // ")" only has to contain the code.
        if (phone != null) {
            if (phone.length() > 1) {
                if ((phone.charAt(0) == '+') || (phone.substring(0, 2).equals("00"))
                        || (phone.charAt(0) == '(')) {
                    for (Map.Entry entry : new CountryCodeMaps().getDialCodes()
                            .entrySet()) {
                        String code = "" + entry.getValue();
                        if (phone.charAt(0) == '+' && phone.length() > code.length() && phone
                                .substring(1, code.length() + 1).equals(code)) {
                            return phone.substring(code.length() + 1);
                        } else if (phone.substring(0, 2).equals("00") && phone.length() > code
                                .length() + 1 && phone.substring(2, code.length() + 2).equals(code)) {
                            return phone.substring(code.length() + 2);
                        } else if (phone.charAt(0) == '(' && phone.contains(")") && phone.length
                                () > phone.indexOf(')') && phone.substring(0, phone.indexOf(')'))
                                .contains(code)) {
                            return phone.substring(phone.indexOf(')') + 1);
                        }
                    }
                } else {
                    return phone;
                }
            }
        }
        Logger2.logDebug(LOG_TAG, "getCleanPhoneNo() " +
                "  phone = " + phone);
        return null;
    }

}
