// Stand-in for the AMap SDK AMap: keeps camera, centre point, polylines, location style and UI settings for its MapView to draw.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        /**
         * status 0: the map was not fully drawn; any other value: it was.
         */
        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    // Starts over Beijing at zoom 10, as the SDK does.
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    final List<PolylineOptions> polylines = new ArrayList<>();
    // Screen point of the camera target; null means the middle of the view.
    Point pointToCenter;
    MyLocationStyle myLocationStyle;
    boolean myLocationEnabled;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        mapView.invalidate();
    }

    // Moves at once: there is no animation here.
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        mapView.invalidate();
    }

    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
        mapView.invalidate();
    }

    public void getMapScreenShot(OnMapScreenShotListener listener) {
        Bitmap bitmap = mapView.snapshot();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onMapScreenShot(bitmap);
            listener.onMapScreenShot(bitmap, 1);
        });
    }
}
