/*
 * Holds one contact's calling prefix, number, name and a blocked flag; the flag defaults to false
 * and is the only field that can change after construction.
 */
package com.calldorado.android.blocking;

public class BlockContactObject {
    private String prefix;
    private String number;
    private String contactName;
    private boolean blocked = false;

    /**
     * Leaves prefix, number and name null; with no setters for them, only the blocked flag can be
     * set later.
     */
    public BlockContactObject() {
    }

    public BlockContactObject(String prefix, String number, String name, boolean blocked) {
        this.contactName = name;
        this.prefix = prefix;
        this.number = number;
        this.blocked = blocked;
    }

    public final void setBlocked(boolean isBlocked) {
        this.blocked = isBlocked;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final String getName() {
        return contactName;
    }

    public final String getNumber() {
        return number;
    }

    public final boolean isBlocked() {
        return this.blocked;
    }
}
