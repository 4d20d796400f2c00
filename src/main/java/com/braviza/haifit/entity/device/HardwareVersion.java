/*
 * Read-only result holder: it exposes getters only, so its values are never set through any method
 * shown here.
 */
package com.braviza.haifit.entity.device;

/**
 * 固件版本检测结果
 */
public class HardwareVersion {
    /**
     * 0 已是最新, 1 有新版本
     */
    private int updateFlag;
    private String version;
    private String describe;
    /**
     * 固件文件地址
     */
    private String filePath;

    public int getUpdateFlag() {
        return updateFlag;
    }

    public String getVersion() {
        return version;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFilePath() {
        return filePath;
    }
}
