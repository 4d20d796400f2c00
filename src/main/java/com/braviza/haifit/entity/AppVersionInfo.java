/*
 * Plain holder of a version check reply, with no logic beyond getters and setters for the flag and
 * the version string.
 */
package com.braviza.haifit.entity;

/**
 * App版本检测结果: flag 非0 表示有新版本
 */
public class AppVersionInfo {
    private int flag;
    private String version;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
