/*
 * Drives the device screen. It reacts to Bluetooth and connection state, loads device info, the
 * device icon and the dial list through DeviceModel, tracks which dial is selected, and forwards
 * battery, version and weather data. Requests go out through getModel(), and results come back
 * through the overridden presenter callbacks, which update the view. The fields cache the fetched
 * icon, the filtered dial list, the dial count before filtering and the pending dial, so later
 * calls can reuse them. getSelectDial and setDial depend on dialSize, which setDefaultDialList
 * sets.
 */
package com.braviza.haifit.ui.module.main.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;

import com.braviza.haifit.R;
import com.braviza.haifit.ble.AudioBluetoothManager;
import com.braviza.haifit.entity.device.DialDetails;
import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.entity.device.HardwareVersion;
import com.braviza.haifit.entity.device.WeatherInfo;
import com.braviza.haifit.entity.health.WeatherBean;
import com.braviza.haifit.entity.health.WeatherDetails;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.utils.ImageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DevicePresenter extends BluetoothPresenter<DeviceContract.IDeviceView, DeviceModel>
        implements DeviceContract.IDevicePresenter {
    /**
     * Set once onRequestSuccess runs; after that, getDeviceInfo reads the name from DeviceManager
     * instead of asking the model.
     */
    private boolean isGetDevice;
    private List<DialDetails> listDialDetails;
    /**
     * Number of dials as received, before hidden entries are removed; used as the order of the
     * customized dial and as the bound when a saved serial is clamped.
     */
    private int dialSize;
    /**
     * Dial chosen by setDial or getSelectDial; setSyncDialState shows and saves it when the device
     * confirms.
     */
    private DialDetails dialDetails;
    /**
     * Icon URL cached by setDeviceIcon, so setDeviceName only requests it while this is empty.
     */
    private String deviceIcon;

    DevicePresenter(DeviceContract.IDeviceView iView) {
        super(iView);
    }

    @Override
    protected DeviceModel initModel() {
        return new DeviceModel(this);
    }

    @Override
    public void onBluetoothState(int state) {
        // State 1 starts a connection attempt, and state 3 shows the stored device name with
        // status 5; other states do nothing here.
        if (state == 1) {
            connectDevice();
        }
        if (state == 3) {
            String deviceName = DeviceManager.getInstance().getDeviceName();
            getView().showConnectState(deviceName, 5);
        }
    }

    @Override
    public void onConnectState(BluetoothDevice bluetoothDevice, int status) {
        String deviceName = DeviceManager.getInstance().getDeviceName();
        getView().showConnectState(deviceName, status);
        // For status 2 the paired audio device is connected too, but only when an audio MAC is
        // stored.
        if (status == 2) {
            String audioMac = DeviceManager.getInstance().getAudioMac();
            if (!TextUtils.isEmpty(audioMac)) {
                AudioBluetoothManager.getInstance().connect(audioMac);
            }
        }
    }

    /**
     * 查看设备功能
     * @param function 查看的功能
     * @return true 该功能已选中
     */

    public boolean checkFunctionControlSwitch(int function) {
        int functionControl = DeviceManager.getInstance().getFunctionControl();
        // The result depends only on the stored function control value and the requested function,
        // as tested by ProtocolUtils.
        return ProtocolUtils.isFunctionControlSwitch(functionControl, function);
    }

    /**
     * query device info
     */
    void getDeviceInfo() {
        // Before a successful request the model is queried; after that the cached name is applied
        // directly, which still runs the icon and dial list checks in setDeviceName.
        if (!isGetDevice) {
            getModel().getDeviceInfo();
        } else {
            String deviceName = DeviceManager.getInstance().getDeviceName();
            setDeviceName(deviceName);
        }
    }

    @Override
    public void setDeviceName(String deviceName) {
        getView().dismissLoading();
        getView().showDeviceName(deviceName);
        // set function control
        int functionControl = DeviceManager.getInstance().getFunctionControl();
        // The bound flag is inferred from a non-empty device name.
        setFunctionControl(functionControl,!TextUtils.isEmpty(deviceName));
        // query dial icon and dial list
        String watchId = DeviceManager.getInstance().getWatchId();
        // Without a watch ID, neither the icon nor the dial list is loaded or shown.
        if (!TextUtils.isEmpty(watchId)) {
            if (TextUtils.isEmpty(deviceIcon)) {
                getModel().getDeviceIcon(watchId);
            } else {
                getView().showDeviceIcon(deviceIcon);
            }
            // A fetched list is reused unless it is null or empty, for example when every dial had
            // isShow equal to 1 and was filtered out.
            if (listDialDetails == null || listDialDetails.isEmpty()) {
                getModel().getDefaultDialList(watchId);
            } else {
                getView().showDefaultDialList(listDialDetails);
            }
        }
    }

    @Override
    public void setDeviceIcon(String url) {
        deviceIcon = url;
        getView().showDeviceIcon(url);
    }

    @Override
    public void setFunctionControl(int functionControl,boolean isBind) {
        // Each flag is tested in the stored bit field through ProtocolUtils, and the three results
        // go to the view together with isBind.
        boolean hasTemperature =
                ProtocolUtils.isFunctionControlSwitch(functionControl,
                        128);
        boolean hasContact =
                ProtocolUtils.isFunctionControlSwitch(functionControl,
                        512);
        boolean hasSos =
                ProtocolUtils.isFunctionControlSwitch(functionControl,
                        2048);
        getView().showFunctionControl(hasTemperature,hasContact,hasSos,isBind);
    }

    @Override
    public void setDefaultDialList(List<DialDetails> listDialDetails) {
        // Captured before filtering, so with 8 dials of which 2 have isShow 1, dialSize is 8 while
        // 6 are shown.
        dialSize=listDialDetails.size();
        // Sorts ascending by dial order; the list passed in is modified in place and then kept as
        // the cached list.
        Collections.sort(listDialDetails, (o1, o2) -> o1.getDialOrder() - o2.getDialOrder());
        // Walking backwards means remove(x) shifts only items already visited, so no entry is
        // skipped.
        for(int x = listDialDetails.size() - 1 ; x >= 0; x--){
            if(listDialDetails.get(x).getIsShow() == 1){
                listDialDetails.remove(x);
            }
        }
        this.listDialDetails = listDialDetails;
        getView().showDefaultDialList(listDialDetails);

    }

    /**
     * connect device
     */
    void connectDevice() {
        // No new attempt is made while already connected or connecting; otherwise the stored
        // device, if any, is connected.
        if (getConnectState()==BluetoothProfile.STATE_CONNECTED||getConnectState()==BluetoothProfile.STATE_CONNECTING){
            return;
        }
        BluetoothDevice device = getDevice();
        if (device != null) {
            bleManager.connect(device);
        }
    }

    void syncData(boolean isFullSync) {
        boolean hasAudioDevice = !TextUtils.isEmpty(DeviceManager.getInstance().getAudioMac());
        // A partial sync is sent only when an audio MAC is stored and the caller asked for one;
        // with no audio device, false becomes true.
        if (!hasAudioDevice || isFullSync) {
            isFullSync = true;
        }
        getModel().sendCmdAppSync(isFullSync);
    }
    void getSelectDial(){
        // Nothing happens when no dial info is stored.
        DialInfo dialInfo = getModel().queryDialInfo();
        if (dialInfo == null) {
            return;
        }
        // A serial of -1 is replaced by dialSize and saved, the same order the customized dial
        // entry gets below.
        if(dialInfo.getSerial()==-1){
            dialInfo.setSerial(dialSize);
            getModel().keepSyncDialData(dialInfo);
        }

        //查询编辑表盘路径
        String customizeImagePath = dialInfo.getCustomizeImagePath();
        String editImagePath = dialInfo.getEditImagePath();
        boolean customizeFileExist = ImageUtil.checkImageExist(customizeImagePath);
        DialDetails editDialDetails=null;
        // When the customized image exists, a serial above dialSize is pulled back to dialSize,
        // and an extra entry with order dialSize and that image goes to the view; for example,
        // with dialSize 5, serial 7 becomes 5.
        if(customizeFileExist){
            int serial = dialInfo.getSerial();
            if(serial>dialSize){
                dialInfo.setSerial(dialSize);
                getModel().keepSyncDialData(dialInfo);
            }
            editDialDetails=new DialDetails();
            editDialDetails.setDialOrder(dialSize);
            editDialDetails.setPreviewImg(customizeImagePath);
        }else{
            // Without that image, any serial at or beyond dialSize is reset to 0 and saved; for
            // example, with dialSize 5, serial 5 becomes 0.
            if(dialInfo.getSerial()>=dialSize){
                dialInfo.setSerial(0);
                getModel().keepSyncDialData(dialInfo);
            }

        }
        // editDialDetails is null when no customized image exists.
        getView().updateDialList(editImagePath,editDialDetails);
        DialDetails curDial = new DialDetails();
        curDial.setDialOrder(dialInfo.getSerial());
        if (curDial != dialDetails) {
            dialDetails = curDial;
            getView().showSelectDial(curDial);
        }
    }

    void setDial(DialDetails dial) {
        // Passing the same object again does nothing, so no second send or loading dialog happens.
        if (dialDetails == dial) {
            return;
        }
        dialDetails = dial;
        getView().showLoading(R.string.loading_sending);
        // Dials with editor equal to 1 use the edit sync command; all others send their dial
        // order.
        if(dial.getEditor()==1){
            getModel().sendEditSyncDial();
        }else{
            getModel().sendSyncDefaultDial(dial.getDialOrder());
        }
    }

    @Override
    public void setSyncDialState(boolean result) {
        // When the view is not showing, the answer is dropped without touching the view.
        if (!getView().isShowView()) {
            return;
        }
        getView().dismissLoading();
        // On failure only the loading dialog closes; the previous selection stays on screen and
        // nothing is saved.
        if (result){
            getView().showSelectDial(dialDetails);
            getModel().keepSyncDialData(dialDetails);
        }
    }

    @Override
    public int getDialSize() {
        return dialSize;
    }

    @Override
    public void setBatteryInfo(int battery) {
        getView().showBatteryInfo(battery);
    }

    @Override
    public void onCheckVersionResult(HardwareVersion hardwareVersion, String currentVersion) {
        getView().showCheckVersionSuccess(hardwareVersion, currentVersion);
    }

    void findDevice() {
        getModel().sendCmdFindDevice();
    }

    void removeAndDeleteInfo() {
        getView().showLoading(R.string.loading_remove_device);
        getModel().removeAndDeleteInfo();
    }

    void removeDevice() {
        getView().showLoading(R.string.loading_remove_device);
        getModel().removeDevice();
    }

    void checkHardwareVersion() {
        String version = DeviceManager.getInstance().getHardwareVersion();
        // No update check runs until a hardware version is stored.
        if (TextUtils.isEmpty(version)) {
            return;
        }
        getModel().checkedUpdate(version);
    }

    @Override
    public void onRequestSuccess() {
        super.onRequestSuccess();
        // Runs the base handling first, then marks device info as fetched for getDeviceInfo.
        isGetDevice = true;
    }

    void sendWeatherData(WeatherBean cityWeather) {
        List<WeatherDetails> listWeather = cityWeather.getDayList();
        List<WeatherInfo> listWeatherInfo = new ArrayList<>();
        // Builds one WeatherInfo per day in the list, so an empty day list sends an empty
        // forecast.
        for (int i = 0; i < listWeather.size(); i++) {
            WeatherInfo weatherInfo = new WeatherInfo();
            // Day 0 takes the city's current condition code and later days their own day code.
            // Each code is mapped by getCode and parsed with Integer.valueOf, as are the min and
            // max temperatures, so a non-numeric value throws NumberFormatException.
            if (i == 0) {
                weatherInfo.setWeatherType(Integer.valueOf(getCode(cityWeather.getCondCode())));
            } else {
                weatherInfo.setWeatherType(Integer.valueOf(getCode(listWeather.get(i).getDayCondCode())));
            }
            weatherInfo.setLowTemp(Integer.valueOf(listWeather.get(i).getMin()));
            weatherInfo.setHighTemp(Integer.valueOf(listWeather.get(i).getMax()));
            listWeatherInfo.add(weatherInfo);
        }
        // The timestamp is divided by 1000 and narrowed to int before it is packed with the list.
        long currentTimeStamp = DateUtils.getCurrentTimeStamp() / 1000;
        byte[] data = ProtocolAppToDevice.weatherInfo((int) currentTimeStamp, listWeatherInfo);
        bleManager.sendData(getDevice(), data);
    }

    // Maps a weather condition code to the weather type sent to the device
    private String getCode(String code) {
        // Codes match only as exact strings, so "4" does not match "04", and a null code throws
        // NullPointerException on equals.
        if (code.equals("00")) {
            return "10";
        } else if (code.equals("01")) {
            return "11";
        } else if (code.equals("02")) {
            return "12";
        } else if (code.equals("03")) {
            return "13";
        } else if (code.equals("04") || code.equals("05")) {
            return "14";
        } else if (code.equals("07") || code.equals("21") || code.equals("301")) {
            return "15";
        } else if (code.equals("08") || code.equals("22")) {
            return "16";
        } else if (code.equals("09") || code.equals("10") || code.equals("11") || code.equals("12")
                || code.equals("23") || code.equals("24") || code.equals("25")) {
            return "17";
        } else if (code.equals("06") || code.equals("13") || code.equals("19")) {
            return "18";
        } else if (code.equals("14") || code.equals("26") || code.equals("34") || code.equals("302")) {
            return "19";
        } else if (code.equals("15") || code.equals("27")) {
            return "20";
        } else if (code.equals("16") || code.equals("17") || code.equals("28")) {
            return "21";
        } else if (code.equals("53") || code.equals("32") || code.equals("18") || code.equals("35")
                || code.equals("49") || code.equals("54") || code.equals("55") || code.equals("56")
                || code.equals("57") || code.equals("58")) {
            return "22";
        } else if (code.equals("29") || code.equals("30") || code.equals("31") || code.equals("20")
                || code.equals("33")) {
            return "23";
        } else {
            // Any code not listed above maps to "100".
            return "100";
        }
    }
}
