// Stand-in for the Google Maps SDK BitmapDescriptorFactory: icons from the app's resources, read when the map draws.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
