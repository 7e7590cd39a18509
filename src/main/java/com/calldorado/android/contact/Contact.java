package com.calldorado.android.contact;

import java.io.Serializable;

/**
 * A contact from the phone's address book, as ContactApi finds it: its id, lookup key, display
 * name and the number it was found under.
 */
public class Contact implements Serializable {

    private int id;
    /**
     * The code that finds contacts passes 0 here.
     */
    private int rawContactId;
    private String lookupKey;
    private String name;
    private String number;

    public Contact(int id, int rawContactId, String lookupKey, String name, String number) {
        this.id = id;
        this.rawContactId = rawContactId;
        this.lookupKey = lookupKey;
        this.name = name;
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
