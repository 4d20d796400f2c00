/*
 * Turns the byte pieces the watch notifies into whole frames and acts on each one by its command
 * byte. Short reports become EventBus events at once. Device info updates DeviceManager before its
 * events. Health records, watch settings and alarms are written through greenDAO first. receive
 * keeps unfinished bytes in buffer between calls, so pieces may arrive split anywhere. Each
 * handler reads its little-endian data strictly in field order. Every handler that stores rows
 * takes the device id from DeviceManager at parse time.
 */
package com.braviza.haifit.protocol;

import com.braviza.haifit.data.BloodOxygenData;
import com.braviza.haifit.data.BloodPressureData;
import com.braviza.haifit.data.BloodSugarData;
import com.braviza.haifit.data.HeartRateData;
import com.braviza.haifit.data.SleepData;
import com.braviza.haifit.data.SportData;
import com.braviza.haifit.data.TempData;
import com.braviza.haifit.data.greendao.AlarmInfoDao;
import com.braviza.haifit.data.greendao.DeviceSettingDao;
import com.braviza.haifit.entity.device.AlarmInfo;
import com.braviza.haifit.entity.device.DeviceInfo;
import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.entity.health.heart.HeartRateInfo;
import com.braviza.haifit.entity.health.oxygen.BloodOxygenInfo;
import com.braviza.haifit.entity.health.pressure.BloodPressureInfo;
import com.braviza.haifit.entity.health.sleep.SleepInfo;
import com.braviza.haifit.entity.health.sport.SportDetails;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.entity.health.sugar.BloodSugarInfo;
import com.braviza.haifit.entity.health.temp.TempInfo;
import com.braviza.haifit.eventbus.AlarmInfoEvent;
import com.braviza.haifit.eventbus.BatteryElectricityEvent;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.eventbus.DeviceInfoEvent;
import com.braviza.haifit.eventbus.DeviceSettingEvent;
import com.braviza.haifit.eventbus.FunctionControlEvent;
import com.braviza.haifit.eventbus.HealthDataEvent;
import com.braviza.haifit.eventbus.PhotographStateEvent;
import com.braviza.haifit.eventbus.SensorDataControlEvent;
import com.braviza.haifit.eventbus.SportHeartRateEvent;
import com.braviza.haifit.eventbus.SportStateEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.GreenDaoManager;
import com.braviza.haifit.manager.UserManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Device -> APP: joins the notified pieces into frames (ProtocolFrame) and hands each report on.
 * Records and settings are stored before their event is posted, because subscribers read them back.
 */
public class ProtocolDeviceToApp {

    /**
     * Values of the command byte, frame[1], that dispatch acts on; any other command is read,
     * checked and then ignored.
     */
    private static final int ANSWER = 0x01;
    private static final int BATTERY = 0x02;
    private static final int DEVICE_INFO = 0x03;
    private static final int PHOTOGRAPH = 0x04;
    private static final int SENSOR = 0x05;
    private static final int SPORT_STATE = 0x06;
    private static final int SPORT_HEART_RATE = 0x07;
    private static final int HEALTH = 0x08;
    private static final int SETTING = 0x09;
    private static final int ALARM = 0x0A;

    /**
     * Values after the time in one health record, by HealthDataEvent type: step, sport, heart rate,
     * sleep, blood pressure, blood oxygen, blood sugar, temperature.
     */
    private static final int[] HEALTH_VALUES = {4, 8, 1, 1, 2, 1, 1, 2};

    /**
     * Bytes received but not yet consumed as a frame; whenever receive returns it is empty or
     * starts with the sync byte.
     */
    private byte[] buffer = new byte[0];

    /**
     * Drops a partial frame, e.g. when a new link starts.
     */
    public void reset() {
        buffer = new byte[0];
    }

