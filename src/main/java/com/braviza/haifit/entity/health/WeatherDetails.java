/*
 * Holds one day of forecast as four strings and passes it between Android components as a
 * Parcelable. The fields have plain getters and setters, and the Parcel constructor reads them
 * back in the same order writeToParcel writes them.
 */
package com.braviza.haifit.entity.health;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一天的天气预报
 */
public class WeatherDetails implements Parcelable {
    private String day;
    /**
     * 天气图标编码
     */
    private String dayCondCode;
    /**
     * 最低温度(整数)
     */
    private String min;
    /**
     * 最高温度(整数)
     */
    private String max;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDayCondCode() {
        return dayCondCode;
    }

    public void setDayCondCode(String dayCondCode) {
        this.dayCondCode = dayCondCode;
    }

    public String getMin() {
        return min;
    }

    /**
     * Temperatures stay strings such as "-3", so the caller must parse them for any arithmetic.
     */
    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four fields are strings, so null values survive the round trip; the order day, code,
        // min, max must match the Parcel constructor.
        dest.writeString(this.day);
        dest.writeString(this.dayCondCode);
        dest.writeString(this.min);
        dest.writeString(this.max);
    }

    /**
     * Leaves every field null until set.
     */
    public WeatherDetails() {
    }

    protected WeatherDetails(Parcel in) {
        this.day = in.readString();
        this.dayCondCode = in.readString();
        this.min = in.readString();
        this.max = in.readString();
    }

    public static final Parcelable.Creator<WeatherDetails> CREATOR = new Parcelable.Creator<WeatherDetails>() {
        @Override
        public WeatherDetails createFromParcel(Parcel source) {
            return new WeatherDetails(source);
        }

        @Override
        public WeatherDetails[] newArray(int size) {
            return new WeatherDetails[size];
        }
    };
}
