package com.calldorado.manual_search;

import java.io.Serializable;

/**
 * A phone number the host app hands to Calldorado.search, as the user typed it.
 */
public class CDOPhoneNumber implements Serializable {

    private final String phoneNumber;

    public CDOPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
