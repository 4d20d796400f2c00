/*
 * Persists the current watch face of one device as a greenDAO entity keyed by deviceId, and
 * parcels the same twelve fields so it can be handed between Android components. Besides the face
 * serial and source type, it keeps the background and preview image paths, the face size and
 * shape, where and how the time is drawn, and the text color. Getters and setters are plain, and
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.braviza.haifit.entity.device;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 当前表盘(每个设备一条)
 */
@Entity
public class DialInfo implements Parcelable {
    /**
     * One row per device; the key is set by the caller rather than generated.
     */
    @Id
    private long deviceId;
    /**
     * 表盘序号, -1 未设置
     */
    private int serial;
    /**
     * 1 默认表盘, 2 自定义表盘, 3 表盘市场
     */
    private int type;
    /**
     * 编辑的背景图片
     */
    private String editImagePath;
    /**
     * 预览图片
     */
    private String customizeImagePath;
    private int width;
    private int height;
    private int shape;
    private int timeLocation;
    private int timeUpType;
    private int timeDownType;
    /**
     * Stored as a packed ARGB int; white is the default, but the full constructor replaces it with
     * whatever is passed, including 0.
     */
    private int textColor = Color.WHITE;

    /**
     * Assigns all twelve fields as given, so no field default, including the white text color,
     * survives here.
     */
    public DialInfo(long deviceId, int serial, int type, String editImagePath,
                    String customizeImagePath, int width, int height, int shape, int timeLocation,
                    int timeUpType, int timeDownType, int textColor) {
        this.deviceId = deviceId;
        this.serial = serial;
        this.type = type;
        this.editImagePath = editImagePath;
        this.customizeImagePath = customizeImagePath;
        this.width = width;
        this.height = height;
        this.shape = shape;
        this.timeLocation = timeLocation;
        this.timeUpType = timeUpType;
        this.timeDownType = timeDownType;
        this.textColor = textColor;
    }

    /**
     * Leaves serial and type at 0 rather than the -1 not-set value, so callers wanting that marker
     * must assign serial explicitly.
     */
    public DialInfo() {
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEditImagePath() {
        return editImagePath;
    }

    public void setEditImagePath(String editImagePath) {
        this.editImagePath = editImagePath;
    }

    public String getCustomizeImagePath() {
        return customizeImagePath;
    }

    public void setCustomizeImagePath(String customizeImagePath) {
        this.customizeImagePath = customizeImagePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getTimeLocation() {
        return timeLocation;
    }

    public void setTimeLocation(int timeLocation) {
        this.timeLocation = timeLocation;
    }

    public int getTimeUpType() {
        return timeUpType;
    }

    public void setTimeUpType(int timeUpType) {
        this.timeUpType = timeUpType;
    }

    public int getTimeDownType() {
        return timeDownType;
    }

    public void setTimeDownType(int timeDownType) {
        this.timeDownType = timeDownType;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must mirror the Parcel constructor exactly: one long, two ints, two strings, then
        // seven ints.
        dest.writeLong(this.deviceId);
        dest.writeInt(this.serial);
        dest.writeInt(this.type);
        dest.writeString(this.editImagePath);
        dest.writeString(this.customizeImagePath);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.shape);
        dest.writeInt(this.timeLocation);
        dest.writeInt(this.timeUpType);
        dest.writeInt(this.timeDownType);
        dest.writeInt(this.textColor);
    }

    protected DialInfo(Parcel in) {
        // Reads in writeToParcel's order; image paths come back null if they were null when
        // written.
        this.deviceId = in.readLong();
        this.serial = in.readInt();
        this.type = in.readInt();
        this.editImagePath = in.readString();
        this.customizeImagePath = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.shape = in.readInt();
        this.timeLocation = in.readInt();
        this.timeUpType = in.readInt();
        this.timeDownType = in.readInt();
        this.textColor = in.readInt();
    }

    public static final Parcelable.Creator<DialInfo> CREATOR = new Parcelable.Creator<DialInfo>() {
        @Override
        public DialInfo createFromParcel(Parcel source) {
            return new DialInfo(source);
        }

        @Override
        public DialInfo[] newArray(int size) {
            return new DialInfo[size];
        }
    };
}
