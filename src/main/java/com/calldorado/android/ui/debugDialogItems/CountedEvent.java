/*
 * Stores two strings given to the constructor, and no method changes them afterwards, so each
 * instance only exposes them through its two getters.
 */
package com.calldorado.android.ui.debugDialogItems;

// Holds a key-value pair
public final class CountedEvent {
    private String key;
    private String value;

    public CountedEvent(String k, String v) {
        this.key = k;
        this.value = v;
    }

    public final String getKey() { return key; }

    public final String getValue() { return value; }

}
