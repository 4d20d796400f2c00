/*
 * Declares the start-sport screen's contract. The view shows the countdown, GPS count, timing,
 * live heart rate and the end summary. The model sends an app sport command and uploads or keeps a
 * SportModeInfo record. The presenter receives sport state, heart rate and unit settings. The two
 * presenter variants differ only in which map library's LatLng type their track list uses.
 */
package com.braviza.haifit.ui.module.main.sport.start;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.health.heart.HeartRateInfo;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.ui.base.contract.BaseContract;

import java.util.List;

public interface StartSportContract {
    interface IStartSportView extends BaseContract.IBaseView {
        void showCountDownTime(int countDown);

        /**
         * Receives a count, gpsNumber, rather than an accuracy value.
         */
        void showGpsAccuracyStatus(int gpsNumber);

        void onLocationChanged(Location location);

        void showPauseSport();

        void showContinueMotion();

        void showSportTiming(int duration);

        /**
         * End time, pace and duration arrive as display strings, while distance, steps and calories
         * arrive as numbers.
         */
        void showSportEnd(String endTime,double distance, int stepNumber,
                          String avgPace, String sportDuration, int calories);

        void showRealHeartRate(int heartRate);

        /**
         * Distance and pace arrive here already formatted as strings, unlike the numeric distance
         * passed to showSportEnd.
         */
        void showSportData(String distance, String pace);

        void closeMap();

        void finishPage();
    }

    interface IStartSportModel {
        void sendCmdAppSport(int sportType, int dataType, int parameterType, int parameter);

        void uploadMotionRecord(SportModeInfo sportModeInfo);

        void keepSportData(SportModeInfo sportModeInfo);
    }

    interface IStartSportPresenter extends BaseContract.IBasePresenter {
        void setSportState(int state);

        void setSportHeartRate(HeartRateInfo heartRateInfo);

        void setUnitSetting(UnitSetting unitSetting);
    }

    interface IStartSportGaoDePresenter extends IStartSportPresenter {
        /**
         * The AMap variant spells out its LatLng type in full, because the imported LatLng is
         * Google's.
         */
        List<com.amap.api.maps.model.LatLng> getListLatLng();
    }

    interface IStartSportGooglePresenter extends IStartSportPresenter {
        /**
         * The Google Maps variant uses the imported LatLng type.
         */
        List<LatLng> getListLatLng();
    }
}
