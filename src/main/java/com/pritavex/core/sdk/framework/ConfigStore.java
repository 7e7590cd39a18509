package com.pritavex.core.sdk.framework;

import java.util.Date;

/**
 * The downloaded deployment configuration: its values by key, and the schedule that refreshes it
 * (started, stopped and run at once through ExportStateHolder).
 */
interface ConfigStore extends ExportStateHolder {

    String getConfigValue(String key);

    long getLastFetchTime();

    void setLastFetchTime(long fetchTime);

    long getRefreshTime();

    void setRefreshTime(long refresh);

    String getConfigId();

    Date getExpiryDate();
}
