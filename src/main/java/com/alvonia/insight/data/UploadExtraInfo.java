package com.alvonia.insight.data;

/**
 * A key and value pair sent along with an upload.
 */
public class UploadExtraInfo {

    public String Key;
    public String Value;

    public UploadExtraInfo(String key, String value) {
        this.Key = key;
        this.Value = value;
    }
}
