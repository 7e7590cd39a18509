package com.pritavex.core.sdk.framework;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Locale;

/**
 * Keeps the /proc/<pid>/statm values split on whitespace.
 */
final class ProcStatmFile extends ParcelableFile {
    protected final String[] tokens;

    /**
     * Open a {@link ProcStatmFile procstat [/proc/"pid"/statm] file}
     *
     * @param pid the pid to procstat
     * @return the statm file
     * @throws java.io.IOException
     */
    protected static ProcStatmFile openStatm(final int pid) throws IOException {
        // Unlike openForPid, this never returns null. A file that cannot be read surfaces as the
        // IOException from the constructor.
        return new ProcStatmFile(String.format(Locale.getDefault(), "/proc/%d/statm", pid));
    }


    /**
     * Note: this class should only be instantiated through the openStatm method<br/>
     * Private constructor so invalid instantiation is prevented
     *
     * @param pathToFile the full path to the file
     *
     * @throws java.io.IOException
     */
    private ProcStatmFile(final String pathToFile) throws IOException {
        // The parent has already filled contents before it is split.
        super(pathToFile);

        // file output
        // > 140112    20796    11070      240     2353    24053        0 114059         0       0       0       0       0
        tokens = contents.split("\\s+");
    }


    /**
     * Note: this class should only be instantiated through the parcelable interface
     *
     * @param in Parcel
     */
    private ProcStatmFile(final Parcel in) {
        super(in);

        // This reads in the same order writeToParcel writes: parent data first, then tokens.
        tokens = in.createStringArray();
    }


    /**
     * @return the first statm value multiplied by 1024
     */
    protected final long getVirtualSize() {
        // The first value is multiplied by 1024, so 140112 becomes 143474688.
        return Long.parseLong(tokens[0]) * 1024;
    }


    /**
     * @return the second statm value multiplied by 1024
     */
    protected final long getResidentSize() {
        // The second value is multiplied by 1024, so 20796 becomes 21295104.
        return Long.parseLong(tokens[1]) * 1024;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(tokens);
    }

    public static final Parcelable.Creator<ProcStatmFile> CREATOR = new Parcelable.Creator<ProcStatmFile>()
    {
        @Override
        public final ProcStatmFile createFromParcel(final Parcel in) {
            return new ProcStatmFile(in);
        }

        @Override
        public final ProcStatmFile[] newArray(final int size) {
            return new ProcStatmFile[size];
        }
    };

    @Override
    public final boolean equals(final Object o) { return super.equals(o); }

    @Override
    public final int hashCode() { return super.hashCode(); }
}
