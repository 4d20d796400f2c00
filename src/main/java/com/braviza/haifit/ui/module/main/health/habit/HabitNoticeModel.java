/*
 * Stores the drink-water and sit reminders in preferences, per type and device, and sends changes
 * to the watch. queryNotice splits the stored string, or the type's default, into its three parts
 * for the presenter. sendNotice keeps the new string pending and sends the matching command. The
 * answer event then settles the pending string and reports the stored value again.
 */
package com.braviza.haifit.ui.module.main.health.habit;

import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.model.BluetoothModel;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.utils.PrefUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps each reminder per device as "state|HH:mm-HH:mm|interval". A sent setting is stored only
 * when the watch answers with success.
 */
public class HabitNoticeModel extends BluetoothModel<HealthHabitContract.IHabitNoticePresenter>
        implements HealthHabitContract.IHabitNoticeModel {
    /**
     * Indexed by type, so type must be 0 or 1. Each key gets the device id appended, which gives
     * one entry per device.
     */
    private static final String[] KEYS = {"drink_water_notice_", "sit_notice_"};
    /**
     * The default "0|08:00-22:00|60" splits into state 0, period 08:00 to 22:00 and interval 60.
     */
    private static final String[] DEFAULTS = {"0|08:00-22:00|60", "0|09:00-18:00|60"};
    /**
     * Answer types of the two commands.
     */
    private static final int[] ANSWERS = {0x81, 0x82};

    private long deviceId;
    private int type;
    private String notice;

    HabitNoticeModel(HealthHabitContract.IHabitNoticePresenter presenter) {
        super(presenter);
        // The device id is read only once, so this model keeps writing under the device that was
        // current when it was created.
        deviceId = DeviceManager.getInstance().getDeviceId();
    }

    @Override
    public void queryNotice(int type) {
        this.type = type;
        // The pipe is escaped because split takes a regex, and a bare "|" would split between
        // every character.
        String[] items = PrefUtil.getStringValue(HaiFitApplication.getAppInstance(),
                KEYS[type] + deviceId, DEFAULTS[type]).split("\\|");
        getPresenter().onNotice(Integer.parseInt(items[0]), items[1], Integer.parseInt(items[2]));
    }

    @Override
    public void sendNotice(int type, int state, String time, int interval) {
        this.type = type;
        // Set before sending, so a later answer has a pending setting to store.
        notice = state + "|" + time + "|" + interval;
        // "08:00-22:00" gives 8, 0, 22, 0
        String[] times = time.split("[-:]");
        int sh = Integer.parseInt(times[0]);
        int sm = Integer.parseInt(times[1]);
        int eh = Integer.parseInt(times[2]);
        int em = Integer.parseInt(times[3]);
        // Type 0 sends the drink-water command, and any other type sends the sit command.
        byte[] cmd = type == 0 ? ProtocolAppToDevice.drinkWaterRemind(state, sh, sm, eh, em, interval)
                : ProtocolAppToDevice.sitRemind(state, sh, sm, eh, em, interval);
        bleManager.sendData(getDevice(), cmd);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent event) {
        // Only an answer of the current type's kind that arrives while a setting is pending is
        // handled; every other answer is ignored.
        if (event.getDataType() == ANSWERS[type] && notice != null) {
            if (event.isState()) {
                PrefUtil.setStringValue(HaiFitApplication.getAppInstance(), KEYS[type] + deviceId, notice);
            }
            notice = null;
            // A refused setting shows the stored one again.
            queryNotice(type);
        }
    }
}
