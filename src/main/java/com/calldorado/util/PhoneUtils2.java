package com.calldorado.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

/**
 * Phone-number and call-state checks used by the phone-state handler and the call blocker.
 */
public final class PhoneUtils2 {

    /**
     * A caller that withholds its number: no number at all, one with no digit ("Private",
     * "Unknown", "Anonymous"), or the negative markers the call log uses for private, unknown and
     * payphone callers ("-1", "-2", "-3").
     */
    public static boolean isHiddenNumber(String number) {
        if (number == null) {
            return true;
        }
        String trimmed = number.trim();
        return trimmed.isEmpty() || trimmed.startsWith("-") || !trimmed.matches(".*\\d.*");
    }

    /**
     * True when the number, once cleaned, is one of the given emergency numbers (the device
     * country's list from EmergencyNumbers). A null list or number matches nothing.
     */
    public static boolean isEmergencyNumber(String[] emergencyNumbers, String number) {
        String clean = cleanNumber(number);
        if (emergencyNumbers == null || clean == null || clean.isEmpty()) {
            return false;
        }
        for (String emergencyNumber : emergencyNumbers) {
            if (clean.equals(emergencyNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the digits and a leading '+', dropping spaces, dashes, brackets and the like.
     */
    public static String cleanNumber(String number) {
        if (number == null) {
            return null;
        }
        String trimmed = number.trim();
        String digits = trimmed.replaceAll("[^0-9]", "");
        return trimmed.startsWith("+") ? "+" + digits : digits;
    }

    /**
     * A cleaned number that holds at least one digit.
     */
    public static boolean isValidNumber(String cleanNumber) {
        return cleanNumber != null && cleanNumber.matches("\\+?\\d+");
    }

    public static String trimNumber(String number) {
        return number == null ? null : number.replaceAll("\\s", "");
    }

    /**
     * The same number written in another form (with or without the country code, spaces and the
     * like), by Android's loose comparison.
     */
    public static boolean comparePhones(String a, String b) {
        return PhoneNumberUtils.compare(a, b);
    }

    /**
     * The TelephonyManager.CALL_STATE_* value of a phone-state broadcast, -1 when it has none.
     */
    public static int getCallState(Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            return TelephonyManager.CALL_STATE_IDLE;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            return TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            return TelephonyManager.CALL_STATE_OFFHOOK;
        }
        return -1;
    }

    public static String getStateName(int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                return "IDLE";
            case TelephonyManager.CALL_STATE_RINGING:
                return "RINGING";
            case TelephonyManager.CALL_STATE_OFFHOOK:
                return "OFFHOOK";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * The intent's extras as "key=value" pairs, for the log.
     */
    public static String describeExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return "none";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : extras.keySet()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(extras.get(key));
        }
        return sb.toString();
    }

    /**
     * Opens the user's mail app on a new mail to the address, with the subject and body filled in.
     */
    public static void sendEmail(Context context, String address, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the dialer on the number, as the SDK's other call buttons do (the manifest asks for no
     * CALL_PHONE, so the call is not placed directly).
     */
    public static void startCall(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
