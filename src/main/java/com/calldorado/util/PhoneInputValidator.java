package com.calldorado.util;

import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;
import com.calldorado.manual_search.ErrorCodes;

/**
 * Checks a number handed to the manual search before it is searched. A refused number is reported
 * to the listener, when there is one, with the ErrorCodes value that says why.
 */
public final class PhoneInputValidator {

    /**
     * A number holds at most 15 digits (ITU-T E.164) and, like the shortest service numbers, at
     * least 3.
     */
    private static final int MIN_DIGITS = 3;
    private static final int MAX_DIGITS = 15;

    private PhoneInputValidator() {
    }

    public static boolean hasInputErrors(CDOPhoneNumber phoneNumber, CDOSearchProcessListener listener) {
        String error = null;
        if (phoneNumber == null || phoneNumber.getPhoneNumber() == null) {
            error = ErrorCodes.ERROR_PHONENUMBER_NULL;
        } else if (!phoneNumber.getPhoneNumber().matches("\\+?[0-9 ()./-]*")) {
            error = ErrorCodes.ERROR_PHONENUMBER_CONTAINS_ILLEGAL_CHARS;
        } else {
            int digits = phoneNumber.getPhoneNumber().replaceAll("[^0-9]", "").length();
            if (digits < MIN_DIGITS || digits > MAX_DIGITS) {
                error = ErrorCodes.ERROR_PHONENUMBER_INCORRECT_LENGTH;
            }
        }
        if (error != null && listener != null) {
            listener.onSearchFailed(error);
        }
        return error != null;
    }
}
