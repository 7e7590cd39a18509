/*
 * Holds a country's code, name and prefix strings as a Parcelable value that sorts by name.
 * writeToParcel and CREATOR must keep the same field order (code, name, prefix), or unparcelled
 * objects get their fields swapped.
 */
package com.calldorado.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class Country implements Parcelable, Comparable
{
    public String code;
    public String name;
    public String prefix;

    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() 
    {
        @Override
        public Country createFromParcel(Parcel in) 
        {
            Country country = new Country();
            country.code = in.readString();
            country.name = in.readString();
            country.prefix = in.readString();
            return country;
        }

        @Override
        public Country[] newArray(int size) 
        {
            return new Country[size];
        }
    };

    @Override
    public int describeContents() 
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.prefix);
    }

    @Override
    public int compareTo(@NonNull Object o) 
    {
        // String.compareTo makes the order case-sensitive. A null name, or an argument that is not
        // a Country, throws.
        return this.name.compareTo(((Country) o).name);
    }
}
