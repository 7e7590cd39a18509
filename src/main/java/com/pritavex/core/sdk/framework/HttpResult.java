package com.pritavex.core.sdk.framework;

import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * Result of HTTP request.
 *
 */
interface HttpResult extends Parcelable {

    /**
     * Getter to get the http return code.
     *
     * @return the http return code.
     */
    public int getResponseCode();

    /**
     * Getter to get the headers of the http response.
     *
     * @return the headers.
     */
    public Map<String, List<String>> getHeaders();

    /**
     * Getter for getting the body of the returned http request.
     *
     * @return the body as byte[] in case the body has bytes that are not chars
     * such as for image answers.
     */
    public byte[] getBody();

    /**
     * Getter for getting the body in case we know that this request is returning
     * a String not a binary answer.
     *
     * @return String answer.
     */
    public String getBodyAsString();

}
