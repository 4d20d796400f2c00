/*
 * Stores one alarm as a greenDAO entity that can also be passed between Android components as a
 * Parcelable. Plain getters and setters expose the stored fields. getRepeatWeek and setRepeatWeek
 * convert between the packed weekRepeat bit mask and a list of single-bit day values. Identity for
 * equals and hashCode is the database id alone.
 */
package com.braviza.haifit.entity.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟, 以 id 区分
 */
@Entity
public class AlarmInfo implements Parcelable {
    /**
     * Null until saved; greenDAO assigns a new value on insert when the id is null.
     */
    @Id(autoincrement = true)
    private Long id;
    private long deviceId;
    private int hour;
    private int minute;
    private String name;
    /**
     * 1 开
     */
    private int state;
    /**
     * 位0-6为周几(与 R.array.Week 同序), 位7为重复: 0x7F 不重复, 0xFF 每天
     */
    private int weekRepeat = 0x7F;
    /**
     * 下次响铃日期(ms)
     */
    private long time_stamp;

    public AlarmInfo(Long id, long deviceId, int hour, int minute, String name, int state,
                     int weekRepeat, long time_stamp) {
        this.id = id;
        this.deviceId = deviceId;
        this.hour = hour;
        this.minute = minute;
        this.name = name;
        this.state = state;
        this.weekRepeat = weekRepeat;
        this.time_stamp = time_stamp;
    }

    public AlarmInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getWeekRepeat() {
        return weekRepeat;
    }

    public void setWeekRepeat(int weekRepeat) {
        this.weekRepeat = weekRepeat;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    /**
     * 重复的周几, 每项为单个位(1, 2, 4 … 64), 不重复时为空
     */
    public List<Integer> getRepeatWeek() {
        List<Integer> list = new ArrayList<>();
        // Without bit 7 the mask means no repeat, so the day bits are ignored and the default 0x7F
        // yields an empty list.
        if ((weekRepeat & 0x80) != 0) {
            for (int i = 0; i < 7; i++) {
                // Example: 0x85 has bits 0 and 2 set, giving [1, 4]; 0xFF gives all seven values 1
                // through 64.
                if ((weekRepeat & (1 << i)) != 0) {
                    list.add(1 << i);
                }
            }
        }
        return list;
    }

    /**
     * Inverse of getRepeatWeek: null or empty resets to the no-repeat value 0x7F, otherwise bit 7
     * is set and each day is ORed in, so [1, 4] becomes 0x85 and duplicate entries change nothing.
     */
    public void setRepeatWeek(List<Integer> repeatWeek) {
        if (repeatWeek == null || repeatWeek.isEmpty()) {
            weekRepeat = 0x7F;
            return;
        }
        int week = 0x80;
        for (Integer day : repeatWeek) {
            week |= day;
        }
        weekRepeat = week;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // An alarm without an id equals only itself, so two unsaved alarms with identical fields
        // are still different.
        return id != null && id.equals(((AlarmInfo) o).id);
    }

    @Override
    public int hashCode() {
        // Falls back to identity hashing while id is null, so the hash changes once an id is
        // assigned.
        return id != null ? id.hashCode() : super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for id because it may be null, which writeLong cannot carry; this
        // order must match the Parcel constructor.
        dest.writeValue(this.id);
        dest.writeLong(this.deviceId);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeString(this.name);
        dest.writeInt(this.state);
        dest.writeInt(this.weekRepeat);
        dest.writeLong(this.time_stamp);
    }

    protected AlarmInfo(Parcel in) {
        // Reads in the same sequence as writeToParcel; reordering either side shifts every later
        // field.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.deviceId = in.readLong();
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.name = in.readString();
        this.state = in.readInt();
        this.weekRepeat = in.readInt();
        this.time_stamp = in.readLong();
    }

    public static final Parcelable.Creator<AlarmInfo> CREATOR = new Parcelable.Creator<AlarmInfo>() {
        @Override
        public AlarmInfo createFromParcel(Parcel source) {
            return new AlarmInfo(source);
        }

        @Override
        public AlarmInfo[] newArray(int size) {
            return new AlarmInfo[size];
        }
    };
}
