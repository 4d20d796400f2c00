/*
 * Singleton that reads and writes the bound device's identity and settings through PrefUtil. Each
 * getter and setter goes straight to one fixed key with no in-memory copy. init has to be called
 * with a Context before any accessor, because they all go through getContext, which throws when no
 * Context is available. bindDevice records a newly bound device, and unbindDevice resets the
 * device-identity keys to their defaults.
 */
package com.braviza.haifit.manager;

import android.content.Context;

import com.braviza.haifit.utils.PrefUtil;

import java.lang.ref.WeakReference;

/**
 * 设备管理类(数据的读取存取)
 */
public class DeviceManager {
    /**
     * Held weakly, so if the Context is collected every accessor starts throwing from getContext.
     */
    private WeakReference<Context> mContext;

    /**
     * The instance is created on the first getInstance call through class initialisation, which
     * the JVM performs once.
     */
    private static class LazyHolder {
        private static final DeviceManager INSTANCE = new DeviceManager();
    }

    public static DeviceManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public Context getContext() {
        if (mContext == null || mContext.get() == null) {
            throw new NullPointerException("context is null");
        }
        return mContext.get();
    }

    public void init(Context context) {
        this.mContext = new WeakReference<>(context);
    }


    /**
     * 数据区域------------------------------------------------------------------------------------------------------------------
     */

    public long getDeviceId() {
        // Returns 0 when nothing is stored, which is also the value unbindDevice writes.
        return PrefUtil.getLongValue(getContext(), "PREF_KEY_DEVICE_ID", 0L);
    }

    public void setDeviceId(long deviceId) {
        PrefUtil.setLongValue(getContext(), "PREF_KEY_DEVICE_ID", deviceId);
    }

    public String getWatchId() {
        return PrefUtil.getStringValue(getContext(), "PREF_KEY_WATCH_ID", "");
    }

    public void setWatchId(String watchId) {
        PrefUtil.setStringValue(getContext(), "PREF_KEY_WATCH_ID", watchId);
    }

    public String getDeviceName() {
        return PrefUtil.getStringValue(getContext(), "PREF_KEY_DEVICE_NAME", "");
    }

    public void setDeviceName(String deviceName) {
        PrefUtil.setStringValue(getContext(), "PREF_KEY_DEVICE_NAME", deviceName);
    }

    public String getDeviceMac() {
        // Returns an empty string when no device is stored or after unbindDevice. ActivityManager
        // passes this value to BleManager.isConnected.
        return PrefUtil.getStringValue(getContext(), "PREF_KEY_DEVICE_MAC", "");
    }

    public void setDeviceMac(String deviceMac) {
        PrefUtil.setStringValue(getContext(), "PREF_KEY_DEVICE_MAC", deviceMac);
    }

    public String getAudioMac() {
        return PrefUtil.getStringValue(getContext(), "PREF_KEY_AUDIO_MAC", "");
    }

    public void setAudioMac(String audioMac) {
        PrefUtil.setStringValue(getContext(), "PREF_KEY_AUDIO_MAC", audioMac);
    }

    public boolean getActiveState() {
        return PrefUtil.getBooleanValue(getContext(), "PREF_KEY_ACTIVE_STATE", false);
    }

    public void setActiveState(boolean activeState) {
        PrefUtil.setBooleanValue(getContext(), "PREF_KEY_ACTIVE_STATE", activeState);
    }

    public int getFunctionControl() {
        // The packed int is stored as given, with default 0. unbindDevice resets it to 0.
        return PrefUtil.getIntValue(getContext(), "PREF_KEY_FUNCTION_CONTROL", 0);
    }

    public void setFunctionControl(int functionControl) {
        PrefUtil.setIntValue(getContext(), "PREF_KEY_FUNCTION_CONTROL", functionControl);
    }

    public String getSportType() {
        return PrefUtil.getStringValue(getContext(), "PREF_KEY_SPORT_TYPE", "");
    }

    public void setSportType(String sportType) {
        PrefUtil.setStringValue(getContext(), "PREF_KEY_SPORT_TYPE", sportType);
    }

    public String getHardwareVersion() {
        return PrefUtil.getStringValue(getContext(), "PREF_KEY_HARDWARE_VERSION", "");
    }

    public void setHardwareVersion(String hardwareVersion) {
        PrefUtil.setStringValue(getContext(), "PREF_KEY_HARDWARE_VERSION", hardwareVersion);
    }

    public void setMusicDefault(String musicDefault) {
        PrefUtil.setStringValue(getContext(), "MUSIC_DEFAULT", musicDefault);
    }

    public String getMusicDefault() {
        return PrefUtil.getStringValue(getContext(), "MUSIC_DEFAULT", "");
    }

    public int getSportAutoPause() {
        // This and the other sport, screen, battery, music and weather settings default to 0 or an
        // empty string. unbindDevice does not reset them, so they survive a device change.
        return PrefUtil.getIntValue(getContext(), "SPORT_AUTO_PAUSE", 0);
    }

    public void setSportAutoPause(int sportAutoPause) {
        PrefUtil.setIntValue(getContext(), "SPORT_AUTO_PAUSE", sportAutoPause);
    }

    public int getSportVoice() {
        return PrefUtil.getIntValue(getContext(), "SPORT_VOICE", 0);
    }

    public void setSportVoice(int sportVoice) {
        PrefUtil.setIntValue(getContext(), "SPORT_VOICE", sportVoice);
    }

    public int getScreenLight() {
        return PrefUtil.getIntValue(getContext(), "SCREEN_LIGHT", 0);
    }

    public void setScreenLight(int screenLight) {
        PrefUtil.setIntValue(getContext(), "SCREEN_LIGHT", screenLight);
    }

    public void setBatteryPower(int batteryPower) {
        PrefUtil.setIntValue(getContext(), "BATTERY_POWER", batteryPower);
    }

    public int getBatteryPower() {
        return PrefUtil.getIntValue(getContext(), "BATTERY_POWER", 0);
    }

    public String getWeather() {
        // Stored as an opaque string; any structure is up to the caller that writes it.
        return PrefUtil.getStringValue(getContext(), "WEATHER", "");
    }

    public void setWeather(String weather) {
        PrefUtil.setStringValue(getContext(), "WEATHER", weather);
    }



    /**
     * Writes only id, name, MAC and active state, in that order, each as a separate PrefUtil
     * write. Watch id, audio MAC, function control and hardware version keep their earlier values
     * until set separately.
     */
    public void bindDevice(long deviceId, String deviceName, String deviceMac, boolean activeState) {
        setDeviceId(deviceId);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        setActiveState(activeState);
    }

    /**
     * Resets eight keys: device id to 0, active state to false, function control to 0, and watch
     * id, name, MAC, audio MAC and hardware version to empty strings.
     */
    public void unbindDevice() {
        setDeviceId(0);
        setWatchId("");
        setDeviceName("");
        setDeviceMac("");
        setAudioMac("");
        setActiveState(false);
        setFunctionControl(0);
        setHardwareVersion("");
    }
}
