/*
 * Connects the device screen's presenter to three sources: the server API through baseApi, the
 * local greenDAO tables and Bluetooth commands sent with bleManager. Server calls subscribe on a
 * new thread and deliver results on the main thread to ApiObserver callbacks. Those callbacks
 * report to the presenter, and some of them update the shared DeviceManager singleton, which holds
 * the bound device id, name, watch id and version. EventBus handlers pass Bluetooth, battery and
 * device-reply events to the presenter. A DeviceInfoEvent starts the chain of icon request,
 * default dial list and firmware update check, and both unbind requests end in deleteDeviceData.
 */
package com.braviza.haifit.ui.module.main.device;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.api.ApiObserver;
import com.braviza.haifit.ble.AudioBluetoothManager;
import com.braviza.haifit.data.BloodOxygenData;
import com.braviza.haifit.data.BloodPressureData;
import com.braviza.haifit.data.BloodSugarData;
import com.braviza.haifit.data.HeartRateData;
import com.braviza.haifit.data.SleepData;
import com.braviza.haifit.data.SportData;
import com.braviza.haifit.data.TempData;
import com.braviza.haifit.data.greendao.DeviceSettingDao;
import com.braviza.haifit.data.greendao.DialInfoDao;
import com.braviza.haifit.data.greendao.MessageNoticeDao;
import com.braviza.haifit.data.greendao.UserInfoDao;
import com.braviza.haifit.entity.device.DeviceInfo;
import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.entity.device.DialDetails;
import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.entity.device.HardwareVersion;
import com.braviza.haifit.entity.device.MessageNotice;
import com.braviza.haifit.entity.device.MessageSwitch;
import com.braviza.haifit.entity.user.UserDeviceInfo;
import com.braviza.haifit.entity.user.UserInfo;
import com.braviza.haifit.eventbus.BatteryElectricityEvent;
import com.braviza.haifit.eventbus.BluetoothConnectStateEvent;
import com.braviza.haifit.eventbus.BluetoothSwitchStateEvent;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.eventbus.DeviceInfoEvent;
import com.braviza.haifit.eventbus.FunctionControlEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.base.model.BluetoothModel;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.utils.JsonUtils;
import com.braviza.haifit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

public class DeviceModel extends BluetoothModel<DeviceContract.IDevicePresenter> implements DeviceContract.IDeviceModel {

    /**
     * The DAOs come once from the inherited daoSession, and all local queries in this model use
     * them.
     */
    private UserInfoDao userInfoDao;
    private DeviceSettingDao deviceSettingDao;
    private MessageNoticeDao messageNoticeDao;
    private DialInfoDao dialInfoDao;
    /**
     * The token and userId are read once in the constructor, so every request this instance makes
     * uses the values that were current when it was built.
     */
    private String accessToken;// 登录的token
    private long userId;