    public void receive(byte[] data) {
        // Appends the new piece after the leftover bytes, so a frame split over several
        // notifications is joined again.
        byte[] joined = Arrays.copyOf(buffer, buffer.length + data.length);
        System.arraycopy(data, 0, joined, buffer.length, data.length);
        buffer = joined;
        // Loops so that one piece holding several frames dispatches all of them before returning.
        while (true) {
            int start = 0;
            // Skips noise before the sync byte, e.g. [0x00, 0xA5, ...] gives start 1; if no sync
            // byte is found, buffer becomes empty.
            while (start < buffer.length && (buffer[start] & 0xff) != ProtocolFrame.SYNC) {
                start++;
            }
            buffer = Arrays.copyOfRange(buffer, start, buffer.length);
            int length = ProtocolFrame.frameLength(buffer);
            // Waits for more data when the 4-byte head is incomplete or the frame is still short,
            // e.g. a head declaring 1 data byte needs 4 + 1 + 2 = 7 bytes in buffer.
            if (length < 0 || buffer.length < length) {
                return;
            }
            byte[] frame = Arrays.copyOf(buffer, length);
            // A bad CRC means this 0xA5 was not a real frame start, so only that one byte is
            // dropped and the scan restarts from the next byte.
            if (ProtocolFrame.checkCrc(frame)) {
                // The frame is removed before dispatch, so an exception thrown by a handler leaves
                // the following bytes still queued.
                buffer = Arrays.copyOfRange(buffer, length, buffer.length);
                // The view covers only the data between head and CRC; order is set after slice
                // because slice always returns a big-endian buffer.
                dispatch(frame[1] & 0xff, ByteBuffer.wrap(frame, ProtocolFrame.HEAD_LENGTH,
                        length - ProtocolFrame.HEAD_LENGTH - ProtocolFrame.CRC_LENGTH).slice().order(ByteOrder.LITTLE_ENDIAN));
            } else {
                // not a frame start: look for the next sync byte
                buffer = Arrays.copyOfRange(buffer, 1, buffer.length);
            }
        }
    }

    /**
     * Masks the signed byte so 0xFF reads as 255, not -1.
     */
    private static int u8(ByteBuffer data) {
        return data.get() & 0xff;
    }

    /**
     * Masks to 0..65535, e.g. bytes FF 00 read little-endian as 255.
     */
    private static int u16(ByteBuffer data) {
        return data.getShort() & 0xffff;
    }

    /**
     * One length byte (0 to 255), then that many UTF-8 bytes; the reverse of
     * ProtocolFrame.Writer.text.
     */
    private static String text(ByteBuffer data) {
        byte[] bytes = new byte[u8(data)];
        data.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Formats two hour-minute pairs as a range, e.g. 22, 0, 7, 30 gives "22:00-07:30".
     */
    private static String time(int startHour, int startMinute, int endHour, int endMinute) {
        return String.format(Locale.US, "%02d:%02d-%02d:%02d", startHour, startMinute, endHour, endMinute);
    }

    private void dispatch(int cmd, ByteBuffer data) {
        EventBus eventBus = EventBus.getDefault();
        switch (cmd) {
            case ANSWER:
                // Java evaluates arguments left to right, so the first byte is the first argument
                // and the second byte becomes the boolean, true only for 1.
                eventBus.post(new DeviceAnswerEvent(u8(data), u8(data) == 1));
                break;
            case BATTERY:
                eventBus.post(new BatteryElectricityEvent(u8(data)));
                break;
            case DEVICE_INFO:
                onDeviceInfo(data);
                break;
            case PHOTOGRAPH:
                eventBus.post(new PhotographStateEvent(u8(data)));
                break;
            case SENSOR:
                // Two bytes, passed in the order they arrive.
                eventBus.post(new SensorDataControlEvent(u8(data), u8(data)));
                break;
            case SPORT_STATE:
                eventBus.post(new SportStateEvent(u8(data)));
                break;
            case SPORT_HEART_RATE:
                // This report carries only the rate, so the phone's clock in Unix seconds is used
                // as its time.
                eventBus.post(new SportHeartRateEvent(new HeartRateInfo((int) (System.currentTimeMillis() / 1000), u8(data))));
                break;
            case HEALTH:
                onHealthData(data);
                break;
            case SETTING:
                onDeviceSetting(data);
                break;
            case ALARM:
                onAlarmInfo(data);
                break;
            default:
                break;
        }
    }

    /**
     * [customerId u16][hardwareId][codeId][pictureId][fontId][functionControl u32]
     * [audio MAC 6 bytes, all 0 for none][sport mask u64, bit 0 = sport type 1]
     */
    private void onDeviceInfo(ByteBuffer data) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setCustomerId(u16(data));
        deviceInfo.setHardwareId(u8(data));
        deviceInfo.setCodeId(u8(data));
        deviceInfo.setPictureId(u8(data));
        deviceInfo.setFontId(u8(data));
        // Read as a signed int, so a set top bit gives a negative value; it is stored and posted
        // unchanged.
        int functionControl = data.getInt();
        byte[] mac = new byte[6];
        data.get(mac);
        long sportMask = data.getLong();

        DeviceManager deviceManager = DeviceManager.getInstance();
        deviceManager.setFunctionControl(functionControl);
        String audioMac = "";
        // Six zero bytes leave audioMac empty; otherwise the bytes print in order, and %02X on a
        // byte adds 256 to a negative value, so -1 prints as FF.
        if (!Arrays.equals(mac, new byte[6])) {
            audioMac = String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
        }
        deviceManager.setAudioMac(audioMac);
        // 34 characters, the last one is sport type 1
        StringBuilder sportType = new StringBuilder();
        // Builds the string from type 34 down to type 1, so mask 5 (bits 0 and 2) ends the string
        // in "101"; bits 34 to 63 are not used.
        for (int type = 34; type >= 1; type--) {
            sportType.append((sportMask >> (type - 1) & 1) == 1 ? '1' : '0');
        }
        deviceManager.setSportType(sportType.toString());

        EventBus.getDefault().post(new DeviceInfoEvent(deviceInfo));
        EventBus.getDefault().post(new FunctionControlEvent(functionControl));
    }

