// Stand-in for the Play services LocationRequest: keeps the update interval.
package com.google.android.gms.location;

public class LocationRequest {
    long interval = 60 * 60 * 1000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }
}
