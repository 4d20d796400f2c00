/*
 * Carries one weather snapshot: city, condition code and text, temperature as a string, and create
 * and update timestamps. It also holds a list of WeatherDetails for the days, and the whole object
 * can travel between Android components as a Parcelable. A Parcel is read back by position, so
 * writeToParcel and the Parcel constructor have to handle the fields in exactly the same order.
 * CREATOR is the hook the framework calls to rebuild an instance or allocate an array.
 */
package com.braviza.haifit.entity.health;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气数据Bean
 */
public class WeatherBean implements Parcelable {

    /**
     * 城市名称
     */
    private String city;

    /**
     * 天气图标编码
     */
    private String condCode;

    /**
     * 天气简述
     */
    private String condTxt;

    /**
     * 当前数据创建时间戳
     */
    private long createTime;

    /**
     * 温度
     */
    private String tmp;

    /**
     * 当前数据更新时间戳
     */
    private long updateTime;

    /**
     * 天气详情
     */
    private List<WeatherDetails> dayList;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCondCode() {
        return condCode;
    }

    public void setCondCode(String condCode) {
        this.condCode = condCode;
    }

    public String getCondTxt() {
        return condTxt;
    }

    public void setCondTxt(String condTxt) {
        this.condTxt = condTxt;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTmp() {
        return tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<WeatherDetails> getDayList() {
        return dayList;
    }

    public void setDayList(List<WeatherDetails> dayList) {
        this.dayList = dayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is city, condCode, condTxt, createTime, tmp, updateTime, dayList. A new field
        // has to be inserted at the same position here and in WeatherBean(Parcel), or every later
        // read gets the wrong value.
        dest.writeString(this.city);
        dest.writeString(this.condCode);
        dest.writeString(this.condTxt);
        dest.writeLong(this.createTime);
        dest.writeString(this.tmp);
        dest.writeLong(this.updateTime);
        // writeList writes each element through Parcel's generic value writer, so WeatherDetails
        // has to be a type Parcel can write.
        dest.writeList(this.dayList);
    }

    public WeatherBean() {
    }

    protected WeatherBean(Parcel in) {
        this.city = in.readString();
        this.condCode = in.readString();
        this.condTxt = in.readString();
        this.createTime = in.readLong();
        this.tmp = in.readString();
        this.updateTime = in.readLong();
        // readList fills a list it is given rather than returning one, so a fresh ArrayList is
        // created first. dayList is therefore non-null after unparceling.
        this.dayList = new ArrayList<>();
        // The WeatherDetails class loader is what lets readList recreate the element objects.
        in.readList(this.dayList, WeatherDetails.class.getClassLoader());
    }

    public static final Parcelable.Creator<WeatherBean> CREATOR = new Parcelable.Creator<WeatherBean>() {
        @Override
        public WeatherBean createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the fields in write order.
            return new WeatherBean(source);
        }

        @Override
        public WeatherBean[] newArray(int size) {
            return new WeatherBean[size];
        }
    };
}
