/*
 * A File that reads its whole text into memory when built from a path and carries that text across
 * a Parcel, so the receiving side gets both path and contents without reading the file again.
 */
package com.pritavex.core.sdk.framework;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class ParcelableFile extends File implements Parcelable {
    protected final String contents;

    /**
     * Joins the lines with "\n" and adds none at the end, so a file holding "a\r\nb\n" yields
     * "a\nb" and an empty file yields an empty string; the reader is closed even when reading
     * fails.
     */
    static String readFileContents(final String path) throws IOException {
        BufferedReader br = null;
        try {
            final StringBuilder sb = new StringBuilder();
            br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line = br.readLine();
            String lineSeparator = "";
            while (line != null) {
                sb.append(lineSeparator).append(line);
                lineSeparator = "\n";

                line = br.readLine();
            }
            final String everything = sb.toString();
            return everything;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    ParcelableFile(final String path) throws IOException {
        super(path);
        contents = readFileContents(path);
    }

    /**
     * Reads the path and then the contents, the same order writeToParcel writes them; changing
     * either side alone would swap the two values.
     */
    ParcelableFile(final Parcel in) {
        super(in.readString());
        contents = in.readString();
    }

    /**
     * Counts characters of the cached text, not bytes on disk, so line breaks that
     * readFileContents turned into "\n" or dropped are not counted as on disk.
     */
    @Override
    public long length() {
        return contents.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(getAbsolutePath());
        out.writeString(contents);
    }

    public final static Parcelable.Creator<ParcelableFile> CREATOR = new Parcelable.Creator<ParcelableFile>() {

        @Override
        public final ParcelableFile createFromParcel(final Parcel in) {
            return new ParcelableFile(in);
        }

        @Override
        public final ParcelableFile[] newArray(final int size) {
            return new ParcelableFile[size];
        }
    };

    @Override
    public boolean equals(final Object o) {

        return super.equals(o);
    }

    @Override
    public int hashCode() {

        return super.hashCode();
    }

}
