package com.pritavex.core.sdk.framework;

import java.net.URL;
import java.util.Collections;
import java.util.Map;

/**
 * Class to hold parameters for an upload request.
 */
class UploadRequest<T> extends UrlRequest<T> {
    /** The upload parameters. */
    private final Map<String, String> uploadParameters;

    /**
     * Sets the request parameters
     */
    UploadRequest(URL urlIn, Callback<T> callbackIn, Map<String, String> uploadParametersIn) {
        super(urlIn, callbackIn);
        uploadParameters = uploadParametersIn;
    }

    Map<String, String> getUploadParameters() {
        // A read-only view that is not a copy: later changes to the passed map show through. A
        // null map makes this throw.
        return Collections.unmodifiableMap(uploadParameters);
    }

}
