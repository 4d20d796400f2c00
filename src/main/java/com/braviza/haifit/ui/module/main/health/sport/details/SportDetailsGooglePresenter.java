/*
 * Loads a stored sport track through the model, turns each point into a map coordinate and records
 * the track's bounding box in four fields. It then derives a map centre and a zoom level from that
 * box. gpsMotionLocus must run first, because getMapZoom and getLocusCenterPoint only read the
 * bounds it leaves behind, and those bounds are all zero before any track is loaded. The zoom
 * comes from the great-circle distance between the box's opposite corners, matched against a
 * descending table of distances.
 */
package com.braviza.haifit.ui.module.main.health.sport.details;

import com.google.android.gms.maps.model.LatLng;
import com.braviza.haifit.entity.SportLocus;

import java.util.ArrayList;
import java.util.List;

public class SportDetailsGooglePresenter extends SportDetailsPresenter {

    /**
     * Earth's equatorial radius in metres, so calculateDistance returns metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Distance thresholds in metres, strictly descending. getMapZoom turns the index of the band a
     * distance falls in into a zoom level.
     */
    private final int[] level = new int[]{1000000, 500000,
            200000, 100000, 50000, 20000, 10000, 5000, 3000, 2000, 1000, 500,
            200, 100, 50, 25, 10};

    /**
     * Bounding box of the last loaded track, written only by gpsMotionLocus.
     */
    private double maxLatitude, minLatitude;
    private double maxLongitude, minLongitude;

    SportDetailsGooglePresenter(SportDetailsContract.ISportDetailsView view) {
        super(view);
    }


    /**
     * 获取本地运动轨迹数据
     *
     * @return 地图坐标点
     */
    List<LatLng> gpsMotionLocus(String url) {

        SportDetailsModel sportDetailsModel = getModel();
        List<SportLocus> listSportLocus = sportDetailsModel.getSportLocus(url);

        List<LatLng> listLatLng = new ArrayList<>();
        // A missing, empty or unreadable file gives an empty list and leaves the bounds from any
        // earlier track unchanged.
        if (listSportLocus == null) {
            return listLatLng;
        }
        for (int i = 0; i < listSportLocus.size(); i++) {
            SportLocus sportLocus = listSportLocus.get(i);
            double latitude = sportLocus.latitude;
            double longitude = sportLocus.longitude;
            listLatLng.add(new LatLng(latitude, longitude));
            // The first point seeds all four bounds, so later comparisons start from a real
            // coordinate rather than zero.
            if (i == 0) {
                maxLongitude = longitude;
                maxLatitude = latitude;

                minLongitude = longitude;
                minLatitude = latitude;
            } else {
                if (longitude > maxLongitude) {
                    maxLongitude = longitude;
                }
                if (latitude > maxLatitude) {
                    maxLatitude = latitude;
                }

                if (longitude < minLongitude) {
                    minLongitude = longitude;
                }
                if (latitude < minLatitude) {
                    minLatitude = latitude;
                }
            }
        }
        return listLatLng;
    }


    int getMapZoom() {

        LatLng maxLatLng = new LatLng(maxLatitude, maxLongitude);
        LatLng minLatLng = new LatLng(minLatitude, minLongitude);
        // Arguments go longitude first, matching the parameter order of calculateDistance.
        double distance = this.calculateDistance(maxLatLng.longitude,
                maxLatLng.latitude, minLatLng.longitude, minLatLng.latitude);
        int mapZoom = 3;

        // Example: a distance of 3000 fails the first test (it is not above 500000) and matches at
        // index 8 (3000 <= 3000 and above 2000), giving zoom 12. Any distance above 500000 gives
        // zoom 3.
        for (int i = 0; i < level.length; i++) {
            // 首先处理第一个元素和最后一个元素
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

        // Zoom is capped at 18. A single-point track has distance 0, matches the last band for
        // zoom 20 and is cut back to 18.
        return mapZoom > 18 ? 18 : mapZoom;
    }


    LatLng getLocusCenterPoint() {
        // Centre of the bounding box, not the mean of the points.
        double latitude = (maxLatitude + minLatitude) / 2;
        double longitude = (maxLongitude + minLongitude) / 2;
        return new LatLng(latitude, longitude);
    }

    /**
     * 计算两个地图点之间的距离
     *
     * @return 返回两点间直线距离
     */
    private double calculateDistance(double lng1,
                                     double lat1, double lng2, double lat2) {

        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);

        // Haversine formula using the latitude and longitude differences in radians.
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double c = EARTH_RADIUS * 2 * Math.asin(Math.sqrt(Math.pow(Math
                .sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));

        return Math.round(c * 10000) / 10000;
    }

    private double rad(double d) {
        return d * Math.PI / 180.0;
    }


}
