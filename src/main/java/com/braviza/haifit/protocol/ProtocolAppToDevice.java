/*
 * Builds the byte frames the app sends to the watch. Each public method writes its fields in a
 * fixed order into a fresh ProtocolFrame.Writer and finishes with frame(command id), so the field
 * order here is the wire layout and must match the watch. Two helpers supply shared pieces: time
 * adds a seconds timestamp and the zone offset, and appSwitches packs the per-app flags into one
 * 16-bit mask. Dial pictures and firmware become a head frame plus 200-byte data frames, returned
 * as a list.
 */
package com.braviza.haifit.protocol;

import android.graphics.Bitmap;

import com.braviza.haifit.entity.device.AlarmInfo;
import com.braviza.haifit.entity.device.MessageSwitch;
import com.braviza.haifit.entity.device.NoticeContent;
import com.braviza.haifit.entity.device.TimePeriod;
import com.braviza.haifit.entity.device.WeatherInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * APP -> device commands. Each method returns whole frames (ProtocolFrame); where a screen waits
 * for an answer, the command id is the answer's data type.
 */
public class ProtocolAppToDevice {

    /**
     * One command id per feature; MEASURE, DIAL and OTA each serve several methods, which are told
     * apart by a leading sub-type byte.
     */
    private static final int MEASURE = 0x76;
    private static final int USER_INFO = 0x66;
    private static final int SYNC_TIME = 0x68;
    private static final int WEATHER = 0x69;
    private static final int ALARM = 0x6A;
    private static final int FIND_DEVICE = 0x6B;
    private static final int APP_SYNC = 0x6E;
    private static final int NOTICE = 0x70;
    private static final int CALL_CONTROL = 0x71;
    private static final int MUSIC = 0x72;
    private static final int HEART_AUTO = 0x73;
    private static final int SENSOR_SWITCH = 0x74;
    private static final int APP_SPORT = 0x78;
    private static final int PHOTOGRAPH = 0x79;
    private static final int CALL_REMIND = 0x7A;
    private static final int SMS_REMIND = 0x7B;
    private static final int MESSAGE_SWITCH = 0x7C;
    private static final int NOT_DISTURB = 0x7D;
    private static final int HAND_RISE = 0x7F;
    private static final int TARGET_REMIND = 0x80;
    private static final int DRINK_REMIND = 0x81;
    private static final int SIT_REMIND = 0x82;
    private static final int DIAL = 0x83;
    private static final int TEMP_SETTING = 0x88;
    private static final int SOS_NUMBER = 0x89;
    private static final int OTA = 0xCA;

    /**
     * Longest text sent in one field, in UTF-8 bytes.
     */
    private static final int TEXT_LENGTH = 240;
    /**
     * Data bytes per dial or firmware packet.
     */
    private static final int PACKAGE_LENGTH = 200;

    /**
     * Each call returns a new writer object, so commands never share a buffer.
     */
    private static ProtocolFrame.Writer writer() {
        return new ProtocolFrame.Writer();
    }

    /**
     * Local time as seconds and the zone's offset in minutes.
     */
    private static ProtocolFrame.Writer time(ProtocolFrame.Writer writer, long timestamp) {
        // Milliseconds become seconds by dividing by 1000, and getOffset's milliseconds become
        // minutes by dividing by 60000, with daylight saving counted for that instant; at UTC+8,
        // 28800000 ms gives 480.
        return writer.u32(timestamp / 1000).u16(TimeZone.getDefault().getOffset(timestamp) / 60000);
    }

    /**
     * Per-app notice switches, bit (notice type - 3): QQ is bit 0, other apps bit 10.
     */
    private static int appSwitches(MessageSwitch ms) {
        // The array order sets the bit positions, so inserting an app in the middle would shift
        // every later app's bit on the watch.
        int[] bits = {ms.getQq(), ms.getWeChat(), ms.getEmail(), ms.getFacebook(), ms.getTwitter(),
                ms.getWhatsApp(), ms.getInstagram(), ms.getSkype(), ms.getLinkedIn(), ms.getLine(), ms.getOther()};
        int value = 0;
        for (int i = 0; i < bits.length; i++) {
            // Only the low bit of each switch counts, so 1 sets the bit and 2 counts as off; with
            // QQ and WeChat both 1 the result is 3.
            value |= (bits[i] & 1) << i;
        }
        return value;
    }

