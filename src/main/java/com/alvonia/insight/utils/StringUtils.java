package com.alvonia.insight.utils;

public class StringUtils {

    /**
     * null gives "", any other text comes back trimmed.
     */
    public static String getCleanString(String value) {
        return (value == null) ? "" : value.trim();
    }
}
