// Stand-in for the Google Maps SDK GoogleMap: keeps camera, padding, polylines and markers for its MapView to draw.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView mapView;
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    final List<PolylineOptions> polylines = new ArrayList<>();
    final List<MarkerOptions> markers = new ArrayList<>();
    int paddingLeft, paddingTop, paddingRight, paddingBottom;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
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

    public void clear() {
        polylines.clear();
        markers.clear();
        mapView.invalidate();
    }

    /**
     * Returns nothing here; the SDK returns a Marker for later changes or removal.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        mapView.invalidate();
    }

    /**
     * Returns nothing here; the SDK returns a Polyline for later changes or removal.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        mapView.invalidate();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        mapView.invalidate();
    }

    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = mapView.snapshot();
        new Handler(Looper.getMainLooper()).post(() -> callback.onSnapshotReady(bitmap));
    }
}
