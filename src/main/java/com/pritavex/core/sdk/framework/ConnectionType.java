package com.pritavex.core.sdk.framework;

import android.util.SparseArray;

/**
 * Each constant carries a representation number, which must be unique; the static block enforces
 * this.
 */
enum ConnectionType {

    /**
     * the None.  -1
     */
    None(-1),

    /**
     * the Wifi.   0
     */
    Wifi(0),

    /**
     * the WifiRoaming.   1
     */
    WifiRoaming(1),

    /**
     * the Mobile.   2
     */
    Mobile(2),

    /**
     * the MobileRoaming.   3
     */
    MobileRoaming(3),

    /**
     * the Unknown.   -2
     */
    Unknown(-2);
    
    
    
    
    /**
     * Looks up the connection type for a representation number.
     *
     * @param repNumberIn the representation number
     *
     * @return the connection type, or null if none matches
     */
    protected static ConnectionType fromRepNumber (int repNumberIn) {
        // Returns null for a number no constant uses.
        return repNumberMap.get(repNumberIn);
    }
    
    /**
     * Retrieve the representation number.
     *
     * @return the representation number
     */
    protected final int getRepNumber() {
        return repNumber;
    }
    
    private final int repNumber;

    private static final SparseArray<ConnectionType> repNumberMap;

    static {
        ConnectionType[] values = ConnectionType.values();
        int length = values.length;
        repNumberMap = new SparseArray<ConnectionType>(length);

        for (ConnectionType connectionType : values) {
            // A duplicate number throws during class initialisation, so every later use of the
            // enum fails.
            if (repNumberMap.get(connectionType.repNumber) != null) {
                throw new RuntimeException("Duplicate representation number "
                    + connectionType.repNumber
                    + " for "
                    + connectionType.name()
                    + ", already assigned to "
                    + repNumberMap.get(connectionType.repNumber).name());
            }

            repNumberMap.put(connectionType.repNumber, connectionType);
        }
    }

    /**
     * Instantiates a new connection type.
     *
     * @param repNumberIn the representation number
     */
    private ConnectionType(int repNumberIn) {
        this.repNumber = repNumberIn;
    }
}
