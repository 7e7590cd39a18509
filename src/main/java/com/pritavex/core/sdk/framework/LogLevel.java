/*
 * Defines log levels, each owning an inclusive numeric code range. The static checks test whether
 * a code lies in the ERROR, WARNING or INFO range; for example, 250 and 299 are warning codes, but
 * 300 is not.
 */
package com.pritavex.core.sdk.framework;

enum LogLevel {
    ERROR(100, 199),
    WARNING(200, 299),
    INFO(300, 399),
    DEBUG(400, 999);

    protected final int lowCode;
    protected final int highCode;

    LogLevel(int low, int high) {
        lowCode = low;
        highCode = high;
    }

    protected static boolean isErrorCode(int code) {
        if (ERROR.lowCode <= code && code <= ERROR.highCode) {
            return true;
        }
        return false;
    }

    protected static boolean isWarningCode(int code) {
        if (WARNING.lowCode <= code && code <= WARNING.highCode) {
            return true;
        }
        return false;
    }

    protected static boolean isInfoCode(int code) {
        if (INFO.lowCode <= code && code <= INFO.highCode) {
            return true;
        }
        return false;
    }
}
