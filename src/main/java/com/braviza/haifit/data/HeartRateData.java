/*
 * Keeps heart-rate samples per device and turns them into per-day summaries through HealthDb. Each
 * sample is saved with its day, time and rate; lookups by day, range or month give one record per
 * day with the average, highest and lowest rate, and the newest sample can be read on its own.
 */
package com.braviza.haifit.data;

import android.database.Cursor;

import com.braviza.haifit.entity.health.heart.HeartRateInfo;
import com.braviza.haifit.entity.health.heart.HeartRateRecord;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率数据
 */
public class HeartRateData {
    private static final String TABLE = "HEART_RATE_DATA";

    private HeartRateData() {
    }

    private static class LazyHolder {
        private static final HeartRateData INSTANCE = new HeartRateData();
    }

    public static HeartRateData getInstance() {
        return LazyHolder.INSTANCE;
    }

    private Database db() {
        // Creating the table, if absent, on every access means callers never need an init step.
        return HealthDb.open("CREATE TABLE IF NOT EXISTS " + TABLE + " (DEVICE_ID INTEGER NOT NULL,"
                + " DAY TEXT NOT NULL, TIME INTEGER NOT NULL, HEART_RATE INTEGER NOT NULL,"
                + " PRIMARY KEY (DEVICE_ID, TIME))");
    }

    public void saveHeartRateData(long deviceId, List<HeartRateInfo> list) {
        List<Object[]> rows = new ArrayList<>();
        for (HeartRateInfo info : list) {
            // DAY comes from the sample's time in seconds; saving the same device and time twice
            // keeps the later rate.
            rows.add(new Object[]{deviceId, HealthDb.day(info.getTime()), info.getTime(), info.getHeartRate()});
        }
        HealthDb.insert(db(), TABLE, "DEVICE_ID, DAY, TIME, HEART_RATE", rows);
    }

    public HeartRateRecord getHeartRateRecord(long deviceId, String day) {
        // Null unless that day has samples.
        return HealthDb.first(getHeartRateRecord(deviceId, day, day));
    }

    public List<HeartRateRecord> getHeartRateRecord(long deviceId, String startDay, String endDay) {
        return HealthDb.queryDays(db(), TABLE, "TIME, HEART_RATE", deviceId, startDay, endDay,
                HeartRateData::readInfo, HeartRateData::buildRecord);
    }

    public List<HeartRateRecord> getHeartRateRecord(long deviceId, int year, int month) {
        // Month 2 of 2024 queries 2024-02-01 through 2024-02-31, which as text covers all of
        // February.
        return getHeartRateRecord(deviceId, HealthDb.firstDay(year, month), HealthDb.lastDay(year, month));
    }

    public HeartRateInfo getLastTimeHeartRate(long deviceId) {
        // Null when the device has no samples; otherwise the sample with the highest TIME.
        return HealthDb.queryLast(db(), TABLE, "TIME, HEART_RATE", deviceId, HeartRateData::readInfo);
    }

    public void deleteHeartRateData(long deviceId) {
        HealthDb.delete(db(), TABLE, deviceId);
    }

    private static HeartRateInfo readInfo(Cursor cursor) {
        // After DAY in column 0 come TIME at 1 and HEART_RATE at 2.
        return new HeartRateInfo(cursor.getInt(1), cursor.getInt(2));
    }

    private static HeartRateRecord buildRecord(String day, List<HeartRateInfo> list) {
        int max = list.get(0).getHeartRate();
        int min = max;
        int total = 0;
        for (HeartRateInfo info : list) {
            max = Math.max(max, info.getHeartRate());
            min = Math.min(min, info.getHeartRate());
            total += info.getHeartRate();
        }
        // The average truncates: rates 70, 71 and 73 give 214 / 3 = 71.
        return new HeartRateRecord(day, total / list.size(), max, min, list);
    }
}
