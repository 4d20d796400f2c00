/*
 * Drives the sport screen's location and device-activation flow and supplies the sport types the
 * watch supports. startLocation fetches the last known position from Google's fused provider, and
 * the model reverse-geocodes it. onLocationAddress turns the reply into an AMapLocation and passes
 * it to onLocationChanged as if AMap had produced it. onLocationChanged forwards each successful
 * fix to the view. While the device is inactive and both its MAC and watch id are stored, it also
 * asks the model to activate the device, using the country as the area. The AMap client created
 * here is released in close.
 */
package com.braviza.haifit.ui.module.main.sport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.orhanobut.logger.Logger;
import com.braviza.haifit.entity.GoogleLocation;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;
import com.braviza.haifit.ui.module.application.HaiFitApplication;

import java.util.ArrayList;
import java.util.List;

public class SportPresenter extends BluetoothPresenter<SportContract.ISportView, SportModel> implements SportContract.ISportPresenter, AMapLocationListener {
    private Context context;
    private AMapLocationClient mapLocationClient;

    SportPresenter(SportContract.ISportView iSportView) {
        super(iSportView);
        context = HaiFitApplication.getAppInstance().getApplicationContext();
        // The client is set up for a single high-accuracy fix with a Chinese-language address,
        // reports to this presenter as its listener, and is owned here until close.
        mapLocationClient = new AMapLocationClient(context);
        mapLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);
        mapLocationClient.setLocationOption(option);
    }

    @Override
    protected SportModel initModel() {
        return new SportModel(this);
    }

    List<Integer> getSportType() {
        List<Integer> list = new ArrayList<>();
        String sportType = DeviceManager.getInstance().getSportType();
        // When no mask is stored, every id from 1 to 34 is offered.
        if (TextUtils.isEmpty(sportType)) {
            for (int i = 1; i <= 34; i++) {
                list.add(i);
            }
        } else {
            // The mask is read from its last character backwards, so the rightmost character is id
            // 1 and ids come out in ascending order. For "0101" (length 4), i=3 gives id 1 and i=1
            // gives id 3, which yields [1, 3]. Any character other than '1' is skipped.
            char[] chars = sportType.toCharArray();
            for (int i = chars.length - 1; i >= 0; i--) {
                if (chars[i] == '1') {
                    int sportTypeId = chars.length - i;
                    list.add(sportTypeId);
                }
            }
        }
        return list;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startLocation() {
        // The permission lint check is suppressed here, so location permission must already be
        // granted before this is called.
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);

        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
            // getLastLocation can return null when no fix is cached, and in that case nothing
            // further happens.
            if (null != location) {
                Logger.d("location:" + location.getLatitude() + "," + location.getLongitude());
                getModel().getLocationAddress(location);
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (null != location) {
            // Error code 0 means success, and onLocationAddress sets it explicitly so that
            // geocoded fixes pass this check.
            if (location.getErrorCode() == 0) {
                getView().onLocationChanged(location);
                Logger.d("location:" + location.toString());
                boolean activeState = DeviceManager.getInstance().getActiveState();
                String deviceMac = DeviceManager.getInstance().getDeviceMac();
                String watchId = DeviceManager.getInstance().getWatchId();
                // Activation is tried on every successful fix until the model records success, but
                // only when a paired device has both identifiers.
                if (!activeState && !TextUtils.isEmpty(deviceMac) && !TextUtils.isEmpty(watchId)) {
                    getModel().activeDevice(location.getCountry(), location.getLatitude(), location.getLongitude(), deviceMac, watchId);
                }
            } else {
                Logger.d("AmapError---location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        }
    }

    @Override
    public void onLocationAddress(Location location, GoogleLocation googleLocation) {
        // The coordinates are copied from the Android location, and the error code is set to 0 so
        // onLocationChanged accepts the result.
        AMapLocation aMapLocation = new AMapLocation(location);
        aMapLocation.setErrorCode(0);
        boolean countryFound = false;
        List<GoogleLocation.ResultsBean> results = googleLocation.getResults();
        GoogleLocation.PlusCodeBean plusCode = googleLocation.getPlus_code();
        if (null != plusCode) {
            aMapLocation.setCityCode(plusCode.getGlobal_code());
        }
        if (null != results) {
            for (GoogleLocation.ResultsBean resultsBean : results) {
                if (resultsBean != null) {
                    List<GoogleLocation.ResultsBean.AddressComponentsBean> addressComponents = resultsBean.getAddress_components();
                    if (null != addressComponents) {
                        // One component can carry several types and so set several fields, and
                        // later components overwrite earlier values.
                        for (GoogleLocation.ResultsBean.AddressComponentsBean component : addressComponents) {
                            List<String> types = component.getTypes();
                            if (types.contains("country")) {
                                countryFound = true;
                                aMapLocation.setCountry(component.getLong_name());
                            }
                            if (types.contains("administrative_area_level_1")) {
                                aMapLocation.setProvince(component.getLong_name());
                            }
                            if (types.contains("locality")) {
                                aMapLocation.setCity(component.getLong_name());
                            }
                            if (types.contains("political")) {
                                aMapLocation.setDistrict(component.getLong_name());
                            }
                        }
                    }
                }
                // Results are scanned in order until one supplies a country, so a later result
                // cannot replace the address already taken.
                if (countryFound) {
                    break;
                }
            }
        }
        // This is reached from the OkHttp callback thread, so the update is posted to the UI
        // thread before it reaches the view.
        HaiFitApplication.getAppInstance().runOnUIThread(() -> onLocationChanged(aMapLocation));
    }

    @Override
    public void close() {
        super.close();
        // Parent cleanup runs first, and then the AMap client created in the constructor is
        // destroyed.
        mapLocationClient.onDestroy();
    }

    boolean isGPSSportData(int sportTypeId) {
        // Returns true only for ids 2, 5, 7 and 15 in the numbering that getSportType produces.
        return sportTypeId == 2 || sportTypeId == 5 || sportTypeId == 7 || sportTypeId == 15;
    }
}
