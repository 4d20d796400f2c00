/*
 * A bound device as the server reports it: id, name, MAC address, activation flag and watch id.
 * The class exposes these only through getters, and nothing here sets the fields.
 */
package com.braviza.haifit.entity.user;

/**
 * 服务器上用户绑定的设备, id 即本地的设备id
 */
public class UserDeviceInfo {
    private long id;
    private String name;
    private String macAddress;
    /**
     * 1 已激活
     */
    private int activation;
    private String watchId;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getActivation() {
        return activation;
    }

    public String getWatchId() {
        return watchId;
    }
}
