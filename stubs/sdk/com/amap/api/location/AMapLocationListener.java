// Stand-in for the AMap location SDK AMapLocationListener: receives fixes and errors.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
