/*
 * Lifecycle contract: start, stop, reset, activation flag, running state and last run time.
 */
package com.pritavex.core.sdk.framework;

import java.util.Date;

interface ExportStateHolder {
    void start();
    void stop();
    boolean isRunning();
    Date getLastTime();
    void reset();
    void setActive(boolean active);
}
