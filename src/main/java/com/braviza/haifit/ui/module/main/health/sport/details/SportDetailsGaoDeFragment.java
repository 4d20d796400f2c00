/*
 * Shows the session's track on an AMap map. For GPS sessions, onCreateView creates the map view
 * and the lifecycle callbacks forward resume, pause, save and destroy to it; non-GPS sessions
 * never touch it. initData draws the parsed track as a polyline and centres the camera with values
 * from the presenter. It hides the map when the track is missing or yields no points.
 */
package com.braviza.haifit.ui.module.main.health.sport.details;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.braviza.haifit.R;
import com.braviza.haifit.ui.module.main.health.share.ScreenShot;

import java.util.List;

public class SportDetailsGaoDeFragment extends SportDetailsFragment<SportDetailsGaoDePresenter> {
    @BindView(R.id.mv_sport_details_gaode)
    MapView mv_sport_details;

    /**
     * Set only in initData for GPS sessions, before the track checks, so it can be non-null while
     * the map view is hidden.
     */
    private AMap aMap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (isGPSSportData) {
            // The map view must receive onCreate before any other lifecycle call. The same flag
            // guards every later call, so a view that was never created is never resumed or
            // destroyed.
            mv_sport_details.onCreate(savedInstanceState);
        }
        return view;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The shared layout also holds the Google map view; this subclass hides it and uses its
        // own AMap view instead.
        mv_sport_details_google.setVisibility(View.GONE);
    }

    @Override
    protected SportDetailsGaoDePresenter initPresenter() {
        return new SportDetailsGaoDePresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        if (isGPSSportData) {
            aMap = mv_sport_details.getMap();
        } else {
            return;
        }
        if (sportModeInfo == null || TextUtils.isEmpty(sportModeInfo.getTrack())) {
            mv_sport_details.setVisibility(View.GONE);
            return;
        }
        List<LatLng> latLngs = getPresenter().gpsMotionLocus(sportModeInfo.getTrack());
        if (latLngs == null || latLngs.isEmpty()) {
            mv_sport_details.setVisibility(View.GONE);
            return;
        }
        aMap.addPolyline(new PolylineOptions().
                addAll(latLngs).
                width(10).
                geodesic(true).
                color(getResources().getColor(R.color.color_FF674D)));
        // Centre and zoom are read from the presenter only after gpsMotionLocus has returned a
        // non-empty list.
        LatLng centerPoint = getPresenter().getLocusCenterPoint();
        int mapZoom = getPresenter().getMapZoom();
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerPoint, mapZoom));
    }

    @Override
    protected void shotShare(View view) {
        // When aMap is null, the clicked view is shared. Otherwise the map screenshot arrives
        // later in a callback, and only the two-argument form shares it, together with the stats
        // panel.
        if (aMap == null)
            ScreenShot.shotShare(healthActivity, view);
        else
            aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {

                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int i) {
                    ScreenShot.shotShare(healthActivity, linear_sport_details_info, bitmap);
                }
            });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isGPSSportData) {
            if (hidden) {
                mv_sport_details.onPause();
            } else {
                mv_sport_details.onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isGPSSportData) {
            mv_sport_details.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isGPSSportData) {
            mv_sport_details.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isGPSSportData) {
            mv_sport_details.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isGPSSportData) {
            mv_sport_details.onDestroy();
        }
    }
}
