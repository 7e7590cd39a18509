/*
 * Declares a blocking request returning HttpResult and an asynchronous one taking an
 * UploadRequest.
 */
package com.pritavex.core.sdk.framework;

import android.content.Context;

import java.net.URL;
import java.util.Map;

interface NetworkRequester {
    HttpResult request(URL url, Map<String, String> properties, Context context);

    void requestAsync(UploadRequest<HttpResult> request, Context context);
}
