package com.pritavex.core.sdk.framework;

import java.io.IOException;
import java.util.Locale;

/**
 * A running app process read from /proc: its package (the process name) and stat file, and
 * whether it runs in the foreground (an out-of-memory adjustment of 0).
 */
class AndroidProcess {

    /**
     * Thrown for a process that is not an app (no package-like name) or cannot be read.
     */
    static class ProcessException extends Exception {
        ProcessException(String message) {
            super(message);
        }
    }

    private final int pid;
    private final String packageName;
    boolean foreground;

    AndroidProcess(int pid) throws ProcessException {
        this.pid = pid;
        String name;
        try {
            name = ParcelableFile.readFileContents(String.format(Locale.US, "/proc/%d/cmdline", pid)).trim();
        } catch (IOException e) {
            throw new ProcessException("Cannot read process " + pid);
        }
        int end = name.indexOf('\0');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        int colon = name.indexOf(':');
        if (colon >= 0) {
            name = name.substring(0, colon);
        }
        if (!name.contains(".") || name.startsWith("/")) {
            throw new ProcessException("Not an app process: " + pid);
        }
        packageName = name;
        foreground = readForeground(pid);
    }

    private static boolean readForeground(int pid) {
        try {
            String adj = ParcelableFile.readFileContents(String.format(Locale.US, "/proc/%d/oom_score_adj", pid));
            return Integer.parseInt(adj.trim()) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    String getPackageName() {
        return packageName;
    }

    /**
     * The stat file of the process, or null when it cannot be read.
     */
    ProcStatFile getStatFile() {
        try {
            return ProcStatFile.openForPid(pid);
        } catch (IOException e) {
            return null;
        }
    }
}
