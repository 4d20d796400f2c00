/*
 * Tracks whether the app is in the foreground by counting started activities through lifecycle
 * callbacks, which init registers on the application. When the count of started minus stopped
 * activities reaches zero, the app is flagged as in the background. When an activity starts again
 * the flag is cleared, and each of these transitions tries to send a sensor-data switch command to
 * the bound device. It also keeps the live BaseActivity instances and a weak reference to the last
 * resumed one for callers that need a Context.
 */
package com.braviza.haifit.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.view.BaseActivity;
import com.braviza.haifit.ui.module.application.HaiFitApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用前后台管理类,同时发送消息给蓝牙控制前后台数据上传
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Held weakly so a finished activity can still be collected. getContext and getActivity throw
     * when it has never been set or has been cleared.
     */
    private WeakReference<BaseActivity> weakReference;
    private List<BaseActivity> listActivity = new ArrayList<>();
    private BleManager bleManager = BleManager.getInstance();

    /**
     * Counts every started Activity, not only BaseActivity subclasses.
     */
    private int activityNumber;
    private boolean isBackstage;
    private boolean isSporting;
    private boolean isDownloadDial;

    private ActivityManager() {
    }

    private static class LazyHolder {
        private static final ActivityManager INSTANCE = new ActivityManager();
    }

    public static ActivityManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Throws NullPointerException until a BaseActivity has been resumed.
     */
    public Context getContext() {
        if (weakReference == null || weakReference.get() == null) {
            throw new NullPointerException("context is null");
        }
        return weakReference.get();
    }

    public BaseActivity getActivity() {
        if (weakReference == null || weakReference.get() == null) {
            throw new NullPointerException("activity is null");
        }
        return weakReference.get();
    }

    public List<BaseActivity> getListActivity() {
        return listActivity;
    }

    public boolean isBackstage() {
        return isBackstage;
    }

    public void setSporting(boolean sporting) {
        isSporting = sporting;
    }

    public void setDownloadDial(boolean downloadDial) {
        isDownloadDial = downloadDial;
    }

    public void init(HaiFitApplication app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The contains check stops an activity being added twice when it is started again after a
        // stop.
        if (activity instanceof BaseActivity && !listActivity.contains(activity)) {
            listActivity.add((BaseActivity) activity);
        }
        activityNumber++;
        // The flag starts false, so only the first start after a move to the background sends the
        // foreground command.
        if (isBackstage) {
            isBackstage = false;
            sendCmdSensorDataSwitch();
            // The command has already been attempted at this point while isSporting was still
            // true, so a return from the background during a workout sends nothing. Later
            // transitions are then no longer blocked by this flag.
            if (isSporting) {
                isSporting = false;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof BaseActivity) {
            weakReference = new WeakReference<>((BaseActivity) activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityNumber--;
        // When one activity opens another, the new one starts before the old one stops. The count
        // goes 1, 2, 1 and never touches zero, so switching screens does not count as going to the
        // background.
        if (activityNumber == 0) {
            isBackstage = true;
            sendCmdSensorDataSwitch();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the list entry is removed. weakReference may still point at this activity until it
        // is collected or another activity resumes.
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            listActivity.remove(baseActivity);
        }
    }

    /**
     * 前后台切换时,APP发送传感器数据开关(运动中和下载表盘时不发送传感器数据开关)
     */
    private void sendCmdSensorDataSwitch() {
        // Depends on DeviceManager having been initialised, since getDeviceMac throws otherwise.
        String deviceMac = DeviceManager.getInstance().getDeviceMac();
        if (bleManager.isConnected(deviceMac)) {
            if (!isSporting && !isDownloadDial) {
                // Sends 0 in the background and 1 in the foreground.
                byte[] bytes = ProtocolAppToDevice.sensorDataSwitch(isBackstage ? 0 : 1);
                bleManager.sendData(deviceMac, bytes);
            }
        }
    }
}
