/*
 * Shows a sport session on a Google map. Each fix gets a marker plus the track so far, and at the
 * end the whole track is drawn above the end panel. The GoogleMap arrives asynchronously in
 * onMapReady; until it does, fix drawing and the end view return early. Each fix clears the map
 * and redraws, so only one marker and one polyline show at a time. MapView lifecycle calls are
 * forwarded only in GPS mode.
 */
package com.braviza.haifit.ui.module.main.sport.start;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.braviza.haifit.R;

import java.util.List;

public class StartSportGoogleFragment extends StartSportFragment<StartSportGooglePresenter> implements OnMapReadyCallback {

    @BindView(R.id.mv_start_sport_google)
    MapView mv_start_sport;
    private GoogleMap googleMap;
    /**
     * -1 until the first fix has moved the camera; as on the AMap screen, later fixes keep the
     * user's zoom.
     */
    private float zoom = -1;

    @Override
    protected StartSportGooglePresenter initPresenter() {
        return new StartSportGooglePresenter(this, sportType);
    }

    @Override
    protected void initMap() {
        // Asynchronous: googleMap stays null until onMapReady runs.
        mv_start_sport.getMapAsync(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwarded only in GPS mode, matching the conditional onCreate below.
        if (isGPSSportData){
            if (hidden){
                mv_start_sport.onPause();
            }else {
                mv_start_sport.onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isGPSSportData){
            mv_start_sport.onResume();
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix that comes before onMapReady is not drawn; the next one draws the whole track.
        if (googleMap == null) {
            return;
        }
        float mapZoom = googleMap.getCameraPosition().zoom;
        if (zoom == -1) {
            mapZoom = 15;
            zoom = 15;
        }
        // Clearing first removes the previous marker and polyline, so each fix redraws one marker
        // and one line instead of stacking them.
        googleMap.clear();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_locate_point));//设置覆盖物的图标，实际是一个BitmapDescriptor类对象
        googleMap.addMarker(markerOptions);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mapZoom));
        List<LatLng> listLatLng = getPresenter().getListLatLng();
        googleMap.addPolyline(new PolylineOptions()
                .addAll(listLatLng)
                .width(10)
                .geodesic(true)
                .color(getResources().getColor(R.color.color_FF674D)));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored for the fix and end-view drawing, both of which return early while this is null.
        this.googleMap = googleMap;
    }

    @Override
    protected void showSportEndLocus() {
        List<LatLng> listLatLng = getPresenter().getListLatLng();
        // Also returns when the map is not ready yet; an empty track has no bounds for the center
        // and zoom.
        if (listLatLng.isEmpty() || googleMap == null){
            return;
        }
        int top = linear_start_sport_end.getHeight();
        LatLng center = getPresenter().getLocusCenterPoint();
        int mapZoom = getPresenter().getMapZoom();
        googleMap.addPolyline(new PolylineOptions()
                .addAll(listLatLng)
                .width(10)
                .geodesic(true)
                .color(getResources().getColor(R.color.color_FF674D)));
        // Bottom padding equal to the end panel's height makes the camera center the track in the
        // area above the panel.
        googleMap.setPadding(0, 0, 0, top);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center,mapZoom));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isGPSSportData){
            mv_start_sport.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isGPSSportData){
            mv_start_sport.onSaveInstanceState(outState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (isGPSSportData){
            // onCreate must reach the MapView before its other lifecycle calls, and only after
            // super has bound the view.
            mv_start_sport.onCreate(savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isGPSSportData && mv_start_sport != null){
            mv_start_sport.onDestroy();
        }
    }
}
