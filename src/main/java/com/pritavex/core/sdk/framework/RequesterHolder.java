package com.pritavex.core.sdk.framework;

/**
 * Holds the single NetworkRequester instance shared by the SDK.
 */
final class RequesterHolder {
    /**
     * Built once at class load; every caller shares this HttpRequestSender.
     */
    private static final NetworkRequester requester = new HttpRequestSender();

    private RequesterHolder() {
    }

    /**
     * Returns the shared requester for HTTP requests.
     */
    static NetworkRequester getRequester() {
        return requester;
    }
}
