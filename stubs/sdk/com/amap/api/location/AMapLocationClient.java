// Stand-in for the AMap location SDK AMapLocationClient: passes requests on to Android's LocationManager, GPS provider, main looper.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the SDK, which in high-accuracy mode also locates by network, fixes come from the GPS
 * provider alone, with no minimum distance between updates and the interval read from the option
 * when location starts.
 */
public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final LocationListener gpsListener = fix -> {
        // A fix already queued when the client stopped is not delivered.
        if (!started) {
            return;
        }
        if (option.onceLocation) {
            stopLocation();
        }
        deliver(new AMapLocation(fix));
    };

    public AMapLocationClient(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        // Like the SDK, a missing permission is reported as error 12 rather than thrown.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AMapLocation error = new AMapLocation(new Location(LocationManager.GPS_PROVIDER));
            error.setErrorCode(12);
            error.errorInfo = "location permission missing";
            new Handler(Looper.getMainLooper()).post(() -> deliver(error));
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, gpsListener, Looper.getMainLooper());
    }

    public void stopLocation() {
        locationManager.removeUpdates(gpsListener);
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
