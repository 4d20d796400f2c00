/*
 * Persists blood-sugar readings per device and returns them as daily records through HealthDb.
 * Rows carry a device id, the day computed from the time, the time and the value; queries by day,
 * day range or month group them by day into average, maximum and minimum.
 */
package com.braviza.haifit.data;

import android.database.Cursor;

import com.braviza.haifit.entity.health.sugar.BloodSugarInfo;
import com.braviza.haifit.entity.health.sugar.BloodSugarRecord;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖数据
 */
public class BloodSugarData {
    private static final String TABLE = "BLOOD_SUGAR_DATA";

    private BloodSugarData() {
    }

    private static class LazyHolder {
        private static final BloodSugarData INSTANCE = new BloodSugarData();
    }

    public static BloodSugarData getInstance() {
        return LazyHolder.INSTANCE;
    }

    private Database db() {
        // Table creation happens on every access, so no separate setup step is needed; (DEVICE_ID,
        // TIME) is the primary key.
        return HealthDb.open("CREATE TABLE IF NOT EXISTS " + TABLE + " (DEVICE_ID INTEGER NOT NULL,"
                + " DAY TEXT NOT NULL, TIME INTEGER NOT NULL, BLOOD_SUGAR INTEGER NOT NULL,"
                + " PRIMARY KEY (DEVICE_ID, TIME))");
    }

    public void saveBloodSugarData(long deviceId, List<BloodSugarInfo> list) {
        List<Object[]> rows = new ArrayList<>();
        for (BloodSugarInfo info : list) {
            // Values are written as given; a reading whose device and time already exist replaces
            // the stored one.
            rows.add(new Object[]{deviceId, HealthDb.day(info.getTime()), info.getTime(), info.getBloodSugar()});
        }
        HealthDb.insert(db(), TABLE, "DEVICE_ID, DAY, TIME, BLOOD_SUGAR", rows);
    }

    public BloodSugarRecord getBloodSugarRecord(long deviceId, String day) {
        // Returns null for a day without readings.
        return HealthDb.first(getBloodSugarRecord(deviceId, day, day));
    }

    public List<BloodSugarRecord> getBloodSugarRecord(long deviceId, String startDay, String endDay) {
        return HealthDb.queryDays(db(), TABLE, "TIME, BLOOD_SUGAR", deviceId, startDay, endDay,
                BloodSugarData::readInfo, BloodSugarData::buildRecord);
    }

    public List<BloodSugarRecord> getBloodSugarRecord(long deviceId, int year, int month) {
        // The month bounds come from HealthDb as yyyy-MM-01 and yyyy-MM-31 strings.
        return getBloodSugarRecord(deviceId, HealthDb.firstDay(year, month), HealthDb.lastDay(year, month));
    }

    public BloodSugarInfo getLastTimeBloodSugar(long deviceId) {
        return HealthDb.queryLast(db(), TABLE, "TIME, BLOOD_SUGAR", deviceId, BloodSugarData::readInfo);
    }

    public void deleteBloodSugarData(long deviceId) {
        HealthDb.delete(db(), TABLE, deviceId);
    }

    private static BloodSugarInfo readInfo(Cursor cursor) {
        // Cursor column 0 holds DAY; TIME and BLOOD_SUGAR are read from 1 and 2.
        return new BloodSugarInfo(cursor.getInt(1), cursor.getInt(2));
    }

    private static BloodSugarRecord buildRecord(String day, List<BloodSugarInfo> list) {
        // The list from queryDays has at least one entry, which seeds max and min.
        int max = list.get(0).getBloodSugar();
        int min = max;
        int total = 0;
        for (BloodSugarInfo info : list) {
            max = Math.max(max, info.getBloodSugar());
            min = Math.min(min, info.getBloodSugar());
            total += info.getBloodSugar();
        }
        // The average is total / count in int arithmetic, so 5, 6 and 6 give 17 / 3 = 5.
        return new BloodSugarRecord(day, total / list.size(), max, min, list);
    }
}
