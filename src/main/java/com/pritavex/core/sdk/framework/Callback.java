/*
 * Receives either a typed response or the exception that ended the work.
 */
package com.pritavex.core.sdk.framework;

interface Callback<T> {
    void onSuccess(T response);

    void onError(Exception e);
}
