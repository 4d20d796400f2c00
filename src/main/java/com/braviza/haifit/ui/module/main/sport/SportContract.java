/*
 * ISportModel starts device activation from an area, coordinates, MAC address and watch id, and
 * resolves a Location into an address. That result returns through
 * ISportPresenter.onLocationAddress with a GoogleLocation, while AMap fixes reach the view through
 * onLocationChanged.
 */
package com.braviza.haifit.ui.module.main.sport;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.braviza.haifit.entity.GoogleLocation;
import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * MVP contract of the sport tab: device activation and the located place.
 */
public interface SportContract {
    interface ISportView extends BaseContract.IBaseView {
        void onLocationChanged(AMapLocation location);
    }

    interface ISportModel {
        void activeDevice(String area, double lat, double lng, String macAddress, String watchId);

        void getLocationAddress(Location location);
    }

    interface ISportPresenter extends BaseContract.IBasePresenter {
        void startLocation();

        void onLocationAddress(Location location, GoogleLocation googleLocation);
    }
}
