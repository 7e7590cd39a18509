/*
 * Enumerates network connection kinds, each tied to an integer code that fromRepNumber maps back
 * to its constant through a SparseArray.
 */
package com.pritavex.core.sdk.framework;

import android.util.SparseArray;

enum NetworkType {
    None(-1),
    Wifi(0),
    WifiRoaming(1),
    Mobile(2),
    MobileRoaming(3),
    Unknown(-2);

    private final int repNumber;
    private static final SparseArray<NetworkType> typeByRep;

    static {
        // Built when the enum class loads; two constants with the same code throw there, and
        // fromRepNumber returns null for a code no constant has.
        typeByRep = new SparseArray<NetworkType>(NetworkType.values().length);
        for (NetworkType ub : NetworkType.values()) {
            if (typeByRep.get(ub.getRepNumber()) != null) {
                throw new RuntimeException("Duplicate representation number " + ub.getRepNumber() +
                        " for " + ub.name() +
                        ", already assigned to " + typeByRep.get(ub.getRepNumber()).name());
            }
            typeByRep.put(ub.getRepNumber(), ub);
        }
    }

    NetworkType(int repNumber) {
        this.repNumber = repNumber;
    }

    protected static NetworkType fromRepNumber(int rep) {
        return  typeByRep.get(rep);
    }

    protected final int getRepNumber() {
        return repNumber;
    }

}
