// Stand-in for the AMap SDK BitmapDescriptor: names the drawable resource of an icon.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
