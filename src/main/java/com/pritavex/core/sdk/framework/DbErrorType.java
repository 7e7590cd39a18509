/*
 * Names seven database failure kinds plus a NOT_DB_ERROR constant.
 */
package com.pritavex.core.sdk.framework;

enum DbErrorType {
    DB_DISK_FULL,
    DB_DISK_MALFORMED,
    DB_DISK_IO_ERROR,
    DB_LOCKED,
    DB_CANTOPEN,
    DB_READ_ONLY,
    DB_SQL_EXCEPTION,
    NOT_DB_ERROR
}
