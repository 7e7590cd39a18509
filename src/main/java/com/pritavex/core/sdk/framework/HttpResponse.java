/*
 * Holds the status code, headers and body of one HTTP response and can be passed through an
 * Android Parcel. The body is cloned when the object is built and whenever getBody is called, so
 * callers never share its array; the header map is kept by reference. writeToParcel writes the
 * status, a Bundle of header lists, the body length and the body bytes, and the private Parcel
 * constructor must read them back in that same order.
 */
package com.pritavex.core.sdk.framework;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Result object obtained for each HTTP request.
 *
 */
class HttpResponse implements HttpResult {

    private final int statusCode;
    private final Map<String, List<String>> headerMap;
    private final byte[] bodyBytes;

    protected HttpResponse(int responseCode, Map<String, List<String>> headers, byte[] contentBody) {
        statusCode = responseCode;
        // The caller's map is kept as-is, so later changes to it show through getHeaders, and a
        // null map makes writeToParcel throw.
        headerMap = headers;

        // A null body throws NullPointerException here.
        bodyBytes = contentBody.clone();
    }

    @Override
    public int getResponseCode() {
        return statusCode;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return headerMap;
    }

    @Override
    public byte[] getBody() {
        return bodyBytes.clone();
    }

    @Override
    public String getBodyAsString() {
        // Reads the internal array directly; no copy is needed because it is not handed out.
        return ByteUtils.bytesToString(bodyBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, List<String>> headerMapEntry : headerMap.entrySet()) {
            // Each list is copied into an ArrayList because Bundle stores ArrayList values; a null
            // list makes this copy throw.
            bundle.putStringArrayList(headerMapEntry.getKey(), new ArrayList<String>(headerMapEntry.getValue()));
        }
        dest.writeBundle(bundle);

        // write array size
        dest.writeInt(bodyBytes.length);
        // The explicit length written above lets the reader size its array before readByteArray,
        // which throws if the array's size does not match the length it finds in the parcel.
        dest.writeByteArray(bodyBytes);
    }

    public final static Creator<HttpResponse> CREATOR =
            new Creator<HttpResponse>() {

                public HttpResponse createFromParcel(Parcel in) {
                    return new HttpResponse(in);
                }

                public HttpResponse[] newArray(int size) {
                    return new HttpResponse[size];
                }
            };

    private HttpResponse(Parcel dest) {
        statusCode = dest.readInt();
        // Headers come back in a new HashMap, so the original map type and key order are not kept.
        Bundle bundle = dest.readBundle(this.getClass().getClassLoader());
        headerMap = new HashMap<String, List<String>>();
        for (String key : bundle.keySet()) {
            headerMap.put(key, bundle.getStringArrayList(key));
        }

        // read the array
        int arraySize = dest.readInt();
        bodyBytes = new byte[arraySize];
        dest.readByteArray(bodyBytes);
    }

}
