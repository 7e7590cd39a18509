/*
 * Pairs a target URL with the callback that receives the typed result; both are set once at
 * construction and only read afterwards.
 */
package com.pritavex.core.sdk.framework;

import java.net.URL;

class UrlRequest<T> {
    private final URL url;
    private final Callback<T> callback;

    protected UrlRequest(final URL url, final Callback<T> callback) {
        this.url = url;
        this.callback = callback;
    }

    protected URL getUrl() {
        return url;
    }

    protected Callback<T> getCallback() {
        return callback;
    }
}