    /**
     * [HealthDataEvent type][count], then count records of [time u32] and the type's values (int32).
     * Sleep comes as one night's segments in time order.
     */
    private void onHealthData(ByteBuffer data) {
        // The count byte is read before the type is checked; an unknown type returns without
        // storing anything or posting an event.
        int type = u8(data);
        int[][] records = new int[u8(data)][];
        if (type >= HEALTH_VALUES.length) {
            return;
        }
        for (int i = 0; i < records.length; i++) {
            // Each record is the time plus the values listed for its type, all int32, e.g. two
            // values take 3 ints, 12 bytes.
            records[i] = new int[1 + HEALTH_VALUES[type]];
            for (int j = 0; j < records[i].length; j++) {
                records[i][j] = data.getInt();
            }
        }
        long deviceId = DeviceManager.getInstance().getDeviceId();
        switch (type) {
            case HealthDataEvent.DataType.STEP:
                // half an hour from the time: steps, metres, calories, seconds
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                List<SportDetails> steps = new ArrayList<>();
                for (int[] r : records) {
                    // r[0] is in seconds; multiplying by 1000L is done in long arithmetic, so
                    // dates past 2038 do not overflow int.
                    steps.add(new SportDetails(format.format(r[0] * 1000L), r[1], r[2], r[3], r[4]));
                }
                SportData.getInstance().saveSportData(deviceId, steps);
                break;
            case HealthDataEvent.DataType.SPORT:
                // workouts on the watch: start, type, end, metres, calories, steps, heart rates, pace
                for (int[] r : records) {
                    SportModeInfo info = new SportModeInfo();
                    // Each workout row also records the current user and device.
                    info.setUserId(UserManager.getInstance().getUserId());
                    info.setDeviceId(deviceId);
                    info.setStartTime(r[0]);
                    info.setSportType(r[1]);
                    info.setEndTime(r[2]);
                    info.setDistance(r[3]);
                    info.setCalories(r[4]);
                    info.setStepNumber(r[5]);
                    info.setAvgHeartRate(r[6]);
                    info.setMaxHeartRate(r[7]);
                    info.setAvgPace(r[8]);
                    // Written one at a time; insertOrReplace lets a workout sent again replace its
                    // stored row.
                    GreenDaoManager.getInstance().getDaoSession().getSportModeInfoDao().insertOrReplace(info);
                }
                break;
            case HealthDataEvent.DataType.HEART_RATE:
                List<HeartRateInfo> heartRates = new ArrayList<>();
                for (int[] r : records) {
                    heartRates.add(new HeartRateInfo(r[0], r[1]));
                }
                HeartRateData.getInstance().saveHeartRateData(deviceId, heartRates);
                break;
            case HealthDataEvent.DataType.SLEEP:
                List<SleepInfo> night = new ArrayList<>();
                for (int[] r : records) {
                    night.add(new SleepInfo(r[0], r[1]));
                }
                SleepData.getInstance().saveSleepData(deviceId, night);
                break;
            case HealthDataEvent.DataType.BLOOD_PRESSURE:
                List<BloodPressureInfo> pressures = new ArrayList<>();
                for (int[] r : records) {
                    pressures.add(new BloodPressureInfo(r[0], r[1], r[2]));
                }
                BloodPressureData.getInstance().saveBloodPressureData(deviceId, pressures);
                break;
            case HealthDataEvent.DataType.BLOOD_OXYGEN:
                List<BloodOxygenInfo> oxygens = new ArrayList<>();
                for (int[] r : records) {
                    oxygens.add(new BloodOxygenInfo(r[0], r[1]));
                }
                BloodOxygenData.getInstance().saveBloodOxygenData(deviceId, oxygens);
                break;
            case HealthDataEvent.DataType.BLOOD_SUGAR:
                List<BloodSugarInfo> sugars = new ArrayList<>();
                for (int[] r : records) {
                    sugars.add(new BloodSugarInfo(r[0], r[1]));
                }
                BloodSugarData.getInstance().saveBloodSugarData(deviceId, sugars);
                break;
            // Any type under 8 that the cases above do not match lands here, read as time plus two
            // values.
            default:
                List<TempInfo> temps = new ArrayList<>();
                for (int[] r : records) {
                    temps.add(new TempInfo(r[0], r[1], r[2]));
                }
                TempData.getInstance().saveTempData(deviceId, temps);
                break;
        }
        // Posted only after the save above, so subscribers that query the store find the new
        // records.
        EventBus.getDefault().post(new HealthDataEvent(type));
    }

