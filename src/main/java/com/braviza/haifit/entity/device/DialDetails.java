/*
 * Carries one watch face description from the server and passes it between Android components as a
 * Parcelable. Two instances are equal whenever their dialOrder matches, whatever their file or
 * image, and hashCode returns dialOrder directly. writeToParcel and the Parcel constructor must
 * keep the same seven-field order.
 */
package com.braviza.haifit.entity.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器表盘信息, 以 dialOrder 区分表盘
 */
public class DialDetails implements Parcelable {
    private String dialFile;
    private String previewImg;
    /**
     * 宽*高
     */
    private String resolution;
    /**
     * 0 圆形
     */
    private int shape;
    private int dialOrder;
    /**
     * 1 可编辑
     */
    private int editor;
    /**
     * 1 不显示
     */
    private int isShow;

    public DialDetails() {
    }

    /**
     * Leaves dialOrder, editor and isShow at 0, so every object built this way equals every other
     * one until setDialOrder is called.
     */
    public DialDetails(String dialFile, String previewImg, String resolution, int shape) {
        this.dialFile = dialFile;
        this.previewImg = previewImg;
        this.resolution = resolution;
        this.shape = shape;
    }

    public String getDialFile() {
        return dialFile;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public String getResolution() {
        return resolution;
    }

    public int getShape() {
        return shape;
    }

    public int getDialOrder() {
        return dialOrder;
    }

    public void setDialOrder(int dialOrder) {
        this.dialOrder = dialOrder;
    }

    public int getEditor() {
        return editor;
    }

    public int getIsShow() {
        return isShow;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Example: orders 3 and 3 are equal even if dialFile differs; 3 and 4 are not.
        return dialOrder == ((DialDetails) o).dialOrder;
    }

    @Override
    public int hashCode() {
        return dialOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dialFile);
        dest.writeString(this.previewImg);
        dest.writeString(this.resolution);
        dest.writeInt(this.shape);
        dest.writeInt(this.dialOrder);
        dest.writeInt(this.editor);
        dest.writeInt(this.isShow);
    }

    /**
     * Reads three strings, then four ints, in writeToParcel's order; a mismatch would shift every
     * later value.
     */
    protected DialDetails(Parcel in) {
        this.dialFile = in.readString();
        this.previewImg = in.readString();
        this.resolution = in.readString();
        this.shape = in.readInt();
        this.dialOrder = in.readInt();
        this.editor = in.readInt();
        this.isShow = in.readInt();
    }

    public static final Parcelable.Creator<DialDetails> CREATOR = new Parcelable.Creator<DialDetails>() {
        @Override
        public DialDetails createFromParcel(Parcel source) {
            return new DialDetails(source);
        }

        @Override
        public DialDetails[] newArray(int size) {
            return new DialDetails[size];
        }
    };
}
