/*
 * Shows the session's track on a Google map. For GPS sessions, the map view is created in
 * onCreateView and receives the pause, resume, save and destroy calls. initData then requests the
 * map asynchronously, and onMapReady draws the track and moves the camera, or hides the map when
 * there is no usable track.
 */
package com.braviza.haifit.ui.module.main.health.sport.details;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.braviza.haifit.R;
import com.braviza.haifit.ui.module.main.health.share.ScreenShot;

import java.util.List;

public class SportDetailsGoogleFragment extends SportDetailsFragment<SportDetailsGooglePresenter> implements OnMapReadyCallback {
    @BindView(R.id.mv_sport_details_google)
    MapView mv_sport_details;

    /**
     * Set in onMapReady before the track checks, so sharing uses a map snapshot even when the map
     * view was then hidden.
     */
    private GoogleMap googleMap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (isGPSSportData) {
            mv_sport_details.onCreate(savedInstanceState);
        }
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        if (!isGPSSportData) return;
        // getMapAsync returns at once and later calls onMapReady on this fragment with the map.
        mv_sport_details.getMapAsync(this);
    }

    @Override
    protected void shotShare(View view) {
        // googleMap.snapshot delivers its bitmap to the callback later, which shares it together
        // with the stats panel; while googleMap is null, the clicked view is shared instead.
        if (googleMap == null)
            ScreenShot.shotShare(healthActivity, view);
        else
            googleMap.snapshot(bitmap -> ScreenShot.shotShare(healthActivity, linear_sport_details_info, bitmap));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isGPSSportData) {
            if (hidden) {
                // Hiding or showing the fragment without a lifecycle change still pauses or
                // resumes the map view.
                mv_sport_details.onPause();
            } else {
                mv_sport_details.onResume();
            }
        }
    }

    @Override
    protected SportDetailsGooglePresenter initPresenter() {
        return new SportDetailsGooglePresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isGPSSportData) {
            mv_sport_details.onResume();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (sportModeInfo == null || TextUtils.isEmpty(sportModeInfo.getTrack())) {
            mv_sport_details.setVisibility(View.GONE);
            return;
        }
        List<LatLng> latLngs = getPresenter().gpsMotionLocus(sportModeInfo.getTrack());
        if (latLngs == null || latLngs.isEmpty()) {
            mv_sport_details.setVisibility(View.GONE);
            return;
        }
        // Clearing first removes any earlier overlays, so a repeated call draws one track, not
        // several.
        googleMap.clear();
        // Width 10 is in pixels, and geodesic segments follow the Earth's curvature between
        // points.
        googleMap.addPolyline(new PolylineOptions().
                addAll(latLngs).
                width(10).
                geodesic(true).
                color(getResources().getColor(R.color.color_FF674D)));
        // Zoom and centre come from the presenter only after the track has been parsed into a
        // non-empty list.
        int mapZoom = getPresenter().getMapZoom();
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getPresenter().getLocusCenterPoint(), mapZoom));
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