    /**
     * Settings changed on the watch: [timeFormat][targetRemind][heartAutoSwitch]
     * [notDisturb on, start h, m, end h, m][handRise on, start h, m, end h, m][tempSwitch][tempInterval u16]
     */
    private void onDeviceSetting(ByteBuffer data) {
        long deviceId = DeviceManager.getInstance().getDeviceId();
        DeviceSettingDao dao = GreenDaoManager.getInstance().getDaoSession().getDeviceSettingDao();
        // Reuses this device's stored row so fields not sent in this frame keep their values; a
        // new row is made the first time.
        DeviceSetting setting = dao.queryBuilder().where(DeviceSettingDao.Properties.DeviceId.eq(deviceId)).unique();
        if (setting == null) {
            setting = new DeviceSetting();
            setting.setDeviceId(deviceId);
        }
        // Reads 16 bytes in this exact order; moving a line shifts every later field.
        setting.setTimeFormat(u8(data));
        setting.setTargetRemind(u8(data));
        setting.setHeartAutoSwitch(u8(data));
        setting.setNotDisturbSwitch(u8(data));
        // The four u8 calls run left to right as start hour, start minute, end hour, end minute.
        setting.setNotDisturbTime(time(u8(data), u8(data), u8(data), u8(data)));
        setting.setHandRiseSwitch(u8(data));
        setting.setHandRiseTime(time(u8(data), u8(data), u8(data), u8(data)));
        setting.setTempSwitch(u8(data));
        setting.setTempTimeInterval(u16(data));
        dao.insertOrReplace(setting);
        EventBus.getDefault().post(new DeviceSettingEvent());
    }

    /**
     * The watch's whole alarm list, laid out as ProtocolAppToDevice.alarmInfo sends it.
     */
    private void onAlarmInfo(ByteBuffer data) {
        long deviceId = DeviceManager.getInstance().getDeviceId();
        AlarmInfoDao dao = GreenDaoManager.getInstance().getDaoSession().getAlarmInfoDao();
        List<AlarmInfo> list = new ArrayList<>();
        // Each alarm is hour, minute, state, week-repeat byte and a length-prefixed name.
        for (int i = u8(data); i > 0; i--) {
            AlarmInfo alarm = new AlarmInfo();
            alarm.setDeviceId(deviceId);
            alarm.setHour(u8(data));
            alarm.setMinute(u8(data));
            alarm.setState(u8(data));
            alarm.setWeekRepeat(u8(data));
            alarm.setName(text(data));
            list.add(alarm);
        }
        // The frame is the whole list, so all of this device's alarms are replaced; a count of 0
        // leaves none stored.
        dao.deleteInTx(dao.queryBuilder().where(AlarmInfoDao.Properties.DeviceId.eq(deviceId)).list());
        dao.insertInTx(list);
        EventBus.getDefault().post(new AlarmInfoEvent());
    }
}
