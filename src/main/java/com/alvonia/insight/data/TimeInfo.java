package com.alvonia.insight.data;

import java.io.Serializable;

/**
 * A point in time, in milliseconds since the epoch.
 */
public class TimeInfo implements Serializable, Cloneable {

    public long TimestampMillis;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
