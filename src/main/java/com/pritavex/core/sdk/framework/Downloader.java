package com.pritavex.core.sdk.framework;

import android.content.Context;

import java.net.URL;

/**
 * This interface defines the abstraction of how we will download data from the server.
 *
 */
interface Downloader
{
    /**
     * Download data synchronously
     *
     * @param url to download
     *
     * @return HttpResult object
     */
    HttpResult download(final URL url);

    /**
     * Download data asynchronously
     *
     * @param request to execute
     * @param thisContext The application {@link Context}
     */
    void downloadAsync(final UrlRequest<HttpResult> request, final Context thisContext);
}
