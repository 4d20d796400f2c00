/*
 * Shared SQL for the per-device health tables, which live in the greenDAO database. Each table
 * class passes in its create statement, its column list and two callbacks: a RowReader that turns
 * a cursor row into one measurement, and a DayBuilder that turns one day's measurements into a
 * record. Saves go through insert in one transaction; reads go through queryDays, which groups
 * rows by their DAY text, or through queryLast.
 */
package com.braviza.haifit.data;

import android.database.Cursor;

import com.braviza.haifit.manager.GreenDaoManager;

import org.greenrobot.greendao.database.Database;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 健康数据表的公共部分. 每张表一行一条测量: DEVICE_ID, DAY(yyyy-MM-dd), TIME(按它排序), 数值;
 * 同一设备同一时间只保留最后写入的一条. 表与 greenDAO 的表在同一个数据库里.
 */
final class HealthDb {

    interface RowReader<I> {
        /**
         * 读取一行, 列0为 DAY, 之后为查询的列
         */
        I read(Cursor cursor);
    }

    /**
     * Called once per day, with a non-empty list in TIME order.
     */
    interface DayBuilder<I, R> {
        R build(String day, List<I> list);
    }

    private HealthDb() {
    }

    static Database open(String createTableSql) {
        Database db = GreenDaoManager.getInstance().getDaoSession().getDatabase();
        // Runs on each open, so the statement must be safe to repeat, as CREATE TABLE IF NOT
        // EXISTS is.
        db.execSQL(createTableSql);
        return db;
    }

    static String day(long seconds) {
        // Seconds are turned into milliseconds for Date, and the date uses the default time zone;
        // a new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000L));
    }

    static String today() {
        return day(System.currentTimeMillis() / 1000L);
    }

    static String firstDay(int year, int month) {
        return String.format(Locale.US, "%04d-%02d-01", year, month);
    }

    static String lastDay(int year, int month) {
        // Always day 31: as a text bound, 2024-02-31 sorts after every February date and before
        // 2024-03-01, so BETWEEN covers any month.
        return String.format(Locale.US, "%04d-%02d-31", year, month);
    }

    /**
     * 按天汇总 [startDay, endDay] 内的记录, 日期升序, 没有记录时为空列表
     */
    static <I, R> List<R> queryDays(Database db, String table, String columns, long deviceId,
                                    String startDay, String endDay, RowReader<I> reader,
                                    DayBuilder<I, R> builder) {
        List<R> records = new ArrayList<>();
        // BETWEEN compares the DAY text, which works because yyyy-MM-dd is zero-padded; the bounds
        // are trimmed, and a null bound throws NullPointerException.
        Cursor cursor = db.rawQuery("SELECT DAY, " + columns + " FROM " + table
                        + " WHERE DEVICE_ID = ? AND DAY BETWEEN ? AND ? ORDER BY TIME",
                new String[]{String.valueOf(deviceId), startDay.trim(), endDay.trim()});
        try {
            String day = null;
            List<I> list = null;
            while (cursor.moveToNext()) {
                // Rows arrive in TIME order, so one day's rows are consecutive. For D1, D1, D2,
                // the D1 record is built from two rows when D2 appears, and the D2 record from one
                // row after the loop.
                if (!cursor.getString(0).equals(day)) {
                    if (day != null) {
                        records.add(builder.build(day, list));
                    }
                    day = cursor.getString(0);
                    list = new ArrayList<>();
                }
                list.add(reader.read(cursor));
            }
            // The last day has no following row to close it, so it is built here; with no rows,
            // day stays null and the result is empty.
            if (day != null) {
                records.add(builder.build(day, list));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    static <R> R first(List<R> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 最近一条记录, 没有时为 null
     */
    static <I> I queryLast(Database db, String table, String columns, long deviceId, RowReader<I> reader) {
        // DAY is selected as well, so the reader's column indices match those of queryDays.
        Cursor cursor = db.rawQuery("SELECT DAY, " + columns + " FROM " + table
                + " WHERE DEVICE_ID = ? ORDER BY TIME DESC LIMIT 1", new String[]{String.valueOf(deviceId)});
        try {
            return cursor.moveToNext() ? reader.read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 有记录的最后一天, 没有时为 null
     */
    static String lastDay(Database db, String table, long deviceId) {
        // MAX always returns one row; with no matching rows its value is SQL NULL, which getString
        // returns as null.
        Cursor cursor = db.rawQuery("SELECT MAX(DAY) FROM " + table + " WHERE DEVICE_ID = ?",
                new String[]{String.valueOf(deviceId)});
        try {
            return cursor.moveToNext() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 在一个事务里写入多行, 同一设备同一时间的旧行被替换
     */
    static void insert(Database db, String table, String columns, List<Object[]> rows) {
        StringBuilder values = new StringBuilder("?");
        // One placeholder per comma-separated column: "DEVICE_ID, DAY, TIME, BLOOD_OXYGEN" splits
        // into 4, and the loop adds 3 to the first ?.
        for (int i = columns.split(",").length; i > 1; i--) {
            values.append(", ?");
        }
        String sql = "INSERT OR REPLACE INTO " + table + " (" + columns + ") VALUES (" + values + ")";
        // If any row throws, endTransaction runs without setTransactionSuccessful and no row of
        // the batch is kept.
        db.beginTransaction();
        try {
            for (Object[] row : rows) {
                db.execSQL(sql, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static void delete(Database db, String table, long deviceId) {
        // Removes all of the device's rows in this table.
        db.execSQL("DELETE FROM " + table + " WHERE DEVICE_ID = ?", new Object[]{deviceId});
    }
}
