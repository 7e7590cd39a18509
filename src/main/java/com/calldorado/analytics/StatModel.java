/*
 * Holds one analytics event as stored in, or read from, the events table of StatsDatabase; the
 * constructor sets every field once.
 */
package com.calldorado.analytics;

public final class StatModel {

    private long rowId;
    private String event;
    private long timestamp;
    private String adUnit;
    private String cdoVersion;

    public StatModel(String event, long timestamp, String adUnit, String cdoVersion) {
        // Row id -1 marks an event not yet read from the table; insertEvent ignores it and lets
        // SQLite assign _id.
        this(-1, event, timestamp, adUnit, cdoVersion);
    }

    public StatModel(long rowId, String event, long timestamp, String adUnit, String cdoVersion) {
        this.rowId = rowId;
        this.event = event;
        this.timestamp = timestamp;
        this.adUnit = adUnit;
        this.cdoVersion = cdoVersion;
    }

    public final long getRowId() {
        return rowId;
    }

    public final String getEvent() {
        return event;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getAdUnit() {
        return adUnit;
    }

    public final String getCdoVersion() {
        return cdoVersion;
    }

    @Override
    public final String toString() {
        // getEvents sums the byte length of this string to fill batches, so adding fields here
        // makes batches smaller.
        return "StatModel{" +
                "rowId=" + rowId +
                ", event='" + event + '\'' +
                ", timestamp=" + timestamp +
                ", adUnit='" + adUnit + '\'' +
                ", cdoVersion='" + cdoVersion + '\'' +
                '}';
    }
}
