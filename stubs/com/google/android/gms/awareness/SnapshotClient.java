/*
 * Stand-in for Google Play services' awareness SnapshotClient (not served on Maven Central). With
 * no awareness service on the device, a weather snapshot fails, as it does on a device where the
 * service is missing.
 */
package com.google.android.gms.awareness;

import com.google.android.gms.awareness.snapshot.WeatherResponse;
import com.google.android.gms.tasks.Task;

public class SnapshotClient {

    SnapshotClient() {
    }

    public Task<WeatherResponse> getWeather() {
        return Task.forFailure(new IllegalStateException("No awareness service on this device: no weather"));
    }
}
