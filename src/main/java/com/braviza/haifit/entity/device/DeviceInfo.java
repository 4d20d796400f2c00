/*
 * Mutable holder for the five numeric parts of the watch version, each with a plain getter and
 * setter. Nothing here joins them into the dotted string or checks their ranges. A freshly built
 * instance reports all zeros.
 */
package com.braviza.haifit.entity.device;

/**
 * 手表上报的设备信息, 版本号为 customerId.hardwareId.codeId.pictureId.fontId
 */
public class DeviceInfo {
    private int customerId;
    private int hardwareId;
    private int codeId;
    private int pictureId;
    private int fontId;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(int hardwareId) {
        this.hardwareId = hardwareId;
    }

    public int getCodeId() {
        return codeId;
    }

    public void setCodeId(int codeId) {
        this.codeId = codeId;
    }

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public int getFontId() {
        return fontId;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }
}
