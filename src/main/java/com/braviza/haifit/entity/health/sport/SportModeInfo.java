/*
 * One workout, persisted through greenDAO as an entity and handed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move the same thirteen fields in the same
 * order, so a field added to one must be added at the same position in the other. Times are second
 * timestamps, distance is in metres, pace is seconds per kilometre, and track stores the path of a
 * GPS track file, not the points.
 */
package com.braviza.haifit.entity.health.sport;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 一次运动
 */
@Entity
public class SportModeInfo implements Parcelable {
    /**
     * Boxed Long, so a new record can carry null and have its key assigned by autoincrement on
     * insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private long userId;
    /**
     * 0 为手机记录的运动
     */
    private long deviceId;
    private int sportType;
    /**
     * 时间戳(秒)
     */
    private int startTime;
    /**
     * 时间戳(秒)
     */
    private int endTime;
    /**
     * 米
     */
    private int distance;
    /**
     * 秒/公里
     */
    private int avgPace;
    /**
     * 卡
     */
    private int calories;
    private int stepNumber;
    private int avgHeartRate;
    private int maxHeartRate;
    /**
     * GPS轨迹文件路径
     */
    private String track;

    /**
     * Takes all thirteen fields in declaration order, id first; use it when every value, including
     * a stored id, is already known.
     */
    public SportModeInfo(Long id, long userId, long deviceId, int sportType, int startTime,
                         int endTime, int distance, int avgPace, int calories, int stepNumber,
                         int avgHeartRate, int maxHeartRate, String track) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.sportType = sportType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.distance = distance;
        this.avgPace = avgPace;
        this.calories = calories;
        this.stepNumber = stepNumber;
        this.avgHeartRate = avgHeartRate;
        this.maxHeartRate = maxHeartRate;
        this.track = track;
    }

    /**
     * Empty record: the fields stay null or zero until the setters fill them.
     */
    public SportModeInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(int avgPace) {
        this.avgPace = avgPace;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the id because it may be null; it writes a type tag first, so
        // readValue can give back either null or the Long.
        dest.writeValue(this.id);
        dest.writeLong(this.userId);
        dest.writeLong(this.deviceId);
        dest.writeInt(this.sportType);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeInt(this.distance);
        dest.writeInt(this.avgPace);
        dest.writeInt(this.calories);
        dest.writeInt(this.stepNumber);
        dest.writeInt(this.avgHeartRate);
        dest.writeInt(this.maxHeartRate);
        // writeString accepts null, so a workout without a track file comes back with track still
        // null.
        dest.writeString(this.track);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a read out of order would
     * shift every later value, for example swapping startTime and endTime without any error.
     */
    protected SportModeInfo(Parcel in) {
        // Long's class loader is passed so readValue can rebuild the boxed id.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = in.readLong();
        this.deviceId = in.readLong();
        this.sportType = in.readInt();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.distance = in.readInt();
        this.avgPace = in.readInt();
        this.calories = in.readInt();
        this.stepNumber = in.readInt();
        this.avgHeartRate = in.readInt();
        this.maxHeartRate = in.readInt();
        this.track = in.readString();
    }

    /**
     * Factory Android uses to rebuild records from a Parcel and to size arrays of them, for
     * example when this type is read back from Intent extras.
     */
    public static final Parcelable.Creator<SportModeInfo> CREATOR = new Parcelable.Creator<SportModeInfo>() {
        @Override
        public SportModeInfo createFromParcel(Parcel source) {
            return new SportModeInfo(source);
        }

        @Override
        public SportModeInfo[] newArray(int size) {
            return new SportModeInfo[size];
        }
    };
}
