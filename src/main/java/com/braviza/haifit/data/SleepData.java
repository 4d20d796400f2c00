/*
 * Stores each night's sleep segments per device in the SLEEP_DATA table, one row per segment
 * start, and rebuilds daily SleepRecord summaries from those rows. saveSleepData files every
 * segment of a night under one day. Reads go through HealthDb.queryDays, which is handed readInfo
 * to turn cursor rows into SleepInfo and buildRecord to fold one day's list into a record. Every
 * public method first calls db(), which runs CREATE TABLE IF NOT EXISTS, so no separate setup call
 * is needed.
 */
package com.braviza.haifit.data;

import android.database.Cursor;

import com.braviza.haifit.entity.health.sleep.SleepInfo;
import com.braviza.haifit.entity.health.sleep.SleepRecord;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠数据. 每行是一段睡眠的开始, 一晚的各段都记在醒来那天.
 */
public class SleepData {
    private static final String TABLE = "SLEEP_DATA";

    private SleepData() {
    }

    private static class LazyHolder {
        private static final SleepData INSTANCE = new SleepData();
    }

    public static SleepData getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The primary key on device and start time allows only one row per device for any start time.
     */
    private Database db() {
        return HealthDb.open("CREATE TABLE IF NOT EXISTS " + TABLE + " (DEVICE_ID INTEGER NOT NULL,"
                + " DAY TEXT NOT NULL, TIME INTEGER NOT NULL, SLEEP_TYPE INTEGER NOT NULL,"
                + " PRIMARY KEY (DEVICE_ID, TIME))");
    }

    /**
     * 一晚的睡眠, 按时间先后, 最后一项为醒来
     */
    public void saveSleepData(long deviceId, List<SleepInfo> listSleep) {
        // Returning early on an empty list keeps get(size - 1) below from throwing.
        if (listSleep.isEmpty()) {
            return;
        }
        // The day comes from the last entry, the waking time, so a night that starts before
        // midnight is filed under the morning it ends.
        String day = HealthDb.day(listSleep.get(listSleep.size() - 1).getStartTime());
        List<Object[]> rows = new ArrayList<>();
        for (SleepInfo info : listSleep) {
            rows.add(new Object[]{deviceId, day, info.getStartTime(), info.getSleepType()});
        }
        HealthDb.insert(db(), TABLE, "DEVICE_ID, DAY, TIME, SLEEP_TYPE", rows);
    }

    public SleepRecord getSleepRecord(long deviceId, String day) {
        return HealthDb.first(getSleepRecord(deviceId, day, day));
    }

    public List<SleepRecord> getSleepRecord(long deviceId, String startDay, String endDay) {
        return HealthDb.queryDays(db(), TABLE, "TIME, SLEEP_TYPE", deviceId, startDay, endDay,
                SleepData::readInfo, SleepData::buildRecord);
    }

    public List<SleepRecord> getSleepRecord(long deviceId, int year, int month) {
        return getSleepRecord(deviceId, HealthDb.firstDay(year, month), HealthDb.lastDay(year, month));
    }

    /**
     * Returns null when the device has no stored sleep; otherwise it reloads the newest day
     * through the single-day query.
     */
    public SleepRecord getLastTimeSleep(long deviceId) {
        Database db = db();
        String day = HealthDb.lastDay(db, TABLE, deviceId);
        return day == null ? null : getSleepRecord(deviceId, day);
    }

    public void deleteSleepData(long deviceId) {
        HealthDb.delete(db(), TABLE, deviceId);
    }

    private static SleepInfo readInfo(Cursor cursor) {
        // Indexes 1 and 2 follow the "TIME, SLEEP_TYPE" column list given to queryDays, so
        // changing that list means changing these indexes.
        return new SleepInfo(cursor.getInt(1), cursor.getInt(2));
    }

    /**
     * 1 入睡和 3 浅睡计入浅睡, 2 深睡, 4 清醒计一次醒来
     */
    private static SleepRecord buildRecord(String day, List<SleepInfo> list) {
        int deep = 0;
        int light = 0;
        int wake = 0;
        // Each segment lasts until the next one starts, so the last entry only closes the segment
        // before it. Example: type 1 at 100, 2 at 400, 4 at 700, 3 at 760 and 4 at 900 give light
        // 300 + 140 = 440, deep 300, wake 1 and total 740. Type 4 counts occurrences, not time,
        // and other types add nothing. A list of zero or one entries gives all zeros.
        for (int i = 0; i < list.size() - 1; i++) {
            int duration = list.get(i + 1).getStartTime() - list.get(i).getStartTime();
            switch (list.get(i).getSleepType()) {
                case 2:
                    deep += duration;
                    break;
                case 1:
                case 3:
                    light += duration;
                    break;
                case 4:
                    wake++;
                    break;
            }
        }
        return new SleepRecord(day, deep + light, deep, light, wake, list);
    }
}
