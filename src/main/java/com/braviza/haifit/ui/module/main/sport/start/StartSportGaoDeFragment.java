/*
 * Shows a sport session on an AMap map with a custom my-location icon. The track is drawn as it
 * grows, and at the end the whole track is framed above the end panel. The presenter owns the
 * track list. Each location callback moves the camera to the fix and draws that list as a
 * polyline. showSportEndLocus takes its center point and zoom from the presenter. MapView
 * lifecycle calls are forwarded only when isGPSSportData is set, the same condition as the
 * conditional onCreate.
 */
package com.braviza.haifit.ui.module.main.sport.start;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.braviza.haifit.R;
import com.braviza.haifit.utils.Utils;

import java.util.List;

public class StartSportGaoDeFragment extends StartSportFragment<StartSportGaoDePresenter> {

    @BindView(R.id.mv_start_sport_gaode)
    MapView mv_start_sport;
    private AMap aMap;
    /**
     * -1 until the first fix has moved the camera. That fix uses zoom 15, and later fixes reuse
     * the camera's current zoom, so a user's pinch zoom is kept.
     */
    private float zoom = -1;

    @Override
    protected StartSportGaoDePresenter initPresenter() {
        return new StartSportGaoDePresenter(this, sportType);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The shared layout also holds a Google MapView; hiding it leaves only the AMap view
        // visible.
        mv_start_sport_google.setVisibility(View.GONE);
    }

    @Override
    protected void initMap() {
        aMap = mv_start_sport.getMap();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
               .fromResource(R.mipmap.ic_locate_point));
        myLocationStyle.myLocationType(2);
        // Alpha 0 in both colours makes the accuracy circle invisible, so only the icon marks the
        // position.
        myLocationStyle.strokeColor(Color.argb(0,0,0,0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0,0,0,0));// 设置圆形的填充颜色
        // Location refresh interval in milliseconds: 5 * 1000 = 5000, one update every five
        // seconds.
        myLocationStyle.interval(5*1000);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pause and resume the map only in GPS mode, the same condition under which onCreate was
        // forwarded.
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
        float mapZoom = aMap.getCameraPosition().zoom;
        if (zoom == -1){
            mapZoom = 15;
            zoom = 15;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mapZoom));
        List<LatLng> listLatLng = getPresenter().getListLatLng();
        // A new polyline over the whole list is added on every fix and earlier ones are not
        // removed, so the newest overlays them. The GaoDe presenter calls this before appending
        // the fix, so the line ends at the previous point.
        aMap.addPolyline(new PolylineOptions()
                .addAll(listLatLng)
                .width(10)
                .geodesic(true)
                .color(getResources().getColor(R.color.color_FF674D)));
    }

    @Override
    protected void showSportEndLocus() {
        List<LatLng> listLatLng = getPresenter().getListLatLng();
        // An empty track has nothing to draw and no bounding box for the center and zoom.
        if (listLatLng.isEmpty()){
            return;
        }
        int top = linear_start_sport_end.getHeight();
        LatLng center = getPresenter().getLocusCenterPoint();
        int mapZoom = getPresenter().getMapZoom();
        aMap.addPolyline(new PolylineOptions()
                .addAll(listLatLng)
                .width(10)
                .geodesic(true)
                .color(getResources().getColor(R.color.color_FF674D)));
        int screenWidth = Utils.getScreenWidth(sportActivity);
        int screenHeight = Utils.getScreenHeight(sportActivity);
        // Moves the map's center to the middle of the area above the end panel. For a 1080 x 1920
        // screen and a 600 px panel it is (540, 660).
        aMap.setPointToCenter(screenWidth/2,(screenHeight-top)/2);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center,mapZoom));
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
            // The MapView's onCreate runs after super has inflated and bound the view, and it must
            // come before the other forwarded lifecycle calls.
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
