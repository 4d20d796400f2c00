/*
 * Tracks a sport session through the AMap location client. Fixes become a point list, a running
 * distance and pace for the view, and a bounding box that later sets the end map's center and
 * zoom. The client is created only for GPS sessions: startSportTiming and stopSportTiming start
 * and stop it, and close destroys it. Each accepted fix goes to the view first, then updates the
 * bounds, is appended, and adds its segment to currentDistance. The list is handed out live to the
 * fragment and the model through getListLatLng.
 */
package com.braviza.haifit.ui.module.main.sport.start;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.orhanobut.logger.Logger;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.module.application.HaiFitApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StartSportGaoDePresenter extends StartSportPresenter<StartSportGaoDeModel> implements StartSportContract.IStartSportGaoDePresenter, AMapLocationListener {
    private AMapLocationClient mapLocationClient;
    private List<LatLng> listLatLng = new ArrayList<>();
    /**
     * Distances in metres, largest first; a bounding-box diagonal d with level[i] >= d >
     * level[i+1] gives zoom i + 3.
     */
    private final int[] level = {1000000, 500000, 200000, 100000, 50000, 20000, 10000, 5000, 3000, 2000, 1000, 500, 200, 100, 50, 25, 10};

    StartSportGaoDePresenter(StartSportContract.IStartSportView view, int sportType) {
        super(view, sportType);
        Context context = HaiFitApplication.getAppInstance();
        // Non-GPS sessions leave mapLocationClient null, which the null checks below rely on.
        if (isGPSSportData()){
            mapLocationClient = new AMapLocationClient(context.getApplicationContext());
            mapLocationClient.setLocationListener(this);//设置定位监听
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
            option.setNeedAddress(true);
            mapLocationClient.setLocationOption(option);
        }
    }

    @Override
    protected StartSportGaoDeModel initModel() {
        return new StartSportGaoDeModel(this);
    }

    @Override
    public List<LatLng> getListLatLng() {
        // Returns the list itself, not a copy, so callers see points appended later.
        return listLatLng;
    }

    @Override
    protected void startSportTiming() {
        if (mapLocationClient != null){
            mapLocationClient.startLocation();
        }
        super.startSportTiming();
    }

    @Override
    protected void stopSportTiming() {
        if (mapLocationClient != null){
            mapLocationClient.stopLocation();
        }
        super.stopSportTiming();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null){
            int errorCode = aMapLocation.getErrorCode();
            if (errorCode == 0){
                int accuracyStatus = aMapLocation.getGpsAccuracyStatus();
                getView().showGpsAccuracyStatus(accuracyStatus);
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // A fix equal to the last point is dropped whole: the view is not told, and the
                // 5-second delay is not restarted.
                if (listLatLng.size() > 0 && latLng.equals(listLatLng.get(listLatLng.size()-1))){
                    return;
                }
                // The view is told before the point is appended, so its list still ends at the
                // previous point.
                getView().onLocationChanged(aMapLocation);
                if (startSportTime == 0){
                    startSportTime = sportTime -1;
                }
                // Removes every pending callback and message on the handler, then reschedules
                // runnable 5000 ms after this fix.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, 5000);
                // Must run before the add, since an empty list is how calculateMaxAndMinLatLng
                // knows to seed the bounds.
                calculateMaxAndMinLatLng(latLng);
                listLatLng.add(latLng);
                // getDistance reads the last two points, so it must follow the add; the first
                // point adds 0.
                currentDistance += getDistance();
                String speed = getRealTimePace(currentDistance - startSportDistance);
                int distanceUnit = getDistanceUnit();
                // currentDistance is in km, so times 1000 gives metres for
                // ProtocolUtils.getDistance; for example, 2.35 km becomes 2350.
                double distance = currentDistance *1000;
                String totalDistanceStr = ProtocolUtils.getDistance(distance, distanceUnit);
                getView().showSportData(totalDistanceStr, speed);
            }else {
                Logger.d("AmapError---location Error, ErrCode:"
                        + errorCode + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                if (errorCode == 4){
                    onRequestFail(-1, true);
                    setSportState(2);
                }
                if (errorCode == 12){
                    getView().closeMap();
                }
            }
        }
    }

    private void calculateMaxAndMinLatLng(LatLng latLng){
        double longitude = latLng.longitude;
        double latitude = latLng.latitude;
        if (listLatLng.isEmpty()){
            maxLongitude = longitude;
            maxLatitude = latitude;
            minLongitude = longitude;
            minLatitude = latitude;
        }else {
            if (longitude > maxLongitude){
                maxLongitude = longitude;
            }
            if (latitude > maxLatitude){
                maxLatitude = latitude;
            }

            if (longitude < minLongitude){
                minLongitude = longitude;
            }
            if (latitude < minLatitude){
                minLatitude = latitude;
            }
        }
    }

    @Override
    protected int getMapZoom(){
        LatLng northEastLatLng = new LatLng(maxLatitude, maxLongitude);
        LatLng southWestLatLng = new LatLng(minLatitude, minLongitude);
        float lineDistance = AMapUtils.calculateLineDistance(northEastLatLng, southWestLatLng);
        int zoom = 3;
        // Trace: if d is above 500000 m, the loop breaks at i = 0 and keeps zoom 3. d = 1500 m
        // fits 2000 >= d > 1000 at i = 9, giving zoom 12. A single point, d = 0, reaches the last
        // entry and gives zoom 19.
        for (int i=0; i<level.length; i++){
            if (i==0){
                if (lineDistance > level[i+1]){
                    break;
                }
            }else if (i == level.length-1){
                if (lineDistance <= level[i]){
                    zoom = i+3;
                }
            }else {
                if (lineDistance <= level[i] && lineDistance > level[i+1]){
                    zoom = i+3;
                    break;
                }
            }
        }
        return zoom;
    }

    LatLng getLocusCenterPoint(){
        // This is the midpoint of the bounding box, not the average of the points, and it needs
        // the bounds already set by a fix.
        double latitude = (maxLatitude+minLatitude)/2;
        double longitude = (maxLongitude+minLongitude)/2;
        return new LatLng(latitude, longitude);
    }

    @Override
    protected double getDistance() {
        double distance;
        if (isGPSSportData()){
            if (listLatLng.size() < 2){
                return 0;
            } else {
                // calculateLineDistance returns metres between the two newest points.
                distance = AMapUtils.calculateLineDistance(listLatLng.get(listLatLng.size()-1), listLatLng.get(listLatLng.size()-2));
                // A GPS segment is added unrounded, in km.
                return distance / 1000;
            }
        }else {
            // Non-GPS sessions derive the total from steps: 1234 steps at 0.7 give 863.8, then
            // dividing by 1000 and rounding half up gives 0.86.
            distance = currentStepNumber * stepToDistanceProportion;
        }
        BigDecimal distanceDecimal = new BigDecimal(distance/1000);
        return distanceDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public void close() {
        super.close();
        if (mapLocationClient != null){
            // Stop updates only if the client is running, then release it with onDestroy.
            if (mapLocationClient.isStarted()){
                mapLocationClient.stopLocation();
            }
            mapLocationClient.onDestroy();
        }
    }
}
