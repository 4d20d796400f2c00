/*
 * Stores body and skin temperature readings per device in the TEMP_DATA table and rebuilds daily
 * TempRecord summaries from them. Each reading is filed under its own day. readInfo maps query
 * rows to TempInfo, and buildRecord reduces a day's readings to averages and extremes.
 * getLastTimeTemp returns the newest single reading rather than a whole day.
 */
package com.braviza.haifit.data;

import android.database.Cursor;

import com.braviza.haifit.entity.health.temp.TempInfo;
import com.braviza.haifit.entity.health.temp.TempRecord;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * 体温数据
 */
public class TempData {
    private static final String TABLE = "TEMP_DATA";

    private TempData() {
    }

    private static class LazyHolder {
        private static final TempData INSTANCE = new TempData();
    }

    public static TempData getInstance() {
        return LazyHolder.INSTANCE;
    }

    private Database db() {
        return HealthDb.open("CREATE TABLE IF NOT EXISTS " + TABLE + " (DEVICE_ID INTEGER NOT NULL,"
                + " DAY TEXT NOT NULL, TIME INTEGER NOT NULL, BODY_TEMP INTEGER NOT NULL,"
                + " SKIN_TEMP INTEGER NOT NULL, PRIMARY KEY (DEVICE_ID, TIME))");
    }

    public void saveTempData(long deviceId, List<TempInfo> list) {
        List<Object[]> rows = new ArrayList<>();
        for (TempInfo info : list) {
            // Each reading gets the day of its own timestamp, so readings on both sides of
            // midnight land on different days.
            rows.add(new Object[]{deviceId, HealthDb.day(info.getTime()), info.getTime(), info.getBodyTemp(),
                    info.getSkinTemp()});
        }
        HealthDb.insert(db(), TABLE, "DEVICE_ID, DAY, TIME, BODY_TEMP, SKIN_TEMP", rows);
    }

    public TempRecord getTempRecord(long deviceId, String day) {
        return HealthDb.first(getTempRecord(deviceId, day, day));
    }

    public List<TempRecord> getTempRecord(long deviceId, String startDay, String endDay) {
        return HealthDb.queryDays(db(), TABLE, "TIME, BODY_TEMP, SKIN_TEMP", deviceId, startDay, endDay,
                TempData::readInfo, TempData::buildRecord);
    }

    public List<TempRecord> getTempRecord(long deviceId, int year, int month) {
        return getTempRecord(deviceId, HealthDb.firstDay(year, month), HealthDb.lastDay(year, month));
    }

    public TempInfo getLastTimeTemp(long deviceId) {
        return HealthDb.queryLast(db(), TABLE, "TIME, BODY_TEMP, SKIN_TEMP", deviceId, TempData::readInfo);
    }

    public void deleteTempData(long deviceId) {
        HealthDb.delete(db(), TABLE, deviceId);
    }

    private static TempInfo readInfo(Cursor cursor) {
        // Indexes 1 to 3 follow the "TIME, BODY_TEMP, SKIN_TEMP" list passed to the queries.
        return new TempInfo(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3));
    }

    private static TempRecord buildRecord(String day, List<TempInfo> list) {
        // The first reading seeds both extremes, so the list must hold at least one reading.
        int maxBodyTemp = list.get(0).getBodyTemp();
        int minBodyTemp = maxBodyTemp;
        int maxSkinTemp = list.get(0).getSkinTemp();
        int minSkinTemp = maxSkinTemp;
        int bodyTemp = 0;
        int skinTemp = 0;
        for (TempInfo info : list) {
            maxBodyTemp = Math.max(maxBodyTemp, info.getBodyTemp());
            minBodyTemp = Math.min(minBodyTemp, info.getBodyTemp());
            maxSkinTemp = Math.max(maxSkinTemp, info.getSkinTemp());
            minSkinTemp = Math.min(minSkinTemp, info.getSkinTemp());
            bodyTemp += info.getBodyTemp();
            skinTemp += info.getSkinTemp();
        }
        // Averages use integer division and round toward zero: body values 365, 367 and 368 sum to
        // 1100, and 1100 / 3 gives 366.
        return new TempRecord(day, bodyTemp / list.size(), maxBodyTemp, minBodyTemp,
                skinTemp / list.size(), maxSkinTemp, minSkinTemp, list);
    }
}