    public static byte[] userInfo(int userId, int gender, int age, int height, int weight, int extra) {
        // Layout: userId in four bytes, gender, age and height in one byte each, weight in two
        // bytes, then one extra byte.
        return writer().u32(userId).u8(gender).u8(age).u8(height).u16(weight).u8(extra).frame(USER_INFO);
    }

    /**
     * The per-app switches go from msSwitch; messageSwitch is the same stored value.
     */
    public static byte[] appSync(int userId, int gender, int age, int height, int weight, int extra,
                                 int language, long timestamp, int timeFormat, int param10, int param11,
                                 int callRemind, int smsRemind, int messageSwitch, MessageSwitch msSwitch,
                                 boolean fullSync) {
        // Starts with the same fields as userInfo and adds language, so profile, clock and
        // reminder settings reach the watch in one frame.
        ProtocolFrame.Writer writer = writer().u32(userId).u8(gender).u8(age).u8(height).u16(weight)
                .u8(extra).u8(language);
        // After the time block come the format and reminder bytes, the 16-bit app mask built from
        // msSwitch, and a last byte of 1 or 0 for fullSync.
        return time(writer, timestamp).u8(timeFormat).u8(param10).u8(param11).u8(callRemind).u8(smsRemind)
                .u16(appSwitches(msSwitch)).u8(fullSync ? 1 : 0).frame(APP_SYNC);
    }

    public static byte[] syncTime(int timeFormat, int param) {
        // Reads the clock when the frame is built, so the time sent is the build time, not the
        // send time.
        return time(writer(), System.currentTimeMillis()).u8(timeFormat).u8(param).frame(SYNC_TIME);
    }

    public static byte[] targetRemind(int state) {
        return writer().u8(state).frame(TARGET_REMIND);
    }

    public static byte[] heartAutoSwitch(int state, int mode) {
        return writer().u8(state).u8(mode).frame(HEART_AUTO);
    }

    public static byte[] notDisturbMode(int state, int count, List<TimePeriod> periods) {
        // The count byte is written as passed, not taken from the list. Then each period takes
        // four bytes in list order: start hour, start minute, end hour, end minute.
        ProtocolFrame.Writer writer = writer().u8(state).u8(count);
        for (TimePeriod period : periods) {
            writer.u8(period.getStartHour()).u8(period.getStartMinute())
                    .u8(period.getEndHour()).u8(period.getEndMinute());
        }
        return writer.frame(NOT_DISTURB);
    }

    public static byte[] handRiseSwitch(int state, int startHour, int startMinute, int endHour, int endMinute) {
        return writer().u8(state).u8(startHour).u8(startMinute).u8(endHour).u8(endMinute).frame(HAND_RISE);
    }

    /**
     * Interval in minutes.
     */
    public static byte[] drinkWaterRemind(int state, int startHour, int startMinute, int endHour, int endMinute, int interval) {
        // The interval goes as two bytes, so values above 255 minutes still fit.
        return writer().u8(state).u8(startHour).u8(startMinute).u8(endHour).u8(endMinute).u16(interval).frame(DRINK_REMIND);
    }

    public static byte[] sitRemind(int state, int startHour, int startMinute, int endHour, int endMinute, int interval) {
        return writer().u8(state).u8(startHour).u8(startMinute).u8(endHour).u8(endMinute).u16(interval).frame(SIT_REMIND);
    }

