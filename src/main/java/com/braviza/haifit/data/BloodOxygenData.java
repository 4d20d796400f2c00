/*
 * Stores blood-oxygen measurements per device in one SQLite table through HealthDb, and reads them
 * back as one record per day. Saving turns each measurement into a row keyed by device and time,
 * with its day derived from the time; reading groups each day's rows into a record with that day's
 * average, maximum, minimum and measurements.
 */
package com.braviza.haifit.data;

import android.database.Cursor;

import com.braviza.haifit.entity.health.oxygen.BloodOxygenInfo;
import com.braviza.haifit.entity.health.oxygen.BloodOxygenRecord;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * 血氧数据
 */
public class BloodOxygenData {
    private static final String TABLE = "BLOOD_OXYGEN_DATA";

    private BloodOxygenData() {
    }

    private static class LazyHolder {
        private static final BloodOxygenData INSTANCE = new BloodOxygenData();
    }

    public static BloodOxygenData getInstance() {
        return LazyHolder.INSTANCE;
    }

    private Database db() {
        // Runs CREATE TABLE IF NOT EXISTS on every call, so each read and write finds the table
        // even on a new database; the key (DEVICE_ID, TIME) keeps one value per device and time.
        return HealthDb.open("CREATE TABLE IF NOT EXISTS " + TABLE + " (DEVICE_ID INTEGER NOT NULL,"
                + " DAY TEXT NOT NULL, TIME INTEGER NOT NULL, BLOOD_OXYGEN INTEGER NOT NULL,"
                + " PRIMARY KEY (DEVICE_ID, TIME))");
    }

    public void saveBloodOxygenData(long deviceId, List<BloodOxygenInfo> list) {
        List<Object[]> rows = new ArrayList<>();
        for (BloodOxygenInfo info : list) {
            // DAY is derived from TIME, in seconds, when saving and in the default time zone; a
            // later value with the same device and time replaces the earlier one.
            rows.add(new Object[]{deviceId, HealthDb.day(info.getTime()), info.getTime(), info.getBloodOxygen()});
        }
        HealthDb.insert(db(), TABLE, "DEVICE_ID, DAY, TIME, BLOOD_OXYGEN", rows);
    }

    public BloodOxygenRecord getBloodOxygenRecord(long deviceId, String day) {
        // A one-day range gives at most one record; null when that day has no data.
        return HealthDb.first(getBloodOxygenRecord(deviceId, day, day));
    }

    public List<BloodOxygenRecord> getBloodOxygenRecord(long deviceId, String startDay, String endDay) {
        return HealthDb.queryDays(db(), TABLE, "TIME, BLOOD_OXYGEN", deviceId, startDay, endDay,
                BloodOxygenData::readInfo, BloodOxygenData::buildRecord);
    }

    public List<BloodOxygenRecord> getBloodOxygenRecord(long deviceId, int year, int month) {
        // The range always ends at day 31; as a text bound it still covers the whole of any month.
        return getBloodOxygenRecord(deviceId, HealthDb.firstDay(year, month), HealthDb.lastDay(year, month));
    }

    public BloodOxygenInfo getLastTimeBloodOxygen(long deviceId) {
        return HealthDb.queryLast(db(), TABLE, "TIME, BLOOD_OXYGEN", deviceId, BloodOxygenData::readInfo);
    }

    public void deleteBloodOxygenData(long deviceId) {
        HealthDb.delete(db(), TABLE, deviceId);
    }

    private static BloodOxygenInfo readInfo(Cursor cursor) {
        // Column 0 is DAY, so TIME and BLOOD_OXYGEN are at 1 and 2, in the order of the query's
        // column list.
        return new BloodOxygenInfo(cursor.getInt(1), cursor.getInt(2));
    }

    private static BloodOxygenRecord buildRecord(String day, List<BloodOxygenInfo> list) {
        // queryDays only builds a day that has at least one row, so list.get(0) exists.
        int max = list.get(0).getBloodOxygen();
        int min = max;
        int total = 0;
        for (BloodOxygenInfo info : list) {
            max = Math.max(max, info.getBloodOxygen());
            min = Math.min(min, info.getBloodOxygen());
            total += info.getBloodOxygen();
        }
        // The average is truncated by integer division: 97, 98 and 98 give 293 / 3 = 97, with max
        // 98 and min 97.
        return new BloodOxygenRecord(day, total / list.size(), max, min, list);
    }
}
