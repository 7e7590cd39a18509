package com.pritavex.core.sdk.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Log lines waiting to be written to the log file.
 */
final class LogBuffer {

    private List<String> lines = new ArrayList<String>();

    synchronized void append(String line) {
        lines.add(line);
    }

    /**
     * Hands over the buffered lines and starts an empty buffer.
     */
    synchronized List<String> takeLines() {
        List<String> taken = lines;
        lines = new ArrayList<String>();
        return taken;
    }
}
