// Stand-in for the AMap location SDK AMapLocation: an Android Location with AMap's error code, GPS quality and address parts.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    String errorInfo = "success";
    /**
     * Address fields stay empty unless set, since nothing looks the address up; the SDK fills them
     * when an address is requested.
     */
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String cityCode = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * 1 good, 0 poor, -1 unknown; judged from the fix's accuracy radius.
     */
    public int getGpsAccuracyStatus() {
        if (!hasAccuracy()) {
            return -1;
        }
        return getAccuracy() <= 20 ? 1 : 0;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