    /**
     * Temperatures go as signed bytes.
     */
    public static byte[] weatherInfo(int time, List<WeatherInfo> list) {
        // The count byte comes from list.size(), followed by three bytes per entry: weather type,
        // low and high.
        ProtocolFrame.Writer writer = writer().u32(time).u8(list.size());
        for (WeatherInfo info : list) {
            writer.u8(info.getWeatherType()).u8(info.getLowTemp()).u8(info.getHighTemp());
        }
        return writer.frame(WEATHER);
    }

    /**
     * The whole alarm list; the watch replaces its own with it.
     */
    public static byte[] alarmInfo(List<AlarmInfo> list) {
        // Each alarm takes four bytes (hour, minute, state and week repeat), then its name written
        // with a limit of 30.
        ProtocolFrame.Writer writer = writer().u8(list.size());
        for (AlarmInfo alarm : list) {
            writer.u8(alarm.getHour()).u8(alarm.getMinute()).u8(alarm.getState()).u8(alarm.getWeekRepeat())
                    .text(alarm.getName(), 30);
        }
        return writer.frame(ALARM);
    }

    public static byte[] callRemind(int state) {
        return writer().u8(state).frame(CALL_REMIND);
    }

    public static byte[] smsRemind(int state) {
        return writer().u8(state).frame(SMS_REMIND);
    }

    public static byte[] messageSwitch(int messageRemind, MessageSwitch messageSwitch) {
        // Sends the overall reminder switch, followed by the same packed per-app mask that appSync
        // uses.
        return writer().u8(messageRemind).u16(appSwitches(messageSwitch)).frame(MESSAGE_SWITCH);
    }

    public static byte[] noticeInfo(int time, int type, List<NoticeContent> contents) {
        // Each content entry is an attribute byte followed by its text, limited to TEXT_LENGTH.
        ProtocolFrame.Writer writer = writer().u32(time).u8(type).u8(contents.size());
        for (NoticeContent content : contents) {
            writer.u8(content.getAttribute()).text(content.getContent(), TEXT_LENGTH);
        }
        return writer.frame(NOTICE);
    }

    public static byte[] callControl(int state) {
        return writer().u8(state).frame(CALL_CONTROL);
    }

    public static byte[] musicContent(int type, int attribute, String content) {
        return writer().u8(type).u8(attribute).text(content, TEXT_LENGTH).frame(MUSIC);
    }

    public static byte[] sensorDataSwitch(int state) {
        return writer().u8(state).frame(SENSOR_SWITCH);
    }

    private static byte[] measure(int sensorType, int state) {
        // Shared by the five measure methods, whose first byte picks the sensor: 1 heart rate, 2
        // blood pressure, 3 blood oxygen, 5 temperature, 6 blood sugar.
        return writer().u8(sensorType).u8(state).frame(MEASURE);
    }

    public static byte[] measureHeartRate(int state) {
        return measure(1, state);
    }

    public static byte[] measureBloodPressure(int state) {
        return measure(2, state);
    }

    public static byte[] measureBloodOxygen(int state) {
        return measure(3, state);
    }

    public static byte[] measureTemp(int state) {
        return measure(5, state);
    }

    public static byte[] measureBloodSugar(int state) {
        return measure(6, state);
    }

    public static byte[] appSport(int sportType, int state, int seconds, int distance) {
        return writer().u8(sportType).u8(state).u32(seconds).u32(distance).frame(APP_SPORT);
    }

    public static byte[] photograph(int state) {
        return writer().u8(state).frame(PHOTOGRAPH);
    }

    public static byte[] findDevice() {
        return writer().frame(FIND_DEVICE);
    }

    public static byte[] tempSetting(int state, int interval) {
        return writer().u8(state).u16(interval).frame(TEMP_SETTING);
    }

    public static byte[] sosNumberSetting(int state, String phone) {
        return writer().u8(state).text(phone, 20).frame(SOS_NUMBER);
    }

    /**
     * Chooses a built-in dial.
     */
    public static byte[] syncDial(int dialOrder) {
        // Sub-type 0 picks a built-in dial by its order. The other overloads use sub-type 1 for
        // the custom layout, 2 for market file chunks, 3 for the picture head and 4 for picture
        // data.
        return writer().u8(0).u8(dialOrder).frame(DIAL);
    }

