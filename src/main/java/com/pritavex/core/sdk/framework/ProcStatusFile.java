package com.pritavex.core.sdk.framework;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Locale;

/**
 * Keeps only the raw contents. Fields are found by scanning the lines on each call.
 */
final class ProcStatusFile extends ParcelableFile {
    /**
     * Open a {@link ProcStatusFile procstat [/proc/"pid"/status] file}
     *
     * @param pid the pid to procstat
     * @return the status file
     * @throws java.io.IOException
     */
    protected static ProcStatusFile openStatus(final int pid) throws IOException {
        return new ProcStatusFile(String.format(Locale.getDefault(), "/proc/%d/status", pid));
    }


    /**
     * Note: this class should only be instantiated through the openStatus method<br/>
     * Private constructor so invalid instantiation is prevented
     *
     * @param pathToFile the full path to the file
     *
     * @throws java.io.IOException
     */
    private ProcStatusFile(final String pathToFile) throws IOException {
        // Nothing is parsed at construction. Fields are read on demand from contents.
        super(pathToFile);

        // file output
        //> State:	R (running)
        //> Pid:	13284
        //> PPid:	8497
        //> Uid:	10027	10027	10027	10027
        //> Gid:	10027	10027	10027	10027
        //> Groups:	3003 9997
    }


    /**
     * Note: this class should only be instantiated through the parcelable interface
     *
     * @param in Parcel
     */
    private ProcStatusFile(final Parcel in) {
        // Only the parent's data is parceled, since this class has no fields of its own.
        super(in);
    }


    /** @param fieldName the field to fetch */
    protected final String getStatusField(final String fieldName) {
        // Returns the trimmed text after the first line beginning with the field name and a colon.
        // "Uid:\t10027\t10027" gives "10027\t10027". Null means no line matched.
        for (final String line : contents.split("\n")) {
            if (line.startsWith(fieldName + ":")) {
                return line.split(fieldName + ":")[1].trim();
            }
        }

        return null;
    }


    /** @return first user id of the Uid line, or -1 if it can't be read */
    protected final int getUid() {
        try {
            final String line = getStatusField("Uid");

            if (line == null) {
                return -1;
            }

            // "10027\t10027\t10027\t10027" gives 10027. A parse failure or a missing line returns
            // -1 instead of throwing.
            final String part = line.split("\\s+")[0];

            return Integer.parseInt(part);
        } catch (final Exception e) {
            return -1;
        }
    }


    public static final Parcelable.Creator<ProcStatusFile> CREATOR = new Parcelable.Creator<ProcStatusFile>()
    {
        @Override
        public final ProcStatusFile createFromParcel(final Parcel in) {
            return new ProcStatusFile(in);
        }

        @Override
        public final ProcStatusFile[] newArray(final int size) {
            return new ProcStatusFile[size];
        }
    };
}
