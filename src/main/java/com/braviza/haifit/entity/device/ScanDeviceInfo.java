/*
 * Immutable record of a device found in a scan. Equality and hashing use mac alone, so a list or
 * set treats repeated sightings with the same address as one entry even if id or name differ. Two
 * null macs count as equal.
 */
package com.braviza.haifit.entity.device;

/**
 * 扫描到的设备, 以 mac 区分
 */
public class ScanDeviceInfo {
    private String id;
    private String name;
    private String mac;

    public ScanDeviceInfo(String id, String name, String mac) {
        this.id = id;
        this.name = name;
        this.mac = mac;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        String otherMac = ((ScanDeviceInfo) o).mac;
        return mac == null ? otherMac == null : mac.equals(otherMac);
    }

    @Override
    public int hashCode() {
        return mac == null ? 0 : mac.hashCode();
    }
}