    /**
     * Time layout of the custom dial; the colour goes as RGB565.
     */
    public static byte[] syncDial(int timeLocation, int timeUpType, int timeDownType, int textColor, int noImage) {
        // The text colour is reduced to RGB565 by ProtocolUtils before it goes as two bytes.
        return writer().u8(1).u8(timeLocation).u8(timeUpType).u8(timeDownType)
                .u16(ProtocolUtils.rgb565Value(textColor)).u8(noImage).frame(DIAL);
    }

    /**
     * One chunk of a market dial file.
     */
    public static byte[] syncDial(int totalLength, int offset, byte[] data) {
        // Sub-type 2: the total size and this chunk's offset tell where the chunk belongs, and the
        // whole data array is copied in.
        return writer().u8(2).u32(totalLength).u32(offset).bytes(data, 0, data.length).frame(DIAL);
    }

    /**
     * Custom dial picture: a head packet (layout, size, crc16 of the pixels), then the RGB565 pixels
     * in packets, each sent after the previous one is answered.
     */
    public static List<byte[]> syncDial(int timeLocation, int timeUpType, int timeDownType, int textColor,
                                        int width, int height, Bitmap bitmap) {
        // Stays empty when bitmap is null, so the list then holds only the head frame, with length
        // 0.
        byte[] pixels = new byte[0];
        if (bitmap != null) {
            // The bitmap's own width and height decide how many pixels are read; the width and
            // height arguments only go into the head frame.
            int[] colors = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(colors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            pixels = new byte[colors.length * 2];
            for (int i = 0; i < colors.length; i++) {
                int value = ProtocolUtils.rgb888ToRGB565(colors[i]);
                // Each pixel becomes two bytes, low byte first; a 240×240 bitmap gives 57600
                // pixels and 115200 bytes.
                pixels[2 * i] = (byte) value;
                pixels[2 * i + 1] = (byte) (value >> 8);
            }
        }
        List<byte[]> list = new ArrayList<>();
        // The head carries the byte count and a crc16 over every pixel byte.
        list.add(writer().u8(3).u8(timeLocation).u8(timeUpType).u8(timeDownType)
                .u16(ProtocolUtils.rgb565Value(textColor)).u16(width).u16(height).u32(pixels.length)
                .u16(ProtocolUtils.crc16(pixels)).frame(DIAL));
        // Each packet carries PACKAGE_LENGTH bytes except the last: 115200 bytes make 576 full
        // packets, and 450 bytes would make 200, 200 and 50.
        for (int offset = 0; offset < pixels.length; offset += PACKAGE_LENGTH) {
            list.add(writer().u8(4).u32(offset)
                    .bytes(pixels, offset, Math.min(PACKAGE_LENGTH, pixels.length - offset)).frame(DIAL));
        }
        return list;
    }

    /**
     * Firmware in packets: a head packet (size, crc16 of the file), then the file. Null when there is
     * nothing to send.
     */
    public static List<byte[]> otaUpgrade(byte[] file) {
        // Null or empty input returns null rather than an empty list, so callers must test for
        // null.
        if (file == null || file.length == 0) {
            return null;
        }
        List<byte[]> list = new ArrayList<>();
        // Head frame, sub-type 0: the file size in four bytes and a crc16 over the whole file.
        list.add(writer().u8(0).u32(file.length).u16(ProtocolUtils.crc16(file)).frame(OTA));
        for (int offset = 0; offset < file.length; offset += PACKAGE_LENGTH) {
            // Data frames, sub-type 1, carry their offset and follow the same 200-byte split as
            // dial pictures.
            list.add(writer().u8(1).u32(offset)
                    .bytes(file, offset, Math.min(PACKAGE_LENGTH, file.length - offset)).frame(OTA));
        }
        return list;
    }
}