    DeviceModel(DeviceContract.IDevicePresenter presenter) {
        super(presenter);
        userInfoDao = daoSession.getUserInfoDao();
        deviceSettingDao = daoSession.getDeviceSettingDao();
        messageNoticeDao = daoSession.getMessageNoticeDao();
        dialInfoDao = daoSession.getDialInfoDao();
        accessToken = UserManager.getInstance().getAccessToken();
        userId = UserManager.getInstance().getUserId();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the presenter can update the view
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothSwitchState(BluetoothSwitchStateEvent event) {
        int bleSwitchState = event.getBleSwitchState();
        getPresenter().onBluetoothState(bleSwitchState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothConnectState(BluetoothConnectStateEvent event) {
        BluetoothDevice bluetoothDevice = event.getBluetoothDevice();
        int bleConnectState = event.getBleConnectState();
        getPresenter().onConnectState(bluetoothDevice, bleConnectState);
    }

    @Override
    public void getDeviceInfo() {
        // Once the list arrives, saveResult binds the first device locally, stores its watch id
        // and chains getDeviceIcon. The presenter always gets a name, and with an empty list that
        // name is null.
        baseApi.getDeviceInfo(accessToken, 0, 1, userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<List<UserDeviceInfo>>(this) {

                    @Override
                    protected void saveResult(List<UserDeviceInfo> userDeviceInfoList) {
                        String deviceName = null;
                        if (userDeviceInfoList.size() > 0) {
                            // 查询到有设备，取第一个设备
                            UserDeviceInfo userDeviceInfo = userDeviceInfoList.get(0);
                            deviceName = userDeviceInfo.getName();

                            // Only an activation value of 1 counts as activated, and any other
                            // value binds the device as not activated.
                            boolean isActivated = userDeviceInfo.getActivation() == 1;
                            // 本地存储设备信息
                            DeviceManager.getInstance().bindDevice(userDeviceInfo.getId(), deviceName
                                    , userDeviceInfo.getMacAddress(), isActivated);

                            String watchId = userDeviceInfo.getWatchId();
                            // The icon is requested only when the server returns a watch id, so an
                            // empty or null id leaves the icon unchanged.
                            if (!TextUtils.isEmpty(watchId)) {
                                // 存储watchId
                                DeviceManager.getInstance().setWatchId(watchId);
                                getDeviceIcon(watchId); // 请求设备图标
                            }
                        }
                        getPresenter().setDeviceName(deviceName);
                        // onRequestSuccess is called only on the success path, while errorCode
                        // below reports no success.
                        getPresenter().onRequestSuccess();
                    }

                    @Override
                    protected void errorCode(int code) {
                        super.errorCode(code);
                        // On failure the screen shows the name stored locally by an earlier
                        // bindDevice, so the last bound device stays visible.
                        String deviceName = DeviceManager.getInstance().getDeviceName();
                        getPresenter().setDeviceName(deviceName);
                    }
                });
    }

    @Override
    public void getDeviceIcon(String watchId) {
        baseApi.getDeviceIcon(accessToken, watchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Map<String, Object>>(this) {
                    @Override
                    protected void saveResult(Map<String, Object> map) {
                        String imgName = null;
                        // The icon name stays null when the response is null or has no "imgName"
                        // key, and the presenter receives it either way. The cast expects a String
                        // value under that key.
                        if (map != null && map.containsKey("imgName")) {
                            imgName = (String) map.get("imgName");
                        }
                        getPresenter().setDeviceIcon(imgName);
                    }
                });
    }

    @Override
    public void getDefaultDialList(String watchId) {
        baseApi.getDefaultDialList(accessToken, "0", "10", watchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<List<DialDetails>>(this) {
                    @Override
                    protected void saveResult(List<DialDetails> list) {
                        getPresenter().setDefaultDialList(list);
                    }
                });
    }

    @Override
    public void sendCmdAppSync(boolean isFullSync) {
        long deviceId = DeviceManager.getInstance().getDeviceId();

        // unique() expects at most one profile row per userId, one setting row per deviceId and
        // one notice row per deviceId. A missing row is replaced by defaults instead of stopping
        // the sync.
        UserInfo userInfo = userInfoDao.queryBuilder()
                .where(UserInfoDao.Properties.UserId.eq(userId))
                .unique();
        int currentYear = Integer.parseInt(DateUtils.getCurrentDate("yyyy"));
        // With no stored profile, fixed default values are sent so the sync can still be built; the
        // age field holds a birth year, so the default age of 20 is stored as one.
        if (userInfo == null) {  // 如果没有设置，设置默认值
            userInfo = new UserInfo(userId, "0", String.valueOf(currentYear - 20), "180", "70", 0, "", "");
        }

        DeviceSetting deviceSetting = deviceSettingDao.queryBuilder()
                .where(DeviceSettingDao.Properties.DeviceId.eq(deviceId))
                .unique();

        // A freshly constructed DeviceSetting or MessageNotice supplies its own default field
        // values for the time format and reminder flags.
        if (deviceSetting == null) {
            deviceSetting = new DeviceSetting();
        }

        MessageNotice messageNotice = messageNoticeDao.queryBuilder()
                .where(MessageNoticeDao.Properties.DeviceId.eq(deviceId))
                .unique();

        if (messageNotice == null) {
            messageNotice = new MessageNotice();
        }

        int gender = Integer.parseInt(userInfo.getGender());
        // The age field holds a birth year, so the age comes from subtracting it from the current
        // year. The default profile stores currentYear - 20, which traces back to an age of 20.
        int birthYear = Integer.valueOf(userInfo.getAge());

        // 岁
        int age = currentYear - birthYear;

        String hei = userInfo.getHeight();
        // Height may be stored with decimals, which are cut off rather than rounded, so "175.8" is
        // sent as 175. Weight gets no such trimming and must parse as a whole number.
        if (hei.indexOf(".") != -1) {
            hei = hei.substring(0, hei.indexOf("."));
        }

        int height = Integer.parseInt(hei);
        int weight = Integer.parseInt(userInfo.getWeight());

        // 语言
        int language = ProtocolUtils.getSystemLanguage();
        // 同步时间
        long timestamp = DateUtils.getCurrentTimeStamp();
        // 时间格式
        int timeFormat = deviceSetting.getTimeFormat();

        // 来电提醒
        int callRemind = messageNotice.getCallRemind();
        // 短信提醒
        int smsRemind = messageNotice.getSmsRemind();
        // 消息提醒分类标记
        int messageSwitch = messageNotice.getMessageSwitch();
        // The same stored message-switch value is passed twice, once as a raw int and once wrapped
        // in a MessageSwitch object.
        MessageSwitch msSwitch = new MessageSwitch();
        msSwitch.setMessageSwitch(messageNotice.getMessageSwitch());

        byte[] content = ProtocolAppToDevice.appSync((int) userId, gender, age, height, weight,
                0, language, timestamp, timeFormat, 0, 1, callRemind,
                smsRemind, messageSwitch, msSwitch, isFullSync);
        // The packet goes to whatever getDevice() returns at call time. Nothing here checks the
        // connection first.
        bleManager.sendData(getDevice(), content);
    }

    @Override
    public void sendSyncDefaultDial(int dialStyle) {
        byte[] content = ProtocolAppToDevice.syncDial(dialStyle);
        bleManager.sendData(getDevice(), content);
    }

    @Override
    public void sendEditSyncDial() {
        byte[] content;
        DialInfo dialInfo = queryDialInfo();
        // With no dial row for the device, or no edited image path, a fixed default layout is sent
        // with a final argument of 1. Otherwise the stored time position, upper and lower time
        // types and text colour are sent with 0.
        if (dialInfo == null || TextUtils.isEmpty(dialInfo.getEditImagePath())) {
            content = ProtocolAppToDevice.syncDial(0, 0, 0, -1, 1);
        } else {
            content = ProtocolAppToDevice.syncDial(dialInfo.getTimeLocation(), dialInfo.getTimeUpType(),
                    dialInfo.getTimeDownType(), dialInfo.getTextColor(), 0);
        }
        bleManager.sendData(getDevice(), content);
    }

    @Override
    public void sendCmdFindDevice() {
        byte[] content = ProtocolAppToDevice.findDevice();
        bleManager.sendData(getDevice(), content);
    }

    @Override
    public void removeAndDeleteInfo() {
        Map<String, Object> map = new HashMap<>();
        // getDevice() must return a device here, because its MAC address identifies the binding on
        // the server.
        map.put("macAddress", getDevice().getAddress());
        map.put("userId", userId);

        String vJson = JsonUtils.mapToJson(map);
        baseApi.removeAndDeleteInfo(accessToken, getBody(vJson))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    protected void saveResult(Object o) {
                        // The device id is read when the reply arrives, and all seven health data
                        // sets are deleted for it. They are deleted before deleteDeviceData, which
                        // calls unbindDevice.
                        long deviceId = DeviceManager.getInstance().getDeviceId();
                        SportData.getInstance().deleteSportData(deviceId);
                        HeartRateData.getInstance().deleteHeartRateData(deviceId);
                        SleepData.getInstance().deleteSleepData(deviceId);
                        BloodPressureData.getInstance().deleteBloodPressureData(deviceId);
                        BloodOxygenData.getInstance().deleteBloodOxygenData(deviceId);
                        BloodSugarData.getInstance().deleteBloodSugarData(deviceId);
                        TempData.getInstance().deleteTempData(deviceId);

                        deleteDeviceData();
                    }

                    @Override
                    protected void errorCode(int code) {
                        // Code 3005 is reported with false, and the local binding is still cleared
                        // as if the request had succeeded. Every other code is reported with true
                        // and then passed to the base handler.
                        if (code == 3005) {
                            getPresenter().onRequestFail(code, false);
                            deleteDeviceData();
                        } else {
                            getPresenter().onRequestFail(code, true);
                            super.errorCode(code);
                        }
                    }
                });
    }

    @Override
    public void removeDevice() {
        Map<String, Object> map = new HashMap<>();
        map.put("macAddress", getDevice().getAddress());
        map.put("userId", userId);
        String vJson = JsonUtils.mapToJson(map);
        baseApi.removeDevice(accessToken, getBody(vJson))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    protected void saveResult(Object o) {

                        deleteDeviceData();
                    }

                    @Override
                    protected void errorCode(int code) {
                        super.errorCode(code);
                        if (code == 3005) {
                            getPresenter().onRequestFail(code, false);
                            deleteDeviceData();
                        } else {
                            getPresenter().onRequestFail(code, true);
                        }
                    }
                });
    }

    /**
     * 删除设备连接信息
     */
    private void deleteDeviceData() {
        // The device is disconnected only when connected. Unbinding goes ahead either way.
        if (isConnectDevice()) {
            bleManager.disconnect(getDevice());
        }

        // 解绑蓝牙音频设备
        String audioMac = DeviceManager.getInstance().getAudioMac();
        // The paired audio device is unbound using the MAC stored in DeviceManager before
        // unbindDevice runs.
        AudioBluetoothManager.getInstance().unBondDevice(audioMac);

        DeviceManager.getInstance().unbindDevice();
        // An empty name, not null, is shown after unbinding, and then success is reported.
        getPresenter().setDeviceName("");

        getPresenter().onRequestSuccess();

        // 设备功能控制
        int functionControl = DeviceManager.getInstance().getFunctionControl();
        // The function-control value is read after unbinding and posted. This class receives it in
        // onFunctionControl, which passes it to the presenter along with the current connection
        // state.
        EventBus.getDefault().post(new FunctionControlEvent(functionControl));
    }

    /**
     * Returns the single dial row for the current device id, or null when there is none. unique()
     * assumes at most one row per device.
     */
    DialInfo queryDialInfo() {
        long deviceId = DeviceManager.getInstance().getDeviceId();
        WhereCondition condition = DialInfoDao.Properties.DeviceId.eq(deviceId);
        return dialInfoDao.queryBuilder()
                .where(condition).unique();
    }

    @Override
    public void keepSyncDialData(DialDetails dialDetails) {
        long deviceId = DeviceManager.getInstance().getDeviceId();
        DialInfo dialInfo = queryDialInfo();
        if (dialInfo == null) {
            dialInfo = new DialInfo();
            dialInfo.setDeviceId(deviceId);
        }
        int type = 1;
        if (dialDetails.getEditor() == 1) {
            type = 2; // 可编辑表盘
        } else if (dialDetails.getDialOrder() == getPresenter().getDialSize()) {
            type = 3;
        }
        dialInfo.setType(type);
        dialInfo.setSerial(dialDetails.getDialOrder()); // 保存表盘 序号
        // insertOrReplace updates the existing row or inserts a new one, keeping one row per
        // device.
        dialInfoDao.insertOrReplace(dialInfo);
    }

    @Override
    public void keepSyncDialData(DialInfo dialInfo) {
        dialInfoDao.insertOrReplace(dialInfo);
    }

    @Override
    public void checkedUpdate(String hardwareVersion) {
        String lan = Locale.getDefault().getLanguage();
        String language = Utils.getCurrentLanguage(lan);
        String watchId = DeviceManager.getInstance().getWatchId();
        // 构建检测版本信息
        Map<String, Object> map = new HashMap<>();
        map.put("currentFirmware", hardwareVersion);
        map.put("language", language);
        map.put("macAddress", getDevice().getAddress());
        map.put("watchId", watchId);
        String vJson = JsonUtils.mapToJson(map);

        baseApi.checkForUpdate(accessToken, getBody(vJson))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<HardwareVersion>(this) {
                    @Override
                    protected void saveResult(HardwareVersion version) {
                        getPresenter().onCheckVersionResult(version, hardwareVersion);
                    }

                    @Override
                    protected void errorCode(int code) {
                        // Errors are reported with false only, and the base error handling is not
                        // called.
                        getPresenter().onRequestFail(code, false);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionControl(FunctionControlEvent event) {
        int functionControl = event.getFunctionControl();
        getPresenter().setFunctionControl(functionControl, isConnectDevice());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent event) {
        int srcResponseCmd = event.getDataType(); // 数据类型
        // Replies of type 110 are only logged with their state, replies of type 131 pass the dial
        // sync result to the presenter, and all other types are ignored.
        switch (srcResponseCmd) {
            case 110:
                Logger.d("同步完成：" + event.isState());
                break;
            case 131:
                getPresenter().setSyncDialState(event.isState()); // 表盘同步
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfo(DeviceInfoEvent event) {
        DeviceInfo deviceInfo = event.getDeviceInfo();
        // An event without device info is ignored.
        if (deviceInfo != null) {
            int hardwareId = deviceInfo.getHardwareId();
            // 硬件版本号
            String version = deviceInfo.getCustomerId() + "." + (hardwareId < 10 ? "0" + hardwareId : hardwareId)
                    + "." + deviceInfo.getCodeId() + "." + deviceInfo.getPictureId() + "."
                    + deviceInfo.getFontId();
            DeviceManager.getInstance().setHardwareVersion(version);

            // The customer id, not the stored watch id, is used as the watch id for the icon and
            // dial list requests. The update check then runs with the version just built.
            String customerId = String.valueOf(deviceInfo.getCustomerId());
            getDeviceIcon(customerId);
            getDefaultDialList(customerId);
            checkedUpdate(version);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryElectricity(BatteryElectricityEvent event) {
        // The battery value from the event is passed on unchanged.
        int battery = event.getBattery();
        getPresenter().setBatteryInfo(battery);
    }
}
