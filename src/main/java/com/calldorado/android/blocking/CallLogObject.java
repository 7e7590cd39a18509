/*
 * Holds one call log entry: a name, a call state, a number and a flagged marker that starts as
 * false. Equality and hashing use only the number, so two entries with the same number but
 * different names count as duplicates in sets and maps.
 */
package com.calldorado.android.blocking;

import java.util.Comparator;

public class CallLogObject {
    private String name;
    private int callState;
    private String number;
    private boolean flagged = false;


    public CallLogObject(String n, int callState, String number) {
        this.name = n;
        this.callState = callState;
        this.number = number;
    }

    public final String getName() {
        return name;
    }

    public final String getNumber() {
        return number;
    }

    public static Comparator<CallLogObject> NAME_COMPARATOR = new Comparator<CallLogObject>() {
        @Override
        public int compare(CallLogObject e1, CallLogObject e2) {
            // Upper-casing both names makes the sort ignore case, so "bob" and "Bob" compare as
            // equal; both names must be non-null.
            return e1.getName().toUpperCase().compareTo(e2.getName().toUpperCase());
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CallLogObject) {
            CallLogObject c = (CallLogObject) obj;
            if (number.equals(c.number)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return number.hashCode();
    }

}
