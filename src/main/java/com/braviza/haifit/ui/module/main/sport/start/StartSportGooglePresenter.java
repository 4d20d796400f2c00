/*
 * Records a workout's GPS track through the fused location provider and turns it into distance,
 * pace and map framing. Once timing starts it asks for a fix every second. Each fix that differs
 * from the previous one widens the inherited bounding box, is appended to the track, and adds the
 * new segment's length to the running distance before the view gets the new distance and pace. The
 * bounding box then drives both the zoom level and the center point. For step-based workouts no
 * location client is built, and distance comes from the step count instead.
 */
package com.braviza.haifit.ui.module.main.sport.start;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.orhanobut.logger.Logger;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.module.application.HaiFitApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StartSportGooglePresenter extends StartSportPresenter<StartSportGoogleModel> implements StartSportContract.IStartSportGooglePresenter {

    /**
     * Distance thresholds in metres, largest first, compared with the bounding-box diagonal; index
     * i gives zoom i + 3, so the zoom range is 3 to 19.
     */
    private final int[] level = new int[]{1000000, 500000, 200000, 100000, 50000, 20000, 10000, 5000, 3000, 2000, 1000, 500, 200, 100, 50, 25, 10};//地图缩放级别范围：中心点的大小

    private List<LatLng> listLatLng = new ArrayList<>();
    private LocationManager locationManager;

    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Called on the looper of the thread that started timing, once per delivered batch; only the
     * latest fix in the batch is used.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {

            Location location = locationResult.getLastLocation();
            if (location != null) {
                //显示GPS状态
                getView().showGpsAccuracyStatus(gpsState());
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // A fix equal to the last stored point is dropped, so it adds no zero-length
                // segment and does not restart the delayed runnable.
                if ((listLatLng.size() > 0) && latLng.equals(listLatLng.get(listLatLng.size() - 1))) {
                    //轨迹无变化
                    return;
                }

                // A startSportTime of zero means it is not yet set; the first new fix sets it to
                // one less than the current sportTime.
                if (startSportTime == 0) {
                    startSportTime = sportTime - 1;
                }

                // Any pending runnable is cancelled and scheduled again, so it runs only after
                // five seconds pass with no new fix.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, 5 * 1000);
                //计算经纬度
                calculateMaxAndMinLatLng(latLng);
                //添加轨迹数据
                listLatLng.add(latLng);
                //显示位置轨迹变化
                getView().onLocationChanged(location);
                //算出当前的距离
                currentDistance += getDistance();
                // Pace uses only the distance covered since startSportDistance, while the shown
                // distance is the full running total.
                final double sportDistance = currentDistance - startSportDistance;
                String sportPace = getRealTimePace(sportDistance);
                // currentDistance is kept in km and is converted to metres here.
                String sportDistanceString = ProtocolUtils.getDistance(currentDistance * 1000, getDistanceUnit());

                //刷新 距离和配速
                getView().showSportData(sportDistanceString, sportPace);
            }
        }
    };

    StartSportGooglePresenter(StartSportContract.IStartSportView view, int sportType) {
        super(view, sportType);
        Context context = HaiFitApplication.getAppInstance().getApplicationContext();
        // For non-GPS workouts the location fields stay null, and the start, stop and close
        // methods skip the client.
        if (isGPSSportData()) {
            //GPS 运动
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
            locationRequest = LocationRequest.create();
            locationRequest.setInterval(1000);
        }
    }

    @Override
    protected StartSportGoogleModel initModel() {
        return new StartSportGoogleModel(this);
    }

    @Override
    public List<LatLng> getListLatLng() {
        return listLatLng;
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void startSportTiming() {
        //开始定位
        if (fusedLocationProviderClient != null) {
            // Looper.myLooper() requires the calling thread to have a looper; callbacks are
            // delivered on that thread.
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        }
        super.startSportTiming();
    }

    @Override
    protected void stopSportTiming() {
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
        super.stopSportTiming();
    }

    @SuppressLint("MissingPermission")
    private int gpsState() {
        int satellitesInFix = 0;
        try {
            GpsStatus gpsStatus = locationManager.getGpsStatus(null);

            if (gpsStatus == null) {
                return 0;
            }

            Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();


            while (iterator.hasNext()) {
                GpsSatellite gpsSatellite = iterator.next();
                if (gpsSatellite.usedInFix()) {
                    satellitesInFix++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return satellitesInFix;
    }

    /**
     * Keeps the inherited min/max latitude and longitude as a bounding box around every stored
     * point.
     */
    private void calculateMaxAndMinLatLng(LatLng latLng) {
        double longitude = latLng.longitude;
        double latitude = latLng.latitude;
        if (listLatLng.isEmpty()) {
            //第一个点
            maxLongitude = longitude;
            minLongitude = longitude;
            maxLatitude = latitude;
            minLatitude = latitude;
            return;
        }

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

    @Override
    protected int getMapZoom() {
        //计算缩放等级
        LatLng maxLatLng = new LatLng(maxLatitude, maxLongitude);
        LatLng miniLatLng = new LatLng(minLatitude, minLongitude);
        final double distance = calculateDistance(maxLatLng.longitude, maxLatLng.latitude, miniLatLng.longitude, miniLatLng.latitude);

        int zoom = 3;
        for (int i = 0; i < level.length; i++) {
            if (i == 0) {
                if (distance > level[i + 1]) {
                    //计算出来的距离大于level第二个值 缩放级别为 3
                    break;
                }
            } else if (i == level.length - 1) {
                if (distance <= level[i]) {
                    //计算出来的距离不超过level最小的值 缩放级别为 19
                    zoom = i + 3;
                }
            } else {
                if (distance <= level[i] && distance > level[i + 1]) {
                    zoom = i + 3;
                    break;
                }
            }
        }
        Logger.d("zoom：" + zoom);
        return zoom;
    }

    /**
     * 计算运动轨迹中心点
     */
    LatLng getLocusCenterPoint() {
        Logger.d("getLocusCenterPoint:" + (maxLatitude + "---" + maxLongitude) + "," + (minLatitude + "---" + minLongitude));
        // Takes the midpoint of the bounding box by averaging its corners, not the mean of the
        // track points.
        return new LatLng((maxLatitude + minLatitude) / 2, (maxLongitude + minLongitude) / 2);
    }


    @Override
    protected double getDistance() {
        final double distance;
        if (isGPSSportData()) {
            //当前的
            if (listLatLng.size() < 2) {
                return 0;
            }
            final LatLng latLng = listLatLng.get(listLatLng.size() - 1);
            final LatLng latLngBefore = listLatLng.get(listLatLng.size() - 2);
            distance = calculateDistance(latLng.longitude, latLng.latitude, latLngBefore.longitude, latLngBefore.latitude);
            // A GPS segment is added unrounded, in km.
            return distance / 1000;
        } else {
            //算出当前的距离
            distance = currentStepNumber * stepToDistanceProportion;//步数*每步对应的距离 = 总的距离
        }

        //当前运动转换到公里数
        BigDecimal bigDecimal = new BigDecimal(distance / 1000);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private double rad(double d) {
        return d * Math.PI / 180.0D;
    }

    /**
     * 计算两点之间的距离
     *
     * @return 返回单位：米
     */
    private double calculateDistance(double lng1, double lat1, double lng2, double lat2) {
        double EARTH_RADIUS = 6378137.0;//地球半径（米）
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000d) / 10000d;
        return s;
    }

    @Override
    public void close() {
        super.close();
        // Removes location updates as well, so the callback cannot refresh the view after close.
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
    }
}
