package com.pritavex.core.sdk.framework;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Keeps the /proc/<pid>/stat fields split on whitespace, the parenthesised name kept whole, so
 * index 0 is the pid and each getter reads a fixed index.
 */
final class ProcStatFile extends ParcelableFile {
    private final String[] tokens;

    /**
     * Open a {@link ProcStatFile procstat [/proc/"pid"/stat] file}
     *
     * @param pid the pid to procstat
     * @return the stat file, or null if it can't be accessed
     * @throws java.io.IOException
     */
    protected static ProcStatFile openForPid(final int pid) throws IOException {
        final String PATH_INFO_FORMAT = "/proc/%d/stat";

        final String pathInfo = String.format(Locale.getDefault(), PATH_INFO_FORMAT, pid);

        try {
            final File procFile = new File(String.format(Locale.getDefault(), PATH_INFO_FORMAT, pid));

            // A missing, non-regular or unreadable file gives null rather than an exception, so
            // callers must check for null.
            if (!(procFile.exists() && procFile.isFile() && procFile.canRead())) {
                return null;
            }
        } catch (final Exception e) {
            // Only the existence checks are caught here. An IOException from reading the file in
            // the constructor still reaches the caller.
            Logger2.log(LogLevel.DEBUG.lowCode, ProcStatFile.class.getSimpleName(), "Can't access: " + pathInfo, null);

            return null;
        }

        return new ProcStatFile(pathInfo);
    }


    /**
     * Note: this class should only be instantiated through the openForPid method<br/>
     * Private constructor so invalid instantiation is prevented
     *
     * @param pathToFile the full path to the file
     *
     * @throws java.io.IOException
     */
    private ProcStatFile(final String pathToFile) throws IOException {
        // The parent loads the file, so contents is filled before it is split into tokens.
        super(pathToFile);

        // file output
        // > 10577 (omtbsgrd) S 1 10577 10577 0 -1 1077936448 91367 13625 1 0 64 289 1 1 20 0 1 0 3421301 1056718848 8367 1382125568
        // > 2147483647 32768 38804 3199897280 3199895832 748452 0 4612 0 38120 0 2147483647 0 0 17 0 0 0
        // 0 0 748452 748652 10993664 3203588059 3203588163 3203588163 3203592291 0
        // then:
        // > 3207974672 3207978764 0
        final int nameStart = contents.indexOf('(');
        final int nameEnd = contents.lastIndexOf(')');
        final String[] rest = contents.substring(nameEnd + 1).trim().split("\\s+");
        tokens = new String[rest.length + 2];
        tokens[0] = contents.substring(0, nameStart).trim();
        tokens[1] = contents.substring(nameStart, nameEnd + 1);
        System.arraycopy(rest, 0, tokens, 2, rest.length);
    }


    /**
     * Note: this class should only be instantiated through the parcelable interface
     *
     * @param in Parcel
     */
    private ProcStatFile(final Parcel in) {
        super(in);

        // This must read in the same order writeToParcel writes: parent data first, then the token
        // array.
        tokens = in.createStringArray();
    }


    /**
     * @return Process name
     */
    public final String getName() {
        // This strips the parentheses around the name field, so "(omtbsgrd)" becomes "omtbsgrd".
        return tokens[1].replace("(", "").replace(")", "");
    }


    /**
     * @return one character from the string "RSDZTW" where <li>R=Running <li>S=Sleeping in an interruptible wait <li>D=Waiting in uninterruptible disk sleep <li>Z=Zombie <li>T=Traced or Stopped (on a signal) <li>W=paging
     */
    protected final char getState() {
        return tokens[2].charAt(0);
    }


    /**
     * @return The PID of that process’s parent
     */
    protected final int getParentPid() {
        return Integer.parseInt(tokens[3]);
    }


    /**
     * @return The scheduling flags of the process
     */
    protected final int getFlags() {
        return Integer.parseInt(tokens[8]);
    }


    /**
     * @return The time the process started after system boot (the value is expressed in jiffies)
     */
    protected final long getStartTime() {
        return Long.parseLong(tokens[21]);
    }


    /**
     * @return The priority of the process
     */
    final int getPriority() {
        return Integer.parseInt(tokens[17]);
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // The token array is written after the parent's data. The Parcel constructor reads it back
        // in that order.
        dest.writeStringArray(tokens);
    }

    public static final Parcelable.Creator<ProcStatFile> CREATOR = new Parcelable.Creator<ProcStatFile>()
    {
        @Override
        public final ProcStatFile createFromParcel(final Parcel in) {
            return new ProcStatFile(in);
        }

        @Override
        public final ProcStatFile[] newArray(final int size) {
            return new ProcStatFile[size];
        }
    };

    /**
     * Equality and hashing are left to the parent, so tokens play no part in them.
     */
    @Override
    public final boolean equals(final Object o) { return super.equals(o); }

    @Override
    public final int hashCode() { return super.hashCode(); }
}
