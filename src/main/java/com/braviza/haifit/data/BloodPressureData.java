/*
 * Stores systolic and diastolic readings per device in one table, using the same HealthDb helpers
 * as the other health tables. Each save writes one row per reading, with its day derived from its
 * time. Range and month queries group rows into one record per day, with a separate average,
 * maximum and minimum for both pressures. The latest reading and a delete of all of a device's
 * rows are also offered.
 */
package com.braviza.haifit.data;

import android.database.Cursor;

import com.braviza.haifit.entity.health.pressure.BloodPressureInfo;
import com.braviza.haifit.entity.health.pressure.BloodPressureRecord;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压数据
 */
public class BloodPressureData {
    private static final String TABLE = "BLOOD_PRESSURE_DATA";

    private BloodPressureData() {
    }

    private static class LazyHolder {
        private static final BloodPressureData INSTANCE = new BloodPressureData();
    }

    public static BloodPressureData getInstance() {
        return LazyHolder.INSTANCE;
    }

    private Database db() {
        // Executed on each access, so the table exists before any query; its key lets a reading
        // with an existing device and time overwrite the old one.
        return HealthDb.open("CREATE TABLE IF NOT EXISTS " + TABLE + " (DEVICE_ID INTEGER NOT NULL,"
                + " DAY TEXT NOT NULL, TIME INTEGER NOT NULL, SYSTOLIC INTEGER NOT NULL,"
                + " DIASTOLIC INTEGER NOT NULL, PRIMARY KEY (DEVICE_ID, TIME))");
    }

    public void saveBloodPressureData(long deviceId, List<BloodPressureInfo> list) {
        List<Object[]> rows = new ArrayList<>();
        for (BloodPressureInfo info : list) {
            // Values follow the order of the column list in the insert call below, so changing one
            // means changing both.
            rows.add(new Object[]{deviceId, HealthDb.day(info.getTime()), info.getTime(), info.getSystolic(),
                    info.getDiastolic()});
        }
        HealthDb.insert(db(), TABLE, "DEVICE_ID, DAY, TIME, SYSTOLIC, DIASTOLIC", rows);
    }

    public BloodPressureRecord getBloodPressureRecord(long deviceId, String day) {
        // Null when the day has no readings; otherwise the single record for that day.
        return HealthDb.first(getBloodPressureRecord(deviceId, day, day));
    }

    public List<BloodPressureRecord> getBloodPressureRecord(long deviceId, String startDay, String endDay) {
        return HealthDb.queryDays(db(), TABLE, "TIME, SYSTOLIC, DIASTOLIC", deviceId, startDay, endDay,
                BloodPressureData::readInfo, BloodPressureData::buildRecord);
    }

    public List<BloodPressureRecord> getBloodPressureRecord(long deviceId, int year, int month) {
        // With the fixed last day 31, April 2024 is queried as 2024-04-01 to 2024-04-31, which as
        // text still includes 2024-04-30.
        return getBloodPressureRecord(deviceId, HealthDb.firstDay(year, month), HealthDb.lastDay(year, month));
    }

    public BloodPressureInfo getLastTimeBloodPressure(long deviceId) {
        return HealthDb.queryLast(db(), TABLE, "TIME, SYSTOLIC, DIASTOLIC", deviceId, BloodPressureData::readInfo);
    }

    public void deleteBloodPressureData(long deviceId) {
        HealthDb.delete(db(), TABLE, deviceId);
    }

    private static BloodPressureInfo readInfo(Cursor cursor) {
        // Indices start at 1 because column 0 is DAY; TIME, SYSTOLIC and DIASTOLIC follow as
        // listed.
        return new BloodPressureInfo(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3));
    }

    private static BloodPressureRecord buildRecord(String day, List<BloodPressureInfo> list) {
        // Seeding from the first reading works because queryDays never passes an empty list.
        int maxSystolic = list.get(0).getSystolic();
        int minSystolic = maxSystolic;
        int maxDiastolic = list.get(0).getDiastolic();
        int minDiastolic = maxDiastolic;
        int systolic = 0;
        int diastolic = 0;
        for (BloodPressureInfo info : list) {
            maxSystolic = Math.max(maxSystolic, info.getSystolic());
            minSystolic = Math.min(minSystolic, info.getSystolic());
            maxDiastolic = Math.max(maxDiastolic, info.getDiastolic());
            minDiastolic = Math.min(minDiastolic, info.getDiastolic());
            systolic += info.getSystolic();
            diastolic += info.getDiastolic();
        }
        // Both averages truncate: systolic 120 and 125 give 245 / 2 = 122, and diastolic 80 and 81
        // give 161 / 2 = 80.
        return new BloodPressureRecord(day, systolic / list.size(), maxSystolic, minSystolic,
                diastolic / list.size(), maxDiastolic, minDiastolic, list);
    }
}
