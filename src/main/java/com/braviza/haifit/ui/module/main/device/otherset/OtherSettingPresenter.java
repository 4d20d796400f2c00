/*
 * Links the other-settings view to OtherSettingModel and keeps the last record the model delivered
 * through setOtherData. The view changes either a switch or a time range. The presenter fills in
 * the part the user left unchanged from that record, then calls the matching model send method.
 * deviceSetting is null until getOtherData has delivered data, so the setters depend on that call
 * happening first.
 */
package com.braviza.haifit.ui.module.main.device.otherset;

import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;

public class OtherSettingPresenter extends BluetoothPresenter<OtherSettingContract.IOtherSettingView,
        OtherSettingModel> implements OtherSettingContract.IOtherSettingPresenter {

    /**
     * Last record shown in the view; it supplies the unchanged half of a switch-or-time update.
     */
    private DeviceSetting deviceSetting;

    OtherSettingPresenter(OtherSettingContract.IOtherSettingView view) {
        super(view);
    }

    @Override
    protected OtherSettingModel initModel() {
        return new OtherSettingModel(this);
    }

    void getOtherData() {
        getModel().queryOtherData();
    }

    /**
     * 设置时间格式
     */
    void setTimeFormat(int state) {
        getModel().sendTimeFormat(state);
    }

    void setTargetRemind(int state) {
        getModel().sendTargetRemind(state);
    }

    void setHeartCheck(int state) {
        getModel().sendHeartCheck(state);
    }

    /**
     * 修改开关，保留时间设置
     */
    void setNotDisturb(int state) {
        // Parses the stored "HH:mm-HH:mm" string; for example "22:00-07:30" gives 22, 0, 7, 30. A
        // null time throws a NullPointerException, a string without "-" or ":" throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String time = deviceSetting.getNotDisturbTime();
        String[] period = time.split("-");
        String[] start = period[0].split(":");
        String[] end = period[1].split(":");
        getModel().sendDisturbMode(state, Integer.parseInt(start[0]),
                Integer.parseInt(start[1]),
                Integer.parseInt(end[0]),
                Integer.parseInt(end[1]));
    }

    /**
     * 重新设置勿扰时间，保留模式
     */
    void setNotDisturb(String startHour, String startMinute, String endHour, String endMinute) {
        // The stored switch value is reused, so only the time range changes; a non-numeric string
        // throws NumberFormatException.
        getModel().sendDisturbMode(deviceSetting.getNotDisturbSwitch(), Integer.parseInt(startHour),
                Integer.parseInt(startMinute),
                Integer.parseInt(endHour),
                Integer.parseInt(endMinute));
    }

    void setHandRise(int state) {
        // Same parsing and failure cases as the do-not-disturb toggle, applied to the
        // raise-to-wake time string.
        String time = deviceSetting.getHandRiseTime();
        String[] period = time.split("-");
        String[] start = period[0].split(":");
        String[] end = period[1].split(":");
        getModel().sendHandRise(state,Integer.parseInt(start[0]),
                Integer.parseInt(start[1]),
                Integer.parseInt(end[0]),
                Integer.parseInt(end[1]));
    }

    void setHandRise(String startHour, String startMinute, String endHour, String endMinute) {
        // Keeps the current raise-to-wake switch and sends only the new time range.
        getModel().sendHandRise(deviceSetting.getHandRiseSwitch(),Integer.parseInt(startHour),
                Integer.parseInt(startMinute),
                Integer.parseInt(endHour),
                Integer.parseInt(endMinute));
    }

    @Override
    public void setOtherData(DeviceSetting data) {
        // A null record is swapped for a new one, so the view and the setters never receive null
        // from here.
        if (data == null) {
            data = new DeviceSetting();
        }
        this.deviceSetting = data;
        getView().showOtherData(data);
    }

}
