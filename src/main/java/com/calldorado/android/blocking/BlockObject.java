package com.calldorado.android.blocking;

/**
 * Class that holds information about a given contact and determine if it should be blocked
 */
public class BlockObject {
    /**
     * Stays null unless a name is given, so callers must allow for a nameless entry.
     */
    private String contactName = null;
    private String prefix;
    private String phoneNumber;
    /**
     * Defaults to 0 here, while the contacts adapter always stores 1.
     */
    private int blockType = 0;

    /**
     * Leaves prefix and phone number null until the setters are called.
     */
    public BlockObject() {
        super();
    }

    /**
     * Create a blockobject
     *
     * @param prefix      country prefix of the phone number
     * @param phoneNumber the phonenumber as a string
     * @param blockType   The type that the blocking holds
     * @param contactName the name of the contact
     */
    public BlockObject(final String prefix, final String phoneNumber, final int blockType,
                       final String contactName) {
        super();
        this.contactName = contactName;
        this.prefix = prefix;
        this.phoneNumber = phoneNumber;
        this.blockType = blockType;

    }

    /**
     * Gets the contactname
     * @return the name of the contact
     */
    public final String getContactName() {
        return contactName;
    }

    /**
     * Gets the current prefix
     * @return the coutry prefix of the phone number
     */
    public final String getPrefix() {
        return prefix;
    }

    /**
     * Gets the Phone number
     * @return the phonenumber as a string
     */
    public final String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Gets the blocktype
     * @return the blocktype
     */
    public final int getBlockType() {
        return blockType;
    }

    /**
     * Sets the contactname
     * @param contactName the name to set
     */
    public final void setContactName(final String contactName) {
        this.contactName = contactName;
    }

    /**
     * Set the prefix
     * @param prefix the country prefix of a DB element
     */
    public final void setPrefix(final String prefix) {
        this.prefix = prefix;
    }

    /**
     * Set thr phone number
     * @param phoneNumber the phone number as a string
     */
    public final void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Sets the blocktype
     * @param blockType the int to set as a blocktype
     */
    public final void setBlockType(final int blockType) {
        this.blockType = blockType;
    }
}
