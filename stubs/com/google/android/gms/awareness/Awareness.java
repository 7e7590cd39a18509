/*
 * Stand-in for Google Play services' Awareness API (not served on Maven Central). This device has
 * no awareness service, so its snapshots answer with no weather (see SnapshotClient).
 */
package com.google.android.gms.awareness;

import android.content.Context;

public final class Awareness {

    private Awareness() {
    }

    public static SnapshotClient getSnapshotClient(Context context) {
        return new SnapshotClient();
    }
}
