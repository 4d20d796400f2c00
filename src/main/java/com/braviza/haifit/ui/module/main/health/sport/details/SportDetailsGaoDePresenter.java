/*
 * Turns a stored sport track into map points and frames it on AMap. gpsMotionLocus converts each
 * track point to a LatLng while widening a latitude/longitude bounding box. getMapZoom picks a
 * zoom level from the length of the box's diagonal, and getLocusCenterPoint returns the centre of
 * the box.
 */
package com.braviza.haifit.ui.module.main.health.sport.details;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.braviza.haifit.entity.SportLocus;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap twin of SportDetailsGooglePresenter. Call gpsMotionLocus first: it fills the bounds that
 * getMapZoom and getLocusCenterPoint read.
 */
public class SportDetailsGaoDePresenter extends SportDetailsPresenter {

    /**
     * Distance thresholds in metres, largest first, as in the Google presenter.
     */
    private final int[] level = new int[]{1000000, 500000,
            200000, 100000, 50000, 20000, 10000, 5000, 3000, 2000, 1000, 500,
            200, 100, 50, 25, 10};

    /**
     * Bounds of the last loaded track. A null or empty track leaves them as they were, and they
     * are zero before any track is loaded.
     */
    private double maxLatitude, minLatitude;
    private double maxLongitude, minLongitude;

    SportDetailsGaoDePresenter(SportDetailsContract.ISportDetailsView view) {
        super(view);
    }

    /**
     * 获取本地运动轨迹数据
     */
    List<LatLng> gpsMotionLocus(String url) {
        List<SportLocus> listSportLocus = getModel().getSportLocus(url);
        List<LatLng> listLatLng = new ArrayList<>();
        if (listSportLocus == null) {
            return listLatLng;
        }
        for (int i = 0; i < listSportLocus.size(); i++) {
            SportLocus sportLocus = listSportLocus.get(i);
            double latitude = sportLocus.latitude;
            double longitude = sportLocus.longitude;
            listLatLng.add(new LatLng(latitude, longitude));
            // The first point seeds all four bounds, so values from a previous track never carry
            // over.
            if (i == 0) {
                maxLongitude = longitude;
                maxLatitude = latitude;
                minLongitude = longitude;
                minLatitude = latitude;
            } else {
                maxLongitude = Math.max(maxLongitude, longitude);
                maxLatitude = Math.max(maxLatitude, latitude);
                minLongitude = Math.min(minLongitude, longitude);
                minLatitude = Math.min(minLatitude, latitude);
            }
        }
        return listLatLng;
    }

    int getMapZoom() {
        // Distance in metres between opposite corners of the box, that is, its diagonal.
        float distance = AMapUtils.calculateLineDistance(new LatLng(maxLatitude, maxLongitude),
                new LatLng(minLatitude, minLongitude));
        // A distance over 500000 m gives zoom 3. Otherwise the band where level[i] ≥ d >
        // level[i+1] gives i + 4; for example 1500 m falls at i = 9 and gives zoom 13. A distance
        // of 10 m or less gives 20.
        int mapZoom = 3;
        for (int i = 0; i < level.length; i++) {
            if (i == 0) {
                if (distance > level[i + 1]) {
                    mapZoom = i + 3;
                    break;
                }
            } else if (i == level.length - 1) {
                if (distance <= level[i]) {
                    mapZoom = (i + 3) + 1;
                    break;
                }
            } else if (distance <= level[i] && distance > level[i + 1]) {
                mapZoom = (i + 3) + 1;
                break;
            }
        }
        // Tracks of 25 m or less would get 19 or 20, so they are capped at 18.
        return mapZoom > 18 ? 18 : mapZoom;
    }

    LatLng getLocusCenterPoint() {
        // A plain average of the bounds; for example latitudes 30.0 and 30.2 give 30.1.
        return new LatLng((maxLatitude + minLatitude) / 2, (maxLongitude + minLongitude) / 2);
    }
}
